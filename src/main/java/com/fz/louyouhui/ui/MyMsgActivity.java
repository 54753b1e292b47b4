/*
 * Shows the user's messages in two panels switched by header buttons: a comment panel holding a
 * two-page swipe pager, each page a paged list, and a bulletin panel holding a notice list.
 * onCreate builds the header, the panels and their lists in that order, then posts a request that
 * marks activity comments as read. Taps, swipes and scrolls call request or ConnectionManager, and
 * the answers come back through onNetworkAction, keyed by command number, which fills the matching
 * adapter. Each comment list has its own page counter and loading flag, shared by its scroll
 * listener, request and onNetworkAction.
 */
package com.fz.louyouhui.ui;

import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.fz.louyouhui.R;
import com.fz.louyouhui.assigner.parser.Response;
import com.fz.louyouhui.client.LyhApplication;
import com.fz.louyouhui.client.YNavigationActivity;
import com.fz.louyouhui.elements.CommentMsg;
import com.fz.louyouhui.elements.NoticeElement;
import com.fz.louyouhui.network.ConnectionManager;
import com.fz.louyouhui.response.CommuMyActResponse;
import com.fz.louyouhui.response.CommuMyMsgResponse;
import com.fz.louyouhui.response.NoticeListResponse;
import com.fz.louyouhui.ui.adapters.CommentActAdapter;
import com.fz.louyouhui.ui.adapters.CommentMsgAdapter;
import com.fz.louyouhui.ui.adapters.GeneralPagerAdapter;
import com.fz.louyouhui.ui.adapters.MNoticeAdapter;
import com.fz.louyouhui.ui.view.DecoratorViewPager;
import com.fz.louyouhui.utils.Session;
import com.fz.louyouhui.utils.Utils;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

public class MyMsgActivity extends YNavigationActivity {
	private View commentMineView;
	private View noticeView;

