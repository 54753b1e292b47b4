/*
 * Robolectric tests of the home screen's mine tab, run against StandInServer, which each test
 * first checks is running. Signed out, the tests check that entries route to sign-in and that
 * signing in returns to the tab. Signed in through Feeds.signIn, they check that the user's name
 * and role show and that each entry opens its screen. Other tests cover replies that arrive after
 * the tab is removed, roles, application status, and a withdrawal account added between two taps.
 * Session, LyhApplication and the WXAPIFactory.SENT and Tencent.SHARES lists are static and shared
 * across tests, so share counts are compared as differences.
 */
package com.fz.louyouhui.ui4.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.TextView;

import com.fz.louyouhui.R;
import com.fz.louyouhui.StandInServer;
import com.fz.louyouhui.calendar.ADCircleCalendarActivity;
import com.fz.louyouhui.client.LyhApplication;
import com.fz.louyouhui.elements.LyApply;
import com.fz.louyouhui.elements.elements2.BankElement;
import com.fz.louyouhui.ui.LApplyLoadingActivity;
import com.fz.louyouhui.ui.LApplySuccessActivity;
import com.fz.louyouhui.ui.MyActActivity;
import com.fz.louyouhui.ui.MyMsgActivity;
import com.fz.louyouhui.ui.MyNCertifyActivity;
import com.fz.louyouhui.ui.MySpreadActivity;
import com.fz.louyouhui.ui.OpinionFeedbackActivity;
import com.fz.louyouhui.ui.SysSettingActivity;
import com.fz.louyouhui.ui.UserLoginActivity;
import com.fz.louyouhui.ui.WinRecordActivity;
import com.fz.louyouhui.ui2.CashSettingActivity;
import com.fz.louyouhui.ui2.MyAddrActivity;
import com.fz.louyouhui.ui2.MyCollectActivity;
import com.fz.louyouhui.ui2.MyCooperateActivity;
import com.fz.louyouhui.ui2.MyCouponActivity;
import com.fz.louyouhui.ui2.MyOrderActivity;
import com.fz.louyouhui.ui2.MyWalletActivity;
import com.fz.louyouhui.ui3.LwhManageActivity;
import com.fz.louyouhui.ui4.Feeds;
import com.fz.louyouhui.ui4.MyHomePageActivity;
import com.fz.louyouhui.ui4.MyHomePageActivityTest;
import com.fz.louyouhui.ui4.PersonalInfoActivity;
import com.fz.louyouhui.utils.Session;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.tencent.tauth.Tencent;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class FragmentItem5Test {

    /** The home on its mine tab, as the sign-in opens it when it was started from there. */
    private static MyHomePageActivity home() {
        // setup() takes the activity through create, start and resume, so the tab fragments exist
        // and have views before any test looks them up by id.
        return Robolectric.buildActivity(MyHomePageActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), MyHomePageActivity.class).putExtra("index", "3")).setup().get();
    }

    private static View mine(MyHomePageActivity home) {
        // getView() is only non-null once the fragment has built its view, which setup() in home()
        // ensures.
        return home.getSupportFragmentManager().findFragmentById(R.id.home_tab_mine).getView();
    }

    private static String text(View tab, int id) {
        // The id must name a TextView, or the cast throws ClassCastException.
        return ((TextView) tab.findViewById(id)).getText().toString();
    }

    /** Taps the entry and returns the screen it opens, once the server's reply has come where it asks first. */
    private static Intent open(MyHomePageActivity home, View tab, int id) {
        tab.findViewById(id).performClick();
        // The Intent comes from StandInServer.next, not straight from the shadow, so entries that
        // first ask the server are read only after the reply has led to a started screen.
        return StandInServer.next(home);
    }

    private static String opened(MyHomePageActivity home, View tab, int id) {
        // Fails with a NullPointerException for an Intent without a component, such as a
        // permission request; those cases call open and read the action instead.
        return open(home, tab, id).getComponent().getClassName();
    }

    @Test
    public void signedOutEachEntryAsksToSignInWhichComesBackToTheMineTab() {
        StandInServer.requireRunning();
        MyHomePageActivity home = home();
        View tab = mine(home);
        // The signed-out label must show before any entry is tapped.
        assertEquals("点击登录", text(tab, R.id.mine2_text_login));
        Intent login = null;
        for (int id : new int[] {R.id.mine2_text_login, R.id.mine2_img2_avatar, R.id.mine2_img_message, R.id.mine2_layout_wallet,
                R.id.mine2_layout_order, R.id.mine2_layout_lapply, R.id.mine2_layout_invit}) {
            login = open(home, tab, id);
            assertEquals(UserLoginActivity.class.getName(), login.getComponent().getClassName());
            // Every guarded entry hands the same code extra to the sign-in screen.
            assertEquals("168", login.getStringExtra("code"));
        }
        // Settings is the one entry here that opens without signing in.
        assertEquals(SysSettingActivity.class.getName(), opened(home, tab, R.id.mine2_img_setting));

        MyHomePageActivity back = MyHomePageActivityTest.signIn(login, "13900001803", "pw1803");
        // Signing in must bring the mine tab back into view, not leave it hidden behind another
        // tab.
        assertFalse(back.getSupportFragmentManager().findFragmentById(R.id.home_tab_mine).isHidden());
        View signedIn = mine(back);
        // The name comes from a server reply after sign-in, so the test waits for it rather than
        // reading it at once.
        StandInServer.await(() -> text(signedIn, R.id.mine2_text_login).equals("开福楼主老刘"));
    }

    @Test
    public void signedInItShowsTheUserAndHisRoleAndEachEntryOpensItsScreen() {
        StandInServer.requireRunning();
        // The user is signed in before the home is built, so the tab loads that user's data as it
        // starts.
        Feeds.signIn("1803", "13", "开福金融广场");
        MyHomePageActivity home = home();
        View tab = mine(home);
        // Both name and role come from replies, and the test waits until both have arrived.
        StandInServer.await(() -> text(tab, R.id.mine2_text_login).equals("开福楼主老刘") && text(tab, R.id.mine2_text_more).equals("楼主"));
        assertEquals(View.GONE, tab.findViewById(R.id.mine2_img_hi).getVisibility());

        // Pairs each entry's view id with the activity it must open; the settings text and the
        // avatar both lead to the personal info screen.
        Object[][] entries = {
                {R.id.mine2_img_setting, SysSettingActivity.class}, {R.id.mine2_img_message, MyMsgActivity.class},
                {R.id.mine2_text_setting, PersonalInfoActivity.class}, {R.id.mine2_img2_avatar, PersonalInfoActivity.class},
                {R.id.mine2_layout_wallet, MyWalletActivity.class}, {R.id.mine2_layout_act, MyActActivity.class},
                {R.id.mine2_layout_order, MyOrderActivity.class}, {R.id.mine2_layout_coupon, MyCouponActivity.class},
                {R.id.mine2_layout_scro, ADCircleCalendarActivity.class}, {R.id.mine2_layout_welfare, WinRecordActivity.class},
                {R.id.mine2_layout_address, MyAddrActivity.class}, {R.id.mine2_layout_collect, MyCollectActivity.class},
                {R.id.mine2_layout_merchant, MyCooperateActivity.class}, {R.id.mine2_text_more, LwhManageActivity.class},
                {R.id.mine2_layout_spread, MySpreadActivity.class}, {R.id.mine2_layout_feedback, OpinionFeedbackActivity.class},
                {R.id.mine2_layout_withdraw, CashSettingActivity.class}, {R.id.mine2_layout_lapply, LApplySuccessActivity.class}};
        // Each tap goes through open, so every reply is handled before the next entry is tapped.
        for (Object[] entry : entries) {
            assertEquals(((Class<?>) entry[1]).getName(), opened(home, tab, (Integer) entry[0]));
        }
        // The withdraw tap stores Is_Setting and BankArr in the shared Session; 0 here goes with a
        // saved account, while the last test sees 2 before an account exists.
        assertEquals(0, Session.getSession().get("Is_Setting"));
        // The first saved account must carry the number that the server holds for this user.
        assertEquals("13900001803", ((List<BankElement>) Session.getSession().get("BankArr")).get(0).getBank_no());

        // Certification asks for the camera first; allowed, the tab on show opens it.
        Intent ask = open(home, tab, R.id.mine2_layout_certify);
        // The certify entry starts with a camera permission request, whose Intent has an action
        // but no component.
        assertEquals(PackageManager.ACTION_REQUEST_PERMISSIONS, ask.getAction());
        // The answer goes to the activity with request code 118, and the activity passes it on to
        // the tab on show.
        home.onRequestPermissionsResult(118, new String[] {Manifest.permission.CAMERA}, new int[] {PackageManager.PERMISSION_GRANTED});
        // open already took the permission Intent off the queue, so the next started screen is the
        // one the grant leads to.
        assertEquals(MyNCertifyActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());

        // Inviting a friend shares the app to WeChat or QQ.
        PackageInfo weChat = new PackageInfo();
        weChat.packageName = "com.tencent.mm";
        // Registers a package under that name with the shadow package manager, so the app's
        // lookups find it.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(weChat);
        // The send and share lists are static and keep entries from earlier tests, so the test
        // counts from their current sizes.
        int sent = WXAPIFactory.SENT.size(), shared = Tencent.SHARES.size();
        tab.findViewById(R.id.mine2_layout_invit).performClick();
        // Tapping invite opens a share dialog; the WeChat choice must add exactly one send.
        ShadowDialog.getLatestDialog().findViewById(R.id.share_weixin).performClick();
        assertEquals(sent + 1, WXAPIFactory.SENT.size());
        // Invite is tapped again so that a fresh dialog is the latest one when the QQ choice is
        // made.
        tab.findViewById(R.id.mine2_layout_invit).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.share_qq).performClick();
        assertEquals(shared + 1, Tencent.SHARES.size());
    }

    @Test
    public void repliesThatComeAfterTheTabIsGoneAreKeptWithoutTouchingIt() {
        StandInServer.requireRunning();
        Feeds.signIn("1803", "13", "开福金融广场");
        MyHomePageActivity home = home();
        StandInServer.await(() -> text(mine(home), R.id.mine2_text_more).equals("楼主"));
        LyhApplication app = LyhApplication.getInstance();
        // The fields are cleared so the wait at the end passes only if the late replies set them
        // again.
        app.setIsLouZhu(false);
        app.setUserName("");
        // Back from a screen that asks for a reload (10000), the tab is gone before the replies come.
        Fragment mine = home.getSupportFragmentManager().findFragmentById(R.id.home_tab_mine);
        // Result code 10000 asks the tab to reload, which starts new requests to the server.
        mine.onActivityResult(0, 10000, null);
        // commitNow removes the fragment at once, before any of the reload's replies can arrive.
        home.getSupportFragmentManager().beginTransaction().remove(mine).commitNow();
        // The replies must still update the application's user name and role flag after the tab is
        // gone.
        StandInServer.await(() -> app.isIsLouZhu() && "开福楼主老刘".equals(app.getUserName()));
    }

    @Test
    public void theRoleIsTheCommitteeDutyOrNoneAndTheApplicationOpensByItsStatus() {
        StandInServer.requireRunning();
        Feeds.signIn("2301", "15", "五一广场写字楼");
        View tab = mine(home());
        // This user's role shows as a committee duty rather than the owner role.
        StandInServer.await(() -> text(tab, R.id.mine2_text_more).equals("财务部长"));

        Feeds.signIn("2302", "14", "神农商务大厦");
        MyHomePageActivity home = home();
        View none = mine(home);
        // A user with no duty gets no role text at all, and the name line shows a different text.
        StandInServer.await(() -> text(none, R.id.mine2_text_login).equals("还没设提现......")
                && none.findViewById(R.id.mine2_text_more).getVisibility() == View.GONE);
        // With this user's application status, the entry opens the loading screen instead of the
        // success screen.
        assertEquals(LApplyLoadingActivity.class.getName(), opened(home, none, R.id.mine2_layout_lapply));
    }

    @Test
    public void aWithdrawalAccountSetAfterAVisitWithoutOneShowsOnTheNext() throws Exception {
        StandInServer.requireRunning();
        Feeds.signIn("2302", "14", "神农商务大厦");
        MyHomePageActivity home = home();
        View tab = mine(home);
        assertEquals(CashSettingActivity.class.getName(), opened(home, tab, R.id.mine2_layout_withdraw));
        // On this visit the user has no withdrawal account, and the Session records 2.
        assertEquals(2, Session.getSession().get("Is_Setting"));

        // Adds a bank account for user 2302 straight through the app's API, outside the UI, as if
        // it had been set elsewhere.
        HttpURLConnection c = (HttpURLConnection) new URL("http://api.example/App/Api/v1/app.php").openConnection();
        c.setDoOutput(true);
        try (OutputStream out = c.getOutputStream()) {
            out.write(("act=AddMyBankInfo&user_id=2302&user_session=seed-session-2302&cate_id=1&bank_no=13900002302&bank_user="
                    + "%E5%B0%8F%E5%91%A8").getBytes(StandardCharsets.UTF_8));
        }
        // A 200 response confirms that the server took the account before the tab is tapped again.
        assertEquals(200, c.getResponseCode());

        // The same tab, with no reload, fetches again on the next tap and now finds the account.
        assertEquals(CashSettingActivity.class.getName(), opened(home, tab, R.id.mine2_layout_withdraw));
        assertEquals(0, Session.getSession().get("Is_Setting"));
        assertEquals("13900002302", ((List<BankElement>) Session.getSession().get("BankArr")).get(0).getBank_no());
    }
}
