/*
 * Tests the two tag pickers, InterestFriendsActivity and RecentRequireActivity, signed in as user
 * 2201 before each test. withTags builds the starting intent from tag objects holding only an id.
 * cell finds a grid cell by its text once the grid has children, and a cell's white text is read
 * as chosen. Each test toggles cells, saves, waits for the screen to finish, and expects result
 * code 66.
 */
package com.fz.louyouhui.ui4;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.GridView;
import android.widget.TextView;

import com.fz.louyouhui.R;
import com.fz.louyouhui.StandInServer;
import com.fz.louyouhui.client.LyhApplication;
import com.fz.louyouhui.ui4.elements.PITagsData;

import java.util.ArrayList;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** Choosing interest and demand tags, started as the profile screen starts them with the user's present tags. */
@RunWith(RobolectricTestRunner.class)
public class InterestFriendsActivityTest {

    @Before
    public void signIn() {
        StandInServer.requireRunning();
        LyhApplication.getInstance().setCurrentUserID("2201");
        LyhApplication.getInstance().setCurrentSession("seed-session-2201");
    }

    /**
     * Only tag_type is set on each PITagsData. The ArrayList goes in through the Serializable
     * overload of putExtra, under Make_Tags or Demand_Tags.
     */
    static Intent withTags(String key, String... ids) {
        ArrayList<PITagsData> tags = new ArrayList<PITagsData>();
        for (String id : ids) {
            PITagsData t = new PITagsData();
            t.setTag_type(id);
            tags.add(t);
        }
        return new Intent().putExtra(key, tags);
    }

    /** The grid's cell with that text, once the tags have come. */
    static TextView cell(Activity a, int gridId, String text) {
        GridView grid = (GridView) a.findViewById(gridId);
        // The wait ends at the first child, so the wanted cell must be among the children already
        // laid out.
        StandInServer.await(() -> grid.getChildCount() > 0);
        for (int i = 0; i < grid.getChildCount(); i++) {
            TextView t = (TextView) grid.getChildAt(i).findViewById(R.id.item_search_str);
            if (t.getText().toString().equals(text)) return t;
        }
        // Throws instead of returning null, so a missing tag fails with its text named.
        throw new AssertionError("no tag " + text);
    }

    static int textColor(TextView t) {
        return t.getCurrentTextColor();
    }

    @Test
    public void chosenInterestTagsAreKept() {
        InterestFriendsActivity a = Robolectric.buildActivity(InterestFriendsActivity.class, withTags("Make_Tags", "2")).setup().get();
        int white = a.getResources().getColor(R.color.white);
        // Tag id 2 is given as already chosen, so its cell is white and the other cell is not.
        assertEquals(white, textColor(cell(a, R.id.interest_grid_classify, "美食探店")));
        assertTrue(white != textColor(cell(a, R.id.interest_grid_classify, "运动健身")));

        // The two clicks swap the choice, and idling lets the grid redraw before the colours are
        // read again.
        cell(a, R.id.interest_grid_classify, "运动健身").performClick();
        cell(a, R.id.interest_grid_classify, "美食探店").performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertEquals(white, textColor(cell(a, R.id.interest_grid_classify, "运动健身")));
        assertFalse(white == textColor(cell(a, R.id.interest_grid_classify, "美食探店")));

        a.findViewById(R.id.interest_text_alter).performClick();
        StandInServer.await(a::isFinishing);
        // 66 is the result code the screen must set after a successful save.
        assertEquals(66, shadowOf(a).getResultCode());
        assertEquals("设置成功", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void chosenDemandTagsAreKept() {
        // Demand tag 1 starts as chosen. Clicking another tag must turn that cell white too; the
        // first tag is not checked again.
        RecentRequireActivity a = Robolectric.buildActivity(RecentRequireActivity.class, withTags("Demand_Tags", "1")).setup().get();
        int white = a.getResources().getColor(R.color.white);
        assertEquals(white, textColor(cell(a, R.id.require_grid_classify, "招聘人才")));
        cell(a, R.id.require_grid_classify, "法律咨询").performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertEquals(white, textColor(cell(a, R.id.require_grid_classify, "法律咨询")));

        a.findViewById(R.id.require_text_alter).performClick();
        StandInServer.await(a::isFinishing);
        assertEquals(66, shadowOf(a).getResultCode());
    }
}
