/*
 * Pay-at-store screen for the supplier whose id is read from Session under "supplier_id". Without
 * a user id it shows phone, verification code and quick-login controls; with one, it shows the
 * amount to pay and the pay button. Sending a code first checks registration (5003), then requests
 * the code and starts a 60-second countdown on the send button. A successful quick login (7104)
 * stores the user in LyhApplication and switches to the logged-in layout. Tapping the coupon row
 * fetches coupons (6107) and opens CouponListActivity. Paying (4109) puts the order into Session
 * and opens PayWayActivity.
 */
package com.fz.louyouhui.ui2;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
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
import com.fz.louyouhui.elements.elements2.MyCouponElement;
import com.fz.louyouhui.network.ConnectionManager;
import com.fz.louyouhui.response.CheckRegisterResponse;
import com.fz.louyouhui.response.UserRegisterResponse;
import com.fz.louyouhui.response.VertifyCodeResponse;
import com.fz.louyouhui.response.response2.CheapOrderResponse;
import com.fz.louyouhui.response.response2.MyCouponResponse;
import com.fz.louyouhui.ui.UserLoginActivity;
import com.fz.louyouhui.ui.UserProtocolActivity;
import com.fz.louyouhui.utils.Session;
import com.fz.louyouhui.utils.StringTools;

import java.util.ArrayList;

/**
 * 去买单界面
 * */
public class BuyOrderActivity extends YNavigationActivity {

	private EditText editFee, editPhone, editVcode;// 消费金额、手机号码、验证码
	private TextView textCoupon, textRealFee;// 优惠卷类型、最终支付
	private Button btnSendCode, btnQuickLogin, btnPay;// 发送验证码、快速登录、立即支付
	private View layoutCoupon, layoutIsLogin, layoutRealMoney, layoutUserLogin;// 可用优惠卷、是否登录、实付金额、登录注册等
	private TextView textLogin, textProtocol;// 用户登录、用户协议

