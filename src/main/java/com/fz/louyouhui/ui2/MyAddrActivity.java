/*
 * Loads the address list on create and again after AddAddrActivity returns 105 or 106. It also
 * reloads after a successful network reply unless the screen closes instead. Every change goes
 * through ConnectionManager with this activity as the callback, and onNetworkAction tells the
 * replies apart by command number. The list is held only in the adapter, whose count decides the
 * result code on leaving.
 */
package com.fz.louyouhui.ui2;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.fz.louyouhui.R;
import com.fz.louyouhui.assigner.parser.Response;
import com.fz.louyouhui.client.LyhApplication;
import com.fz.louyouhui.client.YNavigationActivity;
import com.fz.louyouhui.elements.elements2.AddressElement;
import com.fz.louyouhui.network.ConnectionManager;
import com.fz.louyouhui.response.response2.AddressListResponse;
import com.fz.louyouhui.response.response2.IsCollectShopResponse;
import com.fz.louyouhui.ui2.adapters.AddressAdapter;
import com.fz.louyouhui.utils.Session;

/**
 * 收货地址: the user's delivery addresses. A row's radio makes it the default, its edit and delete tags act on
 * it, "新增" adds one (AddAddrActivity, FromType 0 new / 1 edit with "AddressEl"). Opened from the order
 * (Session FromType 20) a tap on a row picks it as the default address. It closes with 501 when the user has
 * addresses, so the order reloads them, and with 502 when there are none.
 */
public class MyAddrActivity extends YNavigationActivity {
	/**
	 * The value is read from Session once, in onCreate. Later writes of FromType for
	 * AddAddrActivity do not change it.
	 */
	private int fromType;
	private ListView listAddr;
	private TextView tvEmpty;
	private AddressAdapter adapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Object type = Session.getSession().get("FromType");
		// A missing value counts as 0, so a tap on a row only acts when Session held exactly 20.
		fromType = type == null ? 0 : (Integer) type;
		setContentView(R.layout.screen2_my_addr);
		registerHeadComponent();
		setHeadTitle("收货地址");
		// The other right-hand panels are hidden, so the "新增" label is the only header action.
		getRightPanel().setVisibility(View.GONE);
		getRightNextPannel().setVisibility(View.GONE);
		getRightOtherLabel().setText("新增");
		listAddr = (ListView) findViewById(R.id.list_addr);
		tvEmpty = (TextView) findViewById(R.id.addr_text_empty);
		// One listener serves the default, edit and delete controls of every row, and each control
		// carries its AddressElement as its tag.
		adapter = new AddressAdapter(this, listener);
		listAddr.setAdapter(adapter);
		listAddr.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Outside the order flow, a tap on a row does nothing, and only the row's own
				// controls act.
				if (fromType == 20) {
					onDefaultAction((AddressElement) adapter.getItem(position));
				}
			}
		});
		request();
	}

	private void request() {
		ConnectionManager.getInstance().requestAddressList(LyhApplication.getInstance().getCurrentUserID(),
				LyhApplication.getInstance().getCurrentSession(), true, this);
	}

	private void onDefaultAction(AddressElement el) {
		ConnectionManager.getInstance().requestDefaultAddress(LyhApplication.getInstance().getCurrentUserID(), el.getId(),
				LyhApplication.getInstance().getCurrentSession(), true, this);
	}

	/** 新增地址 */
	@Override
	protected void onOtherRightAction() {
		// FromType 0 tells AddAddrActivity that it is creating an address. The edit branch below
		// puts 1 and the element under "AddressEl" instead.
		Session.getSession().put("FromType", 0);
		// Both the add and edit paths use request 104. Only the result code is checked on return,
		// not the request code.
		startActivityForResult(AddAddrActivity.class, 104);
	}

	private View.OnClickListener listener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			// The tag must be the row's AddressElement; the adapter sets it when it binds the row.
			AddressElement el = (AddressElement) v.getTag();
			switch (v.getId()) {
			case R.id.item2_is_default:
				onDefaultAction(el);
				break;
			case R.id.item2_edit:
				Session.getSession().put("FromType", 1);
				Session.getSession().put("AddressEl", el);
				startActivityForResult(AddAddrActivity.class, 104);
				break;
			case R.id.item2_delete:
				ConnectionManager.getInstance().requestDeleteAddress(LyhApplication.getInstance().getCurrentUserID(),
						el.getId(), LyhApplication.getInstance().getCurrentSession(), true, MyAddrActivity.this);
				break;
			default:
				break;
			}
		}
	};

	@Override
	protected void onBackAction() {
		// The code depends on the adapter's current count: 501 when any address is listed and 502
		// when the list is empty.
		onBackAction(adapter.getCount() > 0 ? 501 : 502);
	}

	@Override
	public void onBackPressed() {
		// Routing the system back key here makes it return the same code as the header's back
		// action.
		onBackAction();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Any other result, such as the user backing out of the form, leaves the list as it is.
		if (resultCode == 105 || resultCode == 106) {
			request();
		}
	}

	@Override
	protected void onNetworkAction(int cmd, Response response) {
		if (cmd == 4201) {
			AddressListResponse resp = (AddressListResponse) response;
			// A reply with a non-zero flag empties the list instead of keeping the old rows, so
			// the count used on leaving reflects the failed load.
			adapter.setAddressArr(resp.flag == 0 ? resp.addressArr : new java.util.ArrayList<AddressElement>());
			tvEmpty.setVisibility(adapter.getCount() == 0 ? View.VISIBLE : View.GONE);
		} else if (cmd == 4202 || cmd == 4203) {
			IsCollectShopResponse resp = (IsCollectShopResponse) response;
			// On failure the server's message is shown, and neither a reload nor a close happens.
			if (resp.flag != 0) {
				showToast(resp.msg);
			} else if (cmd == 4202 && fromType == 20) {
				onBackAction(501);
			} else {
				request();
			}
		}
	}
}
