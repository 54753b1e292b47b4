/*
 * Signs user 1 in on the application, opens WinRecordActivity and waits until its list holds the
 * win with id 2. claimButton builds each row through the adapter and matches the LyWinRecord kept
 * as the claim button's tag, so a row is found by win id whatever order the list has. The
 * unclaimed win shows its button and win 1 hides it. Filling the claim dialog and submitting must
 * close the dialog and hide the button of win 2.
 */
package com.fz.louyouhui.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.fz.louyouhui.R;
import com.fz.louyouhui.StandInServer;
import com.fz.louyouhui.client.LyhApplication;
import com.fz.louyouhui.elements.LyWinRecord;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class WinRecordActivityTest {

    /** The claim button of the win's row. */
    private static View claimButton(ListView list, String winId) {
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            // With a null convertView a fresh row is built on each call; the tag is what ties that
            // row to its record.
            View claim = list.getAdapter().getView(i, null, list).findViewById(R.id.win_record_is);
            if (winId.equals(((LyWinRecord) claim.getTag()).getWin_id())) return claim;
        }
        // Returning null rather than throwing lets the method serve as a wait condition before the
        // list has loaded.
        return null;
    }

    @Test
    public void anUnclaimedPrizeIsClaimedWithNamePhoneAndAddress() {
        StandInServer.requireRunning();
        LyhApplication app = (LyhApplication) RuntimeEnvironment.getApplication();
        app.setCurrentUserID("1");
        app.setCurrentSession("seed-session-1");
        WinRecordActivity screen = Robolectric.buildActivity(WinRecordActivity.class,
                new Intent(app, WinRecordActivity.class)).setup().get();
        ListView list = screen.findViewById(R.id.lv_record);
        StandInServer.await(() -> claimButton(list, "2") != null);
        View claim = claimButton(list, "2");
        assertEquals(View.VISIBLE, claim.getVisibility());
        // The status text sits beside the button, in the same parent view.
        assertEquals("未兑奖", ((TextView) ((View) claim.getParent()).findViewById(R.id.win_record_type)).getText().toString());
        assertEquals(View.GONE, claimButton(list, "1").getVisibility()); // 已兑奖

        claim.performClick();
        Dialog form = ShadowDialog.getLatestDialog();
        assertNotNull(form);
        ((EditText) form.findViewById(R.id.input_name)).setText("楼小友");
        ((EditText) form.findViewById(R.id.input_phone)).setText("13800000001");
        ((EditText) form.findViewById(R.id.input_address)).setText("湘江中心大厦20楼前台");
        form.findViewById(R.id.dialog_btn_submit).performClick();
        // The dialog closing and the rebuilt row hiding its button are awaited together, since the
        // list changes only after the claim's reply.
        StandInServer.await(() -> !form.isShowing() && claimButton(list, "2").getVisibility() == View.GONE);
    }
}
