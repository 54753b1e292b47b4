/*
 * Drives the my-orders screen through its five state tabs and through the screens an order's
 * action button opens, following each order as it moves between tabs. open signs a seeded user in
 * and starts MyOrderActivity on a tab chosen through Session; list, row and text read what a
 * person would see; next and giveBack play the start-for-result round trip that Android would run.
 * The first test pays an unpaid order from the wallet and waits for it to reach the to-be-sent
 * tab. The second checks which screen or dialog each order state's button leads to.
 */
package com.fz.louyouhui.ui2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.fz.louyouhui.R;
import com.fz.louyouhui.StandInServer;
import com.fz.louyouhui.client.LyhApplication;
import com.fz.louyouhui.elements.AOrderBean;
import com.fz.louyouhui.ui.ActPayActivityTest;
import com.fz.louyouhui.utils.Session;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MyOrderActivityTest {
    /**
     * Tab buttons in pager order: all, unpaid, to send, to receive, to rate; list and row take an
     * index into this array, and the same index is the tag of that tab's ListView.
     */
    static final int[] TABS = {R.id.layout2_all_order, R.id.layout2_nopay_order, R.id.layout2_nosend_order,
            R.id.layout2_noreceive_order, R.id.layout2_noeval_order};

    /** Signs the seeded user in and opens my orders on a tab, as the "mine" page's entries do. */
    static MyOrderActivity open(String userId, int index) {
        StandInServer.requireRunning();
        LyhApplication.getInstance().setCurrentUserID(userId);
        LyhApplication.getInstance().setCurrentSession("seed-session-" + userId);
        // The screen reads "index" from Session to choose its first tab, so it must be set before
        // setup.
        Session.getSession().put("index", index);
        MyOrderActivity screen = Robolectric.buildActivity(MyOrderActivity.class).setup().get();
        // Waiting on list(screen, 0) clicks the all-orders tab, so open always returns with tab 0
        // selected, whatever index was asked for.
        StandInServer.await(() -> list(screen, 0).getCount() > 0);
        return screen;
    }

    /** The list of a tab, once a person has tapped the tab. */
    static ListView list(MyOrderActivity screen, int tab) {
        // The tab is clicked and the main looper idled so that the pager has created that tab's
        // list before it is searched for by tag; the Integer tag from autoboxing must equal the
        // tag the screen set.
        screen.findViewById(TABS[tab]).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return (ListView) screen.findViewById(R.id.vPager).findViewWithTag(tab);
    }

    /** The row of the order in the tab's list, drawn as the list draws it, or null. */
    static View row(MyOrderActivity screen, int tab, String orderId) {
        ListView list = list(screen, tab);
        // Scans by order id rather than by position, because orders move between tabs as their
        // state changes; row also clicks the tab, so each call switches the visible tab.
        for (int i = 0; i < list.getCount(); i++)
            if (((AOrderBean) list.getAdapter().getItem(i)).getId().equals(orderId)) return list.getAdapter().getView(i, null, list);
        return null;
    }

    static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    /** Starts the activity that the screen started last, as Android would, and returns it with its request code. */
    @SuppressWarnings("unchecked")
    public static <T extends Activity> T next(Activity from, Class<T> type, int requestCode) {
        // Plain startActivity calls reach Android as startActivityForResult with request code -1,
        // so callers pass -1 for screens started without a result.
        ShadowActivity.IntentForResult started = shadowOf(from).getNextStartedActivityForResult();
        assertEquals(type.getName(), started.intent.getComponent().getClassName());
        assertEquals(requestCode, started.requestCode);
        return Robolectric.buildActivity(type, started.intent).setup().get();
    }

    /** Hands the closed screen's result back to the screen that started it. */
    static void giveBack(Activity from, Activity closed, int requestCode) {
        // The closed screen must already be finishing; its result code, not a result intent, is
        // what goes back to from.
        assertTrue(closed.isFinishing());
        shadowOf(from).receiveResult(new Intent(RuntimeEnvironment.getApplication(), closed.getClass()),
                shadowOf(closed).getResultCode(), null);
    }

    @Test
    public void anUnpaidOrderPaidFromTheWalletGoesToBeSent() {
        MyOrderActivity screen = open("2001", 1);
        View row = row(screen, 1, "2011");
        assertEquals("待支付", text(row, R.id.item_text_status));
        // For an unpaid order the action button opens the payment screen with request code 180,
        // and its amount shows the order's total, 31.00.
        row.findViewById(R.id.item_text_isevalute).performClick();

        GoodsPayWayActivity pay = next(screen, GoodsPayWayActivity.class, 180);
        assertEquals("￥31.00", text(pay.getWindow().getDecorView(), R.id.pay_text_money));
        ActPayActivityTest.pay(pay, R.id.pay_radio_credit);
        // Payment goes through the server, so the test waits until the payment screen has started
        // its next screen before reading it.
        StandInServer.await(() -> shadowOf(pay).peekNextStartedActivityForResult() != null);
        PayOrderActivity done = next(pay, PayOrderActivity.class, 601);
        done.findViewById(R.id.btn_continue_buy).performClick();
        giveBack(pay, done, 601);
        // Continuing after payment closes PayOrderActivity, and the payment screen then finishes
        // with result code 600, which is what my orders receives for request 180.
        assertEquals(600, shadowOf(pay).getResultCode());
        giveBack(screen, pay, 180);

        // After the result is handed back the screen reloads from the server; order 2011 has to
        // show up under to-send and be gone from unpaid, with its button now reading "view order".
        StandInServer.await(() -> row(screen, 2, "2011") != null);
        assertNull(row(screen, 1, "2011"));
        assertEquals("查看订单", text(row(screen, 2, "2011"), R.id.item_text_isevalute));
    }

    @Test
    public void eachStateOffersItsOwnAction() {
        MyOrderActivity screen = open("2001", 0);
        assertEquals("待发货", text(row(screen, 2, "2012"), R.id.item_text_status));
        row(screen, 2, "2012").findViewById(R.id.item_text_isevalute).performClick();
        next(screen, OrderDetailActivity.class, 181);
        // Both to-send and to-receive orders open OrderDetailActivity with request 181; the
        // Session flag "isReceive" tells them apart, true for 2012 and false for 2015.
        assertEquals(true, Session.getSession().get("isReceive"));
        row(screen, 0, "2015").findViewById(R.id.item_text_isevalute).performClick();
        next(screen, OrderDetailActivity.class, 181);
        assertEquals(false, Session.getSession().get("isReceive"));

        // To receive: a person confirms in the dialog, and the order goes on to be rated.
        assertEquals("确认收货", text(row(screen, 3, "2016"), R.id.item_text_isevalute));
        row(screen, 3, "2016").findViewById(R.id.item_text_isevalute).performClick();
        // The confirm-receipt prompt is a popup window, not a dialog, so its OK button is found
        // through the application's latest popup.
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
                .findViewById(R.id.dialog_btn_ok).performClick();
        StandInServer.await(() -> "确认收货成功".equals(ShadowToast.getTextOfLatestToast()));
        StandInServer.await(() -> row(screen, 4, "2016") != null);
        assertNull(row(screen, 3, "2016"));
        row(screen, 4, "2016").findViewById(R.id.item_text_isevalute).performClick();
        next(screen, EvaluteShopActivity.class, 183);
    }
}
