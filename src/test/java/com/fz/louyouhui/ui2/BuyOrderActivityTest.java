/*
 * Drives the in-store order screen end to end: a signed-in user with supplier 2 in Session types
 * an amount, picks a coupon from a list started for result, then pays with the wallet on the
 * pay-way screen. Screens are chained with the next and giveBack helpers from MyOrderActivityTest.
 * Request code 136 is used for the coupon list and 201 for payment, so each started screen's
 * result flows back into the order screen.
 */
package com.fz.louyouhui.ui2;

import static com.fz.louyouhui.ui2.MyOrderActivityTest.giveBack;
import static com.fz.louyouhui.ui2.MyOrderActivityTest.next;
import static com.fz.louyouhui.ui2.MyOrderActivityTest.text;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.widget.EditText;
import android.widget.ListView;

import com.fz.louyouhui.R;
import com.fz.louyouhui.StandInServer;
import com.fz.louyouhui.client.LyhApplication;
import com.fz.louyouhui.ui.ActPayActivityTest;
import com.fz.louyouhui.utils.Session;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class BuyOrderActivityTest {

    @Test
    public void anInStoreOrderWithACouponIsPaidFromTheWallet() {
        StandInServer.requireRunning();
        LyhApplication.getInstance().setCurrentUserID("2004");
        LyhApplication.getInstance().setCurrentSession("seed-session-2004");
        LyhApplication.getInstance().setCurrentRegionid("11");
        // Put in Session before the activity is built, because setup() runs the screen's creation
        // at once.
        Session.getSession().put("supplier_id", "2");
        BuyOrderActivity screen = Robolectric.buildActivity(BuyOrderActivity.class).setup().get();
        ((EditText) screen.findViewById(R.id.edit2_fee)).setText("40");
        screen.findViewById(R.id.layout2_coupon).performClick();
        // The started coupon list is awaited, not read at once, so the test doesn't race whatever
        // the click does before starting it.
        StandInServer.await(() -> shadowOf(screen).peekNextStartedActivityForResult() != null);

        CouponListActivity coupons = next(screen, CouponListActivity.class, 136);
        ListView list = (ListView) coupons.findViewById(R.id.list2_coupon);
        // Takes the first coupon; giveBack then returns its result to the order screen under the
        // same code 136.
        list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
        giveBack(screen, coupons, 136);
        assertEquals("满20减5", text(screen.getWindow().getDecorView(), R.id.text2_coupon));

        screen.findViewById(R.id.btn2_pay).performClick();
        StandInServer.await(() -> shadowOf(screen).peekNextStartedActivityForResult() != null);
        PayWayActivity pay = next(screen, PayWayActivity.class, 201);
        // 40 at the shop's 8.8 discount, less the coupon's 5.
        assertEquals("￥30.20", text(pay.getWindow().getDecorView(), R.id.pay_text_money));
        ActPayActivityTest.pay(pay, R.id.pay_radio_credit);
        StandInServer.await(pay::isFinishing);
        giveBack(screen, pay, 201);
        // The pay screen returned 201, and the order screen passes it on as its own result.
        assertEquals(201, shadowOf(screen).getResultCode());
    }
}
