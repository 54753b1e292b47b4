/*
 * Opens the committee's promotion-order list for member 93 of building 13 and checks what the rows
 * of the first page show. That includes the shop, order number, amount, commission and a state
 * that is red while unsettled, hidden on the second row and 已退款 on the ninth. A drag up with the
 * last row on screen then loads a second page of two orders.
 */
package com.fz.louyouhui.ui3;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.graphics.Color;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.fz.louyouhui.R;
import com.fz.louyouhui.StandInServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The building's promotion orders, as the committee centre opens them for building 13. */
@RunWith(RobolectricTestRunner.class)
public class MyOrderActivityTest {

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    @Test
    public void showsTheOrdersWithCommissionAndStateAndLoadsTheNextPageAtTheEnd() {
        MyTeamActivityTest.signIn("93", false);
        MyOrderActivity screen = Robolectric.buildActivity(MyOrderActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), MyOrderActivity.class)).setup().get();
        // The screen's listView field is read directly.
        ListView list = screen.listView;
        StandInServer.await(() -> list.getCount() == 10);
        // With width exactly 320 and no height limit, the list is then laid out 3000 px tall, so
        // all ten rows become children that getChildAt can return.
        list.measure(View.MeasureSpec.makeMeasureSpec(320, View.MeasureSpec.EXACTLY), 0);
        list.layout(0, 0, 320, 3000);
        // Child 0 is the first row, which holds the newest order, LD20260312.
        View newest = list.getChildAt(0);
        assertEquals("湘味小厨", text(newest, R.id.text3_goods_name));
        assertEquals("订单号：LD20260312", text(newest, R.id.text3_order_id));
        assertEquals("消费：40.00元", text(newest, R.id.text3_consume));
        assertEquals("佣金：+2.00", text(newest, R.id.text3_commission));
        assertEquals("待结算", text(newest, R.id.text3_state));
        assertEquals(Color.RED, ((TextView) newest.findViewById(R.id.text3_state)).getCurrentTextColor());
        assertEquals(View.GONE, list.getChildAt(1).findViewById(R.id.text3_state).getVisibility());
        assertEquals("已退款", text(list.getChildAt(8), R.id.text3_state));

        // A drag with the last row on screen asks for the next page.
        long t = SystemClock.uptimeMillis();
        // The finger goes down at y 600, moves up to y 300 and lifts there: a 300 px upward drag
        // while the last of the ten rows is on screen.
        list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 600, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, 100, 300, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_UP, 100, 300, 0));
        // The second page has two orders, so the total goes from 10 to 12.
        StandInServer.await(() -> list.getCount() == 12);
        // Row 11 is built through the adapter, since it lies past the children laid out before the
        // page loaded.
        assertEquals("订单号：LD20260301", text(list.getAdapter().getView(11, null, list), R.id.text3_order_id));
    }
}
