/*
 * Walks the forgotten-password flow from the login screen. The login's forget link supplies the
 * intent for FindPwdActivity, the phone number gets an SMS code that the test reads back from
 * StandInServer, and a correct code leads to FindPwdActivity2, where the new password is set. The
 * second test covers the refusals: an unregistered number, a wrong code, and a resend that brings
 * a fresh six-digit code.
 */
package com.fz.louyouhui.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;

import com.fz.louyouhui.R;
import com.fz.louyouhui.StandInServer;
import com.fz.louyouhui.ui4.MyHomePageActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class FindPwdActivityTest {
    /**
     * Kept in a field so the first test can sign in with the new password on the same screen that
     * opened the flow.
     */
    private UserLoginActivity login;
    private FindPwdActivity screen;

    @Before
    public void open() {
        StandInServer.requireRunning();
        login = Robolectric.buildActivity(UserLoginActivity.class).setup().get();
        login.findViewById(R.id.login_txt_forget).performClick();
        // Built from the intent the forget link started, so any extras the login passes along
        // reach the screen.
        screen = Robolectric.buildActivity(FindPwdActivity.class, shadowOf(login).getNextStartedActivity()).setup().get();
    }

    private void type(android.app.Activity on, int id, String text) {
        ((EditText) on.findViewById(id)).setText(text);
    }

    private void sendCode(String phone) {
        type(screen, R.id.find_edit_phone, phone);
        screen.findViewById(R.id.find_btn_vertify).performClick();
    }

    @Test
    public void theSmsCodeLetsTheUserSetANewPasswordWhichThenSignsIn() {
        sendCode("13800000091");
        // The code exists on the server only after the send request has been handled, so the test
        // waits for it before typing it.
        StandInServer.await(() -> StandInServer.smsCode("13800000091") != null);
        type(screen, R.id.find_edit_vertify, StandInServer.smsCode("13800000091"));
        screen.findViewById(R.id.find_btn_next).performClick();
        Intent step2 = StandInServer.next(screen);
        assertEquals(FindPwdActivity2.class.getName(), step2.getComponent().getClassName());

        FindPwdActivity2 second = Robolectric.buildActivity(FindPwdActivity2.class, step2).setup().get();
        type(second, R.id.find_edit_newpwd, "new444");
        // The repeated password differs by one character: the screen must refuse it with a toast
        // and submit nothing.
        type(second, R.id.find_edit_repwd, "new445");
        second.findViewById(R.id.find_btn_submit).performClick();
        assertEquals("密码不相同，请重新输入", ShadowToast.getTextOfLatestToast());
        type(second, R.id.find_edit_repwd, "new444");
        second.findViewById(R.id.find_btn_submit).performClick();
        StandInServer.await(second::isFinishing);
        // The second step finishes with result code 502 once the server accepts the new password.
        assertEquals(502, shadowOf(second).getResultCode());

        // Reaching MyHomePageActivity with the new password shows that the server stored it.
        type(login, R.id.login_edit_account, "13800000091");
        type(login, R.id.login_edit_pwd, "new444");
        login.findViewById(R.id.btn_user_login).performClick();
        assertEquals(MyHomePageActivity.class.getName(), StandInServer.next(login).getComponent().getClassName());
    }

    @Test
    public void anUnregisteredPhoneGetsNoCodeAndAWrongCodeLetsTheUserAskAgain() {
        sendCode("13911112222");
        // For a number that is not registered, the reply is the toast saying the number is free to
        // use. The test waits for that toast instead of a code.
        StandInServer.await(() -> "该手机号可以使用".equals(ShadowToast.getTextOfLatestToast()));

        sendCode("13800000091");
        StandInServer.await(() -> !screen.findViewById(R.id.find_btn_vertify).isClickable());
        // Picks a wrong code that can never match the real one: "111111" if the real code happens
        // to be "000000", and "000000" otherwise.
        type(screen, R.id.find_edit_vertify, "000000".equals(StandInServer.smsCode("13800000091")) ? "111111" : "000000");
        screen.findViewById(R.id.find_btn_next).performClick();
        // After a rejected code the send button becomes clickable again with the resend label, and
        // no next step is started.
        StandInServer.await(() -> screen.findViewById(R.id.find_btn_vertify).isClickable());
        assertEquals("重新获取", ((android.widget.Button) screen.findViewById(R.id.find_btn_vertify)).getText().toString());
        assertFalse(shadowOf(screen).getNextStartedActivity() != null);

        // Asked again, a new code comes.
        String before = StandInServer.smsCode("13800000091");
        screen.findViewById(R.id.find_btn_vertify).performClick();
        StandInServer.await(() -> !before.equals(StandInServer.smsCode("13800000091")));
        assertTrue(StandInServer.smsCode("13800000091").length() == 6);
    }
}
