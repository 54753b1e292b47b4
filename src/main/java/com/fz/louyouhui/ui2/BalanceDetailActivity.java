/*
 * Shows the user's balance detail entries in a list and loads them 10 at a time. The first page is
 * requested in onCreate. Later pages are requested when the scroll state changes while the last
 * row is visible. Each command 6100 reply with flag 0 appends its entries to the adapter and
 * clears isLoading. A non-zero flag only shows a "no more data" toast and leaves isLoading set, so
 * no further page is requested.
 */
package com.fz.louyouhui.ui2;

import android.os.Bundle;
import android.widget.AbsListView;
import android.widget.ListView;

import com.fz.louyouhui.R;
import com.fz.louyouhui.assigner.parser.Response;
import com.fz.louyouhui.client.LyhApplication;
import com.fz.louyouhui.client.YNavigationActivity;
import com.fz.louyouhui.network.ConnectionManager;
import com.fz.louyouhui.response.response2.BalanceDetailResponse;
import com.fz.louyouhui.ui2.adapters.BalanceAdapter;

/**
 * 
 * 余额明细
 * */
public class BalanceDetailActivity extends YNavigationActivity {

	private BalanceAdapter balanceAdapter;
	private ListView listBalance;

	/**
	 * Page number sent with the next request; it starts at 1 and is increased before each scroll
	 * load, so the first scroll load asks for page 2.
	 */
	private int pageIndex = 1;
	/**
	 * Set when a scroll load starts, so repeated scroll events cannot request the same page twice
	 * before a reply arrives.
	 */
	private boolean isLoading = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.screen2_balance_detail);
		registerHeadComponent();
		setHeadTitle("余额明细");
		registerComponent();
		request(true);
	}

	private void registerComponent() {
		listBalance = (ListView) findViewById(R.id.listview2_balance);
		balanceAdapter = new BalanceAdapter(this);
		listBalance.setAdapter(balanceAdapter);
		listBalance.setOnScrollListener(itemScrollListener);
	}

	private void request(boolean bNewData) {
		// Sends the current pageIndex as a string with a fixed page size of "10".
		ConnectionManager.getInstance().requestBalanceDetail(
				LyhApplication.getInstance().getCurrentUserID(),
				LyhApplication.getInstance().getCurrentSession(),
				"" + pageIndex, "10", true, this);
	}

	private AbsListView.OnScrollListener itemScrollListener = new AbsListView.OnScrollListener() {

		@Override
		public void onScrollStateChanged(AbsListView view, int scrollState) {
			// 滑动到最底部加载更多
			if (!isLoading) {
				int lastItem = view.getLastVisiblePosition();
				// The last visible position equals count minus 1 only when the final row is on
				// screen; with 10 rows that is position 9.
				if (lastItem == (view.getCount() - 1)) {
					isLoading = true;
					pageIndex++;
					request(false);
				}
			}
		}

		@Override
		public void onScroll(AbsListView view, int firstVisibleItem,
				int visibleItemCount, int totalItemCount) {
		}
	};

	@Override
	protected void onNetworkAction(int commandId, Response response) {
		if (commandId == 6100) {
			BalanceDetailResponse bpr = (BalanceDetailResponse) response;
			if (bpr.flag == 0) {
				balanceAdapter.addItems(bpr.balanceArr);
				isLoading = false;
			} else {
				showToast("暂无更多数据");
			}
		}
	}
}
