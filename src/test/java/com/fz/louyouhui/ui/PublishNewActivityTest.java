/*
 * Drives PublishNewActivity as user 1501 in two modes, chosen by the isEdit value put into Session
 * before the screen is built: 0 publishes a new activity and 1 edits activity 7. Dates are set
 * through the popup wheel picker by pickDate, and on submit the screen refuses an end or deadline
 * that comes before the start. A new activity is read back from the server and the success
 * screen's two buttons are followed. An edit must finish with result 123 and leave the stored
 * start time and review flag as checked.
 */
package com.fz.louyouhui.ui;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.fz.louyouhui.R;
import com.fz.louyouhui.StandInServer;
import com.fz.louyouhui.elements.ActElement;
import com.fz.louyouhui.photos.beans.PhotoBean;
import com.fz.louyouhui.selectdate.WheelView;
import com.fz.louyouhui.ui4.MyHomePageActivity;
import com.fz.louyouhui.utils.Session;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Publishing an activity from my activities' header, and editing my own. */
@RunWith(RobolectricTestRunner.class)
public class PublishNewActivityTest {

    /**
     * Every test talks to the server, so each one first requires it to be running.
     */
    @Before
    public void serverRuns() {
        StandInServer.requireRunning();
    }

    /** Picks a date in the picker the field opens: June 1st, 09:00, so many years from now. */
    private static void pickDate(Activity screen, int field, int yearsAhead) {
        // With yearsAhead 2 the year wheel goes to index 102 and with -10 to index 90; index 100
        // is the current year. Month index 5, day index 0, hour 9 and minute 0 give the rest of
        // the fixed date.
        screen.findViewById(field).performClick();
        View picker = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        ((WheelView) picker.findViewById(R.id.date_wheel_year)).setCurrentItem(100 + yearsAhead);
        ((WheelView) picker.findViewById(R.id.date_wheel_month)).setCurrentItem(5);
        ((WheelView) picker.findViewById(R.id.date_wheel_day)).setCurrentItem(0);
        ((WheelView) picker.findViewById(R.id.date_wheel_hour)).setCurrentItem(9);
        ((WheelView) picker.findViewById(R.id.date_wheel_minute)).setCurrentItem(0);
        picker.findViewById(R.id.date_btn_ok).performClick();
    }

