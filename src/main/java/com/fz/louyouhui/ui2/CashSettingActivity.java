/*
 * Lets the user enter withdrawal payout details, either a bank card or an Alipay account, and
 * submit one of them through ConnectionManager.requestAddBank. onCreate reads the entry mode and
 * any saved accounts from the shared Session. registerComponent binds the views and prefills them
 * through initData, and saved entries lock their fields. Tapping the bank label opens a popup list
 * that onNetworkAction fills with bank types from the server; picking one sets cateId, which the
 * bank branch of onOtherRightAction needs. A successful save adds the returned entry to bankArr
 * and leaves the screen.
 */
package com.fz.louyouhui.ui2;

import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.fz.louyouhui.R;
import com.fz.louyouhui.assigner.parser.Response;
import com.fz.louyouhui.client.LyhApplication;
import com.fz.louyouhui.client.YNavigationActivity;
import com.fz.louyouhui.elements.elements2.BankElement;
import com.fz.louyouhui.elements.elements2.BankTypeElement;
import com.fz.louyouhui.network.ConnectionManager;
import com.fz.louyouhui.response.response2.AddBankResponse;
import com.fz.louyouhui.response.response2.BankTypeResponse;
import com.fz.louyouhui.ui2.adapters.BankTypeAdapter;
import com.fz.louyouhui.utils.Session;
import com.fz.louyouhui.utils.StringTools;

import java.util.ArrayList;

/**
 * 提现设置
 *
 */
public class CashSettingActivity extends YNavigationActivity {

	private EditText editBankName;// 开户支行名称
	private EditText editCardNo;// 银行卡号
	private EditText editRealName;// 银行真实姓名
	private EditText editAlipay;// 支付宝账号
	private EditText editRealName1;// 姓名
	/**
	 * Saved payout entries. In mode 0 this is replaced by the session's "BankArr" list; otherwise
	 * it stays this empty list, so initData prefills nothing.
	 */
	private ArrayList<BankElement> bankArr = new ArrayList<BankElement>();
	private BankElement bankEl = new BankElement();
	private BankElement alipayEl = new BankElement();
	private int fromType;
	private TextView alipayMsg;
	private TextView textBankId;
	private TextView bankMsg;
	private String userMoney;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Mode set by the caller before opening this screen: 0 passes saved accounts under
		// "BankArr", and 1 passes the user's balance under "User_Money". The key must be present,
		// since a null cannot be unboxed to int.
		fromType = ((Integer) Session.getSession().get("Is_Setting")).intValue();
		if (fromType == 0) {
			bankArr = (ArrayList<BankElement>) Session.getSession().get(
					"BankArr");
		} else if (fromType == 1) {
			userMoney = (String) Session.getSession().get("User_Money");
		}
		// 设置内容视图
		setContentView(R.layout.screen2_cash_setting);
		// 设置标题栏
		registerHeadComponent();
		setHeadTitle("提现设置");
		// 修改标题栏
		getRightNextPannel().setVisibility(View.GONE);
		// 修改标题栏
		getRightOtherLabel().setText("完成");
		getRightOtherLabel().setTextSize(15.0f);
		// 修改标题栏
		getRightPanel().setVisibility(View.GONE);

		// 注册控件
		registerComponent();

