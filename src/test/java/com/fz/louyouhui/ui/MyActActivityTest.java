/*
 * Tests MyActActivity, whose ViewPager holds a page per tab, each with an ongoing list and an
 * ended list. The list helper finds a list by page index and id, and the row helper renders a row
 * view from the adapter so its buttons can be clicked. Test data is set up through
 * Activities.signIn and direct Activities.post calls before the screen is built. The joined test
 * runs its steps in order: payment, ticket, cancellation and then the collected tab.
 */
package com.fz.louyouhui.ui;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.fz.louyouhui.R;
import com.fz.louyouhui.StandInServer;
import com.fz.louyouhui.elements.ActElement;
import com.fz.louyouhui.utils.Session;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** My activities, opened from the profile page: published, joined and collected, ongoing and ended. */
@RunWith(RobolectricTestRunner.class)
public class MyActActivityTest {

    @Before
    public void serverRuns() {
        StandInServer.requireRunning();
    }

    private static ListView list(MyActActivity screen, int page, int id) {
        return (ListView) ((ViewGroup) screen.findViewById(R.id.vPager)).getChildAt(page).findViewById(id);
    }

    private static View row(ListView list, int position) {
        // Passing null as convertView makes the adapter build a new row, so the test does not
        // depend on the list having been laid out.
        return list.getAdapter().getView(position, null, list);
    }

    @Test
    public void publishedOnesSplitIntoOngoingAndEndedAndOpenForEditing() {
        Activities.signIn("1501", "10");
        MyActActivity screen = Robolectric.buildActivity(MyActActivity.class).setup().get();
        ListView ongoing = list(screen, 0, R.id.list_start), ended = list(screen, 0, R.id.list_over);
        // 5 and 6, and what the publishing test adds.
        StandInServer.await(() -> ongoing.getAdapter().getCount() >= 2);
        assertEquals(1, ended.getAdapter().getCount());
        assertEquals("春季读书会", ((ActElement) ended.getAdapter().getItem(0)).getActTitle());
        row(ongoing, 0).findViewById(R.id.item_cact_btn).performClick();
        assertEquals(PublishNewActivity.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
        // Editing is signalled through the Session key isEdit set to 1, not through the intent.
        assertEquals(1, Session.getSession().get("isEdit"));
    }

    @Test
    public void joinedOnesArePaidTicketedAndCancelled() throws Exception {
        Activities.signIn("1504", "10");
        // Each pair is an activity id and the registration act used for it, so user 1504 is joined
        // to activities 5 and 6 before the screen loads.
        for (String[] act : new String[][] {{"5", "activityreg"}, {"6", "activity_extra_reg"}}) {
            Activities.post(Activities.APP + "?act=" + act[1], "userid", "1504", "usersession", "seed-session-1504",
                    "activityid", act[0], "username", "李评", "phone", "13700001504", "customform", "[]");
        }
        MyActActivity screen = Robolectric.buildActivity(MyActActivity.class).setup().get();
        screen.findViewById(R.id.layout_act_join).performClick();
        ListView joined = list(screen, 1, R.id.list_jstart);
        StandInServer.await(() -> joined.getAdapter().getCount() == 2);
        assertEquals("周末烘焙课", ((ActElement) joined.getAdapter().getItem(0)).getActTitle());

        TextView pay = (TextView) row(joined, 0).findViewById(R.id.item_cact_ispay);
        assertEquals("去支付", pay.getText().toString());
        pay.performClick();
        Intent paying = shadowOf(screen).getNextStartedActivity();
        assertEquals(ActPayActivity.class.getName(), paying.getComponent().getClassName());
        // The price reaches ActPayActivity through the Session key origin as a two-decimal string.
        assertEquals("20.00", Session.getSession().get("origin"));

        // Clicking the second joined row itself, rather than one of its buttons, opens
        // QRVertifyActivity.
        joined.performItemClick(null, 1, 0);
        assertEquals(QRVertifyActivity.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());

        // The cancel button asks for confirmation in a popup; once it is confirmed the server
        // drops the registration and the list shrinks to one.
        row(joined, 1).findViewById(R.id.item_cact_isapply).performClick();
        PopupWindow ask = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        ask.getContentView().findViewById(R.id.dialog_btn_ok).performClick();
        StandInServer.await(() -> joined.getAdapter().getCount() == 1);
        // The registration state of activity 5 is then read from the server directly through
        // checkisreg, outside the screen.
        assertEquals(1, Activities.post(Activities.APP, "act", "checkisreg", "activity_id", "5", "user_id", "1504").getInt("flag"));

        Activities.post(Activities.APP, "act", "collectionactivity", "activityid", "7", "userid", "1504", "usersession", "seed-session-1504");
        screen.findViewById(R.id.layout_act_collect).performClick();
        // The collected page is taken as the pager's last child, so the main looper is drained
        // first to let pending work from the tab click run.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        ViewGroup pager = (ViewGroup) screen.findViewById(R.id.vPager);
        ListView collectedEnded = (ListView) pager.getChildAt(pager.getChildCount() - 1).findViewById(R.id.list_jover);
        // The adapter class is checked to be sure the page found is the collected one and not
        // another tab's list with the same id.
        assertEquals(com.fz.louyouhui.ui.adapters.CollectActAdapter.class, collectedEnded.getAdapter().getClass());
        StandInServer.await(() -> collectedEnded.getAdapter().getCount() == 1);
        assertEquals("春季读书会", ((ActElement) collectedEnded.getAdapter().getItem(0)).getActTitle());
    }
}
