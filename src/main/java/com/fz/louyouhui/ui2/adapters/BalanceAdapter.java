/*
 * Binds BalanceElement records into item2_balance rows that show title, signed amount, transaction
 * number, time and an optional state badge. Direction "expense" shows a minus sign in black text.
 * Direction "income" shows a plus sign in the amount's colour from the layout, which is captured
 * when the row is first inflated and kept in the ViewHolder. The list can be replaced or appended
 * to, and each is followed by a refresh.
 */
package com.fz.louyouhui.ui2.adapters;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.fz.louyouhui.R;
import com.fz.louyouhui.elements.elements2.BalanceElement;

import java.util.ArrayList;

public class BalanceAdapter extends BaseAdapter {
	private LayoutInflater inflater;
	private Context mContext;
	private ArrayList<BalanceElement> balanceArr = new ArrayList<BalanceElement>();

	public BalanceAdapter( Context context ){
		inflater = LayoutInflater.from(context);
		mContext = context;
	}

	public void setBalanceArr(ArrayList<BalanceElement> balanceArr) {
		this.balanceArr = balanceArr;
		notifyDataSetChanged();
	}

	/**
	 * Adds to the list given to setBalanceArr, so the caller's list grows too; there is one
	 * refresh after all items are added.
	 */
	public void addItems( ArrayList<BalanceElement> arr ) {
		for (BalanceElement c : arr) {
			balanceArr.add(c);
		}
		notifyDataSetChanged();
	}
	@Override
	public int getCount() {
		return balanceArr.size();
	}

	@Override
	public Object getItem(int position) {
		return balanceArr.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		final ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = inflater.inflate(R.layout.item2_balance, null);
			holder.textType = ( TextView ) convertView.findViewById(R.id.item2_text_type);
			holder.textMoney = ( TextView ) convertView.findViewById(R.id.item2_text_money);
			// Captured before any setTextColor call, so it holds the layout's colours. This lets a
			// recycled row restore an income amount after an earlier expense row painted it black.
			holder.moneyColors = holder.textMoney.getTextColors();
			holder.textOrderId = ( TextView ) convertView.findViewById(R.id.item2_text_orderId);
			holder.textTime = ( TextView ) convertView.findViewById(R.id.item2_text_time);
			holder.textState = ( TextView ) convertView.findViewById(R.id.item2_text_state);
			convertView.setTag(holder);
		} else {
			holder = ( ViewHolder ) convertView.getTag();
		}
		BalanceElement balanceEl = balanceArr.get(position);
		holder.textType.setText(balanceEl.getTitle());
		// Example: money "12.5" with direction "expense" shows "- 12.5元" in black. Any other
		// direction value leaves the text and colour from the recycled row.
		if (balanceEl.getDirection().equals("expense")) {
			holder.textMoney.setTextColor(Color.BLACK);
			holder.textMoney.setText("- " + balanceEl.getMoney() + "元");
		} else if (balanceEl.getDirection().equals("income")) {
			holder.textMoney.setTextColor(holder.moneyColors);
			holder.textMoney.setText("+ " + balanceEl.getMoney() + "元");
		}
		holder.textOrderId.setText("交易号：" + balanceEl.getDetail_id());
		holder.textTime.setText(balanceEl.getCreate_time());
		
		// State "0" hides the badge; "1" shows pending settlement and "2" shows refunded, both in
		// red. Visibility is set in each branch because rows are recycled, and any other code
		// keeps the previous row's badge.
		if (balanceEl.getState().equals("0")) {
			holder.textState.setVisibility(View.GONE);
		} else if (balanceEl.getState().equals("1")) {
			holder.textState.setVisibility(View.VISIBLE);
			holder.textState.setTextColor(Color.RED);
			holder.textState.setText("待结算");
		} else if (balanceEl.getState().equals("2")) {
			holder.textState.setVisibility(View.VISIBLE);
			holder.textState.setTextColor(Color.RED);
			holder.textState.setText("已退款");
		}
		
		return convertView;
	}
	
	public class ViewHolder {
		public TextView textType, textMoney, textOrderId, textTime, textState;
		/**
		 * Holds the amount view's original colours, used to undo the black set for expense rows.
		 */
		public ColorStateList moneyColors;
	}
}
