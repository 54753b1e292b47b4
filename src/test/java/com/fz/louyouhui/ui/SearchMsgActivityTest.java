/*
 * Checks the search over the building's posts: results of more than one type, opening a result,
 * and paging by scrolling. setUp signs in user 1 at building 10 through Feeds, and search() types
 * a word and presses the top-right panel. To page, the test reads the list's private scroll
 * listener by reflection and calls it as a scroll to the last row would. Each step waits on the
 * adapter count.
 */
package com.fz.louyouhui.ui;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.TextView;

import com.fz.louyouhui.R;
import com.fz.louyouhui.StandInServer;
import com.fz.louyouhui.elements.MsgElement;
import com.fz.louyouhui.ui4.Feeds;
import com.fz.louyouhui.utils.Session;

import java.lang.reflect.Field;
import java.util.Set;
import java.util.TreeSet;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class SearchMsgActivityTest {

    private SearchMsgActivity screen;
    private ListView list;

    @Before
    public void openTheSearch() {
        StandInServer.requireRunning();
        Feeds.signIn("1", "10", "湘江中心大厦");
        screen = Robolectric.buildActivity(SearchMsgActivity.class).setup().get();
        list = screen.findViewById(R.id.list_search_msg);
    }

    private void search(String text) {
        ((TextView) screen.findViewById(R.id.search_edit)).setText(text);
        screen.findViewById(R.id.top_otherright_panel).performClick();
    }

    @Test
    public void findsTheBuildingsPostsOfEveryTypeAndOpensOne() {
        search("借");
        StandInServer.await(() -> list.getAdapter().getCount() == 2);
        Set<String> types = new TreeSet<>();
        // A TreeSet sorts the two type ids, so the string check does not depend on the order of
        // the results.
        for (int i = 0; i < 2; i++) types.add(((MsgElement) list.getAdapter().getItem(i)).getMsgTypeId());
        assertEquals("[1, 3]", types.toString());

        MsgElement first = (MsgElement) list.getAdapter().getItem(0);
        assertEquals("谁有充电宝借用一下", first.getMsgTitle());
        shadowOf(list).performItemClick(0);
        // Opening a post starts the detail screen and hands data to it through the Session:
        // From_Type 12 and the post id in SMsg_ID.
        assertEquals(MsgDetailActivity.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
        assertEquals(12, Session.getSession().get("From_Type"));
        assertEquals("3", Session.getSession().get("SMsg_ID"));
    }

    @Test
    public void scrollingToTheEndAddsTheNextPageUntilThereIsNoMore() throws Exception {
        search("转让");
        // Ten rows make up the first page for this word; the server holds one more match.
        StandInServer.await(() -> list.getAdapter().getCount() == 10);
        // mOnScrollListener is a private framework field; reading it lets the test call the
        // listener that the screen installed directly.
        Field field = AbsListView.class.getDeclaredField("mOnScrollListener");
        field.setAccessible(true);
        AbsListView.OnScrollListener scroll = (AbsListView.OnScrollListener) field.get(list);
        // A word typed but not searched for does not change the list being paged.
        ((TextView) screen.findViewById(R.id.search_edit)).setText("借");
        // Selecting the last row and populating the items puts the end of the list in view before
        // the idle state is sent.
        list.setSelection(9);
        shadowOf(list).populateItems();
        scroll.onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
        StandInServer.await(() -> list.getAdapter().getCount() == 11);
        // The eleventh row, at index 10, is post 4, the one match beyond the first page.
        assertEquals("4", ((MsgElement) list.getAdapter().getItem(10)).getMsgId());

        list.setSelection(10);
        shadowOf(list).populateItems();
        scroll.onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
        // A further scroll finds no more rows: the toast appears and the count stays at 11.
        StandInServer.await(() -> "暂无更多数据".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(11, list.getAdapter().getCount());
    }
}
