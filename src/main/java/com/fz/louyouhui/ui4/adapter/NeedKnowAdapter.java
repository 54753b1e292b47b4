/*
 * Shows NeedNowData users in item4_need_know rows, with a circular avatar, nickname, demand tags,
 * company and an add button. At construction it reads a comma-separated "isFriend" id list from
 * the com.yjl.louyouhui preferences once. Rows whose user id appears in that list show 已发验证 with
 * the button disabled. One caller-supplied listener serves every button and finds the user through
 * the id stored in the button's tag. Later changes to that preference are not seen by an existing
 * adapter.
 */
package com.fz.louyouhui.ui4.adapter;

import android.content.Context;
import android.content.SharedPreferences;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.fz.louyouhui.R;
import com.fz.louyouhui.ui4.elements.NeedNowData;
import com.fz.louyouhui.utils.ImageUtils;

import java.util.ArrayList;
import java.util.List;

public class NeedKnowAdapter extends BaseAdapter {
	private List<NeedNowData> needNowDatas = new ArrayList<NeedNowData>();
	private LayoutInflater inflater;
	private Context mContext;
	/**
	 * User ids whose button is shown in the sent state; stays null when the stored value is
	 * shorter than two characters.
	 */
	private String[] friend=null;
	private SharedPreferences pePreferences;
	private View.OnClickListener llistener;

	public NeedKnowAdapter(Context context, View.OnClickListener llisten) {
		inflater = LayoutInflater.from(context);
		mContext = context;
		llistener = llisten;
		pePreferences = context.getSharedPreferences("com.yjl.louyouhui",
				0);
		String isFriend =pePreferences
				.getString("isFriend", "");
		// A stored value like "12,34" becomes ["12","34"]; a value of length 0 or 1 is ignored, so
		// every row shows the add button.
		if (isFriend.length()>1) {
		 friend = isFriend.split(",");
		}
	}

	public void setNeedNowArr(List<NeedNowData> arr) {
		needNowDatas = arr;
		notifyDataSetChanged();
	}

	public void addItems(NeedNowData c) {
		needNowDatas.add(c);
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return needNowDatas.size();
	}

	@Override
	public Object getItem(int position) {
		return needNowDatas.get(position);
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
			convertView = inflater.inflate(R.layout.item4_need_know, null);
			holder.itemNkImg = (ImageView) convertView.findViewById(R.id.item4_img4_icon);
			holder.itemNkName = (TextView) convertView.findViewById(R.id.item4_text4_name);
			holder.itemNkService = (TextView) convertView.findViewById(R.id.item4_text4_service);
			holder.itemNkEnjoy = (TextView) convertView.findViewById(R.id.item4_text4_enjoy);
			holder.itemNkCompany = (TextView) convertView.findViewById(R.id.item4_text4_company);
			holder.itemNkEnter = (TextView) convertView.findViewById(R.id.item4_text4_enter);
			// The listener is attached once per inflated row; it tells rows apart by the user id
			// placed in the tag at bind time.
			holder.itemNkEnter.setOnClickListener(llistener);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		NeedNowData needNowData = needNowDatas.get(position);
		ImageUtils.loadCicleImage(holder.itemNkImg,needNowData.getUser_picture());
		holder.itemNkName.setText(needNowData.getUser_nickname());
		holder.itemNkService.setText("fsfd");
		// The service view is hidden in every row, so the text set just above never shows.
		holder.itemNkService.setVisibility(View.GONE);
		holder.itemNkEnjoy.setText(needNowData.getUser_DemandTags());
		holder.itemNkCompany.setText(needNowData.getUser_company());
		// Reset to the clickable add state on every bind, since a recycled row may still hold the
		// disabled state from a matched user.
		holder.itemNkEnter.setText("加为楼友");
		holder.itemNkEnter.setClickable(true);
	
		// Linear scan of the stored ids; a match switches the label and disables clicks, and the
		// loop keeps going after a match.
		if (friend!=null) {
				for (int i = 0; i < friend.length; i++) {
					if (needNowData.getUser_id().equals(friend[i])) {
						holder.itemNkEnter.setText("已发验证");
						holder.itemNkEnter.setClickable(false);
					}
				}
		}	 
		holder.itemNkEnter.setTag(needNowData.getUser_id());	
		return convertView;
	}

	public class ViewHolder {
		public TextView  itemNkCompany;	
		public TextView  itemNkEnjoy;		
		public TextView  itemNkEnter;
		public ImageView itemNkImg;
		public TextView  itemNkName;
		public TextView  itemNkService;
	}
}
