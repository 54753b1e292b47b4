/*
 * Lists payment accounts as item2_pay_type rows, each with a type icon, two texts and a check
 * mark. ka_numble holds the position of the chosen row; that row shows ic_check_pay and every
 * other row shows ic_nocheck_pay. Rows with cate_id "1" are drawn as Alipay accounts and all
 * others as bank cards. A row without cate_name is left blank apart from its check mark.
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
import com.fz.louyouhui.elements.elements2.BankElement;

import java.util.ArrayList;

public class PayTypeAdapter extends BaseAdapter {

	private ArrayList<BankElement> bankArr = new ArrayList<BankElement>();
	/**
	 * Position of the checked row; a value outside 0 to count-1, such as -1, leaves every row
	 * unchecked.
	 */
	private int ka_numble;
	private LayoutInflater inflater;
	private Context mContext;

	public PayTypeAdapter(Context context, int ka_numble) {
		this.ka_numble = ka_numble;
		this.inflater = LayoutInflater.from(context);
		this.mContext = context;
	}

	public void setBankArr(ArrayList<BankElement> bankArr) {
		this.bankArr = bankArr;
		PayTypeAdapter.this.notifyDataSetChanged();
	}

	/**
	 * Does not call notifyDataSetChanged, so the new mark appears only when rows are next bound,
	 * e.g. after a notify or setBankArr.
	 */
	public void setKa_numble(int ka_numble) {
		this.ka_numble = ka_numble;
	}

	@Override
	public int getCount() {
		return bankArr.size();
	}

	@Override
	public Object getItem(int position) {
		return bankArr.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = inflater.inflate(R.layout.item2_pay_type, null);
			holder.imgType = (ImageView) convertView
					.findViewById(R.id.item_img_type);
			holder.bankType = (TextView) convertView
					.findViewById(R.id.item_text_type);
			holder.bankName = (TextView) convertView
					.findViewById(R.id.item_text_name);
			holder.imgIsCheck = (ImageView) convertView
					.findViewById(R.id.item_img_ischeck);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		BankElement bankEl = bankArr.get(position);
		// With ka_numble 2 the third row gets the checked icon and the rest the unchecked one.
		// This step runs before the early return below, so blank rows still show their mark.
		if (position == ka_numble) {
			holder.imgIsCheck.setImageResource(R.mipmap.ic_check_pay);
		} else {
			holder.imgIsCheck.setImageResource(R.mipmap.ic_nocheck_pay);
		}
		if (bankEl.getCate_id().equals("1")) {
			// 支付宝
			holder.imgType.setImageResource(R.mipmap.ic_alipay);
			holder.bankType.setText(bankEl.getBank_name());
			// The bank name is followed by the user in parentheses, so name "A" and user "B" give
			// "A(B)".
			holder.bankName.setText(bankEl.getBank_name() + "("
					+ bankEl.getBank_user() + ")");
		} else {
			String bankName = bankEl.getCate_name();
			// A row without cate_name, which the screen skips as an account, shows no type icon
			// or texts.
			if (bankName == null || "".equals(bankName)) {
				// All three are cleared because a recycled view may still hold another account's
				// icon and texts.
				holder.imgType.setImageDrawable(null);
				holder.bankType.setText("");
				holder.bankName.setText("");
				return convertView;
			}
			holder.imgType.setImageResource(R.mipmap.ic_pay_purse);
			holder.bankType.setText("银行卡");
			holder.bankName.setText(bankName);
		}
		return convertView;
	}

	public class ViewHolder {
		ImageView imgType;
		TextView bankType;
		TextView bankName;
		ImageView imgIsCheck;
	}
}
