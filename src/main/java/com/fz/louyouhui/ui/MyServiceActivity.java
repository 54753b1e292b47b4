/*
 * Shows service categories in a grid and nearby suppliers in a paged list, with a header search
 * bar that opens a separate search screen. onCreate builds the header and both views, then asks
 * ConnectionManager for the categories and for page 1 of the supplier list, and the answers come
 * back through onNetworkAction by command number. Scrolling the list to its end requests the next
 * page, guarded by a loading flag that a successful answer clears. Item taps pass the chosen
 * entry's fields to the next screen through Session.
 */
package com.fz.louyouhui.ui;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;

import com.fz.louyouhui.R;
import com.fz.louyouhui.assigner.parser.Response;
import com.fz.louyouhui.client.LyhApplication;
import com.fz.louyouhui.client.YNavigationActivity;
import com.fz.louyouhui.elements.LyServe;
import com.fz.louyouhui.elements.LySupplierList;
import com.fz.louyouhui.network.ConnectionManager;
import com.fz.louyouhui.response.SupplierListResponse;
import com.fz.louyouhui.response.SupplierTypeResponse;
import com.fz.louyouhui.ui.adapters.ApplyAdapter;
import com.fz.louyouhui.ui.adapters.STypeAdapter;
import com.fz.louyouhui.ui.view.NoScrollGridView;
import com.fz.louyouhui.ui.view.NoScrollListView;
import com.fz.louyouhui.utils.Session;

public class MyServiceActivity extends YNavigationActivity {
	private LyhApplication lyhApp;

	private EditText etSearch;
	private ImageView imgDel;
	private NoScrollGridView gv;
	private NoScrollListView lv;

	private String actSearch;

	private ApplyAdapter applyAdapter;
	private STypeAdapter sTypeAdpater;

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		lyhApp = (LyhApplication) this.getApplication();

		this.setContentView(R.layout.screen_my_service);
		this.registerHeadComponent();
		this.registerTopView();
		this.registerComponent();
		// Runs after registerComponent because request(true) clears sTypeAdpater, which must
		// already exist.
		this.request();
		this.request(true);
		this.hideInputPanel();
	}

	private void registerTopView() {
		View searchView = this.inflate(R.layout.screen_head_search);
		etSearch = (EditText) searchView.findViewById(R.id.search_edit);
		etSearch.setHint("搜索你想要的商家");
		// Not typed in here: a tap opens the search screen.
		etSearch.setFocusable(false);
		// The watcher only records the trimmed text in actSearch.
		etSearch.addTextChangedListener(mTextWatcher);
		etSearch.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				startActivity(BusinessSearchActivity.class);
			}
		});
		imgDel = (ImageView) searchView.findViewById(R.id.search_img_del);

		this.getCenterPanel().removeAllViews();
		this.getCenterPanel().addView(searchView);
	}

	/**
	 * Both views are made non-focusable; their adapters start empty and are filled by
	 * onNetworkAction.
	 */
	private void registerComponent() {
		gv = (NoScrollGridView) this.findViewById(R.id.gv_apply);
        gv.setFocusable(false);
		applyAdapter = new ApplyAdapter(this);
		gv.setAdapter(applyAdapter);
		gv.setOnItemClickListener(itemGVListener);

		lv = (NoScrollListView) this.findViewById(R.id.lv_apply);
		lv.setFocusable(false);
		sTypeAdpater = new STypeAdapter(this);
		lv.setAdapter(sTypeAdpater);
		lv.setOnItemClickListener(itemLVListener);
		lv.setOnScrollListener(itemScrollListener);
	}

	private AdapterView.OnItemClickListener itemGVListener = new AdapterView.OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			LyServe lyServe = (LyServe) applyAdapter.getItem(position);
			Session.getSession().put("TYPE_ID", lyServe.getType_id());
			Session.getSession().put("TYPE_NAME", lyServe.getType_name());
			// The category's id and name go through Session to BusinessCustomActivity.
			startActivityForResult(BusinessCustomActivity.class, 444);
		}
	};

	private AdapterView.OnItemClickListener itemLVListener = new AdapterView.OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			LySupplierList lySupplierList = (LySupplierList) sTypeAdpater
					.getItem(position);
			Session.getSession()
					.put("Supplier_Id", lySupplierList.getSupplier_id());
			Session.getSession().put("Distance",
					lySupplierList.getDistance());
			// The supplier's id and distance go through Session to BusinessDetailActivity.
			startActivityForResult(BusinessDetailActivity.class, 333);
		}
	};

	/**
	 * Set when a next page is requested and cleared by a successful 9020 answer, so further scroll
	 * events send nothing in the meantime.
	 */
	private boolean isLoading = false;
	private int pageIndex = 1;
	private AbsListView.OnScrollListener itemScrollListener = new AbsListView.OnScrollListener() {

		@Override
		public void onScrollStateChanged(AbsListView view, int scrollState) {
			if (isLoading) {
				return;
			}

			// Reaching the last item advances the page before requesting it: after two such
			// scrolls page 3 is requested.
			if (view.getLastVisiblePosition() == view.getCount() - 1) {
				isLoading = true;
				++pageIndex;
				request(false);
			}
		}

		@Override
		public void onScroll(AbsListView view, int firstVisibleItem,
				int visibleItemCount, int totalItemCount) {

		}
	};

	/*----------------------------------------------------------------------*/
	private void request() {
		// The answer arrives as command 9010 and replaces the grid's categories.
		ConnectionManager.getInstance().requestSupplierType(true, this);
	}

	/**
	 * A refresh empties the list and starts again from page 1; the position comes from
	 * LyhApplication.lng and lat, turned into strings by concatenation.
	 */
	private void request(boolean refresh) {
		if (refresh) {
			sTypeAdpater.clear();
			pageIndex = 1;
		}

		ConnectionManager.getInstance().requestSupplierList(
				"" + LyhApplication.lng,
				"" + LyhApplication.lat,
				"" + pageIndex, "10", true,
				this);
	}

	@Override
	protected void onNetworkAction(int cmd, Response response) {
		if (cmd == 9010) {
			SupplierTypeResponse resp = (SupplierTypeResponse) response;
			if (resp.flag == 0) {
				applyAdapter.setServeArr(resp.lyServeArr);
			}
		} else if (cmd == 9020) {
			SupplierListResponse resp = (SupplierListResponse) response;
			if (resp.flag == 0) {
				// Every page is appended, page 1 included, so a first page lands in a list that
				// the refresh already emptied.
				sTypeAdpater.addItems(resp.lySupplierArr);
				isLoading = false;
			} else {
				this.showToast("暂无更多数据");
			}
		}
	}

	private TextWatcher mTextWatcher = new TextWatcher() {

		public void afterTextChanged(Editable s) {
		}

		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {
		}

		public void onTextChanged(CharSequence s, int start, int before,
				int count) {
			// run in ui thread
			actSearch = s.toString().trim();
		}
	};
}
