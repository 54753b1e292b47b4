/*
 * Shows a form that either creates a delivery address or edits an existing one, depending on the
 * Integer stored in Session under "FromType": 0 for new, 1 for edit, which also reads the
 * AddressElement under "AddressEl". In edit mode the name, phone, address and default toggle are
 * filled from that element. onOtherRightAction validates the three fields and sends an add or edit
 * request with the current user id and session. onNetworkAction handles commands 4200 and 4204. On
 * flag 0 it puts toType back into Session under "ToType" and closes with code 105 or 106;
 * otherwise it toasts the server message.
 */
package com.fz.louyouhui.ui2;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ToggleButton;

import com.fz.louyouhui.R;
import com.fz.louyouhui.assigner.parser.Response;
import com.fz.louyouhui.client.LyhApplication;
import com.fz.louyouhui.client.YNavigationActivity;
import com.fz.louyouhui.elements.elements2.AddressElement;
import com.fz.louyouhui.network.ConnectionManager;
import com.fz.louyouhui.response.response2.IsCollectShopResponse;
import com.fz.louyouhui.utils.Session;
import com.fz.louyouhui.utils.StringTools;

/**
 * 添加收货地址
 * 
 * */
public class AddAddrActivity extends YNavigationActivity {

	private EditText editName, editPhone, editAddress;// 姓名、手机、详细地址等输入情况

	private ToggleButton toggleBtn;// 默认地址

	/**
	 * 0 creates a new address and 1 edits addressEl; any other value leaves the title unset and
	 * makes the save action do nothing.
	 */
	private int toType;// 修改还是新增
	/**
	 * Only assigned when toType is 1, so it stays null in add mode.
	 */
	private AddressElement addressEl;// 地址管理实体

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// 接参数
		toType = (Integer) Session.getSession().get("FromType");
		if (toType == 1) {
			addressEl = (AddressElement) Session.getSession().get("AddressEl");
		}
		setContentView(R.layout.screen2_add_addr);
		registerHeadComponent();

		if (toType == 0) {
			setHeadTitle("新建收货地址");
		}
		if (toType == 1) {
			setHeadTitle("修改收货地址");
		}
		// Hides the other header panels and turns the other right label into a 15-size "保存" (save)
		// label.
		getRightNextPannel().setVisibility(View.GONE);
		getRightOtherLabel().setText("保存");
		getRightOtherLabel().setTextSize(15);
		getRightPanel().setVisibility(View.GONE);

		// Must run after addressEl is read and after setContentView, because it looks up the views
		// and fills them from the element.
		registerComponent();
	}

	@Override
	protected void onOtherRightAction() {
		super.onRightAction();
		if (toType == 0) {
			onAddAction();
		}
		if (toType == 1) {
			onEditAction(addressEl);
		}
	}

	/**
	 * 初始化界面
	 * */
	private void registerComponent() {
		editName = (EditText) findViewById(R.id.addr_edit_name);
		editPhone = (EditText) findViewById(R.id.addr_edit_phone);
		editAddress = (EditText) findViewById(R.id.addr_edit_detail);
		toggleBtn = (ToggleButton) findViewById(R.id.addr_btn_toggle);
		if (toType == 1) {
			editName.setText(addressEl.getName());
			editPhone.setText(addressEl.getMobile());
			editAddress.setText(addressEl.getAddress());
			// Is_default is compared with "Y" and "N" only; any other value leaves the toggle in
			// its layout default.
			if (addressEl.getIs_default().equals("Y")) {
				toggleBtn.setChecked(true);
			} else if (addressEl.getIs_default().equals("N")) {
				toggleBtn.setChecked(false);
			}
		}
	}

	/**
	 * 添加动作
	 * */
	private void onAddAction() {
		String name = editName.getText().toString().trim();
		String phone = editPhone.getText().toString().trim();
		String address = editAddress.getText().toString().trim();
		// Checks run in order and stop at the first failure: empty name, empty phone, phone
		// format, then empty address.
		if (StringTools.isNull(name)) {
			this.showToast("请填写收货人姓名");
			return;
		}
		if (StringTools.isNull(phone)) {
			this.showToast("请填写收货人手机号码");
			return;
		}
		if (!StringTools.isMobile(phone)) {
			this.showToast("请正确填写收货人手机号码");
			return;
		}
		if (StringTools.isNull(address)) {
			this.showToast("请填写收货人详细地址");
			return;
		}

		// The toggle becomes the "Y"/"N" default flag the request sends.
		String Isdefault = "N";
		if (toggleBtn.isChecked()) {
			Isdefault = "Y";
		} else {
			Isdefault = "N";
		}
		ConnectionManager.getInstance().requestAddAddress(
				LyhApplication.getInstance().getCurrentUserID(), address,
				name, phone, Isdefault,
				LyhApplication.getInstance().getCurrentSession(), true, this);
	}

	/**
	 * 编辑动作
	 * */
	private void onEditAction(AddressElement addressEl) {
		String ename = editName.getText().toString().trim();
		String ephone = editPhone.getText().toString().trim();
		String eaddress = editAddress.getText().toString().trim();
		if (StringTools.isNull(ename)) {
			this.showToast("请填写收货人姓名");
			return;
		}
		if (StringTools.isNull(ephone)) {
			this.showToast("请填写收货人手机号码");
			return;
		}
		if (!StringTools.isMobile(ephone)) {
			this.showToast("请填写收货人手机号码");
			return;
		}
		if (StringTools.isNull(eaddress)) {
			this.showToast("请填写收货人详细地址");
			return;
		}

		String eisdefault = "N";
		if (toggleBtn.isChecked()) {
			eisdefault = "Y";
		} else {
			eisdefault = "N";
		}
		// The element's id tells the server which stored address to overwrite with the new field
		// values.
		ConnectionManager.getInstance().requestEditAddress(
				LyhApplication.getInstance().getCurrentUserID(),
				addressEl.getId(), eaddress, ename, ephone, eisdefault,
				LyhApplication.getInstance().getCurrentSession(), true, this);
	}

	/**
	 * 监听事件
	 * */
	@Override
	protected void onNetworkAction(int commandId, Response response) {
		if (commandId == 4200) {
			IsCollectShopResponse ed = (IsCollectShopResponse) response;

			if (ed.flag == 0) {

				// Stores the mode for the screen being returned to before the activity closes.
				Session.getSession().put("ToType", toType);
				onBackAction(105);

			} else {
				this.showToast(ed.msg);
			}
		} else if (commandId == 4204) {
			IsCollectShopResponse ed = (IsCollectShopResponse) response;

			if (ed.flag == 0) {
				Session.getSession().put("ToType", toType);
				onBackAction(106);
			} else {
				this.showToast(ed.msg);
			}
		}
	}
}
