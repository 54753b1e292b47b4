/*
 * Fills the landlord application form as user 1801 and checks its validation, its building field
 * and its submission. The form shows the user's own building from LyhApplication, not the building
 * browsed on the home page. The test imitates a change of building on SelectMapActivity by setting
 * the user's building, then pausing and resuming the screen. A successful submission finishes the
 * screen with result 898, and a second form for the same building is refused while the first is
 * pending.
 */
package com.fz.louyouhui.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.fz.louyouhui.R;
import com.fz.louyouhui.StandInServer;
import com.fz.louyouhui.client.LyhApplication;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class LandlordApplyActivityTest {

    @Test
    public void theFormChecksNameAndPhoneAndAppliesForTheBuildingItShows() {
        StandInServer.requireRunning();
        LyhApplication app = LyhApplication.getInstance();
        app.setCurrentUserID("1801");
        app.setCurrentSession("seed-session-1801");
        app.setNickName("新楼友小周");
        app.setCurrentMobile("13900001801");
        app.setUserRegionid("12");
        app.setUserBuilding("芙蓉财富中心");
        // The building browsed on the home page has a landlord; the application is not for it.
        app.setCurrentRegionid("13");
        ActivityController<LandlordApplyActivity> controller = Robolectric.buildActivity(LandlordApplyActivity.class,
                new Intent(app, LandlordApplyActivity.class)).setup();
        LandlordApplyActivity screen = controller.get();
        TextView building = screen.findViewById(R.id.text_current_landlord);
        EditText name = screen.findViewById(R.id.edit_apply_name);
        EditText phone = screen.findViewById(R.id.edit_apply_phone);
        assertEquals("芙蓉财富中心", building.getText().toString());
        assertEquals("新楼友小周", name.getText().toString());

        // A name of only spaces counts as no name, so the check works on trimmed text.
        name.setText("  ");
        screen.findViewById(R.id.btn_submit_apply).performClick();
        assertEquals("请输入姓名", ShadowToast.getTextOfLatestToast());
        name.setText("周楼友");
        // Ten digits, one short of a mobile number, is rejected as if no phone had been given.
        phone.setText("1390000180");
        screen.findViewById(R.id.btn_submit_apply).performClick();
        assertEquals("请输入手机号", ShadowToast.getTextOfLatestToast());
        phone.setText("13900001801");

        // Another building, chosen on the map (SelectMap TYPE 2 sets the user's building): the form shows it.
        screen.findViewById(R.id.text_change_landlord).performClick();
        Intent map = shadowOf(screen).getNextStartedActivity();
        assertEquals(SelectMapActivity.class.getName(), map.getComponent().getClassName());
        assertEquals("2", map.getStringExtra("TYPE"));
        app.setUserRegionid("16");
        app.setUserBuilding("芙蓉国际大厦");
        // The pause and resume make the form read the user's building again. Without them the
        // label would still show the old one.
        controller.pause().resume();
        assertEquals("芙蓉国际大厦", building.getText().toString());

        screen.findViewById(R.id.btn_submit_apply).performClick();
        StandInServer.await(screen::isFinishing);
        // The form finishes with 898, the code the conditions screen passes up its chain.
        assertEquals(898, shadowOf(screen).getResultCode());
        assertEquals("申请已提交，请等待审核", ShadowToast.getTextOfLatestToast());

        // The server holds the pending application for that building: a second one is refused.
        LandlordApplyActivity again = Robolectric.buildActivity(LandlordApplyActivity.class,
                new Intent(app, LandlordApplyActivity.class)).setup().get();
        again.findViewById(R.id.btn_submit_apply).performClick();
        // The refusal is a toast that follows the server's reply, so the test waits for it, and
        // the form stays open.
        StandInServer.await(() -> "您的申请正在审核中".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(again.isFinishing());
    }
}
