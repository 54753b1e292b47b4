/*
 * Withdraws from the wallet of user 2002, who holds 50.00 and a bank card. The withdrawal screen,
 * opened for result 556, refuses a zero amount and one over the balance, and accepts 20. The
 * wallet then shows 30.00 and a button marked as under review that can't be clicked. withdraw
 * types the amount and taps the button for each attempt.
 */
package com.fz.louyouhui.ui2;

import static com.fz.louyouhui.ui2.MyOrderActivityTest.giveBack;
import static com.fz.louyouhui.ui2.MyOrderActivityTest.next;
import static com.fz.louyouhui.ui2.MyOrderActivityTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.EditText;

import com.fz.louyouhui.R;
import com.fz.louyouhui.StandInServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class GetCashActivityTest {

    static void withdraw(GetCashActivity screen, String amount) {
        ((EditText) screen.findViewById(R.id.edit2_money)).setText(amount);
        screen.findViewById(R.id.btn2_get_cash).performClick();
    }

    @Test
    public void aWithdrawalWithinTheBalanceWaitsForReview() {
        MyWalletActivity wallet = MyWalletActivityTest.open("2002");
        assertEquals("￥50.00", MyWalletActivityTest.balance(wallet));
        wallet.findViewById(R.id.btn2_get_cash).performClick();
        StandInServer.await(() -> shadowOf(wallet).peekNextStartedActivityForResult() != null);

        GetCashActivity screen = next(wallet, GetCashActivity.class, 556);
        View page = screen.getWindow().getDecorView();
        assertEquals("银行卡", text(page, R.id.text2_account_type));
        assertEquals("中国工商银行", text(page, R.id.text2_account_name));
        // A lone dot is refused as not greater than zero, checked at once without waiting.
        withdraw(screen, ".");
        assertEquals("提现金额必须大于0", ShadowToast.getTextOfLatestToast());
        withdraw(screen, "60");
        // 60 is over the 50.00 balance; this refusal is awaited because it comes after a reply.
        StandInServer.await(() -> "提现金额不能大于可提现余额".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(screen.isFinishing());

        withdraw(screen, "20");
        StandInServer.await(screen::isFinishing);
        giveBack(wallet, screen, 556);
        // 50.00 less the 20 withdrawn gives 30.00.
        StandInServer.await(() -> "￥30.00".equals(MyWalletActivityTest.balance(wallet)));
        StandInServer.await(() -> "提现审核中".equals(text(wallet.getWindow().getDecorView(), R.id.btn2_get_cash)));
        assertFalse(wallet.findViewById(R.id.btn2_get_cash).isClickable());
    }
}
