/*
 * Lists category names in rows and then makes all rows the same height. Each bound row registers a
 * one-shot global-layout callback. Once the callbacks counted so far match the item count, the
 * tallest recorded text height is stored and the list is rebound. On that rebind every row gets a
 * fixed height equal to the stored maximum plus 35 pixels. Binding and the callbacks share three
 * pieces of state: the recorded text views, the callback counter and the maximum height.
 */
package com.fz.louyouhui.ui4.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.fz.louyouhui.R;
import com.fz.louyouhui.ui4.elements.OfficeDetailItem;

import java.util.ArrayList;
import java.util.List;

public class ClassifyItemAdapter extends BaseAdapter {
	private LayoutInflater inflater;
	private Context mContext;
	private List<OfficeDetailItem> classifyItem = new ArrayList<OfficeDetailItem>();
	/**
	 * Tallest text height seen so far, in pixels; while it is zero, rows keep their inflated
	 * height.
	 */
	private int isHeight = 0;
	/**
	 * Every text view handed out by getView, appended on each bind including rebinds of recycled
	 * rows; getHeight measures these.
	 */
	private List<View> tview;
	/**
	 * Cumulative count of layout callbacks across all binds; it is not reset when the data
	 * changes.
	 */
	private int layoutCount = 0;

	public ClassifyItemAdapter(Context context) {
		inflater = LayoutInflater.from(context);
		if (tview == null) {
			tview = new ArrayList<View>();
		}
		mContext = context;
	}

	public List<OfficeDetailItem> getClassifyItem() {
		return classifyItem;
	}

	public void setClassifyItem(List<OfficeDetailItem> classifyItem) {
		this.classifyItem = classifyItem;
		this.notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return classifyItem.size();
	}

	@Override
	public Object getItem(int position) {
		return classifyItem.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {

		ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = inflater.inflate(R.layout.item_search_key, null);
			holder.searchStr = (TextView) convertView
					.findViewById(R.id.item_search_str);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		holder.searchStr.setText(classifyItem.get(position).getType_name());
		tview.add(holder.searchStr);

		// Example: a tallest text of 60 px gives rows of 95 px.
		if (isHeight != 0) {

			android.widget.AbsListView.LayoutParams param = new AbsListView.LayoutParams(
					AbsListView.LayoutParams.MATCH_PARENT, isHeight + 35);
			convertView.setLayoutParams(param);
		}

		// once every item has been laid out, give all rows the tallest height
		final View rowView = convertView;
		convertView.getViewTreeObserver().addOnGlobalLayoutListener(
				new ViewTreeObserver.OnGlobalLayoutListener() {
					@Override
					public void onGlobalLayout() {
						// Removing the listener first makes each registration fire once, so each
						// bind adds at most one to the counter.
						rowView.getViewTreeObserver().removeGlobalOnLayoutListener(this);

						layoutCount += 1;

						if (classifyItem.size() != 0) {

							// Runs only when the count equals the list size exactly; with three
							// items it runs on the third callback.
							if (layoutCount == classifyItem.size()) {

								getHeight();
								notifyDataSetChanged();

							}

						}

					}
				});

		return convertView;
	}

	/**
	 * Keeps isHeight as a running maximum and never lowers it; for heights 40, 60 and 52 it ends
	 * at 60.
	 */
	private void getHeight() {
		if (tview.size() != 0) {
			for (int i = 0; i < tview.size(); i++) {
				int it = tview.get(i).getHeight();

				if (isHeight < it) {
					isHeight = it;
				}
			}

		}

	}

	public class ViewHolder {

		public TextView searchStr;

	}

}
