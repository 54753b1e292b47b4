/*
 * Shows the about screen: registerComponent puts "For Android V" plus the name from
 * DeviceUtil.getVersionName on the version line, loads the QR image from a fixed address through
 * ImageUtils, and makes the user protocol row open UserProtocolActivity. onCreate sets the layout
 * and registers the header before registerComponent, because the lookups by id need the inflated
 * views.
 */
package com.fz.louyouhui.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.fz.louyouhui.R;
import com.fz.louyouhui.client.YNavigationActivity;
import com.fz.louyouhui.utils.DeviceUtil;
import com.fz.louyouhui.utils.ImageUtils;

/**
 * 关于楼友汇
 */
public class AboutLyhActivity extends YNavigationActivity {
	
	private TextView tvVersionCode;
	
	private ImageView imgQRCode;
	
	private View userProtocolLayout;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.screen_about_lyh);
		
		registerHeadComponent();
		setHeadTitle("关于楼友汇");
		registerComponent();
		
	}

	private void registerComponent() {
		
		tvVersionCode = (TextView) findViewById(R.id.about_version_code);
		tvVersionCode.setText("For Android V" + DeviceUtil.getVersionName(this));

		imgQRCode = (ImageView) findViewById(R.id.about_QR_img);
		ImageUtils.loadPic(imgQRCode, "http://test.example/upload/images/QRcode.jpg");

		userProtocolLayout = findViewById(R.id.layout_user_protocol);
		userProtocolLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				startActivity(UserProtocolActivity.class);
			}
		});
	}
}
