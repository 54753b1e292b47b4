/*
 * Checks that LitChangShaActivity marks buildings near a position given through system properties.
 * It also checks that tapping a marker shows totals equal to what the server's getscope request
 * returns. The expected numbers are read straight from the server rather than written into the
 * test. The test therefore holds as long as the screen and the direct request ask for the same
 * point and radius.
 */
package com.fz.louyouhui.ui;

import static java.nio.charset.StandardCharsets.UTF_8;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapView;
import com.fz.louyouhui.R;
import com.fz.louyouhui.StandInServer;
import com.fz.louyouhui.client.LyhApplication;

import java.net.URL;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class LitChangShaActivityTest {

    /**
     * System properties are process-wide, so they are cleared after each test to keep later tests
     * in the same JVM at the default position.
     */
    @After
    public void backToTheDefaultPosition() {
        System.clearProperty("louyouhui.lat");
        System.clearProperty("louyouhui.lng");
    }

    @Test
    public void theBuildingsNearTheUserAreMarkedAndATappedOneShowsItsTotals() throws Exception {
        StandInServer.requireRunning();
        // The phone stands at 湘江中心大厦; the next building is farther than the 1 km the screen asks for.
        System.setProperty("louyouhui.lat", "28.2090");
        System.setProperty("louyouhui.lng", "112.9470");
        LyhApplication app = (LyhApplication) RuntimeEnvironment.getApplication();
        app.setCurrentUserID("1");
        app.setCurrentSession("seed-session-1");
        LitChangShaActivity screen = Robolectric.buildActivity(LitChangShaActivity.class,
                new Intent(app, LitChangShaActivity.class)).setup().get();
        BaiduMap map = ((MapView) screen.findViewById(R.id.detail_map)).getMap();
        // Markers are added when the server answers, so the count is polled rather than read once
        // after setup.
        StandInServer.await(() -> map.markers.size() == 1);
        assertEquals("湘江中心大厦", map.markers.get(0).getTitle());

        // The totals are the stand-in's: its members in all buildings, the buildings lit, the members here.
        JSONObject here = new JSONObject(new String(new URL("http://api.host.example/App/Api/v1/app.php"
                + "?act=getscope&longitude=112.9470&latitude=28.2090&km=1").openStream().readAllBytes(), UTF_8))
                .getJSONArray("data").getJSONObject(0);
        // A sanity check on the reply: the building's count must be positive and below the total,
        // so the equality checks below cannot pass on zero or on the same value repeated.
        assertTrue(here.getInt("number") > 0 && here.getInt("sumnumber") > here.getInt("number"));
        // Tapping the marker reveals the message panel and fills the three counters, which are
        // compared with getString so the text matches the JSON exactly.
        map.clickMarker(map.markers.get(0));
        assertEquals(View.VISIBLE, screen.findViewById(R.id.messge).getVisibility());
        assertEquals(here.getString("sumnumber"), ((TextView) screen.findViewById(R.id.all_people)).getText().toString());
        assertEquals(here.getString("building"), ((TextView) screen.findViewById(R.id.lou_num)).getText().toString());
        assertEquals(here.getString("number"), ((TextView) screen.findViewById(R.id.lou_people)).getText().toString());
    }
}
