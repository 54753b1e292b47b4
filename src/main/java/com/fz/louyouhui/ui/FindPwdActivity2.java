/*
 * Runs the second step of password recovery. It reads the user id, phone and code that the first
 * step left in Session, checks the new password, and sends it with the code. A successful reply
 * (command 5006) shows the server message and closes with result 502, which the first step takes
 * as a signal to close too.
 */
package com.fz.louyouhui.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.fz.louyouhui.R;
import com.fz.louyouhui.assigner.parser.Response;
import com.fz.louyouhui.client.YNavigationActivity;
import com.fz.louyouhui.network.ConnectionManager;
import com.fz.louyouhui.response.FindNewPwdResponse;
import com.fz.louyouhui.utils.Session;
import com.fz.louyouhui.utils.StringTools;

/** 找回密码第二步 */
public class FindPwdActivity2 extends YNavigationActivity {

	private Button btnSubmit;
	private EditText editNewpwd;
	private EditText editRepwd;
	private String userId;
	private String phone, vcode;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		userId = (String) Session.getSession().get("USERID");// 用户ID
		phone = (String) Session.getSession().get("PHONE");// 手机号
		vcode = (String) Session.getSession().get("CODE");// 验证码

		setContentView(R.layout.screen_find_pwd2);
		registerHeadComponent();
		setHeadTitle("找回密码");
		registerComponent();
	}

	private void registerComponent() {
		editNewpwd = (EditText) findViewById(R.id.find_edit_newpwd);
		editRepwd = (EditText) findViewById(R.id.find_edit_repwd);
		btnSubmit = (Button) findViewById(R.id.find_btn_submit);

		btnSubmit.setOnClickListener(listener);
	}

	private View.OnClickListener listener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			onSubmitAction();
		}
	};

	/** 提交 */
	private void onSubmitAction() {
		// Both entries are trimmed, so spaces at either end count toward neither the length nor
		// the match.
		String newpwd = editNewpwd.getText().toString().trim();
		String repwd = editRepwd.getText().toString().trim();

		// Checks run in order: empty, length outside 6 to 18, then mismatch. Example: "abc12" has
		// 5 characters and gets the range message; a 6-character password equal to its repeat
		// passes and is sent.
		if (StringTools.isNull(newpwd)) {
			showToast("密码长度小于6位，请重新输入");
		} else {
			if (newpwd.length() < 6 || newpwd.length() > 18) {
				showToast("密码长度为6--18位之间");
			} else {
				if (!newpwd.equals(repwd)) {
					showToast("密码不相同，请重新输入");
				} else {
					// The new password and its repeat both go out, along with the user id and the
					// code from the first step.
					ConnectionManager.getInstance().requestFindNewPwd(userId,
							vcode, newpwd, repwd, true, this);
				}
			}
		}

	}

	@Override
	protected void onNetworkAction(int cmd, Response response) {
		if (cmd == 5006) {// 找回密码
			FindNewPwdResponse findNewPwdResp = (FindNewPwdResponse) response;
			switch (findNewPwdResp.flag) {
			case 0:// 成功
				showToast(findNewPwdResp.msg);
				onBackAction(502);
				break;

			default:
				break;
			}
		}
	}

}
