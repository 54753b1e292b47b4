/*
 * Drives the registration screen, reached the way a user reaches it: the setup builds
 * UserLoginActivity, taps the right panel in its header and builds UserRegisterActivity from the
 * Intent that click started. fill types every field, ticks the protocol box and submits, so each
 * call is one full attempt that only the code can fail. One test asks for an SMS code, submits a
 * wrong one and then the one StandInServer.smsCode reports, and signs the new account in. The
 * other checks the refusals for a registered phone, mismatched passwords and an unticked protocol.
 */
package com.fz.louyouhui.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.widget.CheckBox;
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

@RunWith(RobolectricTestRunner.class)
public class UserRegisterActivityTest {
    private UserRegisterActivity screen;

    @Before
    public void open() {
        StandInServer.requireRunning();
        // From the sign-in screen's "注册" in its header.
        UserLoginActivity login = Robolectric.buildActivity(UserLoginActivity.class).setup().get();
        login.findViewById(R.id.top_otherright_panel).performClick();
        Intent intent = shadowOf(login).getNextStartedActivity();
        // Building from the started Intent hands on whatever extras the login screen put into it.
        screen = Robolectric.buildActivity(UserRegisterActivity.class, intent).setup().get();
    }

    private void type(int id, String text) {
        ((EditText) screen.findViewById(id)).setText(text);
    }

    private void fill(String phone, String code) {
        type(R.id.register_edit_phone, phone);
        type(R.id.register_edit_vertify, code);
        type(R.id.register_edit_nick, "新楼友");
        type(R.id.register_edit_pwd, "pass123");
        type(R.id.register_edit_repwd, "pass123");
        ((CheckBox) screen.findViewById(R.id.register_cb_protocol)).setChecked(true);
        screen.findViewById(R.id.register_btn_now).performClick();
    }

    @Test
    public void registeringWithTheSmsCodeSignsTheNewUserInAndOpensTheBuildingMap() {
        // 136 followed by the first eight digits of System.nanoTime gives eleven digits and a new
        // phone on each run; a nanoTime of 1234567890123, for example, gives 13612345678.
        String phone = "136" + String.valueOf(System.nanoTime()).substring(0, 8);
        type(R.id.register_edit_phone, phone);
        screen.findViewById(R.id.register_btn_vertify).performClick();
        StandInServer.await(() -> StandInServer.smsCode(phone) != null);
        // Once a code exists for the phone, the code button must already be disabled.
        assertFalse(screen.findViewById(R.id.register_btn_vertify).isEnabled());

        // The wrong code is whichever of 000000 and 111111 differs from the real one, so the
        // refusal cannot pass by chance.
        fill(phone, "000000".equals(StandInServer.smsCode(phone)) ? "111111" : "000000");
        StandInServer.await(() -> ShadowToast.showedToast("验证码错误"));

        // The three permissions are granted on the application only before the submit that
        // succeeds, the one that goes on to the building map.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
        fill(phone, StandInServer.smsCode(phone));
        Intent map = StandInServer.next(screen);
        assertEquals(SelectMapActivity.class.getName(), map.getComponent().getClassName());
        // As with a user who signs in without a building, the map opens with TYPE "88", and
        // LyhApplication holds the new user's phone and nickname.
        assertEquals("88", map.getStringExtra("TYPE"));
        LyhApplication app = LyhApplication.getInstance();
        assertEquals(phone, app.getCurrentMobile());
        assertEquals("新楼友", app.getNickName());
        assertTrue(app.isLogin);

        // The new account signs in with its password.
        UserLoginActivity login = Robolectric.buildActivity(UserLoginActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.login_edit_account)).setText(phone);
        ((EditText) login.findViewById(R.id.login_edit_pwd)).setText("pass123");
        login.findViewById(R.id.btn_user_login).performClick();
        // A second login screen shows that the password was stored with the account: signing in
        // with it reaches the map again, since the new user still has no building.
        assertEquals(SelectMapActivity.class.getName(), StandInServer.next(login).getComponent().getClassName());
    }

    @Test
    public void aRegisteredPhoneGetsNoCodeAndTheFormIsCheckedOnTheScreen() {
        type(R.id.register_edit_phone, "13800000002");
        screen.findViewById(R.id.register_btn_vertify).performClick();
        StandInServer.await(() -> "该手机号已注册".equals(ShadowToast.getTextOfLatestToast()));
        // A registered phone gets a toast and no code, and the button stays enabled so that
        // another number can be tried.
        assertTrue(screen.findViewById(R.id.register_btn_vertify).isEnabled());

        type(R.id.register_edit_phone, "13912345670");
        type(R.id.register_edit_vertify, "123456");
        type(R.id.register_edit_nick, "新楼友");
        type(R.id.register_edit_pwd, "pass123");
        type(R.id.register_edit_repwd, "pass124");
        // These submits are refused on the screen, without a wait: the password mismatch is
        // reported before the protocol, and the protocol box is never ticked in this test.
        screen.findViewById(R.id.register_btn_now).performClick();
        assertEquals("两次密码不一致，请重新输入", ShadowToast.getTextOfLatestToast());
        type(R.id.register_edit_repwd, "pass123");
        screen.findViewById(R.id.register_btn_now).performClick();
        assertEquals("请先阅读用户协议", ShadowToast.getTextOfLatestToast());
    }
}
