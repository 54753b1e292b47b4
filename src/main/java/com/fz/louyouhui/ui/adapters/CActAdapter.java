/*
 * Shows a list of activities, each row with a cover image, a title, a start~end time range, an
 * address, a registration count, an ended label and a fee label. Callers page data in through
 * addItems or addItem, reset it with clear, or swap the list with setActArr, and each of these
 * refreshes the view. getView looks up the row widgets once per inflated row and keeps them in a
 * ViewHolder in the row tag. On every bind it fills the published-state widgets and hides the
 * item_layout_isShow block.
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

public class CActAdapter extends BaseAdapter  {
	private LayoutInflater		inflater;
	private Context              mContext;
    /**
     * Public paging counters that begin at page 1 with a total of 0.
     */
    public	int				curPage			= 1;
    public	int				totalPage		= 0;
	private ArrayList<ActElement> actArr = new ArrayList<ActElement>();
	
	public CActAdapter(Context context){
		this.inflater = LayoutInflater.from(context);
		this.mContext = context;
	}

	public void addItems(ArrayList<ActElement> arr){
		for(ActElement c: arr){
			actArr.add(c);
		}
		this.notifyDataSetChanged();
	}

    public void addItem(ActElement arr){
        actArr.add(arr);
        this.notifyDataSetChanged();
    }

    public void clear(){
        actArr.clear();
        this.notifyDataSetChanged();
    }
	
	/**
	 * Replaces the list with the caller's own instance, so later addItems, addItem and clear calls
	 * change that list too.
	 */
	public void setActArr(ArrayList<ActElement> act){
		actArr = act;
		this.notifyDataSetChanged();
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
		ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			
			convertView = inflater.inflate(R.layout.list_item_cact, null);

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
		// Both ends go through formatDate, so the range reads like 03-05 09:07~03-06 18:30.
		String startTime = formatDate(actEl.getActStartDate());
        String endTime = formatDate(actEl.getActEndDate());
        holder.itemCATime.setText(startTime + "~" + endTime);
        holder.itemCAAddr.setText(actEl.getActAddress());
		holder.itemCAANum.setText(actEl.getActRegNum() +"人报名");
        // Visibility is set in both branches because a recycled row may still show the ended label
        // from an earlier entry. An activity whose flag is 0 shows the label.
        if(actEl.getActIsWillStart().equals("0")){
            holder.itemCAOver.setText("已结束");
            holder.itemCAOver.setVisibility(View.VISIBLE);
        }else{
            holder.itemCAOver.setVisibility(View.GONE);
        }
        // Only a fee flag of exactly 0 shows the free label. Any other value, including empty,
        // shows the charged label on a red background.
        if(actEl.getActIsFee().equals("0")){
            holder.itemCAFee.setText("免费");
            holder.itemCAFee.setBackgroundResource(R.drawable.alter_btn_normal);
        }else{
            holder.itemCAFee.setText("收费");
            holder.itemCAFee.setBackgroundResource(R.drawable.alter_btn_red);
        }

        // This block is hidden on every bind, whatever the entry holds.
        holder.itemIsShow.setVisibility(View.GONE);
		return convertView;
	}

    /**
     * Turns a date string into month-day hour:minute, two digits each, via DateUtil.strToCalendar.
     * Calendar months are zero-based, hence the +1, so a calendar for March 5 at 9:07 gives 03-05
     * 09:07. HOUR_OF_DAY keeps the 24-hour clock, so 6:30 pm gives 18:30.
     */
    private String formatDate(String date){
        Calendar can = DateUtil.strToCalendar(date);

        String month = String.format("%02d",(can.get(Calendar.MONTH)+1));
        String day = String.format("%02d",  can.get(Calendar.DATE));
        String hour = String.format("%02d", can.get(Calendar.HOUR_OF_DAY));
        String minute = String.format("%02d", can.get(Calendar.MINUTE));
        String result = month + "-" + day + " " + hour + ":" + minute;
        return "" + result;
    }

	public class ViewHolder {
		public ImageView itemCActImage;
		
		public TextView itemCActTitle;
		
		public View itemCAUnpublish;
		public TextView itemCActPTime;
		
		public TextView itemCActStatus;
		public Button itemCActBtn;
		
		public View itemCAPublish;
		public TextView itemCATime;
		public TextView itemCAAddr;

		public TextView itemCAANum;
		public TextView itemCAOver;
		public TextView itemCAFee;
		

        public View itemIsShow;
		public TextView itemIsPay;
		public TextView itemIsApply;
	}

}
