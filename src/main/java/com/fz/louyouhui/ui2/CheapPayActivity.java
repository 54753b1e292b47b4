/*
 * Lets the user enter the amount spent at a supplier, shows the discounted amount to pay, and
 * creates a discounted order through ConnectionManager.requestBuyOrder. The supplier id and
 * discount arrive through the shared Session and must be set before onCreate. A visitor without a
 * user id first signs in with phone and SMS code: requestCheckRegister, then requestVertifyCode
 * with a 60-second resend countdown, then requestQuickLogin, after which the layout switches to
 * the pay view. The order reply stores the order in Session and opens PayWayActivity, whose result
 * code decides how this screen closes.
 */
package com.fz.louyouhui.ui2;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.fz.louyouhui.R;
import com.fz.louyouhui.assigner.parser.Response;
import com.fz.louyouhui.client.LyhApplication;
import com.fz.louyouhui.client.YNavigationActivity;
import com.fz.louyouhui.network.ConnectionManager;
import com.fz.louyouhui.response.CheckRegisterResponse;
import com.fz.louyouhui.response.UserRegisterResponse;
import com.fz.louyouhui.response.VertifyCodeResponse;
import com.fz.louyouhui.response.response2.CheapOrderResponse;
import com.fz.louyouhui.ui.UserLoginActivity;
import com.fz.louyouhui.ui.UserProtocolActivity;
import com.fz.louyouhui.utils.MUtil;
import com.fz.louyouhui.utils.Session;
import com.fz.louyouhui.utils.StringTools;

import java.math.BigDecimal;

/**
 * 优惠买单
 *
 */
public class CheapPayActivity extends YNavigationActivity {

	private EditText editFee;// 买单金额
	private TextView textDiscount;// 优惠比例
	private View layoutIsLogin;// 是否登录
	private EditText editPhone;// 手机号
	private Button btnSendCode;// 发送验证码
	private EditText editVcode;// 验证码
	private View layoutRealMoney;// 实付金额权限
	private TextView textRealFee;// 实付金额
	private Button btnQuickLogin, btnPay;// 快速登录，立即买单按钮
	private View layoutUserLogin;// 用户登录
	private TextView textLogin, textProtocol;// 已有账号登录，用户协议
	private String supplierId;
	/**
	 * Discount in tenths as text, such as "8.5" for paying 85 percent of the price; "10" or "10.0"
	 * means no discount.
	 */
	private String longDiscount;// 优惠比例

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		supplierId = (String) Session.getSession().get("supplier_id");
		longDiscount = (String) Session.getSession().get("long_discount");
		// 设置内容视图
		setContentView(R.layout.screen2_cheap_pay);
		// 设置标题栏
		registerHeadComponent();
		setHeadTitle("优惠买单");

		// 注册控件
		registerComponent();

