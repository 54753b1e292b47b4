package com.fz.louyouhui.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;

import com.fz.louyouhui.R;
import com.fz.louyouhui.StandInServer;
import com.fz.louyouhui.client.LyhApplication;
import com.fz.louyouhui.utils.Session;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** Changing the nickname and the company as the profile screens open them: Session in, Session and result code out. */
@RunWith(RobolectricTestRunner.class)
public class AlterNickActivityTest {

    @Before
    public void signIn() {
        StandInServer.requireRunning();
        LyhApplication.getInstance().setCurrentUserID("2201");
        // The save request sends this user id and session, so both must be set before a screen is
        // built.
        LyhApplication.getInstance().setCurrentSession("seed-session-2201");
    }

    @Test
    public void newNickGoesBackToTheCaller() {
        Session.getSession().put("NickName", "资料楼友");
        // The edit field is filled in from the NickName entry in Session.
        AlterNickActivity a = Robolectric.buildActivity(AlterNickActivity.class, new Intent().putExtra("ENTER_PAGE", 1)).setup().get();
        EditText edit = (EditText) a.findViewById(R.id.alter_edit_text);
        assertEquals("资料楼友", edit.getText().toString());

        // Two spaces count as empty, so the value is trimmed before it is checked.
        edit.setText("  ");
        a.findViewById(R.id.alter_btn_save).performClick();
        assertEquals("昵称不能为空", ShadowToast.getTextOfLatestToast());
        assertTrue(!a.isFinishing());

        edit.setText("新昵称");
        a.findViewById(R.id.alter_btn_save).performClick();
        StandInServer.await(a::isFinishing);
        assertEquals(123, shadowOf(a).getResultCode());
        // The caller reads the new nickname from User_Nick_Name, a different key from the NickName
        // the screen was opened with.
        assertEquals("新昵称", Session.getSession().get("User_Nick_Name"));
    }

    @Test
    public void newCompanyGoesBackToTheCaller() {
        Session.getSession().put("Company", "湘江科技有限公司");
        // The key is cleared first, so the assertion after the empty save shows that nothing was
        // written.
        Session.getSession().put("User_Company_Name", null);
        AlterCompanyActivity a = Robolectric.buildActivity(AlterCompanyActivity.class, new Intent().putExtra("ENTER_PAGE", 1)).setup().get();
        EditText edit = (EditText) a.findViewById(R.id.alter_edit_text);
        assertEquals("湘江科技有限公司", edit.getText().toString());
        // An empty company is not saved: Session stays unset and the test awaits no request.
        edit.setText("");
        a.findViewById(R.id.alter_btn_save).performClick();
        assertNull(Session.getSession().get("User_Company_Name"));

        edit.setText("楼友汇科技");
        a.findViewById(R.id.alter_btn_save).performClick();
        StandInServer.await(a::isFinishing);
        assertEquals(234, shadowOf(a).getResultCode());
        assertEquals("楼友汇科技", Session.getSession().get("User_Company_Name"));
    }
}
