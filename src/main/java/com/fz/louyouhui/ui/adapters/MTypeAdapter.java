/*
 * Lists topic type names, one list_item_mtype row per TopicElement, drawing the row at
 * selectedIndex in red and all others in black. The list can be replaced, appended to or cleared,
 * each followed by a refresh. setSelectedIndex only records the index, so the new colour shows
 * once the list is next redrawn.
 */
package com.fz.louyouhui.ui.adapters;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.fz.louyouhui.R;
import com.fz.louyouhui.elements.TopicElement;

import java.util.ArrayList;

public class MTypeAdapter extends BaseAdapter {

    private LayoutInflater inflater;
    private ArrayList<TopicElement> topicArr = new ArrayList<TopicElement>();
    /**
     * -1 matches no position, so no row is red until setSelectedIndex is called. The index names a
     * position rather than a topic, so after the list changes it marks whatever topic now sits
     * there.
     */
    private int selectedIndex = -1;

    public MTypeAdapter(Context context) {
        inflater = LayoutInflater.from(context);
    }

    /**
     * Stores the caller's list itself; addItems, addItem and clear then change that same list.
     */
    public void setTopicArr(ArrayList<TopicElement> arr) {
        this.topicArr = arr;
        this.notifyDataSetChanged();
    }

    public void addItems(ArrayList<TopicElement> arr) {
        for (TopicElement c : arr) {
            topicArr.add(c);
        }
        this.notifyDataSetChanged();
    }

    public void addItem(TopicElement el) {
        topicArr.add(el);
        this.notifyDataSetChanged();
    }

    /**
     * Does not refresh the view; the highlight moves on the next getView calls, for example after
     * notifyDataSetChanged.
     */
    public void setSelectedIndex(int index) {
        this.selectedIndex = index;
    }

    public void clear() {
        topicArr.clear();
        this.notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return topicArr.size();
    }

    @Override
    public Object getItem(int position) {
        return topicArr.get(position);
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
            convertView = inflater.inflate(R.layout.list_item_mtype, null);
            holder.itemTopicType = (TextView) convertView.findViewById(R.id.item_topic_type);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        TopicElement topicEl = topicArr.get(position);
        // Both branches set a colour because a recycled row may still be red from an earlier
        // selected position.
        if (selectedIndex == position){
            holder.itemTopicType.setTextColor(Color.RED);
        }else{
            holder.itemTopicType.setTextColor(Color.BLACK);
        }
        holder.itemTopicType.setText(topicEl.getTypeName());

        return convertView;
    }

    public class ViewHolder {
        public TextView itemTopicType;
    }

}
