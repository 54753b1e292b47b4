package com.fz.louyouhui.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.fz.louyouhui.R;
import com.fz.louyouhui.StandInServer;
import com.fz.louyouhui.client.LyhApplication;
import com.fz.louyouhui.elements.ActElement;
import com.fz.louyouhui.utils.Session;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The sign-ups of activity 2 (created by seed user 2, 30 yuan), opened as the activity's detail opens them. */
@RunWith(RobolectricTestRunner.class)
public class ActApplyActivityTest {

    @Before
    public void serverRuns() {
        StandInServer.requireRunning();
    }

    private static ActApplyActivity open(String userId) throws Exception {
        // The current user decides the export rights: user 2 is the create_user of activity 2, and
        // user 1 is not.
        LyhApplication.getInstance().setCurrentUserID(userId);
        ActElement act = new ActElement();
        act.parseJson(new JSONObject("{\"activity_id\":\"2\",\"create_user\":\"2\",\"activity_title\":\"楼友相亲茶话会\"}"));
        // The screen reads ComeType and ActEl from Session when it is created, so both must be put
        // there before buildActivity.
        Session.getSession().put("ComeType", 1);
        Session.getSession().put("ActEl", act);
        ActApplyActivity screen = Robolectric.buildActivity(ActApplyActivity.class).setup().get();
        TextView summary = (TextView) ((android.view.ViewGroup) screen.findViewById(R.id.vPager)).getChildAt(0).findViewById(R.id.tv_person);
        // The summary only gets text once the server reply has been applied, so returning earlier
        // would let the tests read empty views.
        StandInServer.await(() -> summary.getText().length() > 0);
        return screen;
    }

    private static android.view.View page(ActApplyActivity screen, int index) {
        // Pages are found by their child index in the pager: index 0 holds the checked tickets and
        // index 1 the unchecked ones.
        return ((android.view.ViewGroup) screen.findViewById(R.id.vPager)).getChildAt(index);
    }

    private static PopupWindow exportSheet(ActApplyActivity screen) {
        // The latest popup window of the application is taken as the export sheet, so no other
        // popup may open between the click and the lookup.
        screen.findViewById(R.id.btn_export_excel).performClick();
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
    }

    @Test
    public void showsTicketsByCheckAndExportsThemByMailAndAsASpreadsheet() throws Exception {
        ActApplyActivity screen = open("2");
        // Worked numbers: three sign-ups, two of them paid at 30 each for 60.0 in total, and one
        // ticket checked.
        TextView summary = (TextView) page(screen, 0).findViewById(R.id.tv_person);
        // User 102's sign-up is not paid, so it is not listed.
        assertEquals("3人报名，2人已付款，共60.0元，1人已验票", summary.getText().toString());
        ListView checked = (ListView) page(screen, 0).findViewById(R.id.list_msg);
        assertEquals(1, checked.getAdapter().getCount());
        screen.findViewById(R.id.layout_novertify_ticket).performClick();
        // Switching to the unchecked tab posts work to the main looper, and idling runs it before
        // the second page's list is read.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        ListView unchecked = (ListView) page(screen, 1).findViewById(R.id.list_msg);
        assertEquals(2, unchecked.getAdapter().getCount());
        // Each row keeps the amount as two-decimal text, unlike the summary's 60.0.
        assertEquals("30.00", ((com.fz.louyouhui.elements.ApplyHeadlist) unchecked.getAdapter().getItem(0)).getActivity_money());

        // The first sheet button opens a second popup that asks for a mail address, and its OK
        // button sends the list; the wait ends on the toast that names the address.
        exportSheet(screen).getContentView().findViewById(R.id.btn_num1).performClick();
        PopupWindow mail = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        ((EditText) mail.getContentView().findViewById(R.id.dialog_content)).setText("boss@office.example");
        mail.getContentView().findViewById(R.id.dialog_btn_ok).performClick();
        StandInServer.await(() -> "报名表已发送到 boss@office.example".equals(ShadowToast.getTextOfLatestToast()));

        // The second sheet button writes the list to text.xls in the app files directory. Once the
        // file is not empty, its UTF-8 text is searched for one tab-separated row: name, nickname,
        // phone, time, amount and check status.
        exportSheet(screen).getContentView().findViewById(R.id.btn_num2).performClick();
        File sheet = new File(screen.getFilesDir(), "text.xls");
        StandInServer.await(() -> sheet.length() > 0);
        String text = new String(Files.readAllBytes(sheet.toPath()), StandardCharsets.UTF_8);
        assertTrue(text, text.contains("张楼\t楼小友\t13800000001\t2026-02-05 09:00:00\t30.00\t未验票"));
    }

    @Test
    public void onlyTheCreatorMayExport() throws Exception {
        // User 1 did not create activity 2, so the export click opens a dialog with the refusal
        // text and no sheet.
        ActApplyActivity screen = open("1");
        screen.findViewById(R.id.btn_export_excel).performClick();
        Dialog tip = ShadowDialog.getLatestDialog();
        assertEquals("非活动创建者不能导出该列表", ((TextView) tip.findViewById(R.id.dialog_content)).getText().toString());
    }
}
