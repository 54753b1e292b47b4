/*
 * Lists topic categories as single-text rows and shows one selected row in red, with all others in
 * black. The list can be replaced with setTopicArr, extended with addItems or addItem, or emptied
 * with clear, and each call refreshes the view. setSelectedIndex records which position is
 * highlighted, and getView compares each position against it while rows are recycled through a
 * ViewHolder.
 */
package com.fz.louyouhui.ui.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.fz.louyouhui.R;
import com.fz.louyouhui.elements.TopicElement;

import java.util.ArrayList;

/***********************************************
 * 话题类别菜单列表Adapter
 ***********************************************/
	public class HTopicAdapter extends BaseAdapter {
		private ArrayList<TopicElement> topicArr = new ArrayList<TopicElement>();
		private LayoutInflater inflater;
		/**
		 * At -1 no row is highlighted, because positions start at 0.
		 */
		private int selectedIndex = -1; //当前选中的项目，用于显示不同的颜色
	
		public class ViewHolder {
			public TextView itemTopicType;
		}
		
		public HTopicAdapter(Context context) {
			inflater = LayoutInflater.from(context);	
		}
		
		public void setTopicArr(ArrayList<TopicElement> topicArr) {
			// Keeps the caller's list by reference. Later add calls and clear then change that
			// same list.
			this.topicArr = topicArr;
			notifyDataSetChanged();
		}
		
		public void addItems(ArrayList<TopicElement> arr) {
			for (TopicElement c : arr) {
				topicArr.add(c);
			}
			notifyDataSetChanged();
		}
		
		public void addItem(TopicElement el) {
			topicArr.add(el);
			notifyDataSetChanged();
		}
		
		/**
		 * Only stores the index and does not call notifyDataSetChanged. The new colour shows when
		 * rows are next drawn, so callers that need it at once must refresh the view themselves.
		 */
		public void setSelectedIndex(int index) {
			this.selectedIndex = index;
		}
		
		public void clear() {
			topicArr.clear();
			notifyDataSetChanged();
		}
		
		@Override
		public int getCount() {
			return topicArr.size();
		}
	
		@Override
		public Object getItem(int position) {
			return topicArr.get(position);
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
				convertView = inflater.inflate(R.layout.list_item_htopic, null);
				holder.itemTopicType = (TextView)convertView.findViewById(R.id.item_topic_type);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder)convertView.getTag();
			}
			// 获取对应数据
			TopicElement topicEl = topicArr.get(position);
			// Both colours are set on every call, because a recycled row may still carry red from
			// an earlier selected position.
			if (selectedIndex == position) {
				holder.itemTopicType.setTextColor(0xffff0000);
			} else {
				holder.itemTopicType.setTextColor(0xff000000);
			}
			holder.itemTopicType.setText(topicEl.getTypeName());
			return convertView;
		}
		

	}
