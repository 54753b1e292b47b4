/*
 * Lists the activities a user has published, with image, title, a formatted start time, a review
 * status with icon and colour, and an action button. getView always shows the unpublished layout
 * and hides the published and isShow layouts. It sets the button's text, background and enabled
 * state from the will-start flag, and its visibility from the review status. The constructor's
 * listener is shared by every row's button; each bind tags the button with its ActElement so the
 * listener can tell the rows apart. formatDate turns the start date string into month-day
 * hour:minute text through DateUtil.
 */
package com.fz.louyouhui.ui.adapters;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.fz.louyouhui.R;
import com.fz.louyouhui.elements.ActElement;
import com.fz.louyouhui.utils.DateUtil;
import com.fz.louyouhui.utils.ImageUtils;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class PublishActAdpater extends BaseAdapter {
	private String date;
	private LayoutInflater inflater;
	private List<ActElement> actArr = new ArrayList<>();
	public View.OnClickListener listens;
	private Context mContext;

	public PublishActAdpater(Context context, View.OnClickListener listens) {
		this.inflater = LayoutInflater.from(context);
		this.mContext = context;
		this.listens = listens;
	}

	public void setActArr(List<ActElement> arr) {
		// The caller's list is kept by reference, so clear empties that same list.
		this.actArr = arr;
		notifyDataSetChanged();
	}

	public void clear() {
		this.actArr.clear();
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return actArr.size();
	}

	@Override
	public Object getItem(int position) {
		return actArr.get(position);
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
			convertView = inflater.inflate(R.layout.list_item_cact, null);

			holder.itemCActImage = (ImageView) convertView.findViewById(R.id.item_cact_img);
			holder.itemCActTitle = (TextView) convertView.findViewById(R.id.item_cact_title);

			// 未发布布局
			holder.itemCAUnpublish = convertView.findViewById(R.id.item_layout_unpublish);
			holder.itemCActPTime = (TextView) convertView.findViewById(R.id.item_cact_ptime);
			holder.itemCActStatus = (TextView) convertView.findViewById(R.id.item_cact_status);
			holder.itemCActBtn = (Button) convertView.findViewById(R.id.item_cact_btn);
			holder.itemCActBtn.setOnClickListener(listens);
			// The button's inflated background is saved once. A row recycled from the gray,
			// disabled state can then get it back when the button becomes editable again.
			holder.itemCActBtnBg = holder.itemCActBtn.getBackground();

			// 已发布布局
			holder.itemCAPublish = convertView.findViewById(R.id.item_layout_publish);
			holder.itemCATime = (TextView) convertView.findViewById(R.id.item_cact_time);
			holder.itemCAAddr = (TextView) convertView.findViewById(R.id.item_cact_addr);
			holder.itemCAANum = (TextView) convertView.findViewById(R.id.item_cact_anum);
			holder.itemCAOver = (TextView) convertView.findViewById(R.id.item_cact_over);
			holder.itemCAFee = (TextView) convertView.findViewById(R.id.item_cact_free);

			holder.itemIsShow = convertView.findViewById(R.id.item_layout_isShow);

			holder.itemIsPay = (TextView) convertView.findViewById(R.id.item_cact_ispay);

			holder.itemIsApply = (TextView) convertView.findViewById(R.id.item_cact_isapply);

			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		final ActElement actEl = actArr.get(position);

		// Both layouts are set on every bind because a recycled row may carry either visibility.
		holder.itemCAUnpublish.setVisibility(View.VISIBLE);
		holder.itemCAPublish.setVisibility(View.GONE);

		ImageUtils.loadImage(holder.itemCActImage, actEl.getActImage());
		holder.itemCActTitle.setText(actEl.getActTitle());


		// formatDate always returns exactly 11 characters, "MM-dd HH:mm", since each field is
		// padded to two digits. The substring below therefore keeps all of it.
		String str = formatDate(actEl.getActStartDate());

		String startdate = str.substring(0, 11);

		holder.itemCActPTime.setText("发布时间：" + startdate);

		// Only the string "1" makes the button show 修改 with its saved background and become
		// enabled. Any other value, null included, shows 已结束 on a gray, disabled button.
		if ("1".equals(actEl.getActIsWillStart())) {
			holder.itemCActBtn.setText("修改");
			holder.itemCActBtn.setBackgroundDrawable(holder.itemCActBtnBg);
			holder.itemCActBtn.setEnabled(true);
		} else {
			holder.itemCActBtn.setText("已结束");
			holder.itemCActBtn.setBackgroundResource(R.drawable.alter_btn_gray);
			holder.itemCActBtn.setEnabled(false);
		}

		//判断后台是否审核通过  1未审核  2 已通过 3已拒绝;
		if(actEl.getActStatus().equals("1")){
			holder.itemCActStatus.setText("审核中");
			Drawable drawable = mContext.getResources().getDrawable(R.mipmap.ic_pass);
			// setCompoundDrawables draws with the drawable's own bounds, so these are set to its
			// minimum size first; without bounds the icon would not be drawn.
			drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
			holder.itemCActStatus.setCompoundDrawables(drawable, null, null, null);
			holder.itemCActStatus.setTextColor(mContext.getResources().getColor(R.color.blue));
			// INVISIBLE hides the button but keeps its space in the row. Statuses 2 and 3 set it
			// back to VISIBLE, which a row recycled from status 1 needs.
			holder.itemCActBtn.setVisibility(View.INVISIBLE);
		}

		if(actEl.getActStatus().equals("2")){
			holder.itemCActStatus.setText("审核通过");
			Drawable drawable = mContext.getResources().getDrawable(R.mipmap.icon_tongguo);
			drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
			holder.itemCActStatus.setCompoundDrawables(drawable, null, null, null);
			holder.itemCActStatus.setTextColor(mContext.getResources().getColor(R.color.main_green));
			holder.itemCActBtn.setVisibility(View.VISIBLE);
		}

		if(actEl.getActStatus().equals("3")){
			holder.itemCActStatus.setText("审核不通过");
			Drawable drawable = mContext.getResources().getDrawable(R.mipmap.ic_no);
			drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
			holder.itemCActStatus.setCompoundDrawables(drawable, null, null, null);
			holder.itemCActStatus.setTextColor(mContext.getResources().getColor(R.color.red));
			holder.itemCActBtn.setVisibility(View.VISIBLE);
		}

		// The shared listener reads this tag to know which activity's button was pressed.
		holder.itemCActBtn.setTag(actEl);

		// 隐藏 itemIsShow 布局
		holder.itemIsShow.setVisibility(View.GONE);

		return convertView;
	}

	// 时间格式化处理
	private String formatDate(String source) {
		String date = "";
		// Only the month, day, hour and minute of the parsed Calendar are used; the year and
		// seconds are dropped.
		Calendar can = DateUtil.strToCalendar(source);
		// Calendar.MONTH counts from 0, hence the +1: month index 2 becomes 3, which %02d pads to
		// "03". A minute value of 5 likewise becomes "05".
		String month = String.format("%02d", can.get(Calendar.MONTH) + 1);
		String day = String.format("%02d", can.get(Calendar.DATE));
		String hour = String.format("%02d", can.get(Calendar.HOUR_OF_DAY));
		String min = String.format("%02d", can.get(Calendar.MINUTE));
		date += month + "-" + day + " " + hour + ":" + min;

		return date;
	}

	class ViewHolder {
		// 通用
		public ImageView itemCActImage;
		public TextView itemCActTitle;

		// 未发布
		public View itemCAUnpublish;
		public TextView itemCActPTime, itemCActStatus;
		public Button itemCActBtn;
		/**
		 * Captured when the row is inflated and put back whenever the button is re-enabled.
		 */
		public Drawable itemCActBtnBg;

		// 已发布
		public View itemCAPublish;
		public TextView itemCATime, itemCAAddr,
				itemCAANum, itemCAOver, itemCAFee;

		public View itemIsShow;
		public TextView itemIsPay;//是否付费
		public TextView itemIsApply;//是否报名
	}
}
