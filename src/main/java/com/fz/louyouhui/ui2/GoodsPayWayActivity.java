package com.fz.louyouhui.ui2;

import android.content.Intent;

import com.fz.louyouhui.ui.ActPayActivity;
import com.fz.louyouhui.utils.Session;

/**
 * 支付订单 for an unpaid order of my orders: the order MyOrderActivity put in Session (OrderId, OrderImage,
 * OrderOrigin, OrderTitle), paid as ActPayActivity pays. Paid, it shows the pay-result page (EnterType 6) and then
 * closes with 600, on which the order list reloads.
 */
public class GoodsPayWayActivity extends ActPayActivity {

	@Override
	protected void readOrder() {
		enterType = 6;
		orderId = (String) Session.getSession().get("OrderId");
		image = (String) Session.getSession().get("OrderImage");
		origin = (String) Session.getSession().get("OrderOrigin");
		orderTitle = (String) Session.getSession().get("OrderTitle");
	}

	@Override
	protected void onPaid() {
		Session.getSession().put("EnterType", enterType);
		startActivityForResult(PayOrderActivity.class, 601);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == 601) {
			onBackAction(paidResult());
		}
	}
}
