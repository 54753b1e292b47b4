/*
 * Feeds a list of JobElement rows to an AdapterView, showing each item's member name in one text
 * view. The caller passes the whole list through setJobArr, which triggers a redraw; getView then
 * inflates or reuses a row and binds the item at that position.
 */
package com.fz.louyouhui.ui3.adapter3;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.fz.louyouhui.R;
import com.fz.louyouhui.elements.elements3.JobElement;

import java.util.ArrayList;

/**
 * 
 * @Description: 职位列表
 *
 */
public class JobListAdapter extends BaseAdapter {
	
	private android.content.Context mContext;
	private LayoutInflater inflater;
	
	private ArrayList<JobElement> jobArr = new ArrayList<>();
	
	public JobListAdapter(Context context){
		inflater = LayoutInflater.from(context);
		mContext = context;
	}
	
	/**
	 * Keeps the given list itself rather than a copy; passing null makes getCount throw on the
	 * next redraw.
	 */
	public void setJobArr(ArrayList<JobElement> jobArr) {
		this.jobArr = jobArr;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return jobArr.size();
	}

	@Override
	public Object getItem(int position) {
		return jobArr.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// A row is inflated only when none is offered for reuse; its holder goes into the view's
		// tag so reused rows skip the findViewById lookups.
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = inflater.inflate(
					R.layout.item2_bank_type, null);
			holder.bankName = (TextView) convertView.findViewById(R.id.text2_bank_name);		
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		JobElement jobEl = jobArr.get(position);
		holder.bankName.setText(jobEl.getMember_name());
		return convertView;
	}
	
	public  class ViewHolder {
		public TextView bankName;
	}
	
}
