/*
 * Lists comments with the list_item_comment layout, one row per CommentMsg. setCommentMsgArr swaps
 * in a whole list and add appends one comment, and both call notifyDataSetChanged so the list
 * widget rebinds. getView reuses recycled rows through a ViewHolder tag. It fills the round
 * avatar, nickname, a date formatted by TimeUtlis and the comment body, which BlogTextView renders
 * given the current user's ID.
 */
package com.fz.louyouhui.ui.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.fz.louyouhui.R;
import com.fz.louyouhui.client.LyhApplication;
import com.fz.louyouhui.elements.CommentMsg;
import com.fz.louyouhui.ui.view.BlogTextView;
import com.fz.louyouhui.utils.ImageUtils;
import com.fz.louyouhui.utils.TimeUtlis;

import java.util.ArrayList;

public class CommentAdapter extends BaseAdapter {
    private LayoutInflater inflater;;
    private ArrayList<CommentMsg> commentMsgArr = new ArrayList<CommentMsg>();
    private Context mContext;

    public CommentAdapter(Context context) {
        this.inflater = LayoutInflater.from(context);
        mContext = context;
    }

    /**
     * Holds the caller's list object itself, so a later add appends into that same list.
     */
    public void setCommentMsgArr(ArrayList<CommentMsg> commentMsgArr) {
        this.commentMsgArr = commentMsgArr;

        notifyDataSetChanged();
    }

    /**
     * Each add triggers a full refresh, so adding many comments one by one rebinds the visible
     * rows each time.
     */
    public void add(CommentMsg elem) {
        commentMsgArr.add(elem);

        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return commentMsgArr.size();
    }

    @Override
    public Object getItem(int position) {
        return commentMsgArr.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Row position doubles as the id, so it shifts when comments are inserted ahead of it.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // Child views are looked up only when a fresh row is inflated; recycled rows bring their
        // holder on the tag.
        if(null == convertView) {
            holder = new ViewHolder();

            convertView = this.inflater.inflate(R.layout.list_item_comment, null);
            holder.itemCommentHead = (ImageView) convertView.findViewById(R.id.comment_head);
            holder.itemCommentName = (TextView) convertView.findViewById(R.id.comment_name);
            holder.itemCommentDate = (TextView) convertView.findViewById(R.id.comment_date);
            holder.itemCommentDes = (BlogTextView)convertView.findViewById(R.id.comment_des);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder)convertView.getTag();
        }

        CommentMsg commentMsgEl = commentMsgArr.get(position);
        ImageUtils.loadCicleImage(holder.itemCommentHead, commentMsgEl.getUser_picture());

        holder.itemCommentName.setText(commentMsgEl.getUser_nickname());
        // Unlike the raw date in the message adapters, the comment date passes through TimeUtlis
        // before display.
        holder.itemCommentDate.setText(TimeUtlis.getFormatDateString(commentMsgEl.getComment_date()));

        // The selector colour for link presses is applied on every bind, before the comment and
        // current user ID are handed to BlogTextView.
        holder.itemCommentDes.setLinkSelectedBackground(mContext.getResources().getColor(R.color.center_item_selector));
        holder.itemCommentDes.setCommemt(commentMsgEl, LyhApplication.getInstance().getCurrentUserID());

        return convertView;

    }

    public class ViewHolder {
        public ImageView itemCommentHead;
        public TextView itemCommentName;
        public TextView itemCommentDate;
        public BlogTextView itemCommentDes;
    }
}
