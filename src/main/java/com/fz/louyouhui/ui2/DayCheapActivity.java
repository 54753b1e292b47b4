/*
 * Shows a list of special-offer shops for the user's current region. onCreate builds the header
 * and the list, then asks ConnectionManager for the data with this activity as the callback, and
 * the reply arrives in onNetworkAction, which hands the shop array to the adapter. Tapping a row
 * stores that shop's supplier id in the shared Session under "ShopId" before ShopDetailActivity2
 * is opened.
 */
package com.fz.louyouhui.ui2;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.fz.louyouhui.R;
import com.fz.louyouhui.assigner.parser.Response;
import com.fz.louyouhui.client.LyhApplication;
import com.fz.louyouhui.client.YNavigationActivity;
import com.fz.louyouhui.elements.elements2.SpecialShopElement;
import com.fz.louyouhui.network.ConnectionManager;
import com.fz.louyouhui.response.response2.SpecialShopResponse;
import com.fz.louyouhui.ui.view.NoScrollListView;
import com.fz.louyouhui.ui2.adapters.SpecialShopAdapter;
import com.fz.louyouhui.utils.Session;

/**
 * 类说明：天天特价
 */
public class DayCheapActivity extends YNavigationActivity {
	private NoScrollListView lvShop;
	/** 列表适配 */
	private SpecialShopAdapter specialShopAdapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.screen2_day_cheap);

		registerHeadComponent();
		setHeadTitle("天天特价");

		registerComponent();

		// The request goes out after registerComponent, so the adapter already exists by the time
		// onNetworkAction fills it.
		request();

		hideInputPanel();

	}

	private void registerComponent() {
		lvShop = (NoScrollListView) findViewById(R.id.lv_shop);
		lvShop.setFocusable(false);

		specialShopAdapter = new SpecialShopAdapter(this);
		lvShop.setAdapter(specialShopAdapter);
		lvShop.setOnItemClickListener(itemClickListener);
	}

	/** 点击事件 */
	private AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			SpecialShopElement shopEl = (SpecialShopElement) specialShopAdapter
					.getItem(position);
			// The id reaches the detail screen through Session, not as an intent extra, so it has
			// to be stored before startActivity runs.
			Session.getSession().put("ShopId", shopEl.getSupplier_id());
			startActivity(ShopDetailActivity2.class);
		}
	};

	private void request() {
		ConnectionManager.getInstance().requestDayCheap(
				LyhApplication.getInstance().getCurrentRegionid(), true, this);
	}

	@Override
	protected void onNetworkAction(int cmd, Response response) {
		if (cmd == 4103) {
			SpecialShopResponse resp = (SpecialShopResponse) response;
			// Only a flag of 0 fills the list; any other reply leaves the adapter untouched.
			if (resp.flag == 0)
				specialShopAdapter.setShopArr(resp.specialShopArr);
		}
	}

}
