/*
 * Sign-up screen that fetches the same agreement HTML as LandlordDutyActivity and shows it in a
 * WebView, with a button that opens a bottom dialog asking for name and phone. The dialog is built
 * on the first tap and then reused. Its submit button validates the input like
 * LandlordApplyActivity and sends requestLandlordSign. Both replies return through
 * onNetworkAction: 1011 fills the WebView, and 1010 closes the dialog and shows the message.
 * getStringFromAssets and inputStream2String read an asset file into a String.
 */
package com.fz.louyouhui.ui;

import android.app.Dialog;
import android.content.Context;
import android.content.res.AssetManager;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.fz.louyouhui.R;
import com.fz.louyouhui.assigner.parser.Response;
import com.fz.louyouhui.client.LyhApplication;
import com.fz.louyouhui.client.YNavigationActivity;
import com.fz.louyouhui.network.ConnectionManager;
import com.fz.louyouhui.response.LandlordProcolResponse;
import com.fz.louyouhui.response.LandlordSignResponse;
import com.fz.louyouhui.utils.Session;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * 楼主协议书
 *
 */
public class LandlordSignActivity extends YNavigationActivity {

	private WebView landlordWb;
	private ImageView landlordImg;
	private TextView landlordTv;
	private Button landlordBtn;
	private LyhApplication lyhApp;
	private String topicTitle;
	private String topicLinkUrl;
	private Dialog mDialog;

	/**
	 * Login is checked on every tap, so a user who logs in elsewhere and comes back can open the
	 * dialog without this screen being recreated.
	 */
	private View.OnClickListener listener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			if (TextUtils.isEmpty(lyhApp.getCurrentUserID())) {
				showToast("您还没有登录");
				startActivity(UserLoginActivity.class);
			} else {
				onSignAction();
			}
		}

	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		topicTitle = (String) Session.getSession().get("TOPIC_LINK_URL");
		topicLinkUrl = (String) Session.getSession().get("TOPIC_TITLE");

		setContentView(R.layout.screen_landlord_sign);
		lyhApp = (LyhApplication) getApplication();
		registerHeadComponent();
		setHeadTitle("楼主报名");
		registerComponent();
		request();
	}

	private void registerComponent() {
		landlordImg = (ImageView) findViewById(R.id.landlord_sign_img);
		landlordTv = (TextView) findViewById(R.id.landlord_sign_tv);
		landlordWb = (WebView) findViewById(R.id.landlord_sign_webview);
		landlordWb.getSettings().setJavaScriptEnabled(true);
		landlordBtn=(Button)findViewById(R.id.landlord_sign_btn);
		landlordBtn.setOnClickListener(listener);
	}

	private void request() {
		ConnectionManager.getInstance().requestLandlordProtocol("2", true, this);
	}

	/**
	 * The dialog is built on the first call and kept in mDialog; later calls only show it again,
	 * so the fields keep whatever was last typed instead of going back to the nickname and mobile.
	 */
	private void onSignAction() {
		if (mDialog == null) {
			mDialog = new Dialog(this, R.style.Theme_Light_Dialog);
			View dialogView = LayoutInflater.from(this).inflate(R.layout.dialog_activity_apply, null);
			Window window = mDialog.getWindow();
			// Bottom gravity, zero decor padding and MATCH_PARENT width together make the dialog
			// span the full width along the bottom edge.
			window.setGravity(Gravity.BOTTOM);
			window.setWindowAnimations(R.style.dialogStyle);
			window.getDecorView().setPadding(0, 0, 0, 0);
			WindowManager.LayoutParams lp = window.getAttributes();
			lp.width = WindowManager.LayoutParams.MATCH_PARENT;
			lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
			window.setAttributes(lp);
			mDialog.setContentView(dialogView);

			// The views are looked up through the dialog's window, so these lookups must come
			// after mDialog.setContentView.
			ImageView close_dialog = (ImageView) window.findViewById(R.id.close_dialog);
			final EditText input_name = (EditText) window.findViewById(R.id.input_name);
			final EditText input_phone = (EditText) window.findViewById(R.id.input_phone);
			input_name.setText(lyhApp.getNickName());
			input_phone.setText(lyhApp.getCurrentMobile());
			Button info_commit = (Button) window.findViewById(R.id.dialog_btn_submit);
			
			info_commit.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View arg0) {
					String name = input_name.getText().toString().trim();
					String phone = input_phone.getText().toString().trim();
					
					// Same check order as LandlordApplyActivity: empty name, empty phone, then a
					// length other than 11. The dialog stays open when a check fails.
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
			});

			close_dialog.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View arg0) {
					mDialog.dismiss();
				}
			});

		}
		mDialog.show();

	}

	/**
	 * Unlike LandlordApplyActivity, this sends getCurrentRegionid rather than getUserRegionid.
	 */
	protected void submitApply(String name, String phone) {
		ConnectionManager.getInstance().requestLandlordSign(lyhApp.getCurrentUserID(), lyhApp.getCurrentSession(),
				name, phone, lyhApp.getCurrentRegionid(), true, this);
	}

	private void onUpdateAction(String content) {
		landlordWb.loadDataWithBaseURL(null, content, "text/html", "utf-8", null);
	}

	@Override
	protected void onNetworkAction(int cmd, Response response) {
		// With status 0 the dialog is closed whatever the flag is; a non-zero status is ignored,
		// leaving the dialog open with no message.
		if (cmd == 1010) {
			LandlordSignResponse resp = (LandlordSignResponse) response;

			if (resp.getStatusCode() == 0) {
				if (resp.flag == 0) {
					mDialog.dismiss();
					showToast(resp.msg);
				} else {
					mDialog.dismiss();
					showToast(resp.msg);
				}
			}
		} else if (cmd == 1011) {
			LandlordProcolResponse resp = (LandlordProcolResponse) response;

			if (resp.getStatusCode() == 0) {
				if (resp.flag == 0) {

					onUpdateAction(resp.agreement);

				} else {
					showToast(resp.msg);
				}
			}
		}
	}

	/**
	 * Opens the asset at path through the given context's AssetManager and closes the stream in
	 * finally, even when reading throws.
	 */
	public String getStringFromAssets(Context contxt, String path) throws IOException {
		AssetManager assetManager = contxt.getAssets();
		InputStream inputStream = assetManager.open(path);
		try {
			return inputStream2String(inputStream);
		} finally {
			inputStream.close();
		}
	}

	private String inputStream2String(InputStream in) throws IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] b = new byte[4096];
		// read returns -1 at end of stream. Chunks of up to 4096 bytes are collected and the whole
		// is decoded once using the platform default charset.
		for (int n; (n = in.read(b)) != -1;) {
			out.write(b, 0, n);
		}
		return out.toString();
	}

}
