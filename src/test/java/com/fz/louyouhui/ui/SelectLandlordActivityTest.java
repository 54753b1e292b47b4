/*
 * Checks the building list for each TYPE value: what it stores, which server call it makes and
 * which result code it finishes with. pick() fills the Session keys the screen reads, city,
 * district and TYPE, as the city list would. It then waits for the buildings, filters by the typed
 * name and taps the first row. setUp signs in user 4 with a valid session. One test swaps in an
 * unknown session to see a refused call leave the user's building as it was.
 */
package com.fz.louyouhui.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;

import com.fz.louyouhui.R;
import com.fz.louyouhui.StandInServer;
import com.fz.louyouhui.client.LyhApplication;
import com.fz.louyouhui.utils.Session;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class SelectLandlordActivityTest {

    private LyhApplication app;

    @Before
    public void signIn() {
        StandInServer.requireRunning();
        app = LyhApplication.getInstance();
        app.setCurrentUserID("4");
        app.setCurrentSession("seed-session-4");
    }

    /** Opens Changsha's buildings as the city list does, and taps the named one. */
    private SelectLandlordActivity pick(int type, String building) {
        // All five keys must be in the Session before the screen is built; TYPE goes in as an int,
        // not a string.
        Session.getSession().put("cityId", "430000");
        Session.getSession().put("cityName", "湖南省");
        Session.getSession().put("districtId", "430100");
        Session.getSession().put("districtName", "长沙市");
        Session.getSession().put("TYPE", type);
        SelectLandlordActivity screen = Robolectric.buildActivity(SelectLandlordActivity.class,
                new Intent(app, SelectLandlordActivity.class)).setup().get();
        ListView list = screen.findViewById(R.id.country_lvcountry);
        StandInServer.await(() -> list.getAdapter() != null && list.getAdapter().getCount() > 0);
        ((EditText) screen.findViewById(R.id.edit)).setText(building);
        // A null view is passed, which is enough for the screen's item listener here.
        list.performItemClick(null, 0, 0);
        return screen;
    }

    @Test
    public void eachTypeReturnsSetsChangesOrJoins() {
        // 6 (certification): the choice only goes back, with 606.
        SelectLandlordActivity screen = pick(6, "湘江中心");
        // The result code and BuildingId in the Session are what type 6 leaves behind; the user's
        // region stays empty.
        assertEquals(606, shadowOf(screen).getResultCode());
        assertEquals("10", Session.getSession().get("BuildingId"));
        assertEquals("", app.getUserRegionid());

        // 1 (the home's switch): stored here, back with 119.
        screen = pick(1, "麓谷");
        assertEquals(119, shadowOf(screen).getResultCode());
        assertEquals("11", app.getCurrentRegionid());

        // 2: updateuserregion, back with 964.
        screen = pick(2, "开福");
        // Types 2 and 88 call the server before finishing, so the check waits for the screen to
        // finish.
        StandInServer.await(screen::isFinishing);
        assertEquals(964, shadowOf(screen).getResultCode());
        assertEquals("13", app.getUserRegionid());

        // 88: joinRegion, back with 115.
        screen = pick(88, "五一广场");
        StandInServer.await(screen::isFinishing);
        assertEquals(115, shadowOf(screen).getResultCode());
        assertEquals("15", app.getUserRegionid());
        assertEquals("五一广场写字楼", app.getCurrentBuiliding());
    }

    @Test
    public void aRefusedSetlandlordKeepsTheScreenAndTheUsersBuilding() {
        // An unknown session makes the server refuse type 0's call.
        app.setCurrentSession("stale-session");
        SelectLandlordActivity screen = pick(0, "芙蓉财富");
        StandInServer.await(() -> "请先登录".equals(ShadowToast.getTextOfLatestToast()));
        // After the refusal the screen stays open and the user's region stays empty.
        assertFalse(screen.isFinishing());
        assertEquals("", app.getUserRegionid());
    }
}
