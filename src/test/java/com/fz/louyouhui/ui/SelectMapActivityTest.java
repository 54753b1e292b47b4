/*
 * Checks the map screen's list of nearby buildings and the path each TYPE extra takes after a
 * building is tapped. open() starts the screen with the TYPE string, as its callers pass it, and
 * waits for the buildings. rowName() and tapRow() render a row through the adapter and read it or
 * click it. confirm() asserts that the latest dialog shows and presses its OK button. Depending on
 * TYPE, a tap calls setlandlord, updateuserregion or joinRegion, or only changes the current
 * building. The screen then finishes with a result code or starts the home page. A stale session
 * shows a refused join that changes nothing.
 */
package com.fz.louyouhui.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.fz.louyouhui.R;
import com.fz.louyouhui.StandInServer;
import com.fz.louyouhui.client.LyhApplication;
import com.fz.louyouhui.ui4.MyHomePageActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class SelectMapActivityTest {

    private LyhApplication app;

    @Before
    public void signIn() {
        StandInServer.requireRunning();
        app = LyhApplication.getInstance();
        app.setCurrentUserID("4");
        app.setCurrentSession("seed-session-4");
    }

    /** Starts the map as its callers do, with the TYPE extra, and waits for the nearby buildings. */
    private SelectMapActivity open(String type) {
        // TYPE is a String extra here, unlike the int the building list reads from the Session.
        Intent intent = new Intent(app, SelectMapActivity.class).putExtra("TYPE", type);
        SelectMapActivity map = Robolectric.buildActivity(SelectMapActivity.class, intent).setup().get();
        ListView list = map.findViewById(R.id.list_buildings);
        // The buildings come from the server after setup, so the list stays empty until this wait
        // ends.
        StandInServer.await(() -> list.getAdapter().getCount() > 0);
        return map;
    }

    /** Taps the building in the given row, as the list shows it. */
    private static void tapRow(SelectMapActivity map, int row) {
        ListView list = map.findViewById(R.id.list_buildings);
        // getView renders a fresh row, and the click goes to its item_layout_map layout, not to
        // the list item.
        list.getAdapter().getView(row, null, list).findViewById(R.id.item_layout_map).performClick();
    }

    private static String rowName(SelectMapActivity map, int row) {
        ListView list = map.findViewById(R.id.list_buildings);
        // Reads the text as the row renders it, so any prefix the row adds is part of the name.
        return ((TextView) list.getAdapter().getView(row, null, list).findViewById(R.id.item_text_name)).getText().toString();
    }

    private static void confirm() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Asserted first, so a tap that opened no dialog fails here rather than at the click.
        assertTrue(dialog.isShowing());
        dialog.findViewById(R.id.dialog_btn_ok).performClick();
    }

    @Test
    public void listsTheBuildingsNearTheFixByDistanceAndJoinsTheTappedOne() {
        SelectMapActivity map = open("88");
        ListAdapter rows = ((ListView) map.findViewById(R.id.list_buildings)).getAdapter();
        // Three buildings lie near the fix, nearest first; row 0 is the user's current building
        // and carries the current-building prefix.
        assertEquals(3, rows.getCount());
        assertEquals("当前楼栋为：芙蓉财富中心", rowName(map, 0));
        assertEquals("芙蓉国际大厦", rowName(map, 1));
        assertEquals("五一广场写字楼", rowName(map, 2));

        tapRow(map, 1);
        // Type 88 asks for confirmation before it joins.
        confirm();
        StandInServer.await(map::isFinishing);
        // After the join come result 115 and the joined toast, and the user's region and current
        // building become building 16.
        assertEquals(115, shadowOf(map).getResultCode());
        assertEquals("已加入芙蓉国际大厦", ShadowToast.getTextOfLatestToast());
        assertEquals("16", app.getUserRegionid());
        assertEquals("芙蓉国际大厦", app.getCurrentBuiliding());
    }

    @Test
    public void eachTypeSetsChangesOrVisitsTheBuildingAndGoesOnAsItsCallerExpects() {
        // 0: setlandlord, back to the caller with 115.
        SelectMapActivity map = open("0");
        // Type 0 asks for no confirmation; the tap itself calls the server.
        tapRow(map, 2);
        StandInServer.await(map::isFinishing);
        assertEquals(115, shadowOf(map).getResultCode());
        assertEquals("15", app.getCurrentRegionid());

        // 10 (binding a phone): setlandlord, then the home page.
        map = open("10");
        tapRow(map, 0);
        StandInServer.await(map::isFinishing);
        // Type 10 ends on the home page instead of with a result code.
        Intent home = shadowOf(map).getNextStartedActivity();
        assertEquals(MyHomePageActivity.class.getName(), home.getComponent().getClassName());
        assertEquals("12", app.getUserRegionid());

        // 2 (the profile): updateuserregion, back with 964 so that the profile reloads.
        map = open("2");
        tapRow(map, 1);
        StandInServer.await(map::isFinishing);
        assertEquals(964, shadowOf(map).getResultCode());
        assertEquals("芙蓉国际大厦", app.getUserBuilding());

        // 6 (certification): updateuserregion, back with 666 and the chosen building.
        map = open("6");
        tapRow(map, 2);
        StandInServer.await(map::isFinishing);
        assertEquals(666, shadowOf(map).getResultCode());
        // Type 6 hands the building id back in the result intent under the BulidingID extra.
        assertEquals("15", shadowOf(map).getResultIntent().getStringExtra("BulidingID"));

        // 1 (the home's building switch) for a user with a building: a visit, confirmed, sends nothing.
        map = open("1");
        tapRow(map, 0);
        confirm();
        // No wait is needed here: the screen finishes as soon as the dialog is confirmed, and only
        // the current building changes.
        assertTrue(map.isFinishing());
        assertEquals(115, shadowOf(map).getResultCode());
        assertEquals("芙蓉财富中心", app.getCurrentBuiliding());

        // 99: joinRegion, then the home page rebuilt.
        map = open("99");
        tapRow(map, 1);
        confirm();
        StandInServer.await(map::isFinishing);
        home = shadowOf(map).getNextStartedActivity();
        assertEquals(MyHomePageActivity.class.getName(), home.getComponent().getClassName());
        assertEquals("16", app.getUserRegionid());
    }

    @Test
    public void aRefusedJoinKeepsTheDialogAndTheUsersBuilding() {
        // An empty region and a stale session make the join fail, while the dialog stays open for
        // another try.
        app.setUserRegionid("");
        app.setCurrentSession("stale-session");
        SelectMapActivity map = open("88");
        tapRow(map, 1);
        confirm();
        StandInServer.await(() -> "请先登录".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(map.isFinishing());
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        assertEquals("", app.getUserRegionid());
        // No home page is started after the refusal.
        assertNull(shadowOf(map).getNextStartedActivity());
    }

    @Test
    public void selectByProvinceOpensTheListsWithTheSameType() {
        SelectMapActivity map = open("2");
        // The province link passes the same TYPE on, so the lists that follow act on the choice as
        // the map would.
        map.findViewById(R.id.layout_select_province).performClick();
        Intent next = shadowOf(map).getNextStartedActivity();
        assertEquals(SelectProvinceActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("2", next.getStringExtra("TYPE"));
    }
}
