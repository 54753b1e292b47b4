/*
 * Shows the current user's wallet balance and leads to the recharge and cash-out screens. onCreate
 * sets up the header and buttons, then request() sends two requests whose replies come back
 * through onNetworkAction by command number. Reply 5090 fills the balance text and keeps it in
 * userMoney; reply 7102 may relabel and block the cash-out button. Pressing cash-out asks for bank
 * data (7103), and that reply puts isSetting, userMoney and possibly the bank list into the shared
 * Session before opening one of two screens. Coming back with the matching result codes sends both
 * requests again.
 */
package com.fz.louyouhui.ui2;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.fz.louyouhui.R;
import com.fz.louyouhui.assigner.parser.Response;
import com.fz.louyouhui.client.LyhApplication;
import com.fz.louyouhui.client.YNavigationActivity;
import com.fz.louyouhui.network.ConnectionManager;
import com.fz.louyouhui.response.IsCollectResponse;
import com.fz.louyouhui.response.response2.GetBankResponse;
import com.fz.louyouhui.response.response2.MyWalletResponse;
import com.fz.louyouhui.utils.Session;

public class MyWalletActivity extends YNavigationActivity {
    //UI
    private Button btnRecharge;
    private Button btnGetCash;
    private TextView textMoney;
    //Data
    private int isSetting=1;
    /**
     * Balance string from the last successful 5090 reply; it stays null until then, and it is the
     * value handed on through Session under "User_Money".
     */
    private String userMoney;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.screen2_my_wallet);

        registerHeadComponent();
        setHeadTitle("我的钱包");
        getRightNextPannel().setVisibility(View.GONE);
        // The relabelled right-side label opens the balance detail screen through
        // onOtherRightAction.
        getRightOtherLabel().setText("余额明细");
        getRightOtherLabel().setTextSize(15);
        getRightPanel().setVisibility(View.GONE);

        registerComponent();
        // Runs after registerComponent so the reply handlers find textMoney and btnGetCash already
        // bound.
        request();
    }

    private void registerComponent() {
        textMoney = (TextView) findViewById(R.id.text2_money);
        btnRecharge = (Button) findViewById(R.id.btn2_recharge);
        btnGetCash = (Button) findViewById(R.id.btn2_get_cash);
        btnRecharge.setOnClickListener(listener);
        btnGetCash.setOnClickListener(listener);
    }

    @Override
    protected void onOtherRightAction() {
        startActivity(BalanceDetailActivity.class);
    }

    private void request() {
        // The two requests are independent, and each reply is handled separately in
        // onNetworkAction, so the order in which they arrive does not matter.
        ConnectionManager.getInstance().requestMyWallet(
                LyhApplication.getInstance().getCurrentUserID(),
                LyhApplication.getInstance().getCurrentSession(),
                true, this);
        ConnectionManager.getInstance().requestGetCashState(
                LyhApplication.getInstance().getCurrentUserID(),
                LyhApplication.getInstance().getCurrentSession(),
                true, this);
    }

    private void onGetCashAction() {
        ConnectionManager.getInstance().requestGetBank(
                LyhApplication.getInstance().getCurrentUserID(),
                LyhApplication.getInstance().getCurrentSession(),
                true, this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Result code 145 reloads whatever request it answers, while result 128 reloads only when
        // returning from request 556 (the cash-out screen); for example, request 555 with result
        // 128 does not reload.
        if (resultCode == 145
                || (requestCode == 556
                && resultCode == 128)) {
            request();
        }
    }

    @Override
    protected void onNetworkAction(int cmd, Response response) {
        if (cmd == 5090) {
            MyWalletResponse resp = (MyWalletResponse) response;
            // Only flag 0 updates the balance; any other flag leaves the previous text on screen.
            if (resp.flag == 0) {
                userMoney = resp.userMoney;
                textMoney.setText("￥" + userMoney);
            }
        } else if (cmd == 7102) {
            IsCollectResponse resp = (IsCollectResponse) response;
            // A nonzero flag means cash-out is not available: the server message replaces the
            // button label and clicks are blocked.
            if (resp.flag != 0) {
                btnGetCash.setText(resp.msg);
                btnGetCash.setClickable(false);
            }
        } else if (cmd == 7103) {
            GetBankResponse resp = (GetBankResponse) response;
            if (resp.flag == 0) {
                // Values go into the shared Session before the screen starts; on flag 0 the bank
                // list is passed as well and the cash-out screen opens with request code 556.
                Session.getSession().put("Is_Setting", isSetting);
                Session.getSession().put("User_Money", userMoney);
                Session.getSession().put("BankArr", resp.bankArr);
                startActivityForResult(GetCashActivity.class,
                        556);
            } else {
                // Any nonzero flag opens the cash setting screen with request code 555 and no bank
                // list.
                Session.getSession().put("Is_Setting", isSetting);
                Session.getSession().put("User_Money", userMoney);
                startActivityForResult(CashSettingActivity.class,
                        555);
            }
        }
    }

    /**
     * Shared by both buttons and dispatched by view id; recharge opens with request code 145,
     * while cash-out first asks for bank data instead of opening a screen directly.
     */
    private View.OnClickListener listener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.btn2_recharge:
                    startActivityForResult(WalletRechargeActivity.class,
                            145);
                    break;
                case R.id.btn2_get_cash:
                    onGetCashAction();
                    break;
            }
        }
    };
}
