/*
 * Drives a list view of comments, each row showing the author's round avatar, nickname, formatted
 * date and the comment body. setCommentArr replaces the list and add appends a single comment, and
 * both call notifyDataSetChanged. getView inflates list_item_comment only when no row can be
 * recycled, caches the child views in a ViewHolder tag and rebinds them from the comment at that
 * position.
 */
package com.fz.louyouhui.ui2.adapters;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.fz.louyouhui.R;
import com.fz.louyouhui.client.LyhApplication;
import com.fz.louyouhui.elements.elements2.CommentElement;
import com.fz.louyouhui.ui.view.BlogTextView;
import com.fz.louyouhui.utils.ImageUtils;
import com.fz.louyouhui.utils.TimeUtlis;

import java.util.ArrayList;

public class CommentShopAdapter extends BaseAdapter {

	// 用LayoutInfalter来加载listview每一条的view
	private LayoutInflater inflater;
	private Context mContext;

	/**
	 * Starts empty so getCount is 0 before data is set; setCommentArr keeps the caller's list, not
	 * a copy.
	 */
	private ArrayList<CommentElement> commentArr = new ArrayList<CommentElement>();

	public CommentShopAdapter(Context context) {
		this.inflater = LayoutInflater.from(context);
		mContext = context;
	}

	public void setCommentArr(ArrayList<CommentElement> commentArr) {
		this.commentArr = commentArr;
		notifyDataSetChanged();
	}

	/**
	 * Each call triggers a full redraw, so adding many comments one at a time refreshes the list
	 * once per comment.
	 */
	public void add(CommentElement elem) {
		commentArr.add(elem);
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return commentArr.size();
	}

	@Override
	public Object getItem(int position) {
		return commentArr.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	public class ViewHolder {
		public ImageView itemCommentHead;
		public TextView itemCommentName;
		public TextView itemCommentDate;
		public BlogTextView itemCommentDes;
	}

	@SuppressLint("InflateParams")
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// Inflation and view lookup happen only for new rows; a recycled row reuses its tagged
		// holder and all fields are rebound below.
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = inflater.inflate(R.layout.list_item_comment, null);
			holder.itemCommentHead = (ImageView) convertView
					.findViewById(R.id.comment_head);
			holder.itemCommentName = (TextView) convertView
					.findViewById(R.id.comment_name);
			holder.itemCommentDate = (TextView) convertView
					.findViewById(R.id.comment_date);
			holder.itemCommentDes = (BlogTextView) convertView
					.findViewById(R.id.comment_des);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		CommentElement commentEl = commentArr.get(position);

		ImageUtils.loadCicleImage(holder.itemCommentHead,
				commentEl.getUser_picture());
		holder.itemCommentName.setText(commentEl.getUser_nickname());
		holder.itemCommentDate.setText(TimeUtlis.getFormatDateString(commentEl
				.getComment_date()));
		// The link highlight colour is read from resources each time a row is bound, before the
		// comment and the current user's ID are handed to the text view.
		holder.itemCommentDes.setLinkSelectedBackground(mContext.getResources()
				.getColor(R.color.center_item_selector));
		holder.itemCommentDes.setCommemt3(commentEl, LyhApplication
				.getInstance().getCurrentUserID());

		return convertView;
	}

}
