/*
 * Drives a list view of coupons, each row showing the supplier's round image and name, the amount
 * after a yuan sign, the number of coupons and the validity period. addItems appends a batch,
 * clear empties the list and setCouponArr replaces it, and each calls notifyDataSetChanged once.
 * getView inflates item2_coupon only when no row can be recycled and caches its views in a
 * ViewHolder tag. The static GetStringFromLong formats a millisecond time as text.
 */
package com.fz.louyouhui.ui2.adapters;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.fz.louyouhui.R;
import com.fz.louyouhui.elements.elements2.CouponElement;
import com.fz.louyouhui.utils.ImageUtils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

public class CouponAdapter extends BaseAdapter {

	// 用LayoutInfalter来加载listview每一条的view
	private LayoutInflater inflater;
	private Context mContext;
	private View.OnClickListener listener; // 按钮监听对象;

	/**
	 * Starts empty so getCount is 0 before data arrives; setCouponArr stores the caller's list
	 * itself, so later addItems and clear act on that list.
	 */
	private ArrayList<CouponElement> couponArr = new ArrayList<CouponElement>();

	public CouponAdapter(Context context) {
		this.inflater = LayoutInflater.from(context);
		mContext = context;
	}

	/**
	 * Appends in order and notifies once, so a whole batch causes a single redraw.
	 */
	public void addItems(ArrayList<CouponElement> arr) {
		for(CouponElement c: arr){
			couponArr.add(c);
		}
		notifyDataSetChanged();
	}

	public void clear() {
		couponArr.clear();
		notifyDataSetChanged();
	}

	public void setCouponArr(ArrayList<CouponElement> couponArr) {
		this.couponArr = couponArr;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return couponArr.size();
	}

	@Override
	public Object getItem(int position) {
		return couponArr.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	public class ViewHolder {
		public ImageView shopImg;
		public TextView shopName;
		public TextView money;
		public TextView validTime;
		public TextView count;
		public TextView nowGet;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = inflater.inflate(R.layout.item2_coupon, null);
			holder.shopImg = (ImageView) convertView
					.findViewById(R.id.img2_shop);
			holder.shopName = (TextView) convertView
					.findViewById(R.id.text2_shop_name);
			holder.money = (TextView) convertView.findViewById(R.id.text2_money);
			holder.count = (TextView) convertView.findViewById(R.id.text2_count);
			holder.nowGet = (TextView) convertView
					.findViewById(R.id.text2_now_get);
			holder.validTime = (TextView) convertView
					.findViewById(R.id.text2_valid_time);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		CouponElement couponEl = couponArr.get(position);

		ImageUtils.loadCicleImage(holder.shopImg, couponEl.getSupplier_img());
		holder.shopName.setText(couponEl.getSupplier_name());
		// The amount after the yuan sign. For example, money "20" shows as "￥20".
		holder.money.setText("￥" + couponEl.getMoney());
		// Shows the element's limit number followed by 张券; a limit of 3 shows as 3张券.
		holder.count.setText(couponEl.getLimit_num() + "张券");
		// Begin and end times are shown exactly as the element returns them, joined by two dashes.
		holder.validTime.setText(couponEl.getBegin_time() + "--"
				+ couponEl.getEnd_time());

		return convertView;
	}

	/**
	 * Formats epoch milliseconds as yyyy-MM-dd HH:mm in the device's default time zone; a new
	 * SimpleDateFormat is built on every call because instances hold mutable state and must not be
	 * shared across threads.
	 */
	@SuppressLint("SimpleDateFormat")
	public static String GetStringFromLong(long l) {
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm");
		Date dt = new Date(l);
		return sdf.format(dt);

	}
}