	private String supplierId;// 商家id
	/**
	 * Stays empty until a coupon is picked in onActivityResult, and is sent as-is with the pay
	 * request, so "" goes when none was chosen.
	 */
	private String couponId = "";// 选中的优惠卷

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// 接参数
		supplierId = (String) Session.getSession().get("supplier_id");
		setContentView(R.layout.screen2_buy_pay);
		registerHeadComponent();
		setHeadTitle("去买单");
		registerComponent();
	}

	/**
	 * 初始化界面
	 * */
	private void registerComponent() {
		editFee = (EditText) findViewById(R.id.edit2_fee);
		editFee.addTextChangedListener(watcher);
		layoutCoupon = findViewById(R.id.layout2_coupon);
		layoutCoupon.setOnClickListener(listener);
		textCoupon = (TextView) findViewById(R.id.text2_coupon);
		layoutIsLogin = findViewById(R.id.layout2_is_login);
		editPhone = (EditText) findViewById(R.id.edit2_phone);
		btnSendCode = (Button) findViewById(R.id.btn2_send_code);
		btnSendCode.setOnClickListener(listener);
		editVcode = (EditText) findViewById(R.id.edit2_vcode);
		layoutRealMoney = findViewById(R.id.layout2_real_money);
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

		// The layout is chosen once here from whether a user id exists; a later successful quick
		// login applies the same logged-in visibility in onNetworkAction.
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
	 * 点击监听事件
	 * */
	private View.OnClickListener listener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.layout2_coupon:// 优惠卷
				onCouponAction();
				break;
			case R.id.btn2_send_code:// 发送验证码
				onVertifyAction();
				break;
			case R.id.btn2_quick_login:// 快速登录
				onQuickLoginAction();
				break;
			case R.id.btn2_pay:// 立即支付
				onPayAction();
				break;
			case R.id.text2_login:// 用户登录
				startActivity(UserLoginActivity.class);
				break;
			case R.id.text2_protocol:// 用户协议
				startActivity(UserProtocolActivity.class);
				break;
			}
		}
	};

	/**
	 * 消费金额监听事件
	 * */
	private TextWatcher watcher = new TextWatcher() {

		@Override
		public void onTextChanged(CharSequence s, int start, int before,
				int count) {
			// Shows the typed amount unchanged after a currency sign, with no coupon deducted, so
			// typing 12.5 shows ￥12.5.
			textRealFee.setText("￥" + s);
		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {
		}

		@Override
		public void afterTextChanged(Editable s) {
		}
	};

	/**
	 * 优惠卷动作
	 * */
	private void onCouponAction() {
		String fee = editFee.getText().toString().trim();
		// Empty input or a lone "." is stored as "0" for the coupon screen, so "." becomes "0"
		// while "30" stays "30".
		Session.getSession().put("MyMoney", StringTools.isNull(fee) || ".".equals(fee) ? "0" : fee);
		ConnectionManager.getInstance().requestCouponList(
				LyhApplication.getInstance().getCurrentUserID(), supplierId,
				LyhApplication.getInstance().getCurrentSession(), true, this);
	}

	/**
	 * 立即支付
	 * */
	private void onPayAction() {
		String fee = editFee.getText().toString().trim();

		// Only emptiness is checked; the amount goes to the server exactly as typed.
		if (StringTools.isNull(fee)) {
			this.showToast("请输入到店消费金额");
			return;
		}
		ConnectionManager.getInstance().requestBuyOrder(
				LyhApplication.getInstance().getCurrentUserID(),
				LyhApplication.getInstance().getCurrentSession(), supplierId,
				fee, couponId, "2", LyhApplication.getInstance().getCurrentRegionid(),
				true, this);
	}

	/**
	 * 发送验证码
	 * */
	private void onVertifyAction() {
		String telphone = editPhone.getText().toString().trim();
		if (StringTools.isNull(telphone)) {
			this.showToast("手机号码不能为空");
			return;
		}
		// Inputs shorter than 11 characters get their own message before the format check runs.
		if (telphone.length() < 11) {
			this.showToast("手机号码长度不对");
			return;
		}
		if (!StringTools.isMobile(telphone)) {
			this.showToast("请输入正确的手机号码");
			return;
		}
		// Only registration is checked here; the code itself is requested in the 5003 handler once
		// that check returns flag 0.
		ConnectionManager.getInstance()
				.requestCheckRegister(telphone, true, this);
	}

	/**
	 * 快速登录
	 * */
	private void onQuickLoginAction() {
		String telphone = editPhone.getText().toString().trim();
		String vcode = editVcode.getText().toString().trim();
		if (StringTools.isNull(telphone)) {
			this.showToast("手机号码不能为空");
			return;
		}
		if (telphone.length() < 11) {
			this.showToast("手机号码长度不对");
			return;
		}
		if (!StringTools.isMobile(telphone)) {
			this.showToast("请输入正确的手机号码");
			return;
		}
		if (StringTools.isNull(vcode)) {
			this.showToast("请输入正确的验证码");
			return;
		}
		ConnectionManager.getInstance().requestQuickLogin(telphone, vcode,
				true, this);
	}

	/**
	 * 启动Activity获得对应参数
	 * */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// 199 means a coupon was chosen, with its title and id left in Session. 201 is
		// the request code used for PayWayActivity, and this screen closes passing that same code
		// back.
		if (resultCode == 199) {
			String couponType = (String) Session.getSession()
					.get("Coupon_Title");
			textCoupon.setText(couponType);
			couponId = (String) Session.getSession().get("Coupon_ID");
		} else if (resultCode == 201) {
			this.onBackAction(resultCode);
		}

	}

	/** 倒计时 */
	private int time = 60;

	/**
	 * Each run subtracts one and reposts itself while time stays above 1. Starting from 60, the
	 * label steps 59, 58, and so on down to 2; on the next run time is 1, and the button is
	 * re-enabled with its original text.
	 */
	Runnable runnable = new Runnable() {

		@Override
		public void run() {
			time--;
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
	 * Used only to post the countdown runnable on the main thread; handleMessage adds nothing
	 * beyond the default.
	 */
	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
		}
	};

	@Override
	protected void onDestroy() {
		// Drops any pending countdown run so the runnable stops touching the button once the
		// screen is gone.
		handler.removeCallbacks(runnable);
		super.onDestroy();
	}

	/**
	 * 可用优惠券
	 * */
	public ArrayList<MyCouponElement> couponArr = new ArrayList<MyCouponElement>();

	/**
	 * @param commandId
	 * @param response
	 * @see com.fz.louyouhui.client.YNavigationActivity#onNetworkAction(int, com.fz.louyouhui.assigner.parser.Response)
	 * */
	@Override
	protected void onNetworkAction(int commandId, Response response) {
		if (commandId == 4109) {
			CheapOrderResponse cr = (CheapOrderResponse) response;
			if (cr.flag == 0) {
				Session.getSession().put("CheapOrderEl", cr.cheapOrderEl);
				// 201 is also the result code that onActivityResult uses to close this screen.
				startActivityForResult(PayWayActivity.class, 201);
			} else {
				this.showToast(cr.msg);
			}
		} else if (commandId == 6107) {
			MyCouponResponse mr = (MyCouponResponse) response;
			if (mr.flag == 0) {
				couponArr = mr.myCouponArr;
				// A null or empty list shows a toast instead of opening the coupon screen.
				if (couponArr != null && couponArr.size() > 0) {
					Session.getSession().put("CouponArr", couponArr);
					startActivityForResult(CouponListActivity.class, 136);
				} else {
					showToast("无优惠券可用");
				}
			} else {
				showToast(mr.msg);
			}
		} else if (commandId == 5003) {// 检测用户是否注册
			CheckRegisterResponse cr = (CheckRegisterResponse) response;
			if (cr.flag == 0) {
				ConnectionManager.getInstance().requestVertifyCode(
						editPhone.getText().toString().trim(), true, this);
				// The button is disabled and the countdown starts as soon as the code request is
				// sent, without waiting for the 5004 reply.
				btnSendCode.setEnabled(false);
				time = 60;
				btnSendCode.setText(time + "秒后重新获取");
				handler.postDelayed(runnable, 1000);

			} else {
				this.showToast(cr.msg);
			}
		} else if (commandId == 5004) {// 获取验证码
			VertifyCodeResponse vc = (VertifyCodeResponse) response;
			if (vc.flag == 0) {
				this.showToast(vc.msg);
			} else {
				this.showToast(vc.msg);
				// A failed code request stops the countdown, resets time and re-enables the button
				// with a retry label.
				time = 60;
				btnSendCode.setText("重新获取");
				btnSendCode.setEnabled(true);
				handler.removeCallbacks(runnable);
			}
		} else if (commandId == 7104) {// 快速登录
			UserRegisterResponse er = (UserRegisterResponse) response;
			if (er.flag == 0) {
				// Copies the returned user fields into the application so later requests on this
				// screen, such as pay, carry the new user id, session and region id.
				LyhApplication.getInstance().setCurrentUserID(er.userEl.getUser_id());
				LyhApplication.getInstance().setCurrentMobile(er.userEl.getUser_phone());
				LyhApplication.getInstance().setCurrentUserName(er.userEl.getUser_name());
				LyhApplication.getInstance().setNickName(er.userEl.getUser_nickname());
				LyhApplication.getInstance().setCurrentSession(er.userEl.getUser_session());
				LyhApplication.getInstance().setUserHead(er.userEl.getUser_picture());
				LyhApplication.getInstance().setCurrentBuiliding(er.userEl.getBuilding_name());
				LyhApplication.getInstance().setCurrentRegionid(er.userEl.getUser_building());
				LyhApplication.getInstance().setCurrentSession(er.userEl.getUser_session());
				
				// Matches the logged-in branch of registerComponent, hiding the login controls and
				// showing the real amount and pay button.
				layoutIsLogin.setVisibility(View.GONE);
				layoutRealMoney.setVisibility(View.VISIBLE);
				layoutUserLogin.setVisibility(View.GONE);
				btnQuickLogin.setVisibility(View.GONE);
				btnPay.setVisibility(View.VISIBLE);
			} else {
				this.showToast(er.msg);
			}
		}

	}
}
