/*
 * Shows one text row per BankTypeElement, with its category name from getCate_name, using the
 * item2_bank_type layout. setBankTypeArr swaps in a new list by reference and refreshes.
 */
package com.fz.louyouhui.ui2.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.fz.louyouhui.R;
import com.fz.louyouhui.elements.elements2.BankTypeElement;

import java.util.ArrayList;

public class BankTypeAdapter extends BaseAdapter {
	private LayoutInflater inflater;
	private Context mContext;
	private ArrayList<BankTypeElement> bankTypeArr = new ArrayList<BankTypeElement>();

	public BankTypeAdapter( Context context ){
		inflater = LayoutInflater.from(context);
		mContext = context;
	}

	/**
	 * The list must be non-null, since getCount calls size on it. The initial empty list shows
	 * zero rows until this is called.
	 */
	public void setBankTypeArr(ArrayList<BankTypeElement> bankTypeArr) {
		this.bankTypeArr = bankTypeArr;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return bankTypeArr.size();
	}

	@Override
	public Object getItem(int position) {
		return bankTypeArr.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		final ViewHolder holder;
		// A new row is inflated only when no recycled row is offered; the ViewHolder stored as the
		// tag skips the findViewById lookups on reuse.
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = inflater.inflate(R.layout.item2_bank_type, null);
			holder.bankName = ( TextView ) convertView.findViewById(R.id.text2_bank_name);
			convertView.setTag(holder);
		} else {
			holder = ( ViewHolder ) convertView.getTag();
		}

		BankTypeElement bankTypeEl = bankTypeArr.get(position);
		holder.bankName.setText(bankTypeEl.getCate_name());

		return convertView;
	}

	public class ViewHolder {
		public TextView bankName;
	}
}
