/*
 * Displays one order's details and offers either receipt confirmation or after-sales phone calls.
 * onCreate reads the isReceive flag and the AOrderBean from the shared Session, and both must
 * already be there. It then binds views, picks the action button label by order state and requests
 * the detail. Reply 2201 stores the detail and fills the views through onUpdateAction. Reply 7105
 * to the confirm request marks the order confirmed and reloads the detail. The action button shows
 * either a confirm dialog or a bottom popup whose choices dial the supplier or the service line,
 * after a SIM check and a CALL_PHONE permission check.
 */
package com.fz.louyouhui.ui2;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.telephony.TelephonyManager;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RatingBar;
import android.widget.TextView;

import com.fz.louyouhui.R;
import com.fz.louyouhui.assigner.parser.Response;
import com.fz.louyouhui.client.LyhApplication;
import com.fz.louyouhui.client.YNavigationActivity;
import com.fz.louyouhui.elements.AOrderBean;
import com.fz.louyouhui.elements.elements2.OrderDetailElement;
import com.fz.louyouhui.network.ConnectionManager;
import com.fz.louyouhui.response.IsCollectResponse;
import com.fz.louyouhui.response.response2.OrderDetailResponse;
import com.fz.louyouhui.ui.adapters.SOrderAdapter;
import com.fz.louyouhui.ui.view.PopupAlertDialog;
import com.fz.louyouhui.utils.ImageUtils;
import com.fz.louyouhui.utils.Session;
import com.fz.louyouhui.utils.Utils;

public class OrderDetailActivity extends YNavigationActivity {

    /**
     * Request code passed when asking for CALL_PHONE in onPressionAction.
     */
    public static final int REQUEST_CODE_ASK_CALL_PHONE = 222;

    // UI
    private LinearLayout ll_refund;
    private View layoutCheap;
    private ListView listShops;
    private View layoutSub;
    private ImageView imgShop;
    private TextView textMMum;
    private TextView textPrice;
    private TextView textOffer;
    private TextView textTotalNum;
    private TextView textRealMM;
    private RatingBar ratingBar;
    private TextView textScore;
    private TextView textOrderId;
    private TextView textTime;
    private TextView textPhone;
    private TextView textNum;
    private TextView textRemark;
    private TextView textTotalPrice;
    private TextView textAPerson;
    private TextView textAPhone;
    private TextView textAAddr;
    private TextView textSTime;
    private TextView textSName;
    private TextView textSNo;
    private Button btnReceive;

    private SOrderAdapter sOrderAdapter;
    // Data
    private AOrderBean orderEl;
    /**
     * Set only from a successful 2201 reply; until then the click handler's null check keeps the
     * call popup from opening.
     */
    private OrderDetailElement orderDetailEl;
    /**
     * Read from Session; when false the action button is hidden entirely.
     */
    private boolean isReceive = false;
    /**
     * Becomes true after a successful confirm reply and, in the click handler, takes precedence
     * over the state stored in orderEl, which is never refreshed.
     */
    private boolean isConfirmed = false;

