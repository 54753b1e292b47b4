/*
 * Shows coupons as a plain list, one row per coupon with only its title, and reuses each row's
 * TextView through a ViewHolder tag. setMyCouponArr adopts the caller's list object, while
 * addItems appends to whatever list is current. After a set call, later appends therefore also
 * change the list the caller passed in.
 */
package com.fz.louyouhui.ui2.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.fz.louyouhui.R;
import com.fz.louyouhui.elements.elements2.MyCouponElement;

import java.util.ArrayList;

/**
 * 获取优惠券
 */
public class GetCouponAdapter extends BaseAdapter {
    private ArrayList<MyCouponElement> myCouponArr = new ArrayList<>();

    private LayoutInflater inflater;
    private Context mContext;

    public GetCouponAdapter(Context context) {
        inflater = LayoutInflater.from(context);
        mContext = context;
    }

    /**
     * Keeps the reference rather than copying it, so later changes to the caller's list show up at
     * the next notify or rebind.
     */
    public void setMyCouponArr(ArrayList<MyCouponElement> myCouponArr) {
        this.myCouponArr = myCouponArr;
        notifyDataSetChanged();
    }

    /**
     * Appends one element at a time and then refreshes the view once for the whole batch.
     */
    public void addItems(ArrayList<MyCouponElement> arr) {
        for (MyCouponElement item : arr) {
            myCouponArr.add(item);
        }
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return myCouponArr.size();
    }

    @Override
    public Object getItem(int position) {
        return myCouponArr.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        // Inflates only when no recycled row is offered. Otherwise the holder stored in the tag
        // gives direct access to the title view without a findViewById lookup.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = inflater.inflate(R.layout.item2_bank_type, null);
            holder.title = (TextView) convertView.findViewById(R.id.text2_bank_name);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        MyCouponElement myCouponEl = myCouponArr.get(position);
        holder.title.setText(myCouponEl.getTitle());

        return convertView;
    }

    public class ViewHolder {
        public TextView title;


    }

}
