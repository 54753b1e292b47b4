package com.fz.louyouhui.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.widget.RadioButton;
import android.widget.TextView;

import com.fz.louyouhui.R;
import com.fz.louyouhui.StandInServer;
import com.fz.louyouhui.client.LyhApplication;
import com.fz.louyouhui.utils.Session;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import billing.Billing;

@RunWith(RobolectricTestRunner.class)
public class ActPayActivityTest {

    /** Signs the seeded user in, and opens the pay screen on their unpaid activity order as the activity page does. */
    static ActPayActivity open(String userId, String orderId) {
        StandInServer.requireRunning();
        LyhApplication app = LyhApplication.getInstance();
        app.setCurrentUserID(userId);
        app.setCurrentSession("seed-session-" + userId);
        Session.getSession().put("EnterType", 2);
        Session.getSession().put("order_title", "楼友相亲茶话会");
        Session.getSession().put("order_id", orderId);
        // origin is the amount shown on screen: 30.00 is displayed as ￥30.00.
        Session.getSession().put("origin", "30.00");
        Session.getSession().put("image", "upload/act/2.jpg");
        return Robolectric.buildActivity(ActPayActivity.class).setup().get();
    }

    public static void pay(ActPayActivity screen, int way) {
        ((RadioButton) screen.findViewById(way)).setChecked(true);
        screen.findViewById(R.id.pay_btn_now).performClick();
    }

    @Test
    public void theWalletPaysTheOrderOnce() {
        ActPayActivity screen = open("101", "2");
        assertEquals("￥30.00", ((TextView) screen.findViewById(R.id.pay_text_money)).getText().toString());
        pay(screen, R.id.pay_radio_credit);
        // A successful payment finishes the screen with result code 202.
        StandInServer.await(screen::isFinishing);
        assertEquals(202, shadowOf(screen).getResultCode());

        // Paying the same order a second time is refused with a toast, and the screen stays open.
        screen = open("101", "2");
        pay(screen, R.id.pay_radio_credit);
        StandInServer.await(() -> "订单已支付".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(screen.isFinishing());
    }

    @Test
    public void aSmallBalanceOrTheBillingServiceLeavesTheOrderUnpaid() {
        // User 102's balance does not cover order 1, so the wallet payment is refused and the
        // external options are tried next.
        ActPayActivity screen = open("102", "1");
        pay(screen, R.id.pay_radio_credit);
        StandInServer.await(() -> "余额不足".equals(ShadowToast.getTextOfLatestToast()));

        pay(screen, R.id.pay_radio_alipay);
        StandInServer.await(() -> "支付未完成".equals(ShadowToast.getTextOfLatestToast()));
        // Billing.ORDERS records each external payment started as way:order, which shows the order
        // reached billing even though it was not completed.
        assertTrue(Billing.ORDERS.contains("alipay:1"));
        pay(screen, R.id.pay_radio_wxpay);
        StandInServer.await(() -> Billing.ORDERS.contains("wxpay:1"));
        assertFalse(screen.isFinishing());
    }
}
