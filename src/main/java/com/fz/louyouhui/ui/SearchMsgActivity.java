/*
 * Searches messages by keyword and lists the results in pages of ten that load as the user
 * scrolls. The header search box keeps msgSearch current, and the header search action starts a
 * fresh search that clears the list and fixes the query in searchedText. Reaching the bottom of
 * the list requests the next page with that fixed query. Responses arrive in onNetworkAction and
 * are appended to the adapter. Tapping a row opens its detail, and tapping an image inside a row
 * opens a photo viewer; both hand their data over through the shared Session map.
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
import android.widget.ListView;

import com.fz.louyouhui.R;
import com.fz.louyouhui.assigner.parser.Response;
import com.fz.louyouhui.client.LyhApplication;
import com.fz.louyouhui.client.YNavigationActivity;
import com.fz.louyouhui.elements.MsgElement;
import com.fz.louyouhui.elements.MsgImgElement;
import com.fz.louyouhui.network.ConnectionManager;
import com.fz.louyouhui.response.MsgListResponse;
import com.fz.louyouhui.ui.adapters.MMsgAdapter;
import com.fz.louyouhui.utils.Session;
import com.fz.louyouhui.utils.StringTools;

import java.util.ArrayList;

public class SearchMsgActivity extends YNavigationActivity
{

	private EditText etSearch;

	/**
	 * Live trimmed text of the search box.
	 */
	private String msgSearch;

	/**
	 * Query of the current result set; it is copied from msgSearch only on a fresh search, so
	 * paging never picks up edits that were not submitted.
	 */
	private String searchedText;

	private MMsgAdapter mMsgAdapter;
	private ListView msgLv;

	private ImageView imgDel;

	private int FromType = 12;

	/**
	 * Blocks further page requests until a successful page arrives.
	 */
	private boolean isLoading = false;
	private int pageIndex = 1;

	private AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener()
	{

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id)
		{
			// Only the message id and the origin marker FromType (12) pass through Session, and
			// the detail screen opens with request code 803.
			MsgElement msgEl = (MsgElement) mMsgAdapter.getItem(position);
			Session.getSession().put("From_Type", FromType);
			Session.getSession().put("SMsg_ID", msgEl.getMsgId());
			startActivityForResult(MsgDetailActivity.class, 803);

		}
	};

	private AdapterView.OnItemClickListener griditemClickListener = new AdapterView.OnItemClickListener()
	{
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id)
		{
			// This listener relies on the image grid's tag holding the MsgElement of its row.
			MsgElement msgEl = (MsgElement) parent.getTag();
			// Collects every image URL of the message, and position is the tapped image's index in
			// that list; for example, tapping the third of five images stores five URLs under PATH
			// and 2 under CURRENTITEM.
			ArrayList<String> photoString = new ArrayList<>();
			for (MsgImgElement el : msgEl.getInformationimg())
			{
				photoString.add(el.getImageUrl());
				System.out.println(el.getImageUrl());
			}
			Session.getSession().put("PATH", photoString);
			Session.getSession().put("CURRENTITEM", position);
			SearchMsgActivity.this.startActivityForResult(
					PhotoLookActivity.class, 103);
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
				// Fires once scrolling stops with the final row visible, advancing the page before
				// the request.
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

	private TextWatcher mTextWatcher = new TextWatcher()
	{

		@Override
		public void onTextChanged(CharSequence s, int start, int before,
				int count)
		{
			msgSearch = s.toString().trim();
		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
				int after)
		{

		}

		@Override
		public void afterTextChanged(Editable s)
		{
			// Re-reads and trims the box, then shows the clear icon only when the text is
			// non-empty.
			msgSearch = etSearch.getText().toString().trim();
			if (StringTools.isNull(msgSearch))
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

		setContentView(R.layout.screen_search_msg);

		registerHeadComponent();

		registerTopView();

		getRightNextPannel().setVisibility(View.GONE);

		getRightOtherLabel().setText("搜索");
		getRightOtherLabel().setTextSize(15);

		getRightPanel().setVisibility(View.GONE);

		registerComponent();
	}

	private void registerTopView()
	{
		View searchView = inflate(R.layout.screen_head_search);

		etSearch = (EditText) searchView.findViewById(R.id.search_edit);
		etSearch.setHint("搜索信息");
		etSearch.addTextChangedListener(mTextWatcher);

		imgDel = (ImageView) searchView.findViewById(R.id.search_img_del);
		imgDel.setOnClickListener(new View.OnClickListener()
		{

			@Override
			public void onClick(View v)
			{
				etSearch.setText("");
			}
		});

		getCenterPanel().removeAllViews();
		getCenterPanel().addView(searchView);
	}

	@Override
	protected void onOtherRightAction()
	{
		// An empty or blank query only shows a toast, and nothing is sent.
		msgSearch = etSearch.getText().toString().trim();
		if (StringTools.isNull(msgSearch))
		{
			showToast("请输入搜索关键字");
		}
		else
		{
			request(true);
		}
	}

	/**
	 * bool true resets to page 1 with an empty list and fixes msgSearch as the query; false
	 * fetches the current pageIndex with the fixed query.
	 */
	private void request(boolean bool)
	{
		if (bool)
		{
			mMsgAdapter.clear();
			pageIndex = 1;
			searchedText = msgSearch;
		}
		// The region comes from the application, all five coordinate-style arguments are the fixed
		// string "0.0", and the page size is 10.
		ConnectionManager.getInstance().requestSearchMsg(searchedText,
				LyhApplication.getInstance().getCurrentRegionid(), "0.0",
				"0.0", "0.0", "0.0", "0.0", pageIndex + "", "10", true, this);

	}

	private void registerComponent()
	{
		msgLv = (ListView) this.findViewById(R.id.list_search_msg);
		// The adapter is given the image-grid listener, so taps on a row's pictures are delivered
		// to griditemClickListener.
		mMsgAdapter = new MMsgAdapter(this, griditemClickListener);
		msgLv.setAdapter(mMsgAdapter);
		msgLv.setOnItemClickListener(itemClickListener);
		msgLv.setOnScrollListener(itemScrollListener);
	}

	@Override
	protected void onNetworkAction(int cmd, Response response)
	{
		if (cmd == 3003)
		{
			MsgListResponse resp = (MsgListResponse) response;
			if (resp.flag == 0)
			{
				// Each successful page is appended to the list and allows scroll paging again.
				mMsgAdapter.addItems(resp.msgArr);
				isLoading = false;
			}
			else
			{
				// Any non-zero flag is shown as a fixed no-more-data toast instead of the server's
				// message.
				showToast("暂无更多数据");
			}
		}
	}
}
