/*
 * Tests quick discounted pay opened from shop 1's detail page, where a 9.5 discount applies. A
 * guest signs in by SMS code and is refused for an empty wallet. A seeded member then pays, and
 * result code 201 travels from the pay screen back through the quick pay screen. The order helper
 * keeps the started pay intent in the static payIntent, so the last step can hand the result back
 * under that same intent.
 */
package com.fz.louyouhui.ui2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import com.fz.louyouhui.R;
import com.fz.louyouhui.StandInServer;
import com.fz.louyouhui.client.LyhApplication;
import com.fz.louyouhui.ui.ActPayActivityTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class CheapPayActivityTest {

    /**
     * Static, so the test can pass the last pay intent to receiveResult after order returns; each
     * call to order overwrites it.
     */
    private static Intent payIntent;

    /** Opens 优惠买单 from shop 1's page, types the amount and pays: the pay screen opens on the discounted order. */
    private static PayWayActivity order(CheapPayActivity screen, String amount, String shown) {
        ((EditText) screen.findViewById(R.id.edit2_fee)).setText(amount);
        // The discounted amount shows before paying: 20 at 9.5 gives 19.00, and 100 gives 95.00.
        assertEquals(shown, ShopDetailActivity2Test.text(screen, R.id.text2_real_pay));
        screen.findViewById(R.id.btn2_pay).performClick();
        // The intent the pay click started; the pay screen is built from it below.
        payIntent = StandInServer.next(screen);
        PayWayActivity pay = Robolectric.buildActivity(PayWayActivity.class, payIntent).setup().get();
        assertEquals(shown, ShopDetailActivity2Test.text(pay, R.id.pay_text_money));
        ActPayActivityTest.pay(pay, R.id.pay_radio_credit);
        return pay;
    }

    private static CheapPayActivity open(ShopDetailActivity2 shop) {
        shop.findViewById(R.id.text2_cheap_pay).performClick();
        // Built from the intent the shop page started, so the quick pay screen gets the extras the
        // shop passed.
        return Robolectric.buildActivity(CheapPayActivity.class, shadowOf(shop).getNextStartedActivity()).setup().get();
    }

    @Test
    public void aGuestSignsInBySmsAndAMemberPaysTheDiscountedPrice() {
        StandInServer.requireRunning();
        LyhApplication app = LyhApplication.getInstance();
        // Cleared so the quick pay screen starts with no signed-in user.
        app.setCurrentUserID("");
        app.setCurrentSession("");
        ShopDetailActivity2 shop = ShopDetailActivity2Test.open("1");
        CheapPayActivity screen = open(shop);
        assertEquals("9.5折优惠", ShopDetailActivity2Test.text(screen, R.id.text2_discount));
        ((EditText) screen.findViewById(R.id.edit2_phone)).setText("13800000199");
        screen.findViewById(R.id.btn2_send_code).performClick();
        // Waits until the server has recorded a code for this number, then types it in as a person
        // would.
        StandInServer.await(() -> StandInServer.smsCode("13800000199") != null);
        ((EditText) screen.findViewById(R.id.edit2_vcode)).setText(StandInServer.smsCode("13800000199"));
        screen.findViewById(R.id.btn2_quick_login).performClick();
        // The pay button only becomes visible once the quick login has completed.
        StandInServer.await(() -> screen.findViewById(R.id.btn2_pay).getVisibility() == View.VISIBLE);
        assertEquals("13800000199", app.getCurrentMobile());

        // The new member's wallet is empty.
        PayWayActivity pay = order(screen, "20", "￥19.00");
        StandInServer.await(() -> "余额不足".equals(ShadowToast.getTextOfLatestToast()));
        // After the refusal the pay screen stays open.
        assertFalse(pay.isFinishing());

        // Switches to seeded member 101, whose payment of 95.00 goes through below.
        app.setCurrentUserID("101");
        app.setCurrentSession("seed-session-101");
        CheapPayActivity member = open(shop);
        pay = order(member, "100", "￥95.00");
        StandInServer.await(pay::isFinishing);
        assertEquals(201, shadowOf(pay).getResultCode());
        // Hands the pay result back to the quick pay screen, which passes 201 on as its own
        // result.
        shadowOf(member).receiveResult(payIntent, 201, null);
        assertEquals(201, shadowOf(member).getResultCode());
    }
}
