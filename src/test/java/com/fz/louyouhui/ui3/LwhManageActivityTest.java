/*
 * Robolectric tests of the committee centre screen for building 13 (开福金融广场), signed in either as
 * the landlord 1803 or as member 93. open signs in through MyTeamActivityTest, sets the building
 * name, puts a one-item duty list into Session under userJobEl, builds the screen and waits for
 * its sales figure. opens taps an entry and returns the started screen's short class name. The
 * tests cover the money figures, the entries each role sees, a withdrawal through GetCashActivity
 * that first exceeds and then matches the unsettled amount, and the redirect to
 * CashSettingActivity for a member without a payout account.
 */
package com.fz.louyouhui.ui3;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.fz.louyouhui.R;
import com.fz.louyouhui.StandInServer;
import com.fz.louyouhui.client.LyhApplication;
import com.fz.louyouhui.elements.elements3.UserJobElement;
import com.fz.louyouhui.ui2.CashSettingActivity;
import com.fz.louyouhui.ui2.GetCashActivity;
import com.fz.louyouhui.ui2.MyOrderActivityTest;
import com.fz.louyouhui.utils.Session;

import java.util.ArrayList;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

/** The committee centre of building 13, as the mine tab opens it with the user's duty from getislandlord. */
@RunWith(RobolectricTestRunner.class)
public class LwhManageActivityTest {

    private static LwhManageActivity open(String userId, String duty) throws Exception {
        // The landlord flag is true only for the duty 楼主, so any other duty signs in as an
        // ordinary member.
        MyTeamActivityTest.signIn(userId, duty.equals("楼主"));
        LyhApplication.getInstance().setCurrentBuiliding("开福金融广场");
        UserJobElement job = new UserJobElement();
        // parseJson fills the element from member_name alone; the screen shows this duty in
        // text3_lwh_job.
        job.parseJson(new JSONObject().put("member_name", duty));
        ArrayList<UserJobElement> jobs = new ArrayList<>();
        jobs.add(job);
        // The screen reads the user's duty from this Session entry, so it must be stored before
        // the activity is built.
        Session.getSession().put("userJobEl", jobs);
        LwhManageActivity screen = Robolectric.buildActivity(LwhManageActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), LwhManageActivity.class)).setup().get();
        // Sales of ￥404.00 show that the screen's figures have loaded; the tests read the other
        // figures only after this.
        StandInServer.await(() -> "￥404.00".contentEquals(text(screen, R.id.text3_sale_money)));
        return screen;
    }

    private static String text(LwhManageActivity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    private static String opens(LwhManageActivity screen, int entry) {
        screen.findViewById(entry).performClick();
        // getShortClassName gives the class name relative to the package, so the expected names
        // start with a dot, for example .ui3.MyTeamActivity.
        return shadowOf(screen).getNextStartedActivity().getComponent().getShortClassName();
    }

    @Test
    public void landlordSeesTheCommitteesMoneyAndOpensItsScreens() throws Exception {
        LwhManageActivity screen = open("1803", "楼主");
        assertEquals("￥26.77", text(screen, R.id.text3_commission_total));
        assertEquals("楼主", text(screen, R.id.text3_lwh_job));
        assertEquals("开福金融广场", text(screen, R.id.text3_lwh_landlord));
        assertEquals(".ui3.ShopCooperationActivity", opens(screen, R.id.layout3_shop_cooper));
        assertEquals(".ui3.MyOrderActivity", opens(screen, R.id.layout3_spread_order));
        assertEquals(".ui3.MyTeamActivity", opens(screen, R.id.layout3_my_team));
        assertEquals(".ui3.AddMemberActivity", opens(screen, R.id.layout3_add_member));
        // Opening add-member from the centre leaves FromType at 0 in Session.
        assertEquals(0, Session.getSession().get("FromType"));
    }

    @Test
    public void aMemberWhoIsNotTheLandlordCannotAddMembers() throws Exception {
        LwhManageActivity screen = open("93", "宣传部长");
        assertEquals("宣传部长", text(screen, R.id.text3_lwh_job));
        View add = screen.findViewById(R.id.layout3_add_member);
        // For a non-landlord, the entry is made INVISIBLE, so it still takes up its space, and it
        // is made unclickable.
        assertEquals(View.INVISIBLE, add.getVisibility());
        assertFalse(add.isClickable());
    }

    @Test
    public void landlordWithdrawsHisCommissionAndSeesWhatIsLeft() throws Exception {
        LwhManageActivity screen = open("1803", "楼主");
        // The landlord has ￥15.24 unsettled, which is the most he can withdraw.
        assertEquals("￥15.24", text(screen, R.id.text3_unsettle));
        screen.findViewById(R.id.rl_getmony).performClick();
        // The withdrawal screen is started for a result after a request, so the test waits until a
        // started-for-result intent is pending.
        StandInServer.await(() -> shadowOf(screen).peekNextStartedActivityForResult() != null);
        GetCashActivity cash = MyOrderActivityTest.next(screen, GetCashActivity.class, 556);
        assertEquals("支付宝(刘开福)", ((TextView) cash.findViewById(R.id.text2_account_name)).getText().toString());
        ((EditText) cash.findViewById(R.id.edit2_money)).setText("20");
        cash.findViewById(R.id.btn2_get_cash).performClick();
        // 20 is more than the 15.24 available, so the request is refused with a toast and the
        // screen stays open.
        StandInServer.await(() -> "提现金额不能大于可提现余额".equals(ShadowToast.getTextOfLatestToast()));
        // After tapping text2_get_cash the submission goes through; the unsettled amount later
        // reads ￥0.00, so the whole 15.24 was withdrawn.
        cash.findViewById(R.id.text2_get_cash).performClick();
        cash.findViewById(R.id.btn2_get_cash).performClick();
        StandInServer.await(cash::isFinishing);

        // The withdrawal screen's result code is handed back to the centre as if it had returned,
        // which makes the centre reload its figures.
        shadowOf(screen).receiveResult(cash.getIntent(), shadowOf(cash).getResultCode(), null);
        StandInServer.await(() -> "￥0.00".equals(text(screen, R.id.text3_unsettle)));
        screen.findViewById(R.id.rl_getmony).performClick();
        // A second tap is refused with a toast, because the earlier withdrawal is still being
        // reviewed.
        StandInServer.await(() -> "提现审核中".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void aMemberWithoutAnAccountIsSentToSetOneUp() throws Exception {
        LwhManageActivity screen = open("93", "宣传部长");
        screen.findViewById(R.id.rl_getmony).performClick();
        StandInServer.await(() -> shadowOf(screen).peekNextStartedActivityForResult() != null);
        ShadowActivity.IntentForResult started = shadowOf(screen).getNextStartedActivityForResult();
        assertEquals(CashSettingActivity.class.getName(), started.intent.getComponent().getClassName());
        // The setting screen is started with request code 555, and Is_Setting is 2 in Session.
        assertEquals(555, started.requestCode);
        assertEquals(2, Session.getSession().get("Is_Setting"));
    }
}
