/*
 * Binds OrderElement records into item2_order rows with image, title, status, time, quantity,
 * price and one action button. The state code "0" to "4" picks both the status label and the
 * action label. The action button shares a listener from the caller and carries the row's
 * OrderElement as its tag, so the listener knows which order was tapped. The list can be replaced,
 * appended to or cleared, and each of these is followed by a refresh.
 */
package com.fz.louyouhui.ui2.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.fz.louyouhui.R;
import com.fz.louyouhui.elements.elements2.OrderElement;
import com.fz.louyouhui.utils.ImageUtils;

import java.util.ArrayList;

public class AllOrderAdapter extends BaseAdapter {
	private LayoutInflater inflater;
	private Context mContext;
	private ArrayList<OrderElement> orderArr = new ArrayList<OrderElement>();
	private View.OnClickListener listen;
	public AllOrderAdapter( Context context, View.OnClickListener listener ){
		inflater = LayoutInflater.from(context);
		mContext = context;
		listen = listener;
	}
	
	/**
	 * The list is kept by reference, so addItems and clear later change the caller's own list
	 * object.
	 */
	public void setOrderArr(ArrayList<OrderElement> orderArr) {
		this.orderArr = orderArr;
		notifyDataSetChanged();
	}
	
	/**
	 * Items are appended in order, with a single refresh after the loop rather than one per item.
	 */
	public void addItems( ArrayList<OrderElement> arr ) {
		for (OrderElement c : arr) {
			orderArr.add(c);
		}
		notifyDataSetChanged();
	}

	/**
	 * Empties the current list in place, so a list passed to setOrderArr is emptied for the caller
	 * too.
	 */
	public void clear() {
		orderArr.clear();
		notifyDataSetChanged();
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
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		final ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = inflater.inflate(R.layout.item2_order, null);
			holder.imgShop = ( ImageView ) convertView.findViewById(R.id.item_img_shop);
			holder.textName = ( TextView ) convertView.findViewById(R.id.item2_text_name);
			holder.textStatus = ( TextView ) convertView.findViewById(R.id.item2_text_status);
			holder.textTime = ( TextView ) convertView.findViewById(R.id.item2_text_time);
			holder.textNum = ( TextView ) convertView.findViewById(R.id.item_text_totalnum);
			holder.textPrice = ( TextView ) convertView.findViewById(R.id.item2_text_price);
			holder.textIsEvalute = ( TextView ) convertView.findViewById(R.id.item2_text_isevalute);
			// The listener is attached once per inflated row; the tag set on each bind supplies
			// the current order.
			holder.textIsEvalute.setOnClickListener(listen);
			convertView.setTag(holder);
		} else {
			holder = ( ViewHolder ) convertView.getTag();
		}
		OrderElement orderEl = orderArr.get(position);
		ImageUtils.loadImage(holder.imgShop, orderEl.getOrder_image());
		holder.textName.setText(orderEl.getOrder_title());
		// State codes map as follows: 0 is awaiting payment, 1 awaiting shipment, 2 awaiting
		// receipt, 3 awaiting review and 4 completed. Any other code leaves the status label of
		// the recycled row unchanged.
		if (orderEl.getState().equals("0")) {
			holder.textStatus.setText("待支付");
		} else if (orderEl.getState().equals("1")) {
			holder.textStatus.setText("待发货");
		} else if (orderEl.getState().equals("2")) {
			holder.textStatus.setText("待收货");
		} else if (orderEl.getState().equals("3")) {
			holder.textStatus.setText("待评价");
		} else if (orderEl.getState().equals("4")) {
			holder.textStatus.setText("已完成");
		}
		holder.textTime.setText(orderEl.getCreate_time());
		holder.textNum.setText(orderEl.getQuantity());
		holder.textPrice.setText("￥" + orderEl.getOrigin());
		
		// The action labels follow the same codes: pay, view order, confirm receipt, review, view
		// order. States 1 and 4 share the same label, so only the tagged element's state tells
		// them apart.
		if (orderEl.getState().equals("0")) {
			holder.textIsEvalute.setText("去支付");
		} else if (orderEl.getState().equals("1")) {
			holder.textIsEvalute.setText("查看订单");
		} else if (orderEl.getState().equals("2")) {
			holder.textIsEvalute.setText("确认收货");
		} else if (orderEl.getState().equals("3")) {
			holder.textIsEvalute.setText("去评价");
		} else if (orderEl.getState().equals("4")) {
			holder.textIsEvalute.setText("查看订单");
		}
		
		// Reset on every bind so a recycled button never carries the order from an earlier
		// position.
		holder.textIsEvalute.setTag(orderEl);
		return convertView;
	}
	
	public class ViewHolder {
		public ImageView imgShop;
		public TextView textName, textStatus, textTime, textNum, textPrice, textIsEvalute;
	}
}
