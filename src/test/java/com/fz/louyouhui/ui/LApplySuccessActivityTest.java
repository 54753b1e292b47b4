/*
 * Reads landlord application states through requestLApplyStatus using StatusScreen, a small
 * activity that sends the request for the signed-in user on create and keeps the reply. statusOf
 * switches the signed-in user, builds that screen and waits for the reply. One test checks states
 * "1" and "3" and the case of a user who never applied. The other passes an accepted application
 * to LApplySuccessActivity and checks its certificate text.
 */
package com.fz.louyouhui.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import com.fz.louyouhui.R;
import com.fz.louyouhui.StandInServer;
import com.fz.louyouhui.assigner.parser.Response;
import com.fz.louyouhui.client.LyhApplication;
import com.fz.louyouhui.client.YNavigationActivity;
import com.fz.louyouhui.network.ConnectionManager;
import com.fz.louyouhui.response.LApplyStatusResponse;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The application's state, as the mine tab asks for it (getLandRegStatus), and the accepted one's certificate. */
@RunWith(RobolectricTestRunner.class)
public class LApplySuccessActivityTest {

    /** Asks for the signed-in user's application state, as the mine tab does. */
    public static class StatusScreen extends YNavigationActivity {
        /**
         * Null until onNetworkAction runs; statusOf waits for it to be set.
         */
        LApplyStatusResponse reply;

        @Override
        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            LyhApplication app = LyhApplication.getInstance();
            // This screen is passed as the receiver, so the reply comes back to its
            // onNetworkAction.
            ConnectionManager.getInstance().requestLApplyStatus(app.getCurrentUserID(), app.getCurrentSession(), false, this);
        }

        @Override
        protected void onNetworkAction(int cmd, Response response) {
            // Every reply is cast to LApplyStatusResponse, because this screen sends no other
            // request.
            reply = (LApplyStatusResponse) response;
        }
    }

    private LApplyStatusResponse statusOf(String user) {
        LyhApplication.getInstance().setCurrentUserID(user);
        LyhApplication.getInstance().setCurrentSession("seed-session-" + user);
        StatusScreen screen = Robolectric.buildActivity(StatusScreen.class).setup().get();
        StandInServer.await(() -> screen.reply != null);
        return screen.reply;
    }

    @Test
    public void eachStateComesBackAndNoApplicationIsAFailedFlag() {
        StandInServer.requireRunning();
        assertEquals("1", statusOf("1802").lyApply.getReg_status());
        // Pending: the notice, whose button goes back.
        LApplyCheckActivity check = Robolectric.buildActivity(LApplyCheckActivity.class).setup().get();
        check.findViewById(R.id.avertify_btn_back).performClick();
        assertTrue(check.isFinishing());
        assertEquals("3", statusOf("1807").lyApply.getReg_status());
        LApplyStatusResponse none = statusOf("1805");
        // A user who never applied gets flag 1 together with the message.
        assertEquals(1, none.flag);
        assertEquals("您还没有申请楼主", none.msg);
    }

    @Test
    public void theAcceptedApplicationShowsTheCertificateInItsFont() {
        StandInServer.requireRunning();
        LApplyStatusResponse accepted = statusOf("1803");
        assertEquals("2", accepted.lyApply.getReg_status());
        Intent intent = new Intent(LyhApplication.getInstance(), LApplySuccessActivity.class);
        // The server's record is passed whole as the "LyApply" extra, which the certificate screen
        // reads its number and text from.
        intent.putExtra("LyApply", accepted.lyApply);
        LApplySuccessActivity screen = Robolectric.buildActivity(LApplySuccessActivity.class, intent).setup().get();
        assertEquals("编号：2", ((TextView) screen.findViewById(R.id.text_apply_number)).getText().toString());
        TextView content = screen.findViewById(R.id.text_apply_content);
        assertTrue(content.getText().toString().contains("此聘书颁发给刘楼主担任开福金融广场写字楼楼主。"));
        // A non-null typeface shows that a font was set on the certificate text.
        assertNotNull(content.getTypeface());
    }
}
