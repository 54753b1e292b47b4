/*
 * Shows the payment result and sends the user back with a result code chosen from the entry type
 * stored in Session under "EnterType". The back key and the continue-buying button use the same
 * mapping: 3→200, 30→300, 31→400, 9→500, 6→600.
 */
package com.fz.louyouhui.ui2;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.fz.louyouhui.R;
import com.fz.louyouhui.client.YNavigationActivity;
import com.fz.louyouhui.utils.Session;

public class PayOrderActivity extends YNavigationActivity {
    //UI
    private TextView tvGroupBuyPro;
    private TextView tvOrderStatus;
    private Button btnContinueBuy;
    private Button btnSeeOrder;
    //Data
    private int getType;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getType = (int) Session.getSession().get("EnterType");
        setContentView(R.layout.screen2_pay_order);
        registerHeadComponent();
        setHeadTitle("支付订单");
        registerComponent();
    }

    private void registerComponent() {
        tvGroupBuyPro = (TextView)findViewById(R.id.tv_groupbuy_project);
        tvOrderStatus = (TextView)findViewById(R.id.tv_order_status);
        btnContinueBuy = (Button)findViewById(R.id.btn_continue_buy);
        btnSeeOrder = (Button)findViewById(R.id.btn_see_order);
        // Only the continue button gets a listener.
        btnContinueBuy.setOnClickListener(listener);
    }

    // 按进入类型返回对应的结果码
    @Override
    public void onBackPressed() {
        // For any other entry type the back key does nothing, because the superclass handler is
        // not called.
        if (getType==3) {
            onBackAction(200);
        }else if(getType==30){
            onBackAction(300);
        }else if(getType==31){
            onBackAction(400);
        }else if(getType==9) {
            onBackAction(500);
        }else if(getType==6) {
            onBackAction(600);
        }
    }

    private View.OnClickListener listener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                // Uses the same type-to-code table as onBackPressed, so a change to one needs the
                // same change in the other.
                case R.id.btn_continue_buy:
                    if (getType==3) {
                        onBackAction(200);
                    }else if(getType==30){
                        onBackAction(300);
                    }else if(getType==31){
                        onBackAction(400);
                    }else if(getType==9){
                        onBackAction(500);
                    }else if(getType==6){
                        onBackAction(600);
                    }

                    break;
            }
        }
    };
}
