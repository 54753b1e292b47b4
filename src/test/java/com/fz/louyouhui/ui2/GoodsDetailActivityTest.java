/*
 * Opens goods 4 as user 101, the way the collection list does, with ShopId and GoodsId set in
 * Session. The test toggles the collect icon off and on and adds two of the goods to the cart. It
 * opens the comment list, then checks out from a second goods screen and pays with the wallet.
 * collectIcon reads the icon's source resource so each toggle can be awaited.
 */
package com.fz.louyouhui.ui2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ImageView;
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

@RunWith(RobolectricTestRunner.class)
public class GoodsDetailActivityTest {

    /**
     * Returns the resource id the icon's drawable was created from, which tells the on and off
     * icons apart.
     */
    private static int collectIcon(GoodsDetailActivity screen) {
        return shadowOf(((ImageView) screen.findViewById(R.id.top_right_img)).getDrawable()).getCreatedFromResId();
    }

    @Test
    public void theGoodsAreCollectedPutInTheirShopsCartAndBought() {
        StandInServer.requireRunning();
        LyhApplication.getInstance().setCurrentUserID("101");
        LyhApplication.getInstance().setCurrentSession("seed-session-101");
        LyhApplication.getInstance().setCurrentRegionid("11");
        // Opened as the collection list opens it: the goods alone, the last shop page's id still in Session.
        Session.getSession().put("ShopId", "1");
        Session.getSession().put("GoodsId", "4");
        GoodsDetailActivity screen = Robolectric.buildActivity(GoodsDetailActivity.class).setup().get();
        StandInServer.await(() -> "美式咖啡".equals(ShopDetailActivity2Test.text(screen, R.id.goods_title)));
        assertEquals("16.00", ShopDetailActivity2Test.text(screen, R.id.goods_cheap_price));

        // Collected before, as the icon shows once the status is in: a tap takes them out, another puts them back.
        StandInServer.await(() -> collectIcon(screen) == R.mipmap.icon_shoucang_on);
        screen.findViewById(R.id.top_right_panel).performClick();
        StandInServer.await(() -> collectIcon(screen) == R.mipmap.icon_shoucang);
        screen.findViewById(R.id.top_right_panel).performClick();
        StandInServer.await(() -> collectIcon(screen) == R.mipmap.icon_shoucang_on);

        screen.findViewById(R.id.tv_store_add).performClick();
        // Two adds at the 16.00 price give a count of 2 and ￥32.
        screen.findViewById(R.id.tv_store_add).performClick();
        assertEquals("2", ShopDetailActivity2Test.text(screen, R.id.store_hava_count));
        assertEquals("￥32", ShopDetailActivity2Test.text(screen, R.id.store_money));

        screen.findViewById(R.id.goods_comment_more).performClick();
        // The comment link starts the list screen, built here from that intent; goods 4 shows one
        // comment.
        Intent comments = shadowOf(screen).getNextStartedActivity();
        GCommentListActivity list = Robolectric.buildActivity(GCommentListActivity.class, comments).setup().get();
        assertEquals(1, ((ListView) list.findViewById(R.id.list_comment)).getAdapter().getCount());

        // A new visit finds the goods in the cart of their own shop, and buying checks that shop out.
        GoodsDetailActivity again = Robolectric.buildActivity(GoodsDetailActivity.class).setup().get();
        // Waits for the new screen to show the count of 2 that the first screen added.
        StandInServer.await(() -> "2".equals(ShopDetailActivity2Test.text(again, R.id.store_hava_count)));
        again.findViewById(R.id.store_over).performClick();
        // Checking out puts shop 2 into ShopId, replacing the 1 left from the earlier shop page.
        assertEquals("2", Session.getSession().get("ShopId"));
        ConfirmOrderActivity order = Robolectric.buildActivity(ConfirmOrderActivity.class,
                shadowOf(again).getNextStartedActivity()).setup().get();
        StandInServer.await(() -> "阿逛".equals(ShopDetailActivity2Test.text(order, R.id.order_user_nick)));
        order.findViewById(R.id.order_tv_now).performClick();
        Intent pay = StandInServer.next(order);
        ActPayActivity payScreen = Robolectric.buildActivity(ActPayActivity.class, pay).setup().get();
        ActPayActivityTest.pay(payScreen, R.id.pay_radio_credit);
        StandInServer.await(payScreen::isFinishing);
        // Paid, the checkout closes.
        shadowOf(order).receiveResult(pay, shadowOf(payScreen).getResultCode(), null);
        assertTrue(order.isFinishing());
    }
}
