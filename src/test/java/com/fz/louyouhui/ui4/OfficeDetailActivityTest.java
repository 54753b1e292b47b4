/*
 * Checks OfficeDetailActivity for company 101: once its name has loaded, the address and the tags
 * grid are checked. Calling goes through a confirm popup, then a CALL_PHONE permission request;
 * the test grants the permission, calls onRequestPermissionsResult itself with a granted result,
 * and checks that an ACTION_CALL intent with the company's number is started.
 */
package com.fz.louyouhui.ui4;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.widget.GridView;
import android.widget.TextView;

import com.fz.louyouhui.R;
import com.fz.louyouhui.StandInServer;
import com.fz.louyouhui.ui4.elements.OfficeDetailItem;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class OfficeDetailActivityTest {

    @Test
    public void showsTheCompanyAndCallsItOnceCallingIsAllowed() {
        StandInServer.requireRunning();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), OfficeDetailActivity.class)
                .putExtra("company_id", "101").putExtra("company_name", "湘江科技有限公司");
        OfficeDetailActivity screen = Robolectric.buildActivity(OfficeDetailActivity.class, intent).setup().get();
        TextView name = (TextView) screen.findViewById(R.id.cur_office_name);
        // The details load asynchronously; the name being non-empty marks the end of loading.
        StandInServer.await(() -> name.getText().length() > 0);
        assertEquals("湘江中心大厦8楼", ((TextView) screen.findViewById(R.id.cur_office_addr)).getText().toString());
        GridView tags = (GridView) screen.findViewById(R.id.cur_office_grid);
        // The company has two tags; the second one's type_name must be "招聘中".
        assertEquals(2, tags.getAdapter().getCount());
        assertEquals("招聘中", ((OfficeDetailItem) tags.getAdapter().getItem(1)).getType_name());

        // Calling asks first for the right to call; once it is granted the call goes out.
        screen.findViewById(R.id.coffice_layout_right).performClick();
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
                .findViewById(R.id.dialog_btn_ok).performClick();
        // The confirm must request the permission under REQUEST_CODE_ASK_CALL_PHONE, the same code
        // the result is delivered with below.
        assertEquals(OfficeDetailActivity.REQUEST_CODE_ASK_CALL_PHONE, shadowOf(screen).getLastRequestedPermission().requestCode);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CALL_PHONE);
        // Granting the permission in the shadow and then passing a granted result to the callback
        // leads the screen to place the call.
        screen.onRequestPermissionsResult(OfficeDetailActivity.REQUEST_CODE_ASK_CALL_PHONE,
                new String[] {Manifest.permission.CALL_PHONE}, new int[] {PackageManager.PERMISSION_GRANTED});
        Intent call = shadowOf(screen).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL, call.getAction());
        // The dial URI must be tel: followed by the company's number.
        assertEquals("tel:0731-88880101", call.getDataString());
    }
}
