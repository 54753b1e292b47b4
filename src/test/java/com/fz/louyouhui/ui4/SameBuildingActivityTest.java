/*
 * Checks the same-building screen reached from the offices tab. The test opens the tab through
 * FragmentItem2Test.open, taps the nearby text, and builds SameBuildingActivity from the intent
 * that tap started. Once the list fills, it checks the header sentence and the first row's name
 * and company lines.
 */
package com.fz.louyouhui.ui4;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.fz.louyouhui.R;
import com.fz.louyouhui.StandInServer;
import com.fz.louyouhui.ui4.fragment.FragmentItem2Test;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SameBuildingActivityTest {

    @Test
    public void listsThePeopleOfTheUsersBuilding() {
        StandInServer.requireRunning();
        FragmentActivity host = FragmentItem2Test.open("1");
        host.findViewById(R.id.service_text_nearby).performClick();
        // getNextStartedActivity takes the intent the click started, so the screen is built with
        // whatever extras the tab put on it rather than with an empty intent.
        SameBuildingActivity screen = Robolectric.buildActivity(SameBuildingActivity.class,
                shadowOf(host).getNextStartedActivity()).setup().get();
        ListView people = (ListView) screen.findViewById(R.id.same_building_friends);
        // The adapter fills after setup returns, so the count is read only once it is above zero;
        // the header text must then embed that same count.
        StandInServer.await(() -> people.getAdapter().getCount() > 0);
        assertEquals("湘江中心大厦已入住" + people.getAdapter().getCount() + "位楼友",
                ((TextView) screen.findViewById(R.id.same_building_person)).getText().toString());
        View me = people.getAdapter().getView(0, null, people);
        assertEquals("楼小友", ((TextView) me.findViewById(R.id.item4_text4_name)).getText().toString());
        assertEquals("来自湘江科技有限公司", ((TextView) me.findViewById(R.id.item4_text4_enter)).getText().toString());
    }
}
