package com.fz.louyouhui.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.fz.louyouhui.R;
import com.fz.louyouhui.StandInServer;
import com.fz.louyouhui.elements.CommentMsg;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** All comments of activity 1, opened from its page; writing one there. */
@RunWith(RobolectricTestRunner.class)
public class ActCommentListActivityTest {

    @Before
    public void serverRuns() {
        StandInServer.requireRunning();
    }

    @Test
    public void listsTheCommentsAndAddsOne() throws Exception {
        Activities.signIn("1504", "10");
        Activities.pick("1", "1");
        ActCommentListActivity screen = Robolectric.buildActivity(ActCommentListActivity.class).setup().get();
        ListView list = (ListView) screen.findViewById(R.id.list_comment);
        // At least four comments are seeded, so waiting for four rows means the first load has
        // arrived before the count is taken.
        StandInServer.await(() -> list.getAdapter().getCount() >= 4);
        int before = list.getAdapter().getCount();
        // The same endpoint is queried directly, so the screen must list every comment the server
        // returns.
        int total = Activities.post(Activities.APP, "act", "getactivitycomment", "activityid", "1").getJSONArray("data").length();
        assertEquals(total, before);

        screen.findViewById(R.id.act_detail_pcomment).performClick();
        PopupWindow box = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        // Sending with an empty editor only shows a toast and posts nothing.
        box.getContentView().findViewById(R.id.text_send).performClick();
        assertEquals("请输入评论", ShadowToast.getTextOfLatestToast());
        ((EditText) box.getContentView().findViewById(R.id.text_editor)).setText("几点集合？");
        box.getContentView().findViewById(R.id.text_send).performClick();
        // The new comment is appended to the list, so it sits at the index equal to the old count.
        StandInServer.await(() -> list.getAdapter().getCount() == before + 1);
        CommentMsg added = (CommentMsg) list.getAdapter().getItem(before);
        assertEquals("几点集合？", added.getComment_content());
        // After the post the screen sets its result code to 166 for the screen that opened it.
        assertEquals(166, shadowOf(screen).getResultCode());
        // The server lists the new comment first, while the screen appends it last.
        assertTrue(Activities.post(Activities.APP, "act", "getactivitycomment", "activityid", "1").getJSONArray("data")
                .getJSONObject(0).getString("comment_content").equals("几点集合？"));
    }
}
