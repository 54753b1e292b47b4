package com.fz.louyouhui.ui;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapView;
import com.fz.louyouhui.R;
import com.fz.louyouhui.StandInServer;
import com.fz.louyouhui.client.LyhApplication;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class LitChangShaActivityTest {

    @After
    public void backToTheDefaultPosition() {
        System.clearProperty("louyouhui.lat");
        System.clearProperty("louyouhui.lng");
    }

    @Test
    public void theBuildingsNearTheUserAreMarkedAndATappedOneShowsItsTotals() {
        StandInServer.requireRunning();
        // The phone stands at 湘江中心大厦, where one of the seeded users works; another works at 麓谷科技大楼.
        System.setProperty("louyouhui.lat", "28.2090");
        System.setProperty("louyouhui.lng", "112.9470");
        LyhApplication app = (LyhApplication) RuntimeEnvironment.getApplication();
        app.setCurrentUserID("1");
        app.setCurrentSession("seed-session-1");
        LitChangShaActivity screen = Robolectric.buildActivity(LitChangShaActivity.class,
                new Intent(app, LitChangShaActivity.class)).setup().get();
        BaiduMap map = ((MapView) screen.findViewById(R.id.detail_map)).getMap();
        StandInServer.await(() -> map.markers.size() == 1);
        assertEquals("湘江中心大厦", map.markers.get(0).getTitle());

        map.clickMarker(map.markers.get(0));
        assertEquals(View.VISIBLE, screen.findViewById(R.id.messge).getVisibility());
        assertEquals("2", ((TextView) screen.findViewById(R.id.all_people)).getText().toString());
        assertEquals("2", ((TextView) screen.findViewById(R.id.lou_num)).getText().toString());
        assertEquals("1", ((TextView) screen.findViewById(R.id.lou_people)).getText().toString());
    }
}
