/*
 * Lists MyTeamElement members with a round avatar, real name and role name, plus an edit icon on
 * the rows the current user may change. Whether the icon shows depends on a global flag read from
 * LyhApplication at bind time and on whether the row's role is 楼主. One OnClickListener from the
 * constructor is shared by every row's edit icon. The icon's tag carries the member it was last
 * bound to, so the listener can tell which row was tapped.
 */
package com.fz.louyouhui.ui3.adapter3;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.fz.louyouhui.R;
import com.fz.louyouhui.client.LyhApplication;
import com.fz.louyouhui.elements.elements3.MyTeamElement;
import com.fz.louyouhui.utils.ImageUtils;

import java.util.ArrayList;

public class MyTeamAdapter extends BaseAdapter {

	private android.content.Context mContext;
	private OnClickListener listen;
	private LayoutInflater inflater;
	private ArrayList<MyTeamElement> myTeamArr = new ArrayList<>();

	public MyTeamAdapter(Context context, OnClickListener listen) {
		inflater = LayoutInflater.from(context);
		mContext = context;
		this.listen = listen;
	}

	public void setMyTeamArr(ArrayList<MyTeamElement> myTeamArr) {
		this.myTeamArr = myTeamArr;
		notifyDataSetChanged();
	}

	/**
	 * Removes the first element equal to c; if none matches, the list is unchanged but the view is
	 * still told to redraw.
	 */
	public void remove(MyTeamElement c){
		myTeamArr.remove(c);
		notifyDataSetChanged();
	}
	
	@Override
	public int getCount() {
		return myTeamArr.size();
	}

	@Override
	public Object getItem(int position) {
		return myTeamArr.get(position);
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
			convertView = inflater.inflate(R.layout.item3_my_team, null);
			holder.imgUser = (ImageView) convertView
					.findViewById(R.id.item3_img_user);
			holder.tvName = (TextView) convertView
					.findViewById(R.id.item3_text_name);
			holder.tvDuty = (TextView) convertView
					.findViewById(R.id.item3_text_duty);
			holder.imgEdit = (ImageView) convertView
					.findViewById(R.id.item3_img_edit);
			// The listener is attached only once, when the row is created; the member it acts on
			// comes from the tag set on each bind.
			holder.imgEdit.setOnClickListener(listen);

			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		MyTeamElement myTeamEl = myTeamArr.get(position);
		ImageUtils.loadCicleImage(holder.imgUser, myTeamEl.getUser_picture(),
				R.mipmap.ic_head_default);
		holder.tvName.setText(myTeamEl.getUser_real_name());
		holder.tvDuty.setText(myTeamEl.getMember_name());
		// Each hiding branch matters because a reused row may still show the icon from a previous
		// member.
		if (LyhApplication.getInstance().isIsLouZhu()) {
			if (myTeamEl.getMember_name().equals("楼主")) {
				holder.imgEdit.setVisibility(View.GONE);
			} else {// 楼主可编辑其他成员
				holder.imgEdit.setVisibility(View.VISIBLE);
				// The tag is refreshed only when the icon is visible; a GONE icon may keep an
				// older member but cannot receive clicks.
				holder.imgEdit.setTag(myTeamEl);
			}
		} else {
			holder.imgEdit.setVisibility(View.GONE);
		}
		return convertView;
	}

	public class ViewHolder {
		public ImageView imgUser;
		public TextView tvName;
		public TextView tvDuty;
		public ImageView imgEdit;
	}

}
