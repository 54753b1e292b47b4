/*
 * Sets up a purchase confirmation screen: onCreate inflates the layout, configures the navigation
 * header and then binds the address row, amount labels and confirm button. Both clickable views
 * share one listener whose switch only has a default branch, so taps take no action. Network
 * responses are not handled.
 */
package com.fz.louyouhui.ui2;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.fz.louyouhui.R;
import com.fz.louyouhui.assigner.parser.Response;
import com.fz.louyouhui.client.YNavigationActivity;

public class ConfirmBuyActivity extends YNavigationActivity {
	// widget
	private View layoutReceiveAddr;
	private TextView tvReceiveAddr;
	private TextView tvRgolenTotal;
	private TextView tvRgolenAll;
	private TextView tvRealMoney;
	private Button btnConfirmBuy;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.screen2_confirm_buy);
		registerHeadComponent();
		setHeadTitle("确认购买");
		// This header setup must follow registerHeadComponent, because these getters return header
		// views bound there. The right-side panels are hidden, though the refresh icon is still
		// assigned.
		getRightNextPannel().setVisibility(View.GONE);
		getRightOtherImg().setImageResource(R.mipmap.ic_refresh);
		getRightPanel().setVisibility(View.GONE);
		registerComponent();
	}
	
	/**
	 * Must run after setContentView, because findViewById looks views up in the inflated screen
	 * layout.
	 */
	private void registerComponent(){
		layoutReceiveAddr=findViewById(R.id.layout_receive_addr);
		layoutReceiveAddr.setOnClickListener(listener);
		tvReceiveAddr=(TextView)findViewById(R.id.tv_receive_addr);
		tvRgolenTotal=(TextView)findViewById(R.id.tv_receive_addr);
		tvRgolenAll=(TextView)findViewById(R.id.tv_rgolen_all);
		tvRealMoney=(TextView)findViewById(R.id.tv_real_pay);
		btnConfirmBuy=(Button)findViewById(R.id.btn_confirm_buy);
		btnConfirmBuy.setOnClickListener(listener);
		
	}
	private View.OnClickListener listener=new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			default:
				break;
			}
		}
	};

	@Override
	protected void onNetworkAction(int cmd, Response response) {

	}
}
