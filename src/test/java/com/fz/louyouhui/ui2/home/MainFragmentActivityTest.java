/*
 * Robolectric tests of the shop home host, with one test for each bottom tab: home, merchant,
 * close, mine, committee and discount. open sets the user, session, region and building on
 * LyhApplication, builds MainFragmentActivity, taps the tab button and idles the main looper. tab
 * finds the view of the fragment on show, text reads a TextView, and started takes the next
 * activity the home started. The tests share the Session singleton, which carries ShopId, index
 * and Is_Setting values from a tap to the started screen.
 */
package com.fz.louyouhui.ui2.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.fz.louyouhui.R;
import com.fz.louyouhui.StandInServer;
import com.fz.louyouhui.client.LyhApplication;
import com.fz.louyouhui.elements.elements2.SupplierElement;
import com.fz.louyouhui.ui2.CashSettingActivity;
import com.fz.louyouhui.ui2.MyCollectActivity;
import com.fz.louyouhui.ui2.MyCouponActivity;
import com.fz.louyouhui.ui2.MyOrderActivity;
import com.fz.louyouhui.ui2.MyWalletActivity;
import com.fz.louyouhui.ui2.ShopDetailActivity2;
import com.fz.louyouhui.ui2.ShopListActivity;
import com.fz.louyouhui.utils.Session;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The shop home's tabs, each through the host (no one starts it; the manifest declares it). */
@RunWith(RobolectricTestRunner.class)
public class MainFragmentActivityTest {

    /** Signs the seeded user in, in the building, and opens the shop home on the tab (its button tapped). */
    private static MainFragmentActivity open(String id, String region, String building, int tab) {
        // Checks that StandInServer is running before any screen sends a request.
        StandInServer.requireRunning();
        LyhApplication app = LyhApplication.getInstance();
        // The user, session, region and building are set before the activity is built, so they are
        // in place when the activity starts. The session string is built from the user id, for
        // example seed-session-2401.
        app.setCurrentUserID(id);
        app.setCurrentSession("seed-session-" + id);
        app.setCurrentRegionid(region);
        app.setCurrentBuiliding(building);
        MainFragmentActivity home = Robolectric.buildActivity(MainFragmentActivity.class).setup().get();
        // tab is the id of a bottom-bar button, and tapping it switches the host to that tab's
        // fragment.
        home.findViewById(tab).performClick();
        // Fragment transactions and posted work run on the main looper, so it is idled before the
        // caller looks for the fragment on show.
        shadowOf(Looper.getMainLooper()).idle();
        return home;
    }