    /**
     * Signs in, grants the camera and storage permissions, and sets isEdit in Session before the
     * build, since the screen reads it when it is created.
     */
    private static PublishNewActivity open(int isEdit) {
        Activities.signIn("1501", "10");
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.CAMERA,
                android.Manifest.permission.WRITE_EXTERNAL_STORAGE, android.Manifest.permission.READ_EXTERNAL_STORAGE);
        Session.getSession().put("isEdit", isEdit);
        return Robolectric.buildActivity(PublishNewActivity.class).setup().get();
    }

    @Test
    public void publishesWithTypeTimesAndAPhotoThenShowsTheSuccessScreen() throws Exception {
        PublishNewActivity screen = open(0);
        // The type is chosen on ActTypeActivity, built from the started intent; tapping the second
        // of four types sets result code 10, which is then handed back to the publish screen by
        // hand.
        screen.findViewById(R.id.ll_act_kind).performClick();
        Intent pickType = shadowOf(screen).getNextStartedActivity();
        assertEquals(ActTypeActivity.class.getName(), pickType.getComponent().getClassName());
        ActTypeActivity types = Robolectric.buildActivity(ActTypeActivity.class, pickType).setup().get();
        GridView grid = (GridView) types.findViewById(R.id.grid_act_type);
        StandInServer.await(() -> grid.getAdapter().getCount() == 4);
        grid.performItemClick(null, 1, 0);
        assertEquals(10, shadowOf(types).getResultCode());
        shadowOf(screen).receiveResult(pickType, 10, null);

        ((EditText) screen.findViewById(R.id.pact_edit_title)).setText("楼下草坪野餐");
        ((EditText) screen.findViewById(R.id.pact_edit_addr)).setText("湘江中心大厦南草坪");
        ((EditText) screen.findViewById(R.id.pact_editor)).setText("自带零食，一起晒太阳");
        ((EditText) screen.findViewById(R.id.pact_edit_isfree)).setText("15");
        // A start two years ahead and an end one year ahead put the end first, so the submit is
        // refused. Moving the end to three years ahead and the deadline to two makes the order
        // valid, with the deadline equal to the start.
        pickDate(screen, R.id.pact_text_start, 2);
        pickDate(screen, R.id.pact_text_end, 1);
        screen.findViewById(R.id.pact_btn).performClick();
        assertEquals("结束时间不能小于开始时间", ShadowToast.getTextOfLatestToast());
        pickDate(screen, R.id.pact_text_end, 3);
        pickDate(screen, R.id.pact_text_deadline, 2);

        // Two photos chosen, and one of them deleted from its preview: one is sent.
        ArrayList<PhotoBean> picked = new ArrayList<>();
        for (String name : new String[] {"picnic.png", "lawn.png"}) {
            File photo = new File(screen.getCacheDir(), name);
            try (FileOutputStream out = new FileOutputStream(photo)) {
                Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            picked.add(new PhotoBean("1", 0, name, photo.getPath(), true));
        }
        // The grid's add cell sits at position 0. After two photos it shows three cells, and
        // tapping position 1 opens a preview dialog whose delete button removes that photo.
        GridView photos = (GridView) screen.findViewById(R.id.noScrollgridview2);
        photos.performItemClick(null, 0, 0);
        Intent pickPhotos = shadowOf(screen).getNextStartedActivity();
        assertEquals(9, pickPhotos.getIntExtra("MAXSIZE", 0));
        shadowOf(screen).receiveResult(pickPhotos, Activity.RESULT_OK, new Intent().putExtra("images", picked));
        StandInServer.await(() -> photos.getAdapter().getCount() == 3);
        photos.performItemClick(null, 1, 0);
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_delete).performClick();

        screen.findViewById(R.id.pact_btn).performClick();
        // The success screen's intent is taken through StandInServer.next once publishing
        // completes.
        Intent success = StandInServer.next(screen);
        assertEquals(ActPSuccessActivity.class.getName(), success.getComponent().getClassName());
        // The published activity is left in Session under ActEl; its id is used to read the stored
        // row back.
        ActElement published = (ActElement) Session.getSession().get("ActEl");
        JSONObject row = Activities.post(Activities.APP, "act", "getactivityinfo", "activityid", published.getActId()).getJSONObject("data");
        assertEquals("楼下草坪野餐", row.getString("activity_title"));
        // The type name belongs to the second type tapped, the money is the fee typed, and one
        // entry in imaglist shows that the deleted photo was not sent.
        assertEquals("交友联谊", row.getString("type_name"));
        assertEquals("15", row.getString("activity_money"));
        assertEquals("1", row.getString("activity_status"));
        assertEquals(1, row.getJSONArray("imaglist").length());

        ActPSuccessActivity done = Robolectric.buildActivity(ActPSuccessActivity.class, success).setup().get();
        done.findViewById(R.id.btn_see_success).performClick();
        assertEquals(ActDetailActivity.class.getName(), shadowOf(done).getNextStartedActivity().getComponent().getClassName());
        done.findViewById(R.id.btn_back_home).performClick();
        Intent home = shadowOf(done).getNextStartedActivity();
        assertEquals(MyHomePageActivity.class.getName(), home.getComponent().getClassName());
        // The home button opens MyHomePageActivity with an index extra of 1.
        assertEquals(1, home.getIntExtra("index", 0));
    }

    @Test
    public void editingKeepsTheStartTimeAndTheReview() throws Exception {
        // Activity 7 of user 1501 is chosen before the screen opens in edit mode, so the screen
        // loads its fields.
        Activities.pick("7", "1501");
        PublishNewActivity screen = open(1);
        EditText address = (EditText) screen.findViewById(R.id.pact_edit_addr);
        // The address is filled from the loaded activity, so the edit waits until it shows text;
        // otherwise the loaded value could overwrite the new one.
        StandInServer.await(() -> address.getText().length() > 0);
        address.setText("湘江中心大厦二楼书吧");
        // Ten years back puts the end before the kept start. One year back passes the end check
        // but leaves the loaded deadline failing its own check, and only once the deadline also
        // moves does the save go through.
        pickDate(screen, R.id.pact_text_end, -10);
        screen.findViewById(R.id.pact_btn).performClick();
        assertEquals("结束时间不能小于开始时间", ShadowToast.getTextOfLatestToast());
        pickDate(screen, R.id.pact_text_end, -1);
        screen.findViewById(R.id.pact_btn).performClick();
        assertEquals("截止时间不能小于开始时间", ShadowToast.getTextOfLatestToast());
        pickDate(screen, R.id.pact_text_deadline, -1);
        screen.findViewById(R.id.pact_btn).performClick();
        StandInServer.await(() -> screen.isFinishing());
        // Edit mode finishes with result 123 instead of opening the success screen; the stored
        // start is the original one and is_audit is 1.
        assertEquals(123, shadowOf(screen).getResultCode());
        JSONObject row = Activities.post(Activities.APP, "act", "getactivityinfo", "activityid", "7").getJSONObject("data");
        assertEquals("湘江中心大厦二楼书吧", row.getString("activity_address"));
        assertEquals("2025-04-01 14:00:00", row.getString("activity_stardate"));
        assertEquals("1", row.getString("is_audit"));

        // My activities show the start time kept, among the ended ones.
        MyActActivity mine = Robolectric.buildActivity(MyActActivity.class).setup().get();
        // The first page of MyActActivity's pager holds the ended list. It must hold just this
        // activity, with its publish time shown as month-day and hour:minute.
        ListView ended = (ListView) ((ViewGroup) mine.findViewById(R.id.vPager)).getChildAt(0).findViewById(R.id.list_over);
        StandInServer.await(() -> ended.getAdapter().getCount() == 1);
        assertEquals("发布时间：04-01 14:00",
                ((TextView) ended.getAdapter().getView(0, null, ended).findViewById(R.id.item_cact_ptime)).getText().toString());
    }
}
