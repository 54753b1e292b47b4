/*
 * Shows a list of CommentMsg comments with the list_item_comment layout. setCommentActArr swaps in
 * a whole list and add appends one comment, and each is followed by notifyDataSetChanged so the
 * list widget rebinds. getView reuses recycled rows through a ViewHolder tag. It fills the round
 * avatar, nickname, a TimeUtlis-formatted date and the comment body, which BlogTextView renders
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

public class CommentListAdapter extends BaseAdapter {

    private LayoutInflater inflater;
    /**
     * Empty until a list is set, so getCount starts at 0.
     */
    private ArrayList<CommentMsg> commentActArr = new ArrayList<CommentMsg>();
    private Context mContext;

    public CommentListAdapter(Context context) {
        mContext = context;
        this.inflater = LayoutInflater.from(context);
    }

    /**
     * Stores the caller's list object rather than a copy, so a later add also grows the caller's
     * list.
     */
    public void setCommentActArr(ArrayList<CommentMsg> commentActArr) {
        this.commentActArr = commentActArr;
        notifyDataSetChanged();
    }

    /**
     * Refreshes after each single addition.
     */
    public void add(CommentMsg commentAct) {
        commentActArr.add(commentAct);

        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return commentActArr.size();
    }

    @Override
    public Object getItem(int position) {
        return commentActArr.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Row position serves as the id; it does not stay with a comment when the list changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // Views are found once per inflated row and cached on the tag; recycled rows skip the
        // lookups.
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

        CommentMsg commentActEl = commentActArr.get(position);
        ImageUtils.loadCicleImage(holder.itemCommentHead, commentActEl.getUser_picture());
        holder.itemCommentName.setText(commentActEl.getUser_nickname());
        // The stored comment date is formatted by TimeUtlis rather than shown raw.
        holder.itemCommentDate.setText(TimeUtlis.getFormatDateString(commentActEl.getComment_date()));

        // The highlight colour is set first, then the comment and the current user's ID, fetched
        // from the application singleton on each bind.
        holder.itemCommentDes.setLinkSelectedBackground(mContext.getResources().getColor(R.color.center_item_selector));
        holder.itemCommentDes.setCommemt(commentActEl, LyhApplication.getInstance().getCurrentUserID());

        return convertView;
    }

    public class ViewHolder {
        public ImageView itemCommentHead;
        public TextView itemCommentName;
        public TextView itemCommentDate;
        public BlogTextView itemCommentDes;
    }
}
