/*
 * Binds contact rows showing avatar, nickname, phone and an action button. The button's label and
 * clickability depend on whether the contact's user id is in a comma-separated id list, read once
 * from shared preferences in the constructor. All buttons share the one click listener passed in.
 * Each button carries its row's user id as its tag, so that listener can tell which contact was
 * tapped. Because the id list is read only at construction, later preference changes are not seen
 * until a new adapter is built.
 */
package com.fz.louyouhui.ui4.adapter;

import android.content.Context;
import android.content.SharedPreferences;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.fz.louyouhui.R;
import com.fz.louyouhui.ui4.elements.ContactsListData;
import com.fz.louyouhui.utils.ImageUtils;

import java.util.ArrayList;
import java.util.List;

public class ContactsListAdapter extends BaseAdapter {
	private LayoutInflater inflater;
	private Context mContext;
	private List<ContactsListData> list = new ArrayList<ContactsListData>();
	private SharedPreferences pePreferences;
	private View.OnClickListener listen;
	/**
	 * Ids from the isFriend preference; stays null when that value is empty or a single character.
	 */
	private String friend[] = null;

	public ContactsListAdapter(Context context, View.OnClickListener listenn) {
		inflater = LayoutInflater.from(context);
		mContext = context;
		this.listen = listenn;
		pePreferences = mContext.getSharedPreferences("com.yjl.louyouhui",
				Context.MODE_PRIVATE);

		String isFriend = pePreferences.getString("isFriend", "");
		// A value of length zero or one leaves friend null, so every row shows the default label.
		if (isFriend.length() > 1) {
			friend = isFriend.split(",");
		}

	}

	public void setContactsListArr(List<ContactsListData> arr) {
		this.list = arr;
		this.notifyDataSetChanged();
	}

	public void addItems(ContactsListData c) {
		this.list.add(c);
		this.notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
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
			convertView = inflater.inflate(R.layout.item4_contacts_list, null);

			holder.rl_all = convertView.findViewById(R.id.rl_all);
			holder.itemNLIcon = (ImageView) convertView
					.findViewById(R.id.item4_img4_icon);
			holder.itemNLName = (TextView) convertView
					.findViewById(R.id.item4_text4_name);
			holder.itemNLEnter = (TextView) convertView
					.findViewById(R.id.item4_text4_enter);
			// The listener is set only when the row is inflated; recycled rows keep it.
			holder.itemNLEnter.setOnClickListener(listen);
			holder.itemNLExpan = (TextView) convertView
					.findViewById(R.id.item4_text4_expan);

			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		ContactsListData contactsListData = list.get(position);

		holder.itemNLExpan.setText(contactsListData.getUser_phone());
		ImageUtils.loadCicleImage(holder.itemNLIcon,
				contactsListData.getUser_picture());
		holder.itemNLName.setText(contactsListData.getUser_nickname());
		// Label and clickability are reset on every bind because a recycled row may still hold the
		// state of a previous contact.
		holder.itemNLEnter.setText("加为楼友");
		holder.itemNLEnter.setClickable(true);
		if (friend != null) {
			// The loop does not stop at a match; a duplicate id just sets the same state again.
			for (int i = 0; i < friend.length; i++) {
				if (contactsListData.getUser_id().equals(friend[i])) {
					holder.itemNLEnter.setText("已发验证");
					holder.itemNLEnter.setClickable(false);
				}
			}
		}
		// The tag is refreshed on each bind so the shared listener reads the id of the row now
		// shown, not of the row this view was first inflated for.
		holder.itemNLEnter.setTag(contactsListData.getUser_id());
		return convertView;
	}

	public class ViewHolder {
		public View rl_all;
		public ImageView itemNLIcon;
		public TextView itemNLName;
		public TextView itemNLEnter;
		public TextView itemNLExpan;
	}
}
