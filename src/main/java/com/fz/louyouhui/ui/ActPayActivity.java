package com.fz.louyouhui.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.fz.louyouhui.R;
import com.fz.louyouhui.assigner.parser.Response;
import com.fz.louyouhui.client.LyhApplication;
import com.fz.louyouhui.client.YNavigationActivity;
import com.fz.louyouhui.network.ConnectionManager;
import com.fz.louyouhui.response.response2.AlipayPayResponse;
import com.fz.louyouhui.response.response2.IsCollectShopResponse;
import com.fz.louyouhui.response.response2.WeixinPayResponse;
import com.fz.louyouhui.utils.ImageUtils;
import com.fz.louyouhui.utils.Session;

import billing.Billing;

/**
 * 支付订单: pays an order that its caller put in Session (EnterType, order_title, order_id, origin, image) from
 * the wallet balance, with Alipay or with WeChat Pay (act ToPayOrder, service credit / alipay / wxpay). Paid, it
 * closes with the result its caller waits for: by EnterType 3→200, 36→201 (the goods page's 立即购买), 30→300,
 * 31→400, 9→500, 6→600 (as the pay-result page maps them), and 202 for an activity. An Alipay or WeChat Pay order
 * goes on to that billing service.
 */
public class ActPayActivity extends YNavigationActivity {
	protected int enterType;
	protected String orderId, orderTitle, origin, image;
	private RadioGroup payWays;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		readOrder();
		setContentView(R.layout.screen_act_pay);
		registerHeadComponent();
		setHeadTitle("支付订单");
		getRightPanel().setVisibility(View.GONE);
		getRightOtherPanel().setVisibility(View.GONE);
		getRightNextPannel().setVisibility(View.GONE);
		((TextView) findViewById(R.id.pay_text_title)).setText(orderTitle);
		((TextView) findViewById(R.id.pay_text_money)).setText("￥" + origin);
		ImageUtils.loadImage((ImageView) findViewById(R.id.pay_img_order), image);
		payWays = (RadioGroup) findViewById(R.id.pay_group_way);
		findViewById(R.id.pay_btn_now).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onPayAction();
			}
		});
	}

	/** The order to pay, as the caller put it in Session. */
	protected void readOrder() {
		Object type = Session.getSession().get("EnterType");
		enterType = type == null ? 0 : (Integer) type;
		orderTitle = (String) Session.getSession().get("order_title");
		orderId = (String) Session.getSession().get("order_id");
		origin = String.valueOf(Session.getSession().get("origin"));
		image = (String) Session.getSession().get("image");
	}

	/** The result code a paid order closes with. */
	protected int paidResult() {
		switch (enterType) {
		case 3:
			return 200;
		case 36:
			return 201;
		case 30:
			return 300;
		case 31:
			return 400;
		case 9:
			return 500;
		case 6:
			return 600;
		default:
			return 202;
		}
	}

	/** The order is paid: closes with the result its caller waits for. */
	protected void onPaid() {
		onBackAction(paidResult());
	}

	private void onPayAction() {
		int way = payWays.getCheckedRadioButtonId();
		String service = way == R.id.pay_radio_alipay ? "alipay" : way == R.id.pay_radio_wxpay ? "wxpay" : "credit";
		ConnectionManager.getInstance().requestPayOrder(orderId, service,
				LyhApplication.getInstance().getCurrentUserID(), true, this);
	}

	@Override
	protected void onNetworkAction(int cmd, Response response) {
		if (cmd == 5100) {
			IsCollectShopResponse resp = (IsCollectShopResponse) response;
			showToast(resp.msg);
			if (resp.flag == 0) {
				onPaid();
			}
		} else if (cmd == 7100 || cmd == 7101) {
			// The server's order for the payment service goes on to that service.
			int flag = cmd == 7101 ? ((AlipayPayResponse) response).flag : ((WeixinPayResponse) response).flag;
			if (flag != 0) {
				showToast(cmd == 7101 ? ((AlipayPayResponse) response).msg : ((WeixinPayResponse) response).msg);
				return;
			}
			Billing.pay(cmd == 7101 ? "alipay" : "wxpay", orderId, new Billing.Listener() {
				@Override
				public void onPayResult(boolean paid, String msg) {
					showToast(msg);
					if (paid) {
						onPaid();
					}
				}
			});
		}
	}
}
