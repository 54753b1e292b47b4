/*
 * Shows search keywords in a list and gives every row the same height: the tallest measured
 * keyword height plus 35. Each bind records the row's TextView in tview and registers a one-shot
 * layout listener. When the running total of callbacks equals the key count, getHeight takes the
 * largest height among the recorded views and the adapter redraws. From then on, getView sets that
 * height on each row.
 */
package com.fz.louyouhui.ui.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.fz.louyouhui.R;

import java.util.ArrayList;
import java.util.List;

public class SearchStrAdapter extends BaseAdapter {
	private LayoutInflater inflater;

	/**
	 * isHeight stays 0 until the first measurement and never decreases. layoutCount counts layout
	 * callbacks across all binds and is never reset.
	 */
	private int isHeight = 0, layoutCount = 0;
	private List<View> tview;
	private List<String> searchKeys = new ArrayList<>();
	private Context mContext;

	public List<String> getSearchKeys() {
		// Returns the live list, not a copy.
		return searchKeys;
	}

	public void setSearchKeys(List<String> searchKeys) {
		// Neither layoutCount nor isHeight is reset here, so the new keys are sized with the
		// height already measured.
		this.searchKeys = searchKeys;
		notifyDataSetChanged();
	}

	public SearchStrAdapter(Context context) {
		this.inflater = LayoutInflater.from(context);
		if (tview == null) {
			tview = new ArrayList<View>();
		}
		this.mContext = context;
	}

	@Override
	public int getCount() {
		return searchKeys.size();
	}

	@Override
	public Object getItem(int position) {
		return searchKeys.get(position);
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
		holder.searchStr.setText(searchKeys.get(position));
		// Each row view is kept once, even when it is recycled and bound again.
		if (!tview.contains(holder.searchStr)) {
			tview.add(holder.searchStr);
		}

		// Until measuring is done, rows keep their inflated height. After it, three rows measured
		// at 40, 52 and 40 all get 52 + 35 = 87.
		if (isHeight != 0) {
			AbsListView.LayoutParams param = new AbsListView.LayoutParams(
					AbsListView.LayoutParams.MATCH_PARENT, isHeight + 35);
			convertView.setLayoutParams(param);
		}

		// A new listener is added on each bind and removes itself after its first callback;
		// callbacks from all of them feed one counter.
		final View rowView = convertView;
		convertView.getViewTreeObserver().addOnGlobalLayoutListener(
				new ViewTreeObserver.OnGlobalLayoutListener() {

					@Override
					public void onGlobalLayout() {
						rowView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
						layoutCount++;
						if (searchKeys.size() != 0) {
							// The test is equality, so with 3 keys the pass runs on the third
							// callback. Later callbacks push the count past 3 and trigger nothing
							// more unless the total later matches a new key count. The size check
							// skips the pass when there are no keys.
							if (layoutCount == searchKeys.size()) {
								getHeight();
								// Rebinding makes getView apply the new isHeight to every visible
								// row.
								notifyDataSetChanged();
							}
						}
					}
				});

		return convertView;
	}

	private void getHeight() {
		// Scans all recorded views and keeps the largest height found. An empty tview leaves
		// isHeight unchanged.
		if (tview.size() != 0) {
			for (int i = 0; i < tview.size(); i++) {
				int itemHeight = tview.get(i).getHeight();
				if (isHeight < itemHeight) {
					isHeight = itemHeight;
				}
			}
		}
	}

	public class ViewHolder {
		public TextView searchStr;
	}
}
