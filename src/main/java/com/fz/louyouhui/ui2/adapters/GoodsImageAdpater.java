/*
 * Shows one image cell per ApplyHeadlist entry, loading each entry's user picture into the cell's
 * ImageView through ImageUtils. setApplyHeadArr swaps in the caller's list object, so the caller
 * and this adapter share one list.
 */
package com.fz.louyouhui.ui2.adapters;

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

/**
 * 商品头像
 */
public class GoodsImageAdpater extends BaseAdapter {
    private ArrayList<ApplyHeadlist> applyHeadArr = new ArrayList<>();

    private LayoutInflater inflater;
    private Context mContext;

    public GoodsImageAdpater(Context context) {
        inflater = LayoutInflater.from(context);
        mContext = context;
    }

    /**
     * Replaces the list rather than appending, then refreshes, so each call shows exactly the
     * passed entries.
     */
    public void setApplyHeadArr(ArrayList<ApplyHeadlist> applyHeadArr) {
        this.applyHeadArr = applyHeadArr;
        notifyDataSetChanged();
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
        ViewHolder holder = null;
        // A recycled cell keeps its holder in its tag, so only new cells pay for the inflate and
        // the lookup.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = inflater.inflate(R.layout.item_img, null);
            holder.itemApplyImg = (ImageView) convertView.findViewById(R.id.item_head);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        ApplyHeadlist applyHeadEl = applyHeadArr.get(position);
        // Reloads on every bind, because a recycled cell still shows the previous entry's picture
        // until this call replaces it.
        ImageUtils.loadImageWithNormal(holder.itemApplyImg, applyHeadEl.getUser_picture());
        return convertView;
    }

    public class ViewHolder {
        public ImageView itemApplyImg;

    }
}
