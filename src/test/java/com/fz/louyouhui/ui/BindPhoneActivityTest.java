/*
 * Covers binding a third-party sign-in that no user has yet to an account. The before method
 * builds the bind screen with a token made unique per test instance. codeScreenFor types a phone,
 * follows the screen to the SMS-code screen and waits until the server holds a code for that
 * phone. The tests then check a wrong code, a correct code leading to the map screen and a later
 * Weibo sign-in, a registration that waits for permissions, and binding an existing account with
 * its password.
 */
package com.fz.louyouhui.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.widget.EditText;

import com.fz.louyouhui.R;
import com.fz.louyouhui.StandInServer;
import com.fz.louyouhui.client.LyhApplication;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** Binding a third-party sign-in that no user has yet: a new phone with its SMS code, or an existing account. */
@RunWith(RobolectricTestRunner.class)
public class BindPhoneActivityTest {
    /**
     * nanoTime makes the openid new on each run, so the server has no user for it and the screen
     * takes the unbound path.
     */
    private final String token = "wb-bind-" + System.nanoTime();
    private BindPhoneActivity screen;

    @Before
    public void open() {
        StandInServer.requireRunning();
        // As the sign-in screen opens it for a Weibo account that nobody has bound.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), BindPhoneActivity.class)
                .putExtra("openid", token).putExtra("Nick_Name", "").putExtra("Type", "3");
        screen = Robolectric.buildActivity(BindPhoneActivity.class, intent).setup().get();
    }

    private BindResultActivity codeScreenFor(String phone) {
        ((EditText) screen.findViewById(R.id.et_revise_phonenum)).setText(phone);
        // This button submits the phone on this screen, whatever its id suggests.
        screen.findViewById(R.id.mine_login_out).performClick();
        Intent next = StandInServer.next(screen);
        assertEquals(BindResultActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(phone, next.getStringExtra("Bind_Phone"));
        BindResultActivity codeScreen = Robolectric.buildActivity(BindResultActivity.class, next).setup().get();
        // The server sends the SMS after the code screen starts, so waiting for it makes sure
        // there is a code to type.
        StandInServer.await(() -> StandInServer.smsCode(phone) != null);
        return codeScreen;
    }

    @Test
    public void aNewPhoneWithItsSmsCodeRegistersTheAccountWhichThenSignsIn() {
        // 139 plus eight digits of nanoTime gives a new eleven-digit phone on each run.
        String phone = "139" + String.valueOf(System.nanoTime()).substring(0, 8);
        BindResultActivity codeScreen = codeScreenFor(phone);
        EditText code = codeScreen.findViewById(R.id.et_rescode_code);

        // The wrong code is whichever of the two six-digit values differs from the real code.
        code.setText("000000".equals(StandInServer.smsCode(phone)) ? "111111" : "000000");
        // The permissions are granted before submitting, so the registration is not held back
        // waiting for them.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
        codeScreen.findViewById(R.id.mine_login_out).performClick();
        StandInServer.await(() -> "验证码错误".equals(ShadowToast.getTextOfLatestToast()));

        code.setText(StandInServer.smsCode(phone));
        codeScreen.findViewById(R.id.mine_login_out).performClick();
        Intent map = StandInServer.next(codeScreen);
        assertEquals(SelectMapActivity.class.getName(), map.getComponent().getClassName());
        // After registration the map screen opens with TYPE 88, and the app holds the new mobile
        // number.
        assertEquals("88", map.getStringExtra("TYPE"));
        assertEquals(phone, LyhApplication.getInstance().getCurrentMobile());

        // The account now signs in with Weibo.
        System.setProperty("louyouhui.weibo.uid", token);
        try {
            UserLoginActivity login = Robolectric.buildActivity(UserLoginActivity.class).setup().get();
            login.findViewById(R.id.login_img_sina).performClick();
            assertEquals(SelectMapActivity.class.getName(), StandInServer.next(login).getComponent().getClassName());
            assertEquals(phone, LyhApplication.getInstance().getCurrentMobile());
        } finally {
            System.clearProperty("louyouhui.weibo.uid");
        }
    }

    @Test
    public void withoutThePermissionsTheRegistrationWaitsForThemAndGoesOnOnceGranted() {
        String phone = "137" + String.valueOf(System.nanoTime()).substring(0, 8);
        BindResultActivity codeScreen = codeScreenFor(phone);
        ((EditText) codeScreen.findViewById(R.id.et_rescode_code)).setText(StandInServer.smsCode(phone));

        codeScreen.findViewById(R.id.mine_login_out).performClick();
        // Without the location permission, the submit only asks for it under the screen's
        // REQUEST_CODE_ASK_LOCATION.
        assertEquals(BindResultActivity.REQUEST_CODE_ASK_LOCATION,
                shadowOf(codeScreen).getLastRequestedPermission().requestCode);
        // Only the permission request opened: no registration yet.
        assertEquals(PackageManager.ACTION_REQUEST_PERMISSIONS, shadowOf(codeScreen).getNextStartedActivity().getAction());
        // Apart from the permission request no activity has started, so the registration has not
        // run.
        assertNull(shadowOf(codeScreen).getNextStartedActivity());

        // Delivering a granted result by hand resumes the registration that was held back.
        codeScreen.onRequestPermissionsResult(BindResultActivity.REQUEST_CODE_ASK_LOCATION,
                new String[] {Manifest.permission.ACCESS_COARSE_LOCATION}, new int[] {PackageManager.PERMISSION_GRANTED});
        assertEquals(SelectMapActivity.class.getName(), StandInServer.next(codeScreen).getComponent().getClassName());
        assertEquals(phone, LyhApplication.getInstance().getCurrentMobile());
    }

    @Test
    public void aRegisteredPhoneIsRefusedAndAnExistingAccountBindsWithItsPassword() {
        ((EditText) screen.findViewById(R.id.et_revise_phonenum)).setText("13800000002");
        screen.findViewById(R.id.mine_login_out).performClick();
        StandInServer.await(() -> "该手机号已注册".equals(ShadowToast.getTextOfLatestToast()));

        screen.findViewById(R.id.tv_bind).performClick();
        Intent next = shadowOf(screen).getNextStartedActivity();
        // The account bind screen is built from the intent that the link started.
        BindPhonee account = Robolectric.buildActivity(BindPhonee.class, next).setup().get();
        ((EditText) account.findViewById(R.id.login_edit_account)).setText("13800000002");
        ((EditText) account.findViewById(R.id.login_edit_pwd)).setText("wrong1");
        account.findViewById(R.id.btn_user_login).performClick();
        StandInServer.await(() -> "手机号或密码错误".equals(ShadowToast.getTextOfLatestToast()));

        ((EditText) account.findViewById(R.id.login_edit_pwd)).setText("abc123");
        account.findViewById(R.id.btn_user_login).performClick();
        StandInServer.await(account::isFinishing);
        // With the correct password the screen finishes with result code 115, and the app holds
        // the seeded account's id, its region and the signed-in state.
        assertEquals(115, shadowOf(account).getResultCode());
        LyhApplication app = LyhApplication.getInstance();
        assertEquals("2", app.getCurrentUserID());
        assertEquals("11", app.getCurrentRegionid());
        assertTrue(app.isLogin);
    }
}
