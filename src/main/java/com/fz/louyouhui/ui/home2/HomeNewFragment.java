/*
 * Runs the home screen: a header search box, an ad carousel with indicator dots that advances on
 * its own, two topic shortcuts plus two fixed shortcuts, and a paged list of activities. On
 * creation it reuses coordinates cached on the application object, or else starts a single Baidu
 * location fix, and only then sends the ads, topic and first-page requests. Every reply comes back
 * through onNetworkAction, which matches the command number to a response type and fills the
 * matching view or opens another screen. A background Runnable posts a message every five seconds,
 * and the handler turns that into a pager step. The isAuto field decides whether a location fix
 * loads data or opens the map picker, and onDestroy sets exit and stops location so the loop and
 * the client both end.
 */
package com.fz.louyouhui.ui.home2;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClientOption;
import com.fz.louyouhui.R;
import com.fz.louyouhui.assigner.parser.Response;
import com.fz.louyouhui.client.LyhApplication;
import com.fz.louyouhui.client.YNavigationFragment;
import com.fz.louyouhui.elements.ActElement;
import com.fz.louyouhui.elements.AdsElement;
import com.fz.louyouhui.elements.NoticeElement;
import com.fz.louyouhui.elements.TopicElement;
import com.fz.louyouhui.network.ConnectionManager;
import com.fz.louyouhui.response.ActDetailResponse;
import com.fz.louyouhui.response.AdsListResponse;
import com.fz.louyouhui.response.CustomTopicResponse;
import com.fz.louyouhui.response.InterestActResponse;
import com.fz.louyouhui.response.LApplyStatusResponse;
import com.fz.louyouhui.service.LocationService;
import com.fz.louyouhui.ui.ActDetailActivity;
import com.fz.louyouhui.ui.LApplyCheckActivity;
import com.fz.louyouhui.ui.LApplyFailActivity;
import com.fz.louyouhui.ui.LApplyLoadingActivity;
import com.fz.louyouhui.ui.LApplySuccessActivity;
import com.fz.louyouhui.ui.QRScanActivity;
import com.fz.louyouhui.ui.SelectMapActivity;
import com.fz.louyouhui.ui.WelfareCenterActivity;
import com.fz.louyouhui.ui.adapters.GeneralPagerAdapter;
import com.fz.louyouhui.ui.adapters.HNewActAdapter;
import com.fz.louyouhui.ui.view.NoScrollListView;
import com.fz.louyouhui.ui.view.PullToRefreshView;
import com.fz.louyouhui.utils.ImageUtils;
import com.fz.louyouhui.utils.Session;
import com.fz.louyouhui.utils.StringTools;

import java.util.ArrayList;
import java.util.Date;

