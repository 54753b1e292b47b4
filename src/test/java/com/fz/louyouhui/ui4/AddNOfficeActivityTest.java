package com.fz.louyouhui.ui4;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.TextView;

import org.robolectric.RuntimeEnvironment;

import com.baidu.location.BDLocation;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.model.LatLng;
import com.fz.louyouhui.R;
import com.fz.louyouhui.StandInServer;

import java.net.URL;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

@RunWith(RobolectricTestRunner.class)
public class AddNOfficeActivityTest {

    @Test
    public void addsABuildingNamedAndPlacedOnTheMap() throws Exception {
        StandInServer.requireRunning();
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION);
        AddNOfficeActivity screen = Robolectric.buildActivity(AddNOfficeActivity.class).setup().get();
        String name = "新楼" + System.nanoTime();
        ((EditText) screen.findViewById(R.id.aoffice_edit_name)).setText(name);

        // The address opens the map, which centres on this device and shows its address.
        screen.findViewById(R.id.aoffice_layout_detail).performClick();
        ShadowActivity.IntentForResult toMap = shadowOf(screen).getNextStartedActivityForResult();
        assertEquals(OfficeMapActivity.class.getName(), toMap.intent.getComponent().getClassName());
        OfficeMapActivity map = Robolectric.buildActivity(OfficeMapActivity.class, toMap.intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        TextView address = (TextView) map.findViewById(R.id.office_map_addr);
        assertEquals(new BDLocation().getAddrStr(), address.getText().toString());

        // Moving the map away from here picks its centre, which has no street address.
        ((MapView) map.findViewById(R.id.detail_map)).getMap().setMapStatus(MapStatusUpdateFactory
                .newMapStatus(new MapStatus.Builder().target(new LatLng(28.3, 113.05)).build()));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("28.300000,113.050000", address.getText().toString());
        map.findViewById(R.id.top_right_panel).performClick();
        assertEquals(100, shadowOf(map).getResultCode());
        shadowOf(screen).receiveResult(toMap.intent, 100, shadowOf(map).getResultIntent());
        assertEquals("28.300000,113.050000", ((TextView) screen.findViewById(R.id.aoffice_text_detail)).getText().toString());

        screen.findViewById(R.id.top_right_panel).performClick();
        StandInServer.await(screen::isFinishing);
        assertEquals(112, shadowOf(screen).getResultCode());
        String nearest = new String(new URL("http://api.host.example/NewApp/v3/Api/Company?act=nearbyRegion"
                + "&latitude=28.3&longitude=113.05&pagesize=1").openStream().readAllBytes(), "UTF-8");
        assertTrue(nearest, nearest.contains("\"region_name\":\"" + name + "\",")
                && nearest.contains("\"region_address\":\"28.300000,113.050000\""));
    }
}
