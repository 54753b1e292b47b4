/*
 * Lists the user's coupons. Each row shows the supplier's logo and name, a "满X减Y" rule line, the
 * card count, the credit with a ￥ sign, the title and a formatted expiry date. The views are
 * cached in a ViewHolder tag. Data can be appended with addItems, emptied with clear, or replaced
 * by reference with setCouponArr. Every bind sets the get-now control to GONE, so it never shows
 * in this list.
 */
package com.fz.louyouhui.ui2.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fz.louyouhui.R;
import com.fz.louyouhui.elements.elements2.MyCouponElement;
import com.fz.louyouhui.utils.Date_U;
import com.fz.louyouhui.utils.ImageUtils;

import java.util.ArrayList;

/**
 * 我的优惠券
 */
public class MyCouponAdapter extends BaseAdapter {
    private ArrayList<MyCouponElement> myCouponArr = new ArrayList<>();

    private LayoutInflater inflater;
    private Context mContext;

    public MyCouponAdapter(Context context) {
        inflater = LayoutInflater.from(context);
        mContext = context;
    }

    /**
     * Adds the elements one by one to the current list and refreshes once; after setCouponArr, the
     * current list is the caller's own object.
     */
    public void addItems(ArrayList<MyCouponElement> arr) {
        for (MyCouponElement c : arr) {
            myCouponArr.add(c);
        }
        notifyDataSetChanged();
    }

    /**
     * Empties whichever list is current, including a list the caller passed to setCouponArr.
     */
    public void clear() {
        myCouponArr.clear();
        notifyDataSetChanged();
    }

    /**
     * Keeps the caller's list rather than copying it, so clear and addItems act on that same
     * object from then on.
     */
    public void setCouponArr(ArrayList<MyCouponElement> myCouponArr) {
        this.myCouponArr = myCouponArr;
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
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = inflater.inflate(R.layout.item2_coupon, null);
            holder.shopImg = (ImageView) convertView.findViewById(R.id.img2_shop);
            holder.shopName = (TextView) convertView.findViewById(R.id.text2_shop_name);
            holder.money = (TextView) convertView.findViewById(R.id.text2_money);
            holder.count = (TextView) convertView.findViewById(R.id.text2_count);
            holder.nowGet = (TextView) convertView.findViewById(R.id.text2_now_get);
            holder.validTime = (TextView) convertView.findViewById(R.id.text2_valid_time);
            holder.tv_min_title= (TextView) convertView.findViewById(R.id.tv_min_title);
            holder.tv_min_mouny= (TextView) convertView.findViewById(R.id.tv_min_mouny);

            holder.ll_min_title= (LinearLayout) convertView.findViewById(R.id.ll_min_title);

            // Set only when the row is inflated. Since no bind hides this layout, recycled rows
            // keep it visible too.
            holder.ll_min_title.setVisibility(View.VISIBLE);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        MyCouponElement myCouponEl = myCouponArr.get(position);
        ImageUtils.loadCicleImage(holder.shopImg, myCouponEl.getSupplier_img());
        holder.shopName.setText(myCouponEl.getSupplier_name());
        // For example, a minimum amount of 100 and a credit of 10 give "满100减10", meaning spend
        // 100 and get 10 off.
        holder.money.setText("满" + myCouponEl.getMin_amount()
                + "减" + myCouponEl.getCredit());
        // For example, a card number of 5 gives "5张券".
        holder.count.setText(myCouponEl.getCard_num() + "张券");
        holder.tv_min_mouny.setText("￥"+myCouponEl.getCredit()  );
        holder.tv_min_title.setText(" "+myCouponEl.getTitle()  );
        holder.nowGet.setVisibility(View.GONE);

        // The raw end time goes through Date_U.timesOne, and the result is shown after the prefix
        // 有效期至 (valid until).
        String endTime = Date_U.timesOne(myCouponEl.getEnd_time());

        holder.validTime.setText("有效期至："+endTime);
        return convertView;
    }

    public class ViewHolder {
        public ImageView shopImg;
        public TextView shopName;
        public TextView money;
        public TextView count;
        public TextView nowGet;
        public TextView validTime;
        public TextView tv_min_title ;
        public TextView tv_min_mouny ;
        public LinearLayout ll_min_title ;


    }
}
