/*
 * Supplies one round avatar image per person who liked an item. Each image view is tagged with its
 * LikeDetailAll so a click handler can read which person it shows.
 */
package com.fz.louyouhui.ui4.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.fz.louyouhui.R;
import com.fz.louyouhui.ui4.elements.LikeDetailAll;
import com.fz.louyouhui.utils.ImageUtils;

import java.util.ArrayList;
import java.util.List;

public class DLikeImagesAdapter extends BaseAdapter {
	private LayoutInflater inflater;
	private Context mContext;
	private List<LikeDetailAll> likeDetailAlls = new ArrayList<LikeDetailAll>();
	
	public DLikeImagesAdapter(Context context) {
		inflater = LayoutInflater.from(context);
		mContext = context;
		
	}
	
	
	/**
	 * Replaces the backing list without notifying observers; rows already on screen keep their
	 * images until the list view rebinds.
	 */
	public void setLikeDetailArr(List<LikeDetailAll> arr){
		this.likeDetailAlls = arr;	
	}
	

	@Override
	public int getCount() {
		return likeDetailAlls.size();
	}

	@Override
	public Object getItem(int position) {
		return likeDetailAlls.get(position);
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
			convertView = inflater.inflate(R.layout.imageview, null);
			holder.itemMsgImage = (ImageView) convertView.findViewById(R.id.blog_adapter_photo);
			convertView.setTag(holder);
		}else{
			holder = (ViewHolder) convertView.getTag();
		}
		LikeDetailAll likeDetailAll = likeDetailAlls.get(position);
		ImageUtils.loadCicleImage(holder.itemMsgImage,likeDetailAll.getUser_picture());
		// The tag is set on every bind, so a recycled view points at the entry now shown.
		holder.itemMsgImage.setTag(likeDetailAll);
		return convertView;
	}
	
	public class ViewHolder{
		public ImageView itemMsgImage;
	}
	
}
