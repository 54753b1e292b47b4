/*
 * Taps each entry of WelfareCenterActivity and reads the class of the activity it starts, first as
 * a guest after logout and then with user 1's id and session set. A guest is sent to
 * UserLoginActivity. A signed-in user reaches the games and the win record, and reaches the map
 * once location and storage are granted. opened takes the next started Intent from the shadow, so
 * each assertion sees only the start of its own click.
 */
package com.fz.louyouhui.ui;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;

import com.fz.louyouhui.R;
import com.fz.louyouhui.client.LyhApplication;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

@RunWith(RobolectricTestRunner.class)
public class WelfareCenterActivityTest {

    private static String opened(ShadowActivity screen) {
        return screen.getNextStartedActivity().getComponent().getClassName();
    }

    @Test
    public void theEntriesOpenTheGamesForASignedInUserAndTheSignInForOthers() {
        LyhApplication app = (LyhApplication) RuntimeEnvironment.getApplication();
        // logout clears any user left signed in by earlier tests, so both taps below are made as a
        // guest.
        app.logout();
        WelfareCenterActivity center = Robolectric.buildActivity(WelfareCenterActivity.class,
                new Intent(app, WelfareCenterActivity.class)).setup().get();
        ShadowActivity shadow = shadowOf(center);
        center.findViewById(R.id.wcenter_img_guagua).performClick();
        assertEquals(UserLoginActivity.class.getName(), opened(shadow));
        center.findViewById(R.id.top_otherright_panel).performClick();
        assertEquals(UserLoginActivity.class.getName(), opened(shadow));

        // The id and session are set on the same application while the screen stays open, so the
        // entries read the signed-in state at each click without a rebuild.
        app.setCurrentUserID("1");
        app.setCurrentSession("seed-session-1");
        center.findViewById(R.id.wcenter_img_turntable).performClick();
        assertEquals(TurntableActivity.class.getName(), opened(shadow));
        center.findViewById(R.id.wcenter_img_shake).performClick();
        assertEquals(ShakeActivity.class.getName(), opened(shadow));
        center.findViewById(R.id.top_otherright_panel).performClick();
        assertEquals(WinRecordActivity.class.getName(), opened(shadow));

        // The map asks for the location first, and opens once it is granted.
        center.findViewById(R.id.wcenter_img_changsha).performClick();
        // The first tap on the map entry only asks for permissions, with request code 121; nothing
        // is started yet.
        assertEquals(121, shadow.getLastRequestedPermission().requestCode);
        shadow.grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
        // The result is delivered by hand, with 0 (PERMISSION_GRANTED) for each of the three
        // permissions, and it is this call that starts the map.
        center.onRequestPermissionsResult(121, shadow.getLastRequestedPermission().requestedPermissions, new int[] {0, 0, 0});
        assertEquals(LitChangShaActivity.class.getName(), opened(shadow));
        // With the permissions held, a second tap opens the map straight away.
        center.findViewById(R.id.wcenter_img_changsha).performClick();
        assertEquals(LitChangShaActivity.class.getName(), opened(shadow));
    }
}
