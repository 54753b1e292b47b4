/*
 * Follows the path from the nearby-buildings list to a new building. NearbyOfficeActivity starts
 * AddNOfficeActivity for a result, which in turn starts OfficeMapActivity for a result to pick the
 * address. Robolectric does not pass results between activities here, so each result is handed
 * back with receiveResult: first from the map to the form, then from the form to the list.
 * Location permissions are granted before any screen is built.
 */
package com.fz.louyouhui.ui4;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.os.Looper;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.baidu.location.BDLocation;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.model.LatLng;
import com.fz.louyouhui.R;
import com.fz.louyouhui.StandInServer;
import com.fz.louyouhui.ui4.elements.NearbyOfficeData;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

@RunWith(RobolectricTestRunner.class)
public class AddNOfficeActivityTest {

    @Test
    public void addsABuildingNamedAndPlacedOnTheMapToTheNearbyOnes() {
        StandInServer.requireRunning();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION,
                Manifest.permission.ACCESS_FINE_LOCATION);
        NearbyOfficeActivity nearby = NearbyOfficeActivityTest.open();
        ListView list = (ListView) nearby.findViewById(R.id.nearby_office_list);
        // The list must have its first rows before the add action is used.
        StandInServer.await(() -> list.getAdapter().getCount() > 0);
        nearby.findViewById(R.id.top_right_panel).performClick();
        ShadowActivity.IntentForResult toAdd = shadowOf(nearby).getNextStartedActivityForResult();
        AddNOfficeActivity screen = Robolectric.buildActivity(AddNOfficeActivity.class, toAdd.intent).setup().get();
        // nanoTime keeps the name unique, so the new building can be found by name among the ones
        // already listed.
        String name = "新楼" + System.nanoTime();
        ((EditText) screen.findViewById(R.id.aoffice_edit_name)).setText(name);

        // The address opens the map, which centres on this device and shows its address.
        screen.findViewById(R.id.aoffice_layout_detail).performClick();
        ShadowActivity.IntentForResult toMap = shadowOf(screen).getNextStartedActivityForResult();
        OfficeMapActivity map = Robolectric.buildActivity(OfficeMapActivity.class, toMap.intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        TextView address = (TextView) map.findViewById(R.id.office_map_addr);
        // The expected text is a fresh BDLocation's address string, not a literal, so the check
        // follows whatever the location library gives for the device's position.
        assertEquals(new BDLocation().getAddrStr(), address.getText().toString());

        // Moving the map away from here picks its centre, which has no street address.
        ((MapView) map.findViewById(R.id.detail_map)).getMap().setMapStatus(MapStatusUpdateFactory
                .newMapStatus(new MapStatus.Builder().target(new LatLng(28.3, 113.05)).build()));
        // Idling delivers the map-status change. The centre is then shown as latitude,longitude
        // with six decimals, so 28.3 becomes 28.300000.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("28.300000,113.050000", address.getText().toString());
        // Confirming on the map sets its result, and passing that result to the form puts the same
        // coordinate text in the address field.
        map.findViewById(R.id.top_right_panel).performClick();
        shadowOf(screen).receiveResult(toMap.intent, shadowOf(map).getResultCode(), shadowOf(map).getResultIntent());
        assertEquals("28.300000,113.050000", ((TextView) screen.findViewById(R.id.aoffice_text_detail)).getText().toString());

        screen.findViewById(R.id.top_right_panel).performClick();
        // The form finishes only after saving succeeds. Its result code then goes to the list with
        // no data intent.
        StandInServer.await(screen::isFinishing);
        shadowOf(nearby).receiveResult(toAdd.intent, shadowOf(screen).getResultCode(), null);
        // The list reloads after the result. added returns null until the new name shows up, which
        // keeps the wait going.
        StandInServer.await(() -> added(list, name) != null);
        assertEquals("28.300000,113.050000", added(list, name).getRegion_address());
    }

    /**
     * Looks through the adapter rows in order for an exact region-name match and returns null if
     * none matches.
     */
    private static NearbyOfficeData added(ListView list, String name) {
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            NearbyOfficeData office = (NearbyOfficeData) list.getAdapter().getItem(i);
            if (office.getRegion_name().equals(name)) {
                return office;
            }
        }
        return null;
    }
}
