/*
 * Lists service types, each row a round logo beside its type name. setServeArr replaces the whole
 * list and refreshes. getView inflates a row only when no recycled view is given and otherwise
 * reuses the ViewHolder stored in its tag.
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
import com.fz.louyouhui.elements.LyServe;
import com.fz.louyouhui.utils.ImageUtils;

import java.util.ArrayList;

public class ApplyAdapter extends BaseAdapter {

	private Context mContext;

	private LayoutInflater		inflater;

	private ArrayList<LyServe> lyServeArr = new ArrayList<LyServe>();

	public ApplyAdapter(Context context) {
		this.inflater = LayoutInflater.from(context);
		this.mContext = context;
	}

	public void setServeArr(ArrayList<LyServe> serve) {
		// Stores the given list itself rather than a copy, so the adapter and the caller share it.
		// Passing null makes getCount throw.
		lyServeArr = serve;
		this.notifyDataSetChanged();
	}
	@Override
	public int getCount() {
		return lyServeArr.size();
	}

	@Override
	public Object getItem(int position) {
		return lyServeArr.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = inflater.inflate(R.layout.list_item_atype, null);
			holder.itemATypeImg = (ImageView)convertView.findViewById(R.id.item_atype_img);
			holder.itemATypeName = (TextView)convertView.findViewById(R.id.item_atype_tv);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder)convertView.getTag();
		}
		// Logo and name are set on every bind, since a recycled row still shows the previous
		// entry's values.
		LyServe lyServeEl = lyServeArr.get(position);
		ImageUtils.loadCicleImage(holder.itemATypeImg, lyServeEl.getType_logo());
		holder.itemATypeName.setText(lyServeEl.getType_name());
		return convertView;
	}


	public class ViewHolder {
		public ImageView itemATypeImg;
		public TextView itemATypeName;
	}

}
