/*
 * Sets up withdrawal accounts for user 2003, who starts with none. The wallet's withdraw button
 * first opens the cash setting screen, where an Alipay account is saved. After that the same
 * button opens the withdrawal screen instead. A freshly built setting screen then shows the saved
 * Alipay locked and takes a bank card picked from a pop-up list. The type and pickBank helpers are
 * package-visible so other tests can fill the same form.
 */
package com.fz.louyouhui.ui2;

import static com.fz.louyouhui.ui2.MyOrderActivityTest.next;
import static com.fz.louyouhui.ui2.MyOrderActivityTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.fz.louyouhui.R;
import com.fz.louyouhui.StandInServer;
import com.fz.louyouhui.utils.Session;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class CashSettingActivityTest {

    /**
     * Casts the view found by id to EditText, so a wrong id or a view of another kind fails here.
     */
    static void type(CashSettingActivity screen, int id, String value) {
        ((EditText) screen.findViewById(id)).setText(value);
    }

    /** Picks the bank in the setting's pop-up list, as a person does. */
    static void pickBank(CashSettingActivity screen, int position) {
        screen.findViewById(R.id.text2_bank_id).performClick();
        // Reads the latest pop-up the application shadow recorded, so it must be the one this
        // click just opened.
        PopupWindow banks = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        ListView list = (ListView) banks.getContentView().findViewById(R.id.list2_bank);
        // The bank rows arrive after a reply, so the test waits for at least one before clicking a
        // position.
        StandInServer.await(() -> list.getCount() > 0);
        list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
        // Picking a bank must also dismiss the pop-up.
        assertFalse(banks.isShowing());
    }

    @Test
    public void alipayThenABankCardAreSetForWithdrawal() {
        MyWalletActivity wallet = MyWalletActivityTest.open("2003");
        wallet.findViewById(R.id.btn2_get_cash).performClick();
        StandInServer.await(() -> shadowOf(wallet).peekNextStartedActivityForResult() != null);

        // No account yet: the wallet asks for one.
        CashSettingActivity screen = next(wallet, CashSettingActivity.class, 555);
        type(screen, R.id.edit2_alipay, "13900002003");
        type(screen, R.id.edit2_real_name1, "赵晓");
        screen.findViewById(R.id.top_otherright_panel).performClick();
        // Saving closes the screen. The missing toast shows the Alipay fields could still be
        // changed at this point.
        StandInServer.await(screen::isFinishing);
        assertFalse(ShadowToast.showedToast("不可更改支付宝信息"));

        // Now the wallet withdraws to Alipay; the "mine" page opens the setting with the saved accounts.
        wallet.findViewById(R.id.btn2_get_cash).performClick();
        StandInServer.await(() -> shadowOf(wallet).peekNextStartedActivityForResult() != null);
        next(wallet, GetCashActivity.class, 556);
        // Sets Is_Setting to 0 in Session before building the setting screen directly, rather than
        // opening it through the wallet.
        Session.getSession().put("Is_Setting", 0);
        CashSettingActivity again = Robolectric.buildActivity(CashSettingActivity.class).setup().get();
        assertEquals("13900002003", ((EditText) again.findViewById(R.id.edit2_alipay)).getText().toString());
        assertFalse(again.findViewById(R.id.edit2_alipay).isEnabled());
        // Position 4 in the pop-up is the bank the next line checks for.
        pickBank(again, 4);
        assertEquals("招商银行", text(again.getWindow().getDecorView(), R.id.text2_bank_id));
        type(again, R.id.edit2_bank_name, "长沙五一支行");
        type(again, R.id.edit2_card_no, "6214830000002003");
        type(again, R.id.edit2_real_name, "赵晓");
        again.findViewById(R.id.top_otherright_panel).performClick();
        StandInServer.await(again::isFinishing);
        assertFalse(ShadowToast.showedToast("不可更改银行信息"));
        // After both saves, BankArr in Session holds two entries.
        assertEquals(2, ((List<?>) Session.getSession().get("BankArr")).size());
    }
}
