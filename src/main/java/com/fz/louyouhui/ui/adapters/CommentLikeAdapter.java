/*
 * Lists comments with a like control, one row per CommentMsg, using the list_item_comment2 layout.
 * The click listener passed to the constructor is shared by every row's like area. Each bind
 * stores the row's CommentMsg as that area's tag, so the listener can tell which comment was
 * tapped. setCommentMsgArr replaces the list and add appends one comment, both followed by
 * notifyDataSetChanged. getView fills the avatar, nickname, like count, like icon, formatted date
 * and comment body.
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

public class CommentLikeAdapter extends BaseAdapter{
    private LayoutInflater inflater;;
    private ArrayList<CommentMsg> commentMsgArr = new ArrayList<CommentMsg>();
    /**
     * One listener serves all rows; it is attached when a row is inflated, not on every bind.
     */
    private View.OnClickListener listen;
    private Context mContext;

    public CommentLikeAdapter(Context context, View.OnClickListener l) {
        this.inflater = LayoutInflater.from(context);
        mContext = context;
        this.listen = l;
    }

    /**
     * Keeps the caller's list object, so add appends into that same list.
     */
    public void setCommentMsgArr(ArrayList<CommentMsg> commentMsgArr) {
        this.commentMsgArr = commentMsgArr;

        notifyDataSetChanged();
    }

    /**
     * Refreshes after every single addition.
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
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if(null == convertView) {
            holder = new ViewHolder();

            convertView = this.inflater.inflate(R.layout.list_item_comment2, null);
            holder.itemCLikeHead = (ImageView) convertView.findViewById(R.id.clike_head);
            holder.itemCLikeName = (TextView) convertView.findViewById(R.id.clike_name);
            holder.itemClikeLayout = convertView.findViewById(R.id.clike_layout);
            // Attached once here because recycled rows keep their listener; the per-row data comes
            // from the tag set during binding.
            holder.itemClikeLayout.setOnClickListener(listen);
            holder.itemCLikeNum = (TextView) convertView.findViewById(R.id.clike_num);
            holder.itemCIsLike = (ImageView) convertView.findViewById(R.id.clike_img);
            holder.itemCLikeTime = (TextView) convertView.findViewById(R.id.clike_time);
            holder.itemCLikeDes = (BlogTextView) convertView.findViewById(R.id.clike_des);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder)convertView.getTag();
        }

        CommentMsg commentMsgEl = commentMsgArr.get(position);
        ImageUtils.loadCicleImage(holder.itemCLikeHead, commentMsgEl.getUser_picture());
        holder.itemCLikeName.setText(commentMsgEl.getUser_nickname());
        holder.itemCLikeNum.setText(commentMsgEl.getLike_totalnum());
        // "0" shows the not-liked icon and "1" the liked icon; any other status leaves whatever
        // icon the view last had.
        if (commentMsgEl.getLike_status().equals("0")) {
            holder.itemCIsLike.setImageResource(R.mipmap.icon_like_n);
        } else if (commentMsgEl.getLike_status().equals("1")){
            holder.itemCIsLike.setImageResource(R.mipmap.icon_like_p);
        }
        // Rewritten on every bind so a recycled row's like area refers to its current comment, not
        // the one it showed before.
        holder.itemClikeLayout.setTag(commentMsgEl);
        // The date passes through TimeUtlis before display.
        holder.itemCLikeTime.setText(TimeUtlis.getFormatDateString(commentMsgEl.getComment_date()));
        // The link colour is set first, then the comment and the current user's ID from the
        // application singleton are handed to BlogTextView.
        holder.itemCLikeDes.setLinkSelectedBackground(mContext.getResources().getColor(R.color.center_item_selector));
        holder.itemCLikeDes.setCommemt(commentMsgEl, LyhApplication.getInstance().getCurrentUserID());

        return convertView;
    }

    public class ViewHolder {
        public ImageView itemCLikeHead;
        public TextView itemCLikeName;
        public View itemClikeLayout;
        public TextView itemCLikeNum;
        public ImageView itemCIsLike;
        public TextView itemCLikeTime;
        public BlogTextView itemCLikeDes;
    }
}
