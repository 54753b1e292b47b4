/*
 * Follows a rejected applicant from LApplyFailActivity through the duties page, the conditions
 * screen and the application form, each opened from the one before with MyOrderActivityTest.next
 * and a request code. After the form submits, the test hands each screen's result code back to its
 * caller by hand, from the form up to the failure screen, because these activities are built
 * separately. The final check is that the duties page and the failure screen both finish once 898
 * reaches them.
 */
package com.fz.louyouhui.ui;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.webkit.WebView;
import android.widget.Button;

import com.fz.louyouhui.R;
import com.fz.louyouhui.StandInServer;
import com.fz.louyouhui.client.LyhApplication;
import com.fz.louyouhui.ui2.MyOrderActivityTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class LApplyFailActivityTest {

    @Test
    public void aRejectedApplicantAppliesAgainAndEveryScreenOfTheWayCloses() {
        StandInServer.requireRunning();
        // The user, session, building and profile values are all set before the first screen is
        // built.
        LyhApplication app = LyhApplication.getInstance();
        app.setCurrentUserID("1804");
        app.setCurrentSession("seed-session-1804");
        app.setUserRegionid("14");
        app.setUserBuilding("神农商务大厦");
        app.setNickName("重申请的小赵");
        app.setCurrentMobile("13900001804");
        LApplyFailActivity fail = Robolectric.buildActivity(LApplyFailActivity.class).setup().get();
        fail.findViewById(R.id.avertify_btn_renew).performClick();

        // The duties, from the server's landlord agreement.
        LandlordDutyActivity duty = MyOrderActivityTest.next(fail, LandlordDutyActivity.class, 114);
        WebView page = duty.findViewById(R.id.landlord_sign_webview);
        // The agreement arrives from the server and is loaded into the web view as data, so the
        // test waits until such a load has happened.
        StandInServer.await(() -> shadowOf(page).getLastLoadDataWithBaseURL() != null);
        assertTrue(shadowOf(page).getLastLoadDataWithBaseURL().data.contains("楼主职责与协议"));
        duty.findViewById(R.id.btn_know).performClick();
        // The button opens the conditions screen but leaves the duties page open, so the page can
        // still receive its result later.
        assertFalse(duty.isFinishing());

        LApplyConditionActivity conditions = MyOrderActivityTest.next(duty, LApplyConditionActivity.class, 116);
        Button go = conditions.findViewById(R.id.btn_apply_status);
        StandInServer.await(() -> "您符合条件，请继续申请".equals(go.getText().toString()));
        go.performClick();

        LandlordApplyActivity form = MyOrderActivityTest.next(conditions, LandlordApplyActivity.class, 118);
        form.findViewById(R.id.btn_submit_apply).performClick();
        StandInServer.await(form::isFinishing);

        // 898 goes back from screen to screen, up to this one.
        shadowOf(conditions).receiveResult(form.getIntent(), shadowOf(form).getResultCode(), null);
        shadowOf(duty).receiveResult(conditions.getIntent(), shadowOf(conditions).getResultCode(), null);
        shadowOf(fail).receiveResult(duty.getIntent(), shadowOf(duty).getResultCode(), null);
        assertTrue(duty.isFinishing());
        assertTrue(fail.isFinishing());
    }
}
