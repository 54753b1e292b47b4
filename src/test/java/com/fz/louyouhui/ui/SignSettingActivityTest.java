/*
 * Runs SignSettingActivity under Robolectric the way its caller starts it: the Session gets
 * "isEdit" and "actEl" first, then the screen is launched. addField goes through the add sheet and
 * opens the builder screen from the intent the sheet started. It fills the builder's text boxes
 * and hands the builder's result back to the settings screen. fields lays the list out so its rows
 * exist, and swipeDelete removes a row with a drag and a tap. The first test checks a new
 * activity's result (code 102, full form JSON); the second checks an edited one's result (code
 * 103, deleted field ids only).
 */
package com.fz.louyouhui.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.fz.louyouhui.R;
import com.fz.louyouhui.elements.ActElement;
import com.fz.louyouhui.elements.CentersSetting;
import com.fz.louyouhui.utils.Session;
import com.fz.louyouhui.utils.Utils;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Sign-up settings, started as PublishNewActivity starts them, with the four custom field builders. */
@RunWith(RobolectricTestRunner.class)
public class SignSettingActivityTest {

    /**
     * The Session entries must be in place before setup() runs the lifecycle, so they are put
     * first; isEdit 0 with a null actEl is the new-activity path, and 1 with an ActElement is the
     * edit path.
     */
    private static SignSettingActivity open(int isEdit, ActElement actEl) {
        Session.getSession().put("isEdit", isEdit);
        Session.getSession().put("actEl", actEl);
        return Robolectric.buildActivity(SignSettingActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), SignSettingActivity.class)).setup().get();
    }

    /** Picks a kind in the add sheet, fills its builder screen and hands the builder's result back. */
    private static void addField(SignSettingActivity screen, int kind, String... texts) {
        screen.findViewById(R.id.btn_add_select).performClick();
        PopupWindow sheet = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        sheet.getContentView().findViewById(kind).performClick();
        // This consumes the started intent, which serves twice: it builds the builder screen and
        // is the request key for receiveResult at the end.
        Intent started = shadowOf(screen).getNextStartedActivityForResult().intent;
        Class<? extends Activity> kindScreen;
        try {
            // The builder class is taken from the intent's component, so one helper covers every
            // kind the sheet can start; an unknown class fails the test as an AssertionError.
            kindScreen = Class.forName(started.getComponent().getClassName()).asSubclass(Activity.class);
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
        Activity builder = Robolectric.buildActivity(kindScreen, started).setup().get();
        // One text fills a single-text builder. Otherwise the texts are name, option 1 and option
        // 2, and each further text gets a new option row. For example, "爱好", "羽毛球", "跑步", "读书"
        // adds one row for "读书".
        if (texts.length == 1) {
            ((EditText) builder.findViewById(R.id.et_single_text)).setText(texts[0]);
        } else {
            ((EditText) builder.findViewById(R.id.et_name_single_select)).setText(texts[0]);
            ((EditText) builder.findViewById(R.id.et_option1_single_select)).setText(texts[1]);
            ((EditText) builder.findViewById(R.id.et_option2_single_select)).setText(texts[2]);
            for (int i = 3; i < texts.length; i++) {
                // Each click appends a row, so the container's last child is the one just added.
                builder.findViewById(R.id.btn_add).performClick();
                android.widget.LinearLayout options = (android.widget.LinearLayout) builder.findViewById(R.id.ll_container_single_select);
                ((EditText) options.getChildAt(options.getChildCount() - 1).findViewById(R.id.et_option_single_select)).setText(texts[i]);
            }
        }
        // The top-right panel submits the builder; the isFinishing check fails the test if the
        // builder refused the input instead of closing.
        builder.findViewById(R.id.top_otherright_panel).performClick();
        assertTrue(builder.isFinishing());
        // Passes the builder's result code and intent to the settings screen's onActivityResult,
        // keyed by the intent it started.
        shadowOf(screen).receiveResult(started, shadowOf(builder).getResultCode(), shadowOf(builder).getResultIntent());
    }

    private static ListView fields(SignSettingActivity screen) {
        ListView list = (ListView) screen.findViewById(R.id.list_customform);
        // Without a measure and layout the ListView creates no child views and getChildAt returns
        // null; 320 wide by 1000 high fits every row, and a height spec of 0 is the UNSPECIFIED
        // mode.
        list.measure(View.MeasureSpec.makeMeasureSpec(320, View.MeasureSpec.EXACTLY), 0);
        list.layout(0, 0, 320, 1000);
        return list;
    }

    /** A finger that swipes a row to the left, then taps its 删除 button. */
    public static void swipeDelete(ListView list, int position) {
        // The child index matches the adapter position here because the list has just been laid
        // out from its top.
        View row = list.getChildAt(position);
        float y = row.getTop() + row.getHeight() / 2f;
        long t = SystemClock.uptimeMillis();
        // Down at x 300, then moves at 280, 250, 220, 190, 160, 130 and 100 (seven steps of 30),
        // then up at 100: a 200-pixel drag to the left at the row's vertical centre.
        list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 300, y, 0));
        for (int x = 280; x >= 100; x -= 30) {
            list.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, x, y, 0));
        }
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_UP, 100, y, 0));
        // A positive scrollX means the row's content has slid left far enough to uncover its
        // button.
        assertTrue("the row slid open", row.getScrollX() > 0);
        ViewGroupFinder.text((android.view.ViewGroup) row, "删除").performClick();
    }

    @Test
    public void newActivityGetsLimitAuditAndTheCustomFieldsLeftAfterASwipeDelete() {
        SignSettingActivity screen = open(0, null);
        ((EditText) screen.findViewById(R.id.edit_sign_num)).setText("30");
        // After this tap the open icon is the one visible, and the result at the end still reports
        // isAudit "1".
        screen.findViewById(R.id.iv_close_sign_setting).performClick();
        assertEquals(View.VISIBLE, screen.findViewById(R.id.iv_open_sign_setting).getVisibility());

        // Buttons btn_num1 to btn_num4 yield form types "1" to "4", as the checks on the result
        // show after the second field is deleted.
        addField(screen, R.id.btn_num1, "公司");
        addField(screen, R.id.btn_num2, "自我介绍");
        addField(screen, R.id.btn_num3, "午餐", "米饭", "面条");
        addField(screen, R.id.btn_num4, "爱好", "羽毛球", "跑步", "读书");
        ListView list = fields(screen);
        assertEquals(4, list.getCount());
        assertEquals("单选框", ((TextView) list.getChildAt(2).findViewById(R.id.tv_name_customform)).getText().toString());

        // Deleting child 1 removes the second field added, so the survivors are types 1, 3 and 4
        // in that order.
        swipeDelete(list, 1);
        assertEquals(3, list.getAdapter().getCount());

        screen.findViewById(R.id.top_otherright_panel).performClick();
        assertEquals(102, shadowOf(screen).getResultCode());
        Intent data = shadowOf(screen).getResultIntent();
        assertEquals("30", data.getStringExtra("signNum"));
        assertEquals("1", data.getStringExtra("isAudit"));
        // The whole remaining form comes back as JSON under customFormjson and is parsed into
        // CentersSetting entries.
        List<CentersSetting> forms = Utils.getActionFromJson(data.getStringExtra("customFormjson"));
        assertEquals(3, forms.size());
        assertEquals("公司", forms.get(0).getForm_field_name());
        assertEquals("1", forms.get(0).getForm_type());
        assertEquals("3", forms.get(1).getForm_type());
        assertEquals("米饭", forms.get(1).getForm_option().get(0).getOption_field_name());
        assertEquals("4", forms.get(2).getForm_type());
        // Three options: the two the builder starts with plus the one added row.
        assertEquals(3, forms.get(2).getForm_option().size());
    }

    @Test
    public void editedActivityKeepsItsAuditAndReportsTheDeletedField() {
        // An existing activity with limit 20, audit on and two single-text fields whose ids are 7
        // and 8.
        ActElement act = new ActElement();
        act.setLimitnum("20");
        act.setIs_audit("1");
        act.setCustomForms("[{\"form_id\":\"7\",\"form_field_name\":\"公司\",\"form_type\":\"1\"},"
                + "{\"form_id\":\"8\",\"form_field_name\":\"职位\",\"form_type\":\"1\"}]");
        SignSettingActivity screen = open(1, act);
        // An audit value of "1" shows the open icon with no tap.
        assertEquals(View.VISIBLE, screen.findViewById(R.id.iv_open_sign_setting).getVisibility());
        // Row 0 is the field with id 7.
        swipeDelete(fields(screen), 0);

        screen.findViewById(R.id.top_otherright_panel).performClick();
        assertEquals(103, shadowOf(screen).getResultCode());
        Intent data = shadowOf(screen).getResultIntent();
        assertEquals("audit stays on when the switch is left alone", "1", data.getStringExtra("isAudit"));
        assertEquals("20", data.getStringExtra("Limitnum"));
        // Only the deleted field's id is reported, not the kept field 8 and not the other values.
        assertEquals("[{\"form_id\":\"7\"}]", data.getStringExtra("subCustomFormJson"));
    }
}
