/*
 * Drives ActActivity under Robolectric for a seeded user and checks the list it fills. open signs
 * the user into a building and builds the screen. sort picks an entry from the order pop-up, and
 * scrollToEnd brings the list to rest on its last row. The rows arrive from the server, so each
 * step is followed by StandInServer.await on the adapter count. The tests then check the order
 * label, who may publish, and paging.
 */
package com.fz.louyouhui.ui4;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.fz.louyouhui.R;
import com.fz.louyouhui.StandInServer;
import com.fz.louyouhui.client.LyhApplication;
import com.fz.louyouhui.elements.ActElement;
import com.fz.louyouhui.ui.PublishNewActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

/** The activities of the signed-in user's building, opened from the home page's grid. */
@RunWith(RobolectricTestRunner.class)
public class ActActivityTest {

    @Before
    public void serverRuns() {
        StandInServer.requireRunning();
    }

    /**
     * The building value is passed to Feeds.signIn as both region and building name, and is also
     * set as the user's own building, so the current and own building start out equal.
     */
    private static ActActivity open(String user, String building) {
        Feeds.signIn(user, building, building);
        LyhApplication.getInstance().setUserBuilding(building);
        return Robolectric.buildActivity(ActActivity.class).setup().get();
    }

    /** Picks the sort from the order bar's pop-up, as a person does. */
    private static void sort(ActActivity screen, int choice) {
        screen.findViewById(R.id.layout_act_condition).performClick();
        // The click on the order bar should have shown a pop-up, and the latest pop-up the
        // application recorded is taken as the order menu.
        PopupWindow pop = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        ListView choices = (ListView) pop.getContentView().findViewById(R.id.pop_list);
        // choice is a row position in pop_list, so 5 picks the sixth entry.
        choices.performItemClick(null, choice, 0);
    }

    /** Scrolls the list to its end and lets it rest there. */
    private static void scrollToEnd(ListView list) {
        // setSelection reports no scroll state on its own. The looper is idled so layout settles,
        // and then the list's scroll listener, read from the private mOnScrollListener field, is
        // told the scroll went idle, as it would be after a real fling.
        list.setSelection(list.getAdapter().getCount() - 1);
        shadowOf(Looper.getMainLooper()).idle();
        AbsListView.OnScrollListener l = ReflectionHelpers.getField(list, "mOnScrollListener");
        l.onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
    }

    @Test
    public void browsesByOrderAndPublishesOnlyFromTheOwnBuilding() {
        ActActivity screen = open("1504", "10");
        ListView list = (ListView) screen.findViewById(R.id.act_lv);
        // The default order gives four rows for user 1504 in building 10. After the sixth order
        // entry is chosen, one row remains.
        StandInServer.await(() -> list.getAdapter().getCount() == 4);
        sort(screen, 5);
        assertEquals("往期回顾", ((TextView) screen.findViewById(R.id.text_act_condition)).getText().toString());
        StandInServer.await(() -> list.getAdapter().getCount() == 1);
        assertEquals("春季读书会", ((ActElement) list.getAdapter().getItem(0)).getActTitle());

        // With current and own building both 10, the click starts PublishNewActivity. After the
        // current building changes to 11, the same click shows the mismatch tip instead.
        screen.findViewById(R.id.top_otherright_panel).performClick();
        assertEquals(PublishNewActivity.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
        LyhApplication.getInstance().setCurrentBuiliding("11");
        screen.findViewById(R.id.top_otherright_panel).performClick();
        PopupWindow tip = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertEquals("当前楼宇与所在楼宇不符，无法发布活动",
                ((TextView) tip.getContentView().findViewById(R.id.dialog_content)).getText().toString());
    }

    @Test
    public void loadsTheNextPageAtTheEndOfTheList() {
        ActActivity screen = open("1502", "14");
        ListView list = (ListView) screen.findViewById(R.id.act_lv);
        // The first page holds ten rows. Reaching the end once brings the total to 11, and
        // reaching it again brings only the no-more-data toast.
        StandInServer.await(() -> list.getAdapter().getCount() == 10);
        scrollToEnd(list);
        StandInServer.await(() -> list.getAdapter().getCount() == 11);
        scrollToEnd(list);
        StandInServer.await(() -> "暂无更多数据".equals(org.robolectric.shadows.ShadowToast.getTextOfLatestToast()));
    }
}
