/*
 * Tests the service tab of the full MyHomePageActivity. grids walks the view tree depth-first and
 * collects the GridViews. tap clicks the grid cell whose text matches the chosen group's item and
 * returns the intent that was started. The test checks the nearby text, the two groups and each
 * cell's target and extras. It also checks the contacts permission request and the map started
 * from the building name, both when location is already granted and after the permission result
 * arrives.
 */
package com.fz.louyouhui.ui4.fragment;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.GridView;
import android.widget.TextView;

import com.fz.louyouhui.R;
import com.fz.louyouhui.StandInServer;
import com.fz.louyouhui.ui.SelectMapActivity;
import com.fz.louyouhui.ui4.ActActivity;
import com.fz.louyouhui.ui4.ContactsListActivity;
import com.fz.louyouhui.ui4.Feeds;
import com.fz.louyouhui.ui4.MyHomePageActivity;
import com.fz.louyouhui.ui4.NeedKnowActivity;
import com.fz.louyouhui.ui4.ShopActivity;
import com.fz.louyouhui.ui4.elements.DataItem;
import com.fz.louyouhui.ui4.elements.DataItems;
import com.fz.louyouhui.utils.Session;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class FragmentItem3Test {

    /**
     * Recursion stops at a GridView, so anything nested inside a grid is not searched.
     */
    private static void grids(View view, List<GridView> found) {
        if (view instanceof GridView) {
            found.add((GridView) view);
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                grids(((ViewGroup) view).getChildAt(i), found);
            }
        }
    }

    /** Taps the cell of the group and returns the screen it opens, or null. */
    private static Intent tap(MyHomePageActivity home, ExpandableListView list, int group, int cell) {
        // Idling first lets the expandable list inflate its group views, which hold the grids.
        shadowOf(Looper.getMainLooper()).idle();
        List<GridView> found = new ArrayList<>();
        grids(list, found);
        for (GridView grid : found) {
            // The grid is matched by the chosen cell's text rather than by position among the
            // grids. If two groups had a cell with the same text, the first grid found would be
            // clicked.
            if (((DataItem) grid.getAdapter().getItem(cell)).getText()
                    .equals(((DataItems) list.getExpandableListAdapter().getGroup(group)).getItems().get(cell).getText())) {
                grid.performItemClick(grid.getChildAt(cell), cell, cell);
                return shadowOf(home).getNextStartedActivity();
            }
        }
        throw new AssertionError("group " + group + " is not on screen");
    }

    @Test
    public void showsTheServiceGroupsAndEachCellAndTheBuildingOpenTheirScreens() {
        StandInServer.requireRunning();
        Feeds.signIn("1", "10", "湘江中心大厦");
        // Clearing Bulding_now first makes the wait below see a value set during this run, not one
        // left in the shared Session.
        Session.getSession().put("Bulding_now", null);
        MyHomePageActivity home = Robolectric.buildActivity(MyHomePageActivity.class).setup().get();
        View tab = home.getSupportFragmentManager().findFragmentById(R.id.home_tab_service).getView();
        // What is near comes with the feed's first reply; the tab shows it once shown.
        StandInServer.await(() -> Session.getSession().get("Bulding_now") != null);
        home.findViewById(R.id.home_btn_service).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Session.getSession().get("Bulding_now"), ((TextView) tab.findViewById(R.id.service_text_nearby)).getText().toString());

        ExpandableListView list = tab.findViewById(R.id.service_expandable_list);
        ExpandableListAdapter groups = list.getExpandableListAdapter();
        assertEquals(2, groups.getGroupCount());
        assertEquals("人脉", ((DataItems) groups.getGroup(0)).getTitle());
        assertEquals("生活", ((DataItems) groups.getGroup(1)).getTitle());
        assertEquals("湘江中心大厦", ((TextView) tab.findViewById(R.id.service_text_build)).getText().toString());

        // Contacts need the permission first; once it is granted, the cell opens them.
        assertEquals(PackageManager.ACTION_REQUEST_PERMISSIONS, tap(home, list, 0, 0).getAction());
        assertEquals(Manifest.permission.READ_CONTACTS, shadowOf(home).getLastRequestedPermission().requestedPermissions[0]);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_CONTACTS);
        assertEquals(ContactsListActivity.class.getName(), tap(home, list, 0, 0).getComponent().getClassName());
        Intent wantToKnow = tap(home, list, 0, 1);
        assertEquals(NeedKnowActivity.class.getName(), wantToKnow.getComponent().getClassName());
        assertEquals("1", wantToKnow.getStringExtra("activity_id"));
        // Cell 2 of group 0 is checked only by its activity_id, which is 2 where cell 1 has 1.
        assertEquals("2", tap(home, list, 0, 2).getStringExtra("activity_id"));
        assertEquals(ShopActivity.class.getName(), tap(home, list, 1, 0).getComponent().getClassName());
        assertEquals(ActActivity.class.getName(), tap(home, list, 1, 1).getComponent().getClassName());

        // The building opens the map to change it, where location may be used; else once the person allows it.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION,
                Manifest.permission.ACCESS_FINE_LOCATION);
        tab.findViewById(R.id.service_text_build).performClick();
        Intent map = shadowOf(home).getNextStartedActivity();
        assertEquals(SelectMapActivity.class.getName(), map.getComponent().getClassName());
        // With location granted, the building opens the map with TYPE 99. Calling the permission
        // result handler directly with both grants then leads to another map start, with TYPE 88.
        assertEquals("99", map.getStringExtra("TYPE"));
        home.onRequestPermissionsResult(219, new String[] {Manifest.permission.ACCESS_COARSE_LOCATION,
                Manifest.permission.ACCESS_FINE_LOCATION}, new int[] {PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED});
        assertEquals("88", shadowOf(home).getNextStartedActivity().getStringExtra("TYPE"));
    }
}
