/*
 * Covers the four-tab home screen that follows sign-in. The static signIn helper fills in and
 * submits the login screen, takes the intent it starts from StandInServer.next, and builds the
 * home from it; NearbyOffice-style tests elsewhere reuse it. Tests check which fragment sits in
 * each tab container and which one is shown, the unread badge, the sign-in to the NIMClient used
 * for friends and friend requests, the "index" extra in both int and String form, and the flows
 * that finish the home: joining another building on the map and logging out from settings.
 */
package com.fz.louyouhui.ui4;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.fz.louyouhui.R;
import com.fz.louyouhui.StandInServer;
import com.fz.louyouhui.client.LyhApplication;
import com.fz.louyouhui.ui.SelectMapActivity;
import com.fz.louyouhui.ui.SysSettingActivity;
import com.fz.louyouhui.ui.UserLoginActivity;
import com.fz.louyouhui.ui4.elements.DynamicFeedData;
import com.fz.louyouhui.ui4.fragment.FragmentItem1;
import com.fz.louyouhui.ui4.fragment.FragmentItem2;
import com.fz.louyouhui.ui4.fragment.FragmentItem3;
import com.fz.louyouhui.ui4.fragment.FragmentItem5;
import com.jauker.widget.BadgeView;
import com.netease.nimlib.sdk.NIMClient;

