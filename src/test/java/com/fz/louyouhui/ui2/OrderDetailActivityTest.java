/*
 * Checks that tapping an order on the to-receive tab opens its detail screen, which loads the
 * order's goods count, amount paid, receiver, delivery details and shop score from the server. The
 * order list comes from MyOrderActivityTest.open and list, and the detail screen is started
 * through next with request code 184.
 */
package com.fz.louyouhui.ui2;

import static com.fz.louyouhui.ui2.MyOrderActivityTest.next;
import static com.fz.louyouhui.ui2.MyOrderActivityTest.text;
import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.ListView;

import com.fz.louyouhui.R;
import com.fz.louyouhui.StandInServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class OrderDetailActivityTest {

    @Test
    public void anOrderOnItsWayShowsItsGoodsDeliveryAndReceipt() {
        MyOrderActivity orders = MyOrderActivityTest.open("2001", 3);
        ListView list = MyOrderActivityTest.list(orders, 3);
        int i = 0;
        while (!"2013".equals(((com.fz.louyouhui.elements.AOrderBean) list.getAdapter().getItem(i)).getId())) i++;
        list.performItemClick(list.getAdapter().getView(i, null, list), i, i);

        // Tapping the row itself, not its action button, starts the detail screen with request
        // code 184.
        OrderDetailActivity screen = next(orders, OrderDetailActivity.class, 184);
        View page = screen.getWindow().getDecorView();
        // The detail fields are empty until the server replies, so the order id text is the sign
        // that the page has loaded.
        StandInServer.await(() -> !text(page, R.id.order_text_id).isEmpty());
        assertEquals("2013", text(page, R.id.order_text_id));
        assertEquals("共1件商品", text(page, R.id.order_text_totalnum));
        assertEquals("实付款：￥32.00(含运费：￥0.00)", text(page, R.id.order_text_realmm));
        assertEquals("钱多多", text(page, R.id.order_text_receiveperson));
        assertEquals("顺丰速运", text(page, R.id.order_text_name));
        assertEquals("SF1000002013", text(page, R.id.order_text_no));
        assertEquals("4.2分", text(page, R.id.order_text_score));
        assertEquals("确认收货", text(page, R.id.order_btn_receive));
    }
}
