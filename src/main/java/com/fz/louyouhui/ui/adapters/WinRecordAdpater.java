/*
 * Binds prize-win records to a list view, reusing recycled row views through a ViewHolder stored
 * as each row's tag. setLyWinRecordArr keeps the caller's list itself and refreshes the view. One
 * click listener, given at construction, is attached to each row's claim button when the row is
 * inflated. Each binding tags that button with the row's record so the listener can tell which
 * record was clicked. The game type, the claim state and the user name decide the labels and
 * whether the claim button shows.
 */
package com.fz.louyouhui.ui.adapters;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.fz.louyouhui.R;
import com.fz.louyouhui.elements.LyWinRecord;
import com.fz.louyouhui.utils.ImageUtils;

import java.util.ArrayList;

public class WinRecordAdpater extends BaseAdapter {

	private Context mContext;
	private ArrayList<LyWinRecord> lyWinRecordArr = new ArrayList<LyWinRecord>();

	private LayoutInflater inflater;

	public void setLyWinRecordArr(ArrayList<LyWinRecord> lyWinRecordArr) {
		// The caller's list is kept by reference, not copied, so later changes to it appear after
		// the next notifyDataSetChanged.
		this.lyWinRecordArr = lyWinRecordArr;
		this.notifyDataSetChanged();
	}

	/**
	 * Shared by all rows; the view it receives on a click is the claim button, whose tag holds the
	 * record.
	 */
	private View.OnClickListener listeners;

	public WinRecordAdpater(Context context, View.OnClickListener listen) {
		this.inflater = LayoutInflater.from(context);
		this.mContext = context;
		this.listeners = listen;
	}

	@Override
	public int getCount() {
		return lyWinRecordArr.size();
	}

	@Override
	public Object getItem(int position) {
		return lyWinRecordArr.get(position);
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
			convertView = inflater.inflate(R.layout.list_item_record, null);
			holder.itemRecordImg = (ImageView) convertView
					.findViewById(R.id.win_record_img);
			holder.itemRecordTitle = (TextView) convertView
					.findViewById(R.id.win_record_title);
			holder.itemRecordGame = (TextView) convertView
					.findViewById(R.id.win_record_game);
			holder.itemRecordWin = (TextView) convertView
					.findViewById(R.id.win_record_win);
			holder.itemRecordTime = (TextView) convertView
					.findViewById(R.id.win_record_time);

			holder.itemRecordIs = (TextView) convertView
					.findViewById(R.id.win_record_is);
			// Attached once per inflated row; the record it acts on comes from the tag set at the
			// end of each getView.
			holder.itemRecordIs.setOnClickListener(listeners);
			holder.itemRecordType = (TextView) convertView
					.findViewById(R.id.win_record_type);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		LyWinRecord lyWinRecordEl = lyWinRecordArr.get(position);
		ImageUtils.loadImage(holder.itemRecordImg,  lyWinRecordEl.getWin_proimg());
		holder.itemRecordTitle.setText(lyWinRecordEl.getWin_proname());
		// Game types "1", "2" and "3" map to three game names; other values set no text, and a
		// null game type throws.
		if (lyWinRecordEl.getGame_type().equals("1")) {
			holder.itemRecordGame.setText("幸运大转盘");
		} else if (lyWinRecordEl.getGame_type().equals("2")) {
			holder.itemRecordGame.setText("摇一摇");
		} else if (lyWinRecordEl.getGame_type().equals("3")) {
			holder.itemRecordGame.setText("幸运刮刮卡");
		}
		holder.itemRecordWin.setText(lyWinRecordEl.getWin_name());
		// Keeps the first 16 characters of the win date; a date shorter than that throws
		// StringIndexOutOfBoundsException.
		String date = lyWinRecordEl.getWin_date().substring(0, 16);
		holder.itemRecordTime.setText("中奖时间：" + date);
		// Claim state "0" marks the prize as unclaimed; whether the claim button shows then
		// depends on whether a user name is attached.
		if (lyWinRecordEl.getIs_get().equals("0")) {
			holder.itemRecordType.setText("未兑奖");
			// The claim button is shown only when no user name is attached
			if (TextUtils.isEmpty(lyWinRecordEl.getUser_name())) {
				holder.itemRecordIs.setVisibility(View.VISIBLE);
				holder.itemRecordIs.setEnabled(true);
			} else {
				holder.itemRecordIs.setVisibility(View.GONE);
				holder.itemRecordIs.setEnabled(false);
			}
		}

		// Claim state "1" hides the button and shows the claimed label.
		if (lyWinRecordEl.getIs_get().equals("1")) {
			holder.itemRecordIs.setVisibility(View.GONE);
			holder.itemRecordType.setText("已兑奖");
		}

		// The button is retagged on every bind because a recycled button would otherwise still
		// carry the record of the row it showed before.
		holder.itemRecordIs.setTag(lyWinRecordEl);

		return convertView;
	}

	public class ViewHolder {
		public ImageView itemRecordImg;
		public TextView itemRecordTitle;
		public TextView itemRecordGame;
		public TextView itemRecordWin;
		public TextView itemRecordTime;
		public TextView itemRecordType;
		public TextView itemRecordIs;
	}

}
