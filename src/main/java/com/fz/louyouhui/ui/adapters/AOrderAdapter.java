/*
 * Backs a list of orders, each row showing a title, a status label, an action label, a time and
 * price details. A row takes one of two shapes. An order with sub-orders shows them in an embedded
 * list with an item count and the paid amount. A single order shows its image, quantity and a
 * price rebuilt from the paid and discount amounts. The action label carries the row's AOrderBean
 * as its tag and fires the listener given to the constructor, so the caller decides what each
 * state's action does. Items are added through addItems, addItem or addItemNo and removed only by
 * clear.
 */
package com.fz.louyouhui.ui.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.fz.louyouhui.R;
import com.fz.louyouhui.elements.AOrderBean;
import com.fz.louyouhui.ui.view.MyListView;
import com.fz.louyouhui.utils.ImageUtils;
import com.fz.louyouhui.utils.Utils;

import java.util.ArrayList;

public class AOrderAdapter extends BaseAdapter {
    /**
     * The rows in display order; every mutator calls notifyDataSetChanged after changing it.
     */
    private ArrayList<AOrderBean> aOrdersBean = new ArrayList<AOrderBean>();
    private View.OnClickListener listen;//监听事件
    /**
     * A new SOrderAdapter is created for each bound row that has sub-orders, so this field refers
     * only to the last one made.
     */
    private SOrderAdapter sOrderAdapter;
    private LayoutInflater inflater;
    private Context mContext;

    public AOrderAdapter(Context context,View.OnClickListener listener) {
        this.inflater = LayoutInflater.from(context);
        this.mContext =context;
        this.listen = listener;
    }

    /**
     * item追加
     * @param arr
     */
    public void addItems(ArrayList<AOrderBean> arr) {
        // Appends in the given order with no duplicate check, then refreshes once for the whole
        // batch.
        for (AOrderBean c : arr) {
            aOrdersBean.add(c);
        }
        notifyDataSetChanged();
    }

    /**
     * 清空数据
     */
    public void clear() {
        aOrdersBean.clear();
        notifyDataSetChanged();
    }

    /**
     * item不追加
     * @param el
     */
    public void addItemNo(AOrderBean el) {
        // Linear scan by id; if any existing item has an equal id it returns without adding or
        // refreshing. The new item's getId must not be null, because equals is called on it.
        for (AOrderBean ell : aOrdersBean) {
            if (el.getId().equals(ell.getId())) {
                return;
            }
        }
        aOrdersBean.add(el);
        //刷新页面
        notifyDataSetChanged();
    }

    /**
     * item追加
     * @param el
     */
    public void addItem(AOrderBean el) {
        // Appends even if an item with the same id is already present.
        aOrdersBean.add(el);
        //刷新页面
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return aOrdersBean.size();
    }

