/*
 * Renders orders as item2_order rows, giving orders in state "2" the awaiting-receipt label and
 * the "确认收货" action text. setOrderArr swaps the list, and addItem and addItems append to it, each
 * followed by notifyDataSetChanged so the list view rebinds. One listener supplied at construction
 * is set on each row's action text. On every bind that view's tag is given the row's OrderElement,
 * from which the listener can learn the order to confirm.
 */
package com.fz.louyouhui.ui2.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.fz.louyouhui.R;
import com.fz.louyouhui.elements.elements2.OrderElement;
import com.fz.louyouhui.utils.ImageUtils;

import java.util.ArrayList;

public class NoReceiveAdapter extends BaseAdapter {
	
	/**
	 * An empty list keeps getCount at 0 until orders arrive. setOrderArr keeps the passed list by
	 * reference, so addItem writes into it.
	 */
	private ArrayList<OrderElement> orderArr = new ArrayList<OrderElement>();
	
	private LayoutInflater inflater; 
	private OnClickListener listen;
	private Context mContext;
	
	public NoReceiveAdapter(Context context,OnClickListener listen){
		this.inflater = LayoutInflater.from(context);
		this.mContext = context;
		this.listen = listen;
	}
	
	public void setOrderArr(ArrayList<OrderElement> orderArr){
		this.orderArr = orderArr;
		NoReceiveAdapter.this.notifyDataSetChanged();
	}
	public void addItem(OrderElement el){
		orderArr.add(el);
		NoReceiveAdapter.this.notifyDataSetChanged();
	}
	public void addItems(ArrayList<OrderElement> arr){
		// Adds all given orders before one notifyDataSetChanged; a null argument throws
		// NullPointerException.
		for(OrderElement c : arr){
			orderArr.add(c);
		}
		NoReceiveAdapter.this.notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return orderArr.size();
	}

	@Override
	public Object getItem(int position) {
		return orderArr.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Position doubles as id, so ids shift when items are inserted ahead of a row.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		// Views are found once per inflated row and cached in a holder on the row's tag, which
		// later binds read back.
		if(convertView == null){
			holder = new ViewHolder();
			convertView = inflater.inflate(R.layout.item2_order, null);
			holder.imgShop = (ImageView) convertView.findViewById(R.id.item2_img_shop);
			holder.textName = (TextView) convertView.findViewById(R.id.item2_text_name);
			holder.textStatus = (TextView) convertView.findViewById(R.id.item2_text_status);
			holder.textTime = (TextView) convertView.findViewById(R.id.item2_text_time);
			holder.textNum = (TextView) convertView.findViewById(R.id.item_text_totalnum);
			holder.textPrice = (TextView) convertView.findViewById(R.id.item2_text_price);
			holder.textIsEvalute = (TextView) convertView.findViewById(R.id.item2_text_isevalute);
			// Only newly inflated rows get the listener; recycled ones already carry it.
			holder.textIsEvalute.setOnClickListener(listen);
			convertView.setTag(holder);
		}else{
			holder = (ViewHolder) convertView.getTag();
		}
		OrderElement orderEl = orderArr.get(position);
		ImageUtils.loadImage(holder.imgShop, orderEl.getOrder_image());	
		holder.textName.setText(orderEl.getOrder_title());
		if(orderEl.getState().equals("2")){
			holder.textStatus.setText("待收货");
		}	
		holder.textTime.setText(orderEl.getCreate_time());
		holder.textNum.setText(orderEl.getQuantity());
		// The price is the yuan sign plus origin, for example "￥30" for an origin of 30.
		holder.textPrice.setText("￥" + orderEl.getOrigin());
		if(orderEl.getState().equals("2")){
			holder.textIsEvalute.setText("确认收货");
		}
		// Refreshed per bind so a reused row hands the listener its current order, not an earlier
		// one.
		holder.textIsEvalute.setTag(orderEl);
		return convertView;
	}
	
	public class ViewHolder{
		public ImageView imgShop;
		public TextView textName;
		public TextView textStatus;
		public TextView textTime;
		public TextView textNum;
		public TextView textPrice;
		public TextView textIsEvalute;
	}
}
