/*
 * Binds commission records to a list view. setData gives the adapter its own copy of the records,
 * and getView fills one row per record, reusing recycled rows through a ViewHolder stored as the
 * row's tag. Each row gets an alternating background colour and shows the date, the source, an
 * amount prefixed with a yen sign, a settlement label and a fixed action label.
 */
package com.fz.louyouhui.ui.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.fz.louyouhui.R;
import com.fz.louyouhui.elements.CommissionRecordData;

import java.util.ArrayList;
import java.util.List;

public class SpreadListAdapter extends BaseAdapter {
	/**
	 * Starts empty, so getCount returns 0 before setData is called; setData replaces it with a
	 * fresh list each time.
	 */
	private List<CommissionRecordData> spreadArr = new ArrayList<CommissionRecordData>();

	private LayoutInflater inflater;

	public SpreadListAdapter(Context context) {
		this.inflater = LayoutInflater.from(context);
	}

	/**
	 * Keeps a copy of the caller's list, so clearList leaves the caller's list (a tab's cache) whole.
	 */
	public void setData(List<CommissionRecordData> spreadArr) {
		this.spreadArr = new ArrayList<CommissionRecordData>(spreadArr);
		notifyDataSetChanged();
	}

	/**
	 * Empties the held copy.
	 */
	public void clearList() {
		if (spreadArr != null && spreadArr.size() > 0) {
			spreadArr.removeAll(spreadArr);
		}
	}

	@Override
	public int getCount() {
		return spreadArr.size();
	}

	@Override
	public Object getItem(int position) {
		return spreadArr.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The id is only the position, so it changes when the list is replaced and does not
		// identify a record.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;

		// A row is inflated only when there is none to recycle; its looked-up views are kept in
		// the tag so that reuse skips findViewById.
		if (convertView == null) {
			holder = new ViewHolder();

			convertView = inflater.inflate(R.layout.item_spread_list, null);
			holder.itemLayout = convertView
					.findViewById(R.id.item_spread_layout);
			holder.itemDate = (TextView) convertView
					.findViewById(R.id.item_spread_date);
			holder.itemChannel = (TextView) convertView
					.findViewById(R.id.item_spread_channel);
			holder.itemMoney = (TextView) convertView
					.findViewById(R.id.item_spread_money);
			holder.itemState = (TextView) convertView
					.findViewById(R.id.item_spread_state);
			holder.itemAction = (TextView) convertView
					.findViewById(R.id.item_spread_action);

			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		CommissionRecordData spreadEl = spreadArr.get(position);

		// The parity of the position picks the stripe: position 0 is white, 1 is list_line, 2 is
		// white again.
		if (position % 2 == 0) {
			holder.itemLayout.setBackgroundResource(R.color.white);
		} else {
			holder.itemLayout.setBackgroundResource(R.color.list_line);
		}

		holder.itemDate.setText(spreadEl.getCreate_time());
		holder.itemChannel.setText(spreadEl.getRefere_from());
		holder.itemMoney.setText("￥" + spreadEl.getMoney());

		String state = spreadEl.getSettle_state();

		// Settle state "1" shows the settled label and "0" the unsettled label; any other value
		// sets no text here.
		if ("1".equals(state)) {
			holder.itemState.setText("已结算");
		} else if ("0".equals(state)) {
			holder.itemState.setText("未结算");
		}

		holder.itemAction.setText("订单明细");

		return convertView;
	}

	class ViewHolder {
		public View itemLayout;
		public TextView itemDate;
		public TextView itemChannel;
		public TextView itemMoney;
		public TextView itemState;
		public TextView itemAction;
	}
}
