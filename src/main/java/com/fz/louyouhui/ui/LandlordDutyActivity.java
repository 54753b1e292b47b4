/*
 * Shows the landlord duties as HTML fetched with requestLandlordProtocol("2") and rendered in a
 * WebView with JavaScript enabled. The confirm button opens either the login screen or
 * LApplyConditionActivity. A result of 898 coming back from the condition chain is forwarded to
 * this screen's own caller via onBackAction(resultCode).
 */
package com.fz.louyouhui.ui;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;

import com.fz.louyouhui.R;
import com.fz.louyouhui.assigner.parser.Response;
import com.fz.louyouhui.client.LyhApplication;
import com.fz.louyouhui.client.YNavigationActivity;
import com.fz.louyouhui.network.ConnectionManager;
import com.fz.louyouhui.response.LandlordProcolResponse;

/**
 * 楼主协议
 *
 */
public class LandlordDutyActivity extends YNavigationActivity {

	private WebView webView;
	private Button btnKnow;
	private LyhApplication lyhApp;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.screen_landlord_duty);
		lyhApp = (LyhApplication)getApplication();
		registerHeadComponent();
		setHeadTitle("楼主职责");
		registerComponent();
		request();
	}
	
	private void registerComponent() {
		webView = (WebView) findViewById(R.id.landlord_sign_webview);
		webView.getSettings().setJavaScriptEnabled(true);
		
		btnKnow = (Button)findViewById(R.id.btn_know);
		btnKnow.setOnClickListener(new View.OnClickListener(){

			@Override
			public void onClick(View arg0) {
				// Without a user ID, the login screen opens. With one, the conditions screen opens;
				// this one stays to relay its 898.
				if (TextUtils.isEmpty(lyhApp.getCurrentUserID())) {
					showToast("您还没有登录");
					
					startActivity(UserLoginActivity.class);
				} else {
					startActivityForResult(LApplyConditionActivity.class, 116);
				}
			}
		});
	}

	/**
	 * Same request and argument as LandlordSignActivity; the reply comes back as command 1011 in
	 * onNetworkAction.
	 */
	private void request() {
		ConnectionManager.getInstance().requestLandlordProtocol("2", true, this);
	}
	
	private void onUpdateAction(String content) {
		webView.loadDataWithBaseURL(null, content, "text/html", "utf-8", null);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode == 898) {
			onBackAction(resultCode);
		}
	}


	@Override
	protected void onNetworkAction(int cmd, Response response) {
		if (cmd == 1011) {
			LandlordProcolResponse resp = (LandlordProcolResponse)response;

			// The agreement HTML is loaded only when both the status code and flag are 0;
			// otherwise the server message is toasted and the WebView is left as it is.
			if (resp.getStatusCode() == 0) {
				if (resp.flag == 0) {

					onUpdateAction(resp.agreement);

				} else {
					showToast(resp.msg);
				}
			} else {
				showToast(resp.msg);
			}
		} 
	}

}
