/*
 * Checks that the wallet screen shows a seeded user's balance and that its top-right button opens
 * the balance history with its entries. open waits for the balance to arrive from the server
 * before returning, and the history list is read through its adapter, newest entry first.
 */
package com.fz.louyouhui.ui2;

import static com.fz.louyouhui.ui2.MyOrderActivityTest.next;
import static com.fz.louyouhui.ui2.MyOrderActivityTest.text;
import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.ListView;

import com.fz.louyouhui.R;
import com.fz.louyouhui.StandInServer;
import com.fz.louyouhui.client.LyhApplication;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MyWalletActivityTest {

    /** Signs the seeded user in and opens the wallet, as the "mine" page does, once its balance is shown. */
    static MyWalletActivity open(String userId) {
        StandInServer.requireRunning();
        LyhApplication.getInstance().setCurrentUserID(userId);
        LyhApplication.getInstance().setCurrentSession("seed-session-" + userId);
        MyWalletActivity screen = Robolectric.buildActivity(MyWalletActivity.class).setup().get();
        // The balance text stays empty until the server replies, so a non-empty text marks the
        // screen as loaded.
        StandInServer.await(() -> !balance(screen).isEmpty());
        return screen;
    }

    static String balance(MyWalletActivity screen) {
        return text(screen.getWindow().getDecorView(), R.id.text2_money);
    }

    @Test
    public void theWalletShowsItsBalanceAndHistory() {
        MyWalletActivity screen = open("2003");
        assertEquals("￥20.00", balance(screen));
        screen.findViewById(R.id.top_otherright_panel).performClick();

        // Request code -1 means the history screen is started with plain startActivity, not for a
        // result.
        BalanceDetailActivity history = next(screen, BalanceDetailActivity.class, -1);
        ListView list = (ListView) history.findViewById(R.id.listview2_balance);
        StandInServer.await(() -> list.getCount() == 2);
        View first = list.getAdapter().getView(0, null, list), second = list.getAdapter().getView(1, null, list);
        assertEquals("麓谷咖啡优惠买单", text(first, R.id.item2_text_type));
        // Spending is shown as "- " and money added as "+ ", each with two decimals and a trailing
        // unit.
        assertEquals("- 30.00元", text(first, R.id.item2_text_money));
        assertEquals("+ 50.00元", text(second, R.id.item2_text_money));
        assertEquals("交易号：1", text(second, R.id.item2_text_orderId));
    }
}
