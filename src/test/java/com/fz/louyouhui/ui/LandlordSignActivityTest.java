/*
 * Drives LandlordSignActivity end to end against StandInServer. A user is set on the
 * LyhApplication singleton, and the screen then loads its agreement page into the WebView. The
 * sign button opens a dialog whose name and phone fields are prefilled from that user. The single
 * test steps through a local validation toast, a first accepted application and then a second one
 * the server refuses. Its steps therefore depend on each other and on the server keeping the first
 * application between requests.
 */
package com.fz.louyouhui.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.webkit.WebView;
import android.widget.EditText;

import com.fz.louyouhui.R;
import com.fz.louyouhui.StandInServer;
import com.fz.louyouhui.client.LyhApplication;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class LandlordSignActivityTest {

    @Test
    public void aSignedInUserReadsTheAgreementAndSignsUpForTheBuilding() {
        // Fails early when the server cannot be reached, since every later wait polls for a server
        // answer.
        StandInServer.requireRunning();
        LyhApplication app = LyhApplication.getInstance();
        app.setCurrentUserID("1806");
        app.setCurrentSession("seed-session-1806");
        app.setCurrentRegionid("16");
        app.setNickName("报名楼友");
        app.setCurrentMobile("13900001806");
        // As a notice, an ad or a topic opens it.
        LandlordSignActivity screen = Robolectric.buildActivity(LandlordSignActivity.class,
                new Intent(app, LandlordSignActivity.class)).setup().get();
        WebView page = screen.findViewById(R.id.landlord_sign_webview);
        // The page is filled through loadDataWithBaseURL only once the agreement arrives, so the
        // test polls the shadow until a call is recorded instead of checking straight after setup.
        StandInServer.await(() -> shadowOf(page).getLastLoadDataWithBaseURL() != null);
        assertTrue(shadowOf(page).getLastLoadDataWithBaseURL().data.contains("楼主职责与协议"));

        screen.findViewById(R.id.landlord_sign_btn).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        EditText name = dialog.findViewById(R.id.input_name);
        assertEquals("报名楼友", name.getText().toString());
        assertEquals("13900001806", ((EditText) dialog.findViewById(R.id.input_phone)).getText().toString());
        // An empty name is caught on the screen before any request is sent, which is why the toast
        // is checked at once with no wait.
        name.setText("");
        dialog.findViewById(R.id.dialog_btn_submit).performClick();
        assertEquals("请输入姓名", ShadowToast.getTextOfLatestToast());
        name.setText("孙报名");
        dialog.findViewById(R.id.dialog_btn_submit).performClick();
        // The dialog is dismissed after the server's reply, so waiting for it to hide orders the
        // toast check below after that reply.
        StandInServer.await(() -> !dialog.isShowing());
        assertEquals("申请已提交，请等待审核", ShadowToast.getTextOfLatestToast());

        // The server now holds the application: a second one is refused, with its message.
        screen.findViewById(R.id.landlord_sign_btn).performClick();
        // The same dialog object is shown again on the second click, so the reference taken
        // earlier still applies to it.
        assertTrue(dialog.isShowing());
        dialog.findViewById(R.id.dialog_btn_submit).performClick();
        StandInServer.await(() -> "您的申请正在审核中".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(dialog.isShowing());
    }
}
