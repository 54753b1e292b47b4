/*
 * Checks the province, city and building lists in two ways: the one-tap located building, and the
 * chain from province to city to building with the result passed back up it. setUp signs in user 4
 * and sets the location the province list uses. start() builds each screen from the intent the
 * previous one started and waits for its list, while row() and tap() read or click a list
 * position. The chain shares its choices through the Session keys cityId and districtId. Each list
 * passes the result code of the screen it opened back to its own caller.
 */
package com.fz.louyouhui.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.fz.louyouhui.R;
import com.fz.louyouhui.StandInServer;
import com.fz.louyouhui.client.LyhApplication;
import com.fz.louyouhui.elements.SortModel;
import com.fz.louyouhui.ui4.MyHomePageActivity;
import com.fz.louyouhui.utils.Session;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SelectProvinceActivityTest {

    private LyhApplication app;

    @Before
    public void signIn() {
        StandInServer.requireRunning();
        app = LyhApplication.getInstance();
        app.setCurrentUserID("4");
        app.setCurrentSession("seed-session-4");
        // The map's fix, which the province list locates the user by.
        LyhApplication.lat = 28.1950;
        LyhApplication.lng = 112.9880;
    }

    private static <T extends Activity> T start(Class<T> screen, Intent intent) {
        T activity = Robolectric.buildActivity(screen, intent).setup().get();
        ListView list = activity.findViewById(R.id.country_lvcountry);
        // The lists load from the server, so right after setup the adapter may be null or empty.
        StandInServer.await(() -> list.getAdapter() != null && list.getAdapter().getCount() > 0);
        return activity;
    }

    private static SortModel row(Activity screen, int position) {
        return (SortModel) ((ListView) screen.findViewById(R.id.country_lvcountry)).getAdapter().getItem(position);
    }

    private static void tap(Activity screen, int position) {
        ListView list = screen.findViewById(R.id.country_lvcountry);
        // The position is passed as both position and id, and the view is left null.
        list.performItemClick(null, position, position);
    }

    @Test
    public void theLocatedBuildingIsTheUsersWithOneTap() {
        SelectProvinceActivity provinces = start(SelectProvinceActivity.class,
                new Intent(app, SelectProvinceActivity.class).putExtra("TYPE", "1"));
        TextView located = provinces.findViewById(R.id.myaddr1);
        // The located line fills in only after the server answers, so the test waits for it.
        StandInServer.await(() -> located.getText().toString().equals("长沙市芙蓉区芙蓉财富中心"));

        located.performClick();
        StandInServer.await(provinces::isFinishing);
        Intent home = shadowOf(provinces).getNextStartedActivity();
        assertEquals(MyHomePageActivity.class.getName(), home.getComponent().getClassName());
        // With TYPE 1 the located building opens the home page at index 2, with the user's region
        // set to that building.
        assertEquals(2, home.getIntExtra("index", -1));
        assertEquals("12", app.getUserRegionid());
        assertEquals("芙蓉财富中心", app.getCurrentBuiliding());
    }

    @Test
    public void provinceCityAndBuildingListsSetTheUsersBuildingAndHandTheResultBack() {
        SelectProvinceActivity provinces = start(SelectProvinceActivity.class,
                new Intent(app, SelectProvinceActivity.class).putExtra("TYPE", "0"));
        // The first province row is the one the later lists drill into.
        assertEquals("湖南省", row(provinces, 0).getName());
        tap(provinces, 0);
        Intent toCities = shadowOf(provinces).getNextStartedActivity();
        // Tapping a province stores its id in the Session for the city list and starts that list.
        assertEquals("430000", Session.getSession().get("cityId"));

        SelectCityActivity cities = start(SelectCityActivity.class, toCities);
        ListView cityList = cities.findViewById(R.id.country_lvcountry);
        assertEquals(2, cityList.getAdapter().getCount());
        String first = row(cities, 0).getSortLetters(), second = row(cities, 1).getSortLetters();
        // Cities come sorted by their sort letters, so the first must not sort after the second.
        assertTrue(first + " before " + second, first.compareTo(second) <= 0);
        ((EditText) cities.findViewById(R.id.edit)).setText("长沙");
        // Typing filters the list at once, with no wait for the server.
        assertEquals(1, cityList.getAdapter().getCount());
        tap(cities, 0);
        Intent toBuildings = shadowOf(cities).getNextStartedActivity();
        assertEquals("430100", Session.getSession().get("districtId"));

        SelectLandlordActivity buildings = start(SelectLandlordActivity.class, toBuildings);
        ((EditText) buildings.findViewById(R.id.edit)).setText("芙蓉国际");
        // After the filter, the first row is the building to join.
        assertEquals("芙蓉国际大厦", row(buildings, 0).getName());
        tap(buildings, 0);
        StandInServer.await(buildings::isFinishing);
        // With TYPE 0 the building list joins the building and finishes with 115.
        assertEquals(115, shadowOf(buildings).getResultCode());
        assertEquals("16", app.getUserRegionid());

        // The result goes back through the city and province lists to the screen that opened them.
        shadowOf(cities).receiveResult(toBuildings, 115, null);
        assertEquals(115, shadowOf(cities).getResultCode());
        shadowOf(provinces).receiveResult(toCities, 115, null);
        assertTrue(provinces.isFinishing());
        assertEquals(115, shadowOf(provinces).getResultCode());
    }
}
