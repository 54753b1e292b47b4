/*
 * Drives the sign-in calendar screen for a logged-in user against StandInServer. It reads the
 * starting points total and checks that today's cell is unmarked. It then taps the sign-in button
 * and waits until today is marked and the total has grown by the five points the rule text states.
 * A second tap the same day must only raise a toast, and the ranking link must carry the new total
 * and a "1" flag as extras.
 */
package com.fz.louyouhui.calendar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import com.fz.louyouhui.R;
import com.fz.louyouhui.StandInServer;
import com.fz.louyouhui.client.LyhApplication;
import com.fz.louyouhui.ui.PointsRankingActivity;

import java.util.Calendar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ADCircleCalendarActivityTest {

    /**
     * The cast throws ClassCastException if the id belongs to a view that is not a TextView, so
     * only label ids are passed here.
     */
    private static String text(ADCircleCalendarActivity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    @Test
    public void signingInMarksTodayAndAddsTheDaysPointsOnceADay() {
        StandInServer.requireRunning();
        LyhApplication app = (LyhApplication) RuntimeEnvironment.getApplication();
        // The user id and session are set before the activity is built, because setup runs the
        // screen's first requests and they read these values.
        app.setCurrentUserID("2");
        app.setCurrentSession("seed-session-2");
        ADCircleCalendarActivity screen = Robolectric.buildActivity(ADCircleCalendarActivity.class,
                new Intent(app, ADCircleCalendarActivity.class)).setup().get();
        // The points label stays empty until the server reply arrives, so parsing it before this
        // wait would throw NumberFormatException on "".
        StandInServer.await(() -> !text(screen, R.id.tv_integrals).isEmpty());
        assertEquals("每天签到得5积分", text(screen, R.id.tv_rules1));
        int points = Integer.parseInt(text(screen, R.id.tv_integrals));
        MonthView month = ((ADCircleCalendarView) screen.findViewById(R.id.circleMonthView)).getCircleMonthView();
        // Today comes from the device clock, so the check relies on the month view showing the
        // current month.
        int today = Calendar.getInstance().get(Calendar.DAY_OF_MONTH);
        assertFalse(month.isMarked(today));

        screen.findViewById(R.id.bt_qiandao).performClick();
        // Both conditions are needed: with a start of 20 points, the wait ends only once today is
        // marked and the label reads "25".
        StandInServer.await(() -> month.isMarked(today) && text(screen, R.id.tv_integrals).equals(String.valueOf(points + 5)));
        assertEquals("连续签到1天了~", text(screen, R.id.tv_days));

        // A second sign-in the same day is refused and adds nothing.
        screen.findViewById(R.id.bt_qiandao).performClick();
        StandInServer.await(() -> "今天已经签到过了".equals(ShadowToast.getTextOfLatestToast()));
        screen.findViewById(R.id.tv_ranking).performClick();
        Intent ranking = shadowOf(screen).getNextStartedActivity();
        assertEquals(PointsRankingActivity.class.getName(), ranking.getComponent().getClassName());
        // The score extra still equals points + 5 after the second tap, which shows the refused
        // sign-in added nothing.
        assertEquals(String.valueOf(points + 5), ranking.getStringExtra("score"));
        assertEquals("1", ranking.getStringExtra("ismore"));
    }
}