    /** The view of the tab fragment on show. */
    private static View tab(MainFragmentActivity home) {
        // The platform fragment manager is searched, and the first fragment that is not hidden and
        // has a view is returned; the tabs left hidden are skipped.
        for (android.app.Fragment f : home.getFragmentManager().getFragments()) {
            if (!f.isHidden() && f.getView() != null) return f.getView();
        }
        throw new AssertionError("no tab on show");
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    private static String started(MainFragmentActivity home) {
        // getNextStartedActivity removes the intent it returns, so successive calls see successive
        // starts; if nothing was started, reading the component throws a NullPointerException.
        return shadowOf(home).getNextStartedActivity().getComponent().getClassName();
    }

    @Test
    public void homeTabListsCategoriesAndShops() {
        MainFragmentActivity home = open("1", "10", "湘江中心大厦", R.id.id_tab_bottom_home);
        View page = tab(home);
        ListView shops = (ListView) page.findViewById(R.id.lv_shop);
        GridView types = (GridView) page.findViewById(R.id.gv_goods_type);
        // Both adapters fill asynchronously; the types grid must have more than one cell, because
        // the last cell is 全部.
        StandInServer.await(() -> shops.getAdapter().getCount() > 0 && types.getAdapter().getCount() > 1);

        // The last cell, 全部, opens all categories; the others a shop list.
        types.performItemClick(types.getAdapter().getView(0, null, types), 0, 0);
        assertEquals(ShopListActivity.class.getName(), started(home));
        // The look-at-shops link also opens the shop list.
        page.findViewById(R.id.text_look_shop).performClick();
        assertEquals(ShopListActivity.class.getName(), started(home));
    }

    @Test
    public void merchantTabOpensAShop() {
        MainFragmentActivity home = open("1", "10", "湘江中心大厦", R.id.id_tab_bottom_merchant);
        ListView shops = (ListView) tab(home).findViewById(R.id.lv_shop);
        StandInServer.await(() -> shops.getAdapter().getCount() > 0);
        // The first row's element is captured before the click, so its supplier_id can be compared
        // with what the click stores.
        SupplierElement first = (SupplierElement) shops.getAdapter().getItem(0);

        shops.performItemClick(shops.getAdapter().getView(0, null, shops), 0, 0);
        assertEquals(ShopDetailActivity2.class.getName(), started(home));
        // The row click passes the shop to the detail screen through Session under ShopId.
        assertEquals(first.supplier_id, Session.getSession().get("ShopId"));
    }

    @Test
    public void closeTabLeaves() {
        MainFragmentActivity home = open("1", "10", "湘江中心大厦", R.id.id_tab_bottom_close);
        // The close tab finishes the host instead of showing a fragment.
        assertTrue(home.isFinishing());
    }

    @Test
    public void mineTabShowsTheBalanceAndOpensThePayoutAccountSetting() {
        // User 2401 has a balance of 8.80, shown with the 余额 label.
        MainFragmentActivity home = open("2401", "10", "湘江中心大厦", R.id.id_tab_bottom_mine);
        View page = tab(home);
        StandInServer.await(() -> text(page, R.id.text2_mine_wallet).length() > 0);
        assertEquals("余额：￥8.80", text(page, R.id.text2_mine_wallet));
        assertEquals("首页楼友", text(page, R.id.text2_account));

        // Her orders (all), coupons, wallet and favourites.
        page.findViewById(R.id.text2_order_all).performClick();
        assertEquals(MyOrderActivity.class.getName(), started(home));
        // Opening all orders stores index 0 in Session for MyOrderActivity.
        assertEquals(0, Session.getSession().get("index"));
        page.findViewById(R.id.layout2_mine_discount).performClick();
        assertEquals(MyCouponActivity.class.getName(), started(home));
        page.findViewById(R.id.layout2_mine_wallet).performClick();
        assertEquals(MyWalletActivity.class.getName(), started(home));
        page.findViewById(R.id.layout2_mine_collect).performClick();
        assertEquals(MyCollectActivity.class.getName(), started(home));

        // She has no payout account yet: the setting opens empty.
        Session.getSession().put("Is_Setting", -1);
        page.findViewById(R.id.layout2_cash_setting).performClick();
        // Because -1 was stored just before, the awaited value 1 can only have been written by
        // this click.
        StandInServer.await(() -> Integer.valueOf(1).equals(Session.getSession().get("Is_Setting")));
        assertEquals(CashSettingActivity.class.getName(), started(home));
    }

    @Test
    public void committeeTabShowsTheBuildingsSalesAndCommission() {
        // User 93 in region 13, the building 开福金融广场, whose committee figures are 404.00 in sales
        // and 26.77 in commission.
        MainFragmentActivity home = open("93", "13", "开福金融广场", R.id.id_tab_bottom_lwh);
        View page = tab(home);
        StandInServer.await(() -> text(page, R.id.text3_sale_money).length() > 0);
        assertEquals("￥404.00", text(page, R.id.text3_sale_money));
        assertEquals("￥26.77", text(page, R.id.text3_commission_total));
    }

    @Test
    public void discountTabShowsTheTimedDiscountAndOpensItsShop() {
        MainFragmentActivity home = open("1", "10", "湘江中心大厦", R.id.id_tab_bottom_discount);
        View page = tab(home);
        StandInServer.await(() -> text(page, R.id.text2_shop_name).length() > 0);
        assertEquals("湘江奶茶店", text(page, R.id.text2_shop_name));
        assertEquals("7.5折", text(page, R.id.text2_discount));

        page.findViewById(R.id.layout2_limit_discount).performClick();
        assertEquals(ShopDetailActivity2.class.getName(), started(home));
        // The timed discount belongs to shop 14, 湘江奶茶店, and ShopId is stored as a string.
        assertEquals("14", Session.getSession().get("ShopId"));

        // The building's shops are listed below it, and a row opens its shop.
        ListView shops = (ListView) page.findViewById(R.id.lv_shop);
        StandInServer.await(() -> shops.getAdapter().getCount() > 0);
        SupplierElement first = (SupplierElement) shops.getAdapter().getItem(0);
        // A fresh row view is built for position 0 and clicked, just as on the merchant tab.
        shops.performItemClick(shops.getAdapter().getView(0, null, shops), 0, 0);
        assertEquals(ShopDetailActivity2.class.getName(), started(home));
        assertEquals(first.supplier_id, Session.getSession().get("ShopId"));
    }
}
