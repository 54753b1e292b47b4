package com.fz.louyouhui.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.fz.louyouhui.R;
import com.fz.louyouhui.StandInServer;
import com.fz.louyouhui.elements.CommentMsg;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** An activity's page, opened from a list as the lists open it. */
@RunWith(RobolectricTestRunner.class)
public class ActDetailActivityTest {

    @Before
    public void serverRuns() {
        StandInServer.requireRunning();
    }

    private static ActDetailActivity open(String id, String creator) throws Exception {
        Activities.pick(id, creator);
        ActDetailActivity screen = Robolectric.buildActivity(ActDetailActivity.class).setup().get();
        TextView title = (TextView) screen.findViewById(R.id.act_detail_title);
        // An empty title means the detail reply has not been applied yet.
        StandInServer.await(() -> title.getText().length() > 0);
        return screen;
    }

    private static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    private static JSONObject info(String id, String user) throws Exception {
        // Reads the detail reply as another client would and returns its data object, which holds
        // fields such as commentlist and commentnumber.
        return Activities.post(Activities.APP, "act", "getactivityinfo", "activityid", id, "userid", user).getJSONObject("data");
    }

    @Test
    public void showsTheActivityAndCollectsIt() throws Exception {
        Activities.signIn("1504", "10");
        ActDetailActivity screen = open("5", "1501");
        assertEquals("楼顶瑜伽晨练", text(screen, R.id.act_detail_title));
        assertEquals("活动达人", text(screen, R.id.act_detail_name));
        // Start and end dates are joined with a dash even when they fall on the same day, and the
        // deadline carries its own label text.
        assertEquals("2030-09-01 - 2030-09-01", text(screen, R.id.act_detail_start));
        assertEquals("2030-08-31 报名截止", text(screen, R.id.act_detail_end));
        assertEquals("湘江中心大厦楼顶花园", text(screen, R.id.act_detail_addr));
        ListView featured = (ListView) screen.findViewById(R.id.list_act_feature);
        // The featured list only becomes visible after its own request returns, so the test waits
        // before it counts the rows.
        StandInServer.await(() -> featured.getVisibility() == View.VISIBLE);
        assertTrue(featured.getAdapter().getCount() >= 1);
        // User 1504 is not the creator 1501, so the delete panel stays hidden.
        assertEquals(View.GONE, screen.findViewById(R.id.top_right_panel).getVisibility());

        // Only the creator's header has the star: others collect from the bar below.
        assertEquals(View.GONE, screen.findViewById(R.id.top_nextright_panel).getVisibility());
        android.widget.ImageView star = (android.widget.ImageView) screen.findViewById(R.id.top_nextright_img);
        // The seed has it collected, so the status reply is in before the first tap.
        StandInServer.await(() -> shadowOf(star.getDrawable()).getCreatedFromResId() == R.mipmap.icon_collect_p);
        // Each tap toggles the collected state. The test waits for the icon to change and then
        // asks the server, so the view and the stored state must agree.
        screen.findViewById(R.id.adetail_layout_collect).performClick();
        StandInServer.await(() -> shadowOf(star.getDrawable()).getCreatedFromResId() == R.mipmap.icon_collect_n);
        assertEquals(0, collected("5"));
        screen.findViewById(R.id.adetail_layout_collect).performClick();
        StandInServer.await(() -> shadowOf(star.getDrawable()).getCreatedFromResId() == R.mipmap.icon_collect_p);
        assertEquals(1, collected("5"));
    }

    /** The stand-in's answer to iscollection for user 1504: 1 collected, 0 not. */
    private static int collected(String id) {
        try {
            return Activities.post(Activities.APP, "act", "iscollection", "activityid", id, "userid", "1504",
                    "usersession", "seed-session-1504").getInt("flag");
        } catch (Exception e) {
            // Wrapping the checked exception lets the helper be used inside plain assertions.
            throw new AssertionError(e);
        }
    }

    @Test
    public void commentsAndLikesAComment() throws Exception {
        Activities.signIn("1504", "10");
        ActDetailActivity screen = open("6", "1501");
        // Activity 6 has no comments at the start, so the empty placeholder is shown.
        assertEquals(View.VISIBLE, screen.findViewById(R.id.act_detial_nocomment).getVisibility());
        screen.findViewById(R.id.act_detail_pcomment).performClick();
        PopupWindow box = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        ((EditText) box.getContentView().findViewById(R.id.text_editor)).setText("算我一个");
        box.getContentView().findViewById(R.id.text_send).performClick();
        // After a successful comment the screen finishes and starts a new detail screen instead of
        // updating itself.
        StandInServer.await(() -> screen.isFinishing());
        assertEquals("评论成功", ShadowToast.getTextOfLatestToast());
        Intent again = shadowOf(screen).getNextStartedActivity();
        assertEquals(ActDetailActivity.class.getName(), again.getComponent().getClassName());
        JSONArray comments = info("6", "1504").getJSONArray("commentlist");
        assertEquals("算我一个", comments.getJSONObject(0).getString("comment_content"));

        // The new screen is built from the captured intent, so it loads activity 6 with the new
        // comment.
        ActDetailActivity shown = Robolectric.buildActivity(ActDetailActivity.class, again).setup().get();
        ListView list = (ListView) shown.findViewById(R.id.list_act_comment);
        StandInServer.await(() -> list.getVisibility() == View.VISIBLE && list.getAdapter().getCount() == 1);
        // The like control of the row carries its CommentMsg as a tag, and the click handler uses
        // that object.
        View row = list.getAdapter().getView(0, null, list);
        CommentMsg mine = (CommentMsg) row.findViewById(R.id.clike_layout).getTag();
        row.findViewById(R.id.clike_layout).performClick();
        StandInServer.await(() -> "点赞成功".equals(ShadowToast.getTextOfLatestToast()));
        // The tapped row's object keeps its old count of 0; the count of 1 arrives through a
        // refreshed adapter item.
        assertEquals("0", mine.getLike_totalnum());
        StandInServer.await(() -> "1".equals(((CommentMsg) list.getAdapter().getItem(0)).getLike_totalnum()));
        assertEquals("1", ((CommentMsg) list.getAdapter().getItem(0)).getLike_status());
    }

