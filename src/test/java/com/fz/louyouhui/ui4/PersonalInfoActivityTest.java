/*
 * Covers editing one's own profile on PersonalInfoActivity. Before each test, open resets shared
 * storage, sets user 2201 and its session, and waits until the id is shown. The helper runStarted
 * takes the screen the profile started for a result, runs an action in it, waits for it to finish,
 * and delivers its result code and intent back to the profile. Tests change nick, sex, birthday,
 * tags and needs, and upload an avatar through the camera and crop intents, including once after
 * the activity is recreated.
 */
package com.fz.louyouhui.ui4;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.fz.louyouhui.R;
import com.fz.louyouhui.StandInServer;
import com.fz.louyouhui.client.LyhApplication;
import com.fz.louyouhui.photos.ui.PhotoMultipleActivityTest;
import com.fz.louyouhui.selectdate.WheelView;
import com.fz.louyouhui.ui.AlterNickActivity;

import java.io.File;
import java.io.OutputStream;
import java.util.Calendar;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

/** Editing one's profile: each field through its own screen or picker, the profile then read back from the stand-in. */
@RunWith(RobolectricTestRunner.class)
public class PersonalInfoActivityTest {

    /**
     * Rebuilt before each test; the last test builds its own activity beside it.
     */
    private PersonalInfoActivity info;

    @Before
    public void open() throws Exception {
        StandInServer.requireRunning();
        PhotoMultipleActivityTest.newSharedStorage();
        LyhApplication.getInstance().setCurrentUserID("2201");
        LyhApplication.getInstance().setCurrentSession("seed-session-2201");
        info = Robolectric.setupActivity(PersonalInfoActivity.class);
        // Waiting for the id text ensures the profile has loaded before a test taps anything.
        StandInServer.await(() -> text(R.id.pinfo_text_lyhId).equals("2201"));
    }

    private String text(int id) {
        return ((TextView) info.findViewById(id)).getText().toString();
    }

    private static View popup() {
        // Every picker here is a PopupWindow, so the most recent one is the picker just opened.
        PopupWindow p = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        return p.getContentView();
    }

    /** Runs the screen the profile started, then hands its result back as Android would. */
    private static <T extends Activity> T runStarted(Activity caller, Class<T> screen, java.util.function.Consumer<T> act) {
        ShadowActivity sa = shadowOf(caller);
        // Takes the next intent started for a result and fails unless it targets the expected
        // screen class.
        Intent started = sa.getNextStartedActivityForResult().intent;
        assertEquals(screen.getName(), started.getComponent().getClassName());
        T next = Robolectric.buildActivity(screen, started).setup().get();
        act.accept(next);
        // The child must finish before its result is read, or the result code and intent would
        // still be empty.
        StandInServer.await(next::isFinishing);
        // Passes the child's own result code and intent back, so the profile handles them as it
        // would on a device.
        sa.receiveResult(started, shadowOf(next).getResultCode(), shadowOf(next).getResultIntent());
        return next;
    }

    @Test
    public void nickSexAndBirthdayAreChanged() {
        info.findViewById(R.id.pinfo_layout_nick).performClick();
        runStarted(info, AlterNickActivity.class, a -> {
            ((EditText) a.findViewById(R.id.alter_edit_text)).setText("改名的楼友");
            a.findViewById(R.id.alter_btn_save).performClick();
        });
        assertEquals("改名的楼友", text(R.id.pinfo_text_nick));

        info.findViewById(R.id.pinfo_layout_gender).performClick();
        // btn_num2 of the sex popup picks female, shown as "女".
        popup().findViewById(R.id.btn_num2).performClick();
        StandInServer.await(() -> text(R.id.pinfo_text_gender).equals("女"));

        info.findViewById(R.id.pinfo_layout_birthday).performClick();
        View picker = popup();
        ((WheelView) picker.findViewById(R.id.date_wheel_year)).setCurrentItem(0);
        // Assumes the year wheel starts a hundred years before the current year, so item 0 is that
        // year.
        int firstYear = Calendar.getInstance().get(Calendar.YEAR) - 100;
        ((WheelView) picker.findViewById(R.id.date_wheel_month)).setCurrentItem(5);
        ((WheelView) picker.findViewById(R.id.date_wheel_day)).setCurrentItem(14);
        picker.findViewById(R.id.date_btn_ok).performClick();
        // Month item 5 and day item 14 are zero-based, giving month 06 and day 15 in the expected
        // text.
        StandInServer.await(() -> text(R.id.pinfo_text_birthday).equals(firstYear + "-06-15"));
        // 15 June falls in Gemini, "双子座", so the constellation is derived from the new birthday.
        assertEquals("双子座", text(R.id.pinfo_text_constellation));
        // Changing the birthday must keep the nick changed earlier in the same test.
        assertEquals("改名的楼友", text(R.id.pinfo_text_nick));
    }

