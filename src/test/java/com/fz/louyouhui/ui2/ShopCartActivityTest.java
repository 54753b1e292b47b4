/*
 * Checks that changing counts in the shopping cart updates its total from the server and that the
 * shop page shows the new cart once the cart screen returns. The test opens shop 1 as user 102
 * through ShopDetailActivity2Test.open, starts the cart with the shop's own intent, taps row
 * buttons through tap, then sends result 300 back to the shop.
 */
package com.fz.louyouhui.ui2;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ListView;

import com.fz.louyouhui.R;
import com.fz.louyouhui.StandInServer;
import com.fz.louyouhui.client.LyhApplication;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ShopCartActivityTest {

    /**
     * Taps a button on a freshly drawn row and waits for the expected total text; a tap that never
     * yields that text keeps the wait from ending.
     */
    private static void tap(ShopCartActivity cart, int row, int button, String total) {
        ListView list = cart.findViewById(R.id.list_cart);
        list.getAdapter().getView(row, null, list).findViewById(button).performClick();
        StandInServer.await(() -> total.equals(ShopDetailActivity2Test.text(cart, R.id.cart_text_total)));
    }

    @Test
    public void theCartsCountsChangeAndTheShopPageFollows() {
        StandInServer.requireRunning();
        LyhApplication.getInstance().setCurrentUserID("102");
        LyhApplication.getInstance().setCurrentSession("seed-session-102");
        ShopDetailActivity2 shop = ShopDetailActivity2Test.open("1");
        assertEquals("3", ShopDetailActivity2Test.text(shop, R.id.store_hava_count));
        shop.findViewById(R.id.store_layout_hgoods).performClick();
        Intent opened = shadowOf(shop).getNextStartedActivity();
        ShopCartActivity cart = Robolectric.buildActivity(ShopCartActivity.class, opened).setup().get();
        // The seeded cart holds two rows totalling 28.00, which matches the shop page's count of 3
        // as 1 unit of an 18.00 item plus 2 units of a 5.00 item.
        StandInServer.await(() -> "合计：￥28.00".equals(ShopDetailActivity2Test.text(cart, R.id.cart_text_total)));
        assertEquals(2, ((ListView) cart.findViewById(R.id.list_cart)).getAdapter().getCount());

        // Worked totals: adding one more 18.00 item gives 28 + 18 = 46; removing one 5.00 item
        // gives 41; deleting row 0's two 18.00 units gives 41 - 36 = 5, leaving one 5.00 unit.
        tap(cart, 0, R.id.item2_btn_add, "合计：￥46.00");
        tap(cart, 1, R.id.item2_btn_reduce, "合计：￥41.00");
        tap(cart, 0, R.id.item2_img_del, "合计：￥5.00");
        ListView list = cart.findViewById(R.id.list_cart);
        list.getAdapter().getView(0, null, list).findViewById(R.id.item2_img_collect).performClick();
        StandInServer.await(() -> "收藏成功".equals(ShadowToast.getTextOfLatestToast()));

        // Going back ends the cart with result code 300, and the test hands that result to the
        // shop with the intent that opened the cart, so the shop refreshes to a count of 1 and 5.
        cart.onBackPressed();
        assertEquals(300, shadowOf(cart).getResultCode());
        shadowOf(shop).receiveResult(opened, 300, null);
        StandInServer.await(() -> "1".equals(ShopDetailActivity2Test.text(shop, R.id.store_hava_count)));
        assertEquals("￥5", ShopDetailActivity2Test.text(shop, R.id.store_money));
    }
}
