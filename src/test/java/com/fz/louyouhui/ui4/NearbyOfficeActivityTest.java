/*
 * Checks the list of nearby buildings reached from the offices tab. The static open helper reuses
 * FragmentItem2Test.open to host that tab, taps its right-hand title button, and builds
 * NearbyOfficeActivity from the intent it starts. The test waits for rows, checks that the first
 * building is at zero metres and the rest are ordered by distance, and checks that tapping a row
 * opens that building's company detail.
 */
package com.fz.louyouhui.ui4;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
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
public class NearbyOfficeActivityTest {

    /** The nearby buildings, opened from the offices tab. */
    public static NearbyOfficeActivity open() {
        FragmentActivity host = FragmentItem2Test.open("1");
        host.findViewById(R.id.tv_right).performClick();
        Intent intent = shadowOf(host).getNextStartedActivity();
        return Robolectric.buildActivity(NearbyOfficeActivity.class, intent).setup().get();
    }

    @Test
    public void listsTheBuildingsNearestThisDeviceFirstAndOpensOne() {
        StandInServer.requireRunning();
        NearbyOfficeActivity screen = open();
        ListView list = (ListView) screen.findViewById(R.id.nearby_office_list);
        StandInServer.await(() -> list.getAdapter().getCount() > 0);
        // This device stands at 芙蓉财富中心; the other buildings follow, each no nearer than the one before.
        View first = list.getAdapter().getView(0, null, list);
        assertEquals("芙蓉财富中心", ((TextView) first.findViewById(R.id.item4_text4_name)).getText().toString());
        assertEquals("0米", ((TextView) first.findViewById(R.id.item4_text4_dis)).getText().toString());
        // Distances must never decrease row by row; starting at 0 also lets row 1 sit at any
        // positive distance.
        long before = 0;
        for (int i = 1; i < list.getAdapter().getCount(); i++) {
            String dis = ((TextView) list.getAdapter().getView(i, null, list).findViewById(R.id.item4_text4_dis)).getText().toString();
            // Drops the last character (the unit "米"), so "350米" parses to 350.
            long metres = Long.parseLong(dis.substring(0, dis.length() - 1));
            // Only row 0 may be at 0 metres; each later row must be positive and no nearer than
            // the one before.
            assertTrue(dis, metres >= before && metres > 0);
            before = metres;
        }

        // Clicking row 0 must start CompanyDetailActivity with region_id "12".
        list.performItemClick(first, 0, 0);
        Intent building = shadowOf(screen).getNextStartedActivity();
        assertEquals(CompanyDetailActivity.class.getName(), building.getComponent().getClassName());
        assertEquals("12", building.getStringExtra("region_id"));
    }
}
