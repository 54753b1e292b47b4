/*
 * Runs MyMsgActivity as the mine tab opens it and checks its three parts: comments on the user's
 * activities, comments on the user's posts, and the notice list. Opening the screen must reset the
 * global unread count LyhApplication.msgNumble. Opening a post passes its id and origin through
 * the Session map to MsgDetailActivity. The steps share one screen and run in order, and each tab
 * click swaps the visible list.
 */
package com.fz.louyouhui.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.fz.louyouhui.R;
import com.fz.louyouhui.StandInServer;
import com.fz.louyouhui.client.LyhApplication;
import com.fz.louyouhui.elements.CommentMsg;
import com.fz.louyouhui.elements.NoticeElement;
import com.fz.louyouhui.utils.Session;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MyMsgActivityTest {

    private static ListView page(MyMsgActivity screen, int index) {
        ViewPager pager = screen.findViewById(R.id.vPager);
        // Each pager page holds a list with the same id, so the page is chosen by index before the
        // lookup.
        return (ListView) pager.getChildAt(index).findViewById(R.id.list_msms);
    }

    @Test
    public void showsCommentsOnMyActivitiesAndPostsMarksThemReadAndOpensPostsAndNotices() {
        StandInServer.requireRunning();
        LyhApplication app = LyhApplication.getInstance();
        app.setCurrentUserID("1");
        app.setCurrentSession("seed-session-1");
        // A nonzero count is set first so that the wait below proves the screen cleared it.
        LyhApplication.msgNumble = 3;
        // As the mine tab starts it: no extras.
        MyMsgActivity screen = Robolectric.buildActivity(MyMsgActivity.class, new Intent(app, MyMsgActivity.class)).setup().get();
        StandInServer.await(() -> LyhApplication.msgNumble == 0);

        // The comments others wrote on my activities, newest first; my own answer is not among them.
        ListView acts = page(screen, 0);
        StandInServer.await(() -> acts.getAdapter().getCount() > 0);
        // Comment texts are collected so that their order, and the absence of the user's own
        // answer, can be checked by content.
        List<String> said = new ArrayList<>();
        for (int i = 0; i < acts.getAdapter().getCount(); i++) {
            said.add(((CommentMsg) acts.getAdapter().getItem(i)).getComment_content());
        }
        assertTrue(said.indexOf("我带两箱水") < said.indexOf("报名了，周六见！"));
        assertFalse(said.contains("自带，场地有备用的"));
        // The row is rendered at the position found by text, not at row 0.
        View first = acts.getAdapter().getView(said.indexOf("我带两箱水"), null, acts);
        assertEquals("周末羽毛球友谊赛", ((TextView) first.findViewById(R.id.mine_message_me)).getText().toString());
        assertEquals("回复我的活动：", ((TextView) first.findViewById(R.id.mine_act_me)).getText().toString());

        // The comments on my posts: user 2's question on my monitor; my own answer is not among them.
        screen.findViewById(R.id.layout_comment_msg).performClick();
        ListView posts = page(screen, 1);
        StandInServer.await(() -> posts.getAdapter().getCount() > 0);
        said.clear();
        for (int i = 0; i < posts.getAdapter().getCount(); i++) {
            said.add(((CommentMsg) posts.getAdapter().getItem(i)).getComment_content());
        }
        assertFalse(said.contains("在的，20楼来拿"));
        int asked = said.indexOf("还在吗？想要");
        // indexOf matching lastIndexOf proves the question appears only once in the list.
        assertEquals(said.lastIndexOf("还在吗？想要"), asked);
        View row = posts.getAdapter().getView(asked, null, posts);
        assertEquals("九成新显示器转让", ((TextView) row.findViewById(R.id.mine_message_me)).getText().toString());
        assertEquals("回复我的消息：", ((TextView) row.findViewById(R.id.mine_act_me)).getText().toString());

        // A comment row on a post opens MsgDetailActivity with the post id in CMsg_ID and
        // From_Type 20, unlike the search route's 12 and SMsg_ID.
        posts.performItemClick(row, asked, asked);
        Intent post = shadowOf(screen).getNextStartedActivity();
        assertEquals(MsgDetailActivity.class.getName(), post.getComponent().getClassName());
        assertEquals("1", Session.getSession().get("CMsg_ID"));
        assertEquals(20, Session.getSession().get("From_Type"));

        // The notices on show; the welfare one opens the welfare centre.
        screen.findViewById(R.id.btn_bulletin).performClick();
        ListView notices = screen.findViewById(R.id.list_bulletin);
        StandInServer.await(() -> notices.getAdapter().getCount() > 0);
        assertEquals(2, notices.getAdapter().getCount());
        // Showing the notices hides the comment scroll layout.
        assertEquals(View.GONE, screen.findViewById(R.id.scroll_layout_comment).getVisibility());
        assertEquals("福利中心：每日签到领积分", ((NoticeElement) notices.getAdapter().getItem(1)).getNoticeContent());
        // Row 1 is the welfare notice, and tapping it starts WelfareCenterActivity.
        notices.performItemClick(notices.getAdapter().getView(1, null, notices), 1, 1);
        assertEquals(WelfareCenterActivity.class.getName(),
                shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
    }
}
