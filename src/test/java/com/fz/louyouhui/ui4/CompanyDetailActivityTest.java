/*
 * Opens CompanyDetailActivity for region 12 as user 3, who starts with no region, and registers an
 * unstarted MyHomePageActivity as the app's main activity. Checks the shown details against
 * regionDetail and the intent that opens the building's people. A join refused for an expired
 * session moves no one. A successful join finishes both the detail screen and the old home, starts
 * a new home with clear-top, and stores region 12 in the app and on the server.
 */
package com.fz.louyouhui.ui4;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import com.fz.louyouhui.R;
import com.fz.louyouhui.StandInServer;
import com.fz.louyouhui.client.LyhApplication;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class CompanyDetailActivityTest {

    @Test
    public void joiningTheBuildingMovesTheUserAndRestartsTheHomeThere() throws Exception {
        StandInServer.requireRunning();
        Feeds.signIn("3", "", "");
        // The old home is built but never set up. The join is expected to finish it through the
        // reference kept by setMainActivity.
        ActivityController<MyHomePageActivity> oldHome = Robolectric.buildActivity(MyHomePageActivity.class);
        LyhApplication.getInstance().setMainActivity(oldHome.get());
        CompanyDetailActivity screen = Robolectric.buildActivity(CompanyDetailActivity.class,
                new Intent().putExtra("region_id", "12")).setup().get();
        TextView address = screen.findViewById(R.id.company_detail_address);
        StandInServer.await(() -> address.getText().length() > 0);
        assertEquals("芙蓉区五一大道389号", address.getText().toString());
        assertEquals("芙蓉财富中心", screen.getHeadmTitle().getText().toString());
        // The join count is compared with the server's own regionDetail value, not a fixed number,
        // so the check holds whatever the count is.
        assertEquals(Feeds.post("Company", "act", "regionDetail", "region_id", "12").getJSONObject("data").getString("region_joinNum"),
                ((TextView) screen.findViewById(R.id.company_detail_num)).getText().toString());

        // The people of the building.
        screen.findViewById(R.id.bulding_frend).performClick();
        Intent people = shadowOf(screen).getNextStartedActivity();
        assertEquals(NeedKnowActivity.class.getName(), people.getComponent().getClassName());
        // Besides the region id and building name, the intent carries activity_id 4.
        assertEquals("4", people.getStringExtra("activity_id"));
        assertEquals("12", people.getStringExtra("region_id"));
        assertEquals("芙蓉财富中心", people.getStringExtra("bulding_name"));

        // A join that the server refuses, the session having run out, shows its message and moves no one.
        LyhApplication.getInstance().setCurrentSession("expired");
        screen.findViewById(R.id.company_detail_enter).performClick();
        StandInServer.await(() -> ShadowToast.showedToast("请先登录"));
        assertFalse(screen.isFinishing());
        assertEquals("", LyhApplication.getInstance().getCurrentRegionid());

        // With the seeded session restored, the same click succeeds.
        LyhApplication.getInstance().setCurrentSession("seed-session-3");
        screen.findViewById(R.id.company_detail_enter).performClick();
        StandInServer.await(() -> screen.isFinishing());
        Intent home = shadowOf(screen).getNextStartedActivity();
        assertEquals(MyHomePageActivity.class.getName(), home.getComponent().getClassName());
        // The flag is tested by masking because other flags may be set as well.
        assertTrue((home.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);
        assertTrue("the old home is closed", oldHome.get().isFinishing());
        assertEquals("12", LyhApplication.getInstance().getCurrentRegionid());
        assertEquals("芙蓉财富中心", LyhApplication.getInstance().getUserBuilding());

        // The server's record must show the move too, not only the app's state.
        JSONObject user = Feeds.post("User", "act", "getPersonDetail", "other_user_id", "3", "user_session", "seed-session-3")
                .getJSONObject("data");
        assertEquals("12", user.getString("region_id"));
    }
}
