/*
 * Shows MyOrderElement orders, one row per order with supplier name, order number, creation time,
 * amount spent, commission and a state label. The list can be replaced with setMyOrderArr,
 * extended with addItems or emptied with clear, and each of these calls notifyDataSetChanged so
 * the view redraws. getView reuses rows through a ViewHolder kept in the view's tag and rebinds
 * every field on each call.
 */
package com.fz.louyouhui.ui3.adapter3;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.fz.louyouhui.R;
import com.fz.louyouhui.elements.elements3.MyOrderElement;

import java.util.ArrayList;

public class MyOrderAdapter extends BaseAdapter {
	
	private android.content.Context mContext;
	private OnClickListener listen;
	private LayoutInflater inflater;
	
	private ArrayList<MyOrderElement> myOrderArr = new ArrayList<>();
	
	public MyOrderAdapter(Context context){
		inflater = LayoutInflater.from(context);
		mContext = context;
	}
	
	/**
	 * Stores the caller's list by reference, so later addItems and clear calls change that same
	 * list object.
	 */
	public void setMyOrderArr(ArrayList<MyOrderElement> orderArr) {
		myOrderArr = orderArr;
		notifyDataSetChanged();
	}

	/**
	 * Appends after the current items in the given order, so existing positions stay the same; a
	 * null argument throws.
	 */
	public void addItems(ArrayList<MyOrderElement> arr){
        for(MyOrderElement c : arr){
        	myOrderArr.add(c);
        }
        notifyDataSetChanged();
    }
	
	public void clear(){
		myOrderArr.clear();
		notifyDataSetChanged();
	}
	@Override
	public int getCount() {
		return myOrderArr.size();
	}

	@Override
	public Object getItem(int position) {
		return myOrderArr.get(position);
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
			convertView = inflater.inflate(
					R.layout.item3_my_order, null);
			holder.tvName = (TextView) convertView.findViewById(R.id.text3_goods_name);
			holder.tvOrderId = (TextView) convertView.findViewById(R.id.text3_order_id);
			holder.tvDate = (TextView) convertView.findViewById(R.id.text3_date);
			holder.tvConsume= (TextView) convertView.findViewById(R.id.text3_consume);
			holder.tvCommission= (TextView) convertView.findViewById(R.id.text3_commission);
			holder.tvState= (TextView) convertView.findViewById(R.id.text3_state);
			
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// Every text view is rewritten on each call because a reused row still holds the previous
		// order's values.
		MyOrderElement myOrderEl = myOrderArr.get(position);
		holder.tvName.setText(myOrderEl.getSupplier_name());
		holder.tvOrderId.setText("订单号："+myOrderEl.getDetail_id());
		holder.tvDate.setText(myOrderEl.getCreate_time());
		// The amount is joined as a string; for example an order_money of 100 shows as 消费：100元.
		holder.tvConsume.setText("消费："+  myOrderEl.getOrder_money()+"元");
		// A literal plus sign precedes the amount; for example a commission of 12.5 shows as
		// 佣金：+12.5.
		holder.tvCommission.setText("佣金：+"+myOrderEl.getCommission_money());

		// States 1 and 2 set VISIBLE again because a reused row may have been hidden for state 0;
		// a row last bound to state 0 is GONE and would stay hidden without that call.
		if (myOrderEl.getState().equals("0")) {//0 不显示  1待结算，2 已退款
			holder.tvState.setVisibility(View.GONE);
		}else if (myOrderEl.getState().equals("1")) {
			holder.tvState.setVisibility(View.VISIBLE);
			holder.tvState.setTextColor(Color.RED);
			holder.tvState.setText("待结算");
		}else if (myOrderEl.getState().equals("2")) {
			holder.tvState.setVisibility(View.VISIBLE);
			holder.tvState.setTextColor(Color.RED);
			holder.tvState.setText("已退款");
		}
		
		return convertView;
	}
	
	public  class ViewHolder {
		public TextView tvName;
		public TextView tvOrderId;
		public TextView tvDate;
		public TextView tvConsume;
		public TextView tvCommission;
		public TextView tvState;
	}
	
}
