/*
 * With no user signed in, follows the landlord entry screen to the duties page. The entry's button
 * starts LandlordDutyActivity and closes the entry. On the duties page, the acknowledge button
 * finds no signed-in user, so it shows a toast and starts the login screen.
 */
package com.fz.louyouhui.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.fz.louyouhui.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class LApplyLoadingActivityTest {

    @Test
    public void theEntryLeadsToTheDutiesWhichAskASignedOutUserToSignIn() {
        LApplyLoadingActivity entry = Robolectric.buildActivity(LApplyLoadingActivity.class).setup().get();
        entry.findViewById(R.id.btn_loading_lapply).performClick();
        // The entry finishes as soon as it starts the duties page.
        assertTrue(entry.isFinishing());
        Intent opened = shadowOf(entry).getNextStartedActivity();
        assertEquals(LandlordDutyActivity.class.getName(), opened.getComponent().getClassName());

        LandlordDutyActivity duty = Robolectric.buildActivity(LandlordDutyActivity.class, opened).setup().get();
        duty.findViewById(R.id.btn_know).performClick();
        assertEquals("您还没有登录", ShadowToast.getTextOfLatestToast());
        assertEquals(UserLoginActivity.class.getName(),
                shadowOf(duty).getNextStartedActivity().getComponent().getClassName());
    }
}
