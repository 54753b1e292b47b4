/*
 * Shows commission records in a paged list with four tabs, states "0" to "3", and each tab keeps
 * its own growing list of records. onCreate, tab clicks and scrolling to the bottom all call
 * httpCommissionRecord. It posts a signed request and appends the reply to the list for the
 * requested state, but shows that list only if its tab is still selected. pageindex and isLoading
 * are shared by all tabs, so switching tabs resets isLoading and recomputes pageindex from the
 * size of the cached list. Tapping a row opens SpreadDetailActivity with that record's id.
 */
package com.fz.louyouhui.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.fz.louyouhui.R;
import com.fz.louyouhui.client.LyhApplication;
import com.fz.louyouhui.client.YNavigationActivity;
import com.fz.louyouhui.elements.CommissionRecord;
import com.fz.louyouhui.elements.CommissionRecordData;
import com.fz.louyouhui.ui.adapters.SpreadListAdapter;
import com.fz.louyouhui.utils.Utils;
import com.google.gson.Gson;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;

/**
 * 推广列表
 */
public class SpreadListActivity extends YNavigationActivity {

	/**
	 * One page number shared by all tabs; changePage rebuilds it from the cached list size on each
	 * switch to a tab that already has rows.
	 */
	private int pageindex = 1; // 页码
	private int pagesize = 10; // 每页条数

	private View allView;
	private View unsettleView;
	private View settleView;
	private View refundView;
	private TextView spread_text_all;
	private TextView spread_text_unsettle;
	private TextView spread_text_settle;
	private TextView spread_text_refund;
	private ImageView spread_img_all;
	private ImageView spread_img_unsettle;
	private ImageView spread_img_settle;
	private ImageView spread_img_refund;

	private ListView spreadList; // 列表
	private SpreadListAdapter spreadListAdapter; // 列表适配
	/**
	 * The selected tab, which is also the state sent to the server; it must match the state checks
	 * in the click, scroll and response code.
	 */
	private String ispage = "0";

	/**
	 * Per-tab caches for states "0" to "3"; they are only ever appended to, so a tab opened again
	 * shows every page loaded so far without a new request.
	 */
	private List<CommissionRecordData> data1 = new ArrayList<CommissionRecordData>();
	private List<CommissionRecordData> data2 = new ArrayList<CommissionRecordData>();
	private List<CommissionRecordData> data3 = new ArrayList<CommissionRecordData>();
	private List<CommissionRecordData> data4 = new ArrayList<CommissionRecordData>();

