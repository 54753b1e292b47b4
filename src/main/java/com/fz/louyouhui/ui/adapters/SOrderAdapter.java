/*
 * Binds a list of sub-order items to rows that show the item image, its title with the quantity
 * after a multiplication sign, and its origin value after a ￥ sign. setData swaps in the caller's
 * list and redraws, and getView reuses rows through a ViewHolder kept in the row's tag.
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
import com.fz.louyouhui.elements.SubOrderIdsBean;
import com.fz.louyouhui.utils.ImageUtils;

import java.util.ArrayList;
import java.util.List;

public class SOrderAdapter extends BaseAdapter {
    private LayoutInflater inflater;
    private List<SubOrderIdsBean> subOrderIdsBean = new ArrayList<>();
    private Context mCtxt;

    public SOrderAdapter(Context context) {
        this.inflater = LayoutInflater.from(context);
        this.mCtxt = context;
    }

    public void setData(List<SubOrderIdsBean> subOrderIdsBeen) {
        // The caller's list is held by reference, not copied, so changes the caller makes to it
        // later are seen by getCount and getView.
        this.subOrderIdsBean = subOrderIdsBeen;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return subOrderIdsBean.size();
    }

    @Override
    public Object getItem(int position) {
        return subOrderIdsBean.get(position);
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
            convertView = inflater.inflate(R.layout.item_sub_order, null);

            holder.imgGoods = (ImageView) convertView.findViewById(R.id.item2_img_good);
            holder.textMMum = (TextView) convertView.findViewById(R.id.item2_text_mmum);
            holder.textPrice = (TextView) convertView.findViewById(R.id.item2_text_price);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        SubOrderIdsBean subOrderIdBean = subOrderIdsBean.get(position);

        ImageUtils.loadImage(holder.imgGoods, subOrderIdBean.getOrder_image());

        // A title of Tea with a quantity of 2 shows as "Tea×2". The values are joined as returned,
        // so a null field prints as "null".
        holder.textMMum.setText(subOrderIdBean.getTitle() + "×" + subOrderIdBean.getQuantity());
        // The price text is the ￥ sign followed by getOrigin() exactly as returned, with no number
        // formatting.
        holder.textPrice.setText("￥" + subOrderIdBean.getOrigin());
        return convertView;
    }

    class ViewHolder {
        public ImageView imgGoods;
        public TextView textMMum, textPrice;

    }
}
