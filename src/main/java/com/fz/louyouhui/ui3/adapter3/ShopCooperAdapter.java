/*
 * Lists ShopCooperElement suppliers with image, name, date and commission rate, plus a proxy
 * button whose look depends on the user and on the supplier's distribution state. Rows come in
 * through setShopCooperArr to replace, addItems to append or clear to empty, and each call is
 * followed by notifyDataSetChanged. getView reuses rows through a ViewHolder in the view tag. The
 * single OnClickListener from the constructor is wired to every row's button, and the button's tag
 * holds the bound supplier so the listener knows which one was pressed.
 */
package com.fz.louyouhui.ui3.adapter3;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.fz.louyouhui.R;
import com.fz.louyouhui.client.LyhApplication;
import com.fz.louyouhui.elements.elements3.ShopCooperElement;
import com.fz.louyouhui.utils.ImageUtils;

import java.util.ArrayList;

/**
 * 
 * 商家合作
 *
 */
public class ShopCooperAdapter extends BaseAdapter {

	private android.content.Context mContext;
	private OnClickListener listen;
	private LayoutInflater inflater;
	private ArrayList<ShopCooperElement> shopCooperArr = new ArrayList<>();

	public ShopCooperAdapter(Context context, OnClickListener listen) {
		inflater = LayoutInflater.from(context);
		mContext = context;
		this.listen = listen;
	}

	/**
	 * Appends to whichever list is current, which after setShopCooperArr is the caller's own list
	 * object.
	 */
	public void addItems(ArrayList<ShopCooperElement> arr) {
		for (ShopCooperElement c : arr) {
			shopCooperArr.add(c);
		}
		notifyDataSetChanged();
	}

	public void clear() {
		shopCooperArr.clear();
		notifyDataSetChanged();
	}

	public void setShopCooperArr(ArrayList<ShopCooperElement> shopCooperArr) {
		this.shopCooperArr = shopCooperArr;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return shopCooperArr.size();
	}

	@Override
	public Object getItem(int position) {
		return shopCooperArr.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = inflater.inflate(R.layout.item3_shop_coorper, null);
			holder.imgShop = (ImageView) convertView
					.findViewById(R.id.item3_shop_img);
			holder.tvName = (TextView) convertView
					.findViewById(R.id.item3_text_name);
			holder.tvDate = (TextView) convertView
					.findViewById(R.id.item3_text_date);
			holder.tvCommission = (TextView) convertView
					.findViewById(R.id.item3_text_commission);
			holder.tvProxy = (Button) convertView.findViewById(R.id.btn3_proxy);
			// The listener is attached once per created row; the supplier it acts on comes from
			// the tag set on each bind.
			holder.tvProxy.setOnClickListener(listen);

			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		ShopCooperElement shopCooperEl = shopCooperArr.get(position);
		ImageUtils.loadImage(holder.imgShop, shopCooperEl.getSupplier_img());
		holder.tvName.setText(shopCooperEl.getSupplier_name());
		holder.tvDate.setText(shopCooperEl.getDistribution_date());
		// The rate is shown as a percentage; for example a commission_rate of 15 gives 佣金：15%.
		holder.tvCommission.setText("佣金：" + shopCooperEl.getCommission_rate()
				+ "%");

		// The button shows only when the global LyhApplication flag is set; otherwise it is
		// INVISIBLE, which hides it but keeps its space in the row.
		if (LyhApplication.getInstance().isIsLouZhu()) {
			// VISIBLE is set again on each bind because a reused row may have been made INVISIBLE.
			holder.tvProxy.setVisibility(View.VISIBLE);
			holder.tvProxy.setTag(shopCooperEl);
			// State "1" picks the cancel style and any other value picks the join style. Text,
			// background and colour are set in both branches because a reused row keeps the
			// previous supplier's styling.
			if (shopCooperEl.getDistribution_state().equals("1")) {
				// 1 代理中
				holder.tvProxy.setText("取消代理");
				holder.tvProxy
						.setBackgroundResource(R.drawable.alter_edit_normal);
				holder.tvProxy.setTextColor(mContext.getResources().getColor(
						R.color.tab_label_normal_color));
			} else {
				// 非代理中
				holder.tvProxy.setText("我要代理");
				holder.tvProxy.setBackgroundResource(R.drawable.alter_btn_normal);
				holder.tvProxy.setTextColor(Color.WHITE);
			}
		} else {
			holder.tvProxy.setVisibility(View.INVISIBLE);
		}
		return convertView;
	}

	public class ViewHolder {
		public ImageView imgShop;
		public TextView tvName;
		public TextView tvDate;
		public TextView tvCommission;
		public Button tvProxy;
	}

}
