/*
 * Collects a recharge amount, accepts it only if it is non-empty and parses to a number above
 * zero, stores the raw text in the shared Session under "Recharge_Money", and opens
 * RechargeWayActivity for a result with code 145. When that screen returns result code 145, this
 * screen passes the same code to onBackAction.
 */
package com.fz.louyouhui.ui2;

import android.content.Intent;
import android.os.Bundle;
import android.text.InputFilter;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.fz.louyouhui.R;
import com.fz.louyouhui.client.YNavigationActivity;
import com.fz.louyouhui.utils.MUtil;
import com.fz.louyouhui.utils.Session;
import com.fz.louyouhui.utils.StringTools;

public class WalletRechargeActivity extends YNavigationActivity {
	private EditText textRecMoney;
	private Button btnNext;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.screen2_wallet_recharge);
		registerHeadComponent();
		setHeadTitle("钱包充值");
		registerComponent();
	}

	private void registerComponent() {
		textRecMoney = ( EditText ) findViewById(R.id.edit2_recharge_money);
		textRecMoney.setFilters(new InputFilter[] { MUtil.lengthFilter });
		btnNext = ( Button ) findViewById(R.id.btn2_next);
		btnNext.setOnClickListener(listener);
	}
	
	/**
	 * Text that does not parse maps to -1, so the caller's <= 0 check rejects it with the same
	 * message as zero or negative amounts. For example, "abc" gives -1 and is rejected, while
	 * "0.5" gives 0.5 and passes.
	 */
	private static double parseMoney(String text) {
		try {
			return Double.valueOf(text);
		} catch (NumberFormatException e) {
			return -1;
		}
	}

	private View.OnClickListener listener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			String rechargeMoney = textRecMoney.getText().toString();
			if (StringTools.isNull(rechargeMoney)) {
				showToast("请输入充值金额");
			} else if (( parseMoney(rechargeMoney) <= 0 )) {
				showToast("输入金额不能小于0");
			} else {
				// The raw input text is stored, not the parsed double, so an entry typed as "05.0"
				// is kept exactly as typed.
				Session.getSession().put("Recharge_Money", rechargeMoney);
				startActivityForResult(RechargeWayActivity.class, 145);
			}
		}
	};

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only resultCode is checked, not requestCode; the 145 here is the same number used as the
		// request code above.
		if (resultCode == 145) {
			onBackAction(resultCode);
		}
	}

}
