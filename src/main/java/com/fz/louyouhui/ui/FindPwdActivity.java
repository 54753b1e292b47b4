/*
 * Runs the first step of password recovery: the user enters a phone number, asks for a
 * verification code, then submits number and code. Asking for a code first checks the number
 * (command 5003); only a nonzero flag there leads to sending the code (5004). A successful send
 * starts a 60-second countdown on the button. A successful code check (5005) stores user id, phone
 * and code in Session and opens the second step with request code 501. When that step returns
 * result 502, this screen closes too.
 */
package com.fz.louyouhui.ui;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.fz.louyouhui.R;
import com.fz.louyouhui.assigner.parser.Response;
import com.fz.louyouhui.client.YNavigationActivity;
import com.fz.louyouhui.network.ConnectionManager;
import com.fz.louyouhui.response.CheckRegisterResponse;
import com.fz.louyouhui.response.FindCodeResponse;
import com.fz.louyouhui.response.VertifyCodeResponse;
import com.fz.louyouhui.utils.Session;
import com.fz.louyouhui.utils.StringTools;

/** 找回密码 */
public class FindPwdActivity extends YNavigationActivity {

	private EditText editFindPhone;
	private EditText editFindVertify;
	private Button btnFindVertify, btnFindNext;
	/**
	 * Seconds left on the resend countdown; it is reset to 60 when it reaches zero or when the
	 * code check fails.
	 */
	private int time = 60;
	/**
	 * The countdown's first tick is posted on handler and every later tick on handler2, so both
	 * must be cleared to stop it.
	 */
	private Handler handler2 = new Handler();
	private String currentCode = "";

	// ================短信验证==================
	Handler handler = new Handler() {
		// Only logs arg1 for whatever message arrives; this handler also runs the countdown's
		// first tick.
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			int event = msg.arg1;
			int result = msg.arg2;
			Object data = msg.obj;
			Log.e("event", "event=" + event);
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.screen_find_pwd);
		registerHeadComponent();
		setHeadTitle("找回密码");
		registerComponent();
	}

	@Override
	protected void onDestroy() {
		// Removes pending ticks from both handlers so the countdown stops changing the button once
		// the screen is destroyed.
		handler.removeCallbacks(runnable);
		handler2.removeCallbacksAndMessages(null);
		super.onDestroy();
	}

	private void registerComponent() {
		editFindPhone = (EditText) findViewById(R.id.find_edit_phone);
		editFindVertify = (EditText) findViewById(R.id.find_edit_vertify);
		btnFindVertify = (Button) findViewById(R.id.find_btn_vertify);
		btnFindNext = (Button) findViewById(R.id.find_btn_next);

		btnFindVertify.setOnClickListener(listener);
		btnFindNext.setOnClickListener(listener);
	}

	private View.OnClickListener listener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.find_btn_vertify:// 获取验证码
				onVertifyAction();
				break;
			case R.id.find_btn_next:// 下一步
				onNextAction();
				break;

			default:
				break;
			}
		}
	};

	/** 获取验证码 */
	private void onVertifyAction() {
		// Checks run in order: empty, shorter than 11 characters, then StringTools.isMobile. Only
		// a number passing all three goes to the registration check, answered under 5003.
		String phone = editFindPhone.getText().toString().trim();

		if (StringTools.isNull(phone)) {
			showToast("手机号码不能为空");
		} else {
			if (phone.length() < 11) {
				showToast("手机号码长度不对");
			} else {
				if (!StringTools.isMobile(phone)) {
					showToast("请输入正确的手机号码");
				} else {
					// 判断手机是否注册过
					ConnectionManager.getInstance().requestCheckRegister(phone,
							true, this);
				}
			}
		}
	}

	/** 下一步 */
	private void onNextAction() {
		String phone = editFindPhone.getText().toString().trim();
		String code = editFindVertify.getText().toString().trim();
		// The code is saved before validation so the 5005 reply can store exactly what was
		// submitted; that reply stores this value, not one read from the response.
		currentCode = code;
		if (StringTools.isNull(phone)) {
			showToast("请输入手机号码");
		} else {
			if (StringTools.isNull(code)) {
				showToast("请输入验证码");
			} else {
				// 判断验证码
				ConnectionManager.getInstance().requestFindCode(phone, code,
						true, this);
			}
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// The second step returns 502 after a successful reset, so this screen closes as well.
		if (requestCode == 501) {
			if (resultCode == 502) {
				onBackAction();
			}
		}
	}

	@Override
	protected void onNetworkAction(int cmd, Response response) {
		if (cmd == 5005) {// 验证码
			FindCodeResponse codeResp = (FindCodeResponse) response;
			switch (codeResp.flag) {
			case 0:// 成功
				Session.getSession().put("USERID",
						codeResp.userEl.getUser_id());// 存入用户ID
				Session.getSession().put("PHONE",
						codeResp.userEl.getUser_phone());
				Session.getSession().put("CODE", currentCode);
				startActivityForResult(FindPwdActivity2.class, 501);
				break;
			default:
				// On a failed code check, the countdown is stopped and the button is re-enabled
				// with a retry label, so a new code can be requested at once.
				time = 60;
				btnFindVertify.setText("重新获取");
				btnFindVertify.setClickable(true);
				handler.removeCallbacks(runnable);
				handler2.removeCallbacksAndMessages(null);// 清空handler中msg
				showToast(codeResp.msg);
				break;
			}
		} else if (cmd == 5003) {// 检查手机是否注册
			CheckRegisterResponse codeResp = (CheckRegisterResponse) response;
			switch (codeResp.flag) {
			// Flag 0 just shows the server's message. Any other flag sends the code to the number
			// now in the field, which is read again rather than taken from onVertifyAction.
			case 0:
				showToast(codeResp.msg);
				break;
			default:
				// 发送验证码
				ConnectionManager.getInstance().requestVertifyCode(
						editFindPhone.getText().toString().trim(), true, this);

				break;
			}

		} else if (cmd == 5004) {// 验证码
			VertifyCodeResponse codeResp = (VertifyCodeResponse) response;
			switch (codeResp.flag) {
			case 0:// 成功
				// The button is disabled showing the current count, and the first tick runs one
				// second later.
				btnFindVertify.setText(time + "秒后重新获取");
				btnFindVertify.setClickable(false);
				handler.postDelayed(runnable, 1000);
				break;

			default:
				showToast(codeResp.msg);
				break;
			}
		}
	}

	Runnable runnable = new Runnable() {
		@Override
		public void run() {
			// Each tick lowers time by one and reschedules itself on handler2 while time stays
			// above zero. Example: starting at 60, the first tick shows 59; after sixty ticks time
			// hits 0, the button is re-enabled with its original label, and time returns to 60.
			time--;

			if (time > 0) {
				btnFindVertify.setText(time + "秒后重新获取");
				handler2.postDelayed(runnable, 1000);
			} else {
				btnFindVertify.setClickable(true);
				btnFindVertify.setText("获取验证码");
				time = 60;
			}
		}
	};
}
