/*
 * Checks the landlord-conditions screen, which puts three questions to the server for the
 * signed-in user and building: real-name check, building check, and whether the building already
 * has a landlord. It shows an agree or no-agree icon for each answer. The button's text and
 * whether it can be clicked follow from which conditions fail. conditionsFor sets the user,
 * session and building on the shared LyhApplication before building the screen, then waits until
 * all three icons hold drawables.
 */
package com.fz.louyouhui.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.Button;
import android.widget.ImageView;

import com.fz.louyouhui.R;
import com.fz.louyouhui.StandInServer;
import com.fz.louyouhui.client.LyhApplication;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class LApplyConditionActivityTest {

    /**
     * Set by conditionsFor and read by icon, so icon always looks at the most recently opened
     * screen.
     */
    private LApplyConditionActivity screen;

    @Before
    public void serverRuns() {
        StandInServer.requireRunning();
    }

    /** Opens the conditions for the signed-in user of the building, once the three replies are in. */
    private Button conditionsFor(String user, String building) {
        LyhApplication app = LyhApplication.getInstance();
        app.setCurrentUserID(user);
        app.setCurrentSession("seed-session-" + user);
        app.setUserRegionid(building);
        screen = Robolectric.buildActivity(LApplyConditionActivity.class,
                new Intent(app, LApplyConditionActivity.class)).setup().get();
        int[] icons = {R.id.img_real_status, R.id.img_region_status, R.id.img_landlord_status};
        // Waits for each icon in turn. Once all three hold drawables, every reply has been handled
        // and the button text reflects them all.
        for (int id : icons) {
            ImageView icon = screen.findViewById(id);
            StandInServer.await(() -> icon.getDrawable() != null);
        }
        return screen.findViewById(R.id.btn_apply_status);
    }

    private int icon(int id) {
        // Compares icons by the resource id each drawable was created from, as recorded by
        // Robolectric.
        return shadowOf(((ImageView) screen.findViewById(id)).getDrawable()).getCreatedFromResId();
    }

    @Test
    public void allThreeMetOpensTheFormAndItsSubmissionClosesThisScreenWith898() {
        Button button = conditionsFor("1801", "12");
        assertEquals(R.mipmap.icon_agree, icon(R.id.img_real_status));
        assertEquals(R.mipmap.icon_agree, icon(R.id.img_region_status));
        assertEquals(R.mipmap.icon_agree, icon(R.id.img_landlord_status));
        assertEquals("您符合条件，请继续申请", button.getText().toString());
        assertTrue(button.isClickable());
        button.performClick();
        Intent form = shadowOf(screen).getNextStartedActivityForResult().intent;
        assertEquals(LandlordApplyActivity.class.getName(), form.getComponent().getClassName());
        // Hands back 898 as the form's result. The screen must then finish and pass the same code
        // on to its caller.
        shadowOf(screen).receiveResult(form, 898, null);
        assertTrue(screen.isFinishing());
        assertEquals(898, shadowOf(screen).getResultCode());
    }

    @Test
    public void eachUnmetConditionIsNamedAndKeepsTheButtonShut() {
        // User 1802 in building 10 fails only the real-name condition.
        Button button = conditionsFor("1802", "10");
        assertEquals(R.mipmap.icon_no_agree, icon(R.id.img_real_status));
        assertEquals("您还没有经过实名认证！", button.getText().toString());
        assertFalse(button.isClickable());

        button = conditionsFor("1805", "15");
        assertEquals(R.mipmap.icon_no_agree, icon(R.id.img_region_status));
        assertEquals("您还没有经过楼栋认证！", button.getText().toString());
        assertFalse(button.isClickable());

        button = conditionsFor("1803", "13");
        assertEquals(R.mipmap.icon_no_agree, icon(R.id.img_landlord_status));
        assertEquals("当前楼栋已有楼主，过段时间再看吧", button.getText().toString());
        assertFalse(button.isClickable());

        // Two unmet: the general refusal.
        button = conditionsFor("1802", "13");
        assertEquals("不满足条件无法申请楼主！", button.getText().toString());
    }
}
