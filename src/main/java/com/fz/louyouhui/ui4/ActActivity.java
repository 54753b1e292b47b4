/*
 * Shows the current building's activities in three parts: a horizontal strip of activity types, a
 * sort and filter drop-down, and a ListView filled ten items per page. Tapping a type, choosing a
 * drop-down entry or getting certain result codes from child screens calls request(sort, true),
 * which empties the list and starts again at page 1. Scrolling to the last row calls request(sort,
 * false) for the next page. Replies come back to onNetworkAction by command id. The pending and
 * stale counters let list replies sent before a reload be dropped, so they never mix into the new
 * list.
 */
package com.fz.louyouhui.ui4;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.fz.louyouhui.R;
import com.fz.louyouhui.assigner.parser.Response;
import com.fz.louyouhui.assigner.request.RequestTask;
import com.fz.louyouhui.client.LyhApplication;
import com.fz.louyouhui.client.YNavigationActivity;
import com.fz.louyouhui.elements.ActElement;
import com.fz.louyouhui.elements.TopicElement;
import com.fz.louyouhui.network.ConnectionManager;
import com.fz.louyouhui.response.ActTypeResponse;
import com.fz.louyouhui.response.InterestActResponse;
import com.fz.louyouhui.ui.ActDetailActivity;
import com.fz.louyouhui.ui.PublishNewActivity;
import com.fz.louyouhui.ui.SearchActActivity;
import com.fz.louyouhui.ui.UserLoginActivity;
import com.fz.louyouhui.ui.adapters.ATopicAdapter;
import com.fz.louyouhui.ui.adapters.HNewActAdapter;
import com.fz.louyouhui.ui.adapters.HTopicAdapter;
import com.fz.louyouhui.ui.view.PopupAlertDialog;
import com.fz.louyouhui.utils.Session;

import java.util.ArrayList;

/**
 * 小区活动专栏
 */
public class ActActivity extends YNavigationActivity implements ATopicAdapter.MyItemClickListener {

	private String lng;
	private String lat;

	/**
	 * Replaced by the type list from each successful type reply, the same list given to the strip
	 * adapter. onItemClick indexes it by strip position, so it must stay in step with that
	 * adapter's data.
	 */
	private ArrayList<TopicElement> topicArr = new ArrayList<>();
	private ATopicAdapter aTopicAdapter ;
	/**
	 * Sent as the type filter with every list request. It starts as "0", becomes "" when the first
	 * strip entry is tapped, and otherwise takes the tapped type's id.
	 */
	private String typeId = "0";

	private RecyclerView recyclerView;
	private LinearLayoutManager mLayoutManager;
	private PopupWindow mPopupFliter;

	private View conditionView;
	private TextView textActCondition;
	private ImageView imgActCondition;
	private ListView popupList;

	private String stardistance= "0";
	private String enddistance = "0";

	/**
	 * Page number sent with each list request, with the page size fixed at "10". Every clearing
	 * request resets it to 1, and each scroll-triggered load adds one.
	 */
	private int pageIndex = 1;
	/**
	 * Blocks more scroll loads while a next-page request is out. Only a successful list reply
	 * clears it, so after a reply with a non-zero flag, scrolling requests no more pages.
	 */
	private boolean isLoading = false;
	// Page responses still due, and how many of them were asked for before the last reload: those are dropped on arrival.
	private int pendingActPages = 0, staleActPages = 0;

	/**
	 * Sort value sent with list requests. It is the drop-down position plus one, or 0 before any
	 * choice.
	 */
	private int sortId = 0;
	/**
	 * Drop-down position that is highlighted again each time the popup list is refilled.
	 */
	private int selectedIndex = 0;

	private ListView actLv;

	private HNewActAdapter hNewActAdapter;

	private HTopicAdapter hTopicAdapter;