		// 收起输入法,不使用触摸任何地方都能隐藏输入法
		hideInputPanel();
	}

	/**
	 * 右侧按钮被单击了
	 */
	@Override
	protected void onOtherRightAction() {
		// Bank details win when both groups are complete and a bank type was picked, so each tap
		// sends one request. Alipay details are sent only otherwise.
		if (!(checkBankInfo() && cateId != null) && !checkAlipayInfo()) {
			// Reached when the bank group is incomplete or no bank type was picked, and the Alipay
			// group is also incomplete.
			showToast("请至少填写一项完整的信息");
		} else if (checkBankInfo() && cateId != null) {
			// 判断是否需要保存银行卡
			String bankName = textBankId.getText().toString().trim();
			String subBranch = editBankName.getText().toString().trim();
			String cardNo = editCardNo.getText().toString().trim();
			String realName = editRealName.getText().toString().trim();

			if (StringTools.isNull(bankName) || "".equals(bankName)) {
				showToast("请选择银行");
			} else if (StringTools.isNull(subBranch) || "".equals(subBranch)) {
				showToast("请填写开户支行名称");
			} else if (StringTools.isNull(cardNo) || "".equals(cardNo)) {
				showToast("请填写银行卡号");
			} else if (StringTools.isNull(realName) || "".equals(realName)) {
				showToast("请填写真实姓名");
			} else {
				// Sends the picked bank type id as the category, with the branch, card number and
				// holder name; the reply arrives as command 6105.
				ConnectionManager
						.getInstance()
						.requestAddBank(
								LyhApplication.getInstance()
										.getCurrentUserID(),
								LyhApplication.getInstance().getCurrentSession(),
								cateId,
								subBranch,
								cardNo,
								realName,
								true, this);
			}
		} else if (checkAlipayInfo()) {
			String alipy = editAlipay.getText().toString().trim();// 支付宝账号
			String realName1 = editRealName1.getText().toString().trim();

			if (StringTools.isNull(alipy) || "".equals(alipy)) {
				showToast("请填写支付宝账号");
			} else if (StringTools.isNull(realName1) || "".equals(realName1)) {
				showToast("请填写真实姓名");
			} else {
				// Alipay is sent as category "1" with a fixed Alipay label in the branch-name
				// slot. initData and the 6105 handler use the same category to recognise Alipay
				// entries.
				ConnectionManager
						.getInstance()
						.requestAddBank(
								LyhApplication.getInstance()
										.getCurrentUserID(),
								LyhApplication.getInstance().getCurrentSession(),
								"1",
								"支付宝",
								alipy,
								realName1,
								true, this);
			}
		}

	}

	/**
	 * 判断银行卡信息是否填写完整
	 *
	 * @return
	 */
	private boolean checkBankInfo() {
		String bankName = textBankId.getText().toString().trim();
		String subBranch = editBankName.getText().toString().trim();
		String cardNo = editCardNo.getText().toString().trim();
		String realName = editRealName.getText().toString().trim();

		// A field counts as filled only after trimming, so "  " is treated as empty. All four must
		// be filled: bank label, branch, card number and name.
		if (StringTools.isNull(bankName) || "".equals(bankName)
				|| StringTools.isNull(subBranch) || "".equals(subBranch)
				|| StringTools.isNull(cardNo) || "".equals(cardNo)
				|| StringTools.isNull(realName) || "".equals(realName)) {
			return false;
		}
		return true;
	}

	/**
	 * 判断支付宝信息是否填写完整
	 *
	 * @return
	 */
	private boolean checkAlipayInfo() {
		// Both the Alipay account and the name must be non-blank for the Alipay group to count as
		// complete.
		String alipy = editAlipay.getText().toString().trim();// 支付宝账号
		String realName1 = editRealName1.getText().toString().trim();

		if (StringTools.isNull(alipy) || "".equals(alipy)
				|| StringTools.isNull(realName1) || "".equals(realName1)) {
			return false;
		}
		return true;
	}

	private void registerComponent() {
		// contentView is a separately inflated instance of the layout, used only as the anchor
		// passed to showAtLocation in showDialog. The fields below are looked up in the layout set
		// by setContentView.
		contentView = getLayoutInflater().inflate(R.layout.screen2_cash_setting, null);
		textBankId = (TextView) findViewById(R.id.text2_bank_id);
		textBankId.setOnClickListener(listener);
		editBankName = (EditText) findViewById(R.id.edit2_bank_name);
		editCardNo = (EditText) findViewById(R.id.edit2_card_no);
		editRealName = (EditText) findViewById(R.id.edit2_real_name);
		editAlipay = (EditText) findViewById(R.id.edit2_alipay);
		editRealName1 = (EditText) findViewById(R.id.edit2_real_name1);
		alipayMsg = (TextView) findViewById(R.id.textView157);
		bankMsg = (TextView) findViewById(R.id.textView145);
		// Any fromType other than 0 or 1 leaves every field empty and editable.
		if (fromType == 1 || fromType == 0) {
			initData(bankArr);
		}
	}

	/**
	 * 初始化控件数据
	 *
	 * @param bankArr2
	 */
	private void initData(ArrayList<BankElement> bankArr2) {
		if (bankArr2 != null && bankArr2.size() > 0) {
			for (BankElement bankEl : bankArr2) {
				// Entries with category "1" fill the Alipay group and every other entry fills the
				// bank group, so with several bank entries the last one wins.
				if (bankEl.getCate_id().equals("1")) {
					String bank_name = bankEl.getBank_name();
					editAlipay.setText(bankEl.getBank_no());
					editRealName1.setText(bankEl.getBank_user());
					// A non-empty name locks the group, so saved details can be viewed but not
					// edited; the header text tells the user to contact support to change them.
					if (!"".equals(bank_name) && bank_name != null) {
						alipayMsg.setText("支付宝信息(修改请联系楼友汇客服)");
						editAlipay.setEnabled(false);
						editRealName1.setEnabled(false);
					}
					continue;
				}
				String cate_name = bankEl.getCate_name();
				textBankId.setText(cate_name);
				editBankName.setText(bankEl.getBank_name());
				editCardNo.setText(bankEl.getBank_no());
				editRealName.setText(bankEl.getBank_user());

				if (!"".equals(cate_name) && cate_name != null) {
					bankMsg.setText("银行卡信息(修改请联系楼友汇客服)");
					// Disabling the bank label also stops its click listener, so the bank type
					// popup can no longer be opened.
					textBankId.setEnabled(false);
					editBankName.setEnabled(false);
					editCardNo.setEnabled(false);
					editRealName.setEnabled(false);
				}
			}
		}
	}

	// 银行类型选择框
	private View contentView;
	private PopupWindow mPopupFliter;
	private ListView popupList;
	/**
	 * Id of the bank type picked in the popup. It stays null until a pick is made, and initData's
	 * prefill sets only the label, so a bank save always needs a pick on this screen.
	 */
	private String cateId;

	private View.OnClickListener listener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			showDialog();
		}
	};

	private void showDialog() {
		if (mPopupFliter == null) {
			View v = inflate(R.layout.view2_bank);
			// Built once and then reused. It is sized to 80% of mWidth and 50% of mHeight (for
			// example, 1080 by 1920 gives 864 by 960) and is focusable so it takes input.
			mPopupFliter = new PopupWindow(v, (int) (mWidth * .8), (int) (mHeight * .5), true);
			// 设置透明背景
			mPopupFliter.setBackgroundDrawable(new BitmapDrawable());
			// 设置点击窗户外区域可获取焦点
			mPopupFliter.setOutsideTouchable(true);
			popupList = (ListView) v.findViewById(R.id.list2_bank);
			popupList.setOnItemClickListener(itemListener);
			bankTypeAdapter = new BankTypeAdapter(this);
			popupList.setAdapter(bankTypeAdapter);

			// Any dismissal, whether by an outside touch or an item pick, restores full window
			// opacity.
			mPopupFliter.setOnDismissListener(new popupwindowdismisslistener());
		}

		// The dim is applied only when the popup opens, so repeated taps while it is showing do
		// not stack it.
		if (!mPopupFliter.isShowing()) {
			BackgroudAlpha(0.5f);
			mPopupFliter.showAtLocation(contentView, Gravity.CENTER, 0, 40);
		}
		// Bank types are fetched on every open. The 6104 reply fills bankTypeAdapter, which
		// already exists because the popup is built first.
		ConnectionManager.getInstance().requestBankType(true, this);
	}

	class popupwindowdismisslistener implements PopupWindow.OnDismissListener {
		@Override
		public void onDismiss() {
			BackgroudAlpha(1.0f);
		}
	}

	// 设置阴影及透明渐变效果
	private void BackgroudAlpha(float f) {
		// Dims the whole activity window behind the popup by setting its alpha: 0.5 while the
		// popup is shown, 1.0 after it is dismissed.
		WindowManager.LayoutParams l = getWindow().getAttributes();
		l.alpha = f;
		getWindow().setAttributes(l);
	}

	private BankTypeAdapter bankTypeAdapter;

	/**
	 * item被单击了
	 */
	private AdapterView.OnItemClickListener itemListener = new AdapterView.OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> adapter, View v, int position,
								long id) {
			// Reads the row from the adapter, so it depends on the list content set by the 6104
			// reply.
			BankTypeElement bankTypeEl = (BankTypeElement) bankTypeAdapter
					.getItem(position);
			cateId = bankTypeEl.getCate_id();
			textBankId.setText(bankTypeEl.getCate_name());
			mPopupFliter.dismiss();
		}
	};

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
		// Command 6104 carries the bank type list. Flag 0 means success; any other flag shows the
		// server message.
		if (cmd == 6104) {
			BankTypeResponse resp = (BankTypeResponse) response;
			if (resp.flag == 0) {
				bankTypeAdapter.setBankTypeArr(resp.bankTypeArr);
			} else {
				showToast(resp.msg);
			}
		} else if (cmd == 6105) {
			AddBankResponse resp = (AddBankResponse) response;
			// On success the returned entry is appended to bankArr only if its card or account
			// number is non-empty; an empty number shows a cannot-change toast. The screen closes
			// in both cases.
			if (resp.flag == 0) {
				// 绑定成功，修改参数
				if (resp.bankEl.getCate_id().equals("1")) {
					alipayEl = resp.bankEl;
					if (!alipayEl.getBank_no().equals("")) {
						bankArr.add(alipayEl);
					} else {
						showToast("不可更改支付宝信息");
					}
				} else {
					bankEl = resp.bankEl;
					if (!bankEl.getBank_no().equals("")) {
						bankArr.add(bankEl);
					} else {
						showToast("不可更改银行信息");
					}
				}
				onBackAction();
			} else {
				showToast(resp.msg);
			}
		}
	}
}
