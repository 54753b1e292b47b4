package com.fz.louyouhui.ui2;

import android.os.Bundle;
import android.view.View;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.fz.louyouhui.R;
import com.fz.louyouhui.assigner.parser.Response;
import com.fz.louyouhui.client.LyhApplication;
import com.fz.louyouhui.client.YNavigationActivity;
import com.fz.louyouhui.network.ConnectionManager;
import com.fz.louyouhui.response.response2.AlipayPayResponse;
import com.fz.louyouhui.response.response2.WeixinPayResponse;
import com.fz.louyouhui.utils.Session;

import billing.Billing;

/**
 * 选择充值方式: recharges the wallet by the amount WalletRechargeActivity put in Session ("Recharge_Money"), with
 * Alipay or WeChat Pay (act UserChargeMoney); the server's recharge order goes on to that billing service. Paid,
 * it closes with 145, on which the recharge screen closes and the wallet refreshes.
 */
public class RechargeWayActivity extends YNavigationActivity {
	private String money;
	private RadioGroup payWays;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		money = (String) Session.getSession().get("Recharge_Money");
		setContentView(R.layout.screen_act_pay);
		registerHeadComponent();
		setHeadTitle("钱包充值");
		getRightPanel().setVisibility(View.GONE);
		getRightOtherPanel().setVisibility(View.GONE);
		getRightNextPannel().setVisibility(View.GONE);
		((TextView) findViewById(R.id.pay_text_title)).setText("钱包充值");
		((TextView) findViewById(R.id.pay_text_money)).setText("￥" + money);
		findViewById(R.id.pay_img_order).setVisibility(View.GONE);
		findViewById(R.id.pay_radio_credit).setVisibility(View.GONE);
		payWays = (RadioGroup) findViewById(R.id.pay_group_way);
		payWays.check(R.id.pay_radio_alipay);
		findViewById(R.id.pay_btn_now).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				ConnectionManager.getInstance().requestRechargeMoney(LyhApplication.getInstance().getCurrentUserID(), money,
						payWays.getCheckedRadioButtonId() == R.id.pay_radio_wxpay ? "wxpay" : "alipay", true,
						RechargeWayActivity.this);
			}
		});
	}

	@Override
	protected void onNetworkAction(int cmd, Response response) {
		if (cmd != 6102 && cmd != 6103) {
			return;
		}
		int flag = cmd == 6102 ? ((AlipayPayResponse) response).flag : ((WeixinPayResponse) response).flag;
		if (flag != 0) {
			showToast(cmd == 6102 ? ((AlipayPayResponse) response).msg : ((WeixinPayResponse) response).msg);
			return;
		}
		Billing.pay(cmd == 6102 ? "alipay" : "wxpay", "recharge " + money, new Billing.Listener() {
			@Override
			public void onPayResult(boolean paid, String msg) {
				showToast(msg);
				if (paid) {
					onBackAction(145);
				}
			}
		});
	}
}
