/*
 * Opens the topic list the way the home page does, by first putting the topic type id and name
 * into the shared Session, where the screen expects them. After signing in, the test waits for the
 * two sports activities, checks their order and taps the first. That tap must start
 * ActDetailActivity and leave the chosen ActElement in the Session under "ActEl".
 */
package com.fz.louyouhui.ui;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.widget.ListView;

import com.fz.louyouhui.R;
import com.fz.louyouhui.StandInServer;
import com.fz.louyouhui.elements.ActElement;
import com.fz.louyouhui.utils.Session;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** A home-page topic's activities (type 1, sports), opened as the home page opens it. */
@RunWith(RobolectricTestRunner.class)
public class CustomTopicActivityTest {

    @Before
    public void serverRuns() {
        StandInServer.requireRunning();
    }

    @Test
    public void listsTheTopicsActivitiesAndOpensOne() {
        Activities.signIn("1504", "10");
        Session.getSession().put("HTopic_Type_Id", "1");
        Session.getSession().put("HTopic_Type_Name", "运动健身");
        CustomTopicActivity screen = Robolectric.buildActivity(CustomTopicActivity.class).setup().get();
        ListView list = (ListView) screen.findViewById(R.id.list_custom_act);
        StandInServer.await(() -> list.getAdapter().getCount() == 2);
        assertEquals("楼顶瑜伽晨练", ((ActElement) list.getAdapter().getItem(0)).getActTitle());
        assertEquals("周末羽毛球友谊赛", ((ActElement) list.getAdapter().getItem(1)).getActTitle());
        // A null view is passed because the click is expected to pick its item by position alone.
        list.performItemClick(null, 0, 0);
        assertEquals(ActDetailActivity.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
        assertEquals("5", ((ActElement) Session.getSession().get("ActEl")).getActId());
    }
}
