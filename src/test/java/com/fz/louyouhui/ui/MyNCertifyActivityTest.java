/*
 * Tests MyNCertifyActivity, whose identity and landlord parts each show a guide, form, submitted,
 * success or failure layout chosen by the user's state on the server. Permissions are granted
 * before every test so the photo chooser can be reached directly. The pickPhoto helper writes a
 * real JPEG to a temp file and returns its file Uri as the album result. The landlord form also
 * takes a building picked on SelectMapActivity, whose result is played back through
 * ShadowActivity.
 */
package com.fz.louyouhui.ui;

import static com.fz.louyouhui.ui.MyCertifygActivityTest.shown;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.widget.EditText;
import android.widget.TextView;

import com.fz.louyouhui.R;
import com.fz.louyouhui.StandInServer;
import com.fz.louyouhui.client.LyhApplication;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

/** The certification screen the mine tab opens: guide, forms with photos and a building from the map, each state's view. */
@RunWith(RobolectricTestRunner.class)
public class MyNCertifyActivityTest {

    @Before
    public void serverRuns() {
        StandInServer.requireRunning();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.WRITE_SETTINGS,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
    }

    static MyNCertifyActivity open(String userId) {
        LyhApplication.getInstance().setCurrentUserID(userId);
        LyhApplication.getInstance().setCurrentSession("seed-session-" + userId);
        return Robolectric.setupActivity(MyNCertifyActivity.class);
    }

    /** Picks a photo from the album, as the person would. */
    static void pickPhoto(Activity a, int uploadId) throws Exception {
        // A real 300 by 200 JPEG is written to disk so the file Uri handed back points at an image
        // with content.
        File photo = File.createTempFile("photo", ".jpg");
        try (FileOutputStream out = new FileOutputStream(photo)) {
            Bitmap.createBitmap(300, 200, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        a.findViewById(uploadId).performClick();
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.btn_num2).performClick();
        ShadowActivity sa = shadowOf(a);
        // Only one started activity is answered, because on this screen the album pick is not
        // followed by a crop.
        sa.receiveResult(sa.getNextStartedActivityForResult().intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
    }

    @Test
    public void realNameAndBuildingFormsAreSubmitted() throws Exception {
        MyNCertifyActivity a = open("2203");
        // User 2203 starts at the guide, and rvertify_btn_now moves on to the form.
        StandInServer.await(() -> shown(a, R.id.rvertify_layout_name));
        a.findViewById(R.id.rvertify_btn_now).performClick();
        pickPhoto(a, R.id.rvertify_img_upload);
        ((EditText) a.findViewById(R.id.rvertify_edit_name)).setText("钱认证");
        ((EditText) a.findViewById(R.id.rvertify_edit_phone)).setText("13900002203");
        ((EditText) a.findViewById(R.id.rvertify_edit_id)).setText("43010419960606789X");
        ((EditText) a.findViewById(R.id.rvertify_edit_addr)).setText("长沙市岳麓区麓谷大道627号");
        a.findViewById(R.id.rvertify_btn_submit).performClick();
        StandInServer.await(() -> shown(a, R.id.rvertify_layout_submit));

        a.findViewById(R.id.layout_landlord_certify).performClick();
        StandInServer.await(() -> shown(a, R.id.lvertify_layout_landlord));
        a.findViewById(R.id.lvertify_landlord_select).performClick();
        ShadowActivity sa = shadowOf(a);
        Intent map = sa.getNextStartedActivityForResult().intent;
        assertEquals(SelectMapActivity.class.getName(), map.getComponent().getClassName());
        // The map screen is told its purpose through the TYPE extra, which is 6 here.
        assertEquals("6", map.getStringExtra("TYPE"));
        // The map's reply uses result code 666 and the BulidingID and BulidingName extras, and the
        // chosen name then shows on the select field.
        sa.receiveResult(map, 666, new Intent().putExtra("BulidingID", "13").putExtra("BulidingName", "开福金融广场"));
        assertEquals("开福金融广场", ((TextView) a.findViewById(R.id.lvertify_landlord_select)).getText().toString());
        pickPhoto(a, R.id.lvertify_img_upload);
        ((EditText) a.findViewById(R.id.lvertify_edit_name)).setText("开福投资公司");
        a.findViewById(R.id.lvertify_btn_submit).performClick();
        StandInServer.await(() -> shown(a, R.id.lvertify_layout_submit));
    }

    @Test
    public void eachStateShowsItsView() {
        MyNCertifyActivity approved = open("2204");
        StandInServer.await(() -> shown(approved, R.id.rvertify_layout_success));
        // The approved view keeps the first three and last four digits of the phone, and it shows
        // the identity number as its first six and last four characters around asterisks.
        assertEquals("139****2204", ((TextView) approved.findViewById(R.id.rvertify_text_phone)).getText().toString());
        assertEquals("430104************1234", ((TextView) approved.findViewById(R.id.rvertify_text_vcode)).getText().toString());
        approved.findViewById(R.id.layout_landlord_certify).performClick();
        StandInServer.await(() -> shown(approved, R.id.lvertify_layout_success));
        assertEquals("湘江中心大厦", ((TextView) approved.findViewById(R.id.lvertify_text_landlord)).getText().toString());

        MyNCertifyActivity rejectedAndPending = open("2205");
        // User 2205's rejected identity shows the failure layout, and its pending landlord request
        // shows the submitted layout.
        StandInServer.await(() -> shown(rejectedAndPending, R.id.rvertify_layout_failure));
        rejectedAndPending.findViewById(R.id.layout_landlord_certify).performClick();
        StandInServer.await(() -> shown(rejectedAndPending, R.id.lvertify_layout_submit));

        MyNCertifyActivity pendingAndRejected = open("2206");
        StandInServer.await(() -> shown(pendingAndRejected, R.id.rvertify_layout_submit));
        pendingAndRejected.findViewById(R.id.layout_landlord_certify).performClick();
        StandInServer.await(() -> shown(pendingAndRejected, R.id.lvertify_layout_failure));
        // After a landlord rejection, the renew button brings the landlord form back at once, with
        // no server wait before the check.
        pendingAndRejected.findViewById(R.id.lvertify_btn_renew).performClick();
        assertEquals(true, shown(pendingAndRejected, R.id.lvertify_layout_landlord));
    }
}
