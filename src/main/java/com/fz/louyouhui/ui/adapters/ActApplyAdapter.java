/*
 * Feeds a list view with one row per activity registrant: a round avatar, the nickname, a short
 * registration date, a phone number and a paid-or-free label. Callers can replace the whole list
 * with setApplyHeadArr or append one entry with addItems, and both refresh the view. getView
 * reuses rows through a ViewHolder stored in each row's tag, so each bind must set every widget
 * again.
 */
package com.fz.louyouhui.ui.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.fz.louyouhui.R;
import com.fz.louyouhui.elements.ApplyHeadlist;
import com.fz.louyouhui.utils.ImageUtils;

import java.util.ArrayList;

/**
 * 活动报名
 */
public class ActApplyAdapter extends BaseAdapter {
	private Context mContext;
	private LayoutInflater		inflater;
	/**
	 * After setApplyHeadArr this holds the caller's own list, so addItems then appends to that
	 * same list. Passing null makes getCount throw.
	 */
	private ArrayList<ApplyHeadlist> applyHeadArr = new ArrayList<ApplyHeadlist>();
	/**
	 * When false, getView shows the masked form of the phone number instead of the full one.
	 */
	private boolean isyourself = false;

	public ActApplyAdapter(Context context) {
		this.inflater = LayoutInflater.from(context);
		this.mContext = context;
	}

	public void setApplyHeadArr(ArrayList<ApplyHeadlist> head) {
		applyHeadArr = head;
		this.notifyDataSetChanged();
	}

	public void addItems(ApplyHeadlist c) {
		applyHeadArr.add(c);
		this.notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return applyHeadArr.size();
	}

	@Override
	public Object getItem(int position) {
		return applyHeadArr.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Ids are just positions, so they shift whenever items are added or the list is replaced.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// Only a fresh row pays for inflation and the view lookups; a recycled row gets its holder
		// back from the tag.
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = inflater.inflate(R.layout.list_item_actapply, null);
			holder.itemApplyImg = (ImageView) convertView
					.findViewById(R.id.head_img);
			holder.itemApplyName = (TextView) convertView
					.findViewById(R.id.head_name);
			holder.itemApplyTime = (TextView) convertView
					.findViewById(R.id.head_time);

			holder.itemApplyePhone = (TextView) convertView
					.findViewById(R.id.head_phone);
			holder.itemApplyFee = (TextView) convertView
					.findViewById(R.id.head_fee);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		ApplyHeadlist applyHeadEl = applyHeadArr.get(position);
		ImageUtils.loadCicleImage(holder.itemApplyImg,
				applyHeadEl.getUser_picture());
		holder.itemApplyName.setText(applyHeadEl.getUser_nickname());
		// Shows characters 5 to 9 of the registration date. Strings shorter than 10 clear the
		// text, so substring cannot throw.
		if (applyHeadEl.getReg_date().length() >= 10) {
			holder.itemApplyTime.setText(applyHeadEl.getReg_date().substring(5, 10));
		} else {
			holder.itemApplyTime.setText("");
		}
		// Only 11-character numbers are shown. Any other length, including empty, clears the
		// field, so the fixed substring indexes cannot throw. When masked, characters 3 to 6 are
		// replaced, so 12345678901 becomes 123****8901.
		if (applyHeadEl.getUser_phone().length() == 11) {
			if (isyourself) {
				holder.itemApplyePhone.setText(applyHeadEl.getUser_phone());
			} else {
				holder.itemApplyePhone.setText(applyHeadEl.getUser_phone()
						.substring(0, 3)
						+ "****"
						+ applyHeadEl.getUser_phone().substring(7, 11));
			}
		} else {
			holder.itemApplyePhone.setText("");
		}
		// Any amount of at least 0.01 counts as paid, so 0 or 0.00 shows the free label on a gray
		// background. A value that does not parse as a number throws NumberFormatException.
		if (Double.valueOf(applyHeadEl.getActivity_money()) >= 0.01) {
			holder.itemApplyFee.setText("付费");
			holder.itemApplyFee.setBackgroundResource(R.drawable.alter_btn_red);
		}else{
			holder.itemApplyFee.setText("免费");
			holder.itemApplyFee.setBackgroundResource(R.drawable.alter_btn_gray);
		}
		return convertView;
	}

	public class ViewHolder {
		public ImageView itemApplyImg;
		public TextView itemApplyName;

		public TextView itemApplyTime;

		public TextView itemApplyePhone;

		public TextView itemApplyFee;
	}

}
