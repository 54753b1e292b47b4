/*
 * Drives the sign-in screen under Robolectric: each test types into or taps its views, then reads
 * the Intent the screen starts next through StandInServer.next, or the latest toast, along with
 * the user fields LyhApplication holds. Before every test the setup requires StandInServer to be
 * running and builds a fresh UserLoginActivity. After every test the teardown clears the system
 * property that the Weibo test sets. The successful phone, QQ, WeChat and Weibo paths each end at
 * the screen the account calls for: the home, the building map or phone binding.
 */
package com.fz.louyouhui.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.widget.EditText;

import com.fz.louyouhui.R;
import com.fz.louyouhui.StandInServer;
import com.fz.louyouhui.client.LyhApplication;
import com.fz.louyouhui.ui4.MyHomePageActivity;
import com.fz.louyouhui.wxapi.WXEntryActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class UserLoginActivityTest {
    private UserLoginActivity screen;

    @Before
    public void open() {
        StandInServer.requireRunning();
        // setup() takes the activity through create, start and resume, so its views are laid out
        // and clickable before any test taps them.
        screen = Robolectric.buildActivity(UserLoginActivity.class).setup().get();
    }

    @After
    public void clearSettings() {
        // Only the Weibo test sets this property, and it is static to the JVM, so clearing it
        // after every test keeps one run's uid out of later tests.
        System.clearProperty("louyouhui.weibo.uid");
    }

    /** The activity the screen opens next, once the server's replies have arrived. */
    private void login(String phone, String password) {
        ((EditText) screen.findViewById(R.id.login_edit_account)).setText(phone);
        ((EditText) screen.findViewById(R.id.login_edit_pwd)).setText(password);
        // The click only starts the sign-in; callers read its outcome afterwards, from
        // StandInServer.next or from the latest toast.
        screen.findViewById(R.id.btn_user_login).performClick();
    }

    @Test
    public void phoneAndPasswordSignInKeepsTheUserAndOpensTheHome() {
        login("13800000001", "123456");
        Intent home = StandInServer.next(screen);

        assertEquals(MyHomePageActivity.class.getName(), home.getComponent().getClassName());
        assertTrue(screen.isFinishing());
        // LyhApplication.getInstance is where the rest of the app reads the signed-in user from,
        // so the id, session, region and building of user 1 are checked there and not on the
        // screen.
        LyhApplication app = LyhApplication.getInstance();
        assertEquals("1", app.getCurrentUserID());
        assertEquals("seed-session-1", app.getCurrentSession());
        assertEquals("10", app.getCurrentRegionid());
        assertEquals("湘江中心大厦", app.getCurrentBuiliding());
        assertTrue(app.isLogin);
        // The typed phone number, not the user id, is what ends up under User_account in the
        // LyhApplication.PREFERENCES file.
        assertEquals("13800000001", screen.getSharedPreferences(LyhApplication.PREFERENCES, Context.MODE_PRIVATE)
                .getString("User_account", ""));
    }

    @Test
    public void aUserWithoutABuildingGoesOnToTheBuildingMap() {
        login("13800000003", "888888");
        Intent map = StandInServer.next(screen);

        // User 3 has no building, so the screen opens SelectMapActivity with TYPE "88" instead of
        // the home, and the user id is already stored when the map opens.
        assertEquals(SelectMapActivity.class.getName(), map.getComponent().getClassName());
        assertEquals("88", map.getStringExtra("TYPE"));
        assertEquals("3", LyhApplication.getInstance().getCurrentUserID());
    }

    @Test
    public void aWrongPasswordShowsTheServersMessageAndAMalformedPhoneIsRefusedOnTheScreen() {
        login("13800000001", "654321");
        // The error text comes from the server's reply, so the test waits for that toast rather
        // than reading it at once; the user id must still be empty afterwards.
        StandInServer.await(() -> "密码错误".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("", LyhApplication.getInstance().getCurrentUserID());

        // The empty and the seven-digit phone are refused before any request, which is why these
        // toasts are read straight after the click with no wait, and why no activity may have been
        // started.
        login("", "123456");
        assertEquals("请输入手机号码", ShadowToast.getTextOfLatestToast());
        login("1380000", "123456");
        assertEquals("请输入正确的手机号码", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(screen).getNextStartedActivity());
    }

    @Test
    public void qqSignInOfABoundAccountOpensTheHome() {
        screen.findViewById(R.id.login_img_qq).performClick();
        // The QQ button needs no typed input; the account it signs in as is bound to user 1, so
        // the home opens.
        Intent home = StandInServer.next(screen);

        assertEquals(MyHomePageActivity.class.getName(), home.getComponent().getClassName());
        assertEquals("1", LyhApplication.getInstance().getCurrentUserID());
    }

    @Test
    public void weChatSignInSwapsTheCodeForATokenAndAnUnboundAccountGoesOnToBinding() {
        PackageInfo weChat = new PackageInfo();
        weChat.packageName = "com.tencent.mm";
        // A package named com.tencent.mm is installed in the shadow package manager before the
        // tap, so that the screen finds WeChat present.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(weChat);

        screen.findViewById(R.id.login_img_weixin).performClick();
        // WeChat answers through the app's own callback screen.
        Intent answer = shadowOf(screen).getNextStartedActivity();
        assertEquals(WXEntryActivity.class.getName(), answer.getComponent().getClassName());
        // The callback activity is built from the very Intent the click started, so whatever the
        // login screen put into it reaches WXEntryActivity; the next start is still read off the
        // login screen.
        Robolectric.buildActivity(WXEntryActivity.class, answer).setup();
        Intent bind = StandInServer.next(screen);

        assertEquals(BindPhoneActivity.class.getName(), bind.getComponent().getClassName());
        // An unbound WeChat account goes to BindPhoneActivity with its unionid as openid and Type
        // "2"; the Weibo path expects Type "3".
        assertEquals("wx-unionid-1", bind.getStringExtra("openid"));
        assertEquals("2", bind.getStringExtra("Type"));
    }

    @Test
    public void weiboSignInOfAnUnboundAccountGoesOnToBinding() {
        // Appending System.nanoTime makes the uid differ on every run, so no earlier binding of it
        // can exist and the account is always unbound.
        System.setProperty("louyouhui.weibo.uid", "wb-login-" + System.nanoTime());
        screen.findViewById(R.id.login_img_sina).performClick();
        Intent bind = StandInServer.next(screen);

        assertEquals(BindPhoneActivity.class.getName(), bind.getComponent().getClassName());
        assertEquals("3", bind.getStringExtra("Type"));
        assertEquals(System.getProperty("louyouhui.weibo.uid"), bind.getStringExtra("openid"));
    }
}
