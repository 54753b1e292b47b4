package com.fz.louyouhui.ui.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.fz.louyouhui.R;
import com.fz.louyouhui.elements.SortModel;

import java.util.List;

/**
 * The names of an A to Z picker; the first name under each letter shows the letter above it.
 */
public class SortAdapter extends BaseAdapter {

	private final Context mContext;
	private List<SortModel> list;

	public SortAdapter(Context context, List<SortModel> list) {
		this.mContext = context;
		this.list = list;
	}

	public void updateListView(List<SortModel> list) {
		this.list = list;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View view, ViewGroup parent) {
		if (view == null) {
			view = LayoutInflater.from(mContext).inflate(R.layout.item_sort, parent, false);
		}
		TextView catalog = (TextView) view.findViewById(R.id.sort_catalog);
		SortModel model = list.get(position);
		String letter = model.getSortLetters();
		boolean first = position == getPositionForSection(letter.charAt(0));
		catalog.setVisibility(first ? View.VISIBLE : View.GONE);
		catalog.setText(letter);
		((TextView) view.findViewById(R.id.sort_title)).setText(model.getName());
		return view;
	}

	/**
	 * The position of the first name filed under that letter, or -1 when there is none.
	 */
	public int getPositionForSection(int section) {
		for (int i = 0; i < list.size(); i++) {
			if (list.get(i).getSortLetters().toUpperCase().charAt(0) == section) {
				return i;
			}
		}
		return -1;
	}
}
