/*
 * Rates the shop of order 2014 from tab 4 of user 2001's order list. The rating screen rejects a
 * review that is too short and a missing score before submitting. Once accepted, the order leaves
 * tab 4 and shows as completed in tab 0.
 */
package com.fz.louyouhui.ui2;

import static com.fz.louyouhui.ui2.MyOrderActivityTest.next;
import static com.fz.louyouhui.ui2.MyOrderActivityTest.row;
import static com.fz.louyouhui.ui2.MyOrderActivityTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import android.widget.EditText;
import android.widget.RatingBar;

import com.fz.louyouhui.R;
import com.fz.louyouhui.StandInServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class EvaluteShopActivityTest {

    @Test
    public void ratingTheShopOfAnOrderToRateCompletesIt() {
        MyOrderActivity orders = MyOrderActivityTest.open("2001", 4);
        row(orders, 4, "2014").findViewById(R.id.item_text_isevalute).performClick();
        EvaluteShopActivity screen = next(orders, EvaluteShopActivity.class, 183);
        assertEquals("湘江打印店优惠买单", text(screen.getWindow().getDecorView(), R.id.text2_shop_name));

        EditText content = (EditText) screen.findViewById(R.id.edit2_content);
        content.setText("很好吃");
        screen.findViewById(R.id.btn2_submit).performClick();
        // The first text is under eight characters, so submission stops at the length check before
        // the rating is looked at.
        assertEquals("至少输入8个字", ShadowToast.getTextOfLatestToast());
        content.setText("打印清楚，价格公道，老板也很热情。");
        screen.findViewById(R.id.btn2_submit).performClick();
        // The longer text passes, but a zero rating is refused and the screen stays open.
        assertEquals("请为商家评分", ShadowToast.getTextOfLatestToast());
        assertFalse(screen.isFinishing());

        ((RatingBar) screen.findViewById(R.id.ratingbar2_num)).setRating(4);
        screen.findViewById(R.id.btn2_submit).performClick();
        StandInServer.await(screen::isFinishing);
        assertEquals("评价成功", ShadowToast.getTextOfLatestToast());
        // Code 183 goes back to the order list. The wait below covers its reload before row 2014
        // is looked up in tab 0.
        MyOrderActivityTest.giveBack(orders, screen, 183);
        StandInServer.await(() -> row(orders, 0, "2014") != null && "已完成".equals(text(row(orders, 0, "2014"), R.id.item_text_status)));
        assertNull(row(orders, 4, "2014"));
    }
}
