/*
 * Lists suppliers, one row each, with image, name, phone, type name and a distance label in meters
 * or kilometers depending on its size. setSupplierArr swaps in the caller's list, addItems appends
 * to whichever list is current, and clear empties it, each followed by a redraw. getView reuses
 * rows through a ViewHolder kept in the row's tag and parses each supplier's distance string on
 * every bind.
 */
package com.fz.louyouhui.ui.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.fz.louyouhui.R;
import com.fz.louyouhui.elements.LySupplierList;
import com.fz.louyouhui.utils.ImageUtils;

import java.text.DecimalFormat;
import java.util.ArrayList;

public class STypeAdapter extends BaseAdapter {
    private LayoutInflater inflater;
    private ArrayList<LySupplierList> supplierArr = new ArrayList<>();
    private Context mContext;

    public STypeAdapter(Context context) {
        this.inflater = LayoutInflater.from(context);
        this.mContext = context;
    }

    public void setSupplierArr(ArrayList<LySupplierList> arr) {
        // The list is held by reference, so addItems and clear called afterwards also change the
        // list the caller passed in.
        this.supplierArr = arr;
        notifyDataSetChanged();
    }

    public void addItems(ArrayList<LySupplierList> arr) {
        // Elements are appended one at a time in their given order; an empty argument only
        // triggers a redraw.
        for (LySupplierList element : arr) {
            supplierArr.add(element);
        }
        notifyDataSetChanged();
    }

    public void clear() {
        this.supplierArr.clear();
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return supplierArr.size();
    }

    @Override
    public Object getItem(int position) {
        return supplierArr.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = inflater.inflate(R.layout.list_item_stype, null);

            holder.itemATypeImg = (ImageView) convertView.findViewById(R.id.img2_shop);
            holder.itemSTypeTitle = (TextView) convertView.findViewById(R.id.store_title);
            holder.itemSTypeDate = (TextView) convertView.findViewById(R.id.store_date);
            holder.itemSType = (TextView) convertView.findViewById(R.id.store_type);
            holder.itemSTypeDis = (TextView) convertView.findViewById(R.id.store_distance);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        final LySupplierList lySupplierEl = supplierArr.get(position);

        ImageUtils.loadImage(holder.itemATypeImg, lySupplierEl.getSupplier_img());

        holder.itemSTypeTitle.setText(lySupplierEl.getSupplier_name());
        // The store_date view is filled with the supplier's phone value.
        holder.itemSTypeDate.setText(lySupplierEl.getSupplier_phone());
        holder.itemSType.setText(lySupplierEl.getType_name());
        // The distance arrives as a string, and parseDouble throws on null or non-numeric text.
        double distance = Double.parseDouble(lySupplierEl.getDistance());
        // The pattern gives at least one integer digit and exactly two decimals. For example,
        // 1534.7 / 1000 = 1.5347 formats as "1.53".
        DecimalFormat df = new DecimalFormat("######0.00");
        // Only values strictly above 1000 switch to km. A value of 1000 or less prints the raw
        // double, so 850 shows as "850.0 m".
        if (distance > 1000) {
            holder.itemSTypeDis.setText(df.format(distance / 1000) + " km");
        } else {
            holder.itemSTypeDis.setText(distance + " m");
        }

        return convertView;
    }

    public class ViewHolder {
        public ImageView itemATypeImg;
        public TextView itemSTypeTitle, itemSTypeDate, itemSType, itemSTypeDis;
    }
}
