/*
 * Plays the lucky wheel as user 1: it waits for three prizes, spins, and draws the pan until the
 * win screen starts. It then claims the prize through the form and finds the claimed win first in
 * the records. Finally it shares to WeChat to regain the spent chance and checks that the wheel
 * spins again. lastWinOnServer and chancesOnServer ask the server directly, so checks rest on
 * stored data rather than on what the screens show.
 */
package com.fz.louyouhui.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.fz.louyouhui.R;
import com.fz.louyouhui.StandInServer;
import com.fz.louyouhui.client.LyhApplication;
import com.fz.louyouhui.ui.view.TestView;
import com.fz.louyouhui.utils.Session;
import com.fz.louyouhui.wxapi.WXEntryActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class TurntableActivityTest {

    @Test
    public void aSpinStopsOnThePrizeDrawnWhichIsRecordedAndClaimedAndAWeChatShareGivesTheChanceBack() {
        StandInServer.requireRunning();
        // The Robolectric application is the app's own LyhApplication here, so the cast holds.
        LyhApplication app = (LyhApplication) RuntimeEnvironment.getApplication();
        app.setCurrentUserID("1");
        app.setCurrentSession("seed-session-1");
        // Set before the wheel is built, since the screen reads it as it starts.
        Session.getSession().put("TYPE", 1); // as the shop's home screen leaves it
        TurntableActivity wheel = Robolectric.buildActivity(TurntableActivity.class,
                new Intent(app, TurntableActivity.class)).setup().get();
        ListView prizes = wheel.findViewById(R.id.listview);
        StandInServer.await(() -> prizes.getAdapter().getCount() == 3);
        TextView chances = wheel.findViewById(R.id.shake_chancecount);
        // At least one chance is needed to spin, and the count is kept to compare after the share.
        int before = Integer.parseInt(chances.getText().toString());
        assertTrue(before > 0);

        // The result is drawn as the game comes in; a tap on the start button spins the wheel to it.
        TestView pan = wheel.findViewById(R.id.id_luckypan);
        View start = wheel.findViewById(R.id.id_start_btn);
        // The click sits inside the condition, so it is repeated until the pan reports it has
        // started; this covers taps made before the game has loaded.
        StandInServer.await(() -> {
            start.performClick();
            return pan.isStart();
        });
        // Bitmap.createBitmap throws on a zero width or height, so the pan must already be laid
        // out; the bitmap is only a surface to draw on.
        Canvas screen = new Canvas(Bitmap.createBitmap(pan.getWidth(), pan.getHeight(), Bitmap.Config.ARGB_8888));
        // Each draw advances the spin, repeated until the wheel starts an activity; peek leaves
        // the intent for the next line to consume.
        StandInServer.await(() -> {
            pan.draw(screen);
            return shadowOf(wheel).peekNextStartedActivity() != null;
        });
        Intent won = shadowOf(wheel).getNextStartedActivity();
        assertEquals(WinResultActivity.class.getName(), won.getComponent().getClassName());

        WinResultActivity result = Robolectric.buildActivity(WinResultActivity.class, won).setup().get();
        // The prize name is kept to find the same win in the record list.
        String prize = ((TextView) result.findViewById(R.id.win_name)).getText().toString();
        result.findViewById(R.id.get_price).performClick();
        Dialog form = ShadowDialog.getLatestDialog();
        ((EditText) form.findViewById(R.id.input_name)).setText("楼小友");
        ((EditText) form.findViewById(R.id.input_phone)).setText("13800000001");
        ((EditText) form.findViewById(R.id.input_address)).setText("湘江中心大厦20楼");
        form.findViewById(R.id.dialog_btn_submit).performClick();
        // The claim is confirmed on the server once the newest win carries the name entered in the
        // form.
        StandInServer.await(() -> "楼小友".equals(lastWinOnServer().optString("user_name")));

        // The win list: the new win comes first, its prize claimed (no claim button left).
        WinRecordActivity records = Robolectric.buildActivity(WinRecordActivity.class,
                new Intent(app, WinRecordActivity.class)).setup().get();
        ListView list = records.findViewById(R.id.lv_record);
        // Rows are built fresh with a null convertView; a gone win_record_is view marks the win as
        // claimed.
        StandInServer.await(() -> list.getAdapter().getCount() > 0
                && ((TextView) list.getAdapter().getView(0, null, list).findViewById(R.id.win_record_title)).getText().toString().equals(prize)
                && list.getAdapter().getView(0, null, list).findViewById(R.id.win_record_is).getVisibility() == View.GONE);

        // A share to WeChat gives one more chance today: the server counts as many as before the spin.
        wheel.findViewById(R.id.iv_share).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.share_weixin).performClick();
        // The WeChat callback screen, built from the intent the share started, reports the share
        // back.
        Robolectric.buildActivity(WXEntryActivity.class, shadowOf(wheel).getNextStartedActivity()).setup();
        // One chance spent on the spin and one gained by the share leave the server count where it
        // was.
        StandInServer.await(() -> chancesOnServer() == before);

        // With chances left after the win, the wheel spins again.
        StandInServer.await(() -> {
            start.performClick();
            return pan.isStart();
        });
    }

    /** User 1's newest win, as the server holds it. */
    private static org.json.JSONObject lastWinOnServer() {
        // Index 0 of data is the newest win. Any failure is rethrown as an AssertionError, so the
        // helper can run inside the await conditions.
        try {
            return Activities.post(Activities.APP, "act", "getwinningrecord", "userid", "1",
                    "usersession", "seed-session-1").getJSONArray("data").getJSONObject(0);
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    /** User 1's chances at the wheel today, as the server counts them. */
    private static int chancesOnServer() {
        try {
            // Reads chance_number from the game info for game type 1.
            return Activities.post(Activities.APP, "act", "getgameinfo", "gametype", "1", "userid", "1",
                    "usersession", "seed-session-1").getJSONObject("data").getInt("chance_number");
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }
}
