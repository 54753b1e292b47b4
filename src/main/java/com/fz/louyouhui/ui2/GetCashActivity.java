/*
 * Withdraws money from the user's balance to one of their saved accounts. onCreate reads a mode
 * flag, the account list and the balance from the shared Session. initData preselects an account,
 * and a popup list lets the user pick another. The chosen account's id is kept in bandId and its
 * list index in ka_numble, so the popup can highlight it when reopened. On submit, the amount is
 * checked and sent through one of two ConnectionManager requests, chosen by the mode.
 * onNetworkAction handles both replies the same way.
 */
package com.fz.louyouhui.ui2;

import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.fz.louyouhui.R;
import com.fz.louyouhui.assigner.parser.Response;
import com.fz.louyouhui.client.LyhApplication;
import com.fz.louyouhui.client.YNavigationActivity;
import com.fz.louyouhui.elements.elements2.BankElement;
import com.fz.louyouhui.network.ConnectionManager;
import com.fz.louyouhui.response.response2.GetCashRespnonse;
import com.fz.louyouhui.ui2.adapters.PayTypeAdapter;
import com.fz.louyouhui.utils.MUtil;
import com.fz.louyouhui.utils.Session;

import java.util.ArrayList;

/**
 * 类说明：提现
 */
public class GetCashActivity extends YNavigationActivity {
	/* setting for view */
	private TextView textType;
	private TextView textName;
	private EditText editMoney;
	private TextView tvMoney;
	private TextView tvGetCash;
	private Button btnGetCash;

	/* setting for data */
	private ArrayList<BankElement> bankArr = new ArrayList<BankElement>();// 已添加提现账号
	private PopupWindow mPopupFliter;
	private View contentView;
	private ListView popupList;
	private PayTypeAdapter payTypeAdapter;
	private View changeView;
	/**
	 * Id of the chosen account, sent with the withdrawal; it stays empty if no account qualifies
	 * in initData or in the popup.
	 */
	private String bandId = "";

	private int ka_numble;// 默认选中第一个
	private String userMoney;
	/** 两个界面传递的唯一标识 */
	private int fromType;// 1：提现，2：业主提现

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// "Is_Setting" must hold an Integer, because unboxing a missing value throws. Modes 1 and
		// 2 read the same keys; any other value leaves bankArr empty and userMoney null.
		fromType = (Integer) Session.getSession().get("Is_Setting");
		if (fromType == 1) {
			bankArr = (ArrayList<BankElement>) Session.getSession().get("BankArr");
			userMoney = (String) Session.getSession().get("User_Money");
		} else if (fromType == 2) {
			bankArr = (ArrayList<BankElement>) Session.getSession().get("BankArr");
			userMoney = (String) Session.getSession().get("User_Money");
		}
		setContentView(R.layout.screen2_get_cash);

		registerHeadComponent();
		setHeadTitle("提现");