	private int isTEdit = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.screen_new_act_fragment);

		LyhApplication mApplication = LyhApplication.getInstance();
		// Copied only when longitude is positive. registerComponent then overwrites both from the
		// same application fields without any check.
		if(LyhApplication.getInstance().lng > 0) {
			lng = LyhApplication.getInstance().lng + "";
			lat = LyhApplication.getInstance().lat + "";
		}

		registerHeadComponent();
		getTotalPanel().setBackgroundResource(R.mipmap.icon_ahead_bg);
		getLeftImg().setImageResource(R.mipmap.icon_act_search);

		setHeadTitle("活动专题");
		getRightNextPannel().setVisibility(View.GONE);
		getRightPanel().setVisibility(View.GONE);
		getRightOtherImg().setVisibility(View.GONE);


		getRightOtherLabel().setText("发布活动");
		getRightOtherLabel().setTextSize(15.0f);

		registerComponent();

		request();
	}

	@Override
	protected void onBackAction() {
		// The left header image is set to a search icon, so the back action opens the search
		// screen (request code 801) instead of leaving.
		startActivityForResult(SearchActActivity.class, 801);
	}

	@Override
	protected void onOtherRightAction() {
		// Publishing needs a logged-in user whose own building equals the building being viewed.
		// Otherwise the login screen or the mismatch dialog is shown.
		if(TextUtils.isEmpty(LyhApplication.getInstance().getCurrentUserID())) {
			showToast("您还没有登录");
			startActivity(UserLoginActivity.class);
		}else {
			if(!LyhApplication.getInstance().getCurrentBuiliding().equals(LyhApplication.getInstance().getUserBuilding())) {
				showDialog();
			} else {
				// The publish screen gets isEdit (0 here) through the shared Session.
				Session.getSession().put("isEdit",isTEdit);
				startActivityForResult(PublishNewActivity.class, 802);
			}
		}
	}

	private void showDialog() {
		final PopupAlertDialog dialog = new PopupAlertDialog(this);
		dialog.getIconImg().setVisibility(View.GONE);
		dialog.getmTitle().setText("提示");
		dialog.setContent("当前楼宇与所在楼宇不符，无法发布活动");
		dialog.getBtnOk().setVisibility(View.VISIBLE);
		dialog.setPositiveButton("确定", new PopupAlertDialog.DialogOnClickListener() {

			@Override
			public void onClick(View v) {
				dialog.close();
			}

		});
		dialog.getBtnCancel().setVisibility(View.GONE);
		// The division runs before the multiplication. For example, mWidth 1080 gives 1080 / 6 =
		// 180, times 5 = 900 pixels, and the height is half the screen.
		dialog.show(mWidth / 6 * 5, mHeight / 2, Gravity.CENTER, 0, 0);
	}

	private void registerComponent() {
		LyhApplication app = (LyhApplication) getApplication();
		lat = LyhApplication.lat+ "";
		lng = LyhApplication.lng+ "";

		recyclerView = (RecyclerView) findViewById(R.id.recyclerview_horizontal);
		recyclerView.setHasFixedSize(true);
		mLayoutManager = new LinearLayoutManager(this);
		mLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
		recyclerView.setLayoutManager(mLayoutManager);

		aTopicAdapter = new ATopicAdapter(this, this);
		recyclerView.setAdapter(aTopicAdapter);

		conditionView = findViewById(R.id.layout_act_condition);
		textActCondition = (TextView) findViewById(R.id.text_act_condition);
		imgActCondition = (ImageView) findViewById(R.id.img_act_condition);
		conditionView.setOnClickListener(listener);

		actLv = (ListView) findViewById(R.id.act_lv);
		hNewActAdapter = new HNewActAdapter(this);
		actLv.setAdapter(hNewActAdapter);
		actLv.setOnItemClickListener(itemClickListener);
		actLv.setOnScrollListener(itemScrollListener);
	}

	/**
	 * Full refresh: fetches the type strip again and then the first page of the list with the
	 * current sort.
	 */
	private void request() {
		ConnectionManager.getInstance().requestActType(Boolean.valueOf(true), this);
		request(sortId, true);
	}

	/**
	 * A clearing request empties the list, marks every reply still in flight as stale and restarts
	 * at page 1. Example: two pages are pending when the filter changes, so staleActPages becomes
	 * 2 and pendingActPages 3. The first two replies are dropped and only the third fills the
	 * list.
	 */
	private void request(int type, boolean clear) {
		if(clear) {
			if(hNewActAdapter != null) {
				hNewActAdapter.clear();
			}
			staleActPages = pendingActPages;
			pageIndex = 1;
		}
		// Counted before sending, so that onNetworkAction or onError can each settle one request.
		pendingActPages++;

		ConnectionManager.getInstance().requestIndexAct(LyhApplication.getInstance().getCurrentRegionid(),
				typeId, "", lng, lat,type+"", pageIndex+"", "10",Boolean.valueOf(true), this);
	}

	private void onShowAction() {
		// The popup and its adapter are built on first use and reused afterwards.
		if (mPopupFliter == null) {
			View v = View.inflate(this, R.layout.view_pop, null);

			mPopupFliter = new PopupWindow(v, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
			// A background drawable lets the popup receive outside touches, so setOutsideTouchable
			// can dismiss it.
			mPopupFliter.setBackgroundDrawable(new BitmapDrawable());
			mPopupFliter.setOutsideTouchable(true);

			popupList = (ListView) v.findViewById(R.id.pop_list);
			popupList.setOnItemClickListener(itemListener);

			hTopicAdapter = new HTopicAdapter(this);
			popupList.setAdapter(hTopicAdapter);

		}

		mPopupFliter.setOnDismissListener(new PopupWindow.OnDismissListener() {
			@Override
			public void onDismiss() {
			}
		});

		// Refilled each time the popup opens, with the same six entries, and the highlight
		// restored from selectedIndex.
		loadFilterChoose();

		if(!mPopupFliter.isShowing()) {
			mPopupFliter.showAsDropDown(conditionView, 0, 0);
		}
	}

	private void loadFilterChoose() {
		hTopicAdapter.clear();
		hTopicAdapter.addItem(new TopicElement("离我最近", 1));
		hTopicAdapter.addItem(new TopicElement("最新发布", 2));
		hTopicAdapter.addItem(new TopicElement("报名人数", 3));
		hTopicAdapter.addItem(new TopicElement("免费活动", 4));
		hTopicAdapter.addItem(new TopicElement("收费活动", 5));
		hTopicAdapter.addItem(new TopicElement("往期回顾", 6));

		hTopicAdapter.setSelectedIndex(selectedIndex);
	}

	private void focusIndex() {
		textActCondition.setTextColor(getResources().getColor(R.color.red));
		imgActCondition.setImageResource(R.mipmap.icon_arrow_up);
	}

	@Override
	public void onItemClick(View view, int postion) {
		// Position 0 sends an empty type filter. Any other position looks up topicArr at the same
		// index.
		if(postion == 0) {
			typeId = "";
		} else {
			TopicElement topicEl = topicArr.get(postion);
			typeId = topicEl.getTypeId();
		}

		request(sortId, true);
	}

	public void actFromFragment() {
		// The type id comes from the Session key "HTopic_Type_Id". The cast needs a String stored
		// there.
		typeId = (String) Session.getSession().get("HTopic_Type_Id");
		request(sortId, true);
	}

	private View.OnClickListener listener = new View.OnClickListener() {

		@Override
		public void onClick(View view) {
			int id = view.getId();
			switch (id) {
			case R.id.layout_act_condition:
				onShowAction();
				break;

			default:
				break;

			}
		}

	};

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// Result code 500 does nothing, 236 reloads the list with the current filters, and 119
		// runs a full refresh that includes the types.
		if(resultCode == 500) {
			return;
		} else if(resultCode == 236) {
			request(sortId, true);
		} else if(resultCode == 119) {
			pageIndex = 1;
			request();
		}
	}

	private AdapterView.OnItemClickListener itemListener = new AdapterView.OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
			if(mPopupFliter.isShowing()) {
				mPopupFliter.dismiss();
			}

			TopicElement el = (TopicElement) hTopicAdapter.getItem(position);
			textActCondition.setText(el.getTypeName());

			selectedIndex = position;
			// Entries are listed in order, so picking position 2 ("报名人数") sends sort 3.
			sortId = position+1;
			request(sortId, true);
		}
	};

	private AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
			ActElement actEl = (ActElement) hNewActAdapter.getItem(position);
			// The detail screen receives the chosen activity through the Session key "ActEl".
			Session.getSession().put("ActEl", actEl);
			startActivityForResult(ActDetailActivity.class, 803);
		}
	};

	private AbsListView.OnScrollListener itemScrollListener = new AbsListView.OnScrollListener() {
		@Override
		public void onScrollStateChanged(AbsListView absListView, int scrollState) {

			// load the next page once scrolling stops at the last item
			if (scrollState == SCROLL_STATE_IDLE && !isLoading) {
				// Fires only when the very last row is visible. With 10 rows loaded, last visible
				// position 9 equals count - 1, so page 2 is requested.
				if (absListView.getLastVisiblePosition() == (absListView.getCount() - 1)) {
					isLoading = true;
					pageIndex++;
					request(sortId, false);
				}
			}
		}

		@Override
		public void onScroll(AbsListView absListView, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		}
	};

	@Override
	public void onError(int tips, RequestTask task) {
		// A failed list request still settles the counters, on the UI thread. Without this,
		// pendingActPages would stay high and the next clearing request would mark too many
		// replies stale.
		if (task.getCmdId() == 1005) {
			runOnUiThread(new Runnable() {
				@Override
				public void run() {
					pendingActPages--;
					if (staleActPages > 0) {
						staleActPages--;
					}
				}
			});
		}
		super.onError(tips, task);
	}

	@Override
	protected void onNetworkAction(int cmd, Response _response) {
		// Command 2000 is the type list. A non-zero flag only shows a toast and leaves the strip
		// unchanged.
		if(cmd == 2000) {
			ActTypeResponse resp = (ActTypeResponse) _response;
			if(resp.flag == 0) {
				topicArr = resp.topicArr;
				aTopicAdapter.setData(resp.topicArr);
			} else {
				showToast("暂无更多数据");
			}
		} else if (cmd == 1005) {
			InterestActResponse resp = (InterestActResponse) _response;
			// Each list reply settles one pending request. While staleActPages is above zero, the
			// reply belongs to a request made before the last clear and is dropped.
			pendingActPages--;
			if (staleActPages > 0) {
				staleActPages--;
				return;
			}
			if(resp.flag == 0) {
				hNewActAdapter.addItems(resp.actArr);
				isLoading = false;
			} else {
				showToast("暂无更多数据");
			}
		}
	}
}
