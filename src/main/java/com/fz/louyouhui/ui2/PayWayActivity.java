package com.fz.louyouhui.ui2;

import com.fz.louyouhui.elements.elements2.CheapOrderElement;
import com.fz.louyouhui.ui.ActPayActivity;
import com.fz.louyouhui.utils.Session;

/**
 * 选择支付方式 for an in-store order (优惠买单): the order CheapPayActivity put in Session as "CheapOrderEl", paid
 * as ActPayActivity pays; paid, it closes with 201, which the in-store screen hands on to the shop page.
 */
public class PayWayActivity extends ActPayActivity {

	@Override
	protected void readOrder() {
		CheapOrderElement order = (CheapOrderElement) Session.getSession().get("CheapOrderEl");
		orderId = order.getId();
		orderTitle = order.getOrder_title();
		origin = order.getMoney();
		image = order.getOrder_image();
	}

	@Override
	protected int paidResult() {
		return 201;
	}
}
