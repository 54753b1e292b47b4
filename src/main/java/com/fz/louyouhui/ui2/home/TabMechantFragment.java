/*
 * Lists the shops of the current region on the merchant tab. onActivityCreated sets the header,
 * binds the list, and calls request(true), which empties the adapter and resets pageIndex to 1
 * before asking for that page of ten shops. The shop-list reply, command 4101, appends its
 * suppliers to the adapter, and tapping a row stores its supplier id under ShopId in the Session
 * before opening the shop detail screen.
 */
package com.fz.louyouhui.ui2.home;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import com.fz.louyouhui.R;
import com.fz.louyouhui.assigner.parser.Response;
import com.fz.louyouhui.client.LyhApplication;
import com.fz.louyouhui.client.YNavigationFragment;
import com.fz.louyouhui.elements.elements2.SupplierElement;
import com.fz.louyouhui.network.ConnectionManager;
import com.fz.louyouhui.response.response2.ShopListResponse;
import com.fz.louyouhui.ui.view.NoScrollListView;
import com.fz.louyouhui.ui2.ShopDetailActivity2;
import com.fz.louyouhui.ui2.adapters.ShopListAdapter;
import com.fz.louyouhui.utils.Session;

/**
 * 楼有荟-商家组件
 * 
 */
public class TabMechantFragment extends YNavigationFragment {

	// 商家
	private NoScrollListView lvShop;
	private ShopListAdapter shopListAdapter;

	private boolean isLoading = false;
	/**
	 * Page number sent with each shop request; request(true) resets it to 1.
	 */
	private int pageIndex = 1;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.screen2_tab_merchant, container, false);
		return v;
	}

	@SuppressLint("NewApi")
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

		registerHeadComponent();
		getLeftImg().setVisibility(View.GONE);
		setHeadTitle("商家");
		registerComponent(getView());
		request(true);
	}

	private void registerComponent(View v) {
		// 商家
		lvShop = (NoScrollListView) v.findViewById(R.id.lv_shop);
		lvShop.setFocusable(false);
		shopListAdapter = new ShopListAdapter(v.getContext());
		lvShop.setAdapter(shopListAdapter);
		lvShop.setOnItemClickListener(itemClickListener);
	}

	private AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			SupplierElement supplierEl = (SupplierElement) shopListAdapter.getItem(position);
			Session.getSession().put("ShopId", supplierEl.supplier_id);
			startActivity(ShopDetailActivity2.class);
		}
	};

	private void request(boolean clear) {
		if (clear) {
			// Clearing before the request makes the reply replace the old rows, since the reply
			// handler only appends.
			shopListAdapter.clear();
			pageIndex = 1;
		}
		// The page number is sent as text, e.g. 1 becomes "1", with a fixed page size of "10".
		ConnectionManager.getInstance().requestShopList(LyhApplication.getInstance().getCurrentRegionid() , "", "", pageIndex + "",
				"10", "", true, this);
	}

	@Override
	protected void onNetworkAction(int cmd, Response response) {
		switch (cmd) {
		case 4101:
			ShopListResponse resp = (ShopListResponse) response;
			if (resp.flag == 0) {
				// A zero flag means success; on any other flag the list is left as it is.
				shopListAdapter.addItems(resp.supplierArr);
			}
			break;
		}
	}
}
