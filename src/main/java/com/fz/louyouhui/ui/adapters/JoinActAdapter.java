/*
 * Binds a list of ActElement entries into list_item_cact rows. Each row shows the entry's image,
 * title, start~end time, address and a fee badge. It then sets the labels and visibility of two
 * action texts from the entry's registration status, fee flag, order state and ticket flag.
 * Callers pass the list through setActArr and one click listener at construction. That listener is
 * attached to both action texts of every inflated row, and each bind tags those texts with the
 * row's ActElement so the listener can tell which entry was tapped.
 */
package com.fz.louyouhui.ui.adapters;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.fz.louyouhui.R;
import com.fz.louyouhui.elements.ActElement;
import com.fz.louyouhui.utils.DateUtil;
import com.fz.louyouhui.utils.ImageUtils;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class JoinActAdapter extends BaseAdapter {

    private LayoutInflater inflater;
    private Context mContext;
    /**
     * Shared click handler for the pay and apply texts of every row; it reads the tapped entry
     * from the view's tag set in getView.
     */
    private View.OnClickListener listens;
    private List<ActElement> actArr = new ArrayList<ActElement>();

    public JoinActAdapter(Context context, View.OnClickListener listens) {
        inflater = LayoutInflater.from(context);
        mContext = context;
        this.listens = listens;
    }

    /**
     * Keeps the caller's list object itself rather than a copy, so a later clear() empties that
     * same list.
     */
    public void setActArr(List<ActElement> arr) {
        this.actArr = arr;
        this.notifyDataSetChanged();
    }

    public void clear() {
        actArr.clear();
        this.notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return actArr.size();
    }

    @Override
    public Object getItem(int position) {
        return actArr.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        // Child views are inflated and looked up only when there is no recycled row. A recycled
        // row reuses the holder stored as its tag, so every per-row value below must be set on
        // each bind or the row keeps an earlier entry's state.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = inflater.inflate(R.layout.list_item_cact, null);
            holder.itemCActImage = (ImageView) convertView
                    .findViewById(R.id.item_cact_img);
            holder.itemCActTitle = (TextView) convertView
                    .findViewById(R.id.item_cact_title);
            holder.itemCAUnpublish = convertView
                    .findViewById(R.id.item_layout_unpublish);
            holder.itemCActPTime = (TextView) convertView
                    .findViewById(R.id.item_cact_ptime);
            holder.itemCActStatus = (TextView) convertView
                    .findViewById(R.id.item_cact_status);
            holder.itemCActBtn = (Button) convertView
                    .findViewById(R.id.item_cact_btn);
            holder.itemCAPublish = convertView
                    .findViewById(R.id.item_layout_publish);
            holder.itemCATime = (TextView) convertView
                    .findViewById(R.id.item_cact_time);
            holder.itemCAAddr = (TextView) convertView
                    .findViewById(R.id.item_cact_addr);
            holder.itemCAANum = (TextView) convertView
                    .findViewById(R.id.item_cact_anum);
            holder.itemCAOver = (TextView) convertView
                    .findViewById(R.id.item_cact_over);
            holder.itemCAFee = (TextView) convertView.findViewById(R.id.item_cact_free);
            // Saves the fee badge's layout background once per inflated row, so a recycled row
            // that showed the ic_not_audit image can have it put back.
            holder.itemCAFeeBg = holder.itemCAFee.getBackground();

            //#####展示支付按钮##########################################
            holder.itemIsShow = convertView.findViewById(R.id.item_layout_isShow);
            holder.itemIsPay = (TextView) convertView.findViewById(R.id.item_cact_ispay);
            // Listeners are attached only at inflation; the element tag set at the end of getView
            // is what changes on each bind.
            holder.itemIsPay.setOnClickListener(listens);
            holder.itemIsApply = (TextView) convertView.findViewById(R.id.item_cact_isapply);
            holder.itemIsApply.setOnClickListener(listens);
            //#####end 展示支付按钮######################################
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        ActElement actEl = actArr.get(position);

        ImageUtils.loadImage(holder.itemCActImage, actEl.getActImage());
        holder.itemCActTitle.setText(actEl.getActTitle());

        //活动时间
        String startTime = formatDate(actEl.getActStartDate());
        String endTime = formatDate(actEl.getActEndDate());

        // Both ends come from formatDate, giving text of the form MM-dd HH:mm~MM-dd HH:mm.
        holder.itemCATime.setText(startTime + "~" + endTime);
        holder.itemCAAddr.setText(actEl.getActAddress());
        // The registration count text (number followed by 人报名, people registered) is still filled
        // in but kept invisible, which keeps its layout space.
        holder.itemCAANum.setVisibility(View.INVISIBLE);
        holder.itemCAANum.setText(actEl.getActRegNum() + "人报名");
        holder.itemCAOver.setVisibility(View.INVISIBLE);

        // Status "1" puts the ic_not_audit image behind the fee badge and hides the pay text; the
        // empty text set here is replaced below by the paid or free label. The status getter's
        // result is dereferenced with equals, so a null status throws NullPointerException. The
        // fee flag is compared as "1".equals(...), so a null flag is simply treated as free.
        if (actEl.getActRegStatus().equals("1")) {
            holder.itemCAFee.setVisibility(View.VISIBLE);
            holder.itemCAFee.setText("");
            holder.itemCAFee.setBackgroundResource(R.mipmap.ic_not_audit);
            holder.itemIsPay.setVisibility(View.INVISIBLE);
        } else {
            // Any other status restores the background saved at inflation, undoing an ic_not_audit
            // image left on a recycled row.
            holder.itemCAFee.setBackgroundDrawable(holder.itemCAFeeBg);
        }

        //##########展示支付按钮#################################
        holder.itemIsShow.setVisibility(View.VISIBLE);
        // For status "2", the pay text reads 查看凭证 (view voucher) in two cases: a fee applies and
        // the order state is "pay", or the fee flag is "0". It reads 去支付 (go pay) when a fee
        // applies but the order state is not "pay". The apply text reads 取消报名 (cancel
        // registration) in all three cases, and a fee flag other than "0" or "1" leaves both texts
        // as they were.
        if (actEl.getActRegStatus().equals("2")) {
            if (actEl.getOrder_state().equals("pay") && "1".equals(actEl.getActIsFee())) {
                holder.itemIsPay.setText("查看凭证");
                holder.itemIsPay.setVisibility(View.VISIBLE);
                holder.itemIsApply.setText("取消报名");
            } else if ("1".equals(actEl.getActIsFee()) && !actEl.getOrder_state().equals("pay")) {
                holder.itemIsPay.setText("去支付");
                holder.itemIsPay.setVisibility(View.VISIBLE);
                holder.itemIsApply.setText("取消报名");
            } else if ("0".equals(actEl.getActIsFee())) {
                holder.itemIsPay.setText("查看凭证");
                holder.itemIsPay.setVisibility(View.VISIBLE);
                holder.itemIsApply.setText("取消报名");
            }
            // Checked after the fee branches, so a ticket flag of "1" overrides the apply label
            // with 已验票 (ticket checked) and keeps the pay text visible.
            if(actEl.getIs_ticket().equals("1")){
                holder.itemIsPay.setVisibility(View.VISIBLE);
                holder.itemIsApply.setText("已验票");
            }
        }

        // Statuses "3" and "4" hide the pay text and label the apply text 已拒绝 (rejected) or 已取消
        // (cancelled).
        if (actEl.getActRegStatus().equals("3")) {
            holder.itemIsPay.setVisibility(View.INVISIBLE);
            holder.itemIsApply.setText("已拒绝");
        }
        if (actEl.getActRegStatus().equals("4")) {
            holder.itemIsPay.setVisibility(View.INVISIBLE);
            holder.itemIsApply.setText("已取消");
        }
        // Runs after the status checks, so the badge always ends with 付费 (paid) when the fee flag
        // is "1" and 免费 (free) otherwise.
        if ("1".equals(actEl.getActIsFee())) {
            holder.itemCAFee.setText("付费");
        } else {
            holder.itemCAFee.setText("免费");
        }
        // Tagging both texts on every bind lets the shared listener get the current row's
        // ActElement even from a recycled view.
        holder.itemIsApply.setTag(actEl);
        holder.itemIsPay.setTag(actEl);
        //##############end 展示支付按钮#########################
        return convertView;
    }

    //格式化时间
    private String formatDate(String date) {
        Calendar can = DateUtil.strToCalendar(date);
        // Calendar.MONTH is zero-based, hence the +1, and each field is zero-padded to two digits;
        // month 0, day 5, hour 9, minute 7 gives 01-05 09:07.
        String month = String.format("%02d", can.get(Calendar.MONTH) + 1);
        String day = String.format("%02d", can.get(Calendar.DATE));
        String hour = String.format("%02d", can.get(Calendar.HOUR_OF_DAY));
        String minute = String.format("%02d", can.get(Calendar.MINUTE));
        String s = month + "-" + day + " " + hour + ":" + minute;
        return s + "";
    }

    /**
     * Holds the child views found once at inflation, plus the fee badge's original background, so
     * recycled rows skip findViewById.
     */
    public class ViewHolder {
        public ImageView itemCActImage;
        public TextView itemCActTitle, itemCATime, itemCAAddr, itemCAANum,
                itemCAOver, itemCActPTime, itemCActStatus, itemCAFee;
        public Button itemCActBtn;
        public View itemCAUnpublish, itemCAPublish, itemIsShow;
        public TextView itemIsPay, itemIsApply;
        public Drawable itemCAFeeBg;
    }

}
