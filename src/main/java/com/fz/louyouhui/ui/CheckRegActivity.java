/*
 * Lists activity sign-ups awaiting review, ten per page, and lets the organizer approve one. Page
 * 1 loads on creation. When scrolling stops with the last row visible, pageIndex advances and the
 * next page is appended; isLoading keeps a second request from going out until the reply arrives.
 * The approve button in a row sends an accept request, and a successful reply reloads the list
 * from page 1. Tapping a row stores its registration id in Session under CReg_ID and opens the
 * detail screen.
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
import com.fz.louyouhui.elements.LyAudit;
import com.fz.louyouhui.network.ConnectionManager;
import com.fz.louyouhui.response.AcceptRegResponse;
import com.fz.louyouhui.response.CheckActRegResponse;
import com.fz.louyouhui.ui.adapters.CActRegAdapter;
import com.fz.louyouhui.utils.Session;

import java.util.ArrayList;

/** 审核报名 */
public class CheckRegActivity extends YNavigationActivity {

	private ListView checkList;
	private CActRegAdapter cActRegAdapter;
	/**
	 * Holds only the latest page returned by the server; the adapter keeps the accumulated rows.
	 */
	private ArrayList<LyAudit> authArr = new ArrayList<LyAudit>();
	/**
	 * Blocks a second page request while one is pending. It is set by the scroll listener and
	 * cleared when a page arrives with flag 0 or when the list reloads from page 1.
	 */
	private boolean isLoading = false;
	private int pageIndex = 1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.screen_check_auth);
		registerHeadComponent();
		setHeadTitle("审核活动报名");

		registerComponent();

		request(true);

	}

	private void registerComponent() {
		checkList = (ListView) findViewById(R.id.list_check);

		checkList.setFocusable(false);
		cActRegAdapter = new CActRegAdapter(this, listen);
		checkList.setAdapter(cActRegAdapter);
		checkList.setOnItemClickListener(itemClickListener);
		checkList.setOnScrollListener(itemScrollListener);
	}

	/**
	 * With isClear, the adapter is emptied and paging resets to page 1 before asking. Without it,
	 * the current pageIndex, already advanced by the scroll listener, is requested. The page size
	 * is fixed at "10".
	 */
	private void request(boolean isClear) {
		if (isClear) {
			cActRegAdapter.clear();
			pageIndex = 1;
			isLoading = false;
		}
		ConnectionManager.getInstance().requestCheckActReg(
				LyhApplication.getInstance().getCurrentSession(),
				LyhApplication.getInstance().getCurrentUserID(),
				pageIndex + "", "10", true, this);
	}

	/**
	 * The clicked view's tag must hold that row's LyAudit, which is passed to onUpdateAction. Only
	 * the approve button id is acted on.
	 */
	private View.OnClickListener listen = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			LyAudit lyAudit = (LyAudit) v.getTag();
			switch (v.getId()) {
			case R.id.audit_act_submit:// 审核通过
				onUpdateAction(lyAudit);
				break;

			default:
				break;
			}
		}
	};

	private AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			LyAudit authEl = (LyAudit) cActRegAdapter.getItem(position);
			Session.getSession().put("CReg_ID", authEl.getReg_id());
			// The id is put in Session before the screen starts; that is how the chosen
			// registration is handed over, instead of through the intent.
			startActivityForResult(RegDetailActivity.class, 706);
		}
	};

	private AbsListView.OnScrollListener itemScrollListener = new AbsListView.OnScrollListener() {

		@Override
		public void onScrollStateChanged(AbsListView view, int scrollState) {
			if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
				if (!isLoading) {
					// Example: with 10 rows loaded, getCount() is 10, so a fetch fires only when
					// position 9 is the last visible row and scrolling has come to rest.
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

	/** 更新审核信息 */
	private void onUpdateAction(LyAudit lyAudit) {
		// "2" is sent with the registration id as the approval value; the reply arrives as command
		// 5030.
		ConnectionManager.getInstance().requestAcceptReg(lyAudit.getReg_id(),
				"2", true, this);
	}

	@Override
	protected void onNetworkAction(int cmd, Response response) {
		// 5010 carries a page of registrations, and any nonzero flag is shown as a no-more-data
		// toast.
		if (cmd == 5010) {
			CheckActRegResponse authLst = (CheckActRegResponse) response;
			switch (authLst.flag) {
			case 0:
				authArr = authLst.regArr;
				cActRegAdapter.addItems(authArr);
				isLoading = false;
				break;
			default:
				showToast("暂无更多数据");
				break;
			}
		} else if (cmd == 5030) {
			AcceptRegResponse lArr = (AcceptRegResponse) response;
			switch (lArr.flag) {
			case 0:// 成功
				// Reloading from page 1 clears the adapter first, so fresh rows replace the old
				// ones instead of being appended after them.
				request(true);
				break;
			default:
				showToast(lArr.msg);
				break;
			}
		}
	}
}
