/*
 * Lists offices on the home page, each row showing a logo, a company name and an address. The data
 * is either set whole with setIndexOfficeArr or grown one entry at a time with addItems, and each
 * call refreshes the view.
 */
package com.fz.louyouhui.ui4.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.fz.louyouhui.R;
import com.fz.louyouhui.ui4.elements.IndexOfficeData;
import com.fz.louyouhui.utils.ImageUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 首页office gridview listview 的适配器
 */
public class IOfficeListAdapter extends BaseAdapter {

    /**
     * Starts as an empty list so getCount and addItems work before any data is set; after
     * setIndexOfficeArr it is the caller's own list object.
     */
    private List<IndexOfficeData> indexOfficeDatas = new ArrayList<>();
    private LayoutInflater inflater;
    private Context mContext;

    public IOfficeListAdapter(Context context){
        inflater = LayoutInflater.from(context);
        mContext=context;
    }
    public void setIndexOfficeArr(List<IndexOfficeData> indexOfficeDatas){
        this.indexOfficeDatas = indexOfficeDatas;
        this.notifyDataSetChanged();
    }

    public void addItems(IndexOfficeData c){
        // Appends to whatever list is held; after setIndexOfficeArr that is the caller's list, so
        // the caller's list gains the entry too.
        indexOfficeDatas.add(c);
        notifyDataSetChanged();
    }
    @Override
    public int getCount() {
        return indexOfficeDatas.size();
    }

    @Override
    public Object getItem(int position) {
        return indexOfficeDatas.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // Views are inflated only for new rows; the holder caches the view lookups, so a recycled
        // row only has its data reset.
        if(convertView == null){
            holder = new ViewHolder();
            convertView = inflater.inflate(R.layout.item4_noffice_list, null);
            holder.itemNoImg = (ImageView) convertView.findViewById(R.id.item4_img4_avatar);
            holder.itemNoName = (TextView) convertView.findViewById(R.id.item4_text4_name);
            holder.itemNoKey = (TextView) convertView.findViewById(R.id.item4_text4_key);
            holder.itemNoAddr = (TextView) convertView.findViewById(R.id.item4_text4_addr);
            holder.itemNoDis = (TextView) convertView.findViewById(R.id.item4_text4_dis);
            convertView.setTag(holder);
        }
        else {
            holder = (ViewHolder) convertView.getTag();
        }
        IndexOfficeData indexOfficeData = indexOfficeDatas.get(position);
        ImageUtils.loadImage1(holder.itemNoImg,indexOfficeData.getCompany_logo());
        holder.itemNoName.setText(indexOfficeData.getCompany_name());
        // The keyword and distance views get fixed text and are hidden with INVISIBLE rather than
        // GONE. They still take up their space, so every row keeps the same layout.
        holder.itemNoKey.setText("hkhkhkh");
        holder.itemNoKey.setVisibility(View.INVISIBLE);
        holder.itemNoAddr.setText(indexOfficeData.getCompany_address());
        holder.itemNoDis.setText("2km");
        holder.itemNoDis.setVisibility(View.INVISIBLE);


        return convertView;
    }

    public class ViewHolder{
        public ImageView itemNoImg;
        public TextView itemNoName;
        public TextView itemNoKey;
        public TextView itemNoAddr;
        public TextView itemNoDis;
    }

}
