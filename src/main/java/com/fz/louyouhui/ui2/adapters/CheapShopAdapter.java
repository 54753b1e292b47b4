/*
 * Lists CardElement coupons in item2_day_cheap rows, each showing title, face value, spending
 * threshold and how many are left. One shop image URL is passed together with the list to
 * setCardArr and is loaded into every row, rather than using an image per card. setCardArr
 * replaces the list by reference and refreshes.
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
import com.fz.louyouhui.elements.elements2.CardElement;
import com.fz.louyouhui.utils.ImageUtils;

import java.util.ArrayList;

public class CheapShopAdapter extends BaseAdapter {
	private LayoutInflater inflater;
	private Context mContext;
	/**
	 * Shared by all rows and set only through setCardArr, so it is null until that call.
	 */
	private String shopImage;
	private ArrayList<CardElement> cardArr = new ArrayList<CardElement>();
	
	public CheapShopAdapter(Context context){
		inflater = LayoutInflater.from(context);
		mContext = context;
	}
	/**
	 * The list and the image are updated in one call followed by one refresh, so rows are rebuilt
	 * with both at once.
	 */
	public void setCardArr(ArrayList<CardElement> cardArr,String shopImg) {
		this.cardArr = cardArr;
		shopImage = shopImg;
		notifyDataSetChanged();
	}
	

	@Override
	public int getCount() {
		return cardArr.size();
	}

	@Override
	public Object getItem(int position) {
		return cardArr.get(position);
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
			convertView = inflater.inflate(R.layout.item2_day_cheap, null);
			holder.shopImg = ( ImageView ) convertView
					.findViewById(R.id.img2_shop);
			holder.shopName = ( TextView ) convertView
					.findViewById(R.id.text2_shop_name);
			holder.cheapPrice = ( TextView ) convertView
					.findViewById(R.id.text2_cheap_price);
			holder.disCoupon = ( TextView ) convertView
					.findViewById(R.id.text2_discount_coupon);
			holder.sellCount = ( TextView ) convertView
					.findViewById(R.id.text2_sell_cocunt);
			holder.imgIsCheap = ( ImageView ) convertView
					.findViewById(R.id.img2_is_cheap);// 是否特价
			convertView.setTag(holder);
		} else {
			holder = ( ViewHolder ) convertView.getTag();
		}
		
		CardElement cardEl = cardArr.get(position);
		// Every row loads the same shop image, whatever card it shows.
		ImageUtils.loadImage(holder.shopImg, shopImage);
		holder.shopName.setText(cardEl.getTitle());
		// Money is used twice, as the price and as the discount. For example, min_amount 100 and
		// money 20 give "￥20" and "满100减20", and left_num 5 gives "剩余5张".
		holder.cheapPrice.setText("￥" + cardEl.getMoney());
		holder.disCoupon.setText("满" + cardEl.getMin_amount() + "减"
				+ cardEl.getMoney());
		holder.sellCount.setText("剩余" + cardEl.getLeft_num() + "张");

		return convertView;
	}

	public class ViewHolder {
		public ImageView shopImg;
		public TextView shopName;
		public TextView cheapPrice, disCoupon, sellCount;
		public ImageView imgIsCheap;

	}
}