	private Button btnCommentMy;
	private Button btnBulletin;

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.screen_my_msg);
		registerHeadComponent();
		registerTopView();
		// Besides building the lists, registerComponent loads page 1 of the first comment list
		// through setSelectedIndex(0), so opening the screen sends that request as well as the
		// read-mark post below.
		registerComponent();
		httpMsgNumble();
	}

	/**
	 * Posts act and userid directly with AsyncHttpClient, not through ConnectionManager, so the
	 * answer goes to the handler below and never reaches onNetworkAction.
	 */
	private void httpMsgNumble() {
		AsyncHttpClient asyn = new AsyncHttpClient();
		RequestParams params = new RequestParams();
		params.put("act", "setActivityCommentHaveRead");
		params.put("userid", LyhApplication.getInstance().getCurrentUserID());
		// The list repeats each posted pair in key=value form, and the result of Utils.collecion
		// over it is sent as sign, so keep the list and params in step when changing the
		// parameters.
		List<String> list = new ArrayList<>();
		list.add("act=setActivityCommentHaveRead");
		list.add("userid=" + LyhApplication.getInstance().getCurrentUserID());
		params.put("sign", Utils.collecion(list));
		asyn.post("https://app.example/App/Api/v1/app.php", params, new AsyncHttpResponseHandler() {

			@Override
			public void onSuccess(int statusCode, Header[] headers,
					byte... arg2) {
				// new String(byte[]) decodes with the platform default charset.
				String str = new String(arg2);
				if (statusCode == 200) {
					try {
						// Only a flag of "0" resets LyhApplication.msgNumble to 0; any other flag
						// or a body that is not JSON leaves it as it was.
						if ("0".equals(new JSONObject(str).getString("flag"))) {
							LyhApplication.getInstance().getMainActivity();
							LyhApplication.msgNumble = 0;
						}

					} catch (JSONException e) {
						e.printStackTrace();
					}
				}

			}

			// A failed post is ignored, so the count keeps its value until a later successful
			// post.
			@Override
			public void onFailure(int statusCode, Header[] headers,
					byte[] responseBody, Throwable error) {

			}
		});
	}

	/**
	 * Replaces whatever the navigation bar's center panel held with the two tab buttons, and both
	 * buttons share one click listener.
	 */
	private void registerTopView() {
		View v = this.inflate(R.layout.screen_head_msg);
		btnCommentMy = (Button) v.findViewById(R.id.btn_comment_my);
		btnBulletin = (Button) v.findViewById(R.id.btn_bulletin);

		btnCommentMy.setOnClickListener(listen);
		btnBulletin.setOnClickListener(listen);

		this.getCenterPanel().removeAllViews();
		this.getCenterPanel().addView(v);

	}

	/**
	 * Routes by view id, and a view with any other id does nothing.
	 */
	private View.OnClickListener listen = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.btn_comment_my:
				onCommentMyAction();
				break;
			case R.id.btn_bulletin:
				onBulletinAction();
				break;
			}
		}
	};

	/**
	 * Shows the comment panel, hides the bulletin panel and gives the comment button the selected
	 * look, with the left drawable and main color.
	 */
	private void onCommentMyAction() {
		commentMineView.setVisibility(View.VISIBLE);
		noticeView.setVisibility(View.GONE);
		btnCommentMy.setBackgroundResource(R.drawable.head_left_bg);
		btnCommentMy.setTextColor(getResources().getColor(R.color.main));
		btnBulletin.setBackgroundResource(R.drawable.head_right_bg);
		btnBulletin.setTextColor(getResources().getColor(R.color.color_white));
	}

	/**
	 * Unlike the comment tab, this asks for the notice list again on every tap, and the answer
	 * replaces the adapter's contents under command 1002.
	 */
	private void onBulletinAction() {
		commentMineView.setVisibility(View.GONE);
		noticeView.setVisibility(View.VISIBLE);
		btnCommentMy.setBackgroundResource(R.drawable.head_right_bg1);
		btnCommentMy.setTextColor(getResources().getColor(R.color.color_white));
		btnBulletin.setBackgroundResource(R.drawable.head_left_bg1);
		btnBulletin.setTextColor(getResources().getColor(R.color.main));
		ConnectionManager.getInstance().requestNoticeList(true, this);
	}

	/*----------------------------------------------------------------------*/
	private ImageView cursor;// 下划线

	/**
	 * Taken from the pixel width of the ic_line_red bitmap in registerComponent.
	 */
	private int bmpW;// 下划线宽度
	/**
	 * Set once by initCursor; together with bmpW it gives the slide distance used in
	 * onPageSelected.
	 */
	private int offset = 0;// 偏移量

	/**
	 * Last selected pager page. onPageSelected reads it to choose the slide direction, and the
	 * scroll listeners pass it to request.
	 */
	private int currIndex = 0;

	private DecoratorViewPager mPager;

	private GeneralPagerAdapter pAdapter;

	/**
	 * Sizes mLabels and divides the width in initCursor; setSelectedIndex and onPageSelected
	 * handle only indexes 0 and 1.
	 */
	private int pages = 2;
	private TextView[] mLabels = new TextView[pages];

	/**
	 * Order matters: cursor and bmpW must be set before initCursor, and both list adapters must
	 * exist before setSelectedIndex(0) calls isEmpty on them.
	 */
	private void registerComponent() {
		commentMineView = this.findViewById(R.id.scroll_layout_comment);
		noticeView = this.findViewById(R.id.scroll_layout_notice);
		// 初始化移动动画
		cursor = (ImageView) commentMineView.findViewById(R.id.page_cursor);
		bmpW = BitmapFactory.decodeResource(getResources(),
				R.mipmap.ic_line_red).getWidth();// 获取图片宽度
		initCursor();

		mLabels[0] = (TextView) commentMineView.findViewById(R.id.comment_my_act);
		mLabels[1] = (TextView) commentMineView.findViewById(R.id.comment_my_msg);

		View view = commentMineView.findViewById(R.id.layout_comment_act);
		// The tags hold the page index that the shared label listener reads back with an Integer
		// cast.
		view.setTag(0);
		view.setOnClickListener(listener);
		view = commentMineView.findViewById(R.id.layout_comment_msg);
		view.setTag(1);
		view.setOnClickListener(listener);

		mPager = (DecoratorViewPager) commentMineView.findViewById(R.id.vPager);
		mPager.setOnPageChangeListener(pagerListener);// 页面变化时的监听器

		pAdapter = new GeneralPagerAdapter();
		mPager.setAdapter(pAdapter);

		// Both pages inflate the same layout and differ only in adapter, item listener and scroll
		// listener.
		for (int i = 0; i < pages; i++) {
			// 初始化页面
			View paper = this.inflate(R.layout.list_item_msms);
			if (i == 0) {// 第一页
				ListView list = (ListView) paper.findViewById(R.id.list_msms);
				list.setCacheColorHint(0);
				list.setTag(i);

				cactAdapter = new CommentActAdapter(this);
				list.setAdapter(cactAdapter);
				list.setOnItemClickListener(cactItemClickListener);
				list.setOnScrollListener(itemScrollListener1);
			} else if (i == 1) {// 第二页
				ListView list = (ListView) paper.findViewById(R.id.list_msms);
				list.setCacheColorHint(0);
				list.setTag(i);

				cmsgAdaptper = new CommentMsgAdapter(this);
				list.setAdapter(cmsgAdaptper);
				list.setOnItemClickListener(cmsgItemClickListener);
				list.setOnScrollListener(itemScrollListener2);
			}

			pAdapter.addView(paper);
		}
		// Colors the first label, shows page 0 and, because the new adapter is empty, requests its
		// page 1.
		this.setSelectedIndex(0);

		/*----------------------------------------------------------------------*/
		listBulletin = (ListView) noticeView.findViewById(R.id.list_bulletin);
		mnoticeAdapter = new MNoticeAdapter(this);
		listBulletin.setAdapter(mnoticeAdapter);
		listBulletin.setOnItemClickListener(itemClickListener);

		// The screen opens on the comment panel; the notice list stays empty until the bulletin
		// button is tapped.
		commentMineView.setVisibility(View.VISIBLE);
		noticeView.setVisibility(View.GONE);
	}

	/**
	 * With mWidth 720, pages 2 and bmpW 200, offset is 720 / 2 - 200 = 160, so the cursor, shifted
	 * right by 160, ends at 360, the right edge of the first slot.
	 */
	private void initCursor() {
		offset = mWidth / pages - bmpW;
		Matrix matrix = new Matrix();
		matrix.postTranslate(offset, 0);
		cursor.setImageMatrix(matrix);// 设置动画初始位置
	}

	private View.OnClickListener listener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			int index = (Integer) v.getTag();

			setSelectedIndex(index);
		}
	};

	/**
	 * All labels are reset before one is highlighted, so exactly one keeps the focus color. A list
	 * is fetched only while its adapter is empty, so going back to a page that already has items
	 * keeps them without a new request.
	 */
	private void setSelectedIndex(int index) {
		mLabels[0].setTextColor(getResources().getColor(
				R.color.tab_label_normal_color));
		mLabels[1].setTextColor(getResources().getColor(
				R.color.tab_label_normal_color));
		mLabels[index].setTextColor(getResources().getColor(
				R.color.tab_label_focus_color));
		mPager.setCurrentItem(index);

		if (index == 0) {
			if (cactAdapter.isEmpty()) {
				this.request(true, index);
			}
		} else if (cmsgAdaptper.isEmpty()) {
			this.request(true, index);
		}
	}

	private ViewPager.OnPageChangeListener pagerListener = new ViewPager.OnPageChangeListener() {

		@Override
		public void onPageSelected(int index) {
			Animation animation = null;

			// "one" is a full slot width, mWidth / pages: with the numbers above, 160 + 200 = 360.
			// Going to page 0 slides from one to 0; going to page 1 slides from 0 to one.
			int one = offset + bmpW;// 页卡1 -> 页卡2 偏移量
			// The slide runs from the current page's slot to the new page's slot: from page 1 to
			// page 0 it goes from one to 0.
			switch (index) {
			case 0: {
				if (currIndex == 1) {
					animation = new TranslateAnimation(one, 0, 0, 0);
				}
			}
				break;
			case 1: {
				if (currIndex == 0) {
					animation = new TranslateAnimation(0, one, 0, 0);
				}
			}
				break;
			}
			// Updated before setSelectedIndex so that the next page change and the scroll
			// listeners see the new page.
			currIndex = index;
			// setFillAfter keeps the cursor at the animation's end point instead of snapping back
			// to its start.
			animation.setFillAfter(true);
			animation.setDuration(300);
			cursor.startAnimation(animation);

			setSelectedIndex(currIndex);
		}

		@Override
		public void onPageScrollStateChanged(int index) {

		}

		@Override
		public void onPageScrolled(int position, float positionOffset,
				int positionOffsetPixels) {

		}
	};

	/*----------------------------------------------------------------------*/
	private ListView listBulletin;
	private MNoticeAdapter mnoticeAdapter;

	/**
	 * Link type "1" passes the notice's content and link URL to LandlordSignActivity through
	 * Session, type "2" opens WelfareCenterActivity, and any other type does nothing.
	 */
	private AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			NoticeElement noticeEl = (NoticeElement) mnoticeAdapter
					.getItem(position);
			if (noticeEl.getNoticeLinkType().equals("1")) {
				Session.getSession().put("MNotice_Title",
						noticeEl.getNoticeContent());
				Session.getSession().put("MNotice_LinkUrl",
						noticeEl.getNoticeLinkUrl());
				startActivityForResult(LandlordSignActivity.class, 702);
			} else if (noticeEl.getNoticeLinkType().equals("2")) {
				startActivity(WelfareCenterActivity.class);
			}
		}
	};

	/*----------------------------------------------------------------------*/
	private CommentActAdapter cactAdapter;
	/**
	 * Next page to request for the activity-comment list; reset to 1 by a refresh.
	 */
	private int pageIndex1 = 1;
	/**
	 * Set when a next page is requested and cleared by a successful 6010 answer, so that further
	 * scroll events send no second request in the meantime.
	 */
	private boolean isLoading1 = false;

	private AdapterView.OnItemClickListener cactItemClickListener = new AdapterView.OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			CommentMsg cAct = (CommentMsg) cactAdapter.getItem(position);
		}
	};

	/*----------------------------------------------------------------------*/
	private CommentMsgAdapter cmsgAdaptper;
	private int pageIndex2 = 1;
	private boolean isLoading2 = false;

	/**
	 * Passes the tapped comment's info id, with From_Type 20, to MsgDetailActivity through
	 * Session.
	 */
	private AdapterView.OnItemClickListener cmsgItemClickListener = new AdapterView.OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			CommentMsg cMsg = (CommentMsg) cmsgAdaptper.getItem(position);
			Session.getSession().put("From_Type", 20);
			Session.getSession().put("CMsg_ID", cMsg.getInfo_id());
			startActivityForResult(MsgDetailActivity.class, 605);
		}
	};

	/*----------------------------------------------------------------------*/
	private AbsListView.OnScrollListener itemScrollListener1 = new AbsListView.OnScrollListener() {

		@Override
		public void onScrollStateChanged(AbsListView view, int scrollState) {
			if (isLoading1) {
				return;
			}

			// Fires when the scroll state changes while the last item is visible. The counter is
			// advanced before request, so with pageIndex1 at 2 the next call asks for page 3.
			if (view.getLastVisiblePosition() == view.getCount() - 1) {
				isLoading1 = true;
				++pageIndex1;
				request(false, currIndex);
			}
		}

		@Override
		public void onScroll(AbsListView view, int firstVisibleItem,
				int visibleItemCount, int totalItemCount) {

		}
	};

	private AbsListView.OnScrollListener itemScrollListener2 = new AbsListView.OnScrollListener() {

		@Override
		public void onScrollStateChanged(AbsListView view, int scrollState) {
			if (isLoading2) {
				return;
			}

			// Same as the first list's listener, but with this list's own flag and counter.
			if (view.getLastVisiblePosition() == view.getCount() - 1) {
				isLoading2 = true;
				++pageIndex2;
				request(false, currIndex);
			}
		}

		@Override
		public void onScroll(AbsListView view, int firstVisibleItem,
				int visibleItemCount, int totalItemCount) {

		}
	};

	/*----------------------------------------------------------------------*/
	private void request(boolean refresh, int index) {
		// A refresh clears only the requested list and resets only its page counter.
		// Pages hold 10 items and count from 1.
		if (refresh) {
			if (index == 0) {
				cactAdapter.clear();
				pageIndex1 = 1;
			} else if (index == 1) {
				cmsgAdaptper.clear();
				pageIndex2 = 1;
			}
		}

		// The page counter and the page size of 10 are sent as strings; the scroll listeners
		// advance the counter before calling.
		if (index == 0) {
			ConnectionManager.getInstance().requestCommentMyAct(
					LyhApplication.getInstance().getCurrentSession(),
					LyhApplication.getInstance().getCurrentUserID(),
					"" + pageIndex1, "10", true, this);
		} else if (index == 1) {
			ConnectionManager.getInstance().requestCommentMyMsg(
					LyhApplication.getInstance().getCurrentSession(),
					LyhApplication.getInstance().getCurrentUserID(),
					"" + pageIndex2, "10", true, this);
		}
	}

	/**
	 * Each command number is matched with the response type it is cast to, and a nonzero flag
	 * leaves the adapter as it was.
	 */
	@Override
	protected void onNetworkAction(int cmd, Response response) {
		if (cmd == 1002) {
			NoticeListResponse resp = (NoticeListResponse) response;
			if (resp.flag == 0) {
				mnoticeAdapter.setNoticeArr(resp.noticeArr);
			}
		} else if (cmd == 6010) {
			CommuMyActResponse resp = (CommuMyActResponse) response;
			if (resp.flag == 0) {
				// Page 1 replaces the adapter contents and later pages append, so a refresh that
				// is answered twice still shows one copy of the first page.
				if (pageIndex1 == 1) {
					cactAdapter.setCommentActArr(resp.commentActArr);
				} else {
					cactAdapter.addItems(resp.commentActArr);
				}

				isLoading1 = false;
			} else {
				// A nonzero flag shows a toast saying there is no more data.
				this.showToast("暂无更多数据");
			}
		} else if (cmd == 6020) {
			CommuMyMsgResponse resp = (CommuMyMsgResponse) response;
			if (resp.flag == 0) {
				// Page 1 replaces the list, as for the activities: a tapped label asks for it twice
				// (once more through onPageSelected). Later pages append.
				if (pageIndex2 == 1) {
					cmsgAdaptper.setcommentMsgArr(resp.commentMsgArr);
				} else {
					cmsgAdaptper.addItems(resp.commentMsgArr);
				}

				isLoading2 = false;
			} else {
				this.showToast("暂无更多数据");
			}
		}
	}
}
