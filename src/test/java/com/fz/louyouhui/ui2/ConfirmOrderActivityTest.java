/*
 * Checks out user 103's cart at shop 2. The confirm screen opened by the shop's check-out button
 * loads the address and a coupon. The coupon list refuses a coupon whose minimum isn't met, and
 * the wallet pays through ActPayActivity. Result code 300 is handed back from payment to the
 * confirm screen and on to the shop page, whose cart then reads empty.
 */
package com.fz.louyouhui.ui2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ListView;

import com.fz.louyouhui.R;
import com.fz.louyouhui.StandInServer;
import com.fz.louyouhui.client.LyhApplication;
import com.fz.louyouhui.ui.ActPayActivity;
import com.fz.louyouhui.ui.ActPayActivityTest;
import com.fz.louyouhui.utils.Session;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ConfirmOrderActivityTest {

    /**
     * Short wrapper over ShopDetailActivity2Test.text, reading a view's text by id on the given
     * screen.
     */
    private static String text(android.app.Activity on, int id) {
        return ShopDetailActivity2Test.text(on, id);
    }

    @Test
    public void theCartIsOrderedWithTheBestCouponAndPaidFromTheWallet() {
        StandInServer.requireRunning();
        LyhApplication.getInstance().setCurrentUserID("103");
        LyhApplication.getInstance().setCurrentSession("seed-session-103");
        LyhApplication.getInstance().setCurrentRegionid("11");
        ShopDetailActivity2 shop = ShopDetailActivity2Test.open("2");
        shop.findViewById(R.id.store_over).performClick();
        Intent opened = shadowOf(shop).getNextStartedActivity();
        ConfirmOrderActivity order = Robolectric.buildActivity(ConfirmOrderActivity.class, opened).setup().get();
        // The address and the coupons come in separate replies.
        StandInServer.await(() -> "总价：￥27.00".equals(text(order, R.id.order_total_money))
                && "小周".equals(text(order, R.id.order_user_nick)));
        assertEquals("￥32.0", text(order, R.id.order_goods_money));
        assertEquals("满20减5", text(order, R.id.order_tv_coupon));

        // A coupon below its minimum can't be picked.
        order.findViewById(R.id.order_tv_coupon).performClick();
        CouponListActivity coupons = Robolectric.buildActivity(CouponListActivity.class,
                shadowOf(order).getNextStartedActivity()).setup().get();
        ListView list = coupons.findViewById(R.id.list2_coupon);
        assertEquals(2, list.getAdapter().getCount());
        // Clicks by position with no view. Row 1's condition isn't met by this order, so a toast
        // shows and the list stays open.
        list.performItemClick(null, 1, 0);
        assertEquals("使用条件不符", ShadowToast.getTextOfLatestToast());
        assertFalse(coupons.isFinishing());
        list.performItemClick(null, 0, 0);
        // Row 0 is accepted and returns 199 to the confirm screen.
        assertEquals(199, shadowOf(coupons).getResultCode());

        order.findViewById(R.id.order_tv_now).performClick();
        Intent pay = StandInServer.next(order);
        assertEquals(ActPayActivity.class.getName(), pay.getComponent().getClassName());
        // Session origin holds the amount to pay as text, here the 27.00 total.
        assertEquals("27.00", Session.getSession().get("origin"));
        ActPayActivity payScreen = Robolectric.buildActivity(ActPayActivity.class, pay).setup().get();
        ActPayActivityTest.pay(payScreen, R.id.pay_radio_credit);
        StandInServer.await(payScreen::isFinishing);
        assertEquals(300, shadowOf(payScreen).getResultCode());

        // Results are handed back by hand: first to the confirm screen under the pay intent, then
        // to the shop page under the intent that opened checkout.
        shadowOf(order).receiveResult(pay, 300, null);
        assertEquals(300, shadowOf(order).getResultCode());
        shadowOf(shop).receiveResult(opened, 300, null);
        StandInServer.await(() -> "购物车是空的".equals(text(shop, R.id.store_money)));
    }
}