		initData();
	}

	/**
	 * 注册控件
	 *
	 */
	private void registerComponent() {
		editFee = (EditText) findViewById(R.id.edit2_fee);
		editFee.addTextChangedListener(watcher);
		editFee.setFilters(new InputFilter[]{MUtil.lengthFilter});
		textDiscount = (TextView) findViewById(R.id.text2_discount);
		layoutIsLogin = findViewById(R.id.layout2_is_login);
		editPhone = (EditText) findViewById(R.id.edit2_phone);
		btnSendCode = (Button) findViewById(R.id.btn2_send_code);
		btnSendCode.setOnClickListener(listener);
		editVcode = (EditText) findViewById(R.id.edit2_vcode);
		layoutRealMoney = findViewById(R.id.layout2_login);
		textRealFee = (TextView) findViewById(R.id.text2_real_pay);
		btnQuickLogin = (Button) findViewById(R.id.btn2_quick_login);
		btnQuickLogin.setOnClickListener(listener);
		btnPay = (Button) findViewById(R.id.btn2_pay);
		btnPay.setOnClickListener(listener);
		layoutUserLogin = findViewById(R.id.layout2_user_login);
		textLogin = (TextView) findViewById(R.id.text2_login);
		textLogin.setOnClickListener(listener);
		textProtocol = (TextView) findViewById(R.id.text2_protocol);
		textProtocol.setOnClickListener(listener);

		// An empty current user id means nobody is signed in, so the phone and code panel and the
		// quick login button are shown. Otherwise the amount to pay and the pay button are shown;
		// the 7104 handler applies the same signed-in layout.
		if (TextUtils.isEmpty(LyhApplication.getInstance().getCurrentUserID())) {
			layoutIsLogin.setVisibility(View.VISIBLE);
			layoutRealMoney.setVisibility(View.GONE);
			btnQuickLogin.setVisibility(View.VISIBLE);
			btnPay.setVisibility(View.GONE);
			layoutUserLogin.setVisibility(View.VISIBLE);
		} else {
			layoutIsLogin.setVisibility(View.GONE);
			layoutRealMoney.setVisibility(View.VISIBLE);
			layoutUserLogin.setVisibility(View.GONE);
			btnQuickLogin.setVisibility(View.GONE);
			btnPay.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * 初始化控件数据
	 */
	private void initData() {
		// Compares the exact text, so a value such as "10.00" is shown as a discount label.
		if (longDiscount.equals("10.0") || longDiscount.equals("10")) {
			textDiscount.setText("无优惠");
		} else {
			textDiscount.setText(longDiscount + "折优惠");
		}
	}

	private void onPayAction() {
		String fee = editFee.getText().toString().trim();

		// Only emptiness is checked here; the amount text is sent as typed.
		if (StringTools.isNull(fee)) {
			showToast("请输入到店消费金额");
		} else {
			// 正常请求
			ConnectionManager
					.getInstance()
					.requestBuyOrder(
							LyhApplication.getInstance().getCurrentUserID(),
							LyhApplication.getInstance().getCurrentSession(),
							supplierId, fee, "-1", "2",
							LyhApplication.getInstance().getCurrentRegionid(),
							true, this);
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Result codes 200 and 201 from the payment screen are passed on to onBackAction, and 500
		// closes without a code. Any other result keeps this screen open.
		if (resultCode == 200) {
			onBackAction(resultCode);
		} else if (resultCode == 201) {
			onBackAction(resultCode);
		} else if (resultCode == 500) {
			onBackAction();
		}
	}

	private View.OnClickListener listener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
				case R.id.btn2_send_code:
					// 获取验证码
					onVertifyAction();
					break;
				case R.id.btn2_quick_login:
					// 快速登录，需验证
					onQuickLoginAction();
					break;
				case R.id.btn2_pay:
					// 立即买单
					onPayAction();
					break;
				case R.id.text2_login:
					// 已有账号，进入登录页面
					startActivity(UserLoginActivity.class);
					break;
				case R.id.text2_protocol:
					// 用户协议
					startActivity(UserProtocolActivity.class);
					break;
			}
		}
	};

	/**
	 * Applies the same phone checks as onVertifyAction plus a non-empty code; the reply arrives as
	 * command 7104.
	 */
	private void onQuickLoginAction() {
		String telphone = editPhone.getText().toString().trim();
		String vcode = editVcode.getText().toString().trim();

		if (StringTools.isNull(telphone)) {
			showToast("手机号码不能为空");
		} else if (telphone.length() < 11) {
			showToast("手机号码长度不对");
		} else if (!StringTools.isMobile(telphone)) {
			showToast("请输入正确的手机号码");
		} else if (StringTools.isNull(vcode)) {
			showToast("请输入正确的验证码");
		} else {
			ConnectionManager.getInstance().requestQuickLogin(telphone, vcode,
					true, this);
		}
	}

	private void onVertifyAction() {
		String telphone = editPhone.getText().toString().trim();
		if (StringTools.isNull(telphone)) {
			showToast("手机号码不能为空");
		} else if (telphone.length() < 11) {
			showToast("手机号码长度不对");
		} else if (!StringTools.isMobile(telphone)) {
			showToast("请输入正确的手机号码");
		} else {
			// The registration check comes first, and only its success reply (5003) requests the
			// SMS code, so no code is requested for a number the check rejects.
			ConnectionManager.getInstance().requestCheckRegister(telphone,
					true, this);
		}
	}

	/**
	 * 接收服务器返回的数据
	 *
	 * @param cmd
	 *            int
	 * @param response
	 *            Response
	 */
	@Override
	protected void onNetworkAction(int cmd, Response response) {
		if (cmd == 4109) {
			CheapOrderResponse resp = (CheapOrderResponse) response;
			if (resp.flag == 0) {
				// The order element reaches PayWayActivity through Session, and request code 201
				// ties its result to onActivityResult. A non-zero flag is ignored without a
				// message.
				Session.getSession().put("CheapOrderEl", resp.cheapOrderEl);
				startActivityForResult(PayWayActivity.class,
						201);
			}
		} else if (cmd == 5003) {
			CheckRegisterResponse resp = (CheckRegisterResponse) response;
			if (resp.flag == 0) {
				ConnectionManager.getInstance().requestVertifyCode(
						editPhone.getText().toString().trim(), true, this);
				// 开始计时，不可再点击
				btnSendCode.setEnabled(false);
				time = 60;
				btnSendCode.setText(time + "秒后重新获取");
				handler.postDelayed(runnable, 1000);
			} else {
				showToast(resp.msg);
			}
		} else if (cmd == 5004) {
			VertifyCodeResponse resp = (VertifyCodeResponse) response;
			if (resp.flag == 0) {
				showToast(resp.msg);
			} else {
				// Resets the counter and cancels the pending tick so the button can be used again
				// at once.
				time = 60;
				btnSendCode.setText("重新获取");
				btnSendCode.setEnabled(true);
				// 取消定时发送
				handler.removeCallbacks(runnable);
			}
		} else if (cmd == 7104) {
			UserRegisterResponse resp = (UserRegisterResponse) response;
			if (resp.flag == 0) {
				// 登录成功并保存用户数据
				LyhApplication.getInstance().setCurrentUserID(
						resp.userEl.getUser_id());
				LyhApplication.getInstance().setCurrentMobile(
						resp.userEl.getUser_phone());
				LyhApplication.getInstance().setCurrentUserName(
						resp.userEl.getUser_name());
				LyhApplication.getInstance().setNickName(
						resp.userEl.getUser_nickname());
				LyhApplication.getInstance().setCurrentSession(
						resp.userEl.getUser_session());
				LyhApplication.getInstance().setUserHead(
						resp.userEl.getUser_picture());
				LyhApplication.getInstance().setCurrentBuiliding(
						resp.userEl.getBuilding_name());
				LyhApplication.getInstance().setCurrentRegionid(
						resp.userEl.getUser_building());
				LyhApplication.getInstance().setCurrentSession(
						resp.userEl.getUser_session());

				layoutIsLogin.setVisibility(View.GONE);
				layoutRealMoney.setVisibility(View.VISIBLE);
				layoutUserLogin.setVisibility(View.GONE);
				btnQuickLogin.setVisibility(View.GONE);
				btnPay.setVisibility(View.VISIBLE);
			} else {
				showToast(resp.msg);
			}
		}
	}

	/**
	 * Seconds left before the code can be requested again; shared by the 5003 and 5004 handlers
	 * and by runnable.
	 */
	private int time = 60;

	private TextWatcher watcher = new TextWatcher() {

		@Override
		public void onTextChanged(CharSequence s, int start, int before,
								  int count) {
			String fee = editFee.getText().toString().trim();

			double fee1 = 0;
			// A blank field or a lone "." would make parseDouble throw, so in those cases the
			// amount stays at 0.
			if (!"".equals(editFee.getText().toString().trim()) && !".".equals(fee)) {
				// Multiplies the amount by the discount over ten; for example, 100 at "8.5" gives
				// 85.0.
				fee1 = Double.parseDouble(editFee.getText().toString().trim())
						* (Double.parseDouble(longDiscount) / 10);
			}

			String str = String.valueOf(Double.parseDouble(longDiscount) / 100);// 将折扣转换为小数
			// A non-zero result is rounded half up to two decimals, so 99.99 at "8.8" shows
			// ￥87.99. A zero result shows the raw text instead, so an empty field shows only ￥.
			if (fee1 != 0) {
				BigDecimal bd = new BigDecimal(fee1 + "").setScale(2,
						BigDecimal.ROUND_HALF_UP);
				textRealFee.setText("￥" + bd.toString());
			} else {
				textRealFee.setText("￥" + fee);
			}
		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
									  int after) {

		}

		@Override
		public void afterTextChanged(Editable s) {

		}
	};

	// 发送验证码限制
	Runnable runnable = new Runnable() {

		@Override
		public void run() {
			// Decrements first, then reposts while more than 1 remains. Starting from 60, the
			// button reads 59 down to 2 and is re-enabled on the tick that reaches 1, about 59
			// seconds after the request.
			--time;
			if (time > 1) {
				handler.postDelayed(runnable, 1000);
				btnSendCode.setText(time + "秒后重新获取");
			} else {
				btnSendCode.setEnabled(true);
				btnSendCode.setText("获取验证码");
			}
		}
	};
	/**
	 * Bound to the thread that creates the activity, so runnable runs on the UI thread where it
	 * may update the button; it handles no messages of its own.
	 */
	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
		}
	};

	@Override
	protected void onDestroy() {
		// Removes any pending tick so runnable does not run against this screen after it is
		// destroyed.
		handler.removeCallbacks(runnable);
		super.onDestroy();
	}
}
