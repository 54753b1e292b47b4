package com.fz.louyouhui.ui;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.hardware.Camera;
import android.widget.TextView;

import com.fz.louyouhui.R;
import com.fz.louyouhui.StandInServer;
import com.fz.louyouhui.client.LyhApplication;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import java.util.Arrays;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

/** The organiser of activity 1 (seed user 1) checks tickets by holding their QR codes to the camera. */
@RunWith(RobolectricTestRunner.class)
public class QRScanActivityTest {

    /**
     * Built afresh before each test; scan() and back() both act on this same instance.
     */
    private ActivityController<QRScanActivity> scanner;

    @Before
    public void openScanner() {
        // Called first, so that no scanner is built without the server that its checks go through.
        StandInServer.requireRunning();
        // Set before the scanner is built, so that its requests go out as this user.
        LyhApplication.getInstance().setCurrentUserID("1");
        scanner = Robolectric.buildActivity(QRScanActivity.class).setup();
    }

    /** A camera preview frame (NV21) that shows the code, as the camera hands it over. */
    private static byte[] frame(String code) throws Exception {
        // Uses the preview size the camera reports, so the frame has the byte count that
        // onPreviewFrame gets for that size.
        Camera.Size size = Camera.open().getParameters().getPreviewSize();
        // A QR code is square, so it takes the shorter side; a 640x480 preview, for example, gives
        // a 480x480 code in the top-left corner.
        int side = Math.min(size.width, size.height);
        BitMatrix qr = new QRCodeWriter().encode(code, BarcodeFormat.QR_CODE, side, side);
        // NV21 is a full-size luma plane followed by interleaved chroma at half size, so
        // width*height*3/2 bytes; 640x480 gives 460800.
        byte[] nv21 = new byte[size.width * size.height * 3 / 2];
        // 128 is neutral chroma, so the colour half stays grey; the loop below overwrites only the
        // luma half.
        Arrays.fill(nv21, (byte) 128);
        for (int y = 0; y < size.height; y++) {
            for (int x = 0; x < size.width; x++) {
                // Pixels outside the square stay light, which gives the code a white margin on the
                // right or at the bottom.
                boolean dark = x < side && y < side && qr.get(x, y);
                // Only the first width*height bytes, the luma plane, are written: 0 for a dark
                // module and 255 for a light one.
                nv21[y * size.width + x] = (byte) (dark ? 0 : 255);
            }
        }
        return nv21;
    }

    /** Shows the code, and returns the screen the scanner opens after the server's answer. */
    private Intent scan(String code) throws Exception {
        // The camera argument is null because the frame alone carries the code.
        scanner.get().onPreviewFrame(frame(code), null);
        return StandInServer.next(scanner.get());
    }

    /** Back from a result screen: scanning goes on. */
    private void back() {
        // Pausing and then resuming lets the scanner take frames again after it has opened a
        // result screen.
        scanner.pause().resume();
    }

    @Test
    public void checksInAnApplicantOnce() throws Exception {
        Intent shown = scan("lyh://actQR/1/2");
        assertEquals(VertifySuccessActivity.class.getName(), shown.getComponent().getClassName());
        // The success screen is built from the very intent the scanner started, so its fields show
        // what the server returned for user 2.
        VertifySuccessActivity ok = Robolectric.buildActivity(VertifySuccessActivity.class, shown).setup().get();
        assertEquals("王敏", ((TextView) ok.findViewById(R.id.qr_tv_name)).getText().toString());
        assertEquals("13800000002", ((TextView) ok.findViewById(R.id.qr_tv_phone)).getText().toString());
        assertEquals("麓谷阿敏", ((TextView) ok.findViewById(R.id.qr_tv_nick)).getText().toString());

        back();
        // The same ticket scanned a second time ends on the failure screen with the
        // already-checked toast, so a ticket checks in only once.
        assertEquals(VertifyFailureActivity.class.getName(), scan("lyh://actQR/1/2").getComponent().getClassName());
        assertEquals("该门票已验过", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void refusesATicketOfAnotherOrganisersActivityAndOtherCodes() throws Exception {
        // Activity 2 is not organised by user 1, so its ticket is refused with the organiser-only
        // toast.
        assertEquals(VertifyFailureActivity.class.getName(), scan("lyh://actQR/2/3").getComponent().getClassName());
        assertEquals("只有活动发起人才能验票", ShadowToast.getTextOfLatestToast());
        back();
        // No toast is checked for a link that is not a ticket; only the failure screen is.
        assertEquals(VertifyFailureActivity.class.getName(), scan("http://www.example/").getComponent().getClassName());
    }

    @Test
    public void refusesTheTicketOfAnUnpaidSignUpToAPaidActivity() throws Exception {
        // Switched after setUp, so this scan is made as user 2, and the refusal is the
        // no-valid-sign-up toast.
        LyhApplication.getInstance().setCurrentUserID("2");
        assertEquals(VertifyFailureActivity.class.getName(), scan("lyh://actQR/2/102").getComponent().getClassName());
        assertEquals("没有此活动的有效报名", ShadowToast.getTextOfLatestToast());
    }
}
