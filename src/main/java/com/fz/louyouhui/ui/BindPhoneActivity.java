/*
 * Second step of a third-party sign-in. It keeps the openid, type and nickname extras from the
 * starting intent so they can be forwarded. The submit button checks the phone number locally and
 * then posts a signed "checkregister" request. A flag of "0" leads to onNextAction, which opens
 * BindResultActivity. The tv_bind link instead opens BindPhonee to bind an existing account. A
 * child that returns result code 115 makes this activity pass 115 back as well. A text watcher
 * shows the clear icon only while the field has text.
 */
package com.fz.louyouhui.ui;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.fz.louyouhui.R;
import com.fz.louyouhui.client.YNavigationActivity;
import com.fz.louyouhui.utils.StringTools;
import com.fz.louyouhui.utils.Utils;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

public class BindPhoneActivity extends YNavigationActivity{
	private EditText etRevisePhonenum;
	private TextView tvRevisePhonenum, tv_bind;
	private Button mLoginOut;
	private ImageView reviseQuxiao;
	private String bindPhone;
	private String loginType,nickName,loginToken;

	/**
	 * getStringExtra returns null for a missing extra, so any of the three fields may be null and
	 * is forwarded as null.
	 */
	protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
		if(getIntent() != null){
			loginToken = getIntent().getStringExtra("openid");
			loginType = getIntent().getStringExtra("Type");
			nickName = getIntent().getStringExtra("Nick_Name");
		}

        setContentView(R.layout.screen_bind_phone);
        registerHeadComponent();
        setHeadTitle("绑定手机号码");
        registerComponent();
    }

	 private void registerComponent(){
		 etRevisePhonenum = (EditText) findViewById(R.id.et_revise_phonenum);
		etRevisePhonenum.addTextChangedListener(mTextWatcher);
		  tvRevisePhonenum = (TextView) findViewById(R.id.tv_revise_phonenum);
		 reviseQuxiao = (ImageView) findViewById(R.id.iv_quxiao);
		 reviseQuxiao.setOnClickListener(listener);
		 tv_bind = (TextView)findViewById(R.id.tv_bind);
		 tv_bind.setOnClickListener(listener);
		 mLoginOut = (Button)findViewById(R.id.mine_login_out);
		 mLoginOut.setOnClickListener(listener);
	 }

/**
 * Only lengths under 11 are rejected here. Longer input, or input that is not digits, goes to the
 * server as typed.
 */
private void isStart(){
	bindPhone = etRevisePhonenum.getText().toString().trim();
	if(TextUtils.isEmpty(bindPhone)){
		showToast("请输入正确的手机号码");
	}else if(bindPhone.length() < 11){
		showToast("手机号码长度不正确");
	}else{
		AsyncHttpClient asyn = new AsyncHttpClient();
		RequestParams params = new RequestParams();
		params.put("act","checkregister");
		params.put("phone",bindPhone);
		// The sign value is built from the same key=value pairs that are put into params, in the
		// same order. A parameter added to params without also being added to this list would not
		// be covered by the signature.
		List<String> list = new ArrayList<>();
		list.add("act="+"checkregister");
		list.add("phone="+bindPhone);
		params.put("sign", Utils.collecion(list));
		asyn.post("https://backend.example/App/Api/v1/app.php", params, new AsyncHttpResponseHandler() {
			@Override
			public void onSuccess(int statusCode, Header[] headers, byte... bytes) {
				// Only a 200 reply is parsed. A JSON error is only printed, and the user sees no
				// message.
				if(statusCode==200){
					String responseText = new String(bytes);
					try {
						JSONObject jsonObject = new JSONObject(responseText);
						if("0".equals(jsonObject.getString("flag"))){
							// onNextAction reads the field again instead of using the value
							// checked before the request. The number forwarded is therefore
							// whatever the field holds when the reply arrives.
							onNextAction();
						}else{
							showToast(jsonObject.getString("msg"));
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
			}
			@Override
			public void onFailure(int statusCode, Header[] headers, byte[] bytes, Throwable throwable) {

			}
		});
	}
}
	private void onNextAction(){
		bindPhone = etRevisePhonenum.getText().toString().trim();
		if(TextUtils.isEmpty(bindPhone)){
			showToast("请输入正确的手机号码");
		}else if(bindPhone.length() < 11){
			showToast("手机号码长度不正确");
		}else{
			Intent intent = new Intent();
			intent.setClass(this, BindResultActivity.class);
			intent.putExtra("Bind_Phone", bindPhone);
			intent.putExtra("openid",loginToken);
			intent.putExtra("Nick_Name",nickName);
			intent.putExtra("Type",loginType);
			// onActivityResult checks only resultCode 115 and ignores requestCode, so 502 and 222
			// are treated alike.
			startActivityForResult(intent, 502);
		}
	}

		/**
		 * afterTextChanged reads the field itself rather than the Editable. It hides the clear
		 * icon when the trimmed text is empty and shows it otherwise.
		 */
		private 	TextWatcher mTextWatcher = new TextWatcher() {
		    @Override
		    public void onTextChanged(CharSequence s, int start, int before, int count) {
				bindPhone = s.toString().trim();
		    }
		
		    @Override
		    public void beforeTextChanged(CharSequence s, int start, int count,
		            int after) {
		
		    }
		
		    @Override
		    public void afterTextChanged(Editable s) {
				bindPhone = etRevisePhonenum.getText().toString().trim();
				if(StringTools.isNull(bindPhone)){
					reviseQuxiao.setVisibility(View.GONE);
				}else{
					reviseQuxiao.setVisibility(View.VISIBLE);
				}
		    }
		};

	private  View.OnClickListener listener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			switch (v.getId()){
				// BindPhonee reads the type under "TYPE", not the "Type" key this screen was
				// started with, so the key is switched here. The nickname is not forwarded on this
				// path.
				case R.id.tv_bind:
					Intent intent=new Intent();
					intent.setClass(BindPhoneActivity.this,BindPhonee.class);
					intent.putExtra("openid",loginToken);
					intent.putExtra("TYPE",loginType);
					startActivityForResult(intent,222);
					break;
				// Despite its id, this button starts the phone check in isStart.
				case R.id.mine_login_out:
					isStart();
					break;
				// Setting empty text fires mTextWatcher, which then hides this same icon.
				case R.id.iv_quxiao:
					etRevisePhonenum.setText("");
					break;
				default:
					break;
			}
		}
	};


	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// 115 is the code BindPhonee passes to onBackAction after a successful bind, so a
		// successful bind closes this screen too.
		if(resultCode == 115){
			onBackAction(resultCode);
		}
	}

}
