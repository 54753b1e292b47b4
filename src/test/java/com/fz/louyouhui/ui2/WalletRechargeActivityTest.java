/*
 * Drives a 50-yuan wallet recharge from MyWalletActivity for user 2003 through the recharge and
 * payment-method screens with WeChat Pay chosen. The test checks that the order reaches Billing,
 * that the unfinished payment keeps the payment screen open, and that the balance is not raised.
 */
package com.fz.louyouhui.ui2;

import static com.fz.louyouhui.ui2.MyOrderActivityTest.next;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.widget.EditText;
import android.widget.RadioButton;

import com.fz.louyouhui.R;
import com.fz.louyouhui.StandInServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import billing.Billing;

@RunWith(RobolectricTestRunner.class)
public class WalletRechargeActivityTest {

    @Test
    public void aRechargeGoesToTheBillingServiceAndStaysUnpaid() {
        MyWalletActivity wallet = MyWalletActivityTest.open("2003");
        wallet.findViewById(R.id.btn2_recharge).performClick();
        // next is MyOrderActivityTest's helper that takes the screen the click started.
        WalletRechargeActivity screen = next(wallet, WalletRechargeActivity.class, 145);
        ((EditText) screen.findViewById(R.id.edit2_recharge_money)).setText("50");
        screen.findViewById(R.id.btn2_next).performClick();

        RechargeWayActivity way = next(screen, RechargeWayActivity.class, 145);
        // The payment screen shows the amount typed on the recharge screen as ￥50.
        assertEquals("￥50", MyOrderActivityTest.text(way.getWindow().getDecorView(), R.id.pay_text_money));
        ((RadioButton) way.findViewById(R.id.pay_radio_wxpay)).setChecked(true);
        way.findViewById(R.id.pay_btn_now).performClick();
        // Waits until Billing.ORDERS holds the entry for a WeChat Pay recharge of 50.
        StandInServer.await(() -> Billing.ORDERS.contains("wxpay:recharge 50"));
        assertEquals("支付未完成", ShadowToast.getTextOfLatestToast());
        assertFalse(way.isFinishing());
        // A freshly opened wallet shows ￥20.00, not a balance raised by 50, so the unpaid recharge
        // was not credited.
        assertEquals("￥20.00", MyWalletActivityTest.balance(MyWalletActivityTest.open("2003")));
    }
}
