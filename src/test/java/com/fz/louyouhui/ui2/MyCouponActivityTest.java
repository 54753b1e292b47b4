package com.fz.louyouhui.ui2;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.fz.louyouhui.R;
import com.fz.louyouhui.StandInServer;
import com.fz.louyouhui.client.LyhApplication;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MyCouponActivityTest {

    @Before
    public void running() {
        StandInServer.requireRunning();
    }

    /**
     * Sets the current user id and a session string of the form "seed-session-" plus the id on the
     * application; the other test classes here reuse it, so the session format must match what the
     * server seed expects.
     */
    static void signIn(String id) {
        LyhApplication.getInstance().setCurrentUserID(id);
        LyhApplication.getInstance().setCurrentSession("seed-session-" + id);
    }

    @Test
    public void myUnusedCouponsShowLastClaimedFirst() {
        signIn("1901");
        MyCouponActivity screen = Robolectric.buildActivity(MyCouponActivity.class).setup().get();
        ListView list = screen.findViewById(R.id.listview2_my_coupon);
        // The list fills asynchronously, so the test waits for both coupons of user 1901; row 0
        // must be the coupon claimed last.
        StandInServer.await(() -> list.getCount() == 2);
        assertEquals(View.VISIBLE, screen.findViewById(R.id.layout2_my_coupon).getVisibility());
        assertEquals(View.GONE, screen.findViewById(R.id.layout2_no_coupon).getVisibility());
        View row = list.getAdapter().getView(0, null, list);
        assertEquals("湘江水果店", ((TextView) row.findViewById(R.id.text2_shop_name)).getText().toString());
        assertEquals("满25减3", ((TextView) row.findViewById(R.id.text2_money)).getText().toString());
        assertEquals("有效期至：2030-12-31", ((TextView) row.findViewById(R.id.text2_valid_time)).getText().toString());
    }

    @Test
    public void withoutCouponsTheScreenSaysSo() {
        signIn("2206");
        MyCouponActivity screen = Robolectric.buildActivity(MyCouponActivity.class).setup().get();
        // With no coupons there are no rows to wait for, so the test waits for the "no more data"
        // toast instead, and only then checks that the empty layout replaced the list.
        StandInServer.await(() -> "暂无更多数据".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(View.VISIBLE, screen.findViewById(R.id.layout2_no_coupon).getVisibility());
        assertEquals(View.GONE, screen.findViewById(R.id.layout2_my_coupon).getVisibility());
    }

    @Test
    public void theCooperationPageShowsItsText() {
        // Needs no sign-in: the title is set without any server call, so the check runs right
        // after setup.
        MyCooperateActivity screen = Robolectric.buildActivity(MyCooperateActivity.class).setup().get();
        assertEquals("我的合作", ((TextView) screen.findViewById(R.id.top_center_label)).getText().toString());
    }
}
