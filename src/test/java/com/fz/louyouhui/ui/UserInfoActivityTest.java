/*
 * Before each test it signs in user 2201, grants camera, location and storage permissions, and
 * opens UserInfoActivity. It waits until the id text reads 2201, which shows the profile has
 * loaded. Each edit screen is built from the intent UserInfoActivity started. Its result is fed
 * back with receiveResult, then the test waits for the new value to show on the profile.
 */
package com.fz.louyouhui.ui;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.fz.louyouhui.R;
import com.fz.louyouhui.StandInServer;
import com.fz.louyouhui.client.LyhApplication;

import java.util.Calendar;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDatePickerDialog;

/** The earlier profile screen: company, age, sex, avatar and building, each stored by the stand-in and shown again. */
@RunWith(RobolectricTestRunner.class)
public class UserInfoActivityTest {

    private UserInfoActivity info;

    @Before
    public void open() {
        StandInServer.requireRunning();
        LyhApplication.getInstance().setCurrentUserID("2201");
        LyhApplication.getInstance().setCurrentSession("seed-session-2201");
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.ACCESS_COARSE_LOCATION,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
        info = Robolectric.setupActivity(UserInfoActivity.class);
        // The id text is filled from the loaded profile, so it reading 2201 marks the load as
        // done.
        StandInServer.await(() -> text(R.id.uinfo_text_lyhId).equals("2201"));
    }

    private String text(int id) {
        return ((TextView) info.findViewById(id)).getText().toString();
    }

    @Test
    public void companyAgeAndSexAreChanged() {
        info.findViewById(R.id.uinfo_layout_company).performClick();
        ShadowActivity sa = shadowOf(info);
        // Consumes the started intent, which is also the key for receiveResult.
        Intent started = sa.getNextStartedActivityForResult().intent;
        AlterCompanyActivity company = Robolectric.buildActivity(AlterCompanyActivity.class, started).setup().get();
        ((EditText) company.findViewById(R.id.alter_edit_text)).setText("岳麓山科技");
        company.findViewById(R.id.alter_btn_save).performClick();
        // Saving waits on the server, so the company screen finishes only after its answer.
        StandInServer.await(company::isFinishing);
        // Only the result code is passed back, with no data intent, and the new company name is
        // expected at once.
        sa.receiveResult(started, shadowOf(company).getResultCode(), null);
        assertEquals("岳麓山科技", text(R.id.uinfo_text_company));

        info.findViewById(R.id.uinfo_layout_age).performClick();
        DatePickerDialog picker = (DatePickerDialog) ShadowDatePickerDialog.getLatestDialog();
        // 1 January forty years back gives age 40 on any day of the current year, since that
        // birthday has already passed.
        int year = Calendar.getInstance().get(Calendar.YEAR) - 40;
        picker.updateDate(year, 0, 1);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        StandInServer.await(() -> text(R.id.uinfo_text_age).equals("40"));

        info.findViewById(R.id.uinfo_layout_sex).performClick();
        // In the sex popup btn_num1 is the choice that shows "男".
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.btn_num1).performClick();
        StandInServer.await(() -> text(R.id.uinfo_text_sex).equals("男"));
    }

    @Test
    public void avatarFromTheAlbumIsUploadedAndBuildingFromTheMapShown() throws Exception {
        info.findViewById(R.id.uinfo_layout_avatar).performClick();
        // In the avatar popup btn_num2 starts the album pick.
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.btn_num2).performClick();
        ShadowActivity sa = shadowOf(info);
        // Two requests follow each other: the first is answered with the picked image's URI, the
        // second with a 250 by 250 bitmap under the "data" extra.
        sa.receiveResult(sa.getNextStartedActivityForResult().intent, Activity.RESULT_OK,
                new Intent().setData(Uri.parse("content://media/external/images/media/7")));
        sa.receiveResult(sa.getNextStartedActivityForResult().intent, Activity.RESULT_OK,
                new Intent().putExtra("data", Bitmap.createBitmap(250, 250, Bitmap.Config.ARGB_8888)));
        // The upload is done when the stored picture path starts with "uploads/".
        StandInServer.await(() -> LyhApplication.getInstance().getUserPicture().startsWith("uploads/"));

        info.findViewById(R.id.uinfo_layout_landlordId).performClick();
        // The map screen is started only after an asynchronous step, so the test waits for the
        // request before taking it.
        StandInServer.await(() -> sa.peekNextStartedActivityForResult() != null);
        Intent map = sa.getNextStartedActivityForResult().intent;
        assertEquals(SelectMapActivity.class.getName(), map.getComponent().getClassName());
        // TYPE travels as the string "2", not as an int.
        assertEquals("2", map.getStringExtra("TYPE"));
        SelectMapActivity picker = Robolectric.buildActivity(SelectMapActivity.class, map).setup().get();
        ListView list = picker.findViewById(R.id.list_buildings);
        StandInServer.await(() -> list.getAdapter().getCount() > 1);
        // Waiting for more than one row makes row 1 exist; its name is read first and then its map
        // area tapped.
        String name = ((TextView) list.getAdapter().getView(1, null, list).findViewById(R.id.item_text_name)).getText().toString();
        list.getAdapter().getView(1, null, list).findViewById(R.id.item_layout_map).performClick();
        StandInServer.await(picker::isFinishing);
        // Only the result code goes back, and the chosen building's name must then show on the
        // profile.
        sa.receiveResult(map, shadowOf(picker).getResultCode(), null);
        StandInServer.await(() -> text(R.id.uinfo_text_landlordId).equals(name));
    }
}
