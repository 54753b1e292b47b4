/*
 * Shows comments that replied to the user's activities, one row per CommentMsg built from the
 * list_item_msg layout. The list can be replaced with setCommentActArr, extended with addItems or
 * emptied with clear, and each call runs notifyDataSetChanged so the list widget rebinds. getView
 * reuses recycled rows through a ViewHolder tag. It fills the avatar, nickname, raw comment date,
 * the item's title, a fixed reply label and the comment body, which BlogTextView renders given the
 * current user's ID.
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

import java.util.ArrayList;

public class CommentActAdapter extends BaseAdapter {

    private LayoutInflater inflater;
    private ArrayList<CommentMsg> commentActArr = new ArrayList<CommentMsg>();
    private Context mContext;

    public CommentActAdapter(Context context) {
        mContext = context;
        this.inflater = LayoutInflater.from(context);
    }

    /**
     * Keeps the caller's list object, so later addItems or clear calls change that same list.
     */
    public void setCommentActArr(ArrayList<CommentMsg> commentActArr) {
        this.commentActArr = commentActArr;
        notifyDataSetChanged();
    }

    /**
     * Appends in the given order and notifies once after the loop, not once per element; an empty
     * arr still triggers one refresh.
     */
    public void addItems(ArrayList<CommentMsg> arr) {
        for (CommentMsg c : arr) {
            commentActArr.add(c);
        }
        notifyDataSetChanged();
    }

    public void clear(){
        commentActArr.clear();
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
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // Child views are inflated and cached only when no recycled row is offered; otherwise the
        // holder stored on the tag is reused.
        if(convertView == null){
            holder = new ViewHolder();
            convertView = inflater.inflate(R.layout.list_item_msg, null);
            holder.itemActPic = (ImageView) convertView.findViewById(R.id.mine_message_img);
            holder.itemActNick = (TextView) convertView.findViewById(R.id.mine_message_title);
            holder.itemActTime = (TextView) convertView.findViewById(R.id.mine_message_time);
            holder.itemActTitle = (TextView) convertView.findViewById(R.id.mine_message_me);
            holder.itemActReply = (TextView) convertView.findViewById(R.id.mine_act_me);
            holder.itemActType = (BlogTextView)convertView.findViewById(R.id.mine_message_type);
            convertView.setTag(holder);
        }else{
            holder = (ViewHolder)convertView.getTag();
        }

        CommentMsg commentActEl = commentActArr.get(position);
        ImageUtils.loadCicleImage(holder.itemActPic, commentActEl.getUser_picture());
        holder.itemActNick.setText(commentActEl.getUser_nickname());
        // The date string is shown as stored, with no formatting, unlike the adapters that pass it
        // through TimeUtlis.
        holder.itemActTime.setText(commentActEl.getComment_date());
        holder.itemActTitle.setText(commentActEl.getInfo_title());
        // Fixed label meaning "replied to my activity:".
        holder.itemActReply.setText("回复我的活动：");

        // The link highlight colour is set before the comment is bound, and the current user's ID
        // is read from the application singleton on every bind.
        holder.itemActType.setLinkSelectedBackground(mContext.getResources().getColor(R.color.center_item_selector));
        holder.itemActType.setCommemt(commentActEl, LyhApplication.getInstance().getCurrentUserID());

        return convertView;
    }

    public class ViewHolder{
        public ImageView itemActPic;
        public TextView itemActNick;
        public TextView itemActTime;
        public TextView itemActTitle;
        public TextView itemActReply;
        public BlogTextView itemActType;
    }
}
