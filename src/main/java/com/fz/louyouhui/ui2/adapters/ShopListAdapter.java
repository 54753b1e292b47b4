package com.fz.louyouhui.ui2.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.fz.louyouhui.R;
import com.fz.louyouhui.elements.elements2.SupplierElement;
import com.fz.louyouhui.utils.ImageUtils;

import java.util.ArrayList;

/**
 * Shop rows of the shop home and the shop lists: image, name, rating, category and discount.
 */
public class ShopListAdapter extends BaseAdapter {

    private LayoutInflater inflater;
    private ArrayList<SupplierElement> supplierArr = new ArrayList<SupplierElement>();

    public ShopListAdapter(Context context) {
        inflater = LayoutInflater.from(context);
    }

    /** Appends the page to the rows shown. */
    public void addItems(ArrayList<SupplierElement> arr) {
        supplierArr.addAll(arr);
        notifyDataSetChanged();
    }

    public void remove(SupplierElement el) {
        supplierArr.remove(el);
        notifyDataSetChanged();
    }

    public void clear() {
        supplierArr.clear();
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
        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = inflater.inflate(R.layout.item2_shop, null);
            holder.shopImage = (ImageView) convertView.findViewById(R.id.item2_shop_img);
            holder.shopName = (TextView) convertView.findViewById(R.id.item2_shop_name);
            holder.shopRatBar = (RatingBar) convertView.findViewById(R.id.item2_shop_ratbar);
            holder.shopArea = (TextView) convertView.findViewById(R.id.item2_shop_area);
            holder.shopDiscount = (TextView) convertView.findViewById(R.id.item2_shop_discount);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        SupplierElement supplierEl = supplierArr.get(position);
        ImageUtils.loadImage(holder.shopImage, supplierEl.supplier_img);
        holder.shopName.setText(supplierEl.supplier_name);
        try {
            holder.shopRatBar.setRating(Float.parseFloat(supplierEl.comment_average));
        } catch (NumberFormatException e) {
            holder.shopRatBar.setRating(0);
        }
        holder.shopArea.setText(supplierEl.type_name);
        // A discount of 10 is the full price.
        boolean full = "".equals(supplierEl.long_discount) || "10".equals(supplierEl.long_discount) || "10.0".equals(supplierEl.long_discount);
        holder.shopDiscount.setText(full ? "无优惠" : supplierEl.long_discount + "折优惠");
        return convertView;
    }

    public class ViewHolder {
        public ImageView shopImage;
        public TextView shopName, shopArea, shopDiscount;
        public RatingBar shopRatBar;
    }
}
