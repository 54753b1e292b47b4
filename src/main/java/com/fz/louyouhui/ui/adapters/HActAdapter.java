/*
 * Feeds activity elements into rows that show an image, a title, a registration count and a browse
 * count. setActArr replaces the list and refreshes the view. getView recycles rows through a
 * ViewHolder kept in the row tag.
 */
package com.fz.louyouhui.ui.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.fz.louyouhui.R;
import com.fz.louyouhui.elements.ActElement;
import com.fz.louyouhui.utils.ImageUtils;

import java.util.ArrayList;

/***********************************************
 * 首页活动列表Adapter
 ***********************************************/
public class HActAdapter extends BaseAdapter {

	/**
	 * Empty until setActArr runs, so the list shows no rows before then.
	 */
	private ArrayList<ActElement> actArr = new ArrayList<ActElement>();
	private LayoutInflater inflater;
	private Context mContext;

	public class ViewHolder {
		public ImageView itemActImage;
		public TextView itemActTitle;
		public TextView itemActPNum;
		public TextView itemActVNum;
	}

	public HActAdapter(Context context) {
		inflater = LayoutInflater.from(context);
		mContext = context;
	}

	/**
	 * Stores the given list itself, not a copy, and then tells observers to redraw.
	 */
	public void setActArr(ArrayList<ActElement> actArr) {
		this.actArr = actArr;
		notifyDataSetChanged();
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
		// Uses the position as the id, so an id follows the slot and not the element.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		// A new row is inflated and its child views looked up only when there is no recycled row.
		// A recycled row takes its holder back from the tag set here.
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = inflater.inflate(R.layout.list_item_hact, null);
			holder.itemActImage = (ImageView) convertView
					.findViewById(R.id.item_hact_img);
			holder.itemActTitle = (TextView) convertView
					.findViewById(R.id.item_hact_title);
			holder.itemActPNum = (TextView) convertView
					.findViewById(R.id.item_hact_pnum);
			holder.itemActVNum = (TextView) convertView
					.findViewById(R.id.item_hact_vnum);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// 获取对应数据
		ActElement actEl = actArr.get(position);
		// This call passes no placeholder resource, unlike the feature and new-activity adapters.
		ImageUtils
				.loadImage(holder.itemActImage, actEl.getActImage());
		holder.itemActTitle.setText(actEl.getActTitle());
		// Both counts go straight to setText, so they must be strings. An int here would be taken
		// as a resource id.
		holder.itemActPNum.setText(actEl.getActRegNum());
		holder.itemActVNum.setText(actEl.getActBrowseNum());
		return convertView;
	}

}
