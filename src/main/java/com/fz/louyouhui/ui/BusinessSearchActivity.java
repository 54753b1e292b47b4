/*
 * Shows a merchant-search screen. It swaps the header's center panel for a search box, keeps the
 * trimmed text in actSearch, and shows the delete icon only while that text is not empty. On
 * creation it asks the server for the supplier list near the location stored on the application
 * object. The reply comes back through onNetworkAction under command 9020, where a nonzero flag is
 * shown to the user as a toast.
 */
package com.fz.louyouhui.ui;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import com.fz.louyouhui.R;
import com.fz.louyouhui.assigner.parser.Response;
import com.fz.louyouhui.client.LyhApplication;
import com.fz.louyouhui.client.YNavigationActivity;
import com.fz.louyouhui.network.ConnectionManager;
import com.fz.louyouhui.response.SupplierListResponse;
import com.fz.louyouhui.utils.StringTools;

/** 商家搜索 */
public class BusinessSearchActivity extends YNavigationActivity {

	private EditText etSearch;
	private ImageView imgDel;
	private String actSearch;

	private LyhApplication lyhApp;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		lyhApp = (LyhApplication) getApplication();

		setContentView(R.layout.screen_my_service);
		registerHeadComponent();

		registerTopView();
		registerComponent();

		// 隐藏键盘
		hideInputPanel();

		request();

	}

	/**
	 * Inflates the search header and makes it the only child of the navigation bar's center panel.
	 * Setting the hint does not trigger the watcher; it fires only on later edits.
	 */
	private void registerTopView() {
		View searchView = inflate(R.layout.screen_head_search);
		etSearch = (EditText) searchView.findViewById(R.id.search_edit);
		etSearch.setHint("搜索你想要的商家");
		etSearch.addTextChangedListener(mTextWatcher);
		imgDel = (ImageView) searchView.findViewById(R.id.search_img_del);

		getCenterPanel().removeAllViews();
		getCenterPanel().addView(searchView);
	}

	private TextWatcher mTextWatcher = new TextWatcher() {

		@Override
		public void onTextChanged(CharSequence s, int start, int before,
				int count) {
			actSearch = s.toString().trim();
		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {

		}

		@Override
		public void afterTextChanged(Editable s) {
			// Reads the whole field again instead of keeping the value from onTextChanged, so
			// actSearch matches the field after each edit. An entry that StringTools.isNull treats
			// as empty hides the delete icon.
			actSearch = etSearch.getText().toString().trim();
			if (StringTools.isNull(actSearch)) {
				imgDel.setVisibility(View.GONE);
			} else {
				imgDel.setVisibility(View.VISIBLE);
			}

		}

	};

	private void registerComponent() {

	}

	/**
	 * The stored longitude and latitude are turned into strings by appending to an empty string,
	 * and this activity receives the reply.
	 */
	private void request() {
		ConnectionManager.getInstance().requestSupplierList(
				lyhApp.lng + "", lyhApp.lat + "", "", "", true, this);
	}

	@Override
	protected void onNetworkAction(int cmd, Response response) {
		// Only command 9020 is handled here; replies to other commands are ignored.
		if (cmd == 9020) {
			SupplierListResponse supList = (SupplierListResponse) response;
			switch (supList.flag) {
			case 0:// 成功

				break;
			default:
				showToast(supList.msg);
				break;
			}
		}
	}

}
