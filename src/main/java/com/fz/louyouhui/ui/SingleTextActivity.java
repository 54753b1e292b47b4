/*
 * Collects the name of a single-line text field and returns it with type "1" under result code
 * 101, which SignSettingActivity turns into a new row.
 */
package com.fz.louyouhui.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import com.fz.louyouhui.R;
import com.fz.louyouhui.client.YNavigationActivity;

/**
 * 
 * 单行文本
 */
public class SingleTextActivity extends YNavigationActivity {
	EditText et_single_text;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	    setContentView(R.layout.screen_single_text);
	    registerHeadComponent();
        setHeadTitle("单行文本");
        getRightNextPannel().setVisibility(View.GONE);
        getRightOtherLabel().setText("完成");
        getRightOtherLabel().setTextSize(15);
        getRightPanel().setVisibility(View.GONE);
        registerComponent();
	}
	@Override
	protected void onOtherRightAction() {
		super.onOtherRightAction();
		Intent data = new Intent();
		// Under this key the value is the entered name as a plain string, not a bean object.
		data.putExtra("customFormBean", et_single_text.getText().toString());
		data.putExtra("type_ID", "1");
		setResult(101, data);
		finish();
	}
	private void registerComponent() {
		et_single_text = (EditText) findViewById(R.id.et_single_text);
		et_single_text.setHint("单行文本");
	}
}
