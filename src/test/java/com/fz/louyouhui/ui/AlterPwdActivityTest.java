/*
 * Checks the password change screen as reached from the settings screen, then signs in with the
 * new password. change fills the current, new and repeated fields and submits them. The first
 * attempt is refused on the screen because the new password equals the old one, the second is
 * refused by the server for a wrong old password, and the third succeeds with result code 555. The
 * final login shows that the server stored the new password.
 */
package com.fz.louyouhui.ui;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.widget.EditText;

import com.fz.louyouhui.R;
import com.fz.louyouhui.StandInServer;
import com.fz.louyouhui.ui4.MyHomePageActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class AlterPwdActivityTest {

    private static void type(android.app.Activity on, int id, String text) {
        ((EditText) on.findViewById(id)).setText(text);
    }

    private static void change(AlterPwdActivity screen, String old, String now) {
        type(screen, R.id.edit_current_pwd, old);
        type(screen, R.id.edit_new_pwd, now);
        type(screen, R.id.edit_renew_pwd, now);
        screen.findViewById(R.id.btn_submit_pwd).performClick();
    }

    @Test
    public void theOldPasswordIsCheckedAndTheNewOneSignsIn() {
        StandInServer.requireRunning();
        SysSettingActivityTest.signIn("92", "13800000092");
        SysSettingActivity settings = Robolectric.buildActivity(SysSettingActivity.class).setup().get();
        settings.findViewById(R.id.layout_alter_pwd).performClick();
        // The screen is built from the intent that the settings click started.
        AlterPwdActivity screen = Robolectric.buildActivity(AlterPwdActivity.class,
                shadowOf(settings).getNextStartedActivity()).setup().get();

        change(screen, "alter555", "alter555");
        assertEquals("新密码不能与旧密码一致", ShadowToast.getTextOfLatestToast());
        change(screen, "wrong555", "new5555");
        StandInServer.await(() -> "原密码错误".equals(ShadowToast.getTextOfLatestToast()));
        change(screen, "alter555", "new5555");
        StandInServer.await(screen::isFinishing);
        assertEquals(555, shadowOf(screen).getResultCode());

        UserLoginActivity login = Robolectric.buildActivity(UserLoginActivity.class).setup().get();
        type(login, R.id.login_edit_account, "13800000092");
        type(login, R.id.login_edit_pwd, "new5555");
        login.findViewById(R.id.btn_user_login).performClick();
        // Signing in with the new password leads to MyHomePageActivity.
        assertEquals(MyHomePageActivity.class.getName(), StandInServer.next(login).getComponent().getClassName());
    }
}