import java.util.Collections;
import java.util.HashSet;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class MyHomePageActivityTest {
    /**
     * TABS and BUTTONS are parallel arrays by index (0 feed, 1 office, 2 service, 3 mine); the
     * kinds array in the first test follows the same order.
     */
    private static final int[] TABS = {R.id.home_tab_feed, R.id.home_tab_office, R.id.home_tab_service, R.id.home_tab_mine};
    private static final int[] BUTTONS = {R.id.home_btn_feed, R.id.home_btn_office, R.id.home_btn_service, R.id.home_btn_mine};

    private static Fragment tab(MyHomePageActivity home, int index) {
        // Each tab fragment is looked up by the id of its container, so index i means the fragment
        // inside TABS[i].
        return home.getSupportFragmentManager().findFragmentById(TABS[index]);
    }

    /** Only the tab of the index is on show. */
    private static void assertShown(MyHomePageActivity home, int index) {
        // Idling the main looper commits pending fragment transactions, otherwise isHidden could
        // still show the state before the click.
        shadowOf(Looper.getMainLooper()).idle();
        for (int i = 0; i < TABS.length; i++) {
            // For index 2, tabs 0, 1 and 3 must be hidden and tab 2 must not be; the message names
            // the failing tab.
            assertEquals("tab " + i, i != index, tab(home, i).isHidden());
        }
    }

    /** The home that signing in with the phone and password opens, from a sign-in started with the extras. */
    public static MyHomePageActivity signIn(Intent login, String phone, String password) {
        UserLoginActivity screen = Robolectric.buildActivity(UserLoginActivity.class, login).setup().get();
        ((EditText) screen.findViewById(R.id.login_edit_account)).setText(phone);
        ((EditText) screen.findViewById(R.id.login_edit_pwd)).setText(password);
        screen.findViewById(R.id.btn_user_login).performClick();
        // The intent the login screen starts is taken through StandInServer.next and must target
        // MyHomePageActivity.
        Intent home = StandInServer.next(screen);
        assertEquals(MyHomePageActivity.class.getName(), home.getComponent().getClassName());
        return Robolectric.buildActivity(MyHomePageActivity.class, home).setup().get();
    }

    @Test
    public void signingInOpensTheHomeOnTheFeedWithItsFourTabsAndTheUnreadCountOnTheBar() throws Exception {
        StandInServer.requireRunning();
        // Before signing in, user 1201 comments on feed 1 with to_user "1", giving the account
        // signed in below something unread for the badge.
        Feeds.post("Feed", "act", "feedComment", "user_id", "1201", "user_session", "seed-session-1201", "feed_id", "1",
                "content", "几点去？", "to_user", "1", "users", "0", "pagesize", "10");
        MyHomePageActivity home = signIn(new Intent(), "13800000001", "123456");
        // The home must register itself as the application's main activity.
        assertSame(home, LyhApplication.getInstance().getMainActivity());
        Class<?>[] kinds = {FragmentItem1.class, FragmentItem2.class, FragmentItem3.class, FragmentItem5.class};
        for (int i = 0; i < TABS.length; i++) {
            assertEquals(kinds[i], tab(home, i).getClass());
        }
        assertShown(home, 0);
        // The order 1, 2, 3, 0 visits every tab once and ends back on the feed, so switching back
        // from another tab is checked too.
        for (int i : new int[] {1, 2, 3, 0}) {
            home.findViewById(BUTTONS[i]).performClick();
            assertShown(home, i);
        }

        View feed = home.findViewById(R.id.home_btn_feed);
        ViewGroup frame = (ViewGroup) feed.getParent();
        // The badge is found as the second child of the feed button's parent; changing that
        // frame's layout breaks this lookup.
        BadgeView badge = (BadgeView) frame.getChildAt(1);
        StandInServer.await(() -> badge.getVisibility() == View.VISIBLE);
        // The badge text must parse as an integer greater than zero.
        assertTrue(Integer.parseInt(badge.getText().toString()) > 0);
    }

    @Test
    public void theHomeSignsInToTheImForFriendsMomentsAndFriendRequests() {
        StandInServer.requireRunning();
        // Clearing the account first means the wait below proves that this home signed account
        // 1202 in, not an earlier test.
        NIMClient.account = null;
        // FRIENDS maps account 1202 to the set {"2"}, so the friends filter below should keep only
        // user 2's moments.
        NIMClient.FRIENDS.put("1202", new HashSet<>(Collections.singleton("2")));
        MyHomePageActivity home = signIn(new Intent(), "13900001202", "pw1202");
        StandInServer.await(() -> "1202".equals(NIMClient.account));

        // 好友动态: user 2's moments only.
        View feed = tab(home, 0).getView();
        ListView list = feed.findViewById(R.id.list);
        StandInServer.await(() -> list.getAdapter() != null && list.getAdapter().getCount() > 0);
        feed.findViewById(R.id.tv_center_click).performClick();
        StandInServer.await(() -> shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow() != null);
        ListView filters = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.pop_list);
        // Item 1 of the filter popup is the friends filter; the wait below only passes once the
        // list is non-empty and holds only user 2's moments.
        shadowOf(filters).performItemClick(1);
        StandInServer.await(() -> {
            for (int i = 0; i < list.getAdapter().getCount(); i++) {
                if (!"2".equals(((DynamicFeedData) list.getAdapter().getItem(i)).getUser_id())) return false;
            }
            return list.getAdapter().getCount() > 0;
        });

        // 想要认识 on another user's profile asks from the signed-in account.
        OthersInfoActivity other = Robolectric.buildActivity(OthersInfoActivity.class,
                new Intent().putExtra("other_userID", "1201")).setup().get();
        // The profile must have loaded (nick shown) before the friend button is tapped.
        StandInServer.await(() -> ((TextView) other.findViewById(R.id.others_info_nick)).getText().length() > 0);
        other.findViewById(R.id.others_info_friend).performClick();
        // The preference isFriend records the requested user id once the request has gone out.
        StandInServer.await(() -> other.getSharedPreferences("com.yjl.louyouhui", 0).getString("isFriend", "").equals("1201"));
        // REQUESTS is keyed by the requested user, then by the requester, so 1202's request to
        // 1201 sits under "1201" then "1202".
        assertTrue(NIMClient.REQUESTS.get("1201").containsKey("1202"));
    }

    @Test
    public void theIndexItsCallersSendPicksTheTab() {
        StandInServer.requireRunning();
        Feeds.signIn("1", "10", "湘江中心大厦");
        // As the building map sends it (a number), and as the sign-in sends it (a text).
        MyHomePageActivity home = Robolectric.buildActivity(MyHomePageActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), MyHomePageActivity.class).putExtra("index", 2)).setup().get();
        assertShown(home, 2);
        home = Robolectric.buildActivity(MyHomePageActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), MyHomePageActivity.class).putExtra("index", "3")).setup().get();
        assertShown(home, 3);
    }

    @Test
    public void changingTheBuildingOrLoggingOutClosesIt() {
        StandInServer.requireRunning();
        MyHomePageActivity home = signIn(new Intent(), "13900002301", "pw2301");

        // The services tab's building opens the map; joining another building there rebuilds the home.
        home.findViewById(R.id.home_btn_service).performClick();
        // Both location permissions are granted before the building tap that opens the map.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.ACCESS_COARSE_LOCATION,
                android.Manifest.permission.ACCESS_FINE_LOCATION);
        tab(home, 2).getView().findViewById(R.id.service_text_build).performClick();
        SelectMapActivity map = Robolectric.buildActivity(SelectMapActivity.class, shadowOf(home).getNextStartedActivity()).setup().get();
        ListView buildings = map.findViewById(R.id.list_buildings);
        // At least two buildings are needed, because the second row is the one chosen.
        StandInServer.await(() -> buildings.getAdapter().getCount() > 1);
        buildings.getAdapter().getView(1, null, buildings).findViewById(R.id.item_layout_map).performClick();
        Dialog confirm = ShadowDialog.getLatestDialog();
        confirm.findViewById(R.id.dialog_btn_ok).performClick();
        // Confirming the join finishes the map; the old home must be finishing too, and the
        // current building must be the one chosen.
        StandInServer.await(map::isFinishing);
        assertTrue(home.isFinishing());
        assertEquals("芙蓉国际大厦", LyhApplication.getInstance().getCurrentBuiliding());
        // The new home is built from the intent the map started, and it must open on the feed tab.
        home = Robolectric.buildActivity(MyHomePageActivity.class, shadowOf(map).getNextStartedActivity()).setup().get();
        assertShown(home, 0);

        // The mine tab's settings log out.
        home.findViewById(R.id.home_btn_mine).performClick();
        tab(home, 3).getView().findViewById(R.id.mine2_img_setting).performClick();
        SysSettingActivity settings = Robolectric.buildActivity(SysSettingActivity.class, shadowOf(home).getNextStartedActivity()).setup().get();
        settings.findViewById(R.id.btn_exit_account).performClick();
        PopupWindow sure = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        sure.getContentView().findViewById(R.id.dialog_btn_ok).performClick();
        assertTrue(home.isFinishing());
        // After logout the home is finishing and the current user id is the empty string.
        assertEquals("", LyhApplication.getInstance().getCurrentUserID());
    }
}
