/*
 * Lets a user submit a landlord application with a name and an 11-character phone, prefilled from
 * the application's nickname and mobile. The building shown comes from the application object and
 * is refreshed in onResume, so a change made in SelectMapActivity appears on return. The request
 * is sent through ConnectionManager with the user's region ID. On a 1010 reply with status 0 and
 * flag 0 the screen closes with result 898, which LApplyConditionActivity and LandlordDutyActivity
 * relay upward.
 */
package com.fz.louyouhui.ui;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.fz.louyouhui.R;
import com.fz.louyouhui.assigner.parser.Response;
import com.fz.louyouhui.client.LyhApplication;
import com.fz.louyouhui.client.YNavigationActivity;
import com.fz.louyouhui.network.ConnectionManager;
import com.fz.louyouhui.response.LandlordSignResponse;

/**
 * 楼主申请页面
 *
 */
public class LandlordApplyActivity extends YNavigationActivity {

	private TextView textCurLandlord, textChange;
	private EditText editApplyName, editApplyPhone;
	private Button btnSubmit;
	private LyhApplication lyhApp;
	
	private View.OnClickListener listener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			switch(v.getId()) {
			case R.id.text_change_landlord:
				Intent intent = new Intent();
				// TYPE "2" is passed to SelectMapActivity, which changes the user's building;
				// onResume shows the new one.
				intent.putExtra("TYPE", "2");
				intent.setClass(LandlordApplyActivity.this, SelectMapActivity.class);
				startActivity(intent);
				break;
			case R.id.btn_submit_apply:
				onSubmitAction();
				break;
			}
		}
		
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.screen_landlord_apply);
		lyhApp = (LyhApplication)getApplication();
		registerHeadComponent();
		setHeadTitle("楼主申请");
		registerComponent();
	}
	
	private void registerComponent() {
		textCurLandlord = (TextView) findViewById(R.id.text_current_landlord);
		
		textChange = (TextView) findViewById(R.id.text_change_landlord);
		textChange.setOnClickListener(listener);
		
		editApplyName = (EditText) findViewById(R.id.edit_apply_name);
		editApplyName.setText(lyhApp.getNickName());
		
		editApplyPhone = (EditText) findViewById(R.id.edit_apply_phone);
		editApplyPhone.setText(lyhApp.getCurrentMobile());
		
		btnSubmit = (Button) findViewById(R.id.btn_submit_apply);
		btnSubmit.setOnClickListener(listener);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Runs after onCreate and on every return to this screen, each time writing lyhApp's
		// current building over the old text.
		textCurLandlord.setText(lyhApp.getUserBuilding());
	}

	/**
	 * The checks run in order and stop at the first failure: an empty name, an empty phone, then a
	 * length other than 11 each show a toast and send nothing. For example, the 10-digit
	 * "1380013800" fails the length check. Only the length is checked, not whether the characters
	 * are digits.
	 */
	private void onSubmitAction() {
		String name = editApplyName.getText().toString().trim();
		String phone = editApplyPhone.getText().toString().trim();
		
		if(TextUtils.isEmpty(name)) {
			showToast(getString(R.string.dialog_hint_name));
		} else if(TextUtils.isEmpty(phone)) {
			showToast(getString(R.string.dialog_hint_phone));
		} else if(phone.length() != 11) {
			showToast(getString(R.string.dialog_hint_phone));
		} else {
			submitApply(name, phone);
		}
	}

	/**
	 * The region sent is getUserRegionid, the same value LApplyConditionActivity uses when asking
	 * whether the building already has a landlord.
	 */
	protected void submitApply(String name, String phone) {
		ConnectionManager.getInstance().requestLandlordSign(lyhApp.getCurrentUserID(), 
				lyhApp.getCurrentSession(), name, phone, lyhApp.getUserRegionid(), true, this);
	}

	// 网络访问回调
	@Override
	protected void onNetworkAction(int cmd, Response response) {
		// Every outcome shows the server message; only status 0 together with flag 0 also closes
		// the screen with 898, handing control back to LApplyConditionActivity.
		if (cmd == 1010) {
			LandlordSignResponse resp = (LandlordSignResponse) response;

			if (resp.getStatusCode() == 0) {
				if (resp.flag == 0) {
					showToast(resp.msg);
					onBackAction(898);
				} else {
					showToast(resp.msg);
				}
			} else {
				showToast(resp.msg);
			}
		} 
	}

}
