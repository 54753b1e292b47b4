/*
 * Binds AddressElement records into item2_address rows that show name, phone and address, with a
 * radio button for the default flag and text buttons for edit and delete. One click listener from
 * the caller is shared by all three controls. Each control is tagged with its row's
 * AddressElement, so the listener can tell which address was tapped. setAddressArr replaces the
 * list and refreshes the view.
 */
package com.fz.louyouhui.ui2.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RadioButton;
import android.widget.TextView;

import com.fz.louyouhui.R;
import com.fz.louyouhui.elements.elements2.AddressElement;

import java.util.ArrayList;

public class AddressAdapter extends BaseAdapter {
	private LayoutInflater inflater;
	private Context mContext;
	private ArrayList<AddressElement> addressArr = new ArrayList<AddressElement>();
	
	private View.OnClickListener listeners;
	
	public AddressAdapter( Context context, View.OnClickListener listen ){
		inflater = LayoutInflater.from(context);
		mContext = context;
		this.listeners = listen;
	}
	/**
	 * The caller's list is kept by reference and must be non-null, because getCount calls size on
	 * it.
	 */
	public void setAddressArr(ArrayList<AddressElement> addressArr) {
		this.addressArr = addressArr;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return addressArr.size();
	}

	@Override
	public Object getItem(int position) {
		return addressArr.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		final ViewHolder holder;
		// Listeners are attached only when a row is first inflated, and recycled rows keep them.
		// Per-row data reaches the listener through the tags set further down.
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = inflater.inflate(R.layout.item2_address, null);
			holder.tvName = ( TextView ) convertView.findViewById(R.id.item2_name);
			holder.tvPhone = ( TextView ) convertView.findViewById(R.id.item2_phone);
			holder.tvAddress = ( TextView ) convertView.findViewById(R.id.item2_address);
			
			holder.isChecked = ( RadioButton ) convertView.findViewById(R.id.item2_is_default);//是否默认地址
			holder.isChecked.setOnClickListener(listeners);
			holder.tvEdit = ( TextView ) convertView.findViewById(R.id.item2_edit);//编辑
			holder.tvEdit.setOnClickListener(listeners);
			holder.tvDelete = ( TextView ) convertView.findViewById(R.id.item2_delete);//删除
			holder.tvDelete.setOnClickListener(listeners);
			convertView.setTag(holder);
		} else {
			holder = ( ViewHolder ) convertView.getTag();
		}

		AddressElement addressEl = addressArr.get(position);
		holder.tvName.setText(addressEl.getName());
		holder.tvPhone.setText(addressEl.getMobile());
		holder.tvAddress.setText(addressEl.getAddress());
		// A flag other than "N" or "Y" leaves the radio button in whatever state the recycled row
		// last had.
		if (addressEl.getIs_default().equals("N")) {
			holder.isChecked.setChecked(false);
		} else if (addressEl.getIs_default().equals("Y")) {
			holder.isChecked.setChecked(true);
		}
		// Tags are reset on every bind, because a recycled view would otherwise still point at the
		// element from its previous position.
		holder.isChecked.setTag(addressEl);
		holder.tvEdit.setTag(addressEl);
		holder.tvDelete.setTag(addressEl);
		return convertView;
	}

	public class ViewHolder {
		public TextView tvName, tvPhone, tvAddress;
		public RadioButton isChecked;
		public TextView tvDelete, tvEdit;
	}
}
