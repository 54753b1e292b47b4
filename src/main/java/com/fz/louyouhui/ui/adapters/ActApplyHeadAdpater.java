/*
 * Feeds a grid or list that shows only the round avatars of activity registrants, one image per
 * entry. setApplyHeadArr swaps in the caller's list and refreshes. getView reuses rows through a
 * ViewHolder kept in the row tag and loads the picture on every bind.
 */
package com.fz.louyouhui.ui.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.fz.louyouhui.R;
import com.fz.louyouhui.elements.ApplyHeadlist;
import com.fz.louyouhui.utils.ImageUtils;

import java.util.ArrayList;

public class ActApplyHeadAdpater extends BaseAdapter {
    private Context mContext;
    private LayoutInflater		inflater;
    private ArrayList<ApplyHeadlist> applyHeadArr = new ArrayList<ApplyHeadlist>();
    private boolean isyourself = false;

    public ActApplyHeadAdpater(Context context){
        this.inflater = LayoutInflater.from(context);
        this.mContext = context;
    }

    public void setApplyHeadArr(ArrayList<ApplyHeadlist> head){
        // Keeps the caller's list by reference, so later changes to it show after the next
        // refresh. Passing null makes getCount throw.
        applyHeadArr = head;
        this.notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return applyHeadArr.size();
    }

    @Override
    public Object getItem(int position) {
        return applyHeadArr.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // A recycled row already holds its ImageView in the tag, so only new rows inflate
        // item_img. The image is still reloaded below because a reused view may show another
        // user's picture.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = inflater.inflate(R.layout.item_img, null);
            holder.itemApplyImg = (ImageView)convertView.findViewById(R.id.item_head);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder)convertView.getTag();
        }
        ApplyHeadlist applyHeadEl = applyHeadArr.get(position);
        ImageUtils.loadCicleImage(holder.itemApplyImg, applyHeadEl.getUser_picture());
        return convertView;
    }

    public class ViewHolder {
        public ImageView itemApplyImg;
    }
}
