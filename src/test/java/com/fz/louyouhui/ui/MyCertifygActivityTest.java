/*
 * Tests MyCertifygActivity, which shows a form, pending or approved layout for each of two
 * certifications, identity and landlord, depending on the user's state on the server. The open
 * helper sets the user on LyhApplication and builds the screen. The pickPhoto helper plays the
 * album-and-crop flow by answering each started intent through ShadowActivity. Users 2201 to 2206
 * are chosen so that each user's server state leads to a known layout. The shown helper is also
 * used by MyNCertifyActivityTest.
 */
package com.fz.louyouhui.ui;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.view.View;
import android.widget.EditText;

import com.fz.louyouhui.R;
import com.fz.louyouhui.StandInServer;
import com.fz.louyouhui.client.LyhApplication;
import com.fz.louyouhui.photos.ui.PhotoMultipleActivityTest;
import com.fz.louyouhui.ui.view.CameraUtlis;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

/** The older certification screen: each state's view, and both forms sent with their photos. */
@RunWith(RobolectricTestRunner.class)
public class MyCertifygActivityTest {

    @Before
    public void serverRuns() {
        StandInServer.requireRunning();
    }

    static MyCertifygActivity open(String userId) {
        LyhApplication.getInstance().setCurrentUserID(userId);
        // The session string is built from the user id, so user 2202 signs in with
        // seed-session-2202.
        LyhApplication.getInstance().setCurrentSession("seed-session-" + userId);
        return Robolectric.setupActivity(MyCertifygActivity.class);
    }

    static boolean shown(Activity a, int id) {
        // The view must exist, because a missing id makes findViewById return null and this call
        // throw instead of returning false.
        return a.findViewById(id).getVisibility() == View.VISIBLE;
    }

    /** Picks a photo from the album and crops it, as the person would. */
    static void pickPhoto(Activity a, int uploadId) {
        // Permissions are granted first so that the upload click reaches the photo chooser popup.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
        a.findViewById(uploadId).performClick();
        // btn_num2 is the album choice, as the ACTION_PICK check below confirms.
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
                .findViewById(R.id.btn_num2).performClick();
        ShadowActivity sa = shadowOf(a);
        Intent gallery = sa.getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_PICK, gallery.getAction());
        // Answering the pick with a content Uri makes the screen start a crop, and the crop result
        // carries a 250 by 250 bitmap in the data extra.
        sa.receiveResult(gallery, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://media/external/images/media/1")));
        Intent crop = sa.getNextStartedActivityForResult().intent;
        assertEquals("com.android.camera.action.CROP", crop.getAction());
        sa.receiveResult(crop, Activity.RESULT_OK, new Intent().putExtra("data", Bitmap.createBitmap(250, 250, Bitmap.Config.ARGB_8888)));
    }

    @Test
    public void bothFormsGoWithTheirPhotosAndAwaitReview() {
        MyCertifygActivity a = open("2202");
        // User 2202 starts with the identity form shown and no pending view.
        StandInServer.await(() -> !shown(a, R.id.ncheck_layout_name) && shown(a, R.id.nvertify_layout_name));
        pickPhoto(a, R.id.nvertify_img_upload);
        ((EditText) a.findViewById(R.id.nvertify_edit_name)).setText("赵认证");
        ((EditText) a.findViewById(R.id.nvertify_edit_phone)).setText("13900002202");
        ((EditText) a.findViewById(R.id.nvertify_edit_id)).setText("430104199505055678");
        ((EditText) a.findViewById(R.id.nvertify_edit_addr)).setText("长沙市岳麓区潇湘北路88号");
        a.findViewById(R.id.nvertify_btn_submit).performClick();
        // Once the server accepts the submit, the identity form is swapped for the pending view,
        // as the GONE check confirms.
        StandInServer.await(() -> shown(a, R.id.ncheck_layout_name));
        assertEquals(View.GONE, a.findViewById(R.id.nvertify_layout_name).getVisibility());

        a.findViewById(R.id.layout_landlord_certify).performClick();
        StandInServer.await(() -> shown(a, R.id.lvertify_layout_landlord));
        a.findViewById(R.id.lvertify_btn_submit).performClick(); // no photo yet: refused on the screen
        pickPhoto(a, R.id.lvertify_img_upload);
        a.findViewById(R.id.lvertify_btn_submit).performClick();
        StandInServer.await(() -> shown(a, R.id.lcheck_layout_landlord));
    }

