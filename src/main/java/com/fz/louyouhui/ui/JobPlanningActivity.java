/*
 * Shows a static job-planning screen: it sets the layout, registers the shared header and sets its
 * title, with no data or listeners.
 */
package com.fz.louyouhui.ui;

import android.os.Bundle;

import com.fz.louyouhui.R;
import com.fz.louyouhui.client.YNavigationActivity;

/** 职位规划 */
public class JobPlanningActivity extends YNavigationActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.screen_job_planning);
		registerHeadComponent();
		setHeadTitle("职位规划");

	}

}
