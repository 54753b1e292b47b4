/*
 * Shows a "review not passed" screen whose button restarts the application flow at
 * LandlordDutyActivity with request code 114. When that flow ends with result 898, this screen
 * closes through the no-argument onBackAction, so the code is not passed further up.
 */
package com.fz.louyouhui.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.fz.louyouhui.R;
import com.fz.louyouhui.client.YNavigationActivity;

/**
 * 楼主申请页面
 *
 */
public class LApplyFailActivity extends YNavigationActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.screen_lapply_fail);
		registerHeadComponent();
		setHeadTitle("审核未通过");
		registerComponent();
	}
	
	private void registerComponent() {
		Button btn = (Button)findViewById(R.id.avertify_btn_renew);
		btn.setOnClickListener(new View.OnClickListener(){

			@Override
			public void onClick(View arg0) {
				startActivityForResult(LandlordDutyActivity.class, 114);
			}
		});
	}
	

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode == 898) {
			onBackAction();
		}
	}
}
