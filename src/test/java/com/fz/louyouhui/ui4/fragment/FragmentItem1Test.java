/*
 * Tests the feed tab of the home screen against seeded users and moments. Home replaces
 * MyHomePageActivity's layout with a bare tab host that puts FragmentItem1 in the feed container
 * and blank fragments in the other three. The helpers read the list's rows from its adapter, drag
 * a view with synthetic touch events, find the badge placed beside a view, and locate a moment's
 * row among the visible children. postMoment writes data through Feeds.post before a screen loads.
 * The tests cover paging by pulling, the filter popup, likes and comments, sharing, and the notice
 * badges.
 */
package com.fz.louyouhui.ui4.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.fz.louyouhui.R;
import com.fz.louyouhui.StandInServer;
import com.fz.louyouhui.ui4.DynamicListActivity;
import com.fz.louyouhui.ui4.Feeds;
import com.fz.louyouhui.ui4.MyHomePageActivity;
import com.fz.louyouhui.ui4.elements.DynamicFeedData;
import com.jauker.widget.BadgeView;
import com.tencent.mm.sdk.modelmsg.SendMessageToWX;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.tencent.tauth.Tencent;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class FragmentItem1Test {

    /** The home with the feed in its first tab; the other tabs, whose screens come with later work, are left empty. */
    public static class Home extends MyHomePageActivity {
        /**
         * Ignores layoutResID and builds a tree holding only the four tab containers and the four
         * radio buttons, under the ids these tests look up.
         */
        @Override
        public void setContentView(int layoutResID) {
            LinearLayout root = new LinearLayout(this);
            root.setOrientation(LinearLayout.VERTICAL);
            FrameLayout tabs = new FrameLayout(this);
            // A height of 0 with weight 1 lets the tab area take the space left above the button
            // row.
            root.addView(tabs, new LinearLayout.LayoutParams(-1, 0, 1));
            int[] containers = {R.id.home_tab_feed, R.id.home_tab_office, R.id.home_tab_service, R.id.home_tab_mine};
            for (int id : containers) {
                FrameLayout tab = new FrameLayout(this);
                tab.setId(id);
                tabs.addView(tab);
            }
            RadioGroup buttons = new RadioGroup(this);
            buttons.setId(R.id.home_tabs);
            for (int id : new int[] {R.id.home_btn_feed, R.id.home_btn_office, R.id.home_btn_service, R.id.home_btn_mine}) {
                RadioButton button = new RadioButton(this);
                button.setId(id);
                buttons.addView(button);
            }
            root.addView(buttons);
            super.setContentView(root);
            // commitNow adds the fragments synchronously, so their views exist when setContentView
            // returns, before the rest of setup runs.
            getSupportFragmentManager().beginTransaction().add(R.id.home_tab_feed, new FragmentItem1())
                    .add(R.id.home_tab_office, new Fragment()).add(R.id.home_tab_service, new Fragment())
                    .add(R.id.home_tab_mine, new Fragment()).commitNow();
        }
    }

    private static List<DynamicFeedData> rows(ListView list) {
        List<DynamicFeedData> rows = new ArrayList<>();
        // Reads through the adapter rather than the child views, so rows scrolled off screen are
        // included.
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            rows.add((DynamicFeedData) list.getAdapter().getItem(i));
        }
        return rows;
    }

    /**
     * Sends a down, ten evenly spaced moves and an up, all at x 100 and 10 ms apart. For 400 to
     * 100 the moves land at 370, 340 and so on down to 100, so the gesture arrives as a gradual
     * pull rather than a jump.
     */
    private static void drag(View view, float fromY, float toY) {
        long t = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, fromY, 0));
        for (int i = 1; i <= 10; i++) {
            view.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10, MotionEvent.ACTION_MOVE, 100, fromY + (toY - fromY) * i / 10, 0));
        }
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 120, MotionEvent.ACTION_UP, 100, toY, 0));
    }

    /**
     * The badge is found as a BadgeView sibling inside the target's parent; if there is none, the
     * test fails rather than returning null.
     */
    private static BadgeView badgeOf(View target) {
        ViewGroup parent = (ViewGroup) target.getParent();
        for (int i = 0; i < parent.getChildCount(); i++) {
            if (parent.getChildAt(i) instanceof BadgeView) {
                return (BadgeView) parent.getChildAt(i);
            }
        }
        throw new AssertionError("no badge on " + target);
    }

    /** The row of the list that shows the moment, laid out. */
    private static View rowOf(ListView list, String id) {
        // Idling the main looper first lets the list lay out its children. Each child index is
        // then mapped to its adapter position by adding the first visible position.
        shadowOf(Looper.getMainLooper()).idle();
        for (int i = 0; i < list.getChildCount(); i++) {
            if (id.equals(((DynamicFeedData) list.getAdapter().getItem(list.getFirstVisiblePosition() + i)).getId())) {
                return list.getChildAt(i);
            }
        }
        throw new AssertionError("moment " + id + " is not on screen");
    }

    private static String postMoment(String user, String content) throws Exception {
        return Feeds.post("Feed", "act", "addMoments", "user_id", user, "user_session", "seed-session-" + user,
                "region_id", "10", "content", content).getJSONObject("data").getString("id");
    }

    @Test
    public void feedFiltersToFriendsOrBuildingAndRefreshesAndLoadsMoreByPulling() throws Exception {
        StandInServer.requireRunning();
        for (int i = 0; i < 10; i++) {
            // Ten moments from user 1202 make sure the first page is full, so a second page exists
            // to load.
            postMoment("1202", "楼里的第" + i + "条");
        }
        Feeds.signIn("1", "10", "湘江中心大厦", "2");
        Home home = Robolectric.buildActivity(Home.class).setup().get();
        ListView list = home.findViewById(R.id.list);
        StandInServer.await(() -> list.getAdapter().getCount() > 0);
        assertEquals(10, list.getAdapter().getCount());
        assertTrue(((TextView) home.findViewById(R.id.tv_home_title)).getText().toString().matches("\\d+栋楼宇,\\d+人在附近"));

        // Pulled up at the end: the next page comes below.
        View fling = home.findViewById(R.id.root);
        // Scrolls to the last row and lets it settle, so the upward drag starts at the end of the
        // list.
        list.setSelection(9);
        shadowOf(Looper.getMainLooper()).idle();
        drag(fling, 400, 100);
        // Two seconds of looper time let delayed work from the pull run before the wait for more
        // than 10 rows.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        StandInServer.await(() -> list.getAdapter().getCount() > 10);

        // Pulled down at the top: page one again, with what was posted meanwhile on top.
        String fresh = postMoment("1201", "刚刚发的");
        list.setSelection(0);
        shadowOf(Looper.getMainLooper()).idle();
        drag(fling, 100, 500);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        // A refresh must replace the list with page one: back to exactly 10 rows, with the new
        // moment first.
        StandInServer.await(() -> list.getAdapter().getCount() == 10 && fresh.equals(rows(list).get(0).getId()));

        // The title first reloads, then drops the filter: friends' moments only, then the building's only.
        home.findViewById(R.id.tv_center_click).performClick();
        StandInServer.await(() -> shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow() != null);
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        ListView filters = popup.getContentView().findViewById(R.id.pop_list);
        assertEquals("好友动态", ((TextView) filters.getAdapter().getView(1, null, filters).findViewById(R.id.item4_text_title)).getText());
        // Item 1 of the popup is the friends filter. After it, every row must come from user 2,
        // and the seed holds two such moments.
        shadowOf(filters).performItemClick(1);
        StandInServer.await(() -> list.getAdapter().getCount() > 0);
        for (DynamicFeedData row : rows(list)) {
            assertEquals("2", row.getUser_id());
        }
        assertEquals(2, list.getAdapter().getCount());

        // The same filters list taken from the first popup is clicked again, so the title is
        // expected to show that popup's list once more.
        home.findViewById(R.id.tv_center_click).performClick();
        shadowOf(filters).performItemClick(2);
        StandInServer.await(() -> list.getAdapter().getCount() > 0);
        assertEquals("湘江中心大厦动态", ((TextView) home.findViewById(R.id.tv_center_click)).getText());
        // After the building filter, every row must carry region 10, the region the user signed in
        // with.
        for (DynamicFeedData row : rows(list)) {
            assertEquals("10", row.getRegion_id());
        }
    }

    @Test
    public void likeTogglesAndCommentCountsOnTheRow() throws Exception {
        StandInServer.requireRunning();
        // A fresh moment is used so its like and comment counts start at zero.
        String id = postMoment("1202", "有人一起吃午饭吗");
        Feeds.signIn("1", "10", "湘江中心大厦");
        Home home = Robolectric.buildActivity(Home.class).setup().get();
        ListView list = home.findViewById(R.id.list);
        StandInServer.await(() -> list.getAdapter().getCount() > 0);

        // Once liked, the like view shows the count; once unliked, it shows the plain label. Each
        // state is checked against the likeCont that momentsDetail returns.
        TextView like = rowOf(list, id).findViewById(R.id.ui4_praise);
        like.performClick();
        StandInServer.await(() -> "1".equals(like.getText().toString()));
        assertEquals("1", Feeds.post("Feed", "act", "momentsDetail", "user_id", "1", "user_session", "seed-session-1", "feed_id", id)
                .getJSONObject("data").getJSONObject("likeList").getString("likeCont"));
        like.performClick();
        StandInServer.await(() -> "赞".equals(like.getText().toString()));
        assertEquals("0", Feeds.post("Feed", "act", "momentsDetail", "user_id", "1", "user_session", "seed-session-1", "feed_id", id)
                .getJSONObject("data").getJSONObject("likeList").getString("likeCont"));

        TextView comment = rowOf(list, id).findViewById(R.id.ui4_comment);
        comment.performClick();
        // The comment control opens a dialog whose counter shows the typed length over 1000, so
        // three characters read 3/1000.
        android.app.Dialog dialog = ShadowDialog.getLatestDialog();
        ((TextView) dialog.findViewById(R.id.text_editor)).setText("我也去");
        assertEquals("3/1000", ((TextView) dialog.findViewById(R.id.text_num)).getText());
        dialog.findViewById(R.id.text_send).performClick();
        // After sending, the row's comment view shows 1, and the first comDetail entry on the
        // server must hold the sent text.
        StandInServer.await(() -> "1".equals(comment.getText().toString()));
        assertEquals("我也去", Feeds.post("Feed", "act", "momentsDetail", "user_id", "1", "user_session", "seed-session-1", "feed_id", id)
                .getJSONObject("data").getJSONObject("commentList").getJSONArray("comDetail").getJSONObject(0).getString("content"));
    }

    @Test
    public void shareGoesToQqAndToWeChatWhenItIsInstalled() throws Exception {
        StandInServer.requireRunning();
        Feeds.signIn("1", "10", "湘江中心大厦");
        Home home = Robolectric.buildActivity(Home.class).setup().get();
        ListView list = home.findViewById(R.id.list);
        StandInServer.await(() -> list.getAdapter().getCount() > 0);
        View row = rowOf(list, rows(list).get(0).getId());

        // Sizes are taken before each share and compared after, so entries from earlier calls to
        // these static lists do not affect the check.
        int qq = Tencent.SHARES.size();
        row.findViewById(R.id.ui4_share).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.share_qq).performClick();
        assertEquals(qq + 1, Tencent.SHARES.size());
        assertEquals("http://wap.example/", Tencent.SHARES.get(qq).getString("targetUrl"));

        int wx = WXAPIFactory.SENT.size();
        row.findViewById(R.id.ui4_share).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.share_weixin).performClick();
        assertEquals("WeChat is not installed: nothing is sent", wx, WXAPIFactory.SENT.size());
        // Installing a package named com.tencent.mm through the package manager shadow makes the
        // app see WeChat as present. The friends button then sends exactly one request, with the
        // timeline scene.
        PackageInfo weChat = new PackageInfo();
        weChat.packageName = "com.tencent.mm";
        shadowOf(home.getPackageManager()).installPackage(weChat);
        row.findViewById(R.id.ui4_share).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.share_weixin_friends).performClick();
        assertEquals(wx + 1, WXAPIFactory.SENT.size());
        assertEquals(SendMessageToWX.Req.WXSceneTimeline, ((SendMessageToWX.Req) WXAPIFactory.SENT.get(wx)).scene);
    }

    @Test
    public void noticesCountOnTheHomeBarUntilTheirListIsOpened() throws Exception {
        StandInServer.requireRunning();
        // Two comments by user 1201 on feed 3, addressed to user 2, create two notices for that
        // user before they sign in.
        for (String text : new String[] {"真好看", "在哪拍的"}) {
            Feeds.post("Feed", "act", "feedComment", "user_id", "1201", "user_session", "seed-session-1201", "feed_id", "3",
                    "content", text, "to_user", "2", "users", "0", "pagesize", "10");
        }
        // Signs in as user 2, the recipient, in region 11.
        Feeds.signIn("2", "11", "麓谷科技大楼");
        Home home = Robolectric.buildActivity(Home.class).setup().get();
        BadgeView onBar = badgeOf(home.findViewById(R.id.home_btn_feed));
        // The feed button's badge and the left icon's badge must both show 2 once the notices
        // arrive.
        StandInServer.await(() -> onBar.getVisibility() == View.VISIBLE);
        assertEquals("2", onBar.getText().toString());
        View left = home.findViewById(R.id.iv_left_click);
        assertEquals("2", badgeOf(left).getText().toString());
        // Waiting for the list2 key in shared preferences makes sure the notices are stored before
        // their list is opened.
        StandInServer.await(() -> home.getSharedPreferences("com.yjl.louyouhui", 0).contains("list2"));

        // Opening the notice list hides both badges at once. DynamicListActivity is built from the
        // intent that was started, so it shows the two stored notices, with the later comment
        // first.
        left.performClick();
        assertEquals(View.GONE, onBar.getVisibility());
        assertEquals(View.GONE, badgeOf(left).getVisibility());
        Intent opened = shadowOf(home).getNextStartedActivity();
        assertEquals(DynamicListActivity.class.getName(), opened.getComponent().getClassName());
        DynamicListActivity notices = Robolectric.buildActivity(DynamicListActivity.class, opened).setup().get();
        ListView shown = notices.findViewById(R.id.dynamic_list_notices);
        assertEquals(2, shown.getAdapter().getCount());
        View newest = shown.getAdapter().getView(0, null, shown);
        assertEquals("湘江小周回复了你：在哪拍的", ((TextView) newest.findViewById(R.id.item4_dynamic_ncontent)).getText());
        assertEquals(View.VISIBLE, newest.findViewById(R.id.item4_dynamic_nimg).getVisibility());
    }
}
