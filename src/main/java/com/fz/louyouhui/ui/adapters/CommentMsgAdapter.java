/*
 * Shows comments that replied to the user's messages, one row per CommentMsg with the
 * list_item_msg layout. setcommentMsgArr replaces the list, addItems appends a batch and clear
 * empties it, each followed by notifyDataSetChanged. getView reuses recycled rows through a
 * ViewHolder tag. It sets the avatar, nickname, the stored date text, the item's title, a fixed
 * reply label and the comment body, which BlogTextView renders given the current user's ID.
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

public class CommentMsgAdapter extends BaseAdapter {

    private LayoutInflater inflater;
    /**
     * Starts empty, so the widget shows no rows until a list is set or items are added.
     */
    private ArrayList<CommentMsg> commentMsgArr = new ArrayList<CommentMsg >();
    private Context mContext;

    public CommentMsgAdapter(Context context) {
        mContext = context;
        this.inflater = LayoutInflater.from(context);
    }

    /**
     * Takes the caller's list object; addItems and clear then act on that same list.
     */
    public void setcommentMsgArr(ArrayList<CommentMsg> commentMsgArr) {
        this.commentMsgArr = commentMsgArr;
        notifyDataSetChanged();
    }

    /**
     * Copies each element into the held list and notifies once at the end; an empty batch still
     * causes one refresh.
     */
    public void addItems(ArrayList<CommentMsg> arr){
        for (CommentMsg c:arr) {
            commentMsgArr.add(c);
        }
        notifyDataSetChanged();
    }

    /**
     * Empties the held list in place, which after setcommentMsgArr is the caller's list.
     */
    public void clear(){
        commentMsgArr.clear();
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
        // Row position serves as the id, so ids shift after clear or a new list.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // A fresh row is inflated and its views cached only when nothing is recycled.
        if(convertView == null){
            holder = new ViewHolder();
            convertView = inflater.inflate(R.layout.list_item_msg, null);
            holder.itemMsgPic = (ImageView) convertView.findViewById(R.id.mine_message_img);
            holder.itemMsgNick = (TextView) convertView.findViewById(R.id.mine_message_title);
            holder.itemMsgTime = (TextView) convertView.findViewById(R.id.mine_message_time);
            holder.itemMsgTitle = (TextView) convertView.findViewById(R.id.mine_message_me);
            holder.itemMsgReply = (TextView) convertView.findViewById(R.id.mine_act_me);
            holder.itemMsgType = (BlogTextView)convertView.findViewById(R.id.mine_message_type);
            convertView.setTag(holder);
        }else{
            holder = (ViewHolder)convertView.getTag();
        }

        CommentMsg commentMsgEl = commentMsgArr.get(position);
        ImageUtils.loadCicleImage(holder.itemMsgPic, commentMsgEl.getUser_picture());
        holder.itemMsgNick.setText(commentMsgEl.getUser_nickname());
        // The date is shown exactly as stored, with no TimeUtlis formatting.
        holder.itemMsgTime.setText(commentMsgEl.getComment_date());
        holder.itemMsgTitle.setText(commentMsgEl.getInfo_title());
        // Fixed label meaning "replied to my message:".
        holder.itemMsgReply.setText("回复我的消息：");

        // The link colour is set before binding, and the current user's ID is read anew from the
        // application singleton for each row.
        holder.itemMsgType.setLinkSelectedBackground(mContext.getResources().getColor(R.color.center_item_selector));
        holder.itemMsgType.setCommemt(commentMsgEl, LyhApplication.getInstance().getCurrentUserID());

        return convertView;
    }

    public class ViewHolder{
        public ImageView itemMsgPic;
        public TextView itemMsgNick;
        public TextView itemMsgTime;
        public TextView itemMsgTitle;
        public TextView itemMsgReply;
        public BlogTextView itemMsgType;
    }
}