    /**
     * Recreated on every onShowAction call; the dial and cancel buttons each dismiss it.
     */
    private PopupWindow mPopupFliter;
    private Button btnNum1,btnNum2, btnCancel;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Both Session values are read before registerComponent, which uses them to choose the
        // button label and visibility.
        isReceive = (boolean) Session.getSession().get("isReceive");
        orderEl = (AOrderBean) Session.getSession().get("OrderEl");
        setContentView(R.layout.screen2_order_detail);
        registerHeadComponent();
        setHeadTitle("订单详情");
        registerComponent();
        request();
    }

    private void registerComponent() {
        ll_refund=(LinearLayout)findViewById(R.id.ll_refund);
        layoutCheap = findViewById(R.id.order_layout_cheap);
        // The starting layout assumes a single item: the sub-order list and item count are hidden
        // and the single-item block is shown until onUpdateAction decides.
        layoutCheap.setVisibility(View.GONE);
        listShops = (ListView) findViewById(R.id.order_list_goods);
        layoutSub = findViewById(R.id.order_layout_sub);
        layoutSub.setVisibility(View.VISIBLE);
        imgShop = (ImageView) findViewById(R.id.order_img_shop);
        textMMum = (TextView) findViewById(R.id.order_text_mmum);
        textPrice = (TextView) findViewById(R.id.order_text_price);
        textOffer = (TextView) findViewById(R.id.order_text_offer);
        textTotalNum = (TextView) findViewById(R.id.order_text_totalnum);
        textTotalNum.setVisibility(View.GONE);
        textRealMM = (TextView) findViewById(R.id.order_text_realmm);
        ratingBar = (RatingBar) findViewById(R.id.order_ratingBar);
        textScore = (TextView) findViewById(R.id.order_text_score);
        textOrderId = (TextView) findViewById(R.id.order_text_id);
        textTime = (TextView) findViewById(R.id.order_text_time);
        textPhone = (TextView) findViewById(R.id.order_text_phone);
        textNum = (TextView) findViewById(R.id.order_text_num);
        textRemark = (TextView) findViewById(R.id.order_text_remark);
        textTotalPrice = (TextView) findViewById(R.id.order_text_totalprice);
        textAPerson = (TextView) findViewById(R.id.order_text_receiveperson);
        textAPhone = (TextView) findViewById(R.id.order_text_receivephone);
        textAAddr = (TextView) findViewById(R.id.order_text_receiveaddr);
        textSTime = (TextView) findViewById(R.id.order_text_sendtime);
        textSName = (TextView) findViewById(R.id.order_text_name);
        textSNo = (TextView) findViewById(R.id.order_text_no);
        btnReceive = (Button) findViewById(R.id.order_btn_receive);
        btnReceive.setOnClickListener(listener);

        // State "2" gets the confirm label and states "3" or "4" get the after-sales label; any
        // other state keeps the layout's default text, but the button is still shown whenever
        // isReceive is true.
        if (isReceive) {
            if(orderEl != null){
                if (orderEl.getState().equals("2")) {
                    btnReceive.setText("确认收货");
                }else if(orderEl.getState().equals("3")
                        ||orderEl.getState().equals("4")) {
                    btnReceive.setText("申请售后");
                }
            }
            btnReceive.setVisibility(View.VISIBLE);
        } else {
            btnReceive.setVisibility(View.GONE);
        }
    }

    private void request() {
        // Sends the order id only; unlike the confirm request, no user id or session goes with it.
        ConnectionManager.getInstance()
                .requestOrderDetail(orderEl.getId(), true, this);
    }

    private void onUpdateAction(OrderDetailElement orderDetailEl) {
        // A nonempty sub-order list switches to the multi-item layout; a null or empty list falls
        // through to the single-item layout.
        if (orderDetailEl.getSub_order_ids() != null && orderDetailEl.getSub_order_ids().size() > 0) {
            if (orderDetailEl.getSub_order_ids().size() > 0) {
                layoutCheap.setVisibility(View.VISIBLE);
                sOrderAdapter = new SOrderAdapter(getBaseContext());
                sOrderAdapter.setData(orderDetailEl.getSub_order_ids());
                listShops.setAdapter(sOrderAdapter);
                Utils.getTotalHeightofListView(listShops);

                layoutSub.setVisibility(View.GONE);
                textOffer.setText("使用优惠券：￥ -" + orderDetailEl.getDiscount_money());
                textTotalNum.setVisibility(View.VISIBLE);
                // For example, 3 sub-orders show 共3件商品, and in this branch the amount-paid line
                // also includes the carriage fee.
                textTotalNum.setText("共" + orderDetailEl.getSub_order_ids().size() + "件商品");
                textRealMM.setText("实付款：￥" + orderDetailEl.getOrigin() + "(含运费：￥" + orderDetailEl.getCarriage_fare() + ")");
            }
        } else {
            // 数据初始化
            layoutSub.setVisibility(View.VISIBLE);
            ImageUtils.loadImage(imgShop, orderDetailEl.getOrder_image());
            textMMum.setText("优惠买单：×"+orderDetailEl.getQuantity());

            // The pre-discount price is rebuilt as the amount paid plus the coupon discount, e.g.
            // origin "80" and discount "20" show ￥100.0; both strings must parse as numbers, or
            // parseDouble throws.
            Double totalMoney=Double.parseDouble(orderDetailEl.getOrigin())+Double.parseDouble(orderDetailEl.getDiscount_money());
            textPrice.setText("￥"+totalMoney);

            layoutCheap.setVisibility(View.GONE);
            textOffer.setText("使用优惠券：￥ -" + orderDetailEl.getDiscount_money());
            textTotalNum.setVisibility(View.GONE);
            textRealMM.setText("实付款：￥" + orderDetailEl.getOrigin());
        }
        // Only the exact value "N" hides the refund section; any other value, null included,
        // leaves it as laid out.
        String isstr=orderDetailEl.getAllowrefund();
        if("N".equals(isstr)){
            ll_refund.setVisibility(View.GONE);
        }
        // The average score string must parse as a float, otherwise Float.valueOf throws before
        // the remaining fields are filled.
        ratingBar.setRating(Float.valueOf(orderDetailEl.getComment_average()));
        textScore.setText(orderDetailEl.getComment_average()+"分");
        textOrderId.setText(orderDetailEl.getPay_id());
        textTime.setText(orderDetailEl.getCreate_time());
        textPhone.setText(orderDetailEl.getUser_phone());
        textNum.setText(orderDetailEl.getQuantity());
        textRemark.setText(orderDetailEl.getSummary());
        textTotalPrice.setText("￥" + orderDetailEl.getOrigin()); // TODO 这里是总钱数还是实付款钱数?
        textAPerson.setText(orderDetailEl.getName());
        textAPhone.setText(orderDetailEl.getMobile());
        textAAddr.setText(orderDetailEl.getAddress());
        textSTime.setText(orderDetailEl.getExpress_time());
        // An express number of "0" means self-delivery: a fixed label replaces the courier name
        // and the number is hidden. The express number must not be null here.
        if(orderDetailEl.getExpress_no().equals("0")){
            textSName.setText("自配送");
            textSNo.setVisibility(View.GONE);
        }else{
            textSName.setText(orderDetailEl.getExpress_name());
            textSNo.setText(orderDetailEl.getExpress_no());
        }
    }

    private void onConfirmAction(){
        // Only the positive button sends the confirm request; the dialog closes on either choice.
        final PopupAlertDialog dialog = new PopupAlertDialog(this);
        dialog.getIconImg().setVisibility(View.GONE);
        dialog.getmTitle().setText("提示");
        dialog.setContent("要确认收货吗？");
        dialog.getBtnOk().setTextColor(getResources().getColor(R.color.color_btn_blue));
        dialog.setNegativeButton("取消", new PopupAlertDialog.DialogOnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.close();
            }
        });
        dialog.getBtnCancel().setTextColor(getResources().getColor(R.color.color_btn_blue));
        dialog.setPositiveButton("确定", new PopupAlertDialog.DialogOnClickListener() {
            @Override
            public void onClick(View v) {
                onGetAction();
                dialog.close();
            }
        });
        dialog.show(Gravity.CENTER);
    }

    private void onGetAction() {
        // The reply arrives as command 7105 in onNetworkAction.
        ConnectionManager.getInstance().requestConfirmGet(
                LyhApplication.getInstance().getCurrentUserID(),
                LyhApplication.getInstance().getCurrentSession(),
                orderEl.getId(), true, this);
    }

    private void onShowAction(final String supplierPhone,final String lyhPhone){
        View v = inflate(R.layout.view_choice);
        mPopupFliter = new PopupWindow(v, LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.MATCH_PARENT ,	true);
        // A background drawable is set together with setOutsideTouchable, which PopupWindow needs
        // before touches outside it can dismiss it.
        mPopupFliter.setBackgroundDrawable(new BitmapDrawable());
        mPopupFliter.setOutsideTouchable(true);

        btnNum1 = (Button)v.findViewById(R.id.btn_num1);
        btnNum1.setText("拨打商家电话");
        btnNum1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onPressionAction(supplierPhone);
                mPopupFliter.dismiss();
            }
        });
        btnNum2 = (Button)v.findViewById(R.id.btn_num2);
        btnNum2.setText("拨打服务监督电话");
        btnNum2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onPressionAction(lyhPhone);
                mPopupFliter.dismiss();
            }
        });

        btnCancel = (Button)v.findViewById(R.id.btn_cancel);
        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mPopupFliter.dismiss();
            }
        });

        if(!mPopupFliter.isShowing()){
            mPopupFliter.showAtLocation(v, Gravity.BOTTOM, 0, 0);                    //设置layout在PopupWindow中显示的位置
        }
    }

    /**
     * 拨打电话方法
     * 需要权限
     */
    private void onPressionAction(String phone){
        TelephonyManager mManager =
                (TelephonyManager)this.getSystemService(Context.TELEPHONY_SERVICE);
        // With no SIM the user only gets a message, and no call or permission request is made.
        int absent = mManager.getSimState();
        //判断是否有SIM卡
        if (TelephonyManager.SIM_STATE_ABSENT == absent) {
            showToast("请确认sim卡是否插入或者sim卡暂时不可用！");
        }else{
            // Runtime permissions exist from API 23; below that CALL_PHONE is granted at install
            // and the call goes straight through.
            if (Build.VERSION.SDK_INT >= 23//Android 6.0 (API 级别 23) ，6.0以上系统需要添加
                    ) {
                //获取电话拨打权限
                int checkCallPhonePermission =
                        ActivityCompat.checkSelfPermission(this, Manifest.permission.CALL_PHONE);
                if(checkCallPhonePermission != PackageManager.PERMISSION_GRANTED){
                    // When permission is missing, the system request dialog is shown and this tap
                    // ends without dialing.
                    ActivityCompat.requestPermissions(this,new String[]{Manifest.permission.CALL_PHONE},REQUEST_CODE_ASK_CALL_PHONE);
                    return;
                }else {
                    //callPhone（）方法封装了拨打电话要执行的动作，方面再次调用
                    callPhone(phone);
                }

            }
            //android6.0以下系统直接拨打电话
            else {
                callPhone(phone);
            }
        }
    }

    /**
     * 有拨打权限时直接拨打电话
     */
    private void callPhone(String phone) {
        //直接拨打电话
        Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + phone));
        // Checked again because an ACTION_CALL start needs the permission; without it the method
        // returns without doing anything.
        if (ActivityCompat.checkSelfPermission(this, Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED) {
            return;
        }
        startActivity(intent);
    }

    @Override
    protected void onNetworkAction(int cmd, Response response) {
        // Only flag 0 refreshes the views; a failure shows the server message and keeps what is
        // already displayed.
        if (cmd == 2201) {
            OrderDetailResponse resp = (OrderDetailResponse) response;
            if (resp.flag == 0) {
                orderDetailEl = resp.orderDetailEl;
                onUpdateAction(resp.orderDetailEl);
            } else {
                showToast(resp.msg);
            }
        } else if (cmd == 7105) {
            // Reply to the confirm request sent from onGetAction.
            IsCollectResponse resp = (IsCollectResponse) response;
            if (resp.flag == 0) {
                showToast("确认收货成功");
                // Reloads the detail after a successful confirmation. orderEl is not replaced, so
                // the confirmed flag switches the button to after-sales.
                isConfirmed = true;
                btnReceive.setText("申请售后");
                request();
            } else {
                showToast("确认收货失败");
            }
        }
    }

    private View.OnClickListener listener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.order_btn_receive:
                    if (orderEl != null) {
                        // State "2" opens the confirm dialog only until confirmation succeeds.
                        // After that, or for states "3" and "4", the call popup opens, but only
                        // once a detail reply has supplied the phone numbers.
                        if (orderEl.getState().equals("2") && !isConfirmed) {
                            onConfirmAction();
                        } else if (isConfirmed || orderEl.getState().equals("3")
                                ||orderEl.getState().equals("4")) {
                            if(orderDetailEl != null)
                                onShowAction(orderDetailEl.getSupplier_phone(),orderDetailEl.getLyh_phone());
                        }
                    }
                    break;
            }
        }
    };
}