	/**
	 * Holds the most recently parsed reply; each success callback overwrites it before reading its
	 * flag and data.
	 */
	private CommissionRecord commissionRecord;
	/**
	 * Stops scroll-triggered loading while it is true. It stays true after a short page, so the
	 * current tab requests no more pages; choosing a tab clears it.
	 */
	private boolean isLoading = false;
	/**
	 * States of the requests still in flight, one entry per request.
	 */
	private final List<String> pendingStates = new ArrayList<String>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.screen_spread_list);
		registerHeadComponent(); // 绑定头部组件组件
		setHeadTitle("推广列表");
		registerComponent(); // 绑定组件

		// Loads the first page of the "All" tab; registerComponent must run before this because
		// the reply is handed to spreadListAdapter.
		httpCommissionRecord("0");
	}

	private void registerComponent() {
		allView = findViewById(R.id.spread_layout_all);
		unsettleView = findViewById(R.id.spread_layout_unsettle);
		settleView = findViewById(R.id.spread_layout_settle);
		refundView = findViewById(R.id.spread_layout_refund);

		spread_text_all = (TextView) findViewById(R.id.spread_text_all);
		spread_text_unsettle = (TextView) findViewById(R.id.spread_text_unsettle);
		spread_text_settle = (TextView) findViewById(R.id.spread_text_settle);
		spread_text_refund = (TextView) findViewById(R.id.spread_text_refund);
		spread_img_all = (ImageView) findViewById(R.id.spread_img_all);
		spread_img_unsettle = (ImageView) findViewById(R.id.spread_img_unsettle);
		spread_img_settle = (ImageView) findViewById(R.id.spread_img_settle);
		spread_img_refund = (ImageView) findViewById(R.id.spread_img_refund);
		allView.setOnClickListener(listener);
		unsettleView.setOnClickListener(listener);
		settleView.setOnClickListener(listener);
		refundView.setOnClickListener(listener);

		// Highlights "All" at start so the tab look matches the initial ispage of "0".
		spread_text_all.setTextColor(getResources().getColor(R.color.red));
		spread_img_all.setImageResource(R.mipmap.icon_all_on);

		spreadList = (ListView) findViewById(R.id.spread_list);
		spreadListAdapter = new SpreadListAdapter(SpreadListActivity.this);
		spreadList.setAdapter(spreadListAdapter);
		spreadList.setOnScrollListener(itemScrollListener);
		spreadList.setOnItemClickListener(itemListener);
	}

	// 点击列表事件监听
	private AdapterView.OnItemClickListener itemListener = new AdapterView.OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			// position indexes into the cached list of the selected tab, because that list is what
			// the adapter was last given.
			String inventid = "";
			if ("0".equals(ispage)) {
				inventid = data1.get(position).getId();
			} else if ("1".equals(ispage)) {
				inventid = data2.get(position).getId();
			} else if ("2".equals(ispage)) {
				inventid = data3.get(position).getId();
			} else if ("3".equals(ispage)) {
				inventid = data4.get(position).getId();
			}
			Intent intent = new Intent();
			intent.setClass(SpreadListActivity.this, SpreadDetailActivity.class);
			intent.putExtra("inventid", inventid);
			startActivity(intent);
		}
	};

	// 点击列表切换监听
	private View.OnClickListener listener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			// Resets all four tabs to the plain look; the case below then highlights only the
			// chosen tab.
			initView();
			isLoading = false;
			// Empties the list at once so the previous tab's rows are not shown while a new first
			// page loads.
			spreadListAdapter.clearList();
			spreadListAdapter.notifyDataSetChanged();
			switch (v.getId()) {
			case R.id.spread_layout_all:
				// 全部
				 ispage = "0";
				 // An empty cache starts again from page 1 with a request, and a filled cache is
				 // shown directly. For example, 20 cached rows set pageindex to 2.
				 if (data1 == null || data1.size() == 0) {
					 pageindex = 1;
					 httpCommissionRecord(ispage);
				 } else {
					 if (data1.size() > 0) {
						 spreadListAdapter.setData(data1);
						changePage(data1);
					 }
				 }
				spread_text_all.setTextColor(getResources().getColor(R.color.red));
				spread_img_all.setImageResource(R.mipmap.icon_all_on);
				break;
			case R.id.spread_layout_unsettle:
				// 待结算
				 ispage = "1";
				 if (data2 == null || data2.size() == 0) {
					 pageindex = 1;
					 httpCommissionRecord(ispage);
				 } else {
					 if (data2.size() > 0) {
					 spreadListAdapter.setData(data2);
					 changePage(data2);
					 }
				 }
				spread_text_unsettle.setTextColor(getResources().getColor(
						R.color.red));
				spread_img_unsettle.setImageResource(R.mipmap.icon_unsettle_on);
				break;
			case R.id.spread_layout_settle:
				// 已结算
				 ispage = "2";
				 if (data3 == null || data3.size() == 0) {
					 pageindex = 1;
					 httpCommissionRecord(ispage);
				 } else {
					 if (data3.size() > 0) {
					 spreadListAdapter.setData(data3);
					 changePage(data3);
					 }
				 }
				spread_text_settle.setTextColor(getResources().getColor(
						R.color.red));
				spread_img_settle.setImageResource(R.mipmap.icon_settle_on);
				break;
			case R.id.spread_layout_refund:
				// 已退款
				 ispage = "3";
				 if (data4 == null || data4.size() == 0) {
					 pageindex = 1;
					 httpCommissionRecord(ispage);
				 } else {
					 if (data4.size() > 0) {
					 spreadListAdapter.setData(data4);
					 changePage(data4);
					 }
				 }
				spread_text_refund.setTextColor(getResources().getColor(
						R.color.red));
				spread_img_refund.setImageResource(R.mipmap.icon_refund_on);
				break;
			}
		}
	};

	private AbsListView.OnScrollListener itemScrollListener = new AbsListView.OnScrollListener() {

		@Override
		public void onScroll(AbsListView view, int firstVisibleItem,
				int visibleItemCount, int totalItemCount) {
		}

		@Override
		public void onScrollStateChanged(AbsListView view, int scrollState) {
			if (scrollState == SCROLL_STATE_IDLE && !isLoading) {
				// Fires only when the list has stopped scrolling and its last row is visible.
				// isLoading is set first so a second idle event cannot request the same page
				// twice.
				if (view.getLastVisiblePosition() == view.getCount() - 1) {
					isLoading = true;
					// 加载更多数据
					pageindex++;
					httpCommissionRecord(ispage);
				}
			}
		}
	};

	// 初始化按钮
	private void initView() {
		spread_text_all.setTextColor(getResources().getColor(R.color.txt_lx));
		spread_img_all.setImageResource(R.mipmap.icon_all);
		spread_text_unsettle.setTextColor(getResources()
				.getColor(R.color.txt_lx));
		spread_img_unsettle.setImageResource(R.mipmap.icon_unsettle);
		spread_text_settle.setTextColor(getResources().getColor(R.color.txt_lx));
		spread_img_settle.setImageResource(R.mipmap.icon_settle);
		spread_text_refund.setTextColor(getResources().getColor(R.color.txt_lx));
		spread_img_refund.setImageResource(R.mipmap.icon_refund);
	}

	// 获取推广列表
	private void httpCommissionRecord(final String state) {
		// A first page already requested for this tab is not requested again.
		if (pageindex == 1 && pendingStates.contains(state)) {
			return;
		}
		// Adds one entry per request, and either callback removes it. Only first-page requests
		// check it, so later pages of the same tab are never held back.
		pendingStates.add(state);
		// Keeps the page this request asked for, so onFailure can tell whether pageindex has
		// changed since the call.
		final int requestPage = pageindex;

		AsyncHttpClient asyn = new AsyncHttpClient();
		final RequestParams params = new RequestParams();

		String act_description = "MyCommissionRecord";
		params.put("act", act_description);
		String user_id = LyhApplication.getInstance().getCurrentUserID();
		params.put("user_id", user_id);
		String user_session = LyhApplication.getInstance().getCurrentSession();
		params.put("user_session", user_session);
		params.put("state", state);
		// Sends the current shared page number, which a scroll has just raised or a tab switch has
		// set to 1.
		params.put("pageindex", pageindex);
		params.put("pagesize", pagesize);

		List<String> params1 = new ArrayList<String>();
		params1.add("act=" + act_description);
		params1.add("user_id=" + user_id);
		params1.add("user_session=" + user_session);
		params1.add("state=" + state);
		params1.add("pageindex=" + pageindex);
		params1.add("pagesize=" + pagesize);

		// The sign is built from the same six key=value pairs in the same order as params, so a
		// parameter added to one list must also be added to the other.
		String sign = Utils.collecion(params1);
		params.put("sign", sign);
		asyn.post("https://app.example/App/Api/v1/app.php", params, new AsyncHttpResponseHandler() {
			@Override
			public void onSuccess(int statusCode, Header[] headers,
					byte... responseBody) {
				// Removed before the status check, so even a non-200 reply releases the first-page
				// guard for this tab. Only a 200 reply is parsed.
				pendingStates.remove(state);
				if (statusCode == 200) {
					String result = new String(responseBody);
					commissionRecord = gsonParse(result);
					String flag = commissionRecord.getFlag();
					// Flag "0" means the reply carries records; any other flag only shows the
					// server's message.
					if ("0".equals(flag)) {
						// The reply lands in the tab given by the state argument, and is shown only
						// if that tab is still selected.
						if ("0".equals(state)) {
							data1.addAll(commissionRecord.getData());
							showIfSelected(state, data1);
						} else if ("1".equals(state)) {
							data2.addAll(commissionRecord.getData());
							showIfSelected(state, data2);
						} else if ("2".equals(state)) {
							data3.addAll(commissionRecord.getData());
							showIfSelected(state, data3);
						} else if ("3".equals(state)) {
							data4.addAll(commissionRecord.getData());
							showIfSelected(state, data4);
						}
						// Paging state belongs to the visible tab, so a late reply for another tab
						// must not change isLoading.
						if (state.equals(ispage)) {
							chengeIsL(commissionRecord.getData());
						}
					}
					
					else {
						showToast(commissionRecord.getMsg());
					}
				}
			}

			@Override
			public void onFailure(int statusCode, Header[] headers, byte[] responseBody,
					Throwable error) {
				pendingStates.remove(state);
				// Rolls back only if the user is still on the same tab and no other page was asked
				// for since. For example, a failed page 3 returns pageindex to 2 and clears
				// isLoading, so the next scroll to the bottom asks for page 3 again. Page 1 is
				// never lowered.
				if (state.equals(ispage) && pageindex == requestPage) {
					if (pageindex > 1) {
						pageindex--;
					}
					isLoading = false;
				}
				showToast("网络异常，请稍后重试");
			}
		});
	}

	/**
	 * Gives the adapter the whole cached list rather than just the new page, so the adapter is
	 * cleared first to avoid showing rows twice.
	 */
	private void showIfSelected(String state, List<CommissionRecordData> listData) {
		if (state.equals(ispage)) {
			spreadListAdapter.clearList();
			spreadListAdapter.notifyDataSetChanged();
			spreadListAdapter.setData(listData);
		}
	}

	private void chengeIsL(List<CommissionRecordData> listData) {
		// Treats a reply with fewer than 10 rows as the last page. For example, 7 rows set
		// isLoading to true, which blocks further scroll loading until the user picks a tab.
		// Exactly 10 rows leave loading open.
		if (listData.size() < 10) {
			isLoading = true;
			showToast("没有更多数据了！");
		} else {
			isLoading = false;
		}
	}
	
	/**
	 * Turns a cached row count into the number of pages it fills, at 10 rows per page. For
	 * example, 20 rows give page 2, and 25 rows give 25 / 10 + 1 = 3.
	 */
	private void changePage(List<CommissionRecordData> listData) {
		int page = listData.size();
		if (page % 10 ==0) {
			pageindex = page / 10;
		} else {
			pageindex = page / 10 + 1;
		}
	}

	/**
	 * Maps the raw JSON reply onto CommissionRecord with a default Gson instance; the caller reads
	 * the flag, msg and data from the result.
	 */
	public CommissionRecord gsonParse(String json) {
		Gson gson = new Gson();
		CommissionRecord couponall = gson.fromJson(json,
				CommissionRecord.class);
		return couponall;
	}
}
