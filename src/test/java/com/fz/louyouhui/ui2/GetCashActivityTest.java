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
import com.fz.louyouhui.client.LyhApplication;
import com.fz.louyouhui.elements.elements2.BankElement;
import com.fz.louyouhui.utils.Session;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;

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
        withdraw(screen, "60");
        StandInServer.await(() -> "提现金额不能大于可提现余额".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(screen.isFinishing());

        withdraw(screen, "20");
        StandInServer.await(screen::isFinishing);
        giveBack(wallet, screen, 556);
        StandInServer.await(() -> "￥30.00".equals(MyWalletActivityTest.balance(wallet)));
        StandInServer.await(() -> "提现审核中".equals(text(wallet.getWindow().getDecorView(), R.id.btn2_get_cash)));
        assertFalse(wallet.findViewById(R.id.btn2_get_cash).isClickable());
    }

    @Test
    public void aLandlordWithdrawsFromHisCommission() throws Exception {
        StandInServer.requireRunning();
        LyhApplication.getInstance().setCurrentUserID("1803");
        LyhApplication.getInstance().setCurrentSession("seed-session-1803");
        BankElement alipay = new BankElement();
        alipay.parseJson(new JSONObject("{\"bank_id\":\"3\",\"cate_id\":\"1\",\"bank_name\":\"支付宝\",\"bank_no\":\"13900001803\",\"bank_user\":\"刘开福\"}"));
        ArrayList<BankElement> accounts = new ArrayList<>();
        accounts.add(alipay);
        // As the committee's centre opens it: Is_Setting 2, the landlord's accounts and commission.
        Session.getSession().put("Is_Setting", 2);
        Session.getSession().put("BankArr", accounts);
        Session.getSession().put("User_Money", "15.24");
        GetCashActivity screen = Robolectric.buildActivity(GetCashActivity.class).setup().get();
        assertEquals("支付宝(刘开福)", text(screen.getWindow().getDecorView(), R.id.text2_account_name));

        withdraw(screen, "20");
        StandInServer.await(() -> "提现金额不能大于可提现余额".equals(ShadowToast.getTextOfLatestToast()));
        screen.findViewById(R.id.text2_get_cash).performClick();
        screen.findViewById(R.id.btn2_get_cash).performClick();
        StandInServer.await(screen::isFinishing);
        assertEquals(128, shadowOf(screen).getResultCode());
    }
}
