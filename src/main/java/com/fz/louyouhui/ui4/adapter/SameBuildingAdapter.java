/*
 * Fills a list with one row per SameBuildingData: a circular avatar from user_picture, the
 * nickname, the demand tags, the origin shown in two views, and a service label that is hidden.
 * Row views are inflated once and reused through a ViewHolder kept as the view's tag. The entry
 * view in each row shares the single listener from the constructor and carries that row's
 * SameBuildingData as its tag, so the listener can read the row's data from the clicked view.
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
import com.fz.louyouhui.ui4.elements.SameBuildingData;
import com.fz.louyouhui.utils.ImageUtils;

import java.util.ArrayList;
import java.util.List;

public class SameBuildingAdapter extends BaseAdapter {
    private List<SameBuildingData> sameBuildingDatas = new ArrayList<>();
    private LayoutInflater inflater;
    private Context mContext;
    private View.OnClickListener listen;

    public SameBuildingAdapter(Context context, View.OnClickListener listener){
        inflater = LayoutInflater.from(context);
        mContext = context;
        listen = listener;
    }

    /**
     * Keeps the caller's list itself, so addItems appends into that same list; a null list would
     * make getCount and addItems throw.
     */
    public void setSameBuildingArr(List<SameBuildingData> arr){
        sameBuildingDatas = arr;
        notifyDataSetChanged();
    }

    /**
     * Appends to the end and redraws every visible row, not only the new one.
     */
    public void addItems(SameBuildingData c){
        sameBuildingDatas.add(c);
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return sameBuildingDatas.size();
    }

    @Override
    public Object getItem(int position) {
        return sameBuildingDatas.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder ;
        if (convertView == null){
            holder = new ViewHolder();
            convertView = inflater.inflate(R.layout.item4_need_know,null);
            holder.itemNkImg = ((ImageView) convertView.findViewById(R.id.item4_img4_icon));
            holder.itemNkName = ((TextView) convertView.findViewById(R.id.item4_text4_name));
            holder.itemNkService = ((TextView) convertView.findViewById(R.id.item4_text4_service));
            holder.itemNkEnjoy = ((TextView) convertView.findViewById(R.id.item4_text4_enjoy));
            holder.itemNkCompany = ((TextView) convertView.findViewById(R.id.item4_text4_company));
            holder.itemNkEnter = ((TextView) convertView.findViewById(R.id.item4_text4_enter));
            // The listener is set once, when the row is created; the data tag set during binding
            // is replaced each time the row is reused.
            holder.itemNkEnter.setOnClickListener(listen);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        SameBuildingData sameBuildingData = sameBuildingDatas.get(position);
        ImageUtils.loadCicleImage(holder.itemNkImg , sameBuildingData.getUser_picture());
        holder.itemNkName.setText(sameBuildingData.getUser_nickname());
        holder.itemNkService.setText("服务");
        // The label text is set but the view is always hidden, and GONE also removes the space it
        // would take in the row.
        holder.itemNkService.setVisibility(View.GONE);
        holder.itemNkEnjoy.setText(sameBuildingData.getUser_DemandTags());
        holder.itemNkCompany.setText(sameBuildingData.getUser_From());
        // Shows the same origin value as itemNkCompany, with a fixed text label in front of it.
        holder.itemNkEnter.setText("来自"+sameBuildingData.getUser_From());
        // Stores the whole data object rather than a position, so the listener gets the item even
        // if the list changes after binding.
        holder.itemNkEnter.setTag(sameBuildingData);
        return convertView;
    }

    public class ViewHolder{
        public ImageView itemNkImg;
        public TextView itemNkName;
        public TextView itemNkService;
        public TextView itemNkEnjoy;
        public TextView itemNkCompany;
        public TextView itemNkEnter;

    }
}
