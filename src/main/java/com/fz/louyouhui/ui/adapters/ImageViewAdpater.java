/*
 * Shows message images as a grid or list of single ImageView rows, one per image element.
 * setMsgImgArr swaps in the list. getView reuses rows through a ViewHolder in the row tag and
 * loads each image from its URL.
 */
package com.fz.louyouhui.ui.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.fz.louyouhui.R;
import com.fz.louyouhui.elements.MsgImgElement;
import com.fz.louyouhui.utils.ImageUtils;

import java.util.ArrayList;

/**
 * 消息图片列表的Adpater
 */
public class ImageViewAdpater extends BaseAdapter {

	/**
	 * Empty until setMsgImgArr is called, so getCount returns 0 before then.
	 */
	private ArrayList<MsgImgElement> msgImgArr = new ArrayList<MsgImgElement>();
	
	public class ViewHolder {
		public ImageView itemMsgImage;
	}

	private LayoutInflater inflater;
	private Context mContext;
	
	public ImageViewAdpater(Context context) {
		inflater = LayoutInflater.from(context);
		mContext = context;
	}

	/**
	 * Stores the caller's list by reference. Unlike the other adapters' setters, it does not call
	 * notifyDataSetChanged.
	 */
	public void setMsgImgArr(ArrayList<MsgImgElement> msgImgArr) {
		this.msgImgArr = msgImgArr;
	}
	
	@Override
	public int getCount() {
		return msgImgArr.size();
	}

	@Override
	public Object getItem(int position) {
		return msgImgArr.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The id is just the position.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = inflater.inflate(R.layout.imageview, null);
			holder.itemMsgImage = (ImageView) convertView
					.findViewById(R.id.blog_adapter_photo);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder)convertView.getTag();
		}
		// 获取对应数据
		MsgImgElement msgImgElement = msgImgArr.get(position);
		ImageUtils.loadImageWithNormal(holder.itemMsgImage, msgImgElement.getImageUrl());
		// The ImageView gets the element as its own tag. This is separate from the holder, which
		// is tagged on the row view, so code that has only the ImageView can reach the element.
		holder.itemMsgImage.setTag(msgImgElement);
		return convertView;
	}
}