    @Override
    public Object getItem(int position) {
        return aOrdersBean.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position serves as the id, so ids shift whenever items are added or cleared.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final ViewHolder holder;
        // The child views are looked up only once per inflated row and cached in the tagged
        // holder; the visibilities set here are only starting values, and binding below sets them
        // again.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = inflater.inflate(R.layout.item_all_order, null);
            holder.textName = (TextView) convertView.findViewById(R.id.item_text_name);
            holder.textStatus = (TextView) convertView.findViewById(R.id.item_text_status);
            //购物车
            holder.layoutCheap = convertView.findViewById(R.id.item_layout_cheap);
            holder.layoutCheap.setVisibility(View.GONE);
            holder.textShops = (MyListView) convertView.findViewById(R.id.item_list_goods);
            //普通购物
            holder.layoutSub = convertView.findViewById(R.id.item_layout_sub);
            holder.layoutSub.setVisibility(View.VISIBLE);
            holder.imgShop = (ImageView) convertView.findViewById(R.id.item_img_shop);
            holder.textMMum = (TextView) convertView.findViewById(R.id.item_text_mmum);
            holder.textPrice = (TextView) convertView.findViewById(R.id.item_text_price);
            holder.textOffer = (TextView) convertView.findViewById(R.id.item_text_offer);
            holder.textTotalNum = (TextView) convertView.findViewById(R.id.item_text_totalnum);
            holder.textTotalNum.setVisibility(View.GONE);
            holder.textRealMM = (TextView) convertView.findViewById(R.id.item_text_realmm);
            holder.textTime = (TextView) convertView.findViewById(R.id.item_text_time);
            holder.textIsEvalute = (TextView) convertView.findViewById(R.id.item_text_isevalute);
            // The listener is attached only when the row is first inflated; recycled rows keep it
            // and get a new tag further down.
            holder.textIsEvalute.setOnClickListener(listen);
            convertView.setTag(holder);

        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        //对数据进行绑定
        AOrderBean aOrderBean = aOrdersBean.get(position);
        holder.textName.setText(aOrderBean.getOrder_title());//店铺名字
        // Maps state codes "0" to "4" to status labels; equals is called on getState, so the state
        // must not be null.
        if(aOrderBean.getState().equals("0")){
            holder.textStatus.setText("待支付");//待支付[0]、待发货[1]、待收货[2]、待评价[3]、已完成[4]
        }else  if(aOrderBean.getState().equals("1")){
            holder.textStatus.setText("待发货");//待支付[0]、待发货[1]、待收货[2]、待评价[3]、已完成[4]
        } else  if(aOrderBean.getState().equals("2")){
            holder.textStatus.setText("待收货");//待支付[0]、待发货[1]、待收货[2]、待评价[3]、已完成[4]
        } else  if(aOrderBean.getState().equals("3")){
            holder.textStatus.setText("待评价");//待支付[0]、待发货[1]、待收货[2]、待评价[3]、已完成[4]
        }else  if(aOrderBean.getState().equals("4")){
            holder.textStatus.setText("已完成");//待支付[0]、待发货[1]、待收货[2]、待评价[3]、已完成[4]
        }
        //判断是购物车
        if(aOrderBean.getSub_order_ids() != null && aOrderBean.getSub_order_ids().size()>0){
            if(aOrderBean.getSub_order_ids().size()>0){
                holder.layoutCheap.setVisibility(View.VISIBLE);
                // A fresh adapter per bind, so a recycled row never shows the previous order's
                // sub-orders.
                sOrderAdapter = new SOrderAdapter(mContext);
                sOrderAdapter.setData(aOrderBean.getSub_order_ids());
                holder.textShops.setAdapter(sOrderAdapter);
                holder.layoutSub.setVisibility(View.GONE);
                //优惠
                holder.textOffer.setText("使用优惠券：￥ -"+aOrderBean.getDiscount_money());
                //共有几件商品
                holder.textTotalNum.setVisibility(View.VISIBLE);
                // The count is the number of sub-orders, so 3 sub-orders show "共3件商品".
                holder.textTotalNum.setText("共"+aOrderBean.getSub_order_ids().size()+"件商品");
                //实付款
                holder.textRealMM.setText("实付款：￥"+aOrderBean.getOrigin()+"(含运费：￥"+aOrderBean.getCarriage_fare()+")");
            }
        }else{
            //总价格
            holder.layoutSub.setVisibility(View.VISIBLE);
            ImageUtils.loadImage(holder.imgShop,aOrderBean.getOrder_image());//图片
            holder.textMMum.setText("优惠买单：×"+aOrderBean.getQuantity());
            // The pre-discount price is rebuilt as origin plus discount; for example "88.5" and
            // "10" give 98.5. Both strings must parse as numbers, because this line is outside the
            // try block.
            Double totalMoney = Double.parseDouble(aOrderBean.getOrigin()) + Double.parseDouble(aOrderBean.getDiscount_money());
            String totalM = String.valueOf(totalMoney);
            try {
                // Cuts the fraction to two digits without rounding, so "98.456" becomes "98.45";
                // values with two or fewer decimals are kept, and any exception leaves the full
                // string.
                String[] totalMs = totalM.split("\\.");
                if(totalMs[1].length()>2){
                    String totalMms = totalMs[0]+ "." + totalMs[1].substring(0,2);
                    totalM  = totalMms;
                }
            }catch (Exception e){}
            holder.textPrice.setText("￥"+totalM);
            //优惠
            holder.layoutCheap.setVisibility(View.GONE);
            holder.textOffer.setText("使用优惠券：￥ -"+aOrderBean.getDiscount_money());
            holder.textTotalNum.setVisibility(View.GONE);
            holder.textRealMM.setText("实付款：￥"+aOrderBean.getOrigin());
        }
        holder.textTime.setText(""+aOrderBean.getCreate_time());
        // Picks the action label from the same state codes; states "1" and "4" both read "查看订单".
        if(aOrderBean.getState().equals("0")){
            holder.textIsEvalute.setText("去支付");//待支付[0]、待发货[1]、待收货[2]、待评价[3]、已完成[4]
        }else  if(aOrderBean.getState().equals("1")){
            holder.textIsEvalute.setText("查看订单");//待支付[0]、待发货[1]、待收货[2]、待评价[3]、已完成[4]
        } else  if(aOrderBean.getState().equals("2")){
            holder.textIsEvalute.setText("确认收货");//待支付[0]、待发货[1]、待收货[2]、待评价[3]、已完成[4]
        } else  if(aOrderBean.getState().equals("3")){
            holder.textIsEvalute.setText("去评价");//待支付[0]、待发货[1]、待收货[2]、待评价[3]、已完成[4]
        }else  if(aOrderBean.getState().equals("4")){
            holder.textIsEvalute.setText("查看订单");//待支付[0]、待发货[1]、待收货[2]、待评价[3]、已完成[4]
        }
        // Lets the click listener tell which order's action was tapped, since one listener serves
        // every row.
        holder.textIsEvalute.setTag(aOrderBean);
        // Applied to the embedded goods list on every bind, for both row shapes.
        Utils.getTotalHeightofListView(holder.textShops);
        return convertView;
    }

    class ViewHolder {
        public TextView textName;//店铺名称
        public TextView textStatus;//订单状态
        //购物车
        public View layoutCheap;
        public ListView textShops;
        //普通
        public View layoutSub;
        public ImageView imgShop;
        public TextView textMMum;//购买数量
        public TextView textPrice;
        public TextView textOffer;//优惠信息
        public TextView textTotalNum;//总数量
        public TextView textRealMM;//实际付款
        public TextView textTime;//时间
        public TextView textIsEvalute;//订单操作按钮


    }
}