		registerComponent();
	}

	private void registerComponent() {
		contentView = this.getLayoutInflater().inflate(R.layout.screen2_get_cash, null);
		changeView = findViewById(R.id.layout2_account_change);
		changeView.setOnClickListener(listener);
		textType = (TextView) findViewById(R.id.text2_account_type);
		textName = (TextView) findViewById(R.id.text2_account_name);
		editMoney = (EditText) findViewById(R.id.edit2_money);
		editMoney.setFilters(new InputFilter[] { MUtil.lengthFilter });
		tvMoney = (TextView) findViewById(R.id.text2_money);
		tvMoney.setText(userMoney);
		tvGetCash = (TextView) findViewById(R.id.text2_get_cash);
		tvGetCash.setOnClickListener(listener);
		btnGetCash = (Button) findViewById(R.id.btn2_get_cash);
		btnGetCash.setOnClickListener(listener);

		initData(bankArr);
	}

	/** 显示界面数据 */
	private void initData(ArrayList<BankElement> bankArr) {
		// Each qualifying account overwrites the selection, so the last one in the list wins. An
		// account with cate_id "1" shows its bank name and holder. Any other account counts only
		// if its cate_name is non-empty, and it is labelled as a bank card. Example: with [A with
		// cate_id "1", B with a cate_name, C with an empty cate_name], B is selected and ka_numble
		// becomes 1.
		for (int i = 0; i < bankArr.size(); i++) {
			if (bankArr.get(i).getCate_id().equals("1")) {
				textType.setText(bankArr.get(i).getBank_name());
				textName.setText(bankArr.get(i).getBank_name() + "("
						+ bankArr.get(i).getBank_user() + ")");
				bandId = bankArr.get(i).getBank_id();
				ka_numble = i;
			} else {
				String bankName = bankArr.get(i).getCate_name();
				if (bankName == null || "".equals(bankName)) {
				} else {
					textType.setText("银行卡");
					textName.setText(bankName);
					bandId = bankArr.get(i).getBank_id();
					ka_numble = i;
				}
			}
		}
	}

	private View.OnClickListener listener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			switch (v.getId()) {

				case R.id.layout2_account_change:
					// The account picker opens only in modes 1 and 2.
					if (fromType == 1 || fromType == 2)
						onChangeAction();
					break;
				case R.id.text2_get_cash:
					onGetShowAction();
					break;
				case R.id.btn2_get_cash:
					onGetCashAction();
					break;
			}
		}
	};

	/**
	 * 改变账号
	 */
	private void onChangeAction() {

		// The popup is built once and then reused. Later opens only give the adapter the current
		// index, so the highlighted row follows the selection. Its size is 80% of mWidth by 50% of
		// mHeight.
		if (mPopupFliter == null) {
			View v = inflate(R.layout.view2_bank);
			((TextView) v.findViewById(R.id.text2_title)).setText("请选择提现方式");
			mPopupFliter = new PopupWindow(v, (int) (mWidth * 0.8),
					(int) (mHeight * 0.5), true);
			mPopupFliter.setBackgroundDrawable(new BitmapDrawable());
			mPopupFliter.setOutsideTouchable(true);
			popupList = (ListView) v.findViewById(R.id.list2_bank);
			popupList.setOnItemClickListener(itemListener);
			payTypeAdapter = new PayTypeAdapter(this, ka_numble);
			payTypeAdapter.setBankArr(bankArr);
			popupList.setAdapter(payTypeAdapter);
			// 添加pop窗口关闭事件
			mPopupFliter.setOnDismissListener(new popupwindowdismisslistener());
		} else {
			payTypeAdapter.setKa_numble(ka_numble);
		}
		// The window is dimmed to half alpha while the popup shows. The dismiss listener restores
		// full alpha, which also covers closing by an outside touch, since outside touches are
		// enabled.
		if (!mPopupFliter.isShowing()) {
			// 调节窗口透明度
			BackgroudAlpha(0.5f);
			mPopupFliter.showAtLocation(contentView, Gravity.CENTER, 0, 40);
		}
	}

	private AdapterView.OnItemClickListener itemListener = new AdapterView.OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			// position indexes bankArr directly, which is the same list the adapter shows. A row
			// whose cate_id is not "1" and whose cate_name is empty leaves the labels and bandId
			// unchanged, but ka_numble still moves to it.
			BankElement bankEl = bankArr.get(position);
			if (bankEl.getCate_id().equals("1")) {
				textType.setText(bankEl.getBank_name());
				textName.setText(bankEl.getBank_name() + "(" + bankEl.getBank_user()
						+ ")");
				bandId = bankEl.getBank_id();
			} else {
				String cateName = bankEl.getCate_name();
				if (cateName == null || "".equals(cateName)) {
				} else {
					textType.setText("银行卡");
					textName.setText(cateName);
					bandId = bankEl.getBank_id();
				}
			}
			ka_numble = position;
			mPopupFliter.dismiss();
		}

	};

	/**
	 * Sets the alpha of this activity's whole window: 0.5f dims it and 1 restores it.
	 */
	private void BackgroudAlpha(float alpha) {
		WindowManager.LayoutParams l = getWindow().getAttributes();
		l.alpha = alpha;
		getWindow().setAttributes(l);
	}

	class popupwindowdismisslistener implements PopupWindow.OnDismissListener {//窗口关闭事件

		@Override
		public void onDismiss() {
			// 恢复窗口透明度
			BackgroudAlpha(1);
		}
	}

	/**
	 * 显示金额
	 */
	private void onGetShowAction() {
		// Fills the amount field with the full balance shown on screen.
		editMoney.setText("");
		editMoney.setText(userMoney);
	}

	/**
	 * 提现
	 */
	private void onGetCashAction() {
		String cash = editMoney.getText().toString().trim();
		// An empty field and an amount that is not positive get different messages. parseCash
		// turns unparseable text into 0, so "abc" is reported as not greater than 0, while "0.01"
		// passes. The trimmed text itself is sent, not the parsed number.
		if (TextUtils.isEmpty(cash)) {
			showToast("提现金额不能为空");
		} else if (parseCash(cash) <= 0) {
			showToast("提现金额必须大于0");
		} else {
			// Mode 1 sends an ordinary withdrawal and mode 2 uses requestLandlordGetCash. With any
			// other mode nothing is sent and no message appears.
			if (fromType == 1)
				ConnectionManager.getInstance().requestGetCash(
						LyhApplication.getInstance().getCurrentUserID(),
						LyhApplication.getInstance().getCurrentSession(), bandId,
						cash, true, this);
			else if (fromType == 2)
				ConnectionManager.getInstance().requestLandlordGetCash(
						LyhApplication.getInstance().getCurrentUserID(),
						LyhApplication.getInstance().getCurrentSession(), bandId,
						cash, true, this);
		}
	}

	private double parseCash(String cash) {
		try {
			return Double.valueOf(cash);
		} catch (NumberFormatException e) {
			return 0;
		}
	}

	@Override
	protected void onNetworkAction(int cmd, Response response) {
		// Both reply commands are handled alike. A flag of 0 shows a pending-review message and
		// closes the screen with result code 128; otherwise the server message is shown and the
		// screen stays open.
		if (cmd == 6101) {
			GetCashRespnonse resp = (GetCashRespnonse) response;

			if (resp.flag == 0) {
				showToast("提现成功，请等待审核！");
				onBackAction(128);
			} else
				showToast(resp.msg);
		} else if (cmd == 1305) {
			GetCashRespnonse resp = (GetCashRespnonse) response;
			if (resp.flag == 0) {
				showToast("提现成功，请等待审核！");
				onBackAction(128);
			} else
				showToast(resp.msg);
		}
	}

}
