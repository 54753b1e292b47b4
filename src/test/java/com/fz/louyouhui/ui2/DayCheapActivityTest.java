/*
 * Checks the daily discount screen after signing in the way ShopActivityTest does. The discounted
 * shops load newest first with their discount shown. Tapping a row opens that shop's detail page
 * and puts its id in Session.
 */
package com.fz.louyouhui.ui2;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.widget.ListView;
import android.widget.TextView;

import com.fz.louyouhui.R;
import com.fz.louyouhui.StandInServer;
import com.fz.louyouhui.elements.elements2.SpecialShopElement;
import com.fz.louyouhui.ui4.ShopActivityTest;
import com.fz.louyouhui.utils.Session;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class DayCheapActivityTest {

    @Test
    public void theBuildingsDiscountedShopsNewestFirstOpenTheirShop() {
        new ShopActivityTest().signIn();
        DayCheapActivity screen = Robolectric.buildActivity(DayCheapActivity.class).setup().get();
        ListView list = screen.findViewById(R.id.lv_shop);
        StandInServer.await(() -> list.getCount() > 0);
        StringBuilder names = new StringBuilder();
        // Appends each row's supplier name followed by a space, so the expected string ends with a
        // space too.
        for (int i = 0; i < list.getCount(); i++) names.append(((SpecialShopElement) list.getAdapter().getItem(i)).getSupplier_name()).append(' ');
        assertEquals("湘江奶茶店 湘江面包店 湘江花店 湘江便利店 湘味小厨 ", names.toString());
        assertEquals("7.5折", ((TextView) list.getAdapter().getView(0, null, list).findViewById(R.id.item2_shop_discount)).getText().toString());

        list.performItemClick(null, 1, 1);
        assertEquals(ShopDetailActivity2.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
        // Row 1, the second shop, puts id 9 under ShopId.
        assertEquals("9", Session.getSession().get("ShopId"));
    }
}