    @Test
    public void manyCommentsStayListedWhenOneIsAdded() throws Exception {
        Activities.signIn("1504", "10");
        ActDetailActivity screen = open("1", "1");
        // With four or more comments, adding one must keep the list and the more link shown and
        // the empty placeholder hidden.
        assertTrue(Integer.parseInt(info("1", "1504").getString("commentnumber")) >= 4);
        screen.findViewById(R.id.act_detail_pcomment).performClick();
        PopupWindow box = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        ((EditText) box.getContentView().findViewById(R.id.text_editor)).setText("我也来");
        box.getContentView().findViewById(R.id.text_send).performClick();
        StandInServer.await(() -> "评论成功".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(View.VISIBLE, screen.findViewById(R.id.list_act_comment).getVisibility());
        assertEquals(View.VISIBLE, screen.findViewById(R.id.adetail_layout_more).getVisibility());
        assertEquals(View.GONE, screen.findViewById(R.id.act_detial_nocomment).getVisibility());
    }

    @Test
    public void onlyTheCreatorOrTheLandlordDeletes() throws Exception {
        Activities.signIn("1504", "10");
        // User 1504 is neither the creator nor flagged, so no delete panel appears on activity 19.
        assertEquals(View.GONE, open("19", "1502").findViewById(R.id.top_right_panel).getVisibility());

        Activities.signIn("1803", "13");
        // The IsLouZhu flag is global application state, so it is set false again at the end of
        // the test.
        com.fz.louyouhui.client.LyhApplication.getInstance().setIsLouZhu(true);
        ActDetailActivity screen = open("19", "1502");
        assertEquals(View.VISIBLE, screen.findViewById(R.id.top_right_panel).getVisibility());
        screen.findViewById(R.id.top_right_panel).performClick();
        PopupWindow ask = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        // Confirming the delete finishes the screen with result code 119, and a detail query for
        // activity 19 then returns flag 1.
        ask.getContentView().findViewById(R.id.dialog_btn_ok).performClick();
        StandInServer.await(() -> screen.isFinishing());
        assertEquals(119, shadowOf(screen).getResultCode());
        assertEquals(1, Activities.post(Activities.APP, "act", "getactivityinfo", "activityid", "19").getInt("flag"));
        com.fz.louyouhui.client.LyhApplication.getInstance().setIsLouZhu(false);
    }

    @Test
    public void callsSharesShowsSignUpsAndSignsUp() throws Exception {
        Activities.signIn("1504", "10");
        // The call button dials with ACTION_CALL, which needs the CALL_PHONE permission to be
        // granted first.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.CALL_PHONE);
        ActDetailActivity screen = open("10", "1502");
        android.widget.ImageView apply = (android.widget.ImageView) screen.findViewById(R.id.adetail_img_apply);
        // The sign-up icon is set from the detail reply, so waiting for ic_start makes sure the
        // reply is applied before any tap.
        StandInServer.await(() -> shadowOf(apply.getDrawable()).getCreatedFromResId() == R.mipmap.ic_start);

        screen.findViewById(R.id.act_detail_phone).performClick();
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.dialog_btn_ok).performClick();
        Intent call = shadowOf(screen).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals("tel:13700001502", call.getDataString());

        // WXAPIFactory.SENT collects the sent WeChat requests, so its size before the tap tells
        // which entry the share added.
        int sent = com.tencent.mm.sdk.openapi.WXAPIFactory.SENT.size();
        screen.findViewById(R.id.top_otherright_panel).performClick();
        org.robolectric.shadows.ShadowDialog.getLatestDialog().findViewById(R.id.share_weixin).performClick();
        assertEquals(sent + 1, com.tencent.mm.sdk.openapi.WXAPIFactory.SENT.size());
        // The link is the activity's own page, as in the QQ share, not the site's front page.
        String link = ((com.tencent.mm.sdk.modelmsg.SendMessageToWX.Req) com.tencent.mm.sdk.openapi.WXAPIFactory.SENT.get(sent)).message.mediaObject.webpageUrl;
        // The shared page carries the current user id 1504 as its r parameter.
        assertTrue(link, link.startsWith("http://wap.app.example/huodong-10.html?r=1504"));

        // The sign-ups row opens ActApplyActivity.
        screen.findViewById(R.id.adetail_layout_apply).performClick();
        assertEquals(ActApplyActivity.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());

        apply.performClick();
        Intent signUp = shadowOf(screen).getNextStartedActivity();
        assertEquals(SignActActivity.class.getName(), signUp.getComponent().getClassName());
        // Returning result code 313 from the sign-up screen makes the detail screen show a
        // completion dialog, and its button opens QRVertifyActivity.
        shadowOf(screen).receiveResult(signUp, 313, null);
        android.app.Dialog done = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        done.findViewById(R.id.dialog_btn).performClick();
        assertEquals(QRVertifyActivity.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
    }
}
