/*
 * Builds the "My" tab: it binds the profile, order and service rows, then fetches the current
 * user's info and bank list through ConnectionManager, with this fragment as the callback.
 * onActivityCreated sets the header, calls registerComponent and, only for a logged-in user,
 * onInitAction. Responses arrive in onNetworkAction: command 5009 fills the profile through
 * onRefreshAction, and 7103 stores bank data in the shared Session and opens CashSettingActivity.
 * One click listener routes every row, and the order rows pass their tab to MyOrderActivity
 * through the Session key "index".
 */
package com.fz.louyouhui.ui2.home;

import android.annotation.SuppressLint;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.fz.louyouhui.R;
import com.fz.louyouhui.assigner.parser.Response;
import com.fz.louyouhui.client.LyhApplication;
import com.fz.louyouhui.client.YNavigationFragment;
import com.fz.louyouhui.elements.UserElement;
import com.fz.louyouhui.elements.elements2.BankElement;
import com.fz.louyouhui.network.ConnectionManager;
import com.fz.louyouhui.response.UserInfoResponse;
import com.fz.louyouhui.response.response2.GetBankResponse;
import com.fz.louyouhui.ui.UserLoginActivity;
import com.fz.louyouhui.ui2.CashSettingActivity;
import com.fz.louyouhui.ui2.MyCollectActivity;
import com.fz.louyouhui.ui2.MyCooperateActivity;
import com.fz.louyouhui.ui2.MyCouponActivity;
import com.fz.louyouhui.ui2.MyOrderActivity;
import com.fz.louyouhui.ui2.MyWalletActivity;
import com.fz.louyouhui.utils.ImageUtils;
import com.fz.louyouhui.utils.Session;

import java.util.ArrayList;

public class TabMineFragment extends YNavigationFragment {

	private View layoutNoLogin;
	private ImageView imgUserAvatar, imgUserHi;
	private TextView textAccount;

	private View layoutMyOrder;
	private TextView textAll, textPay, textEvalute;
	private View mineDiscount, mineWallet, mineCollect, mineCooperation;// 我的优惠||我的钱包||我的收藏||我的合作
	private View cashSetting;

	private TextView textWallet;

