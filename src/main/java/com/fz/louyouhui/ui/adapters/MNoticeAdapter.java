/*
 * Shows NoticeElement entries, one list_item_mnotice row each, with the notice content as the
 * title and a fixed slice of its date string as the date. The whole list is replaced through
 * setNoticeArr, which refreshes the view.
 */
package com.fz.louyouhui.ui.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.fz.louyouhui.R;
import com.fz.louyouhui.elements.NoticeElement;

import java.util.ArrayList;

public class MNoticeAdapter extends BaseAdapter {

    private LayoutInflater inflater;
    private ArrayList<NoticeElement> noticeArr = new ArrayList<NoticeElement>();

    public MNoticeAdapter(Context context) {
        inflater = LayoutInflater.from(context);
    }

    /**
     * Keeps the caller's list itself rather than a copy.
     */
    public void setNoticeArr(ArrayList<NoticeElement> arr) {
        this.noticeArr = arr;
        this.notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return noticeArr.size();
    }

    @Override
    public Object getItem(int position) {
        return noticeArr.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        // Child views are looked up only for newly inflated rows; recycled rows reuse the holder
        // kept as their tag.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = inflater.inflate(R.layout.list_item_mnotice, null);
            holder.itemNoticTitle = (TextView) convertView.findViewById(R.id.item_mnotice_title);
            holder.itemNoticeDate = (TextView) convertView.findViewById(R.id.item_mnotice_date);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        NoticeElement noticeEl = noticeArr.get(position);
        holder.itemNoticTitle.setText(noticeEl.getNoticeContent());
        // Keeps characters 5 to 9 of the date string, which is MM-dd for text laid out as
        // yyyy-MM-dd and so on. A string shorter than 10 characters throws
        // StringIndexOutOfBoundsException, and a null one throws NullPointerException.
        holder.itemNoticeDate.setText(noticeEl.getNoticeDate().substring(5,10));

        return convertView;
    }

    public class ViewHolder {
        public TextView itemNoticTitle, itemNoticeDate;
    }

}