    @Test
    public void aBuildingPhotoFromTheCameraIsNotSentAsTheIdentityPhoto() throws Exception {
        // Prepares storage through PhotoMultipleActivityTest before the camera flow writes to the
        // output Uri.
        PhotoMultipleActivityTest.newSharedStorage();
        MyCertifygActivity a = open("2201");
        StandInServer.await(() -> shown(a, R.id.nvertify_layout_name));
        a.findViewById(R.id.layout_landlord_certify).performClick();
        StandInServer.await(() -> shown(a, R.id.lvertify_layout_landlord));
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
        a.findViewById(R.id.lvertify_img_upload).performClick();
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
                .findViewById(R.id.btn_num1).performClick();
        ShadowActivity sa = shadowOf(a);
        Intent camera = sa.getNextStartedActivityForResult().intent;
        Uri shot = camera.getParcelableExtra(android.provider.MediaStore.EXTRA_OUTPUT);
        // The test plays the camera by writing a few bytes to the Uri the screen asked for, then
        // returns RESULT_OK with no data.
        try (java.io.OutputStream out = a.getContentResolver().openOutputStream(shot)) {
            out.write(new byte[] {1, 2, 3});
        }
        sa.receiveResult(camera, Activity.RESULT_OK, null);
        Intent crop = sa.getNextStartedActivityForResult().intent;
        sa.receiveResult(crop, Activity.RESULT_OK, new Intent().putExtra("data", Bitmap.createBitmap(250, 250, Bitmap.Config.ARGB_8888)));

        // The identity form has no photo of its own yet.
        a.findViewById(R.id.layout_name_certify).performClick();
        ((EditText) a.findViewById(R.id.nvertify_edit_name)).setText("孙楼友");
        ((EditText) a.findViewById(R.id.nvertify_edit_phone)).setText("13900002201");
        ((EditText) a.findViewById(R.id.nvertify_edit_id)).setText("430104199505051234");
        ((EditText) a.findViewById(R.id.nvertify_edit_addr)).setText("长沙市岳麓区潇湘北路88号");
        a.findViewById(R.id.nvertify_btn_submit).performClick();
        assertEquals("图片不能为空", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void eachStateShowsItsView() {
        // The three users hold different pairs of states: both approved, identity rejected with
        // landlord pending, and identity pending with landlord rejected. A rejection shows the
        // form again, so it is checked as the form being shown without the pending view.
        MyCertifygActivity approved = open("2204");
        StandInServer.await(() -> shown(approved, R.id.nsuccess_layout_name));
        approved.findViewById(R.id.layout_landlord_certify).performClick();
        StandInServer.await(() -> shown(approved, R.id.lsuccess_layout_landlord));

        MyCertifygActivity rejectedAndPending = open("2205");
        StandInServer.await(() -> shown(rejectedAndPending, R.id.nvertify_layout_name) && !shown(rejectedAndPending, R.id.ncheck_layout_name));
        rejectedAndPending.findViewById(R.id.layout_landlord_certify).performClick();
        StandInServer.await(() -> shown(rejectedAndPending, R.id.lcheck_layout_landlord));

        MyCertifygActivity pendingAndRejected = open("2206");
        StandInServer.await(() -> shown(pendingAndRejected, R.id.ncheck_layout_name));
        pendingAndRejected.findViewById(R.id.layout_landlord_certify).performClick();
        StandInServer.await(() -> shown(pendingAndRejected, R.id.lvertify_layout_landlord) && !shown(pendingAndRejected, R.id.lcheck_layout_landlord));
    }
}
