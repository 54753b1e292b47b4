/*
 * Exercises MsgDetailActivity against StandInServer. The open helper writes the route keys into
 * the shared Session map, builds the screen and waits for the post to arrive. Each test then
 * checks the rendered post, posts a comment, tries to comment while signed out, or shares.
 * Feeds.signIn sets the user before open is called, and the comment test confirms its result by
 * reading the post back through Feeds.post. Session is static shared state, so open rewrites
 * From_Type and SMsg_ID on every call.
 */
package com.fz.louyouhui.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.fz.louyouhui.R;
import com.fz.louyouhui.StandInServer;
import com.fz.louyouhui.client.LyhApplication;
import com.fz.louyouhui.elements.CommentMsg;
import com.fz.louyouhui.ui4.Feeds;
import com.fz.louyouhui.utils.Session;
import com.tencent.mm.sdk.modelmsg.SendMessageToWX;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.tencent.tauth.Tencent;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MsgDetailActivityTest {

    /** Opens the post as the search screen does (From_Type 12, SMsg_ID) and waits for it. */
    private static MsgDetailActivity open(String infoId) {
        StandInServer.requireRunning();
        Session.getSession().put("From_Type", 12);
        Session.getSession().put("SMsg_ID", infoId);
        MsgDetailActivity screen = Robolectric.buildActivity(MsgDetailActivity.class).setup().get();
        TextView title = screen.findViewById(R.id.record_title);
        // The title is filled only after the post arrives, so a non-empty title marks the point
        // where the rest of the page can be asserted.
        StandInServer.await(() -> title.getText().length() > 0);
        return screen;
    }

    private static String text(MsgDetailActivity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    @Test
    public void showsThePostWithItsWriterImagesAndCommentsAndOpensAnImage() {
        Feeds.signIn("1", "10", "湘江中心大厦");
        MsgDetailActivity screen = open("1");
        assertEquals("九成新显示器转让", text(screen, R.id.record_title));
        assertEquals("24寸显示器，200元，20楼自提。", text(screen, R.id.record_des));
        assertEquals("楼小友", text(screen, R.id.record_name));
        assertEquals("02-03", text(screen, R.id.record_date));
        assertEquals("湘江中心大厦", text(screen, R.id.record_address));
        // The read count changes with every opening, so only its shape is checked: the label
        // followed by digits.
        assertTrue(text(screen, R.id.record_readed).matches("阅读  \\d+"));
        ListView comments = screen.findViewById(R.id.listview_comment);
        assertEquals(2, comments.getAdapter().getCount());
        // Index 1 is the second comment, a reply, which carries the name it answers in
        // to_username.
        CommentMsg reply = (CommentMsg) comments.getAdapter().getItem(1);
        assertEquals("在的，20楼来拿", reply.getComment_content());
        assertEquals("麓谷阿敏", reply.getTo_username());

        GridView images = screen.findViewById(R.id.record_imgs);
        assertEquals(2, images.getAdapter().getCount());
        // Clicking the second image starts PhotoLookActivity for a result and hands it the full
        // path list and the tapped index through the Session keys PATH and CURRENTITEM.
        shadowOf(images).performItemClick(1);
        assertEquals(PhotoLookActivity.class.getName(),
                shadowOf(screen).getNextStartedActivityForResult().intent.getComponent().getClassName());
        assertEquals(Arrays.asList("upload/info/1a.jpg", "upload/info/1b.jpg"), Session.getSession().get("PATH"));
        assertEquals(1, Session.getSession().get("CURRENTITEM"));
    }

    @Test
    public void aCommentIsPostedOnThePostAndShownBelowIt() throws Exception {
        Feeds.signIn("1202", "10", "湘江中心大厦");
        LyhApplication.getInstance().setNickName("湘江老李");
        MsgDetailActivity screen = open("3");
        ListView comments = screen.findViewById(R.id.listview_comment);
        // The count is taken after opening because the same server may already hold comments on
        // post 3, and the checks below work relative to it.
        int before = comments.getAdapter().getCount();

        screen.findViewById(R.id.record_comment).performClick();
        PopupWindow box = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        ((TextView) box.getContentView().findViewById(R.id.text_editor)).setText("我有A&B两本，2+1也行，来12楼拿");
        box.getContentView().findViewById(R.id.text_send).performClick();
        StandInServer.await(() -> comments.getAdapter().getCount() == before + 1);
        assertEquals("评论成功", ShadowToast.getTextOfLatestToast());

        // The new comment is expected at index before in the server's commentlist, that is,
        // appended after the comments that existed when the screen opened.
        String last = Feeds.post("Info", "act", "getinformationinfo", "infoid", "3").getJSONObject("data")
                .getJSONArray("commentlist").getJSONObject(before).toString();
        // The stored JSON is passed as the assertion message, so a failure prints what the server
        // kept.
        assertTrue(last, last.contains("\"comment_content\":\"我有A&B两本，2+1也行，来12楼拿\"") && last.contains("\"comment_user\":\"1202\""));
    }

    @Test
    public void commentingWithoutSigningInLeadsToTheSignIn() {
        // An empty user id counts as signed out, so the comment button starts UserLoginActivity
        // instead of opening the input popup.
        LyhApplication.getInstance().setCurrentUserID("");
        MsgDetailActivity screen = open("3");
        screen.findViewById(R.id.record_comment).performClick();
        assertEquals(UserLoginActivity.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void sharesThroughQqAndWeChat() {
        MsgDetailActivity screen = open("1");
        // The sizes of Tencent.SHARES and WXAPIFactory.SENT are taken first, so only the growth
        // caused by this test is checked.
        int qq = Tencent.SHARES.size(), wx = WXAPIFactory.SENT.size();
        screen.findViewById(R.id.top_otherright_panel).performClick();
        Dialog sheet = ShadowDialog.getLatestDialog();
        sheet.findViewById(R.id.share_qq).performClick();
        // The QQ share reports its success through a toast, which is awaited before the recorded
        // shares are counted.
        StandInServer.await(() -> "分享成功".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(qq + 1, Tencent.SHARES.size());

        screen.findViewById(R.id.top_otherright_panel).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.share_weixin).performClick();
        // The WeChat request is checked without a wait; index wx is the request this click added,
        // and its scene must be WXSceneSession.
        assertEquals(wx + 1, WXAPIFactory.SENT.size());
        assertEquals(SendMessageToWX.Req.WXSceneSession, ((SendMessageToWX.Req) WXAPIFactory.SENT.get(wx)).scene);
    }
}
