/*
 * Drives the shop home screen against seeded data for user 1901 in region 10. The @Before step
 * sets the user, session, region and building on the application singleton before any screen is
 * built. open builds ShopActivity and waits until every section the tests read is filled. tapType
 * finds a category cell by its label and returns the intent the tap starts. The first test walks
 * each entry point and checks the intents and the Session values they leave; the second checks
 * that the building title leads to the map once location is granted.
 */
package com.fz.louyouhui.ui4;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.fz.louyouhui.R;
import com.fz.louyouhui.StandInServer;
import com.fz.louyouhui.client.LyhApplication;
import com.fz.louyouhui.elements.elements2.SupplierElement;
import com.fz.louyouhui.ui.SelectMapActivity;
import com.fz.louyouhui.ui.SignSettingActivityTest;
import com.fz.louyouhui.ui2.CouponZoneActivity;
import com.fz.louyouhui.ui2.DayCheapActivity;
import com.fz.louyouhui.ui2.MoreClassifyActivity;
import com.fz.louyouhui.ui2.ShopDetailActivity2;
import com.fz.louyouhui.ui2.ShopListActivity;
import com.fz.louyouhui.utils.Session;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ShopActivityTest {

    @Before
    public void signIn() {
        StandInServer.requireRunning();
        LyhApplication.getInstance().setCurrentUserID("1901");
        LyhApplication.getInstance().setCurrentSession("seed-session-1901");
        LyhApplication.getInstance().setCurrentRegionid("10");
        LyhApplication.getInstance().setCurrentBuiliding("湘江中心大厦");
    }

    /** Opens the shop home as the service page's list does, and waits for the categories and the shops. */
    public static ShopActivity open() {
        ShopActivity screen = Robolectric.buildActivity(ShopActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), ShopActivity.class)).setup().get();
        GridView types = screen.findViewById(R.id.gv_goods_type);
        ListView shops = screen.findViewById(R.id.lv_shop);
        // The condition covers each section the assertions use: more than one grid cell, at least
        // one shop, the timed-discount block visible and its discount text non-empty. Without it,
        // a test could read a half-filled screen.
        StandInServer.await(() -> types.getCount() > 1 && shops.getCount() > 0
                && screen.findViewById(R.id.layout_timed_discount).getVisibility() == View.VISIBLE
                && ((TextView) screen.findViewById(R.id.text2_discount)).length() > 0);
        return screen;
    }

    /** Taps the cell of the category grid that shows the name, and returns the screen it starts. */
    public static Intent tapType(ShopActivity screen, String name) {
        GridView types = screen.findViewById(R.id.gv_goods_type);
        // Each cell is inflated afresh through getView rather than read from the grid's children,
        // so a label can be matched even if the grid has not laid out that cell.
        for (int i = 0; i < types.getCount(); i++) {
            View cell = types.getAdapter().getView(i, null, types);
            if (name.equals(((TextView) cell.findViewById(R.id.item_atype_tv)).getText().toString())) {
                types.performItemClick(cell, i, i);
                return shadowOf(screen).getNextStartedActivity();
            }
        }
        // A missing label fails the test here rather than handing null back to the caller.
        throw new AssertionError("no category " + name);
    }

    @Test
    public void theHomeShowsCategoriesTheTimedDiscountAndTheShopsAndLeadsOn() {
        ShopActivity screen = open();
        // Two categories and 全部 after them.
        assertEquals(3, ((GridView) screen.findViewById(R.id.gv_goods_type)).getCount());
        assertEquals("湘江奶茶店", ((TextView) screen.findViewById(R.id.text2_shop_name)).getText().toString());
        assertEquals("7.5折", ((TextView) screen.findViewById(R.id.text2_discount)).getText().toString());
        screen.findViewById(R.id.layout2_limit_discount).performClick();
        assertEquals(ShopDetailActivity2.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
        // Tapping the discount block records its shop id in the Session map before starting
        // ShopDetailActivity2; with this seed that id is 14.
        assertEquals("14", Session.getSession().get("ShopId"));

        // The first page of the building's shops; a swipe hides one.
        ListView shops = screen.findViewById(R.id.lv_shop);
        assertEquals(10, shops.getCount());
        // The list is measured and laid out at 320 wide so it has on-screen rows for the swipe to
        // land on.
        shops.measure(View.MeasureSpec.makeMeasureSpec(320, View.MeasureSpec.EXACTLY), 0);
        shops.layout(0, 0, 320, 2000);
        // Item 1 is kept so that, after row 0 is swiped away (10 rows down to 9), the test can
        // check that it moved up to position 0.
        SupplierElement second = (SupplierElement) shops.getAdapter().getItem(1);
        SignSettingActivityTest.swipeDelete(shops, 0);
        assertEquals(9, shops.getCount());
        assertEquals(second, shops.getAdapter().getItem(0));
        // A click at position 0 now refers to the former second shop, so ShopId must equal that
        // shop's supplier_id.
        shops.performItemClick(null, 0, 0);
        assertEquals(second.supplier_id, Session.getSession().get("ShopId"));

        screen.findViewById(R.id.layout2_day_cheap1).performClick();
        assertEquals(DayCheapActivity.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
        screen.findViewById(R.id.layout2_coupon1).performClick();
        assertEquals(CouponZoneActivity.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
        screen.findViewById(R.id.search_edit).performClick();
        assertEquals(ShopListActivity.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());

        // A category opens its shop list; 全部, the last cell, opens all categories.
        Intent list = tapType(screen, "生活服务");
        // The category intent carries both extras as strings, so they are compared as text.
        assertEquals("1", list.getStringExtra("groupPosition"));
        assertEquals("-2", list.getStringExtra("position"));
        assertEquals(MoreClassifyActivity.class.getName(), tapType(screen, "全部").getComponent().getClassName());
    }

    @Test
    public void theBuildingsNameOpensTheMapAtTheDevicesPosition() {
        ShopActivity screen = open();
        // Coarse location is granted before the tap; the later assertion expects the application's
        // lat to hold a positive latitude by the time the map intent is taken.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION);
        screen.findViewById(R.id.top_center_layout).performClick();
        Intent map = StandInServer.next(screen);
        assertEquals(SelectMapActivity.class.getName(), map.getComponent().getClassName());
        assertEquals("1", map.getStringExtra("TYPE"));
        assertTrue(LyhApplication.getInstance().lat > 0);
    }
}
