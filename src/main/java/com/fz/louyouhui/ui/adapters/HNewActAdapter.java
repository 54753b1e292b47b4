/*
 * Binds activity elements to card-style rows. Each row has a background image, a colour mask, a
 * type name, a title, a start-to-end time range, an address and a status label. The list can be
 * replaced with setActArr, grown with addItems or addItem, or emptied with clear, and each of
 * these refreshes the view. getView reuses rows through a ViewHolder in the row tag. It picks the
 * placeholder image by whether the position is even or odd, and the mask by position modulo 3, so
 * neighbouring cards look different.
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
import com.fz.louyouhui.elements.ActElement;
import com.fz.louyouhui.utils.DateUtil;
import com.fz.louyouhui.utils.ImageUtils;

import java.util.ArrayList;
import java.util.Calendar;

public class HNewActAdapter extends BaseAdapter {
	private ArrayList<ActElement> actArr = new ArrayList<ActElement>();
	private LayoutInflater inflater;
	private Context mContext;

	public class ViewHolder {
		public ImageView itemHActBg;
		public ImageView itemHActMask;
		public TextView itemHActTitle;
		public TextView itemHActSubTitle;
		public TextView itemHActTime;
		public TextView itemHActAddr;
		public TextView itemHActStatus;
	}
	
	public HNewActAdapter(Context context) {
		inflater = LayoutInflater.from(context);
		mContext = context;
	}
	
	/**
	 * Appends each element to the current list in order and refreshes once at the end. If
	 * setActArr ran earlier, this also changes the caller's list, since that list is shared.
	 */
	public void addItems(ArrayList<ActElement> arr) {
		for (ActElement c : arr) {
			actArr.add(c);
		}
		notifyDataSetChanged();
	}

	public void addItem(ActElement c) {
		actArr.add(c);
		notifyDataSetChanged();
	}

	/**
	 * Empties the current list in place. A list passed earlier to setActArr is the same object, so
	 * it is emptied too.
	 */
	public void clear() {
		actArr.clear();
		notifyDataSetChanged();
	}
	
	/**
	 * Replaces the list with the caller's list by reference. Later calls to addItems, addItem or
	 * clear then act on the caller's list.
	 */
	public void setActArr(ArrayList<ActElement> actArr) {
		this.actArr = actArr;
		notifyDataSetChanged();
	}
	
	@Override
	public int getCount() {
		return actArr.size();
	}

	@Override
	public Object getItem(int position) {
		return actArr.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = inflater.inflate(R.layout.item_new_hact, null);
			holder.itemHActBg = (ImageView)convertView.findViewById(R.id.hact_img_bg);
			holder.itemHActMask = (ImageView)convertView.findViewById(R.id.hact_img_mask);
			holder.itemHActTitle = (TextView)convertView.findViewById(R.id.hact_text_title);
			holder.itemHActSubTitle = (TextView)convertView.findViewById(R.id.hact_text_subtitle);
			holder.itemHActTime = (TextView)convertView.findViewById(R.id.hact_text_time);
			holder.itemHActAddr = (TextView)convertView.findViewById(R.id.hact_text_address);
			holder.itemHActStatus = (TextView)convertView.findViewById(R.id.hact_text_state);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder)convertView.getTag();
		}
		// 获取对应数据
		ActElement actEl = actArr.get(position);
		// Even positions get the first placeholder and odd positions the second. For example,
		// position 5 is odd, so it gets icon_act_bg2.
		if (position % 2 == 0) {
			ImageUtils.loadImage(holder.itemHActBg, actEl.getActImage(), R.mipmap.icon_act_bg1);
		} else {
			ImageUtils.loadImage(holder.itemHActBg, actEl.getActImage(), R.mipmap.icon_act_bg2);
		}
		
		// Positions are never negative, so position % 3 is 0, 1 or 2 and exactly one branch sets
		// the mask. For example, position 4 gives 4 % 3 = 1, so the mask is icon_mask_bg2.
		if ((position % 3) == 0) {
			holder.itemHActMask.setImageResource(R.mipmap.icon_mask_bg1);
		} else if ((position % 3 - 1) == 0) {
			holder.itemHActMask.setImageResource(R.mipmap.icon_mask_bg2);
		} else if ((position % 3 - 2) == 0) {
			holder.itemHActMask.setImageResource(R.mipmap.icon_mask_bg3);
		}
		// The title view shows the type name, and the subtitle view shows the activity title.
		holder.itemHActTitle.setText(actEl.getActTypeName());
		holder.itemHActSubTitle.setText(actEl.getActTitle());
		String startTime = formatDate(actEl.getActStartDate());
		String endTime = formatDate(actEl.getActEndDate());
		// Shows start and end as "MM-dd HH:mm~MM-dd HH:mm". For example, the result could be
		// "03-07 09:05~03-07 17:30".
		holder.itemHActTime.setText(startTime + "~" + endTime);
		holder.itemHActAddr.setText(actEl.getActAddress());
		
		// A flag of "0" means ended, and it takes priority over the fee flag. Otherwise "1" gives
		// red "收费", and anything else gives blue "免费".
		if (actEl.getActIsWillStart().equals("0")) {
			holder.itemHActStatus.setText("已结束");
			holder.itemHActStatus.setTextColor(mContext.getResources().getColor(R.color.bg_hint));
		} else {
			if (actEl.getActIsFee().equals("1")) {
				holder.itemHActStatus.setText("收费");
				holder.itemHActStatus.setTextColor(mContext.getResources().getColor(R.color.red));
			} else {
				holder.itemHActStatus.setText("免费");
				holder.itemHActStatus.setTextColor(mContext.getResources().getColor(R.color.blue));
			}
		}
		
		
		return convertView;
	}
	
	
	/**
	 * Builds "MM-dd HH:mm" from the parsed calendar, adding 1 to the zero-based MONTH.
	 */
	private String formatDate(String date) {
		Calendar can =  DateUtil.strToCalendar(date);
		String month = String.format("%02d", can.get(Calendar.MONTH) + 1);
		String day = String.format("%02d", can.get(Calendar.DAY_OF_MONTH));
		String hour = String.format("%02d", can.get(Calendar.HOUR_OF_DAY));
		String minute = String.format("%02d", can.get(Calendar.MINUTE));
		String time = month + "-" +day + " " + hour + ":" + minute;
		return time;
	}

}
