/*
 * Shows a static "under review" (审核中) screen for a landlord application. Its one button calls the
 * navigation base class's onBackAction, so the user can only go back from here.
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
public class LApplyCheckActivity extends YNavigationActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.screen_lapply_check);
		registerHeadComponent();
		setHeadTitle("审核中");
		registerComponent();
	}
	
	private void registerComponent() {
		Button btn = (Button)findViewById(R.id.avertify_btn_back);
		btn.setOnClickListener(new View.OnClickListener(){

			@Override
			public void onClick(View arg0) {
				onBackAction();
			}
		});
	}
	

}
