/*
 * Builds one multiple-choice form field: the user types a question and option texts and may add
 * more option boxes. Pressing 完成 packs them into a CentersSetting with form type "4" and returns
 * it with result code 111. Every option EditText, both from the layout and each added one, is kept
 * in arr_edt, the list read when the result is built.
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

public class MultiSelectActivity extends YNavigationActivity {
	EditText et_name_single_select;
	EditText et_option1_single_select;
	EditText et_option2_single_select;
	/**
	 * Next option number shown as a hint; it starts at 3 because the layout already holds two
	 * option boxes, so added boxes read "选项3" and then "选项4", leaving index at 5.
	 */
	int index = 3;
	/**
	 * Option inputs in screen order, seeded by registerComponent with the two layout fields.
	 */
	ArrayList<EditText> arr_edt = new ArrayList<EditText>();
	ArrayList<OptionForm> arr_opt = new ArrayList<OptionForm>();
	CustomFormBean ff;
	CentersSetting cen = new CentersSetting();
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.screen_single_select);		
		registerHeadComponent();
		this.setHeadTitle("多选框");		
		getRightNextPannel().setVisibility(View.GONE);
		getRightOtherLabel().setText("完成");
		getRightOtherLabel().setTextSize(15);
		getRightPanel().setVisibility(View.GONE);
		ff = new CustomFormBean();
		ff.form_type="4";
		registerComponent();
	}
	
	@Override
	protected void onOtherRightAction() {
		
		OptionForm op2=new OptionForm();
		
		op2.option_field_name=et_option2_single_select.getText().toString();
		
		cen.setForm_field_name(et_name_single_select.getText().toString());
		cen.setForm_type("4");
		// Options are appended to the list cen already holds, one CentersItem per entry in
		// arr_edt; with two added boxes that makes four items, blank ones included.
		List<CentersItem> co=cen.getForm_option();
		
		arr_opt.add(op2);
		
		
		if(arr_edt.size()!=0){
			for(int i=0;i<arr_edt.size();i++){
				CentersItem ceni=new CentersItem();
				ceni.setOption_field_name(arr_edt.get(i).getText().toString());
				co.add(ceni);
			}
		}
		
		cen.setForm_option(co);
		ff.form_option=arr_opt;
		ff.form_field_name=et_name_single_select.getText().toString();
		Intent data = new Intent();
		
		// The caller receives cen under the key "customFormBean".
		data.putExtra("customFormBean", cen);
		setResult(111, data);
		finish();
		
	}
	
	private void registerComponent(){
		et_name_single_select=(EditText)findViewById(R.id.et_name_single_select);
		et_option1_single_select=(EditText)findViewById(R.id.et_option1_single_select);
		et_option2_single_select=(EditText)findViewById(R.id.et_option2_single_select);
		arr_edt.add(et_option1_single_select);
		arr_edt.add(et_option2_single_select);
		et_name_single_select.setHint("多选问题");
		Button btn_add=(Button)findViewById(R.id.btn_add);
		final LinearLayout ll_container_single_select=(LinearLayout)findViewById(R.id.ll_container_single_select);
		btn_add.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Each click inflates a new option row, appends it to the container and registers
				// its EditText so onOtherRightAction reads it.
				View v1=LayoutInflater.from(MultiSelectActivity.this).inflate(R.layout.adatper_single_select_item, null);
				EditText et1=(EditText)v1.findViewById(R.id.et_option_single_select);
				et1.setBackgroundColor(getResources().getColor(R.color.color_area_bg));
				et1.setHint("选项"+index);
				index=index+1;
				ll_container_single_select.addView(v1);
				arr_edt.add(et1);
			}
		});
	}

}
