/*
 * Only shows the static cooperation layout under the shared header titled 我的合作; it loads no data.
 */
package com.fz.louyouhui.ui2;

import android.os.Bundle;

import com.fz.louyouhui.R;
import com.fz.louyouhui.client.YNavigationActivity;

/**
 * @description 我的合作界面
 *
 */
public class MyCooperateActivity extends YNavigationActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.screen2_my_cooperate);
		registerHeadComponent();
		setHeadTitle("我的合作");
	}
}
