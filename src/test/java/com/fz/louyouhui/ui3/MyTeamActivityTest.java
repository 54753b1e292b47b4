/*
 * Robolectric tests of the committee team list of building 13, plus helpers that the other tests
 * in this package share. signIn sets the user, session, region 13 and landlord flag on
 * LyhApplication; openTeam builds the team screen and waits for at least two members. list and row
 * lay the list out so rows can be found by real name, and swipe drags a row left to see whether
 * its menu slides open. pickDuty chooses a duty from the form's pop-up. The tests cover a landlord
 * adding, editing and deleting a member through AddMemberActivity, and a member who is not the
 * landlord being refused each of these.
 */
package com.fz.louyouhui.ui3;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.fz.louyouhui.R;
import com.fz.louyouhui.StandInServer;
import com.fz.louyouhui.client.LyhApplication;
import com.fz.louyouhui.elements.elements3.MyTeamElement;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** The committee's team of 开福金融广场 (building 13), whose landlord is 1803, as the committee centre opens it. */
@RunWith(RobolectricTestRunner.class)
public class MyTeamActivityTest {

    /** Signs the user in as the mine tab leaves him: building 13, landlord or not (from getislandlord). */
    static void signIn(String userId, boolean landlord) {
        // Checks that StandInServer is running before the screens send any request.
        StandInServer.requireRunning();
        LyhApplication app = LyhApplication.getInstance();
        app.setCurrentUserID(userId);
        // The session string is built from the user id, for example seed-session-1803.
        app.setCurrentSession("seed-session-" + userId);
        app.setCurrentRegionid("13");
        // The landlord flag decides which controls the committee screens offer: add, edit, the
        // swipe menu and the proxy buttons.
        app.setIsLouZhu(landlord);
    }

