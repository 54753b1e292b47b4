package com.fz.louyouhui.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.webkit.WebView;
import android.widget.Button;

import com.fz.louyouhui.R;
import com.fz.louyouhui.StandInServer;
import com.fz.louyouhui.client.LyhApplication;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

@RunWith(RobolectricTestRunner.class)
public class LApplyFailActivityTest {

    /** Starts the screen that `from` started for a result, as Android would. */
    private static <T extends Activity> T next(Activity from, Class<T> type, int requestCode) {
        ShadowActivity.IntentForResult started = shadowOf(from).getNextStartedActivityForResult();
        assertEquals(type.getName(), started.intent.getComponent().getClassName());
        assertEquals(requestCode, started.requestCode);
        return Robolectric.buildActivity(type, started.intent).setup().get();
    }

    @Test
    public void aRejectedApplicantAppliesAgainAndEveryScreenOfTheWayCloses() {
        StandInServer.requireRunning();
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
        LandlordDutyActivity duty = next(fail, LandlordDutyActivity.class, 114);
        WebView page = duty.findViewById(R.id.landlord_sign_webview);
        StandInServer.await(() -> shadowOf(page).getLastLoadDataWithBaseURL() != null);
        assertTrue(shadowOf(page).getLastLoadDataWithBaseURL().data.contains("楼主职责与协议"));
        duty.findViewById(R.id.btn_know).performClick();
        assertFalse(duty.isFinishing());

        LApplyConditionActivity conditions = next(duty, LApplyConditionActivity.class, 116);
        Button go = conditions.findViewById(R.id.btn_apply_status);
        StandInServer.await(() -> "您符合条件，请继续申请".equals(go.getText().toString()));
        go.performClick();

        LandlordApplyActivity form = next(conditions, LandlordApplyActivity.class, 118);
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
