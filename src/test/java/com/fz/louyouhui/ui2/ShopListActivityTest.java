/*
 * Robolectric tests of the shop list screen as it is reached from the shop home's category grid,
 * from its own search box and from the all-categories screen, with the list's paging and category
 * strip exercised after each. Every test signs in first through ShopActivityTest, then uses open
 * to build the screen and wait for its first rows, and names to read the supplier names shown.
 * scrollToEnd stands in for a user reaching the bottom by laying the list out tall and firing its
 * scroll listener. strip lays out the horizontal category RecyclerView and taps one of its items.
 */
package com.fz.louyouhui.ui2;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.GridView;
import android.widget.ListView;

import com.fz.louyouhui.R;
import com.fz.louyouhui.StandInServer;
import com.fz.louyouhui.elements.elements2.SupplierElement;
import com.fz.louyouhui.ui4.ShopActivity;
import com.fz.louyouhui.ui4.ShopActivityTest;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ShopListActivityTest {

    @Before
    public void signIn() {
        // Reuses ShopActivityTest's sign-in, so these screens run with the same user and session
        // as the shop home tests.
        new ShopActivityTest().signIn();
    }

    static ShopListActivity open(Intent intent) {
        ShopListActivity screen = Robolectric.buildActivity(ShopListActivity.class, intent).setup().get();
        // The list fills after the screen is set up, so open returns only once it has at least one
        // row; callers then read rows without waiting again.
        StandInServer.await(() -> ((ListView) screen.findViewById(R.id.list2_shop)).getCount() > 0);
        return screen;
    }

    static List<String> names(ListView list) {
        List<String> names = new ArrayList<>();
        // Each adapter item is cast to SupplierElement, so an item of any other type fails the
        // test with a ClassCastException.
        for (int i = 0; i < list.getCount(); i++) names.add(((SupplierElement) list.getAdapter().getItem(i)).supplier_name);
        return names;
    }

    /** Scrolls the list to its last row and lets it rest there, then waits for the next page. */
    public static void scrollToEnd(ListView list, int rows) {
        // The width spec is exactly 320, and the height spec of 0 is UNSPECIFIED, so the list
        // measures itself without a height limit.
        list.measure(View.MeasureSpec.makeMeasureSpec(320, View.MeasureSpec.EXACTLY), 0);
        // The list is laid out 20000 px tall so that every loaded row fits on screen and the last
        // row counts as visible to the scroll listener.
        list.layout(0, 0, 320, 20000);
        // ListView has no public getter for its scroll listener, so the field is read by
        // reflection; this yields whatever listener the screen registered.
        AbsListView.OnScrollListener scroll = ReflectionHelpers.getField(list, "mOnScrollListener");
        // Reporting the idle state is what a fling coming to rest would do, and it is the signal
        // the screen's listener acts on when the last row is visible.
        scroll.onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
        // rows is the expected total after the next page is appended, for example 13 when a first
        // page of 10 is followed by a page of 3.
        StandInServer.await(() -> list.getCount() == rows);
    }

    /** Taps the category strip's item. */
    static void strip(ShopListActivity screen, int position) {
        RecyclerView strip = screen.findViewById(R.id.recyclerview_horizontal);
        // Measuring 2000 wide by 100 tall lets the strip lay out all of its items; without layout,
        // findViewHolderForAdapterPosition returns null and the click throws a
        // NullPointerException.
        strip.measure(View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(100, View.MeasureSpec.EXACTLY));
        strip.layout(0, 0, 2000, 100);
        strip.findViewHolderForAdapterPosition(position).itemView.performClick();
    }

    @Test
    public void aCategoryOfTheHomeListsItsShopsAndTheStripNarrowsToASubCategory() {
        // The intent comes from tapping 生活服务 on the shop home, so the screen starts the way the
        // home starts it.
        ShopListActivity screen = open(ShopActivityTest.tapType(ShopActivityTest.open(), "生活服务"));
        ListView list = screen.findViewById(R.id.list2_shop);
        // The expected nine shops are compared in order, so the first page must come back in this
        // order.
        assertEquals(List.of("洁净洗衣", "湘江便利店", "湘江水果店", "湘江花店", "湘江书店", "湘江文具店", "湘江药店", "湘江打印店", "湘江理发店"), names(list));

        // 美食 has sub-categories: the pop-up offers them, and one narrows the list.
        strip(screen, 1);
        // The sub-category pop-up is the latest PopupWindow the application showed, and its
        // content view is the ListView of sub-categories.
        ListView subs = (ListView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        assertEquals(2, subs.getCount());
        // Position 1 picks the second of the two sub-categories, which narrows the list to three
        // shops.
        subs.performItemClick(null, 1, 1);
        StandInServer.await(() -> names(list).equals(List.of("湘江面包店", "湘江茶饮店", "湘江奶茶店")));

        // 全部 drops the sub-category: its next page is the building's, not the sub-category's.
        strip(screen, 0);
        // The first page after 全部 is 10 rows starting with 湘味小厨; the second page brings the total
        // to 13.
        StandInServer.await(() -> list.getCount() == 10 && names(list).get(0).equals("湘味小厨"));
        scrollToEnd(list, 13);
    }

    @Test
    public void searchResultsPageOnAndACategoryAfterwardsPagesItsOwnShops() {
        // The intent has no category, so the screen starts without one before the search is run.
        ShopListActivity screen = open(new Intent(RuntimeEnvironment.getApplication(), ShopListActivity.class));
        ListView list = screen.findViewById(R.id.list2_shop);
        ((EditText) screen.findViewById(R.id.search_edit)).setText("店");
        screen.findViewById(R.id.shop_text_search).performClick();
        // The search for 店 returns a first page of 10 starting with 湘江便利店.
        StandInServer.await(() -> list.getCount() == 10 && names(list).get(0).equals("湘江便利店"));
        // The next search page adds a single row, so the total goes from 10 to 11, and that row is
        // 湘江奶茶店 at index 10.
        scrollToEnd(list, 11);
        assertEquals("湘江奶茶店", names(list).get(10));

        // 全部: all 13 shops of the building, page by page.
        strip(screen, 0);
        // After 全部 the list restarts at 10 rows, so paging starts over for the building instead of
        // continuing the search.
        StandInServer.await(() -> list.getCount() == 10 && names(list).get(0).equals("湘味小厨"));
        scrollToEnd(list, 13);
        // Rows 10 to 12 come from the second page of the building's 13 shops.
        assertEquals(List.of("湘江打印店", "湘江理发店", "湘江奶茶店"), names(list).subList(10, 13));
    }

    @Test
    public void allCategoriesLeadToTheShopsOfASubCategory() {
        ShopActivity home = ShopActivityTest.open();
        // Tapping 全部 on the home yields the intent that opens MoreClassifyActivity.
        MoreClassifyActivity all = Robolectric.buildActivity(MoreClassifyActivity.class, ShopActivityTest.tapType(home, "全部")).setup().get();
        ExpandableListView groups = all.findViewById(R.id.list2_classify);
        // Two groups are expected: 美食 and 生活服务.
        assertEquals(2, groups.getExpandableListAdapter().getGroupCount());
        // 美食's sub-categories, and its first one, 快餐简餐.
        GridView grid = groups.getExpandableListAdapter().getChildView(0, 0, true, null, groups).findViewById(R.id.channel_item_child_gridView);
        assertEquals(2, grid.getCount());
        // performItemClick is given a freshly made view for position 0, which is enough for the
        // grid's click listener to start the shop list.
        grid.performItemClick(grid.getAdapter().getView(0, null, grid), 0, 0);
        // getNextStartedActivity takes the intent the click started and opens the shop list with
        // it.
        ShopListActivity screen = open(shadowOf(all).getNextStartedActivity());
        assertEquals(List.of("湘味小厨"), names(screen.findViewById(R.id.list2_shop)));

        // The list reuses that row for 生活服务, whose first sub-category, 洗衣干洗, opens its own shop.
        grid = groups.getExpandableListAdapter().getChildView(1, 0, true, (View) grid.getParent(), groups).findViewById(R.id.channel_item_child_gridView);
        grid.performItemClick(grid.getAdapter().getView(0, null, grid), 0, 0);
        // getNextStartedActivity returns the next intent still pending, so this is the one the
        // second click started, not the first.
        assertEquals(List.of("洁净洗衣"), names(open(shadowOf(all).getNextStartedActivity()).findViewById(R.id.list2_shop)));
    }
}
