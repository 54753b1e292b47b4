/*
 * Shows ApplyHeadlist entries in item4_office_info rows, each with a picture loaded through
 * ImageUtils and text taken from the entry. setApplyHeadArr replaces the data and addItems appends
 * one entry, and both redraw the list.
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
import com.fz.louyouhui.elements.ApplyHeadlist;
import com.fz.louyouhui.utils.ImageUtils;

import java.util.ArrayList;

public class OfficeInfoAdapter extends BaseAdapter {
	private ArrayList<ApplyHeadlist> applyHeadArr = new ArrayList<ApplyHeadlist>();
	private LayoutInflater inflater;
	private Context mContext;

	public OfficeInfoAdapter(Context context) {
		inflater = LayoutInflater.from(context);
		mContext = context;
	}

	/**
	 * The given list itself becomes the backing list, so a later addItems appends into the
	 * caller's list.
	 */
	public void setApplyHeadArr(ArrayList<ApplyHeadlist> applyHeadArr) {
		this.applyHeadArr = applyHeadArr;
		notifyDataSetChanged();
	}

	public void addItems(ApplyHeadlist c) {
		applyHeadArr.add(c);
		notifyDataSetChanged();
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
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		// Child views are looked up once per inflated row and cached in a holder kept as the
		// view's tag.
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = inflater.inflate(R.layout.item4_office_info, null);
			holder.itemOImg = (ImageView) convertView.findViewById(R.id.item4_img4_iavatar);
			holder.itemOIName = (TextView) convertView.findViewById(R.id.item4_text4_iname);
			holder.itemOIKey = (TextView) convertView.findViewById(R.id.item4_text4_ikey);
			holder.itemOIClassify = (TextView) convertView.findViewById(R.id.item4_text4_iclassify);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		ApplyHeadlist applyHeadEl = applyHeadArr.get(position);
		ImageUtils.loadImage(holder.itemOImg,applyHeadEl.getUser_picture());
		// The name, key and classify views are all filled from getUser_name.
		holder.itemOIName.setText(applyHeadEl.getUser_name());
		holder.itemOIKey.setText(applyHeadEl.getUser_name());
		holder.itemOIClassify.setText(applyHeadEl.getUser_name());
		return convertView;
	}

	/**
	 * Holds the four child views of one row.
	 */
	public class ViewHolder {
		public TextView  itemOIClassify;
		public TextView  itemOIKey;
		public TextView  itemOIName;
		public ImageView itemOImg;
	}
}
