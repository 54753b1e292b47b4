/*
 * Checks, under Robolectric, that the collections screen lists a signed-in user's collected goods
 * and shops from the server and opens each one's detail page. The test signs in through
 * MyCouponActivityTest.signIn, starts MyCollectActivity, and reads each tab's list out of the view
 * pager through page. Tapping a row must start the matching detail activity and leave the chosen
 * id in Session, which is where the detail screen looks for it.
 */
package com.fz.louyouhui.ui2;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.widget.ListView;
import android.widget.TextView;

import com.fz.louyouhui.R;
import com.fz.louyouhui.StandInServer;
import com.fz.louyouhui.elements.elements2.CollectGoodsElement;
import com.fz.louyouhui.elements.elements2.CollectShopElement;
import com.fz.louyouhui.utils.Session;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MyCollectActivityTest {

    /**
     * Takes the pager's child at the given index and finds its list_msms list, so it relies on the
     * pager's children being in tab order (0 goods, 1 shops).
     */
    static ListView page(MyCollectActivity screen, int index) {
        android.support.v4.view.ViewPager pager = screen.findViewById(R.id.vPager);
        return pager.getChildAt(index).findViewById(R.id.list_msms);
    }

    @Test
    public void myCollectedGoodsAndShopsOpenTheirPages() {
        StandInServer.requireRunning();
        MyCouponActivityTest.signIn("1901");
        MyCollectActivity screen = Robolectric.buildActivity(MyCollectActivity.class).setup().get();
        ListView goods = page(screen, 0);
        // The lists fill from a server reply after setup returns, so the test waits until both
        // seeded goods rows are in before it reads any row.
        StandInServer.await(() -> goods.getCount() == 2);
        assertEquals("冰镇酸梅汤", ((CollectGoodsElement) goods.getAdapter().getItem(0)).getTitle());
        assertEquals("￥18.00", ((TextView) goods.getAdapter().getView(1, null, goods).findViewById(R.id.item_goods_disprice)).getText().toString());
        // Clicks position 1 with a null view and id 1; the screen must still start
        // GoodsDetailActivity and put that row's goods id, "1", under "GoodsId" in Session.
        goods.performItemClick(null, 1, 1);
        assertEquals(GoodsDetailActivity.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
        assertEquals("1", Session.getSession().get("GoodsId"));

        // Switching to the shops tab loads a second list, and the check below shows that this does
        // not clear or reload the goods list already filled.
        screen.findViewById(R.id.layout2_collect_shop).performClick();
        ListView shops = page(screen, 1);
        StandInServer.await(() -> shops.getCount() == 2);
        assertEquals("the goods loaded before stay", 2, goods.getCount());
        assertEquals("湘江便利店", ((CollectShopElement) shops.getAdapter().getItem(0)).getSupplier_name());
        assertEquals("9折优惠", ((TextView) shops.getAdapter().getView(0, null, shops).findViewById(R.id.item2_shop_discount)).getText().toString());
        assertEquals("0人评价", ((TextView) shops.getAdapter().getView(0, null, shops).findViewById(R.id.item2_shop_evlnum)).getText().toString());
        shops.performItemClick(null, 1, 1);
        assertEquals(ShopDetailActivity2.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
        assertEquals("1", Session.getSession().get("ShopId"));
    }
}