public class HomeNewFragment extends YNavigationFragment
		implements PullToRefreshView.OnHeaderRefreshListener, PullToRefreshView.OnFooterRefreshListener {

	/**
	 * Set to 0 and copied into the Session under "From_Type" just before an ad with link "1" asks
	 * for the apply status.
	 */
	public int FromType = 0;

	private ViewPager hPager;

	private ArrayList<AdsElement> adsArr = new ArrayList<AdsElement>();

	/**
	 * Polled by the auto-play loop on its own thread; onDestroy sets it so the loop ends after its
	 * current sleep.
	 */
	private boolean exit = false;
	private LinearLayout pointLayout;

	private PullToRefreshView mPullToRefreshView;
	/**
	 * At most one auto-play thread is created, and only when an ad reply holds more than one ad.
	 */
	private Thread hhThread;

	private View layoutAct;
	private NoScrollListView listViewAct;
	private HNewActAdapter hNewActAdapter;

	private View layoutHomeType1;
	private View layoutHomeType2;
	private View layoutHomeType3;
	private View layoutHomeType4;
	private ImageView imgHomeType1;
	private ImageView imgHomeType2;
	private ImageView imgHomeType3;
	private TextView tvHomeType1;
	private TextView tvHomeType2;
	private TextView tvHomeType3;

	private GeneralPagerAdapter pagerAdapter;

	/**
	 * Replaced by each topic reply; onTopicAction and initCustomTopic both need at least three
	 * entries before they use indices 0 and 1.
	 */
	private ArrayList<TopicElement> topicArr = new ArrayList<>();

	private EditText etSearch;
	/**
	 * Holds the trimmed search text, updated by mTextWatcher on every change.
	 */
	private String actSearch;
	private ImageView imgDel;
	private ArrayList<NoticeElement> noticeArr = new ArrayList<>();

	private int curStr = 0;
	/**
	 * Sent as the "TYPE" extra when the map picker is opened.
	 */
	private String type = "01";

	/**
	 * Next page to ask for: request(true) resets it to 1, and each successful activity reply adds
	 * one, so a footer pull fetches the following page.
	 */
	private int pageIndex = 1;
	/**
	 * Turns true after the first successful page, so the pull-to-refresh view that
	 * registerComponent hid is shown once.
	 */
	private boolean isLoading = false;

	/**
	 * Filled from the application cache or from a location fix, then sent as strings in every
	 * activity-page request.
	 */
	public double lng;// 经度
	public double lat;// 纬度

	/**
	 * Milliseconds the auto-play thread sleeps between carousel steps.
	 */
	private static final int Wait_Time = 5000;
	private static final int Handler_Thread_Code = 100;

	public LocationService locationService;
	// 两个自动打开定位的状态
	private int isAuto = 0;// 0第一次启动就打开，1退出页面时打开，2在定位成功后跳转页面
	/**
	 * Matched in onRequestPermissionsResult so that a granted location request retries
	 * initLocation.
	 */
	public static final int REQUEST_CODE_ASK_LOCATION = 111;// 百度地图

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// attachToRoot is false because the fragment manager adds the returned view to the
		// container itself.
		View v = inflater.inflate(R.layout.screen_new_home_fragment, container, false);
		return v;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

		registerHeadComponent();
		getTotalPanel().setBackgroundDrawable(null);
		getLeftImg().setVisibility(View.GONE);
		// A current building of "0" makes the label show the user's own building instead.
		if (LyhApplication.getInstance().getCurrentBuiliding().equals("0")) {
			getLeftLabel().setText(LyhApplication.getInstance().getUserBuilding());
		} else {
			getLeftLabel().setText(LyhApplication.getInstance().getCurrentBuiliding());
		}
		Drawable img = getView().getResources().getDrawable(R.mipmap.ic_details);
		// setCompoundDrawables uses the bounds exactly as set, so the bounds must be sized first
		// or the arrow would not appear.
		img.setBounds(0, 0, img.getMinimumWidth(), img.getMinimumHeight());
		getLeftLabel().setCompoundDrawables(null, null, img, null);
		getLeftLabel().setCompoundDrawablePadding(5);
		registerTopView();
		getRightOtherImg().setImageResource(R.mipmap.icon_scan);
		getRightPanel().setVisibility(View.GONE);
		// Must run before request(), because request(true) clears hNewActAdapter, which is created
		// here.
		registerComponent(getView());
		// Any cached longitude other than Double.MIN_VALUE counts as a known position and skips
		// locating; otherwise the requests wait for mListener.
		if (LyhApplication.getInstance().lng != Double.MIN_VALUE){
			lng = LyhApplication.getInstance().lng;
			lat = LyhApplication.getInstance().lat;
			request();

		}else{
			initLocation();

		}
	}

	@Override
	protected void onOtherRightAction() {
		// Scanning needs camera plus both storage permissions; if any is missing, all three are
		// asked for under code 169.
		if (ContextCompat.checkSelfPermission(getActivity(),
				Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED &&
				ContextCompat.checkSelfPermission(getActivity(),
						Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED &&
				ContextCompat.checkSelfPermission(getActivity(),
						Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
			startQR();
		} else {
			ActivityCompat.requestPermissions(getActivity(),
					new String[]{Manifest.permission.CAMERA,
							Manifest.permission.WRITE_EXTERNAL_STORAGE,
							Manifest.permission.READ_EXTERNAL_STORAGE}, 169);
		}
	}

	/**
	 * 扫码
	 */
	private void startQR() {
		Intent intent = new Intent();
		intent.setClass(getActivity(), QRScanActivity.class);
		// Passes "1" as the "ID" extra to the scanner screen.
		intent.putExtra("ID", "1");
		startActivity(intent);
	}


	private void initLocation(){
		// A tap while an earlier client still runs replaces it.
		if (locationService != null) {
			locationService.unregisterListener(mListener);
			locationService.stop();
		}
		// Builds a new client from the fragment view's context, so the view must already exist
		// when this is called.
		locationService = new LocationService(getView().getContext());
		LocationClientOption mOption = locationService.getDefaultLocationClientOption();
		mOption.setLocationMode(LocationClientOption.LocationMode.Battery_Saving);//设置定位模式：低功耗

		mOption.setCoorType("bd09ll");//设置返回经纬度坐标类型：百度经纬度坐标

		// A scan span of 0 gives a single fix per start, so mListener normally fires once per
		// call.
		mOption.setScanSpan(0);//设置为0，代表单次定位，即仅定位一次

		mOption.setIsNeedAddress(true);//设置使用地址信息

		mOption.setOpenGps(true);//设置使用gps

		mOption.setIgnoreKillProcess(false);

		mOption.SetIgnoreCacheException(false);

		mOption.setEnableSimulateGps(false);

		locationService.setLocationOption(mOption);

		// The listener is registered before start() so the first fix is delivered to it.
		locationService.registerListener(mListener);

		locationService.start();
	}
	//要求权限回调
	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		// 通过requestCode来识别是否同一个请求
		if (requestCode == REQUEST_CODE_ASK_LOCATION) {
			//判断是否有定位权限
			if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
				// Only grantResults[0] is checked, which is the first permission asked for: coarse
				// location for this code, camera for code 169.
				initLocation();
			} else {
				showToast("Permission Denied");
			}
		}else if (requestCode == 169){
			//授权权限
			if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED ){
				startQR();
			}else{
				showToast("权限拒绝，无法进行下一步操作");
			}
		} else {
			// 其他权限的处理
			super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		}
	}

	/**
	 * Ignores a null fix; otherwise stores the coordinates here and on the application object, so
	 * a later onActivityCreated can skip locating.
	 */
	private BDLocationListener mListener = new BDLocationListener() {
		@Override
		public void onReceiveLocation(BDLocation location) {
			if (location != null) {
				lng = location.getLongitude();
				lat = location.getLatitude();
				LyhApplication.getInstance().lng = lng;
				LyhApplication.getInstance().lat = lat;
				if (isAuto == 0){
					request();
				}else if (isAuto == 1){
					isAuto = 2;
					onJumpAction();
				}
			}
		}
	};

	/**
	 * Opens the map picker with request code 100; onActivityResult only passes results on to the
	 * superclass.
	 */
	private void onJumpAction(){
		Intent intent = new Intent();
		intent.setClass(getActivity(), SelectMapActivity.class);
		intent.putExtra("TYPE", "" + type);
		startActivityForResult(intent, 100);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent intent) {
		super.onActivityResult(requestCode, resultCode, intent);
	}

	@Override
	public void onDestroy() {
		// Stops the auto-play loop, then drops any queued step message so the pager is not moved
		// after destroy.
		exit = true;
		handler.removeMessages(Handler_Thread_Code);
		// The location client exists only if initLocation ran, hence the null check before
		// unregistering and stopping it.
		if (locationService != null) {
			locationService.unregisterListener(mListener);
			locationService.stop();
		}
		super.onDestroy();
	}

	@Override
	protected void onBackAction() {
		// Switches the next location fix from loading data to opening the map picker.
		isAuto = 1;
		//百度定位
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
			if (ContextCompat.checkSelfPermission(this.getView().getContext(),
					Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED &&
					ContextCompat.checkSelfPermission(this.getView().getContext(),
							Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED &&
					ContextCompat.checkSelfPermission(this.getView().getContext(),
							Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
				initLocation();
			} else {
				// Casts the view's context to Activity, so the fragment must be hosted directly by
				// an activity.
				ActivityCompat.requestPermissions((Activity) this.getView().getContext(),
						new String[]{Manifest.permission.ACCESS_COARSE_LOCATION,
								Manifest.permission.WRITE_EXTERNAL_STORAGE,
								Manifest.permission.READ_EXTERNAL_STORAGE}, REQUEST_CODE_ASK_LOCATION);
			}
		} else {
			initLocation();
		}
	}

	private void registerTopView() {
		// Inflates the search bar and puts it in place of whatever the header's center panel held.
		View v = LayoutInflater.from(getActivity()).inflate(R.layout.screen_head_search, null);
		etSearch = (EditText) v.findViewById(R.id.search_edit);
		etSearch.setHint("输入商家、品类");
		etSearch.addTextChangedListener(mTextWatcher);
		imgDel = (ImageView) v.findViewById(R.id.search_img_del);
		imgDel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				etSearch.setText("");
			}
		});

		getCenterPanel().removeAllViews();
		getCenterPanel().addView(v);
	}

	private void registerComponent(View v) {
		mPullToRefreshView = (PullToRefreshView) v.findViewById(R.id.myscollview);
		mPullToRefreshView.setOnHeaderRefreshListener(this);
		mPullToRefreshView.setOnFooterRefreshListener(this);
		mPullToRefreshView.setLastUpdated(new Date().toLocaleString());
		// Kept hidden until the first activity page arrives, at which point onNetworkAction calls
		// setVisible.
		mPullToRefreshView.setGone();
		View topLayout = v.findViewById(R.id.home_top_layout);
		// With COMPLEX_UNIT_PX the value comes back unchanged, so the banner is mHeight divided by
		// 3.5 in pixels: for example, 1920 gives 548.57, truncated to 548.
		int vHeight = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_PX,
				(float) (mHeight / 3.5), v.getContext().getResources().getDisplayMetrics());
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.WRAP_CONTENT, vHeight);
		topLayout.setLayoutParams(params);
		hPager = (ViewPager) v.findViewById(R.id.vPager);
		// Keeps the indicator dots in step with the page shown.
		hPager.setOnPageChangeListener(pagerListener);
		pagerAdapter = new GeneralPagerAdapter();
		hPager.setAdapter(pagerAdapter);
		pointLayout = (LinearLayout) v.findViewById(R.id.point_layout);
		layoutHomeType1 = v.findViewById(R.id.home_layout_type1);
		layoutHomeType2 = v.findViewById(R.id.home_layout_type2);
		layoutHomeType3 = v.findViewById(R.id.home_layout_type3);
		layoutHomeType4 = v.findViewById(R.id.home_layout_type4);
		imgHomeType1 = (ImageView) v.findViewById(R.id.home_img_type1);
		imgHomeType2 = (ImageView) v.findViewById(R.id.home_img_type2);
		tvHomeType1 = (TextView) v.findViewById(R.id.home_tv_type1);
		tvHomeType2 = (TextView) v.findViewById(R.id.home_tv_type2);
		layoutAct = v.findViewById(R.id.home_topic_layout);
		layoutAct.setOnClickListener(listener);
		listViewAct= (NoScrollListView) v.findViewById(R.id.home_lv_act);
		listViewAct.setFocusable(false);
		hNewActAdapter = new HNewActAdapter(v.getContext());
		listViewAct.setAdapter(hNewActAdapter);
		listViewAct.setOnItemClickListener(itemActClickListener);

		layoutHomeType1.setOnClickListener(listener);
		layoutHomeType2.setOnClickListener(listener);
		layoutHomeType3.setOnClickListener(listener);
		layoutHomeType4.setOnClickListener(listener);
	}

	/**
	 * Adds up each item's measured height, then one divider between each pair of items: three
	 * items of 100 px with a 2 px divider give 300 + 2 × 2 = 304.
	 */
	public static void setListViewHeightBasedOnChildren(ListView listView) {
		// 获取ListView对应的Adapter
		ListAdapter listAdapter = listView.getAdapter();
		if (listAdapter == null) {
			return;
		}
		int totalHeight = 0;
		for (int i = 0, len = listAdapter.getCount(); i < len; i++) { // listAdapter.getCount()返回数据项的数目
			View listItem = listAdapter.getView(i, null, listView);
			// measure(0, 0) passes UNSPECIFIED for both dimensions, so each item reports its
			// natural size.
			listItem.measure(0, 0); // 计算子项View 的宽高
			totalHeight += listItem.getMeasuredHeight(); // 统计所有子项的总高度
		}

		ViewGroup.LayoutParams params = listView.getLayoutParams();
		params.height = totalHeight + (listView.getDividerHeight() * (listAdapter.getCount() - 1));
		// listView.getDividerHeight()获取子项间分隔符占用的高度
		// params.height最后得到整个ListView完整显示需要的高度
		listView.setLayoutParams(params);
	}


	private View.OnClickListener listener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
				case R.id.home_layout_type1:
					// The first two tiles map to topic indices 0 and 1, the two entries
					// initCustomTopic shows.
					onTopicAction(0);
					break;
				case R.id.home_layout_type2:
					onTopicAction(1);
					break;
				case R.id.home_layout_type3:
					startActivity(WelfareCenterActivity.class);
					break;
				case R.id.home_layout_type4: {
					// Clears the stored topic id before switching to tab 1, whereas onTopicAction
					// stores a real id and name.
					Session.getSession().put("HTopic_Type_Id", "");
					MainActivity act = (MainActivity) getActivity();
					act.setTabSelection(1);
					act.startFragment();
				}
					break;
				default:
					break;
			}
		}
	};

	private void onTopicAction(int index) {
		// Needs three topics even though only indices 0 and 1 are read; this is the same limit
		// initCustomTopic uses, so the tiles do nothing until their icons are filled.
		if (topicArr == null || topicArr.size() < 3) {
			return;
		}
		Session.getSession().put("HTopic_Type_Id", topicArr.get(index).getTypeId());
		Session.getSession().put("HTopic_Type_Name", topicArr.get(index).getTypeName());
		MainActivity act = (MainActivity) getActivity();
		act.setTabSelection(1);
		act.startFragment();
	}

	/**
	 * Sends three requests; each reply arrives separately in onNetworkAction under its own command
	 * number.
	 */
	private void request() {
		// request ads list
		ConnectionManager.getInstance().requestAdsList(1, true, this);
		// request topic list
		ConnectionManager.getInstance().requestCustomTopic(1, true, this);
		// request act
		request(true);
	}

	/**
	 * showWait true begins a fresh list: it clears the adapter and rewinds to page 1, and pages
	 * hold 10 items.
	 */
	private void request(boolean showWait) {
		if (showWait) {
			hNewActAdapter.clear();
			pageIndex = 1;
		}
		ConnectionManager.getInstance().requestIndexAct(LyhApplication.getInstance().getCurrentRegionid(),
				"0", "", "" + lng, "" + lat, "0", "" + pageIndex, "10", true, this);
	}

	private void initCustomTopic(ArrayList<TopicElement> topicArr) {
		this.topicArr = topicArr;
		// With fewer than three topics the stored list is still replaced, but the tiles keep their
		// earlier content.
		if (topicArr != null && topicArr.size() >= 3) {
			ImageUtils.loadCicleImage(imgHomeType1, topicArr.get(0).getTypeLogo());
			tvHomeType1.setText(topicArr.get(0).getTypeName());
			ImageUtils.loadCicleImage(imgHomeType2, topicArr.get(1).getTypeLogo());
			tvHomeType2.setText(topicArr.get(1).getTypeName());
		}
	}

	/**
	 * 填充广告轮播图和指示点，多于一张时启动自动播放
	 */
	private void updateAdvArea(ArrayList<AdsElement> arr) {
		// A null or empty list leaves the carousel and dots as they are.
		if (arr == null) {
			return;
		}
		int size = arr.size();
		if (size == 0) {
			return;
		}
		// Each ad adds one dot and one page, so dot i matches page i; onPageSelected relies on
		// that. The first dot starts out highlighted because the pager opens on page 0.
		for (int i = 0; i < arr.size(); i++) {
			ImageView iv = new ImageView(getView().getContext());
			if (i == 0) {
				iv.setImageResource(R.mipmap.ic_point_p);
			} else {
				iv.setImageResource(R.mipmap.ic_point_n);
			}
			LinearLayout.LayoutParams pLp = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
			pLp.setMargins(5, 0, 5, 0);
			pointLayout.addView(iv, pLp);

			AdsElement el = arr.get(i);
			View v = View.inflate(getView().getContext(), R.layout.item_ads_img, null);
			// The page view carries its AdsElement as its tag, which adsListener reads back on
			// click.
			v.setTag(el);
			v.setOnClickListener(adsListener);
			ImageView imgView = (ImageView)v.findViewById(R.id.ads_img);
			ImageUtils.loadImageWithNormal(imgView, el.getAdsUrl());
			pagerAdapter.addView(v);
		}

		// One ad needs no rotation, and the null check stops a second reply from starting another
		// thread.
		if (size > 1 && hhThread == null) {
			hhThread = new Thread(new HNewAutoPlayThread());
			hhThread.start();
		}
	}

	private View.OnClickListener adsListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			AdsElement el = (AdsElement) v.getTag();
			if (el != null) {
				// Link "1" saves the ad's name and URL in the Session and asks for the apply
				// status (answered as 7201); "2" opens the welfare center; "3" fetches an
				// activity's details (answered as 2005); "4" does nothing.
				if (el.getAdsLink().equals("1")) {
					FromType = 0;
					Session.getSession().put("From_Type", FromType);
					Session.getSession().put("HAds_Link_Url", el.getAdsLinkUrl());
					Session.getSession().put("HAds_Name",el.getAdsName());
					ConnectionManager.getInstance().requestLApplyStatus(LyhApplication.getInstance().getCurrentUserID(),
						LyhApplication.getInstance().getCurrentSession(), true, HomeNewFragment.this);
				} else if (el.getAdsLink().equals("2")) {
					startActivity(WelfareCenterActivity.class);
				} else if (el.getAdsLink().equals("3")) {
					requestAction(el.getAdsLinkId());
				} else if (el.getAdsLink().equals("4")) {

				}
			}
		}
	};

	/**
	 * The reply, command 2005, stores the activity in the Session and opens its detail screen.
	 */
	private void requestAction(String actId) {
		ConnectionManager.getInstance().requestActDetail(actId, LyhApplication.getInstance().getCurrentUserID(), true, this);
	}

	@Override
	public void onFooterRefresh(PullToRefreshView view) {
		// After 500 ms it closes the footer and asks for page pageIndex without clearing, so new
		// items are appended to those already shown.
		mPullToRefreshView.postDelayed(new Runnable() {

			@Override
			public void run() {
				mPullToRefreshView.onFooterRefreshComplete();
				ConnectionManager.getInstance().requestIndexAct(LyhApplication.getInstance().getCurrentRegionid(),
						"", "", ""+lng, ""+lat, "0", "" + pageIndex, "10", true, HomeNewFragment.this);
			}
		}, 500);
	}

	@Override
	public void onHeaderRefresh(PullToRefreshView view) {
		// Only closes the header after one second; no data is requested again.
		mPullToRefreshView.postDelayed(new Runnable() {

			@Override
			public void run() {
				mPullToRefreshView.onHeaderRefreshComplete();
			}
		}, 1000);

	}

	private AdapterView.OnItemClickListener itemActClickListener = new AdapterView.OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			ActElement el = (ActElement) hNewActAdapter.getItem(position);
			// ActDetailActivity reads the tapped item from the Session under "ActEl"; request code
			// 901.
			Session.getSession().put("ActEl", el);
			startActivityForResult(ActDetailActivity.class, 901);
		}
	};

	/************************************************* 幻灯片自动播 *************************************************/
	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// The handler was created on the thread that built the fragment, so steps posted by
			// the auto-play thread are run on that thread, where the pager may be changed.
			onSubHandleAction(msg);
		}
	};

	@Override
	protected void onSubHandleAction(Message msg) {
		if (msg.what == Handler_Thread_Code) {
			if (pagerAdapter == null) {
				return;
			}
			int count = pagerAdapter.getCount();
			if (count == 0) {
				return;
			}
			int index = hPager.getCurrentItem();
			// Moves forward and wraps: with 3 pages, page 2 goes to (2 + 1) % 3 = 0.
			index = (index + 1) % count;
			hPager.setCurrentItem(index, true);
		}
	}

	private class HNewAutoPlayThread implements Runnable {

		@Override
		public void run() {
			// exit is checked once per round, so the loop can end up to five seconds after
			// onDestroy; an exception is printed and the loop goes on.
			while (!exit) {
				try {
					Thread.sleep(Wait_Time);
					handler.sendEmptyMessage(Handler_Thread_Code);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
	}

	private ViewPager.OnPageChangeListener pagerListener = new ViewPager.OnPageChangeListener() {

		@Override
		public void onPageScrollStateChanged(int index) {

		}

		@Override
		public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

		}

		@Override
		public void onPageSelected(int index) {

			// Highlights only the dot whose index equals the chosen page; this relies on
			// pointLayout having one dot for each page.
			int size = pagerAdapter.getCount();
			for (int i = 0; i < size; i++) {
				ImageView imgView = (ImageView) pointLayout.getChildAt(i);
				if (i == index) {
					imgView.setImageResource(R.mipmap.ic_point_p);
				} else {
					imgView.setImageResource(R.mipmap.ic_point_n);
				}
			}
		}
	};

	private TextWatcher mTextWatcher = new TextWatcher() {
		@Override
		public void afterTextChanged(Editable s) {
			actSearch = etSearch.getText().toString().trim();
			// The clear button shows only while the trimmed text is not empty.
			if (StringTools.isNull(actSearch)) {
				imgDel.setVisibility(View.GONE);
			} else {
				imgDel.setVisibility(View.VISIBLE);
			}
		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count, int after) {

		}

		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {
			actSearch = s.toString().trim();
		}
	};

	@Override
	protected void onNetworkAction(int cmd, Response response) {
		if (cmd == 1000) {
			AdsListResponse resp = (AdsListResponse) response;
			// A flag of 0 means success in every reply handled here; otherwise the server's msg is
			// shown, except for the activity list and apply status.
			if (resp.flag == 0) {
				adsArr = resp.adsArr;
				updateAdvArea(adsArr);
			} else {
				showToast(resp.msg);
			}
		} else if (cmd == 1001) {
			CustomTopicResponse resp = (CustomTopicResponse) response;
			if (resp.flag == 0) {
				topicArr = resp.topicArr;
				// Only a non-empty list is passed on, and initCustomTopic then needs three
				// entries.
				if (topicArr != null && topicArr.size() > 0) {
					initCustomTopic(topicArr);
				}
			} else {
				showToast(resp.msg);
			}
		} else if (cmd == 1005) {
			InterestActResponse resp = (InterestActResponse) response;
			if (resp.flag == 0) {
				hNewActAdapter.addItems(resp.actArr);
				// Advanced only on success, so after a failed page the next footer pull asks for
				// the same page again.
				pageIndex++;
				if (!isLoading) {
					mPullToRefreshView.setVisible();
					isLoading = true;
				}
			} else {
				// Any failed activity-page reply shows a "no more data" toast and leaves the list
				// and pageIndex as they are.
				showToast("暂无更多数据");
			}
		} else if (cmd == 2005) {
			ActDetailResponse resp = (ActDetailResponse) response;
			if (resp.flag == 0) {
				Session.getSession().put("ActEl", resp.actEl);
				startActivityForResult(ActDetailActivity.class, 904);
			} else {
				showToast(resp.msg);
			}
		}else if (cmd == 7201) {
			LApplyStatusResponse resp = (LApplyStatusResponse) response;
			if(resp.flag == 0){
				// A missing record or any status other than 1, 2 or 3 leaves the screen unchanged.
				if (resp.lyApply != null) {
					if (resp.lyApply.getReg_status().equals("1")){//待审核
						this.startActivity(LApplyCheckActivity.class);
					}else if (resp.lyApply.getReg_status().equals("2")){//已认证
						Intent inte = new Intent();
						inte.setClass(HomeNewFragment.this.getActivity(), LApplySuccessActivity.class);
						inte.putExtra("LyApply", resp.lyApply);
						this.startActivity(inte);
					}else if (resp.lyApply.getReg_status().equals("3")){//审核失败
						this.startActivityForResult(LApplyFailActivity.class, 112);
					}
				}
			}else{
				// Any non-zero flag on the apply-status reply opens the loading screen rather than
				// a toast.
				Intent inte = new Intent();
				inte.setClass(HomeNewFragment.this.getActivity(), LApplyLoadingActivity.class);
				this.startActivity(inte);
			}
		}
	}

}
