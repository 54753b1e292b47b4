/*
 * Lists the suppliers of one category. onCreate reads the category id and name from the shared
 * Session map, sets the title from the name, binds STypeAdapter to the pull-to-refresh list and
 * asks ConnectionManager for that category's suppliers near the coordinates held in
 * LyhApplication. A cmd 9040 reply fills the adapter or shows the empty text. Tapping a row hands
 * that supplier's id and distance to BusinessDetailActivity through Session.
 */
package com.fz.louyouhui.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.fz.louyouhui.R;
import com.fz.louyouhui.assigner.parser.Response;
import com.fz.louyouhui.client.LyhApplication;
import com.fz.louyouhui.client.YNavigationActivity;
import com.fz.louyouhui.elements.LySupplierList;
import com.fz.louyouhui.network.ConnectionManager;
import com.fz.louyouhui.response.SupplierListResponse;
import com.fz.louyouhui.ui.adapters.STypeAdapter;
import com.fz.louyouhui.ui.view.PullToRefreshListView;
import com.fz.louyouhui.utils.Session;

public class BusinessCustomActivity extends YNavigationActivity {
	
	private String typeId;
	private String typeName;
	
	private PullToRefreshListView lvCustom;
	private STypeAdapter sTypeAdapter;
	private TextView tvCustom;
	private LyhApplication lyhApp;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		typeId = (String) Session.getSession().get("TYPE_ID");
		typeName = (String) Session.getSession().get("TYPE_NAME");
		lyhApp = (LyhApplication) getApplication();
		setContentView(R.layout.screen_business_custom);
		
		registerHeadComponent();
		setHeadTitle(typeName);
		
		registerComponent();
		
		request();
	}

	private void registerComponent() {
		lvCustom = (PullToRefreshListView) findViewById(R.id.lv_custom);
		sTypeAdapter = new STypeAdapter(this);
		lvCustom.setAdapter(sTypeAdapter);
		lvCustom.setOnItemClickListener(itemClickListener);
		tvCustom = (TextView) findViewById(R.id.tv_custom);
	}
	
	private void request() {
		// The coordinates go out as decimal strings built by concatenation, for example 120.15
		// becomes "120.15". request runs only from onCreate, so a fix that arrives later does not
		// refresh the list.
		ConnectionManager.getInstance().requestSTypeList(typeId, "" + LyhApplication.lng, "" + LyhApplication.lat, true, this);
		
	}
	
	private AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			// BusinessDetailActivity reads these same two keys in its onCreate, so both must be
			// written before the start call.
			LySupplierList lySupplierList = (LySupplierList) sTypeAdapter.getItem(position);
			Session.getSession().put("Supplier_Id", lySupplierList.getSupplier_id());
			Session.getSession().put("Distance", lySupplierList.getDistance());
			startActivityForResult(BusinessDetailActivity.class,0x14d);
		}
	};

	
	@Override
	protected void onNetworkAction(int cmd, Response response) {
		if(cmd==9040){
			SupplierListResponse resp = (SupplierListResponse) response;
			// Flag 0 with a null or empty list hides the list and shows tvCustom; a nonzero flag
			// only toasts and leaves both views as they were.
			if(resp.flag ==0){
				showToast(resp.msg);
				if(resp.lySupplierArr != null && resp.lySupplierArr.size()>0){
					lvCustom.setVisibility(View.VISIBLE);
					tvCustom.setVisibility(View.GONE);
					sTypeAdapter.setSupplierArr(resp.lySupplierArr);
				}else {
					lvCustom.setVisibility(View.GONE);
					tvCustom.setVisibility(View.VISIBLE);
				}
			}else {
				showToast(resp.msg);
			}
		}
		
	}
	
	

}
