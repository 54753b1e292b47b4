/*
 * Binds a list of MsgImgElement entries to rows that reuse the list_item_comment layout.
 * setMsgImgArr replaces the list and calls notifyDataSetChanged. getView reuses recycled rows
 * through a ViewHolder tag and loads the element's image URL into the round head view of each row.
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
import com.fz.louyouhui.elements.MsgImgElement;
import com.fz.louyouhui.ui.view.BlogTextView;
import com.fz.louyouhui.utils.ImageUtils;

import java.util.ArrayList;

public class CommentImageAdapter extends BaseAdapter {
    private LayoutInflater inflater;
    /**
     * Empty until setMsgImgArr is called, so getCount is 0 at first; the setter keeps the caller's
     * list, not a copy.
     */
    private ArrayList<MsgImgElement> msgImgArr = new ArrayList<MsgImgElement>();
    private Context mContext;

    public CommentImageAdapter(Context context) {
        this.inflater = LayoutInflater.from(context);
        mContext = context;
    }

    public void setMsgImgArr(ArrayList<MsgImgElement> msgImgArr) {
        // Any later change the caller makes to this list reaches the widget only on the next
        // notifyDataSetChanged.
        this.msgImgArr = msgImgArr;

        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return msgImgArr.size();
    }

    @Override
    public Object getItem(int position) {
        return msgImgArr.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The row index serves as the id, so ids shift whenever the list is replaced.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // Views are inflated and cached once per new row; a recycled row supplies its holder
        // through the tag and skips the lookups.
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

        MsgImgElement msgImgEl = msgImgArr.get(position);
        // loadCicleImage receives the element's image URL and the row's head view, so each bind
        // replaces whatever image a recycled row showed.
        ImageUtils.loadCicleImage(holder.itemCommentHead, msgImgEl.getImageUrl());

        return convertView;
    }

    public class ViewHolder {
        public ImageView itemCommentHead;
        public TextView itemCommentName;
        public TextView itemCommentDate;
        public BlogTextView itemCommentDes;
    }
}
