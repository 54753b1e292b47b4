package com.fz.louyouhui.ui2.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.fz.louyouhui.R;
import com.fz.louyouhui.elements.elements2.GoodsList;

import java.util.ArrayList;

/** The shop page's left-hand list: one row per goods category, by its type name. */
public class CatograyAdapter extends BaseAdapter {
	private ArrayList<GoodsList> data = new ArrayList<GoodsList>();
	private LayoutInflater inflater;

	public CatograyAdapter(Context context) {
		inflater = LayoutInflater.from(context);
	}

	public CatograyAdapter(Context context, ArrayList<GoodsList> data) {
		this(context);
		setData(data);
	}

	public void setData(ArrayList<GoodsList> data) {
		this.data = data == null ? new ArrayList<GoodsList>() : data;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return data.size();
	}

	@Override
	public Object getItem(int position) {
		return data.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.item2_catogray, parent, false);
		}
		((TextView) convertView.findViewById(R.id.item2_text_type)).setText(data.get(position).getType_name());
		return convertView;
	}
}
