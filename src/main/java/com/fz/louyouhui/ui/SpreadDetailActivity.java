/*
 * Shows one promotion commission record. onCreate takes the id from the "inventid" extra, binds
 * the views, then posts a MyCommissionDetail request with the current user's id and session. A
 * reply whose flag is "0" fills the views from its data object, and any other reply shows its msg
 * as a toast. Until a reply arrives, the views show only what the layout defines.
 */
package com.fz.louyouhui.ui;

import android.os.Bundle;
import android.widget.ImageView;
import android.widget.TextView;

import com.fz.louyouhui.R;
import com.fz.louyouhui.client.LyhApplication;
import com.fz.louyouhui.client.YNavigationActivity;
import com.fz.louyouhui.utils.ImageUtils;
import com.fz.louyouhui.utils.Utils;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

public class SpreadDetailActivity extends YNavigationActivity {
    private ImageView imgStore;
    private TextView tvStoreName;
    private TextView tvSettleIncome;
    private TextView tvOrderNo;
    private TextView tvOrderType;
    private TextView tvOrderNum;
    private TextView tvCommissionMoney;
    private TextView tvEndTime;
    private TextView tvSettleTime;
    private TextView tvSettleState;

    /**
     * Id read from the "inventid" extra; it stays null when the extra is absent.
     */
    private String invite_id;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.screen_spread_detail);
        
        if(getIntent() != null){
        	invite_id = getIntent().getStringExtra("inventid");
        }
        
        registerHeadComponent();
        setHeadTitle("推广明细");
        
        registerComponent();
        request();
    }

    private void registerComponent() {
        imgStore = (ImageView) findViewById(R.id.sd_store_img);
        tvStoreName = (TextView) findViewById(R.id.sd_store_name);
        tvSettleIncome = (TextView) findViewById(R.id.sd_settle_income);
        tvOrderNo = (TextView) findViewById(R.id.sd_order_no);
        tvOrderType = (TextView) findViewById(R.id.sd_order_type);
        tvOrderNum = (TextView) findViewById(R.id.sd_order_num);
        tvCommissionMoney = (TextView) findViewById(R.id.sd_commission_money);
        tvEndTime = (TextView) findViewById(R.id.sd_end_time);
        tvSettleTime = (TextView) findViewById(R.id.sd_settle_time);
        tvSettleState = (TextView) findViewById(R.id.sd_settle_state);
    }

    private void request() {
        AsyncHttpClient asyn = new AsyncHttpClient();
        RequestParams params = new RequestParams();
        // The sign value is built by Utils.collecion from the same four key=value strings as these
        // params, so adding or changing a parameter means changing both.
        params.put("act", "MyCommissionDetail");
        params.put("user_id", LyhApplication.getInstance().getCurrentUserID());
        params.put("user_session", LyhApplication.getInstance().getCurrentSession());
        params.put("invite_id", invite_id);
        List<String> list = new ArrayList<>();
        list.add("act=MyCommissionDetail");
        list.add("user_id=" + LyhApplication.getInstance().getCurrentUserID());
        list.add("user_session=" + LyhApplication.getInstance().getCurrentSession());
        list.add("invite_id=" + invite_id);
        params.put("sign", Utils.collecion(list));

        asyn.post("https://api.example/App/Api/v1/app.php", params, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int i, Header[] headers, byte... bytes) {
                // Other status codes reaching onSuccess are ignored with no message, and the views
                // are not filled.
                if (i == 200) {
                    try {
                        JSONObject jsonObject = new JSONObject(new String(bytes));
                        if ("0".equals(jsonObject.getString("flag"))) {
                            JSONObject jsonObject1 = jsonObject.getJSONObject("data");
                            onRefreshAction(jsonObject1);
                        } else {
                            showToast(jsonObject.getString("msg"));
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void onFailure(int i, Header[] headers, byte[] bytes, Throwable throwable) {
                // A failed request only shows a toast; nothing here retries it.
                showToast("网络请求失败，请稍后重试");
            }
        });
    }

    private void onRefreshAction(JSONObject jsonObject) {
        try {
            // Each getString throws when its key is missing, which skips the remaining fields; the
            // fields already set keep their values.
            ImageUtils.loadCicleImage(imgStore, jsonObject.getString("supplier_img"));
            tvStoreName.setText(jsonObject.getString("supplier_name"));
            tvSettleIncome.setTextSize(24);
            // The large header amount comes from commission_money, while the commission row below
            // uses settle_money.
            tvSettleIncome.setText("￥" + jsonObject.getString("commission_money"));
            tvOrderNo.setText(jsonObject.getString("order_id"));
            String type = jsonObject.getString("order_type");
            // Order types "0", "2" and "3" have labels; any other value, "1" included, leaves the
            // type view unchanged.
            if ("0".equals(type)) {
                tvOrderType.setText("购物车产品订单");
            } else if ("2".equals(type)) {
                tvOrderType.setText("优惠买单");
            } else if ("3".equals(type)) {
                tvOrderType.setText("活动订单");
            }
            tvOrderNum.setText(jsonObject.getString("quantity"));
            tvCommissionMoney.setText("￥" + jsonObject.getString("settle_money"));
            tvEndTime.setText(jsonObject.getString("pay_time"));
            tvSettleTime.setText(jsonObject.getString("settle_time"));
            String state = jsonObject.getString("settle_state");
            // Settle state "0" is shown as unsettled and "1" as settled; any other value leaves
            // the view unchanged.
            if ("0".equals(state)) {
                tvSettleState.setText("未结算");
            } else if ("1".equals(state)) {
                tvSettleState.setText("已结算");
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
