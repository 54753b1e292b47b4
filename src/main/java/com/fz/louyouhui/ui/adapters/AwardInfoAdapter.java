/*
 * Lists award entries as one text line each, with the award name and the prize name joined by a
 * full-width colon. Callers can replace the list, append a batch or clear it, and each call is
 * followed by a refresh. Rows are recycled through a ViewHolder kept in the row tag.
 */
package com.fz.louyouhui.ui.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.fz.louyouhui.R;
import com.fz.louyouhui.elements.LyGuaGua;

import java.util.ArrayList;

public class AwardInfoAdapter extends BaseAdapter {
    private LayoutInflater inflater;
    private ArrayList<LyGuaGua.awards_info> awardsInfoArr = new ArrayList<LyGuaGua.awards_info>();

    public AwardInfoAdapter(Context context){
        this.inflater = LayoutInflater.from(context);
    }

    public void setAwardsInfoArr(ArrayList<LyGuaGua.awards_info> act){
        // After this call, addItems and clear act on the caller's own list, so clear also empties
        // it.
        awardsInfoArr = act;
        this.notifyDataSetChanged();
    }

    public void addItems(ArrayList<LyGuaGua.awards_info> arr){
        // Appends one item at a time and notifies once afterwards, so the list view redraws a
        // single time per batch. An empty batch still triggers a refresh.
        for(LyGuaGua.awards_info c: arr){
            awardsInfoArr.add(c);
        }
        this.notifyDataSetChanged();
    }

    public void clear(){
        awardsInfoArr.clear();
        this.notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return awardsInfoArr.size();
    }

    @Override
    public Object getItem(int position) {
        return awardsInfoArr.get(position);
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
            convertView = inflater.inflate(R.layout.item_awards_list, null);
            holder.itemTopicType = (TextView)convertView.findViewById(R.id.tltle);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder)convertView.getTag();
        }
        LyGuaGua.awards_info awardsEl = awardsInfoArr.get(position);
        // An award named A with prize B displays as A：B. A null part shows as the text null
        // through string concatenation.
        holder.itemTopicType.setText(awardsEl.getAwards_name() + "："+ awardsEl.getPrize_name());
        return convertView;
    }


    public class ViewHolder {
        public TextView itemTopicType;
    }

}
