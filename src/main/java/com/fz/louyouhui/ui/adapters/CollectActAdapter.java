/*
 * Feeds a list of ActElement activities into a list widget, one row per activity built from the
 * list_item_cact layout. The caller hands over the list through setActArr or empties it with
 * clear, and each calls notifyDataSetChanged so the widget asks again for getCount and getView.
 * getView reuses recycled rows through a ViewHolder stored as the row's tag. It fills the image,
 * title, time range, address, sign-up count, ended badge and fee badge, and formatDate turns each
 * start and end date into short text.
 */
package com.fz.louyouhui.ui.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.fz.louyouhui.R;
import com.fz.louyouhui.elements.ActElement;
import com.fz.louyouhui.utils.DateUtil;
import com.fz.louyouhui.utils.ImageUtils;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class CollectActAdapter extends BaseAdapter {
	
	/**
	 * Starts empty, so getCount returns 0 before any list is set; setActArr swaps in the caller's
	 * list object itself, not a copy.
	 */
	private List<ActElement> actArr = new ArrayList<ActElement>();
	private LayoutInflater inflater;
	private Context mContext;
	
	public CollectActAdapter(Context context) {
		super();
		inflater = LayoutInflater.from(context);
		mContext = context;		
	}
	
	/**
	 * Changes the caller later makes to this same list show only after the next
	 * notifyDataSetChanged.
	 */
	public void setActArr(List<ActElement> actArr) {
		this.actArr = actArr;
		notifyDataSetChanged();
	}
	
	/**
	 * Empties whatever list is held in place, which after setActArr is the caller's own list
	 * object.
	 */
	public void clear() {
		this.actArr.clear();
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
		// The id is just the row index, so it does not follow an item when the list is replaced or
		// reordered.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		
		// A null convertView means no recycled row is available: inflate one and look up its child
		// views once, caching them in a ViewHolder on the tag. A recycled row reuses that holder
		// and skips every findViewById.
		if(null == convertView) {
			holder = new ViewHolder();
			 // With a null parent the inflater does not apply layout params from the list to the
			 // row's root view.
			 convertView = this.inflater.inflate(R.layout.list_item_cact, null);
			 holder.itemCActImage = (ImageView)convertView.findViewById(R.id.item_cact_img);
			 holder.itemCActTitle = (TextView)convertView.findViewById(R.id.item_cact_title);
			 holder.itemCAUnpublish = convertView.findViewById(R.id.item_layout_unpublish);
			 holder.itemCActPTime = (TextView)convertView.findViewById(R.id.item_cact_ptime);
			 holder.itemCActStatus = (TextView)convertView.findViewById(R.id.item_cact_status);
			 holder.itemCActBtn = (Button)convertView.findViewById(R.id.item_cact_btn);
			 holder.itemCAPublish = convertView.findViewById(R.id.item_layout_publish);
			 holder.itemCATime = (TextView)convertView.findViewById(R.id.item_cact_time);
			 holder.itemCAAddr = (TextView)convertView.findViewById(R.id.item_cact_addr);
			 holder.itemCAANum = (TextView)convertView.findViewById(R.id.item_cact_anum);
			 holder.itemCAOver = (TextView)convertView.findViewById(R.id.item_cact_over);
			 holder.itemCAFee = (TextView)convertView.findViewById(R.id.item_cact_free);
			 holder.itemIsShow = convertView.findViewById(R.id.item_layout_isShow);
			 holder.itemIsPay = (TextView)convertView.findViewById(R.id.item_cact_ispay);
			 holder.itemIsApply = (TextView)convertView.findViewById(R.id.item_cact_isapply);
			 convertView.setTag(holder);
		} else {
			holder = (ViewHolder)convertView.getTag();
		}
		
		ActElement actEl = actArr.get(position);
		ImageUtils.loadImage(holder.itemCActImage, actEl.getActImage());
		holder.itemCActTitle.setText(actEl.getActTitle());
		// Both ends of the range go through formatDate, so 5 March 14:07 to 6 March 18:00 shows as
		// 03-05 14:07~03-06 18:00.
		String startTime=formatDate(actEl.getActStartDate());
		String endTime=formatDate(actEl.getActEndDate());
		holder.itemCATime.setText(startTime+"~"+endTime);
		
		holder.itemCAAddr.setText(actEl.getActAddress());
		
		// Appends the text meaning "people signed up" to the count.
		holder.itemCAANum.setText(actEl.getActRegNum()+"人报名");
		// A will-start flag of "0" shows the "ended" label. The else branch must hide it again
		// because a recycled row may still show it from an earlier activity.
		if(actEl.getActIsWillStart().equals("0")) {
			holder.itemCAOver.setText("已结束");
			holder.itemCAOver.setVisibility(View.VISIBLE);
		} else {
			holder.itemCAOver.setVisibility(View.GONE);
		}
		
		// Only "1" counts as a paid activity, shown as "charged" on red; every other value is
		// shown as "free" on blue.
		if(actEl.getActIsFee().equals("1")) {
			holder.itemCAFee.setText("收费");
			holder.itemCAFee.setBackgroundColor(mContext.getResources().getColor(R.color.red));
		} else {
			holder.itemCAFee.setText("免费");
			holder.itemCAFee.setBackgroundColor(mContext.getResources().getColor(R.color.blue));
		}
		
		// The isShow section is hidden on every row, whatever the item holds.
		holder.itemIsShow.setVisibility(View.GONE);	
		
		return convertView;
	}
	
	// Formats a date string as "MM-dd HH:mm"
	private String formatDate(final String date) {
		// The fields below are read from the Calendar that DateUtil builds from the string.
		Calendar can = DateUtil.strToCalendar(date);

		// Calendar months run 0 to 11, hence the +1, and %02d pads to two digits, so March (2)
		// becomes "03".
		String month = String.format("%02d", can.get(Calendar.MONTH)+1);
		String day = String.format("%02d", can.get(Calendar.DAY_OF_MONTH));
		String hour = String.format("%02d", can.get(Calendar.HOUR_OF_DAY));
		String minute = String.format("%02d", can.get(Calendar.MINUTE));
		// Example: 5 March 09:07 gives "03-05 09:07"; the year is dropped.
		return "" + month + "-" + day+" "+hour+":"+minute;
	}
	
	/**
	 * Caches a row's child views, filled once per inflated row in getView and kept as the row's
	 * tag; being a non-static inner class, each holder also references its adapter.
	 */
	public class ViewHolder{
		public ImageView itemCActImage;
		public TextView itemCActTitle;
		public TextView itemCActPTime;
		public TextView itemCActStatus;
		public Button itemCActBtn;
		public TextView itemCATime;
		public TextView itemCAAddr;
		public TextView itemCAANum;
		public TextView itemCAFee;
		public TextView itemCAOver;
		public TextView itemIsPay;
		public TextView itemIsApply;
		public View itemIsShow;
		public View itemCAPublish;
		public View itemCAUnpublish;
	}

}
