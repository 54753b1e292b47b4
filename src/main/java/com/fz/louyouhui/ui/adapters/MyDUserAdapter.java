/*
 * Lists promoted users in myduser_item rows, showing each entry's id, nickname and buy count on
 * backgrounds that alternate between white and list_line. setData adds the given entries after
 * those already held rather than replacing them. A caller that wants a fresh list calls clearList
 * first.
 */
package com.fz.louyouhui.ui.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.fz.louyouhui.R;
import com.fz.louyouhui.elements.MyDUserDatas;

import java.util.ArrayList;
import java.util.List;

/**
 * 说明：推广用户adapter
 */

public class MyDUserAdapter extends BaseAdapter {

    private List<MyDUserDatas> spreadArr = new ArrayList<MyDUserDatas>();
    private LayoutInflater inflater;

    public MyDUserAdapter(Context mContext) {
        inflater = LayoutInflater.from(mContext);
    }

    /**
     * Appends with addAll and refreshes; a null list throws NullPointerException.
     */
    public void setData(List<MyDUserDatas> list) {
        this.spreadArr.addAll(list);
        this.notifyDataSetChanged();
    }

    /**
     * removeAll with the list itself removes every element. No refresh happens here, so the rows
     * change on the next notifyDataSetChanged, such as the one in setData.
     */
    public void clearList() {
        if (spreadArr != null && spreadArr.size() > 0) {
            spreadArr.removeAll(spreadArr);
        }
    }

    @Override
    public int getCount() {
        return spreadArr.size();
    }

    @Override
    public Object getItem(int position) {
        return spreadArr.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = inflater.inflate(R.layout.myduser_item, null);
            holder.itemLayout = convertView.findViewById(R.id.itemLayout);
            holder.tv_listID = (TextView) convertView.findViewById(R.id.tv_listID);
            holder.tv_username = (TextView) convertView.findViewById(R.id.tv_username);
            holder.tv_paynumble = (TextView) convertView.findViewById(R.id.tv_paynumble);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        MyDUserDatas spreadEl = spreadArr.get(position);
        // Even positions get white and odd ones list_line, so position 3 is list_line. Both
        // branches set a background so a recycled row takes the colour of its new position.
        if (position % 2 == 0) {
            holder.itemLayout.setBackgroundResource(R.color.white);
        } else {
            holder.itemLayout.setBackgroundResource(R.color.list_line);
        }
        holder.tv_listID.setText(spreadEl.getId());
        holder.tv_username.setText(spreadEl.getUser_nickname());
        holder.tv_paynumble.setText(spreadEl.getBuy_times());

        return convertView;
    }

    /**
     * Cached child views for one row, stored as that row's tag.
     */
    class ViewHolder {
        public View itemLayout;
        public TextView tv_listID;
        public TextView tv_username;
        public TextView tv_paynumble;
    }
}
