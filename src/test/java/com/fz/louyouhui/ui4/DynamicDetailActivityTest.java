/*
 * Opens DynamicDetailActivity for a moment id and checks how it shows, comments on, likes, shares
 * and deletes that moment. open waits until the content text has loaded, so each test starts from
 * a filled screen. detail reads the same moment from the server as user 1 to confirm what the
 * screen sent. The delete test first creates its own moment through Feeds.post, so deleting it
 * leaves the seeded moments alone.
 */
package com.fz.louyouhui.ui4;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.view.View;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.fz.louyouhui.R;
import com.fz.louyouhui.StandInServer;
import com.tencent.mm.sdk.modelmsg.SendMessageToWX;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class DynamicDetailActivityTest {

    /**
     * The feed id travels as the data extra, and the wait ends once the content text is non-empty.
     */
    private static DynamicDetailActivity open(String feedId) {
        DynamicDetailActivity screen = Robolectric.buildActivity(DynamicDetailActivity.class,
                new Intent().putExtra("data", feedId)).setup().get();
        TextView content = screen.findViewById(R.id.ui4_user_content);
        StandInServer.await(() -> content.getText().length() > 0);
        return screen;
    }

    private static JSONObject detail(String feedId) throws Exception {
        // Always asks as user 1 with that user's seeded session, whoever is signed in on the
        // screen.
        return Feeds.post("Feed", "act", "momentsDetail", "user_id", "1", "user_session", "seed-session-1", "feed_id", feedId);
    }

    @Test
    public void aMomentShowsItsLikesAndCommentsTakesOnesAndTogglesTheLike() throws Exception {
        StandInServer.requireRunning();
        Feeds.signIn("1", "10", "湘江中心大厦");
        DynamicDetailActivity screen = open("2");
        assertEquals("20楼会议室的投影仪坏了，谁知道找谁修？", ((TextView) screen.findViewById(R.id.ui4_user_content)).getText());
        assertEquals("湘江小周", ((TextView) screen.findViewById(R.id.ui4_user_name)).getText());
        assertEquals("湘江中心大厦", ((TextView) screen.findViewById(R.id.ui4_bulding)).getText());
        assertEquals("only the author may delete it", View.GONE, screen.findViewById(R.id.top_right_img).getVisibility());

        TextView comments = screen.findViewById(R.id.ddetail_text_comment);
        // The starting count is read from the label, so the test holds however many comments
        // already exist. The new comment must then sit at index before, the end of the list.
        int before = Integer.parseInt(comments.getText().toString());
        screen.findViewById(R.id.ddetail_layout_comment).performClick();
        // Tapping comment opens a dialog, and the editor and send button are looked up in that
        // dialog, not in the activity.
        android.app.Dialog dialog = ShadowDialog.getLatestDialog();
        ((TextView) dialog.findViewById(R.id.text_editor)).setText("找物业，电话在一楼");
        dialog.findViewById(R.id.text_send).performClick();
        StandInServer.await(() -> comments.getText().toString().equals(String.valueOf(before + 1)));
        ListView list = screen.findViewById(R.id.ddetail_list_comment);
        View last = list.getAdapter().getView(before, null, list);
        assertEquals("找物业，电话在一楼", ((TextView) last.findViewById(R.id.item4_comment_ncontent)).getText());
        assertEquals("楼小友", ((TextView) last.findViewById(R.id.item4_comment_nname)).getText());

        TextView likes = screen.findViewById(R.id.ddetail_text_praise);
        // One click must change both the label and the server's likeCont. A second click must
        // restore the label, so the like ends as it began.
        String liked = likes.getText().toString();
        screen.findViewById(R.id.ddetail_layout_praise).performClick();
        StandInServer.await(() -> !likes.getText().toString().equals(liked));
        assertNotEquals(liked, detail("2").getJSONObject("data").getJSONObject("likeList").getString("likeCont"));
        screen.findViewById(R.id.ddetail_layout_praise).performClick();
        StandInServer.await(() -> likes.getText().toString().equals(liked));
    }

    @Test
    public void aMomentIsSharedToTheWeChatTimeline() {
        StandInServer.requireRunning();
        Feeds.signIn("1", "10", "湘江中心大厦");
        DynamicDetailActivity screen = open("2");
        // A package named com.tencent.mm is installed so the screen finds WeChat on the device.
        PackageInfo weChat = new PackageInfo();
        weChat.packageName = "com.tencent.mm";
        shadowOf(screen.getPackageManager()).installPackage(weChat);
        // The size of WXAPIFactory.SENT is taken first, so only the request from this click is
        // checked, at index sent.
        int sent = WXAPIFactory.SENT.size();
        screen.findViewById(R.id.ddetail_layout_share).performClick();
        android.app.Dialog share = ShadowDialog.getLatestDialog();
        share.findViewById(R.id.share_weixin_friends).performClick();
        assertEquals(sent + 1, WXAPIFactory.SENT.size());
        // The request must target the timeline scene, and the share dialog must have closed.
        assertEquals(SendMessageToWX.Req.WXSceneTimeline, ((SendMessageToWX.Req) WXAPIFactory.SENT.get(sent)).scene);
        assertFalse(share.isShowing());
    }

    @Test
    public void onlyTheAuthorDeletesAMoment() throws Exception {
        StandInServer.requireRunning();
        // A moment is created for this run, and its id is taken from the addMoments reply.
        String mine = Feeds.post("Feed", "act", "addMoments", "user_id", "1", "user_session", "seed-session-1",
                "region_id", "10", "content", "马上删掉").getJSONObject("data").getString("id");
        // Another user's delete is refused with the own-moments message, and detail still answers
        // with flag 0.
        assertEquals("只能删除自己的动态", Feeds.post("Feed", "act", "delMyFeed", "user_id", "1201",
                "user_session", "seed-session-1201", "feed_id", mine).getString("msg"));
        assertEquals(0, detail(mine).getInt("flag"));

        Feeds.signIn("1", "10", "湘江中心大厦");
        DynamicDetailActivity screen = open(mine);
        // The author sees the delete icon that the first test found hidden for someone else's
        // moment.
        assertEquals(View.VISIBLE, screen.findViewById(R.id.top_right_img).getVisibility());
        screen.findViewById(R.id.top_right_panel).performClick();
        PopupWindow menu = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        // btn_num1 is the pop-up's delete entry. Choosing it finishes the screen, opens
        // MyHomePageActivity and removes the moment on the server.
        menu.getContentView().findViewById(R.id.btn_num1).performClick();
        StandInServer.await(() -> screen.isFinishing());
        assertEquals(MyHomePageActivity.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
        assertEquals("动态不存在或已删除", detail(mine).getString("msg"));
    }
}
