/*
 * Binds shopping-cart entries to item2_shop_cart rows showing a title, goods image, price and
 * quantity. The delete, collect, minus and plus controls of every row share one click listener
 * from the constructor. Each control's tag is set to the row's MyCartElement on every bind, so the
 * listener can act on that entry. addItems appends, setMyCartArr replaces, and clear and clearList
 * both empty the list; every one of these calls notifyDataSetChanged afterwards.
 */
package com.fz.louyouhui.ui2.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.fz.louyouhui.R;
import com.fz.louyouhui.elements.elements2.MyCartElement;
import com.fz.louyouhui.utils.ImageUtils;

import java.util.ArrayList;

public class ShopCartAdapter extends BaseAdapter {

	private ArrayList<MyCartElement> myCartArr = new ArrayList<MyCartElement>();

	private LayoutInflater inflater;
	private Context mContext;
	private OnClickListener listen;

	public ShopCartAdapter(Context context, OnClickListener listen) {
		this.inflater = LayoutInflater.from(context);
		this.mContext = context;
		this.listen = listen;
	}

	/**
	 * Appends to whatever list is current, including one passed to setMyCartArr, so that caller's
	 * list grows as well.
	 */
	public void addItems(ArrayList<MyCartElement> arr) {

		for (MyCartElement c : arr) {
			myCartArr.add(c);
		}
		ShopCartAdapter.this.notifyDataSetChanged();
	}
	
	public void clear(){
		myCartArr.clear();
		ShopCartAdapter.this.notifyDataSetChanged();
	}
	
	public void clearList(){
		  // removeAll given the list itself removes every element, so the result is an empty list,
		  // as with clear.
		  myCartArr.removeAll(myCartArr);//清除集合
		  ShopCartAdapter.this.notifyDataSetChanged();
	}

	/**
	 * Keeps the caller's reference, so later clear, clearList or addItems calls change that same
	 * list.
	 */
	public void setMyCartArr(ArrayList<MyCartElement> myCartArr) {
		this.myCartArr = myCartArr;
		ShopCartAdapter.this.notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return myCartArr.size();
	}

	@Override
	public Object getItem(int position) {
		return myCartArr.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Ids are positions, so they no longer match entries once items are removed.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = inflater.inflate(R.layout.item2_shop_cart, null);
			holder.textName = (TextView) convertView
					.findViewById(R.id.item2_text_name);
			holder.imgDel = (ImageView) convertView
					.findViewById(R.id.item2_img_del);
			// Listeners are set once, at inflation. The tags assigned during binding are what tie
			// a reused control to its current entry.
			holder.imgDel.setOnClickListener(listen);
			holder.imgCollect = (ImageView) convertView
					.findViewById(R.id.item2_img_collect);
			holder.imgCollect.setOnClickListener(listen);
			holder.imgGoods = (ImageView) convertView
					.findViewById(R.id.item2_img_good);
			holder.textGName = (TextView) convertView
					.findViewById(R.id.item2_text_gname);
			holder.textGPrice = (TextView) convertView
					.findViewById(R.id.item2_text_gprice);
			holder.btnReduce = (Button) convertView
					.findViewById(R.id.item2_btn_reduce);
			holder.btnReduce.setOnClickListener(listen);
			holder.textNum = (TextView) convertView
					.findViewById(R.id.item_text_totalnum);
			holder.btnAdd = (Button) convertView
					.findViewById(R.id.item2_btn_add);
			holder.btnAdd.setOnClickListener(listen);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		MyCartElement myCartEl = myCartArr.get(position);
		// The header text and the goods name both come from getTitle.
		holder.textName.setText(myCartEl.getTitle());
		holder.imgDel.setTag(myCartEl);
		holder.imgCollect.setTag(myCartEl);
		ImageUtils.loadImage(holder.imgGoods, myCartEl.getImage());
		holder.textGName.setText(myCartEl.getTitle());
		// The price is shown after the yuan sign, e.g. "￥19.9".
		holder.textGPrice.setText("￥" + myCartEl.getPrice());
		holder.btnReduce.setTag(myCartEl);
		// Appending "" turns the quantity into text, so a quantity of 3 shows "3".
		holder.textNum.setText(myCartEl.getQuantity() + "");
		holder.btnAdd.setTag(myCartEl);
		return convertView;
	}

	public class ViewHolder {
		public TextView textName;// 店铺名
		public ImageView imgDel;// 删除店铺
		public ImageView imgCollect;// 店铺收藏
		public ImageView imgGoods;// 商品图
		public TextView textGName;// 商品名
		public TextView textGPrice;// 商品价格
		public Button btnReduce;// 减数量
		public TextView textNum;// 数量
		public Button btnAdd;// 加数量
	}

}
