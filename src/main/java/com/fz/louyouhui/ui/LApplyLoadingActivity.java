/*
 * Shows an intermediate screen with an empty title. Its button opens LandlordDutyActivity and then
 * finishes this screen, so going back from the duty screen skips it.
 */
package com.fz.louyouhui.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.fz.louyouhui.R;
import com.fz.louyouhui.client.YNavigationActivity;

/**
 * 楼主申请页面
 *
 */
public class LApplyLoadingActivity extends YNavigationActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.screen_lapply_loading);
		registerHeadComponent();
		setHeadTitle("");
		registerComponent();
	}
	
	private void registerComponent() {
		Button btn = (Button)findViewById(R.id.btn_loading_lapply);
		btn.setOnClickListener(new View.OnClickListener(){

			@Override
			public void onClick(View arg0) {
				startActivity(LandlordDutyActivity.class);
				finish();
			}
		});
	}
	

}
