/*
 * Reaches PointsRankingActivity from ADCircleCalendarActivity as user 1, the way a user does, so
 * the score it shows can be checked against the total the calendar loaded. The points history is
 * an XListView whose adapter wraps the rows with a header. Counts are therefore read from the
 * wrapped adapter, while row views come from the header-aware adapter, shifted by one position.
 */
package com.fz.louyouhui.ui;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.HeaderViewListAdapter;
import android.widget.TextView;

import com.fz.louyouhui.R;
import com.fz.louyouhui.StandInServer;
import com.fz.louyouhui.calendar.ADCircleCalendarActivity;
import com.fz.louyouhui.client.LyhApplication;
import com.fz.louyouhui.xlistv.XListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class PointsRankingActivityTest {

    @Test
    public void thePointsPageShowsTheScoreAndTheHistoryNewestFirstAPageAtATime() {
        StandInServer.requireRunning();
        LyhApplication app = (LyhApplication) RuntimeEnvironment.getApplication();
        app.setCurrentUserID("1");
        app.setCurrentSession("seed-session-1");
        ADCircleCalendarActivity calendar = Robolectric.buildActivity(ADCircleCalendarActivity.class,
                new Intent(app, ADCircleCalendarActivity.class)).setup().get();
        TextView total = calendar.findViewById(R.id.tv_integrals);
        // The total is filled after setup; the ranking link is clicked only once the total shows,
        // so the value compared below is the loaded one.
        StandInServer.await(() -> total.getText().length() > 0);
        calendar.findViewById(R.id.tv_ranking).performClick();

        PointsRankingActivity screen = Robolectric.buildActivity(PointsRankingActivity.class,
                shadowOf(calendar).getNextStartedActivity()).setup().get();
        // The score on the ranking screen must equal the calendar's loaded total text exactly.
        assertEquals(total.getText().toString(), ((TextView) screen.findViewById(R.id.tv_score)).getText().toString());
        assertEquals("未签到", ((TextView) screen.findViewById(R.id.mine2_text_more)).getText().toString());
        XListView list = screen.findViewById(R.id.lv_points_list);
        HeaderViewListAdapter rows = (HeaderViewListAdapter) list.getAdapter();
        StandInServer.await(() -> rows.getWrappedAdapter().getCount() == 10);
        // Position 0 of the header-wrapped adapter is the header, so position 1 is the first data
        // row.
        TextView first = rows.getView(1, null, list).findViewById(R.id.tv_project);
        assertEquals("每日签到", first.getText().toString());

        // Pulled up at its end, the list adds the next page.
        screen.onLoadMore();
        StandInServer.await(() -> rows.getWrappedAdapter().getCount() == 12);
        assertEquals("注册奖励", ((TextView) rows.getView(12, null, list).findViewById(R.id.tv_project)).getText().toString());
    }
}
