/*
 * Shows the activities under one topic, whose id and name are read from the Session keys
 * HTopic_Type_Id and HTopic_Type_Name. It fetches ten activities per page near the stored location
 * and appends pages as the user scrolls to the bottom. Tapping an entry puts that ActElement in
 * Session under ActEl and opens the activity detail screen. isLoading blocks overlapping page
 * requests and is cleared when a page arrives with flag 0.
 */
package com.fz.louyouhui.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListView;

import com.fz.louyouhui.R;
import com.fz.louyouhui.assigner.parser.Response;
import com.fz.louyouhui.client.LyhApplication;
import com.fz.louyouhui.client.YNavigationActivity;
import com.fz.louyouhui.elements.ActElement;
import com.fz.louyouhui.network.ConnectionManager;
import com.fz.louyouhui.response.CustomActListResponse;
import com.fz.louyouhui.ui.adapters.CActAdapter;
import com.fz.louyouhui.utils.Session;

/** 自定义话题 */
public class CustomTopicActivity extends YNavigationActivity {

	private String topicId;
	private String topicName;
	private ListView actLv;
	private CActAdapter cactAdpater;
	private boolean isLoading = false;
	private int pageIndex = 1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		topicId = (String) Session.getSession().get("HTopic_Type_Id");
		topicName = (String) Session.getSession().get("HTopic_Type_Name");
		setContentView(R.layout.screen_custom_topic);
		registerHeadComponent();
		setHeadTitle(topicName);
		// Both right-hand header panels are hidden, so the header shows only the topic name as
		// title.
		getRightOtherPanel().setVisibility(View.GONE);
		getRightPanel().setVisibility(View.GONE);
		registerComponent();

		request(true);
	}

	/**
	 * isClear empties the adapter and restarts at page 1. isLoading is left to the scroll listener
	 * and the reply handler.
	 */
	private void request(boolean isClear) {
		if (isClear) {
			cactAdpater.clear();
			pageIndex = 1;
		}
		// topicId and pageIndex are the arguments that vary between calls; the location goes as
		// longitude, then latitude, each converted with String.valueOf.
		ConnectionManager.getInstance().requestCustomActList("10", topicId,
				pageIndex + "", "10", "",
				String.valueOf(LyhApplication.getInstance().lng),
				String.valueOf(LyhApplication.getInstance().lat), "", "", "",
				true, this);
	}

	private void registerComponent() {
		actLv = (ListView) findViewById(R.id.list_custom_act);
		cactAdpater = new CActAdapter(this);
		actLv.setAdapter(cactAdpater);
		actLv.setOnItemClickListener(itemClickListener);
		actLv.setOnScrollListener(itemScrollListener);
	}

	private AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			ActElement actEl = (ActElement) cactAdpater.getItem(position);
			Session.getSession().put("ActEl", actEl);
			startActivityForResult(ActDetailActivity.class, 904);
		}
	};

	private AbsListView.OnScrollListener itemScrollListener = new AbsListView.OnScrollListener() {

		@Override
		public void onScrollStateChanged(AbsListView view, int scrollState) {
			if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
				if (!isLoading) {
					// Example: with 20 rows loaded, a request for page 3 fires only once position
					// 19 is the last visible row and scrolling has stopped.
					if (view.getLastVisiblePosition() == view.getCount() - 1) {
						isLoading = true;
						pageIndex++;
						request(false);
					}
				}
			}
		}

		@Override
		public void onScroll(AbsListView view, int firstVisibleItem,
				int visibleItemCount, int totalItemCount) {

		}
	};

	@Override
	protected void onNetworkAction(int cmd, Response response) {
		// 2003 is the list reply; a nonzero flag shows a no-more-data toast.
		if (cmd == 2003) {
			CustomActListResponse actList = (CustomActListResponse) response;
			switch (actList.flag) {
			case 0:// 成功
				cactAdpater.addItems(actList.actArr);
				isLoading = false;
				break;
			default:
				showToast("暂无更多数据");
				break;
			}
		}
	}
}
