/*
 * Checks the my-posts screen for user 1, whose pager holds two lists found by tag: 0 for posts the
 * user published and 1 for posts the user commented on. After each list loads, the looper is idled
 * for two seconds so that later updates settle before the titles are compared. A tap on a
 * commented post must then open MsgDetailActivity with its details in Session.
 */
package com.fz.louyouhui.ui;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.ListView;

import com.fz.louyouhui.R;
import com.fz.louyouhui.StandInServer;
import com.fz.louyouhui.elements.MsgElement;
import com.fz.louyouhui.ui4.Feeds;
import com.fz.louyouhui.utils.Session;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MySmsActivityTest {

    /**
     * Joins the titles of every adapter row with " | ", so one assertion checks order, content and
     * the absence of duplicates; an empty adapter gives an empty string.
     */
    private static String titles(ListView list) {
        StringBuilder s = new StringBuilder();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            s.append(i == 0 ? "" : " | ").append(((MsgElement) list.getAdapter().getItem(i)).getMsgTitle());
        }
        return s.toString();
    }

    @Test
    public void listsMyPublishedAndCommentedPostsOnceEachAndOpensOne() {
        StandInServer.requireRunning();
        Feeds.signIn("1", "10", "湘江中心大厦");
        MySmsActivity screen = Robolectric.buildActivity(MySmsActivity.class).setup().get();
        ListView published = screen.findViewById(R.id.vPager).findViewWithTag(0);
        ListView commented = screen.findViewById(R.id.vPager).findViewWithTag(1);
        StandInServer.await(() -> published.getAdapter().getCount() > 0);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals("谁有充电宝借用一下 | 九成新显示器转让", titles(published));

        screen.findViewById(R.id.layout_sms_join).performClick();
        StandInServer.await(() -> commented.getAdapter().getCount() > 0);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals("每天早上8点去麓谷，求拼车 | 九成新显示器转让", titles(commented));
        // Once the commented tab is shown, the published list's adapter holds no rows.
        assertEquals(0, published.getAdapter().getCount());

        shadowOf(commented).performItemClick(0);
        assertEquals(MsgDetailActivity.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
        // The tap leaves From_Type 5 and the first commented post's id in Session for the detail
        // screen.
        assertEquals(5, Session.getSession().get("From_Type"));
        assertEquals("2", Session.getSession().get("SMsg_ID"));
    }
}
