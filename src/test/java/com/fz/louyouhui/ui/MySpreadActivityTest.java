/*
 * Signs in as user 1803 and opens MySpreadActivity with a bare intent. It then checks the three
 * referred users, the count label and each user's purchase count, and that the commission button
 * starts SpreadListActivity.
 */
package com.fz.louyouhui.ui;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.fz.louyouhui.R;
import com.fz.louyouhui.StandInServer;
import com.fz.louyouhui.client.LyhApplication;
import com.fz.louyouhui.elements.MyDUserDatas;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MySpreadActivityTest {

    @Test
    public void showsTheReferredUsersWithTheirPurchasesAndLeadsToTheCommissions() {
        StandInServer.requireRunning();
        LyhApplication app = LyhApplication.getInstance();
        app.setCurrentUserID("1803");
        app.setCurrentSession("seed-session-1803");
        // As the mine tab starts it: no extras.
        MySpreadActivity screen = Robolectric.buildActivity(MySpreadActivity.class,
                new Intent(app, MySpreadActivity.class)).setup().get();
        ListView users = screen.findViewById(R.id.my_spread_list);
        // The count label is read only after the list holds three rows, so the assertion runs
        // against loaded data.
        StandInServer.await(() -> users.getAdapter().getCount() == 3);
        assertEquals("已推广 3 位楼友", ((TextView) screen.findViewById(R.id.my_spread_count)).getText().toString());
        MyDUserDatas first = (MyDUserDatas) users.getAdapter().getItem(0);
        assertEquals("新楼友小周", first.getUser_nickname());
        assertEquals("8", first.getBuy_times());
        // Purchase counts come back as strings; the third user has bought nothing, so "0" is
        // expected rather than an empty value.
        assertEquals("0", ((MyDUserDatas) users.getAdapter().getItem(2)).getBuy_times());

        screen.findViewById(R.id.my_spread_commission).performClick();
        assertEquals(SpreadListActivity.class.getName(),
                shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
    }
}
