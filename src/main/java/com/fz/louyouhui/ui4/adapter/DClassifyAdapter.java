/*
 * Shows dynamic categories as rows of title, content and count text. Callers either replace the
 * backing list wholesale or grow it one item at a time, and each change is followed by
 * notifyDataSetChanged.
 */
package com.fz.louyouhui.ui4.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.fz.louyouhui.R;
import com.fz.louyouhui.ui4.elements.DynamicTitleEl;

import java.util.ArrayList;
import java.util.List;

public class DClassifyAdapter extends BaseAdapter {
	private LayoutInflater inflater;
	private Context mContext;
	/**
	 * After setDClassifyArr this refers to the caller's list itself, so addItem, addItems and
	 * clear then change that list.
	 */
	private List<DynamicTitleEl> dynamicTitleEls = new ArrayList<DynamicTitleEl>();
	
	public DClassifyAdapter(Context context) {
		inflater = LayoutInflater.from(context);
		mContext = context;
		
	}
	
	/**
	 * Same effect as addItems.
	 */
	public void addItem(DynamicTitleEl el){
		this.dynamicTitleEls.add(el);
		this.notifyDataSetChanged();
	}
	
	public void setDClassifyArr(List<DynamicTitleEl> arr){
		this.dynamicTitleEls = arr;
		this.notifyDataSetChanged();
	}
	
	public void addItems(DynamicTitleEl c){
		this.dynamicTitleEls.add(c);
		this.notifyDataSetChanged();
	}
	
	/**
	 * Empties the current list in place, including a list that was handed in through
	 * setDClassifyArr.
	 */
	public void clear(){
		this.dynamicTitleEls.clear();
		this.notifyDataSetChanged();
	}
	

	@Override
	public int getCount() {
		return dynamicTitleEls.size();
	}

	@Override
	public Object getItem(int position) {
		return dynamicTitleEls.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Holder pattern: view lookups happen once per inflated row and are reused when the list
		// view recycles it.
		ViewHolder holder;
		if(convertView == null){
			holder = new ViewHolder();
			convertView = inflater.inflate(R.layout.item4_dynamic_classify, null);
			holder.itemTitle = (TextView) convertView.findViewById(R.id.item4_text_title);
			holder.itemContent = (TextView) convertView.findViewById(R.id.item4_text_content);
			holder.itemNum = (TextView) convertView.findViewById(R.id.item4_text_num);
			convertView.setTag(holder);
		}else{
			holder = (ViewHolder) convertView.getTag();
		}
		DynamicTitleEl dynamicTitleEl = dynamicTitleEls.get(position);
		holder.itemTitle.setText(dynamicTitleEl.getDynamicTitle());
		holder.itemContent.setText(dynamicTitleEl.getDynamicContent());
		holder.itemNum.setText(dynamicTitleEl.getDynamicNum());
		return convertView;
	}
	
	
	public class ViewHolder{
		public TextView itemTitle;
		public TextView itemContent;
		public TextView itemNum;
	}
}
