/*
 * Builds notice rows for replies and likes: avatar, nickname, sex icon, a relative time, a message
 * built from the nickname and comment type, and an optional feed thumbnail. setDynamicNoticeArr
 * loads the list and also creates the date parser and the reference time. Relative times therefore
 * appear only after it has been called at least once. twoDateDistance turns the gap between the
 * parsed comment date and that reference time into a short relative label, or into a full
 * timestamp for gaps of four weeks or more.
 */
package com.fz.louyouhui.ui4.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.fz.louyouhui.R;
import com.fz.louyouhui.ui4.elements.DynamicNoticeData;
import com.fz.louyouhui.utils.ImageUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.TimeZone;

public class DynamicDetailAdapter extends BaseAdapter {
	private LayoutInflater inflater;
	private Context mContext;
	private List<DynamicNoticeData> dynamicNoticeDatas = new ArrayList<DynamicNoticeData>();
	/**
	 * Parses comment dates in the device's default time zone; created in setDynamicNoticeArr.
	 */
	SimpleDateFormat formatter;
	/**
	 * Reference time captured when the list is set, so every age is measured from that moment
	 * rather than from when a row is drawn. It is renewed only by the next setDynamicNoticeArr.
	 */
	Date curDate;
	public DynamicDetailAdapter(Context context) {
		inflater = LayoutInflater.from(context);
		mContext = context;
		
	}
	
	
	public void setDynamicNoticeArr(List<DynamicNoticeData> arr){
		this.formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		this.curDate =   new Date(System.currentTimeMillis());
		this.dynamicNoticeDatas = arr;
		this.notifyDataSetChanged();
	}
	
	
	/**
	 * Appended items are measured against the existing reference time; before any
	 * setDynamicNoticeArr call, their time text is not set.
	 */
	public void addItems(DynamicNoticeData c){
		this.dynamicNoticeDatas.add(c);
		this.notifyDataSetChanged();
	}
	

	@Override
	public int getCount() {
		return dynamicNoticeDatas.size();
	}

	@Override
	public Object getItem(int position) {
		return dynamicNoticeDatas.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if(convertView == null){
			holder = new ViewHolder();
			convertView = inflater.inflate(R.layout.item4_notice_list, null);
			holder.itemNNIcon = (ImageView) convertView.findViewById(R.id.item4_dynamic_nicon);
			holder.itemNName = (TextView) convertView.findViewById(R.id.item4_dynamic_nname);
			holder.itemNNsex = (ImageView) convertView.findViewById(R.id.item4_dynamic_nsex);
			holder.itemNNtime = (TextView) convertView.findViewById(R.id.item4_dynamic_ntime);
			holder.itemNNcontent = (TextView) convertView.findViewById(R.id.item4_dynamic_ncontent);
			holder.itemNNImg = (ImageView) convertView.findViewById(R.id.item4_dynamic_nimg);
			convertView.setTag(holder);
		}else{
			holder = (ViewHolder) convertView.getTag();
		}
		DynamicNoticeData dynamicNoticeData = dynamicNoticeDatas.get(position);
		ImageUtils.loadCicleImage(holder.itemNNIcon,dynamicNoticeData.getUser_picture(),R.mipmap.icon_hy_tx);
		holder.itemNName.setText(dynamicNoticeData.getUser_nickname());
		if(dynamicNoticeData.getUser_sex().equals("1")){
			holder.itemNNsex.setImageResource(R.mipmap.icon_man);
		}else{
			holder.itemNNsex.setImageResource(R.mipmap.icon_women);
		}
		
		// When the parser is missing, or parsing fails below, the time view keeps whatever text a
		// recycled row already had.
		if (formatter != null && curDate != null) {
			 try {
				holder.itemNNtime.setText(twoDateDistance(formatter.parse(dynamicNoticeData.getComment_date()),curDate));
			} catch (ParseException e) {
				e.printStackTrace();
			}
		}
		
		
		
		// Type "0" gives the reply text with the comment content; any other type, including null,
		// gives the like text.
		if("0".equals(dynamicNoticeData.getComment_type())){
			holder.itemNNcontent.setText(dynamicNoticeData.getUser_nickname()+"回复了你："+dynamicNoticeData.getContent());
		}else{
			holder.itemNNcontent.setText(dynamicNoticeData.getUser_nickname()+"赞了你！");
		}
		
		
		// Both a real null and the literal string "null" hide the thumbnail. VISIBLE is restored
		// in the other branch because a recycled row may have been hidden.
		if(dynamicNoticeData.getFeed_img()==null || "null".equals(dynamicNoticeData.getFeed_img())){
			holder.itemNNImg.setVisibility(View.GONE);
		}else{
			holder.itemNNImg.setVisibility(View.VISIBLE);
			ImageUtils.loadImage(holder.itemNNImg,dynamicNoticeData.getFeed_img());
		}
		
		
		return convertView;
	}
	
	
	
	
	public class ViewHolder{
		public ImageView itemNNIcon;
		public ImageView itemNNImg;
		public TextView itemNName;
		public ImageView itemNNsex;
		public TextView itemNNtime;
		public TextView itemNNcontent;
	}
	
	
	/**
	 * Returns null when either date is null. Each unit uses integer division, so values are
	 * truncated: 90 seconds gives 1 minute, and 3 days (259,200,000 ms) gives 3 days. Ten days
	 * falls in the week band and gives 1 week. A start after the end gives a negative gap that
	 * lands in the seconds band.
	 */
	public String  twoDateDistance(Date startDate,Date endDate){ 
		 if(startDate == null ||endDate == null){ 
		  return null; 
		 } 
		 long timeLong = endDate.getTime() - startDate.getTime(); 
		 if(timeLong<60*1000){

			 return timeLong/1000+"秒前";
		 }else if(timeLong<60*60*1000) { 
			 timeLong = timeLong/1000/60; 
			 return  timeLong+"分钟前"; 
		 	}else if(timeLong<60*60*24*1000){ 
		 		timeLong = timeLong/60/60/1000; 
		  return timeLong+"小时前"; 
		 	}else if(timeLong<60*60*24*1000*7){ 
		 		timeLong = timeLong/1000/60/60/24; 
		  return timeLong+"天前"; 
		 	}else if(timeLong<60L*60*24*1000*28) { 
		 		timeLong = timeLong/1000/60/60/24/7; 
		  return  timeLong+"周前"; 
		 	} else { 
		 		// Gaps of 28 days or more show the start date itself, formatted in GMT+08:00
		 		// regardless of the zone used for parsing.
		 		SimpleDateFormat sdf = new SimpleDateFormat(
						"yyyy-MM-dd HH:mm:ss");
				sdf.setTimeZone(TimeZone.getTimeZone("GMT+08:00"));
		 		return sdf.format(startDate);
		 }
		 
		 
	}
}
