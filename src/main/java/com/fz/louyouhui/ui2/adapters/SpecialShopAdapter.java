package com.fz.louyouhui.ui2.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.fz.louyouhui.R;
import com.fz.louyouhui.elements.elements2.SpecialShopElement;
import com.fz.louyouhui.utils.ImageUtils;

import java.util.ArrayList;

/**
 * Day-cheap shop rows: image, name, discount and the time it has left.
 */
public class SpecialShopAdapter extends BaseAdapter {

    private LayoutInflater inflater;
    private ArrayList<SpecialShopElement> shopArr = new ArrayList<SpecialShopElement>();

    public SpecialShopAdapter(Context context) {
        inflater = LayoutInflater.from(context);
    }

    public void setShopArr(ArrayList<SpecialShopElement> arr) {
        shopArr = arr;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return shopArr.size();
    }

    @Override
    public Object getItem(int position) {
        return shopArr.get(position);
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
            convertView = inflater.inflate(R.layout.item2_shop, null);
            holder.shopImage = (ImageView) convertView.findViewById(R.id.item2_shop_img);
            holder.shopName = (TextView) convertView.findViewById(R.id.item2_shop_name);
            holder.shopDiscount = (TextView) convertView.findViewById(R.id.item2_shop_discount);
            holder.leftTime = (TextView) convertView.findViewById(R.id.item2_shop_descript);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        SpecialShopElement shopEl = shopArr.get(position);
        ImageUtils.loadImage(holder.shopImage, shopEl.getSupplier_img());
        holder.shopName.setText(shopEl.getSupplier_name());
        holder.shopDiscount.setText(shopEl.getLong_discount() + "折");
        holder.leftTime.setText(shopEl.getLeft_time());
        return convertView;
    }

    public class ViewHolder {
        public ImageView shopImage;
        public TextView shopName, shopDiscount, leftTime;
    }
}
