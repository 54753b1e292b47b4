/*
 * Binds a third-party login, identified by the "openid" and "TYPE" extras, to an existing
 * phone-and-password account. The login button checks that both fields are non-empty and then
 * calls httpBind, which posts a signed "bindthreeuser" request. On flag "0" the user data from the
 * reply is stored in the LyhApplication instance. The user is then sent to SelectMapActivity if no
 * building is set, or otherwise marked as logged in and returned with code 115. The
 * forgot-password link opens FindPwdActivity with request code 500.
 */
package com.fz.louyouhui.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.fz.louyouhui.R;
import com.fz.louyouhui.client.LyhApplication;
import com.fz.louyouhui.client.YNavigationActivity;
import com.fz.louyouhui.utils.Utils;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

public class BindPhonee extends YNavigationActivity {
	private EditText editUserAccount;
	private EditText editUserPwd;
	private Button btnUserLogin;
	private Button btnVisitorLogin;
	private TextView tvForgetPwd;
	private String loginToken;
	private String loginType;
	private LyhApplication mApp;

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The response handler in httpBind writes the logged-in user's data into this application
		// object.
		mApp = (LyhApplication) getApplication();
		setContentView(R.layout.bind_phonee);
		registerHeadComponent();
		setHeadTitle("登录");
		Intent intent=getIntent();
		if(intent!=null) {
			loginToken = getIntent().getStringExtra("openid");
			loginType = getIntent().getStringExtra("TYPE");
		}
		init();
	}

	private void init(){
		editUserAccount = (EditText)findViewById(R.id.login_edit_account);
		editUserPwd = (EditText)findViewById(R.id.login_edit_pwd);
		btnUserLogin = (Button)findViewById(R.id.btn_user_login);
		btnUserLogin.setOnClickListener(listener);
		tvForgetPwd = (TextView)findViewById(R.id.login_txt_forget);
		tvForgetPwd.setOnClickListener(listener);
	}
	private View.OnClickListener listener = new View.OnClickListener() {
 
		@Override
        public void onClick(View v) {
			if(v.getId()==R.id.btn_user_login){
				String phon=editUserAccount.getText().toString().trim();
				String pw=editUserPwd.getText().toString().trim();
				// The inputs are trimmed first, so a field holding only spaces counts as empty.
				if("".equals(phon)||phon==null){
					showToast("请输入手机号码");
				}else if("".equals(pw)||pw==null){
					showToast("请输入密码");
				}else {
					httpBind(phon,pw);
				}
			}else if(v.getId()==R.id.login_txt_forget) {
				startActivityForResult(FindPwdActivity.class, 500);
			}
		}
    };
	/**
	 * A null loginType or loginToken is concatenated as the text "null" in the sign list.
	 */
	private void httpBind(String phon, String pw) {
		AsyncHttpClient asyn = new AsyncHttpClient();
		RequestParams params = new RequestParams();
		params.put("act","bindthreeuser");
		params.put("threetype",loginType);
		params.put("threetoken",loginToken);
		params.put("phone",phon);
		params.put("pwd",pw);
		List<String> list = new ArrayList<String>();
		list.add("act=bindthreeuser");
		list.add("threetype="+loginType);
		list.add("threetoken="+loginToken);
		list.add("phone="+phon);
		list.add("pwd="+pw);
		// The signature covers all five pairs in the order they are listed, including the plain
		// password.
		params.put("sign", Utils.collecion(list));
		asyn.post("https://backend.example/App/Api/v1/app.php", params, new AsyncHttpResponseHandler() {
			@Override
			public void onSuccess(int statusCode, Header[] headers, byte... bytes) {
				if(statusCode==200) {
					String responseText = new String(bytes);
					try {
						JSONObject jsonObject = new JSONObject(responseText);
						// Every getString call throws JSONException if its key is missing. When
						// that happens, the catch block only prints the error, and none of the
						// later fields are set.
						if("0".equals(jsonObject.getString("flag"))){
							JSONObject userData = jsonObject.getJSONObject("data");
							mApp.setYX_token(userData.getString("user_yx_session"));
							mApp.setCurrentUserID(userData.getString("user_id"));
							mApp.setCurrentMobile(userData.getString("user_phone"));
							mApp.setCurrentUserName(userData.getString("user_name"));
							mApp.setNickName(userData.getString("user_nickname"));
							mApp.setCurrentSession(userData.getString("user_session"));
							mApp.setUserHead(userData.getString("user_picture"));
							mApp.setRegist_date(userData.getString("regist_date"));
							// A building of "0" or the literal text "NULL" means none is assigned.
							// In that case SelectMapActivity is opened with TYPE "10", and isLogin
							// is not set here.
							if("0".equals(userData.getString("user_building")) || "NULL".equals(userData.getString("user_building"))){
								Intent intent = new Intent();
								intent.setClass(BindPhonee.this, SelectMapActivity.class);
								intent.putExtra("TYPE", "10");
								startActivityForResult(intent, 333);
							}else{
								mApp.setCurrentBuiliding(userData.getString("building_name"));
								mApp.setCurrentRegionid(userData.getString("user_building"));
								// Result code 115 is the value BindPhoneActivity watches for, so
								// the bind finishes both screens.
								mApp.isLogin = true;
								onBackAction(115);
							}
							// finish() runs on both branches, so this screen closes after starting
							// the map picker or after returning 115.
							finish();
							showToast(jsonObject.getString("msg"));
						}else {
							showToast(jsonObject.getString("msg"));
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
			}
			@Override
			public void onFailure(int statusCode, Header[] headers, byte[] bytes, Throwable throwable) {
				// Any non-2xx reply or network error shows the same check-your-network message.
				showToast("绑定失败，请检查网络后重试");

			}
		});
	}
	}
