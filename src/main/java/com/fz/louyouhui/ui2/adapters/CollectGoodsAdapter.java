/*
 * Binds CollectGoodsElement records into item2_goods rows showing image, title, summary and price.
 * Two text fields of the layout are blanked on each bind, and the discount view carries the row's
 * element as its tag; no click listener is attached here. The list can be replaced, appended to or
 * reset, and each is followed by a refresh.
 */
package com.fz.louyouhui.ui2.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.fz.louyouhui.R;
import com.fz.louyouhui.elements.elements2.CollectGoodsElement;
import com.fz.louyouhui.utils.ImageUtils;

import java.util.ArrayList;

public class CollectGoodsAdapter extends BaseAdapter {
	private LayoutInflater inflater;
	private Context mContext;
	private ArrayList<CollectGoodsElement> collectGoodsArr = new ArrayList<CollectGoodsElement>();

	public CollectGoodsAdapter( Context context ){
		inflater = LayoutInflater.from(context);
		mContext = context;
	}

	/**
	 * Keeps the caller's list by reference, so later addItems calls grow that same list.
	 */
	public void setGoodsArr(ArrayList<CollectGoodsElement> collectGoodsArr) {
		this.collectGoodsArr = collectGoodsArr;
		notifyDataSetChanged();
	}

	/**
	 * Appends to the current list and refreshes once after the loop.
	 */
	public void addItems( ArrayList<CollectGoodsElement> arr ) {
		for (CollectGoodsElement c : arr) {
			collectGoodsArr.add(c);
		}
		notifyDataSetChanged();
	}

	/**
	 * Swaps in a new empty list instead of clearing in place. A list passed earlier to setGoodsArr
	 * is left intact, and later addItems calls go to the new list.
	 */
	public void clear() {
		collectGoodsArr = new ArrayList<CollectGoodsElement>();
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return collectGoodsArr.size();
	}

	@Override
	public Object getItem(int position) {
		return collectGoodsArr.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		final ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = inflater.inflate(R.layout.item2_goods, null);
			holder.goodsImage = ( ImageView ) convertView.findViewById(R.id.item_goods_img);
			holder.goodsName = ( TextView ) convertView.findViewById(R.id.item_goods_name);
			holder.goodsDis = ( TextView ) convertView.findViewById(R.id.item_goods_dis);
			holder.goodsDescript = ( TextView ) convertView.findViewById(R.id.item_goods_descript);
			holder.goodsDisPrice = ( TextView ) convertView.findViewById(R.id.item_goods_disprice);
			holder.goodsPrice = ( TextView ) convertView.findViewById(R.id.item_goods_price);
			holder.goodsDiscount = ( TextView ) convertView.findViewById(R.id.item_goods_discount);
			convertView.setTag(holder);
		} else {
			holder = ( ViewHolder ) convertView.getTag();
		}
		// The position comes from the list view and must be below getCount, or get throws.
		CollectGoodsElement collectGoodsEl = collectGoodsArr.get(position);

		ImageUtils.loadImage(holder.goodsImage, collectGoodsEl.getImage());
		holder.goodsName.setText(collectGoodsEl.getTitle());
		// These fields are set to empty text on every bind, so a recycled row does not keep text
		// there from an earlier position.
		holder.goodsDis.setText("");
		holder.goodsDescript.setText(collectGoodsEl.getSummary());
		holder.goodsDisPrice.setText("￥" + collectGoodsEl.getGoods_price());
		holder.goodsPrice.setText("");
		// The tag is reset on each bind, so code that reads it from this view gets the current
		// row's element.
		holder.goodsDiscount.setTag(collectGoodsEl);
		return convertView;
	}

	public class ViewHolder {
		public ImageView goodsImage;
		public TextView goodsName, goodsDis, goodsDescript, goodsDisPrice, goodsPrice, goodsDiscount;
	}
}
