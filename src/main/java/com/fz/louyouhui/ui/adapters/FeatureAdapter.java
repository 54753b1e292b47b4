/*
 * Adapts a list of activity elements into list rows, one per element. Each row shows an image, a
 * title, a start time, an address and a status label. setActArr swaps in the caller's list and
 * refreshes the view. getView then reuses rows through a ViewHolder stored in the row's tag, so
 * view lookups happen only once per inflated row. The status label shows "ended" when the activity
 * is flagged as ended, and "paid" or "free" otherwise.
 */
package com.fz.louyouhui.ui.adapters;

import android.content.Context;
import android.graphics.drawable.Drawable;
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

public class FeatureAdapter extends BaseAdapter {
	/**
	 * Starts empty, so getCount returns 0 until setActArr is called.
	 */
	private ArrayList<ActElement> actArr = new ArrayList<ActElement>();
	private LayoutInflater inflater;
	private Context mContext;

	public class ViewHolder {
		public ImageView itemActImage;
		public TextView itemActTitle;
		public TextView itemActTime;
		public TextView itemActAddr;
		public TextView itemActOver;
		public TextView itemActFree;
	}
	
	public FeatureAdapter(Context context) {
		inflater = LayoutInflater.from(context);
		mContext = context;
	}
	
	/**
	 * Keeps a reference to the caller's list rather than a copy, so later changes the caller makes
	 * to that list show up on the next redraw.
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
		// The row position doubles as the id, so ids are stable only while the list order stays
		// the same.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = inflater.inflate(R.layout.item_act_feature, null);
			holder.itemActImage = (ImageView)convertView.findViewById(R.id.item_hact_img);
			holder.itemActTitle = (TextView)convertView.findViewById(R.id.item_hact_title);
			holder.itemActTime = (TextView)convertView.findViewById(R.id.item_hact_time);
			holder.itemActAddr = (TextView)convertView.findViewById(R.id.item_hact_addr);
			holder.itemActOver = (TextView)convertView.findViewById(R.id.item_hact_over);
			// Hidden once, when the row is created, and nothing here makes it visible again, so
			// recycled rows keep it hidden too.
			holder.itemActOver.setVisibility(View.GONE);
			holder.itemActFree = (TextView)convertView.findViewById(R.id.item_hact_free);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder)convertView.getTag();
		}
		// 获取对应数据
		ActElement actEl = actArr.get(position);
		ImageUtils.loadImage(holder.itemActImage, actEl.getActImage(), R.mipmap.ic_logo);
		holder.itemActTitle.setText(actEl.getActTitle());
		// setCompoundDrawables draws nothing unless the drawable has bounds, so each icon is sized
		// to its minimum size before it is attached.
		Drawable drawable = mContext.getResources().getDrawable(R.mipmap.icon_act_time);
		drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
		holder.itemActTime.setCompoundDrawables(drawable, null, null, null);
		holder.itemActTime.setCompoundDrawablePadding(5);
		holder.itemActTime.setText(formatDate(actEl.getActStartDate()) + "开始");
		holder.itemActAddr.setText(actEl.getActAddress());
		Drawable driAddr = mContext.getResources().getDrawable(R.mipmap.icon_act_addr);
		driAddr.setBounds(0, 0, driAddr.getMinimumWidth(), driAddr.getMinimumHeight());
		holder.itemActAddr.setCompoundDrawables(driAddr, null, null, null);
		holder.itemActAddr.setCompoundDrawablePadding(5);
		
		// The ended check comes first, so an ended activity shows "已结束" whatever its fee flag.
		// Otherwise a fee flag of "1" gives red "收费", and any other value gives blue "免费".
		if (actEl.getActIsWillStart().equals("0")) {
			holder.itemActFree.setText("已结束");
			holder.itemActFree.setTextColor(mContext.getResources().getColor(R.color.bg_hint));
		} else {
			if (actEl.getActIsFee().equals("1")) {
				holder.itemActFree.setText("收费");
				holder.itemActFree.setTextColor(mContext.getResources().getColor(R.color.red));
			} else {
				holder.itemActFree.setText("免费");
				holder.itemActFree.setTextColor(mContext.getResources().getColor(R.color.blue));
			}
		}
		
		
		return convertView;
	}
	
	
	/**
	 * Parses the date string with DateUtil and builds "MM-dd HH:mm". MONTH is zero-based, so 1 is
	 * added. For example, March 7 at 9:05 gives month 2+1, which becomes "03-07 09:05".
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
