/*
 * Shows an activity search screen with a grid of suggested keywords fetched at startup, a search
 * box in the header, and a result list that loads ten items per page. Tapping a keyword, or the
 * header search action, starts a fresh search through request(true), which clears the list and
 * fixes the query in pagedSearch. Scrolling to the bottom calls request(false) for the next page
 * with that same fixed query. Results arrive later in onNetworkAction, which appends them and
 * clears the isLoading guard. Selecting a result hands it to the detail screen through the shared
 * Session map.
 */
package com.fz.louyouhui.ui;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;

import com.fz.louyouhui.R;
import com.fz.louyouhui.assigner.parser.Response;
import com.fz.louyouhui.client.LyhApplication;
import com.fz.louyouhui.client.YNavigationActivity;
import com.fz.louyouhui.elements.ActElement;
import com.fz.louyouhui.network.ConnectionManager;
import com.fz.louyouhui.response.InterestActResponse;
import com.fz.louyouhui.response.SearchKeysResponse;
import com.fz.louyouhui.ui.adapters.CActAdapter;
import com.fz.louyouhui.ui.adapters.SearchStrAdapter;
import com.fz.louyouhui.ui2.view.CustomGridView;
import com.fz.louyouhui.utils.Session;
import com.fz.louyouhui.utils.StringTools;

import java.util.ArrayList;
import java.util.List;

public class SearchActActivity extends YNavigationActivity
{
	private EditText etSearch;

	/**
	 * Live trimmed text of the search box, updated on every edit and also overwritten when a
	 * suggested keyword is tapped.
	 */
	private String actSearch;
	/**
	 * Query of the current result set; it is replaced only when a fresh search starts, so later
	 * pages keep asking for the same term even if the box has been edited since.
	 */
	private String pagedSearch;

	/**
	 * Starts empty and is replaced by the server's keyword list, so grid positions map straight
	 * onto it.
	 */
	private List<String> searchKeys = new ArrayList<String>();
	private SearchStrAdapter searchStrAdapter;
	private CustomGridView gridSearch;

	private CActAdapter cactadpter;
	private ListView actLv;

	private ImageView imgDel;

	private int FromType = 12;

	/**
	 * Lets only one next-page request run at a time; it is set before the page request and cleared
	 * only when a successful page arrives.
	 */
	private boolean isLoading = false;
	/**
	 * Page number sent with each result request, starting at 1 and reset to 1 by a fresh search.
	 */
	private int pageIndex = 1;

