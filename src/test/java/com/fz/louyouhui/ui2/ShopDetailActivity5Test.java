/*
 * Checks the category shop page: goods are grouped by type in an expandable list, dragging up
 * shrinks the header above it, and the collect button toggles the shop's collected state on the
 * server. The test signs user 1902 in, puts shop 1 in Session and waits for the grouped adapter
 * before reading groups and children. The drag runs only after the sticky layout is measured and
 * laid out by hand, since nothing else gives it a size here.
 */
package com.fz.louyouhui.ui2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.TextView;

import com.fz.louyouhui.R;
import com.fz.louyouhui.StandInServer;
import com.fz.louyouhui.elements.elements2.GoodsList;
import com.fz.louyouhui.ui2.view.StickyLayout;
import com.fz.louyouhui.utils.Session;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ShopDetailActivity5Test {

    /**
     * Returns the resource id the collect icon's drawable was created from, which tells the filled
     * and empty icons apart.
     */
    static int icon(ShopDetailActivity5 screen) {
        return shadowOf(((ImageView) screen.findViewById(R.id.top_right_img)).getDrawable()).getCreatedFromResId();
    }

    @Test
    public void theGoodsStandByCategoryUnderAFoldingHeaderAndTheShopIsCollected() {
        StandInServer.requireRunning();
        MyCouponActivityTest.signIn("1902");
        Session.getSession().put("ShopId", "1");
        ShopDetailActivity5 screen = Robolectric.buildActivity(ShopDetailActivity5.class).setup().get();
        ExpandableListView goods = screen.findViewById(R.id.expandablelist_goods);
        StandInServer.await(() -> goods.getExpandableListAdapter() != null);
        assertEquals("湘味小厨", ((TextView) screen.findViewById(R.id.store_title)).getText().toString());
        assertEquals(2, goods.getExpandableListAdapter().getGroupCount());
        assertEquals("盒饭", ((GoodsList) goods.getExpandableListAdapter().getGroup(0)).getType_name());
        assertEquals(2, goods.getExpandableListAdapter().getChildrenCount(0));
        // Groups are expanded without any tap, so group 1 is open as soon as the adapter is set.
        assertTrue(goods.isGroupExpanded(1));
        View child = goods.getExpandableListAdapter().getChildView(0, 1, false, null, goods);
        assertEquals("剁椒鱼头饭", ((TextView) child.findViewById(R.id.content)).getText().toString());

        // Dragging up folds the header away.
        StickyLayout sticky = screen.findViewById(R.id.id_stickynavlayout_topview);
        // Gives the layout a 320 by 1200 size so that the header has a real height to measure the
        // drag against.
        sticky.measure(View.MeasureSpec.makeMeasureSpec(320, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1200, View.MeasureSpec.EXACTLY));
        sticky.layout(0, 0, 320, 1200);
        int header = sticky.getChildAt(0).getHeight();
        long t = SystemClock.uptimeMillis();
        sticky.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 900, 0));
        // Moves from y 900 up to 700 in steps of 40 (860, 820, 780, 740, 700), a 200 pixel upward
        // drag; the header's layout height must end at least 0 and below its laid-out height.
        for (int y = 860; y >= 700; y -= 40) sticky.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, 100, y, 0));
        sticky.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_UP, 100, 700, 0));
        assertTrue(sticky.getChildAt(0).getLayoutParams().height >= 0 && sticky.getChildAt(0).getLayoutParams().height < header);

        // The seed has the shop collected, so the status reply is in before the first tap.
        StandInServer.await(() -> icon(screen) == R.mipmap.icon_shoucang_on);
        // Each tap flips the icon only after the server replies, so the test waits for the empty
        // icon and then, on the second tap, for the filled one again, which leaves the shop
        // collected as the seed had it.
        screen.findViewById(R.id.top_right_panel).performClick();
        StandInServer.await(() -> icon(screen) == R.mipmap.icon_shoucang);
        screen.findViewById(R.id.top_right_panel).performClick();
        StandInServer.await(() -> icon(screen) == R.mipmap.icon_shoucang_on);
    }
}
