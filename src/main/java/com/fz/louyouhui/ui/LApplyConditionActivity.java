/*
 * Gathers three conditions for applying as building landlord from three asynchronous requests sent
 * in onCreate: real-name verification, building verification, and whether the building has no
 * landlord yet. Each reply reaches onNetworkAction under its command code, sets one icon and one
 * flag, then calls onUpdateStatus, which rebuilds the button from all three flags, so the replies
 * may arrive in any order. The button opens LandlordApplyActivity, and a result of 898 coming back
 * from there is passed on to this screen's caller.
 */
package com.fz.louyouhui.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import com.fz.louyouhui.R;
import com.fz.louyouhui.assigner.parser.Response;
import com.fz.louyouhui.client.LyhApplication;
import com.fz.louyouhui.client.YNavigationActivity;
import com.fz.louyouhui.network.ConnectionManager;
import com.fz.louyouhui.response.LandlordStatusResponse;
import com.fz.louyouhui.response.response2.IsCollectShopResponse;

/**
 * 申请楼主条件
 *
 */
public class LApplyConditionActivity extends YNavigationActivity {

	private LyhApplication lyhApp;
	private ImageView imgRealStatus, imgRegionStatus, imgLandlordStatus;
	private Button btnApplyStatus;
	/**
	 * All three flags start false, so onUpdateStatus shows a failure message until every reply has
	 * set its flag.
	 */
	private boolean isNameCertification = false;
	private boolean isBuildingCertification = false;
	private boolean isBuilding = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.screen_lapply_condition);
		lyhApp = (LyhApplication)getApplication();
		registerHeadComponent();
		setHeadTitle("楼主申请条件");
		registerComponent();
		request();
	}
	
	private void registerComponent() {
		imgRealStatus = (ImageView)findViewById(R.id.img_real_status);
		imgRegionStatus = (ImageView)findViewById(R.id.img_region_status);
		imgLandlordStatus = (ImageView)findViewById(R.id.img_landlord_status);
		btnApplyStatus = (Button)findViewById(R.id.btn_apply_status);
		btnApplyStatus.setOnClickListener(new View.OnClickListener(){

			@Override
			public void onClick(View arg0) {
				startActivityForResult(LandlordApplyActivity.class, 118);
			}
		});
		// Turned off here so that taps do nothing until onUpdateStatus finds all three conditions
		// met.
		btnApplyStatus.setClickable(false);
	}
	
	private void request() {
		ConnectionManager.getInstance().requestRealStatus(
				lyhApp.getCurrentSession(), lyhApp.getCurrentUserID(), true, this);
		ConnectionManager.getInstance().requestLandlordStatus(lyhApp.getCurrentSession(), 
				lyhApp.getCurrentUserID(), true, this);
		ConnectionManager.getInstance().requestIsHavelandlord(lyhApp.getCurrentUserID(), 
				lyhApp.getUserRegionid(), lyhApp.getCurrentSession(), true, this);
	}
	
	/**
	 * Chooses the button's text and background from the three flags. Only the cases with exactly
	 * one flag false get their own message; for example, with only real-name verified (false,
	 * false, true) it falls through to the generic else. setClickable is only ever switched on
	 * here, never back off.
	 */
	private void onUpdateStatus() {
		if(isBuilding&&isBuildingCertification&&isNameCertification) {
			btnApplyStatus.setBackgroundResource(R.drawable.alter_btn_normal);
			btnApplyStatus.setText("您符合条件，请继续申请");
			btnApplyStatus.setClickable(true);
		} else if (!isBuilding&&isBuildingCertification&&isNameCertification) {
			btnApplyStatus.setBackgroundResource(R.drawable.alter_btn_red);
			btnApplyStatus.setText("当前楼栋已有楼主，过段时间再看吧");
		} else if (isBuilding&&!isBuildingCertification&&isNameCertification) {
			btnApplyStatus.setBackgroundResource(R.drawable.alter_btn_red);
			btnApplyStatus.setText("您还没有经过楼栋认证！");
		} else if (isBuilding&&isBuildingCertification&&!isNameCertification) {
			btnApplyStatus.setBackgroundResource(R.drawable.alter_btn_red);
			btnApplyStatus.setText("您还没有经过实名认证！");
		} else {
			btnApplyStatus.setBackgroundResource(R.drawable.alter_btn_red);
			btnApplyStatus.setText("不满足条件无法申请楼主！");
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only the result code is tested, not request code 118; 898 is handed up unchanged through
		// onBackAction(resultCode).
		if (resultCode == 898) {
			onBackAction(resultCode);
		}
	}

	@Override
	protected void onNetworkAction(int cmd, Response response) {
		if (cmd == 3020) {// 实名认证返回
			LandlordStatusResponse resp = (LandlordStatusResponse) response;

			// real_status is read only when flag is 0, and only the value "2" counts as verified;
			// any other value or a non-zero flag shows the reject icon.
			if (resp.flag == 0) {
				if (resp.realEl.getReal_status().equals("2")) {
					imgRealStatus.setImageResource(R.mipmap.icon_agree);
					isNameCertification = true;
				} else {
					imgRealStatus.setImageResource(R.mipmap.icon_no_agree);
					isNameCertification = false;
				}
			} else {
				imgRealStatus.setImageResource(R.mipmap.icon_no_agree);
				isNameCertification = false;
			}
			onUpdateStatus();
		} else if (cmd == 3050) {// 楼栋认证
			LandlordStatusResponse resp = (LandlordStatusResponse) response;

			if (resp.flag == 0) {
				// Same shape as the 3020 branch, but it reads authen_status from the same
				// LandlordStatusResponse type.
				if (resp.realEl.getAuthen_status().equals("2")) {
					imgRegionStatus.setImageResource(R.mipmap.icon_agree);
					isBuildingCertification = true;
				} else {
					imgRegionStatus.setImageResource(R.mipmap.icon_no_agree);
					isBuildingCertification = false;
				}
			} else {
				imgRegionStatus.setImageResource(R.mipmap.icon_no_agree);
				isBuildingCertification = false;
			}
			onUpdateStatus();
		} else if (cmd == 3060) {// 获取楼主状态

			// Whether the building is free depends on an exact match of the reply message,
			// "当前楼栋没有楼主" ("this building has no landlord"); any other text counts as occupied.
			IsCollectShopResponse resp = (IsCollectShopResponse) response;
			String msg = resp.msg;
			if ("当前楼栋没有楼主".equals(msg)) {
				imgLandlordStatus.setImageResource(R.mipmap.icon_agree);
				isBuilding = true;
			} else {
				imgLandlordStatus.setImageResource(R.mipmap.icon_no_agree);
				isBuilding = false;
			}
			onUpdateStatus();
		}
		
	}
	


}
