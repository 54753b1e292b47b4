/*
 * Shows the building committee summary: the header title is set, the views are bound, and then one
 * summary request is sent for the current session, user and region. The reply, command 1203,
 * either fills the avatar, profile and three money fields through onUpdateAction or shows the
 * server's message. Two cells open the shop cooperation and order screens.
 */
package com.fz.louyouhui.ui2.home;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.fz.louyouhui.R;
import com.fz.louyouhui.assigner.parser.Response;
import com.fz.louyouhui.client.LyhApplication;
import com.fz.louyouhui.client.YNavigationFragment;
import com.fz.louyouhui.network.ConnectionManager;
import com.fz.louyouhui.response.response3.LandlordSummaryResponse;
import com.fz.louyouhui.ui3.MyOrderActivity;
import com.fz.louyouhui.ui3.ShopCooperationActivity;
import com.fz.louyouhui.utils.ImageUtils;

/**
 * 楼有荟-楼委会组件
 * 
 */
public class TabLwhFragment extends YNavigationFragment {

	// 楼委会概复
	private ImageView imgShop;
	/**
	 * Profile fields filled from the application state when the summary reply succeeds.
	 */
	private TextView tvLwhId, tvLwhNick, tvLwhDate;
	private TextView tvSaleMoney, tvCommissionTotal;
	private TextView tvUnSettle;

	// 商家合作
	private View layoutShopCooper;
	// 推广订单
	private View layoutSpreadOrder;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.screen_lwh_fragment, container, false);
		return v;
	}

	@SuppressLint("NewApi")
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		registerHeadComponent();
		setHeadTitle("楼委会管理中心");

		registerComponent(getView());
		// Sent after registerComponent so the reply finds the text views already bound.
		request();
	}

	private void registerComponent(View v) {
		// 楼委会概复
		imgShop = (ImageView) v.findViewById(R.id.img3_lwh);
		tvLwhId = (TextView) v.findViewById(R.id.text3_lwh_id);
		tvLwhNick = (TextView) v.findViewById(R.id.text3_lwh_nick);
		tvLwhDate = (TextView) v.findViewById(R.id.text3_lwh_date);
		tvSaleMoney = (TextView) v.findViewById(R.id.text3_sale_money);
		tvCommissionTotal = (TextView) v.findViewById(R.id.text3_commission_total);
		tvUnSettle = (TextView) v.findViewById(R.id.text3_unsettle);

		layoutShopCooper = v.findViewById(R.id.layout3_shop_cooper);
		layoutShopCooper.setOnClickListener(listener);
		layoutSpreadOrder = v.findViewById(R.id.layout3_spread_order);
		layoutSpreadOrder.setOnClickListener(listener);
	}

	private void request() {
		ConnectionManager.getInstance().requestLandlordSummary(LyhApplication.getInstance().getCurrentSession(),
				LyhApplication.getInstance().getCurrentUserID(),
				LyhApplication.getInstance().getCurrentRegionid(), true, this);
	}

	/**
	 * Only the three amounts come from the reply; the avatar, mobile and nickname are read from
	 * LyhApplication, and the date is always cleared to empty.
	 */
	private void onUpdateAction(String saleMoney, String commissionTotal, String unSettle) {
		// 楼委会概复
		ImageUtils.loadCicleImage(imgShop, LyhApplication.getInstance().getUserHead());
		tvLwhId.setText(LyhApplication.getInstance().getCurrentMobile());
		tvLwhNick.setText(LyhApplication.getInstance().getNickName());
		tvLwhDate.setText("");
		// Each amount is prefixed with "￥", e.g. "120.50" becomes "￥120.50".
		tvSaleMoney.setText("￥" + saleMoney);
		tvCommissionTotal.setText("￥" + commissionTotal);
		tvUnSettle.setText("￥" + unSettle);
	}

	private View.OnClickListener listener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.layout3_shop_cooper:
				startActivity(ShopCooperationActivity.class);
				break;

			case R.id.layout3_spread_order:
				startActivity(MyOrderActivity.class);
				break;
			}
		}
	};

	@Override
	protected void onNetworkAction(int cmd, Response response) {
		switch (cmd) {
		case 1203:
			LandlordSummaryResponse resp = (LandlordSummaryResponse) response;
			if (resp.flag == 0) {
				// sales_money fills the sale amount, commission_money the commission total and
				// money the unsettled amount.
				onUpdateAction(resp.sales_money, resp.commission_money, resp.money);
			} else {
				// On a non-zero flag the server message is shown and the fields keep their
				// previous text.
				showToast(resp.msg);
			}
			break;
		}
	}
}
