/*
 * Turns message elements into rows with a type icon, a title, a round avatar, a nickname, an
 * optional "楼主" badge, a comment count and a month-day date. setMsgArr swaps in a new list and
 * refreshes the view. getView reuses rows through a ViewHolder in the row tag and rebinds every
 * field on each call. The static getFormatDateString cuts the creation date down to "MM-dd" and
 * does not throw on bad input.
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
import com.fz.louyouhui.elements.MsgElement;
import com.fz.louyouhui.utils.DateUtil;
import com.fz.louyouhui.utils.ImageUtils;

import java.util.ArrayList;
import java.util.Calendar;

/***********************************************
 * 首页 话题列表Adpater
 ***********************************************/
public class HMsgAdapter extends BaseAdapter {
    private Context mContext;
    /**
     * Starts empty, so the view has no rows before setMsgArr is called.
     */
    private ArrayList<MsgElement> msgArr = new ArrayList<MsgElement>();
    private LayoutInflater inflater;


    public class ViewHolder {
        public ImageView itemMsgType;
        public TextView itemMsgTitle;
        public ImageView itemMsgImg;
        public TextView itemMsgNick;
        public TextView itemMsgStatus;
        public TextView itemMsgNum;
        public TextView itemMsgDate;
    }

    public HMsgAdapter(Context context) {
        inflater = LayoutInflater.from(context);
        mContext = context;
    }

    /**
     * Keeps the caller's list by reference and asks observers to redraw.
     */
    public void setMsgArr(ArrayList<MsgElement> msgArr) {
        this.msgArr = msgArr;
        notifyDataSetChanged();
    }


    @Override
    public int getCount() {
        return msgArr.size();
    }

    @Override
    public Object getItem(int position) {
        return msgArr.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position is returned as the id.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = inflater.inflate(R.layout.list_item_hmsg, null);
            holder.itemMsgType = (ImageView) convertView
                    .findViewById(R.id.item_msg_type);
            holder.itemMsgTitle = (TextView) convertView
                    .findViewById(R.id.item_msg_title);
            holder.itemMsgImg = (ImageView) convertView
                    .findViewById(R.id.item_msg_img);
            holder.itemMsgNick = (TextView) convertView
                    .findViewById(R.id.item_msg_nick);
            holder.itemMsgStatus = (TextView) convertView
                    .findViewById(R.id.item_msg_status);
            holder.itemMsgNum = (TextView) convertView
                    .findViewById(R.id.item_msg_num);
            holder.itemMsgDate = (TextView) convertView
                    .findViewById(R.id.item_msg_date);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // 获取对应数据
        MsgElement msgEl = msgArr.get(position);
        holder.itemMsgTitle.setText(msgEl.getMsgTitle());
        // The type icon is loaded from the element's input value, and the avatar is loaded as a
        // circular image.
        ImageUtils.loadImage(holder.itemMsgType, msgEl.getTypeInput());
        ImageUtils.loadCicleImage(holder.itemMsgImg, msgEl.getUserAvatar());
        holder.itemMsgNick.setText(msgEl.getUserNickName());
        // Visibility is set in both branches because rows are recycled. Without the GONE branch, a
        // row that once showed the badge would keep it for a message that is not from the original
        // poster.
        if (msgEl.getMsgIsLandlord().equals("1")) {
            holder.itemMsgStatus.setVisibility(View.VISIBLE);
            holder.itemMsgStatus.setText("楼主");
        } else {
            holder.itemMsgStatus.setVisibility(View.GONE);
        }
        // The comment count goes to setText as is, so it must be text and not an int resource id.
        holder.itemMsgNum.setText(msgEl.getMsgCommentNum());
        holder.itemMsgDate.setText(getFormatDateString(msgEl.getMsgCreateDate()));
        return convertView;
    }


    /**
     * 格式化时间
     */
    public static String getFormatDateString(String time) {
        String monthDay = "";
        try {
            Calendar calendar = DateUtil.strToCalendar(time);
            monthDay = String.format("%02d", calendar.get(Calendar.MONTH) + 1) + "-"
                    + String.format("%02d", calendar.get(Calendar.DAY_OF_MONTH));
            return monthDay;
        } catch (Exception e) {
            return monthDay;
        }
    }

}
