/*
 * Opens AddCompanyActivity the way the office fragment does, from FragmentItem2Test.open for user
 * 3, and checks the results through the server's replies read with Feeds.post. A name that already
 * exists is refused and leaves the user's company as it was. A new name is added and becomes the
 * user's company, after which adding it again is refused.
 */
package com.fz.louyouhui.ui4;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.widget.EditText;

import com.fz.louyouhui.R;
import com.fz.louyouhui.StandInServer;
import com.fz.louyouhui.ui4.fragment.FragmentItem2Test;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class AddCompanyActivityTest {

    @Test
    public void addsTheCompanyAndMakesItTheUsers() throws Exception {
        StandInServer.requireRunning();
        FragmentActivity host = FragmentItem2Test.open("3");
        host.findViewById(R.id.office_add_company).performClick();
        Intent intent = shadowOf(host).getNextStartedActivity();
        // The screen is built from the intent that the fragment's click started, so it gets
        // whatever extras the fragment put there.
        AddCompanyActivity screen = Robolectric.buildActivity(AddCompanyActivity.class, intent).setup().get();
        // A company that exists already is refused, and the user's company stays as it was.
        String before = Feeds.post("User", "act", "getPersonDetail", "other_user_id", "3", "user_session", "seed-session-3")
                .getJSONObject("data").getString("user_company");
        ((EditText) screen.findViewById(R.id.company_edit_name)).setText("湘江科技有限公司");
        ((EditText) screen.findViewById(R.id.company_edit_desc)).setText("做软件的公司");
        ((EditText) screen.findViewById(R.id.company_edit_phone)).setText("13912345678");
        // top_right_panel saves the form, and the refusal for an existing name arrives as a toast.
        screen.findViewById(R.id.top_right_panel).performClick();
        StandInServer.await(() -> ShadowToast.showedToast("该公司已存在"));
        assertEquals(before, Feeds.post("User", "act", "getPersonDetail", "other_user_id", "3", "user_session", "seed-session-3")
                .getJSONObject("data").getString("user_company"));

        // System.nanoTime makes the name new on every run, so this branch never hits the duplicate
        // check, even against data left by earlier runs.
        String name = "新公司" + System.nanoTime();
        ((EditText) screen.findViewById(R.id.company_edit_name)).setText(name);
        // Six characters are enough for the description.
        ((EditText) screen.findViewById(R.id.company_edit_desc)).setText("做软件的公司");
        ((EditText) screen.findViewById(R.id.company_edit_phone)).setText("13912345678");
        screen.findViewById(R.id.top_right_panel).performClick();
        // Both toasts are required: one for adding the company and one for changing the user's
        // company to it.
        StandInServer.await(() -> ShadowToast.showedToast("添加成功") && ShadowToast.showedToast("修改成功"));

        // Posting addCompany with the same name directly proves that the company now exists on the
        // server.
        JSONObject again = Feeds.post("Company", "act", "addCompany", "company_name", name);
        assertEquals("该公司已存在", again.getString("msg"));
        JSONObject me = Feeds.post("User", "act", "getPersonDetail", "other_user_id", "3", "user_session", "seed-session-3");
        assertEquals(name, me.getJSONObject("data").getString("user_company"));
    }
}
