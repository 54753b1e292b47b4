/*
 * Opens SpreadListActivity as user 1803 against StandInServer and waits for the first page of ten
 * commissions before each test. The tests switch between the all, settle and refund tabs. They
 * check how many rows each tab shows, which row opens which detail, and that a later page is
 * appended below the earlier one. Tab rows are kept, so returning to a tab already loaded shows
 * its rows without a wait.
 */
package com.fz.louyouhui.ui;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.TextView;

import com.fz.louyouhui.R;
import com.fz.louyouhui.StandInServer;
import com.fz.louyouhui.client.LyhApplication;
import com.fz.louyouhui.elements.CommissionRecordData;

import java.lang.reflect.Field;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SpreadListActivityTest {

    private SpreadListActivity screen;
    private ListView list;

    @Before
    public void openAsTheLandlord() {
        // Called before any request so the tests fail at once when the server is not up.
        StandInServer.requireRunning();
        LyhApplication app = LyhApplication.getInstance();
        // The id and a session of the form "seed-session-" plus the id are the pair the seeded
        // data expects.
        app.setCurrentUserID("1803");
        app.setCurrentSession("seed-session-1803");
        screen = Robolectric.buildActivity(SpreadListActivity.class, new Intent(app, SpreadListActivity.class)).setup().get();
        list = screen.findViewById(R.id.spread_list);
        // The first page of all twelve commissions, newest first.
        StandInServer.await(() -> list.getAdapter().getCount() == 10);
    }

    @Test
    public void aTabShowsItsCommissionsAndARowOpensItsDetail() {
        // Newest first, so the top row is commission 12.
        assertEquals("12", ((CommissionRecordData) list.getAdapter().getItem(0)).getId());

        // A second tap before the tab's first page arrives asks for it only once.
        screen.findViewById(R.id.spread_layout_settle).performClick();
        screen.findViewById(R.id.spread_layout_settle).performClick();
        StandInServer.await(() -> list.getAdapter().getCount() == 4);
        screen.findViewById(R.id.spread_layout_refund).performClick();
        StandInServer.await(() -> list.getAdapter().getCount() == 1);
        // Returning to the settle tab shows its four rows immediately, with no wait, because the
        // tab kept them from its earlier load.
        screen.findViewById(R.id.spread_layout_settle).performClick();
        assertEquals(4, list.getAdapter().getCount());
        for (int i = 0; i < 4; i++) {
            assertEquals("1", ((CommissionRecordData) list.getAdapter().getItem(i)).getSettle_state());
        }
        // Position 1 is the second settled commission, whose detail is opened with inventid "8".
        list.performItemClick(null, 1, 1);
        Intent opened = shadowOf(screen).getNextStartedActivity();
        assertEquals("8", opened.getStringExtra("inventid"));

        SpreadDetailActivity detail = Robolectric.buildActivity(SpreadDetailActivity.class, opened).setup().get();
        // The detail loads asynchronously, so the test waits until the store name is filled before
        // reading any field.
        StandInServer.await(() -> !((TextView) detail.findViewById(R.id.sd_store_name)).getText().toString().isEmpty());
        assertEquals("洁净洗衣", ((TextView) detail.findViewById(R.id.sd_store_name)).getText().toString());
        // The income is shown with the ￥ sign and two decimal places.
        assertEquals("￥2.00", ((TextView) detail.findViewById(R.id.sd_settle_income)).getText().toString());
        assertEquals("购物车产品订单", ((TextView) detail.findViewById(R.id.sd_order_type)).getText().toString());
        assertEquals("已结算", ((TextView) detail.findViewById(R.id.sd_settle_state)).getText().toString());
    }

    @Test
    public void aTabKeepsItsRowsAndItsNextPageIsAddedBelowThemAfterAShortTab() throws Exception {
        screen.findViewById(R.id.spread_layout_refund).performClick();
        StandInServer.await(() -> list.getAdapter().getCount() == 1);
        screen.findViewById(R.id.spread_layout_all).performClick();
        // Back on the all tab, its first page of ten is there at once without a new request.
        assertEquals(10, list.getAdapter().getCount());

        // Scrolling to the end asks for page 2: its rows join page 1's.
        list.setSelection(9);
        shadowOf(list).populateItems();
        // AbsListView has no getter for its scroll listener, so the private field is read by
        // reflection; reporting an idle state to it makes the screen check whether the end was
        // reached.
        Field scroll = AbsListView.class.getDeclaredField("mOnScrollListener");
        scroll.setAccessible(true);
        ((AbsListView.OnScrollListener) scroll.get(list)).onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
        // Twelve rows: page 1's ten plus page 2's two, with the oldest commission, id 1, last.
        StandInServer.await(() -> list.getAdapter().getCount() == 12);
        assertEquals("1", ((CommissionRecordData) list.getAdapter().getItem(11)).getId());
    }
}
