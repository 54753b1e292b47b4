/*
 * Landlord committee management screen. On create it reads the user's job list from Session and
 * requests a summary; reply 1203 fills the profile text from LyhApplication and the three money
 * totals from the reply. Rows open other screens; the add-member row first writes FromType 0 to
 * Session so AddMemberActivity opens in add mode. Withdrawal is a chain of requests: the tap asks
 * for cash state (7102); success asks for bank info (7103), which opens GetCashActivity with money
 * and bank data in Session, or CashSettingActivity otherwise. Result code 128 triggers a fresh
 * summary.
 */
package com.fz.louyouhui.ui3;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.fz.louyouhui.R;
import com.fz.louyouhui.assigner.parser.Response;
import com.fz.louyouhui.client.LyhApplication;
import com.fz.louyouhui.client.YNavigationActivity;
import com.fz.louyouhui.elements.elements3.UserJobElement;
import com.fz.louyouhui.network.ConnectionManager;
import com.fz.louyouhui.response.IsCollectResponse;
import com.fz.louyouhui.response.response2.GetBankResponse;
import com.fz.louyouhui.response.response3.LandlordSummaryResponse;
import com.fz.louyouhui.ui2.CashSettingActivity;
import com.fz.louyouhui.ui2.GetCashActivity;
import com.fz.louyouhui.utils.ImageUtils;
import com.fz.louyouhui.utils.Session;

import java.util.ArrayList;

/***
 * 类描述：楼委会管理中心
 *****/
public class LwhManageActivity extends YNavigationActivity {
    private ImageView imgShop;
    private TextView tvLwhId;
    private TextView tvLwhNick;
    private TextView tvLwhDate;
    private TextView tvLwhLandlord;
    private TextView tvLwhJob;
    private TextView tvSaleMoney;
    private TextView tvCommissionTotal;
    private TextView tvUnSettle;
    private View layoutShopCooper;
    private View layoutSpreadOrder;
    private View layoutMyTeam;
    private View layoutAddMember;
    /**
     * Row that starts the withdrawal chain.
     */
    private View rl_getmony;
    /**
     * Only ever set to 0 here; it is passed through Session to select add mode.
     */
    private int FromType;
    /**
     * Taken from Session and possibly null; onUpdateAction checks for null and empty before
     * reading it.
     */
    private ArrayList<UserJobElement> userJobEl = new ArrayList<UserJobElement>();
    /**
     * Last unsettled amount from the summary, "0" until reply 1203 arrives; it is handed to the
     * withdrawal screen as "User_Money".
     */
    private String user_money = "0";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        userJobEl = (ArrayList<UserJobElement>) Session.getSession().get("userJobEl");

