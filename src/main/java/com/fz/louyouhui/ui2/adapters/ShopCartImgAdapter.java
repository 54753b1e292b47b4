/*
 * Shows only the images of cart entries, one item_img row per MyCartElement, loading each picture
 * through ImageUtils.loadImage. setMyCartArr replaces the list and refreshes the view; no other
 * method changes the data.
 */
package com.fz.louyouhui.ui2.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.fz.louyouhui.R;
import com.fz.louyouhui.elements.elements2.MyCartElement;
import com.fz.louyouhui.utils.ImageUtils;

import java.util.ArrayList;

public class ShopCartImgAdapter extends BaseAdapter {
	
	private ArrayList<MyCartElement> myCartArr = new ArrayList<MyCartElement>();
	private boolean isyourself = false;
	private LayoutInflater inflater; 
	private Context mContext;
	
	public ShopCartImgAdapter(Context context){
		this.inflater = LayoutInflater.from(context);
		this.mContext = context;
	}
	
	/**
	 * Keeps the passed list itself, so the count and rows follow that list's contents.
	 */
	public void setMyCartArr(ArrayList<MyCartElement> myCartArr){
		this.myCartArr = myCartArr;
		ShopCartImgAdapter.this.notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return myCartArr.size();
	}

	@Override
	public Object getItem(int position) {
		return myCartArr.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position serves as the row id.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		// Inflates and caches the image view once per new row; recycled rows take the holder back
		// from their tag.
		if(convertView == null){
			holder = new ViewHolder();
			convertView = inflater.inflate(R.layout.item_img, null);
			holder.itemApplyImg = (ImageView) convertView.findViewById(R.id.item_head);
			convertView.setTag(holder);
		}else{
			holder = (ViewHolder) convertView.getTag();
		}
		MyCartElement applyHeadEl = myCartArr.get(position);
		// Runs on every bind, so a reused row always loads the image of its current entry.
		ImageUtils.loadImage(holder.itemApplyImg, applyHeadEl.getImage());	
		return convertView;
	}
	
	public class ViewHolder{
		public ImageView itemApplyImg;
	}
}