    @Test
    public void tagsAndCompanyShowAfterTheirScreens() {
        info.findViewById(R.id.pinfo_layout_enjoy).performClick();
        runStarted(info, InterestFriendsActivity.class, a -> {
            // InterestFriendsActivityTest.cell finds the grid cell with the given label; the same
            // helper serves the needs screen's grid.
            InterestFriendsActivityTest.cell(a, R.id.interest_grid_classify, "摄影旅行").performClick();
            a.findViewById(R.id.interest_text_alter).performClick();
        });
        StandInServer.await(() -> text(R.id.pinfo_text_enjoy).contains("摄影旅行"));

        info.findViewById(R.id.pinfo_layout_need).performClick();
        runStarted(info, RecentRequireActivity.class, a -> {
            InterestFriendsActivityTest.cell(a, R.id.require_grid_classify, "财税代理").performClick();
            a.findViewById(R.id.require_text_alter).performClick();
        });
        StandInServer.await(() -> text(R.id.pinfo_text_need).contains("财税代理"));
    }

    @Test
    public void avatarFromTheCameraIsCroppedAndUploaded() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
        info.findViewById(R.id.pinfo_layout_avatar).performClick();
        // btn_num1 of the avatar popup chooses the camera.
        popup().findViewById(R.id.btn_num1).performClick();
        ShadowActivity sa = shadowOf(info);
        Intent camera = sa.getNextStartedActivityForResult().intent;
        Uri out = camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        // Writes a 400×300 JPEG to the EXTRA_OUTPUT Uri, standing for what the camera saves.
        try (OutputStream o = RuntimeEnvironment.getApplication().getContentResolver().openOutputStream(out)) {
            Bitmap.createBitmap(400, 300, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, o);
        }
        // No result intent, since the camera's image is read from EXTRA_OUTPUT.
        sa.receiveResult(camera, Activity.RESULT_OK, null);
        Intent crop = sa.getNextStartedActivityForResult().intent;
        // The crop must be started on the very Uri the camera wrote.
        assertEquals(out, crop.getData());
        // The cropped 250×250 bitmap comes back in the extra "data", as the crop returns it.
        sa.receiveResult(crop, Activity.RESULT_OK, new Intent().putExtra("data", Bitmap.createBitmap(250, 250, Bitmap.Config.ARGB_8888)));
        // The upload is done once the stored picture path starts with "uploads/".
        StandInServer.await(() -> LyhApplication.getInstance().getPersonalInfoData().getUser_picture().startsWith("uploads/"));
        // The uploaded file must exist and be non-empty under target/stub-server/ at that path.
        assertTrue(new File("target/stub-server/" + LyhApplication.getInstance().getPersonalInfoData().getUser_picture()).length() > 0);
    }

    @Test
    public void aPhotoTakenWhileAndroidRebuiltTheScreenIsStillCropped() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
        // A separate controller is built so that it can be recreated; info from open is not used
        // here.
        ActivityController<PersonalInfoActivity> screen = Robolectric.buildActivity(PersonalInfoActivity.class).setup();
        screen.get().findViewById(R.id.pinfo_layout_avatar).performClick();
        popup().findViewById(R.id.btn_num1).performClick();
        Intent camera = shadowOf(screen.get()).getNextStartedActivityForResult().intent;
        Uri out = camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        try (OutputStream o = RuntimeEnvironment.getApplication().getContentResolver().openOutputStream(out)) {
            Bitmap.createBitmap(400, 300, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, o);
        }
        // recreate destroys and rebuilds the activity between the camera start and its result, so
        // the output Uri must survive the rebuild.
        screen.recreate();
        ShadowActivity sa = shadowOf(screen.get());
        sa.receiveResult(camera, Activity.RESULT_OK, null);
        // The rebuilt screen must still start the crop on the camera's Uri.
        assertEquals(out, sa.getNextStartedActivityForResult().intent.getData());
    }
}
