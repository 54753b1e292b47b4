/*
 * The feedback test first submits only spaces, which must be refused with a toast while the screen
 * stays open. It then submits real text, after which the screen finishes. The agreement test
 * reaches UserProtocolActivity through the register screen's link and reads the HTML given to the
 * WebView.
 */
package com.fz.louyouhui.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.webkit.WebView;
import android.widget.EditText;

import com.fz.louyouhui.R;
import com.fz.louyouhui.StandInServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowToast;

/** Feedback, and the user agreement: the two pages that only send one request. */
@RunWith(RobolectricTestRunner.class)
public class OpinionFeedbackActivityTest {

    @Test
    public void feedbackIsSentAndAnEmptyOneIsRefused() {
        StandInServer.requireRunning();
        SysSettingActivityTest.signIn("2", "13800000002");
        OpinionFeedbackActivity screen = Robolectric.buildActivity(OpinionFeedbackActivity.class).setup().get();
        EditText text = screen.findViewById(R.id.opinoin_edit_feedback);

        // Blank text counts as empty: spaces alone are refused, shown by the toast and by
        // isFinishing staying false.
        text.setText("   ");
        screen.findViewById(R.id.opinoin_btn_submit).performClick();
        assertEquals("请输入您的建议或者意见", ShadowToast.getTextOfLatestToast());
        assertFalse(screen.isFinishing());

        text.setText("电梯高峰期太挤，希望增加班次");
        screen.findViewById(R.id.opinoin_btn_submit).performClick();
        // The screen finishes only after the send completes, so the toast is checked after waiting
        // for that.
        StandInServer.await(screen::isFinishing);
        assertEquals("感谢您的反馈", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void theUserAgreementShowsTheServersText() {
        StandInServer.requireRunning();
        UserRegisterActivity register = Robolectric.buildActivity(UserRegisterActivity.class).setup().get();
        register.findViewById(R.id.register_tv_protocol).performClick();
        // The protocol screen is built from the exact intent the register link started, so it gets
        // any extras the link set.
        UserProtocolActivity screen = Robolectric.buildActivity(UserProtocolActivity.class,
                Shadows.shadowOf(register).getNextStartedActivity()).setup().get();
        WebView page = screen.findViewById(R.id.webView);

        // The page text is shown through loadDataWithBaseURL, so the test waits until that call
        // has been made before reading its data.
        StandInServer.await(() -> Shadows.shadowOf(page).getLastLoadDataWithBaseURL() != null);
        String html = Shadows.shadowOf(page).getLastLoadDataWithBaseURL().data;
        assertEquals(true, html.contains("楼友汇用户协议"));
    }
}
