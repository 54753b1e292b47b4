/*
 * Drives the service screen through Robolectric, with a running StandInServer answering its
 * requests. Each test signs in as user 1901 at a fixed position and opens MyServiceActivity
 * through open. It then follows taps into the type, detail, search and comment screens. A tap only
 * records the intent it started and, for the detail screen, leaves a supplier id in the shared
 * Session map, so each next screen is built fresh with Robolectric. Lists and fields filled from
 * server replies are waited on with StandInServer.await before anything is asserted.
 */
package com.fz.louyouhui.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.fz.louyouhui.R;
import com.fz.louyouhui.StandInServer;
import com.fz.louyouhui.client.LyhApplication;
import com.fz.louyouhui.elements.LySupplierList;
import com.fz.louyouhui.ui2.ShopListActivityTest;
import com.fz.louyouhui.utils.Session;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MyServiceActivityTest {

    /**
     * Runs before each test and sets the user id, session and the static lat and lng fields on the
     * application, so every test starts as the same user at the same spot.
     */
    @Before
    public void signInAtTheBuilding() {
        StandInServer.requireRunning();
        LyhApplication.getInstance().setCurrentUserID("1901");
        LyhApplication.getInstance().setCurrentSession("seed-session-1901");
        LyhApplication.lat = 28.2090;
        LyhApplication.lng = 112.9470;
    }

    /**
     * Builds and resumes the screen, then waits until both the type grid and the nearby list hold
     * rows, since both are filled after setup; callers can then assert on counts at once.
     */
    static MyServiceActivity open() {
        MyServiceActivity screen = Robolectric.buildActivity(MyServiceActivity.class).setup().get();
        StandInServer.await(() -> ((GridView) screen.findViewById(R.id.gv_apply)).getCount() > 0
                && ((ListView) screen.findViewById(R.id.lv_apply)).getCount() > 0);
        return screen;
    }

    @Test
    public void theNearestShopsPageOnAndATypeListsItsShops() {
        MyServiceActivity screen = open();
        ListView near = screen.findViewById(R.id.lv_apply);
        // The first page holds ten shops; ShopListActivityTest.scrollToEnd is then asked for 14
        // rows, which makes item 13 the last one.
        assertEquals(10, near.getCount());
        assertEquals("湘味小厨", ((LySupplierList) near.getAdapter().getItem(0)).getSupplier_name());
        ShopListActivityTest.scrollToEnd(near, 14);
        assertEquals("麓谷咖啡", ((LySupplierList) near.getAdapter().getItem(13)).getSupplier_name());

        GridView types = screen.findViewById(R.id.gv_apply);
        assertEquals(2, types.getCount());
        // Position 1 is the second of the two types. BusinessCustomActivity is then built by hand
        // with no intent, so it must find the chosen type from state the tap left behind, not from
        // an intent extra.
        types.performItemClick(null, 1, 1);
        assertEquals(BusinessCustomActivity.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
        BusinessCustomActivity custom = Robolectric.buildActivity(BusinessCustomActivity.class).setup().get();
        ListView list = custom.findViewById(R.id.lv_custom);
        StandInServer.await(() -> list.getCount() > 0);
        assertEquals(9, list.getCount());
        assertEquals("生活服务", ((TextView) custom.findViewById(R.id.top_center_label)).getText().toString());
        // Every row must belong to one of the two sub-types of the chosen type; the failure
        // message names the type that broke the rule.
        for (int i = 0; i < list.getCount(); i++) {
            String type = ((LySupplierList) list.getAdapter().getItem(i)).getType_name();
            assertTrue(type, type.equals("洗衣干洗") || type.equals("便利服务"));
        }
        list.performItemClick(null, 0, 0);
        assertEquals(BusinessDetailActivity.class.getName(), shadowOf(custom).getNextStartedActivity().getComponent().getClassName());
        // The tap puts the row's supplier id into Session under Supplier_Id, and the detail screen
        // is opened from there.
        assertEquals(((LySupplierList) list.getAdapter().getItem(0)).getSupplier_id(), Session.getSession().get("Supplier_Id"));

        // A tap on the search box leads to the search screen, whose box clears.
        View box = screen.findViewById(R.id.search_edit);
        // The box is driven by touch rather than performClick: a down and an up 50 ms later are
        // dispatched, and the main looper is idled so that whatever they post runs.
        long t = SystemClock.uptimeMillis();
        box.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 5, 5, 0));
        box.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, 5, 5, 0));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(BusinessSearchActivity.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
        BusinessSearchActivity search = Robolectric.buildActivity(BusinessSearchActivity.class).setup().get();
        ((EditText) search.findViewById(R.id.search_edit)).setText("洗衣");
        assertEquals(View.VISIBLE, search.findViewById(R.id.search_img_del).getVisibility());
    }

    @Test
    public void aShopsDetailShowsItsDistanceAndTakesAComment() {
        MyServiceActivity screen = open();
        ListView near = screen.findViewById(R.id.lv_apply);
        // Clicks the row with the matching name wherever it lands in the list, so the test does
        // not depend on the list order.
        for (int i = 0; i < near.getCount(); i++) {
            if ("洁净洗衣".equals(((LySupplierList) near.getAdapter().getItem(i)).getSupplier_name())) near.performItemClick(null, i, i);
        }
        BusinessDetailActivity detail = Robolectric.buildActivity(BusinessDetailActivity.class).setup().get();
        // The title is set from the server reply, so a non-zero length means the detail has
        // loaded.
        StandInServer.await(() -> ((TextView) detail.findViewById(R.id.store_title)).length() > 0);
        assertEquals("洁净洗衣", ((TextView) detail.findViewById(R.id.store_title)).getText().toString());
        assertEquals("0731-88880003", ((TextView) detail.findViewById(R.id.store_tel)).getText().toString());
        assertEquals("226 m", ((TextView) detail.findViewById(R.id.store_distance)).getText().toString());
        // The shop has no comments yet, so the empty hint shows; after the send it must be gone.
        assertEquals(View.VISIBLE, detail.findViewById(R.id.store_nocomment).getVisibility());

        detail.findViewById(R.id.record_comment).performClick();
        // The comment box opens as a popup window, found through the application shadow rather
        // than among the activity's views.
        View box = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        ((EditText) box.findViewById(R.id.text_editor)).setText("衬衫洗得很干净");
        box.findViewById(R.id.text_send).performClick();
        // Sending completes asynchronously; the success toast marks the reply, after which the
        // list holds the single new comment.
        StandInServer.await(() -> "评论成功".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(1, ((ListView) detail.findViewById(R.id.store_listview)).getCount());
        assertEquals(View.GONE, detail.findViewById(R.id.store_nocomment).getVisibility());

        // The server keeps it.
        BusinessDetailActivity again = Robolectric.buildActivity(BusinessDetailActivity.class).setup().get();
        // A fresh detail screen loads its comments anew, so a count of one shows the comment was
        // stored and not only added to the first screen's list.
        ListView stored = again.findViewById(R.id.store_listview);
        StandInServer.await(() -> stored.getCount() == 1);
    }
}
