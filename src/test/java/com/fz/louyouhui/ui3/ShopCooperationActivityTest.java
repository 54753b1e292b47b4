/*
 * Robolectric tests of the shop cooperation list of building 13, where a landlord can take a shop
 * on for distribution or give it up, and narrow the list by sub-category. open builds the screen
 * and waits for its three shops. proxy lays the list out and returns the proxy button of a named
 * shop's row. toggle taps that button, reads the confirmation sheet's question and confirms. A
 * member who is not the landlord sees the button hidden.
 */
package com.fz.louyouhui.ui3;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.fz.louyouhui.R;
import com.fz.louyouhui.StandInServer;
import com.fz.louyouhui.elements.elements3.ShopCooperElement;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Shops open to distribution, as the committee centre opens them for building 13. */
@RunWith(RobolectricTestRunner.class)
public class ShopCooperationActivityTest {

    private static ShopCooperationActivity open() {
        ShopCooperationActivity screen = Robolectric.buildActivity(ShopCooperationActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), ShopCooperationActivity.class)).setup().get();
        // Building 13 offers three shops, and the tests use the rows of 湘味小厨 and 麓谷咖啡.
        StandInServer.await(() -> ((ListView) screen.findViewById(R.id.list3_shop)).getCount() == 3);
        return screen;
    }

    /** The proxy button of the shop's row, laid out. */
    private static Button proxy(ShopCooperationActivity screen, String shop) {
        ListView list = screen.findViewById(R.id.list3_shop);
        // With width exactly 320 and no height limit, the list is laid out 1000 px tall so that
        // all three rows are children.
        list.measure(View.MeasureSpec.makeMeasureSpec(320, View.MeasureSpec.EXACTLY), 0);
        list.layout(0, 0, 320, 1000);
        for (int i = 0; i < list.getCount(); i++) {
            // Adapter position i is matched with child i, which holds because all the rows fit on
            // screen; an unknown shop name returns null.
            if (shop.equals(((ShopCooperElement) list.getAdapter().getItem(i)).getSupplier_name())) return list.getChildAt(i).findViewById(R.id.btn3_proxy);
        }
        return null;
    }

    /** Taps the row's button and confirms in the sheet, whose question is returned. */
    private static String toggle(ShopCooperationActivity screen, String shop) {
        proxy(screen, shop).performClick();
        View sheet = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        // The sheet's btn_num1 shows the question, and btn_num2 confirms it.
        String question = ((TextView) sheet.findViewById(R.id.btn_num1)).getText().toString();
        sheet.findViewById(R.id.btn_num2).performClick();
        return question;
    }

    @Test
    public void landlordTakesAShopOnAndGivesItUpAndFiltersBySubCategory() {
        MyTeamActivityTest.signIn("1803", true);
        ShopCooperationActivity screen = open();
        // 湘味小厨 is already taken on, so its button offers to give it up, while 麓谷咖啡 is not taken
        // on.
        assertEquals("取消代理", proxy(screen, "湘味小厨").getText().toString());
        assertEquals("我要代理", proxy(screen, "麓谷咖啡").getText().toString());
        // The commission text sits in the same row as the button, so it is found through the
        // button's parent.
        assertEquals("佣金：8%", ((TextView) ((View) proxy(screen, "麓谷咖啡").getParent()).findViewById(R.id.item3_text_commission)).getText().toString());

        // Taking 麓谷咖啡 on asks the take-on question, and the button's label turns to 取消代理 once the
        // server confirms.
        assertEquals("确定要进行代理吗？", toggle(screen, "麓谷咖啡"));
        StandInServer.await(() -> "取消代理".contentEquals(proxy(screen, "麓谷咖啡").getText()));
        // Giving 麓谷咖啡 up asks the opposite question, and the label returns to 我要代理.
        assertEquals("确定要取消代理吗？", toggle(screen, "麓谷咖啡"));
        StandInServer.await(() -> "我要代理".contentEquals(proxy(screen, "麓谷咖啡").getText()));

        RecyclerView strip = screen.findViewById(R.id.recyclerview_horizontal);
        // The category strip fills asynchronously with three items.
        StandInServer.await(() -> strip.getAdapter().getItemCount() == 3);
        // The strip is laid out 480 wide so that its view holders exist; without layout,
        // findViewHolderForAdapterPosition returns null.
        strip.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), 0);
        strip.layout(0, 0, 480, 100);
        strip.findViewHolderForAdapterPosition(1).itemView.performClick();
        ListView subs = (ListView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        // Sub-category 1 is 咖啡饮品, and picking it narrows the list to 麓谷咖啡 alone.
        assertEquals("咖啡饮品", subs.getAdapter().getItem(1));
        subs.performItemClick(null, 1, 1);
        StandInServer.await(() -> ((ListView) screen.findViewById(R.id.list3_shop)).getCount() == 1);
        assertEquals("麓谷咖啡", ((ShopCooperElement) ((ListView) screen.findViewById(R.id.list3_shop)).getAdapter().getItem(0)).getSupplier_name());
    }

    @Test
    public void aMemberWhoIsNotTheLandlordGetsNoProxyButton() {
        MyTeamActivityTest.signIn("93", false);
        ShopCooperationActivity screen = open();
        // For a non-landlord the button is INVISIBLE, so the row keeps its layout but offers no
        // proxy action.
        assertEquals(View.INVISIBLE, proxy(screen, "湘味小厨").getVisibility());
    }
}
