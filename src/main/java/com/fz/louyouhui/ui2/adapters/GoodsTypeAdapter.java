/*
 * Shows goods types in a list or grid and appends one extra trailing cell labelled 全部 (all).
 * getCount reports one more than the data size, and getView maps that last position to the fixed
 * entry with the ic_meishi image. getDataSource returns the live list, so a caller that edits it
 * must trigger a refresh itself. Both addItem overloads append and refresh.
 */
package com.fz.louyouhui.ui2.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.fz.louyouhui.R;
import com.fz.louyouhui.elements.elements2.GoodsTypeElement;
import com.fz.louyouhui.utils.ImageUtils;

import java.util.ArrayList;

/**
 * 商品分类
 */
public class GoodsTypeAdapter extends BaseAdapter {

    private ArrayList<GoodsTypeElement> goodsTypeArr = new ArrayList<>();

    private LayoutInflater inflater;
    private Context mContext;

    public GoodsTypeAdapter(Context context) {
        inflater = LayoutInflater.from(context);
        mContext = context;
    }

    public ArrayList<GoodsTypeElement> getDataSource() {
        return  goodsTypeArr;
    }

    public void addItem(ArrayList<GoodsTypeElement> arr) {
        goodsTypeArr.addAll(arr);
        notifyDataSetChanged();
    }
    public void addItem(GoodsTypeElement el) {
        goodsTypeArr.add(el);
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // Adds one slot for the trailing 全部 cell. With 3 types, positions 0–2 show types and
        // position 3 shows 全部. With no data, the single 全部 cell still shows.
        return goodsTypeArr.size() + 1;
    }

    @Override
    public Object getItem(int position) {
        return goodsTypeArr.get(position);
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
            convertView = inflater.inflate(R.layout.list_item_atype, null);
            holder.itemATypeImg = (ImageView) convertView.findViewById(R.id.item_atype_img);
            holder.itemATypeName = (TextView) convertView.findViewById(R.id.item_atype_tv);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // getCount() - 1 equals the data size, so only the slot just past the real data takes this
        // branch.
        if (position == (getCount() - 1)) {//最后一个为全部
            ImageUtils.loadCicleImage(holder.itemATypeImg, "",R.mipmap.ic_meishi);
            holder.itemATypeName.setText("全部");
        }else {
            GoodsTypeElement goodsTypeEl = goodsTypeArr.get(position);
            // Called without a fallback image, unlike the 全部 cell, which passes
            // R.mipmap.ic_meishi.
            ImageUtils.loadCicleImage(holder.itemATypeImg, goodsTypeEl.getType_logo());
            holder.itemATypeName.setText(goodsTypeEl.getType_name());
        }
        return convertView;
    }

    public class ViewHolder {
        public ImageView itemATypeImg;
        public TextView itemATypeName;
    }

}
