/*
 * Builds a single-choice form field, made of a name plus any number of option texts, and returns
 * it to the caller as a CentersSetting of type "3" with result code 111. The layout provides two
 * option fields and the add button appends more. All of them are kept in arr_edt in screen order
 * and are read only when the done label is tapped.
 */
package com.fz.louyouhui.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.fz.louyouhui.R;
import com.fz.louyouhui.client.YNavigationActivity;
import com.fz.louyouhui.elements.CentersItem;
import com.fz.louyouhui.elements.CentersSetting;
import com.fz.louyouhui.elements.CustomFormBean;
import com.fz.louyouhui.elements.OptionForm;

import java.util.ArrayList;
import java.util.List;

/**
 * 
 * 单选框
 */
public class SingleSelectActivity extends YNavigationActivity {
	
	CustomFormBean customFormBean;
	/**
	 * Number for the next added option's hint. It starts at 3 because the layout already has two
	 * option fields.
	 */
	int index = 3;
	/**
	 * Every option EditText in order, with the two from the layout first.
	 */
	ArrayList<EditText> arr_edt = new ArrayList<>();
	ArrayList<OptionForm> arr_opt = new ArrayList<>();
	EditText et_name_single_select,et_option1_single_select,et_option2_single_select;
	CentersSetting cen = new CentersSetting();
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	    setContentView(R.layout.screen_single_select);
	    registerHeadComponent();
        setHeadTitle("单选框");
        getRightNextPannel().setVisibility(View.GONE);
		getRightOtherLabel().setText("完成");
		getRightOtherLabel().setTextSize(15);
        getRightPanel().setVisibility(View.GONE);
        customFormBean = new CustomFormBean();
        customFormBean.form_type = "3";
        registerComponent();
	}
	
	@Override
	protected void onOtherRightAction() {
		
		super.onOtherRightAction();
		OptionForm optionForm2 = new OptionForm();
		
		optionForm2.option_field_name = et_option2_single_select.getText().toString();
		
		cen.setForm_field_name(et_name_single_select.getText().toString());
		cen.setForm_type("3");
		// Options are appended to the list that cen already holds, and cen is created once per
		// screen.
		List<CentersItem> form_option = cen.getForm_option();
		arr_opt.add(optionForm2);
		
		if(arr_edt.size()!=0){
			// Every field becomes an option, empty ones included: fields reading A, B and C give
			// three options in that order.
			for (int i = 0; i < arr_edt.size(); i++) {
				CentersItem ceni  = new CentersItem();
				ceni.setOption_field_name(arr_edt.get(i).getText().toString());
				form_option.add(ceni);
			}
		}
		cen.setForm_option(form_option);
		customFormBean.form_option = arr_opt;
		customFormBean.form_field_name = et_name_single_select.getText().toString();
		
		Intent data = new Intent();
		data.putExtra("customFormBean", cen);
		// Result 111 tells SignSettingActivity to read a whole CentersSetting rather than plain
		// strings.
		setResult(111, data);
		finish();
	};
	
	
	

	private void registerComponent() {
		
		et_name_single_select = (EditText) findViewById(R.id.et_name_single_select);
		et_option1_single_select = (EditText) findViewById(R.id.et_option1_single_select);
		et_option2_single_select = (EditText) findViewById(R.id.et_option2_single_select);

		arr_edt.add(et_option1_single_select);
		arr_edt.add(et_option2_single_select);
		
		Button btn_add = (Button) findViewById(R.id.btn_add);
		LinearLayout ll_container_single_select = (LinearLayout) findViewById(R.id.ll_container_single_select);
		
		btn_add.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				//动态添加多选项
				View view = LayoutInflater.from(SingleSelectActivity.this).inflate(R.layout.adatper_single_select_item, null);
				EditText editText = (EditText) view.findViewById(R.id.et_option_single_select);
				// The first tap shows 选项3, the next 选项4, and so on.
				editText.setHint("选项"+index );
				editText.setBackgroundColor(getResources().getColor(R.color.color_area_bg));
				index++;
				ll_container_single_select.addView(view);
				arr_edt.add(editText);
			}
		});
	}
	
}