    static MyTeamActivity openTeam() {
        MyTeamActivity screen = Robolectric.buildActivity(MyTeamActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), MyTeamActivity.class)).setup().get();
        // At least two rows means both the landlord and one other member have loaded, since the
        // tests use rows 0 and 1.
        StandInServer.await(() -> ((ListView) screen.findViewById(R.id.list_team)).getCount() >= 2);
        return screen;
    }

    /** The team's list, laid out. */
    static ListView list(MyTeamActivity screen) {
        ListView list = screen.findViewById(R.id.list_team);
        // The width is exactly 320 and the height unlimited, then the list is laid out 1000 px
        // tall so that every member row exists as a child.
        list.measure(View.MeasureSpec.makeMeasureSpec(320, View.MeasureSpec.EXACTLY), 0);
        list.layout(0, 0, 320, 1000);
        return list;
    }

    /** The row of the member with the real name, laid out, or null. */
    static ViewGroup row(MyTeamActivity screen, String name) {
        ListView list = list(screen);
        for (int i = 0; i < list.getCount(); i++) {
            // Adapter position i is matched with child i, which holds only while the list is at
            // its top and all rows fit in the 1000 px; otherwise the child may be another row or
            // null.
            if (name.equals(((MyTeamElement) list.getAdapter().getItem(i)).getUser_real_name())) return (ViewGroup) list.getChildAt(i);
        }
        return null;
    }

    /** A finger that swipes the row to the left; whether it slid open. */
    static boolean swipe(MyTeamActivity screen, ViewGroup row) {
        ListView list = screen.findViewById(R.id.list_team);
        // The touches go through the list at the row's vertical middle, so the list hands them to
        // that row.
        float y = row.getTop() + row.getHeight() / 2f;
        long t = SystemClock.uptimeMillis();
        list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 300, y, 0));
        // The finger goes down at x 300, moves left in steps of 30 from 280 to 40, which is nine
        // moves, and lifts at 40.
        for (int x = 280; x >= 40; x -= 30) {
            list.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, x, y, 0));
        }
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_UP, 40, y, 0));
        // A positive scrollX means the row's content has slid left to reveal its menu; a row
        // without a menu stays at 0.
        return row.getScrollX() > 0;
    }

    /** Picks the duty from the pop-up that the duty field opens. */
    static void pickDuty(AddMemberActivity form, String duty) {
        form.findViewById(R.id.member_text_duty).performClick();
        ListView jobs = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.list2_bank);
        // The pop-up's list fills asynchronously, and all six duties must be present before the
        // search.
        StandInServer.await(() -> jobs.getCount() == 6);
        for (int i = 0; i < jobs.getCount(); i++) {
            // A view is built for each position to read its text2_bank_name label, and the match
            // is clicked with that view.
            View item = jobs.getAdapter().getView(i, null, jobs);
            if (duty.contentEquals(((TextView) item.findViewById(R.id.text2_bank_name)).getText())) jobs.performItemClick(item, i, i);
        }
        // If no duty matched, the field keeps its old text and this assertion fails.
        assertEquals(duty, ((TextView) form.findViewById(R.id.member_text_duty)).getText().toString());
    }

    @Test
    public void landlordAddsAMemberOfHisBuildingAndSwipesHimAway() {
        signIn("1803", true);
        MyTeamActivity screen = openTeam();
        ViewGroup landlordRow = row(screen, "刘楼主");
        assertEquals("楼主", ((TextView) landlordRow.findViewById(R.id.item3_text_duty)).getText().toString());
        // The landlord's own row has no edit icon, while another member's row, row 1, has one.
        assertEquals(View.GONE, landlordRow.findViewById(R.id.item3_img_edit).getVisibility());
        assertEquals(View.VISIBLE, ((ViewGroup) list(screen).getChildAt(1)).findViewById(R.id.item3_img_edit).getVisibility());

        screen.findViewById(R.id.layout3_add_team).performClick();
        // The add button starts the form for a result; the intent is kept so it can be handed back
        // with the result.
        Intent started = shadowOf(screen).getNextStartedActivityForResult().intent;
        AddMemberActivity form = Robolectric.buildActivity(AddMemberActivity.class, started).setup().get();
        ((EditText) form.findViewById(R.id.member_edit_phone)).setText("13800000001");
        ((EditText) form.findViewById(R.id.member_edit_name)).setText("钱多多");
        pickDuty(form, "财务部长");
        form.findViewById(R.id.member_text_add).performClick();
        // The first phone number belongs to nobody in this building, so the form refuses it with a
        // toast and stays open.
        StandInServer.await(() -> "该楼友不在本楼".equals(ShadowToast.getTextOfLatestToast()));
        ((EditText) form.findViewById(R.id.member_edit_phone)).setText("13900002101");
        form.findViewById(R.id.member_text_add).performClick();
        StandInServer.await(form::isFinishing);
        // Adding a member finishes the form with result code 201.
        assertEquals(201, shadowOf(form).getResultCode());

        // Handing 201 back to the team screen makes it reload the list, after which the new row
        // appears.
        shadowOf(screen).receiveResult(started, 201, null);
        StandInServer.await(() -> row(screen, "钱多多") != null);
        ViewGroup added = row(screen, "钱多多");
        assertEquals("财务部长", ((TextView) added.findViewById(R.id.item3_text_duty)).getText().toString());
        assertTrue("the row slid open", swipe(screen, added));
        ((ViewGroup) added.getChildAt(1)).getChildAt(0).performClick();
        StandInServer.await(() -> row(screen, "钱多多") == null);
    }

    @Test
    public void landlordEditsAMembersNameAndDuty() {
        signIn("1803", true);
        MyTeamActivity screen = openTeam();
        ListView list = list(screen);
        // The element is read before the edit, so the form's pre-filled phone and duty can be
        // compared with it.
        MyTeamElement member = (MyTeamElement) list.getAdapter().getItem(1);
        ((ViewGroup) list.getChildAt(1)).findViewById(R.id.item3_img_edit).performClick();
        Intent started = shadowOf(screen).getNextStartedActivityForResult().intent;
        AddMemberActivity form = Robolectric.buildActivity(AddMemberActivity.class, started).setup().get();
        assertEquals(member.getUser_phone(), ((EditText) form.findViewById(R.id.member_edit_phone)).getText().toString());
        assertEquals(member.getMember_name(), ((TextView) form.findViewById(R.id.member_text_duty)).getText().toString());
        ((EditText) form.findViewById(R.id.member_edit_name)).setText("孙小宣");
        pickDuty(form, "策划部长");
        form.findViewById(R.id.member_text_add).performClick();
        StandInServer.await(form::isFinishing);
        // Editing finishes the form with result code 202, which differs from the 201 that adding
        // gives.
        assertEquals(202, shadowOf(form).getResultCode());

        shadowOf(screen).receiveResult(started, 202, null);
        StandInServer.await(() -> row(screen, "孙小宣") != null);
        assertEquals("策划部长", ((TextView) row(screen, "孙小宣").findViewById(R.id.item3_text_duty)).getText().toString());
    }

    @Test
    public void aMemberWhoIsNotTheLandlordCanNeitherAddNorEditNorSwipe() {
        signIn("93", false);
        MyTeamActivity screen = openTeam();
        assertEquals(View.GONE, screen.findViewById(R.id.layout3_add_team).getVisibility());
        ViewGroup member = (ViewGroup) list(screen).getChildAt(1);
        assertEquals(View.GONE, member.findViewById(R.id.item3_img_edit).getVisibility());
        // A member's swipe leaves the row in place, since non-landlords get no menu.
        assertTrue("no menu to slide open", !swipe(screen, member));
    }
}
