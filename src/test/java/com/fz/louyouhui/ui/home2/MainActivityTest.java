/*
 * Tests the four-tab MainActivity and its message-board and you-may-like tabs with seeded users.
 * open puts the user id, session, region, building and nickname into LyhApplication and the
 * account into the com.yjl.louyouhui preferences, then builds the activity with the given extras;
 * the index extra picks the tab on show and is given both as an int and as a String. tab returns
 * the view of the fragment on show, while find and text dig into views. Each test waits on
 * StandInServer for the lists it needs before tapping rows, filters and entries and reading the
 * next started Intent or the Session entries.
 */
package com.fz.louyouhui.ui.home2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextSwitcher;
import android.widget.TextView;

import com.fz.louyouhui.R;
import com.fz.louyouhui.StandInServer;
import com.fz.louyouhui.client.LyhApplication;
import com.fz.louyouhui.elements.ActElement;
import com.fz.louyouhui.elements.MsgElement;
import com.fz.louyouhui.elements.elements2.SupplierElement;
import com.fz.louyouhui.ui.ActDetailActivity;
import com.fz.louyouhui.ui.MsgDetailActivity;
import com.fz.louyouhui.ui.MyActActivity;
import com.fz.louyouhui.ui.PhotoLookActivity;
import com.fz.louyouhui.ui.QRScanActivity;
import com.fz.louyouhui.ui.SelectMapActivity;
import com.fz.louyouhui.ui.SelectProvinceActivity;
import com.fz.louyouhui.ui.UserLoginActivity;
import com.fz.louyouhui.ui.WelfareCenterActivity;
import com.fz.louyouhui.ui2.CashSettingActivity;
import com.fz.louyouhui.ui2.ShopDetailActivity2;
import com.fz.louyouhui.ui3.LwhManageActivity;
import com.fz.louyouhui.utils.Session;
import com.jauker.widget.BadgeView;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.uinfo.constant.UserInfoFieldEnum;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** The four-tab home (and its message board and "you may like" tabs), each tab through the host. */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    /** Signs the seeded user in, in the building (10 unless given), as the login screen leaves her, and opens the home with the extras. */
    private static MainActivity open(String id, String phone, String pwd, String nick, Intent intent) {
        return open(id, phone, pwd, nick, "10", "湘江中心大厦", intent);
    }

    private static MainActivity open(String id, String phone, String pwd, String nick, String region, String building,
            Intent intent) {
        StandInServer.requireRunning();
        LyhApplication app = LyhApplication.getInstance();
        app.setCurrentUserID(id);
        // The session follows the pattern seed-session-<id>, so user 1 gets seed-session-1, the
        // same value the sign-in test gets back.
        app.setCurrentSession("seed-session-" + id);
        app.setCurrentRegionid(region);
        app.setCurrentBuiliding(building);
        // The building goes into both setCurrentBuiliding and setUserBuilding, so the two fields
        // agree when the home starts.
        app.setUserBuilding(building);
        app.setNickName(nick);
        // The account is kept as the login screen keeps it: phone and password, with YX_phone set
        // to "1" and YX_Nname to "0". The home tab's IM sign-in uses this kept account.
        app.getSharedPreferences("com.yjl.louyouhui", Context.MODE_PRIVATE).edit().putString("User_account", phone)
                .putString("User_pwd", pwd).putString("YX_phone", "1").putString("YX_Nname", "0").commit();
        // setClass only points the caller's Intent at MainActivity, so its extras, such as index,
        // are kept.
        return Robolectric.buildActivity(MainActivity.class, intent.setClass(app, MainActivity.class)).setup().get();
    }

    private static MainActivity open(String id, Intent intent) {
        // Phone and password are left empty, and the nickname is 楼友 followed by the id, for
        // example 楼友1. For an empty id it is 楼友 alone.
        return open(id, "", "", "楼友" + id, intent);
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /**
     * Depth-first: the root itself is tested before its children, and each child subtree in turn,
     * so the first match in layout order is returned; null if nothing matches.
     */
    private static <T extends View> T find(View root, Class<T> type) {
        if (type.isInstance(root)) return type.cast(root);
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                T found = find(((ViewGroup) root).getChildAt(i), type);
                if (found != null) return found;
            }
        }
        return null;
    }

    /** The view of the tab fragment on show. */
    private static View tab(MainActivity home) {
        // Fragments are looked at in the manager's order, and the first one that is not hidden and
        // already has a view is returned. A fragment without a view yet is skipped.
        for (android.app.Fragment f : home.getFragmentManager().getFragments()) {
            if (!f.isHidden() && f.getView() != null) return f.getView();
        }
        throw new AssertionError("no tab on show");
    }

    @Test
    public void homeTabSignsInToTheImShowsTheUnreadBadgeAndATopicOpensItsActivities() {
        MainActivity home = open("2401", "13900002401", "pw2401", "首页楼友", new Intent());
        // The kept account signs in to the IM, which takes the nickname; two comments of others wait unread.
        StandInServer.await(() -> "首页楼友".equals(NIMClient.USERS.containsKey("2401")
                ? NIMClient.USERS.get("2401").fields.get(UserInfoFieldEnum.Name) : null));
        // The IM account is the user id, not the phone number.
        assertEquals("2401", NIMClient.account);
        // The badge is found by its class anywhere under the window's decor view.
        BadgeView badge = find(home.getWindow().getDecorView(), BadgeView.class);
        StandInServer.await(() -> "2".equals(badge.getText().toString()));
        assertEquals(View.VISIBLE, badge.getVisibility());

        View page = tab(home);
        assertEquals("湘江中心大厦", text(page, R.id.top_left_label));
        ViewPager ads = (ViewPager) page.findViewById(R.id.vPager);
        ListView acts = (ListView) page.findViewById(R.id.home_lv_act);
        // The ads, the activity list and the second topic label fill from separate replies, so all
        // three are awaited together.
        StandInServer.await(() -> ads.getAdapter().getCount() > 0 && acts.getAdapter().getCount() > 0
                && text(page, R.id.home_tv_type2).length() > 0);
        assertEquals("运动健身", text(page, R.id.home_tv_type1));
        assertEquals("交友联谊", text(page, R.id.home_tv_type2));
        // Every listed activity must belong to region 10, the region open set.
        for (int i = 0; i < acts.getAdapter().getCount(); i++) {
            assertEquals("10", ((ActElement) acts.getAdapter().getItem(i)).getActRegionId());
        }

        // The building label locates the phone, once the location permission is granted, and opens the map.
        page.findViewById(R.id.top_left_layout).performClick();
        // Without the permission, the tap starts the system's permission request instead of the
        // map.
        assertEquals(PackageManager.ACTION_REQUEST_PERMISSIONS, shadowOf(home).getNextStartedActivity().getAction());
        // The grant is fed back by hand with HomeNewFragment's request code; after it the map
        // opens with TYPE "01".
        home.onRequestPermissionsResult(HomeNewFragment.REQUEST_CODE_ASK_LOCATION, new String[] {
                android.Manifest.permission.ACCESS_COARSE_LOCATION}, new int[] {PackageManager.PERMISSION_GRANTED});
        Intent map = StandInServer.next(home);
        assertEquals(SelectMapActivity.class.getName(), map.getComponent().getClassName());
        assertEquals("01", map.getStringExtra("TYPE"));

        // The scan icon, the camera and storage allowed, opens the scanner; the welfare shortcut the welfare centre.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.CAMERA,
                android.Manifest.permission.WRITE_EXTERNAL_STORAGE, android.Manifest.permission.READ_EXTERNAL_STORAGE);
        // The camera and storage are granted beforehand, so the scan icon starts QRScanActivity
        // directly, with ID "1".
        page.findViewById(R.id.top_otherright_panel).performClick();
        Intent scan = shadowOf(home).getNextStartedActivity();
        assertEquals(QRScanActivity.class.getName(), scan.getComponent().getClassName());
        assertEquals("1", scan.getStringExtra("ID"));
        page.findViewById(R.id.home_layout_type3).performClick();
        assertEquals(WelfareCenterActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());

        // The second topic opens the activities tab with that topic's activities.
        page.findViewById(R.id.home_layout_type2).performClick();
        // Idling the main looper runs the tab switch posted by the click before index and the
        // shown fragment are read.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertEquals(1, home.index);
        ListView topic = (ListView) tab(home).findViewById(R.id.act_lv);
        StandInServer.await(() -> topic.getAdapter().getCount() > 0);
        // A set of activity ids catches any activity that the topic's list shows twice.
        java.util.Set<String> ids = new java.util.HashSet<>();
        for (int i = 0; i < topic.getAdapter().getCount(); i++) {
            assertEquals("3", ((ActElement) topic.getAdapter().getItem(i)).getActTypeId());
            assertTrue("listed once", ids.add(((ActElement) topic.getAdapter().getItem(i)).getActId()));
        }
    }

    @Test
    public void activitiesTabListsTheBuildingsActivitiesAndOpensOne() {
        // Callers pass "index" as an int as well as a String.
        MainActivity home = open("1", new Intent().putExtra("index", 1));
        View page = tab(home);
        ListView acts = (ListView) page.findViewById(R.id.act_lv);
        RecyclerView topics = (RecyclerView) page.findViewById(R.id.recyclerview_horizontal);
        StandInServer.await(() -> acts.getAdapter().getCount() > 0 && topics.getAdapter().getItemCount() > 0);
        // Index 1 is the activities tab, here chosen by the int extra.
        assertEquals(1, home.index);
        ActElement first = (ActElement) acts.getAdapter().getItem(0);
        assertEquals("10", first.getActRegionId());

        // performItemClick with a freshly built row calls the list's item listener as a tap would.
        acts.performItemClick(acts.getAdapter().getView(0, null, acts), 0, 0);
        assertEquals(ActDetailActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
        // The tapped element reaches ActDetailActivity through Session under ActEl, and the very
        // same object must be found there.
        assertEquals(first, Session.getSession().get("ActEl"));
    }

    @Test
    public void aSortChosenWhileAPageLoadsListsOnlyItsOwnActivities() throws Exception {
        // Region 14's list runs to a second page: ten rows first, then one more.
        MainActivity home = open("1", "", "", "楼友1", "14", "神农商务大厦", new Intent().putExtra("index", 1));
        View page = tab(home);
        ListView acts = (ListView) page.findViewById(R.id.act_lv);
        StandInServer.await(() -> acts.getAdapter().getCount() == 10);
        // The list's scroll listener is read from ListView's private mOnScrollListener field with
        // ReflectionHelpers, so that the test can report scroll states to it directly.
        android.widget.AbsListView.OnScrollListener scroll = org.robolectric.util.ReflectionHelpers.getField(acts,
                "mOnScrollListener");

        // At the end of the list the next page is asked for; its reply is in before 最新发布 is chosen.
        acts.setSelection(9);
        // populateItems lays the rows out, so the selection on row 9 counts as the end of the list
        // when the idle state is reported.
        shadowOf(acts).populateItems();
        scroll.onScrollStateChanged(acts, android.widget.AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
        // The fixed 1.5 s pause is the time allowed for the next page's reply before the sort is
        // tapped.
        Thread.sleep(1500);
        page.findViewById(R.id.layout_act_condition).performClick();
        ListView choices = (ListView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow()
                .getContentView().findViewById(R.id.pop_list);
        // Position 1 of the popup is 最新发布. The list must come back to exactly ten rows with no id
        // twice, so the page that arrived first must not be mixed into the new sort.
        choices.performItemClick(choices.getAdapter().getView(1, null, choices), 1, 1);
        StandInServer.await(() -> acts.getAdapter().getCount() == 10);
        java.util.Set<String> ids = new java.util.HashSet<>();
        for (int i = 0; i < 10; i++) {
            assertTrue("listed once", ids.add(((ActElement) acts.getAdapter().getItem(i)).getActId()));
        }

        // Paged to its end, the list still reloads for the next sort.
        acts.setSelection(9);
        shadowOf(acts).populateItems();
        scroll.onScrollStateChanged(acts, android.widget.AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
        // Eleven rows: the ten of the first page and one more. The next scroll at row 10 gets
        // 暂无更多数据.
        StandInServer.await(() -> acts.getAdapter().getCount() == 11);
        acts.setSelection(10);
        shadowOf(acts).populateItems();
        scroll.onScrollStateChanged(acts, android.widget.AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
        StandInServer.await(() -> "暂无更多数据".equals(ShadowToast.getTextOfLatestToast()));
        page.findViewById(R.id.layout_act_condition).performClick();
        // Choosing the sort at position 2 after the end was reached must still reload ten rows, so
        // reaching the end must not block later loads.
        choices.performItemClick(choices.getAdapter().getView(2, null, choices), 2, 2);
        StandInServer.await(() -> acts.getAdapter().getCount() == 10);
    }

    @Test
    public void shopTabListsTheShopsAndOpensOne() {
        // Here index is the String "2", which opens the shop tab.
        MainActivity home = open("1", new Intent().putExtra("index", "2"));
        View page = tab(home);
        ListView shops = (ListView) page.findViewById(R.id.lv_shop);
        // A shop and more than one goods type are awaited together, so that both replies are in
        // before the first shop is tapped.
        StandInServer.await(() -> shops.getAdapter().getCount() > 0
                && ((android.widget.GridView) page.findViewById(R.id.gv_goods_type)).getAdapter().getCount() > 1);
        SupplierElement first = (SupplierElement) shops.getAdapter().getItem(0);

        shops.performItemClick(shops.getAdapter().getView(0, null, shops), 0, 0);
        assertEquals(ShopDetailActivity2.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
        // The shop reaches ShopDetailActivity2 through Session under ShopId, as its supplier_id.
        assertEquals(first.supplier_id, Session.getSession().get("ShopId"));
    }

    @Test
    public void mineTabShowsTheLandlordWithHisRoleAndHisEntries() {
        // User 1803, in region 13, is the seeded landlord.
        MainActivity home = open("1803", "", "", "开福楼主老刘", "13", "开福金融广场", new Intent().putExtra("index", "3"));
        View page = tab(home);
        // The name and the role label both come from the server, so both are awaited; isIsLouZhu
        // must then be set on the application.
        StandInServer.await(() -> text(page, R.id.mine2_text_login).equals("开福楼主老刘") && text(page, R.id.mine2_text_more).equals("楼主"));
        assertTrue(LyhApplication.getInstance().isIsLouZhu());

        // His name opens the committee's centre; an entry its screen.
        page.findViewById(R.id.mine2_text_login).performClick();
        assertEquals(LwhManageActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
        page.findViewById(R.id.mine2_layout_act).performClick();
        assertEquals(MyActActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());

        // Withdrawal: his payout account is there, so its setting opens with it.
        Session.getSession().put("Is_Setting", -1);
        page.findViewById(R.id.mine2_layout_withdraw).performClick();
        StandInServer.await(() -> Integer.valueOf(0).equals(Session.getSession().get("Is_Setting")));
        assertEquals(CashSettingActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
        // The payout accounts reach CashSettingActivity through Session under BankArr, and this
        // user has one.
        assertEquals(1, ((java.util.List<?>) Session.getSession().get("BankArr")).size());
    }

    @Test
    public void mineTabSendsAGuestToSignInBeforeWithdrawal() {
        // An empty id makes the user a guest, so the withdrawal entry opens sign-in instead.
        MainActivity home = open("", new Intent().putExtra("index", "3"));
        tab(home).findViewById(R.id.mine2_layout_withdraw).performClick();
        assertEquals(UserLoginActivity.class.getName(), StandInServer.next(home).getComponent().getClassName());
    }

    @Test
    public void messageBoardTabListsTheBuildingsPostsByTypeAndDistanceAndOpensOne() {
        // LyhApplication.lat and lng are static and shared by every test in the JVM, so the old
        // values are saved and put back in finally, even when the board checks fail. The
        // coordinates set here are what the distance filter below is measured from.
        double lat = LyhApplication.lat, lng = LyhApplication.lng;
        LyhApplication.lat = 28.2090;
        LyhApplication.lng = 112.9470;
        try {
            readTheBoard();
        } finally {
            LyhApplication.lat = lat;
            LyhApplication.lng = lng;
        }
    }

    private void readTheBoard() {
        MainActivity home = open("1", new Intent());
        home.findViewById(R.id.tab_bottom_msg).performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        View page = tab(home);
        // Index 4 is the message board, reached here from the bottom bar rather than through an
        // extra.
        assertEquals(4, home.index);
        ListView posts = (ListView) page.findViewById(R.id.msg_lv);
        ViewPager ads = (ViewPager) page.findViewById(R.id.mPager);
        // The list's first row is its head (ads and filters).
        StandInServer.await(() -> posts.getAdapter().getCount() > 1 && ads.getAdapter().getCount() == 2);
        // The carousel turns by itself, every 5 s.
        StandInServer.await(() -> ads.getCurrentItem() == 1);

        // A post's pictures open the viewer at the one tapped.
        int withPictures = 1;
        while (((MsgElement) posts.getAdapter().getItem(withPictures)).getInformationimg().size() < 2) withPictures++;
        // The loop before this finds the first post after the head row that has at least two
        // pictures, so position 1 in its grid is a real second picture.
        View row = posts.getAdapter().getView(withPictures, null, posts);
        android.widget.GridView pictures = (android.widget.GridView) row.findViewById(R.id.record_imgs);
        pictures.performItemClick(null, 1, 1);
        assertEquals(PhotoLookActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
        // The viewer gets all of the post's pictures under PATH and the tapped position under
        // CURRENTITEM, so it opens at the second picture.
        assertEquals(((MsgElement) posts.getAdapter().getItem(withPictures)).getInformationimg().size(),
                ((java.util.List<?>) Session.getSession().get("PATH")).size());
        assertEquals(1, Session.getSession().get("CURRENTITEM"));

        // The type filter: 全部, then the types from the server.
        page.findViewById(R.id.msg_tv_type).performClick();
        ListView choices = (ListView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow()
                .getContentView().findViewById(R.id.pop_list);
        // Four choices: 全部 followed by the server's types. Position 3 is 楼内求助, type id 3.
        assertEquals(4, choices.getAdapter().getCount());
        choices.performItemClick(choices.getAdapter().getView(3, null, choices), 3, 3);
        assertEquals("楼内求助", text(page, R.id.msg_tv_type));
        // The head row always stays at position 0, so posts are read from position 1 onwards.
        StandInServer.await(() -> posts.getAdapter().getCount() > 1
                && "3".equals(((MsgElement) posts.getAdapter().getItem(1)).getMsgTypeId()));
        for (int i = 1; i < posts.getAdapter().getCount(); i++) {
            assertEquals("3", ((MsgElement) posts.getAdapter().getItem(i)).getMsgTypeId());
        }

        // The distance filter: this phone stands at the building, where its posts were written.
        page.findViewById(R.id.msg_tv_distance).performClick();
        // Position 2 is 500-1000米. The posts were written at the building where the phone stands,
        // so this band is empty and only the head row remains.
        choices.performItemClick(choices.getAdapter().getView(2, null, choices), 2, 2);
        assertEquals("500-1000米", text(page, R.id.msg_tv_distance));
        StandInServer.await(() -> "暂无更多数据".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(1, posts.getAdapter().getCount());
        page.findViewById(R.id.msg_tv_distance).performClick();
        // Position 1 brings the posts back, and the first of them is then opened.
        choices.performItemClick(choices.getAdapter().getView(1, null, choices), 1, 1);
        StandInServer.await(() -> posts.getAdapter().getCount() > 1);

        MsgElement first = (MsgElement) posts.getAdapter().getItem(1);
        posts.performItemClick(posts.getAdapter().getView(1, null, posts), 1, 1);
        assertEquals(MsgDetailActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
        // The post reaches MsgDetailActivity through Session under HMsg_ID.
        assertEquals(first.getMsgId(), Session.getSession().get("HMsg_ID"));
    }

    @Test
    public void youMayLikeTabShowsANoticeAndChangesTheBatch() {
        MainActivity home = open("1", new Intent());
        home.findViewById(R.id.tab_bottom_like).performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        // Index 5 is the you-may-like tab.
        assertEquals(5, home.index);
        View page = tab(home);
        ListView likes = (ListView) page.findViewById(R.id.home_lv_act);
        TextSwitcher notice = (TextSwitcher) page.findViewById(R.id.home_switcher);
        // A batch of three activities and the notice text in the switcher are awaited together.
        StandInServer.await(() -> likes.getAdapter().getCount() == 3
                && ((TextView) notice.getCurrentView()).getText().length() > 0);
        assertEquals("楼友汇新版上线，欢迎体验", ((TextView) notice.getCurrentView()).getText().toString());

        // The title, tapped twice, locates the phone once and opens the province picker once.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.ACCESS_COARSE_LOCATION,
                android.Manifest.permission.WRITE_EXTERNAL_STORAGE, android.Manifest.permission.READ_EXTERNAL_STORAGE);
        page.findViewById(R.id.top_center_layout).performClick();
        page.findViewById(R.id.top_center_layout).performClick();
        // Of the two taps only one start is made; idling the looper afterwards lets any delayed
        // second start show up before the null check.
        assertEquals(SelectProvinceActivity.class.getName(), StandInServer.next(home).getComponent().getClassName());
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertNull(shadowOf(home).getNextStartedActivity());

        // 换一换 asks for another batch of the building's open activities.
        Object before = likes.getAdapter().getItem(0);
        page.findViewById(R.id.home_tv_change).performClick();
        // The new batch is detected when the first item is a different object, compared by
        // reference.
        StandInServer.await(() -> likes.getAdapter().getItem(0) != before);
        assertEquals(3, likes.getAdapter().getCount());
        for (int i = 0; i < 3; i++) {
            // Every batch stays within region 10, the user's region.
            assertEquals("10", ((ActElement) likes.getAdapter().getItem(i)).getActRegionId());
        }
    }
}
