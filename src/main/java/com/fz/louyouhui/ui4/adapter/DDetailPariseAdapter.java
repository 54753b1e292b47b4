/*
 * Renders comment rows: avatar, nickname, a sex icon, the comment date as given and the comment
 * text. Data is either replaced through setCommentDetailArr or appended through addItems. Each
 * change triggers notifyDataSetChanged so the list rebinds.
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
import com.fz.louyouhui.ui4.elements.ComDetailAll;
import com.fz.louyouhui.utils.ImageUtils;

import java.util.ArrayList;
import java.util.List;

public class DDetailPariseAdapter extends BaseAdapter {
	private LayoutInflater inflater;
	private Context mContext;
	/**
	 * Replaced by reference in setCommentDetailArr, so later additions go into the caller's list.
	 */
	private List<ComDetailAll> comDetailAlls = new ArrayList<ComDetailAll>();
	
	public DDetailPariseAdapter(Context context) {
		inflater = LayoutInflater.from(context);
		mContext = context;
		
	}
	
	
	public void setCommentDetailArr(List<ComDetailAll> arr){
		this.comDetailAlls = arr;
		this.notifyDataSetChanged();
	}
	
	
	public void addItems(ComDetailAll c){
		this.comDetailAlls.add(c);
		this.notifyDataSetChanged();
	}
	

	@Override
	public int getCount() {
		return comDetailAlls.size();
	}

	@Override
	public Object getItem(int position) {
		return comDetailAlls.get(position);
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
			convertView = inflater.inflate(R.layout.item4_comment_list, null);
			holder.itemNNIcon = (ImageView) convertView.findViewById(R.id.item4_comment_nicon);
			holder.itemNName = (TextView) convertView.findViewById(R.id.item4_comment_nname);
			holder.itemNNsex = (ImageView) convertView.findViewById(R.id.item4_comment_nsex);
			holder.itemNNtime = (TextView) convertView.findViewById(R.id.item4_comment_ntime);
			holder.itemNNcontent = (TextView) convertView.findViewById(R.id.item4_comment_ncontent);
			convertView.setTag(holder);
		}else{
			holder = (ViewHolder) convertView.getTag();
		}
		ComDetailAll comDetailAll = comDetailAlls.get(position);
		// The third argument passes the drawable R.mipmap.icon_hy_tx along with the picture URL
		// for the avatar.
		ImageUtils.loadCicleImage(holder.itemNNIcon,comDetailAll.getUser_picture(),R.mipmap.icon_hy_tx);
		holder.itemNName.setText(comDetailAll.getUser_nickname());
		// Only the exact string "1" selects the man icon; any other value, including empty, gets
		// the women icon. Since equals is called on getUser_sex's result, that value must not be
		// null.
		if(comDetailAll.getUser_sex().equals("1")){
			holder.itemNNsex.setImageResource(R.mipmap.icon_man);
		}else{
			holder.itemNNsex.setImageResource(R.mipmap.icon_women);
		}
		// The date text is shown unchanged, unlike the relative times built in
		// DynamicDetailAdapter.
		holder.itemNNtime.setText(comDetailAll.getComment_date());
		holder.itemNNcontent.setText(comDetailAll.getContent());
		return convertView;
	}
	
	
	
	
	public class ViewHolder{
		public ImageView itemNNIcon;
		public TextView itemNName;
		public ImageView itemNNsex;
		public TextView itemNNtime;
		public TextView itemNNcontent;
	}
}