        setContentView(R.layout.screen3_lwh_manage);
        registerHeadComponent();
        setHeadTitle("楼委会管理中心");
        registerComponent();
        request();
    }

    /***
     * 方法描述：初始化控件
     *****/
    private void registerComponent() {
        imgShop = (ImageView) findViewById(R.id.img3_lwh);
        tvLwhId = (TextView) findViewById(R.id.text3_lwh_id);
        tvLwhNick = (TextView) findViewById(R.id.text3_lwh_nick);
        tvLwhDate = (TextView) findViewById(R.id.text3_lwh_date);
        tvLwhLandlord = (TextView) findViewById(R.id.text3_lwh_landlord);
        tvLwhJob = (TextView) findViewById(R.id.text3_lwh_job);
        tvSaleMoney = (TextView) findViewById(R.id.text3_sale_money);
        tvCommissionTotal = (TextView) findViewById(R.id.text3_commission_total);
        tvUnSettle = (TextView) findViewById(R.id.text3_unsettle);
        layoutShopCooper = findViewById(R.id.layout3_shop_cooper);
        layoutShopCooper.setOnClickListener(listener);
        layoutSpreadOrder = findViewById(R.id.layout3_spread_order);
        layoutSpreadOrder.setOnClickListener(listener);
        layoutMyTeam = findViewById(R.id.layout3_my_team);
        layoutMyTeam.setOnClickListener(listener);
        layoutAddMember = findViewById(R.id.layout3_add_member);
        layoutAddMember.setOnClickListener(listener);
        rl_getmony = findViewById(R.id.rl_getmony);
        rl_getmony.setOnClickListener(listener);

        // Non-landlords get the row INVISIBLE, so it still takes up its space. setClickable(false)
        // comes after setOnClickListener, which had made the view clickable.
        if (LyhApplication.getInstance().isIsLouZhu()) {
            layoutAddMember.setVisibility(View.VISIBLE);
        } else {
            layoutAddMember.setVisibility(View.INVISIBLE);
            layoutAddMember.setClickable(false);
        }
    }

    /***
     * 方法描述：请求网络获取楼委会信息
     *****/
    private void request() {
        // The reply arrives as command 1203; this runs once on create and again after a result of
        // 128.
        ConnectionManager
                .getInstance()
                .requestLandlordSummary(
                        LyhApplication.getInstance().getCurrentSession(),
                        LyhApplication.getInstance().getCurrentUserID(),
                        LyhApplication.getInstance().getCurrentRegionid(), true,
                        this);
    }

    /****
     * 方法描述：请求获取银行卡的信息
     ****/
    private void onGetCashAction() {
        ConnectionManager
                .getInstance()
                .requestGetBank(
                        LyhApplication.getInstance().getCurrentUserID(),
                        LyhApplication.getInstance().getCurrentSession(), true,
                        this);
    }

    /****
     * 方法描述：判断是否设置提现，从而判断跳哪个界面进行提现
     ****/
    private void request1() {
        // Step one of withdrawal: a 7102 reply with flag 0 goes on to onGetCashAction.
        ConnectionManager.getInstance().requestGetCashState(LyhApplication.getInstance()
                .getCurrentUserID(), LyhApplication.getInstance().getCurrentSession(), true, this);
    }

    /***
     * 方法描述：更新界面数据
     *****/
    private void onUpdateAction(String sale_money, String commission_money, String money) {
        // Only the three money values come from the summary; profile fields come from
        // LyhApplication. Each amount gets a "￥" prefix, so money "12.5" shows "￥12.5" and is also
        // kept in user_money.
        ImageUtils.loadCicleImage(imgShop, LyhApplication.getInstance()
                .getUserHead(), R.mipmap.ic_img_default);
        tvLwhId.setText(LyhApplication.getInstance().getCurrentMobile());
        tvLwhNick.setText(LyhApplication.getInstance().getNickName());
        tvLwhDate.setText(LyhApplication.getInstance().getRegist_date());
        tvLwhLandlord.setText(LyhApplication.getInstance().getCurrentBuiliding());
        // The job shown is the first entry's member name, or blank when there is no list.
        if (userJobEl != null && userJobEl.size() > 0) {
            tvLwhJob.setText(userJobEl.get(0).getMember_name());
        } else {
            tvLwhJob.setText("");
        }
        tvSaleMoney.setText("￥" + sale_money);
        tvCommissionTotal.setText("￥" + commission_money);
        tvUnSettle.setText("￥" + money);
        user_money = money;
    }

    /***
     * 类描述：点击事件监听器
     *****/
    private View.OnClickListener listener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.rl_getmony:
                    request1();
                    break;
                case R.id.layout3_shop_cooper:
                    startActivity(ShopCooperationActivity.class);
                    break;
                case R.id.layout3_spread_order:
                    startActivity(MyOrderActivity.class);
                    break;
                case R.id.layout3_my_team:
                    startActivity(MyTeamActivity.class);
                    break;
                case R.id.layout3_add_member:
                    // AddMemberActivity returns 201 on success, which is not 128, so coming back
                    // from it does not refresh the summary.
                    FromType = 0;
                    Session.getSession().put("FromType", FromType);
                    startActivityForResult(AddMemberActivity.class, 321);
                    break;
                default:
                    break;
            }
        }
    };

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A withdrawal (GetCashActivity's 128) takes the money shown, so the summary is fetched
        // again.
        if (resultCode == 128) {
            request();
        }
    }

    @Override
    protected void onNetworkAction(int cmd, Response response) {
        if (cmd == 1203) {
            LandlordSummaryResponse ls = (LandlordSummaryResponse) response;
            if (ls.flag == 0) {
                onUpdateAction(ls.sales_money, ls.commission_money, ls.money);
            } else {
                this.showToast(ls.msg);
            }
        }

        // Both branches store Is_Setting 2. Flag 0 also passes the money and the bank list and
        // opens GetCashActivity (request 556); any other flag opens CashSettingActivity (request
        // 555).
        if (cmd == 7103) {
            GetBankResponse resp = (GetBankResponse) response;
            if (resp.flag == 0) {
                Session.getSession().put("Is_Setting", 2);
                Session.getSession().put("User_Money", user_money);
                Session.getSession().put("BankArr", resp.bankArr);
                startActivityForResult(GetCashActivity.class, 556);
            } else {
                Session.getSession().put("Is_Setting", 2);
                startActivityForResult(CashSettingActivity.class, 555);
            }

        }
        // Any non-zero flag ends the chain with the server message, and no bank request is made.
        if (cmd == 7102) {
            IsCollectResponse response1 = (IsCollectResponse) response;
            if (response1.flag == 0) {
                onGetCashAction();
            } else {
                this.showToast(response1.msg);
            }

        }

    }
}
