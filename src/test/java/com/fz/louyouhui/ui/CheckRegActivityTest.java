/*
 * Drives the sign-up review screen against the running StandInServer as seed user 1: the list
 * loads the sign-ups, a row's button accepts one, and a row tap opens the detail screen, whose
 * refuse button settles another. Each test waits for the adapter to fill, then lays the list out
 * by hand so child rows exist to click and read. Results are checked both in a freshly loaded list
 * and straight from the server through statusOf, so they do not rest on one screen's cached rows.
 */
package com.fz.louyouhui.ui;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.fz.louyouhui.R;
import com.fz.louyouhui.StandInServer;
import com.fz.louyouhui.client.LyhApplication;
import com.fz.louyouhui.elements.LyAudit;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/** The organiser (seed user 1) reviews the sign-ups to the activities that user created. */
@RunWith(RobolectricTestRunner.class)
public class CheckRegActivityTest {

    /**
     * The session id must belong to user 1 on the server, because the review list and the status
     * changes are scoped to the signed-in organiser.
     */
    @Before
    public void signedIn() {
        StandInServer.requireRunning();
        LyhApplication.getInstance().setCurrentUserID("1");
        LyhApplication.getInstance().setCurrentSession("seed-session-1");
    }

    /**
     * Returns the list once its adapter holds at least one row, measured 320 pixels wide and laid
     * out 2000 tall so getChildAt can reach the rows; a ListView creates its child views only
     * during layout.
     */
    private static ListView loaded(CheckRegActivity screen) {
        ListView list = (ListView) screen.findViewById(R.id.list_check);
        StandInServer.await(() -> list.getAdapter().getCount() > 0);
        list.measure(View.MeasureSpec.makeMeasureSpec(320, View.MeasureSpec.EXACTLY), 0);
        list.layout(0, 0, 320, 2000);
        return list;
    }

    /**
     * Reads the adapter's model object rather than the row view, so a status can be checked before
     * the list is laid out again.
     */
    private static LyAudit row(ListView list, int position) {
        return (LyAudit) list.getAdapter().getItem(position);
    }

    @Test
    public void acceptsAWaitingSignUp() {
        CheckRegActivity screen = Robolectric.buildActivity(CheckRegActivity.class).setup().get();
        ListView list = loaded(screen);
        assertEquals("the four sign-ups to activities 1 and 3", 4, list.getCount());
        assertEquals("6", row(list, 0).getReg_id());
        TextView accept = (TextView) list.getChildAt(0).findViewById(R.id.audit_act_submit);
        assertEquals("接受", accept.getText().toString());

        accept.performClick();
        // The accept request and the reload both run in the background, so the wait holds until
        // the adapter again has four rows and row 0 carries status "2". The next assertion ties
        // that status to the label 已通过.
        StandInServer.await(() -> list.getAdapter().getCount() == 4 && "2".equals(row(list, 0).getReg_status()));
        // Lays the list out again so row 0's child view is rebuilt from the updated adapter before
        // its label is read.
        list.layout(0, 0, 320, 2000);
        assertEquals("已通过", ((TextView) list.getChildAt(0).findViewById(R.id.audit_act_submit)).getText().toString());
    }

    @Test
    public void detailRefusesAWaitingSignUpAndOffersNothingOnASettledOne() {
        CheckRegActivity screen = Robolectric.buildActivity(CheckRegActivity.class).setup().get();
        ListView list = loaded(screen);
        // Scans for sign-up 2 because its position depends on the order the server returns.
        int waiting = 0;
        while (!row(list, waiting).getReg_id().equals("2")) waiting++;
        // The tap must start the detail screen for a result. Its intent is then used to build that
        // screen here, since Robolectric only records the start.
        list.performItemClick(list.getChildAt(waiting), waiting, waiting);
        Intent detail = shadowOf(screen).getNextStartedActivityForResult().intent;
        assertEquals(RegDetailActivity.class.getName(), detail.getComponent().getClassName());

        ActivityController<RegDetailActivity> c = Robolectric.buildActivity(RegDetailActivity.class, detail).setup();
        RegDetailActivity reg = c.get();
        TextView name = (TextView) reg.findViewById(R.id.audit_act_num);
        StandInServer.await(() -> name.getText().length() > 0);
        assertEquals("李新", name.getText().toString());
        assertEquals("新来的", ((TextView) reg.findViewById(R.id.audit_act_nice_name)).getText().toString());
        assertEquals(View.VISIBLE, reg.findViewById(R.id.ll_info).getVisibility());
        reg.findViewById(R.id.refuce).performClick();
        // The refusal is confirmed on the server, where it must read "3", rather than on the
        // detail screen.
        StandInServer.await(() -> "3".equals(statusOnServer("2")));

        // Refused now: the list shows it settled, and its detail offers no buttons.
        ListView again = loaded(Robolectric.buildActivity(CheckRegActivity.class).setup().get());
        // A final copy is needed because the lambda below cannot capture the counter that the loop
        // changed.
        final int at = waiting;
        StandInServer.await(() -> "3".equals(row(again, at).getReg_status()));
        // A second detail screen is built from the same intent, now for a settled sign-up. Waiting
        // for the phone field makes sure the reply is bound before the visibility of the button
        // area is checked.
        RegDetailActivity settled = Robolectric.buildActivity(RegDetailActivity.class, detail).setup().get();
        TextView phone = (TextView) settled.findViewById(R.id.audit_act_name);
        StandInServer.await(() -> phone.getText().length() > 0);
        assertEquals(View.GONE, settled.findViewById(R.id.ll_info).getVisibility());
    }

    /** The sign-up's status as the server holds it. */
    private static String statusOnServer(String regId) {
        try {
            // Asks the server for one registration's audit info through the same post helper. Any
            // network or JSON failure is rethrown as an AssertionError, so it fails the test
            // instead of yielding a status.
            return Activities.post(Activities.APP, "act", "activityauditinfo", "regid", regId).getJSONObject("data").getString("reg_status");
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }
}