	/**
	 * Tapping a suggested keyword runs it as a new search without changing the text in the search
	 * box.
	 */
	private AdapterView.OnItemClickListener itemClickListen = new AdapterView.OnItemClickListener()
	{

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id)
		{
			actSearch = searchKeys.get(position);
			request(true);
		}
	};

	private AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener()
	{

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id)
		{
			// The tapped element is handed over through the Session map under "ActEl" rather than
			// as an Intent extra, then the detail screen opens with request code 300.
			ActElement actEl = (ActElement) cactadpter.getItem(position);
			Session.getSession().put("ActEl", actEl);
			startActivityForResult(ActDetailActivity.class, 300);
		}
	};

	private AbsListView.OnScrollListener itemScrollListener = new AbsListView.OnScrollListener()
	{

		@Override
		public void onScrollStateChanged(AbsListView view, int scrollState)
		{
			// 滑动到底部时加载下一页
			if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE && !isLoading
					&& view.getLastVisiblePosition() == (view.getCount() - 1))
			{
				// Fires only when scrolling stops with the last row visible; for example, with 10
				// rows loaded the last visible position 9 equals count - 1 = 9, so page 2 is
				// requested.
				isLoading = true;
				pageIndex++;
				request(false);
			}
		}

		@Override
		public void onScroll(AbsListView view, int firstVisibleItem,
				int visibleItemCount, int totalItemCount)
		{

		}
	};

	/**
	 * onTextChanged and afterTextChanged both store the trimmed text, and afterTextChanged also
	 * shows the clear icon only while the box holds non-empty text.
	 */
	private TextWatcher mTextWatcher = new TextWatcher()
	{

		@Override
		public void onTextChanged(CharSequence s, int start, int before,
				int count)
		{
			actSearch = s.toString().trim();
		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
				int after)
		{

		}

		@Override
		public void afterTextChanged(Editable s)
		{
			actSearch = etSearch.getText().toString().trim();
			if (StringTools.isNull(actSearch))
			{
				imgDel.setVisibility(View.GONE);
			}
			else
			{
				imgDel.setVisibility(View.VISIBLE);
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);

		setContentView(R.layout.screen_search_act);

		registerHeadComponent();

		getTotalPanel().setBackgroundResource(R.mipmap.icon_ahead_bg);

		registerTopView();
		
		getRightNextPannel().setVisibility(View.GONE);
		
		getRightOtherLabel().setText("搜索");
		getRightOtherLabel().setTextSize(15);
		
		getRightPanel().setVisibility(View.GONE);

		registerComponent();

		// Suggestions are fetched once, at startup; the grid stays empty until the response for
		// command 6201 arrives.
		requestStr();

	}

	/**
	 * Builds the header search box and puts it into the centre panel in place of whatever that
	 * panel held.
	 */
	private void registerTopView()
	{
		View searchView = inflate(R.layout.screen_head_search);

		etSearch = (EditText) searchView.findViewById(R.id.search_edit);
		Drawable d = getResources().getDrawable(R.mipmap.icon_search_btn);
		// setCompoundDrawables draws nothing without bounds, so the icon is sized to its minimum
		// width and height before it is placed on the left.
		d.setBounds(0, 0, d.getMinimumWidth(), d.getMinimumHeight());
		etSearch.setCompoundDrawables(d, null, null, null);
		etSearch.setCompoundDrawablePadding(8);
		etSearch.setHint("搜索感兴趣的活动");
		etSearch.addTextChangedListener(mTextWatcher);

		imgDel = (ImageView) searchView.findViewById(R.id.search_img_del);
		imgDel.setOnClickListener(new View.OnClickListener()
		{

			@Override
			public void onClick(View v)
			{
				// Clearing the text fires the watcher, which hides this icon again.
				etSearch.setText("");
			}
		});

		getCenterPanel().removeAllViews();
		getCenterPanel().addView(searchView);
	}

	@Override
	protected void onOtherRightAction()
	{
		// Reads the box directly instead of relying on actSearch, because a tapped keyword may
		// have overwritten that field.
		actSearch = etSearch.getText().toString().trim();
		if (StringTools.isNull(actSearch))
		{
			showToast("请输入搜索关键字");
		}
		else
		{
			request(true);
		}
	}

	private void requestStr()
	{
		ConnectionManager.getInstance().requestSearchKeys(true, this);
	}

	/**
	 * isClear true starts a new search with an empty list, page 1 and actSearch fixed as the
	 * query; false reuses pagedSearch with the pageIndex already advanced by the scroll listener.
	 */
	private void request(boolean isClear)
	{
		if (isClear)
		{
			cactadpter.clear();
			pageIndex = 1;
			pagedSearch = actSearch;
		}
		// The coordinates come from static fields on LyhApplication and are sent as strings,
		// longitude before latitude, with a page size of 10.
		double latitude = LyhApplication.lat;
		double longitude = LyhApplication.lng;
		ConnectionManager.getInstance().requestIndexAct(
				LyhApplication.getInstance().getCurrentRegionid(), "0",
				pagedSearch, longitude + "", latitude + "", "0", pageIndex + "",
				"10", true, this);
	}

	private void registerComponent()
	{
		gridSearch = (CustomGridView) this.findViewById(R.id.grid_search_str);
		searchStrAdapter = new SearchStrAdapter(this);
		gridSearch.setAdapter(searchStrAdapter);
		gridSearch.setOnItemClickListener(itemClickListen);

		actLv = (ListView) this.findViewById(R.id.list_search_act);
		cactadpter = new CActAdapter(this);
		actLv.setAdapter(cactadpter);
		actLv.setOnItemClickListener(itemClickListener);
		actLv.setOnScrollListener(itemScrollListener);
	}

	@Override
	protected void onNetworkAction(int cmd, Response response)
	{
		// Responses are told apart by command id, and each is cast to the response type that goes
		// with that id.
		if (cmd == 1005)
		{
			InterestActResponse resp = (InterestActResponse) response;
			if (resp.flag == 0)
			{
				// Items are appended rather than replaced, so pages accumulate until a fresh
				// search clears the adapter.
				cactadpter.addItems(resp.actArr);
				isLoading = false;
			}
			else
			{
				showToast(resp.msg);
			}
		}
		else if (cmd == 6201)
		{
			SearchKeysResponse resp = (SearchKeysResponse) response;
			if (resp.flag == 0)
			{
				System.out.println(resp.searchKeys.size()+"  ++++++++++++++++++++++++ ");
				// The same list is kept for the grid click handler so that a tapped position
				// resolves to the keyword shown there.
				searchKeys = resp.searchKeys;
				searchStrAdapter.setSearchKeys(resp.searchKeys);
			}
			else
			{
				showToast(resp.msg);
			}
		}
	}
}
