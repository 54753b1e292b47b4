/*
 * Opens the coupon zone for region 10 as user 1902 and checks the claimable coupons listed. It
 * claims one twice to see the second claim refused, then opens the user's coupon list and finds
 * just that coupon in it.
 */
package com.fz.louyouhui.ui2;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.fz.louyouhui.R;
import com.fz.louyouhui.StandInServer;
import com.fz.louyouhui.client.LyhApplication;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class CouponZoneActivityTest {

    @Test
    public void theBuildingsCouponsPageOnAndOneIsClaimedOnceThenShowsInMyCoupons() {
        StandInServer.requireRunning();
        LyhApplication.getInstance().setCurrentUserID("1902");
        LyhApplication.getInstance().setCurrentSession("seed-session-1902");
        LyhApplication.getInstance().setCurrentRegionid("10");
        CouponZoneActivity screen = Robolectric.buildActivity(CouponZoneActivity.class).setup().get();
        ListView list = screen.findViewById(R.id.listView2_coupon);
        // The first load gives ten rows; scrollToEnd is then passed 11 as the count to reach.
        StandInServer.await(() -> list.getCount() == 10);
        // The claimable ones: 湘味小厨's 3-yuan coupon is all gone.
        View first = list.getAdapter().getView(0, null, list);
        assertEquals("湘味小厨", ((TextView) first.findViewById(R.id.text2_shop_name)).getText().toString());
        assertEquals("￥10", ((TextView) first.findViewById(R.id.text2_money)).getText().toString());
        ShopListActivityTest.scrollToEnd(list, 11);

        // Claims row 1. The second click on the same row must get the already-claimed toast
        // instead of success.
        list.performItemClick(null, 1, 1);
        StandInServer.await(() -> "领取成功".equals(ShadowToast.getTextOfLatestToast()));
        list.performItemClick(null, 1, 1);
        StandInServer.await(() -> "您已领取过该优惠券".equals(ShadowToast.getTextOfLatestToast()));

        MyCouponActivity mine = Robolectric.buildActivity(MyCouponActivity.class).setup().get();
        ListView coupons = mine.findViewById(R.id.listview2_my_coupon);
        // My Coupons holds exactly one coupon, the one just claimed: 满20减2 at 湘江便利店.
        StandInServer.await(() -> coupons.getCount() == 1);
        View row = coupons.getAdapter().getView(0, null, coupons);
        assertEquals("湘江便利店", ((TextView) row.findViewById(R.id.text2_shop_name)).getText().toString());
        assertEquals("满20减2", ((TextView) row.findViewById(R.id.text2_money)).getText().toString());
    }
}
