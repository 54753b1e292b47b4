/*
 * Shows the landlord appointment certificate built from the LyApply passed in the intent extra
 * "LyApply". It displays the registration number and a paragraph naming the user's real name and
 * the building's region name, set at size 20 in a font loaded from assets.
 */
package com.fz.louyouhui.ui;

import android.graphics.Typeface;
import android.os.Bundle;
import android.widget.TextView;

import com.fz.louyouhui.R;
import com.fz.louyouhui.client.YNavigationActivity;
import com.fz.louyouhui.elements.LyApply;

/**
 * 楼主申请页面
 *
 */
public class LApplySuccessActivity extends YNavigationActivity {

	private TextView applyNumber, applyContent, applyDate, applyName;
	/**
	 * onCreate replaces this default with the intent extra before registerComponent reads it, so
	 * the extra must be present by then.
	 */
	private LyApply lyApply = new LyApply();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.screen_lapply_success);
		lyApply = (LyApply) getIntent().getSerializableExtra("LyApply");
		registerHeadComponent();
		setHeadTitle("任命书");
		registerComponent();
	}
	
	private void registerComponent() {
		applyNumber = (TextView) findViewById(R.id.text_apply_number);
		applyContent = (TextView) findViewById(R.id.text_apply_content);
		applyNumber.setText("编号：" + lyApply.getReg_id());
		applyContent.setTextSize(20);
		String tvContent = "    此聘书颁发给"+lyApply.getUser_real_name() +"担任"+lyApply.getRegion_name()+"写字楼楼主。"
				+ "并授权组织本栋楼白领社群的一切社群活动。\n"
				+ "    签署人，本栋楼人员和签署的正式授权人员。";
		applyContent.setText(tvContent);
		Typeface typeFace = Typeface.createFromAsset(getAssets(), "fonts/HYF0GJ.ttf");
		applyContent.setTypeface(typeFace);
	}
	

}