	/**
	 * Last user record from a successful user-info response; it is only assigned, never read back
	 * here.
	 */
	private UserElement userEl;
	/**
	 * Bank list from the last successful bank response, also put into Session under "BankArr".
	 */
	private ArrayList<BankElement> bankArr;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.screen2_tab_mine, container, false);
		return view;
	}

	@SuppressLint("NewApi")
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

		registerHeadComponent();
		getLeftImg().setVisibility(View.GONE);
		setHeadTitle("我的");

		// Must run before onInitAction, because the user-info response writes into the views bound
		// here.
		registerComponent(getView());

		// TextUtils.isEmpty treats both null and "" as logged out; then no request is sent and the
		// login prompt shown by registerComponent stays.
		if (!TextUtils.isEmpty(LyhApplication.getInstance().getCurrentUserID())) {
			onInitAction();
		}
	}

	private void registerComponent(View v) {
		imgUserAvatar = (ImageView) v.findViewById(R.id.mine2_img2_avatar);
		imgUserHi = (ImageView) v.findViewById(R.id.mine_img2_hi);
		textAccount = (TextView) v.findViewById(R.id.text2_account);
		layoutNoLogin = v.findViewById(R.id.layout2_no_login);
		layoutMyOrder = v.findViewById(R.id.layout2_my_order);
		textAll = (TextView) v.findViewById(R.id.text2_order_all);
		textPay = (TextView) v.findViewById(R.id.text2_order_nopay);
		textEvalute = (TextView) v.findViewById(R.id.text2_order_noevalute);

		mineDiscount = v.findViewById(R.id.layout2_mine_discount);
		mineWallet = v.findViewById(R.id.layout2_mine_wallet);
		mineCollect = v.findViewById(R.id.layout2_mine_collect);
		mineCooperation = v.findViewById(R.id.layout2_mine_cooperation);

		cashSetting = v.findViewById(R.id.layout2_cash_setting);

		textWallet = (TextView) v.findViewById(R.id.text2_mine_wallet);

		layoutNoLogin.setOnClickListener(listener);
		layoutMyOrder.setOnClickListener(listener);

		textAll.setOnClickListener(listener);
		textPay.setOnClickListener(listener);
		textEvalute.setOnClickListener(listener);

		mineDiscount.setOnClickListener(listener);
		mineWallet.setOnClickListener(listener);
		mineCollect.setOnClickListener(listener);
		mineCooperation.setOnClickListener(listener);

		cashSetting.setOnClickListener(listener);

		// Visibility is decided from login state when the views are bound; onRefreshAction hides
		// the prompt again once user data arrives.
		if (!TextUtils.isEmpty(LyhApplication.getInstance().getCurrentUserID())) {
			imgUserHi.setVisibility(View.GONE);
			layoutNoLogin.setVisibility(View.GONE);
			textAccount.setVisibility(View.VISIBLE);
		} else {
			imgUserHi.setVisibility(View.VISIBLE);
			layoutNoLogin.setVisibility(View.VISIBLE);
			textAccount.setVisibility(View.GONE);
		}
	}
	
	@Override
	protected void onNetworkAction(int cmd, Response response) {
		// A response for command 5009 is cast to UserInfoResponse; flag 0 refreshes the screen,
		// and any other flag only toasts the server's msg.
		if (cmd == 5009) {
			UserInfoResponse resp = (UserInfoResponse) response;
			if (resp.flag == 0) {
				userEl = resp.userEl;
				onRefreshAction(userEl);
			} else {
				showToast(resp.msg);
			}
		} else if (cmd == 7103) {
			GetBankResponse resp = (GetBankResponse) response;
			if (resp.flag == 0) {
				bankArr = resp.bankArr;
				// The Session values are written before the activity starts; the failure branch
				// writes only "Is_Setting", not a bank list.
				Session.getSession().put("Is_Setting", 0);
				Session.getSession().put("BankArr", bankArr);
				startActivityForResult(CashSettingActivity.class, 556);
			} else {
				Session.getSession().put("Is_Setting", 1);
				startActivityForResult(CashSettingActivity.class, 555);
			}
		}
	}

	private void onInitAction() {
		// The session is passed before the user ID; the fragment is the callback, so the reply
		// comes back through onNetworkAction.
		ConnectionManager.getInstance().requestUserInfo(LyhApplication.getInstance().getCurrentSession(),
				LyhApplication.getInstance().getCurrentUserID(), true, TabMineFragment.this);
	}

	private void onLoginAction() {
		startActivity(UserLoginActivity.class);
	}

	/**
	 * A single listener serves every clickable row and dispatches on the view ID.
	 */
	private View.OnClickListener listener = new View.OnClickListener() {

		@Override
		public void onClick(View view) {
			// Every entry except cooperation and cash setting sends a logged-out user to login
			// first. The order entries put "index" 0, 1 or 4 into Session before opening
			// MyOrderActivity.
			switch (view.getId()) {
			case R.id.layout2_no_login:
				onLoginAction();
				break;
			case R.id.layout2_my_order:
				if (TextUtils.isEmpty(LyhApplication.getInstance().getCurrentUserID())) {
					onLoginAction();
				} else {
					Session.getSession().put("index", 0);
					startActivity(MyOrderActivity.class);
				}
				break;
			case R.id.text2_order_all:
				if (TextUtils.isEmpty(LyhApplication.getInstance().getCurrentUserID())) {
					onLoginAction();
				} else {
					Session.getSession().put("index", 0);
					startActivity(MyOrderActivity.class);
				}
				break;
			case R.id.text2_order_nopay:
				if (TextUtils.isEmpty(LyhApplication.getInstance().getCurrentUserID())) {
					onLoginAction();
				} else {
					Session.getSession().put("index", 1);
					startActivity(MyOrderActivity.class);
				}
				break;
			case R.id.text2_order_noevalute:
				if (TextUtils.isEmpty(LyhApplication.getInstance().getCurrentUserID())) {
					onLoginAction();
				} else {
					Session.getSession().put("index", 4);
					startActivity(MyOrderActivity.class);
				}
				break;
			case R.id.layout2_mine_discount:
				if (TextUtils.isEmpty(LyhApplication.getInstance().getCurrentUserID())) {
					onLoginAction();
				} else {
					startActivity(MyCouponActivity.class);
				}
				break;
			case R.id.layout2_mine_wallet:
				if (TextUtils.isEmpty(LyhApplication.getInstance().getCurrentUserID())) {
					onLoginAction();
				} else {
					startActivity(MyWalletActivity.class);
				}
				break;
			case R.id.layout2_mine_collect:
				if (TextUtils.isEmpty(LyhApplication.getInstance().getCurrentUserID())) {
					onLoginAction();
				} else {
					startActivity(MyCollectActivity.class);
				}
				break;
			// Cooperation opens without the login check the other rows use.
			case R.id.layout2_mine_cooperation:
				startActivity(MyCooperateActivity.class);
				break;
			// Cash setting also skips the login check and sends the bank request at once with
			// whatever ID LyhApplication holds.
			case R.id.layout2_cash_setting:
				onCashSettingAction();
				break;
			}
		}
	};

	/**
	 * 刷新界面
	 * 
	 * @param el
	 */
	private void onRefreshAction(UserElement el) {
		// The avatar URL comes from the user record, and R.mipmap.ic_head_me is passed as its
		// default image.
		ImageUtils.loadCicleImage(imgUserAvatar, el.getUser_picture(), R.mipmap.ic_head_me);
		textAccount.setText(el.getUser_nickname());
		// Only the string "1" picks the boy icon; any other value, including empty, picks the girl
		// icon, drawn to the right of the nickname with 10 px padding.
		if (el.getUser_sex().equals("1")) {
			Drawable drawable = getView().getResources().getDrawable(R.mipmap.ic_boy);
			// （这一步必须要做,否则不会显示.）
			drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
			textAccount.setCompoundDrawables(null, null, drawable, null);
			// 4个参数按顺序分别是左上右下（这里只有右边有，其它三边没有，所以为空）,setCompoundDrawables前两个参数则一定要是图片大小，
			// 所以setBounds这句代码必不可少，否则不会显示。
			textAccount.setCompoundDrawablePadding(10);
		} else {
			Drawable drawable = getView().getResources().getDrawable(R.mipmap.ic_girl);
			// 第一步:设置Drawable至少能显示出来设置一个边界,大小任意(这一步必须要做,否则不会显示.)
			drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
			// 第二步:对图片的位置及边界进行处理
			textAccount.setCompoundDrawables(null, null, drawable, null);
			// 4个参数按顺序分别是左上右下（这里只有右边有，其它三边没有，所以为空）,setCompoundDrawables前两个参数则一定要是图片大小，
			// 所以setBounds这句代码必不可少，否则不会显示。
			textAccount.setCompoundDrawablePadding(10);
		}

		// Once data is shown, the greeting image and login prompt are hidden.
		imgUserHi.setVisibility(View.GONE);
		layoutNoLogin.setVisibility(View.GONE);
		// The balance is concatenated as is, so a user_money of "12.50" shows "余额：￥12.50".
		textWallet.setText("余额：￥"+el.getUser_money());
	}

	private void onCashSettingAction() {
		// Unlike requestUserInfo, this call passes the user ID before the session.
		ConnectionManager.getInstance().requestGetBank(LyhApplication.getInstance().getCurrentUserID(),
				LyhApplication.getInstance().getCurrentSession(), true, TabMineFragment.this);
		
	}
}
