/*
 * Shows a Baidu map centred on the device, asks the server for points near the located
 * coordinates, and draws them as coloured markers whose region name and counts appear when tapped.
 * Two location sources feed it: mLocClient reports to MyLocationListenner, which also centres the
 * map on its first fix, and the application's LocationService reports to mListener. Both store the
 * coordinates in fields and in LyhApplication, then call getPoint. The server answer arrives in
 * onNetworkAction, which hands the point list to setPoint. A bottom share dialog sends one
 * nickname-based message to WeChat chat or timeline, Weibo or QQ, and onDestroy stops both
 * location sources before releasing the map.
 */
package com.fz.louyouhui.ui;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.InfoWindow;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.MyLocationConfiguration;
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.model.LatLng;
import com.fz.louyouhui.R;
import com.fz.louyouhui.assigner.parser.Response;
import com.fz.louyouhui.client.LyhApplication;
import com.fz.louyouhui.client.YNavigationActivity;
import com.fz.louyouhui.elements.LyPoint;
import com.fz.louyouhui.network.ConnectionManager;
import com.fz.louyouhui.response.GetScopeResponse;
import com.fz.louyouhui.service.LocationService;
import com.fz.louyouhui.wxapi.AccessTokenKeeper;
import com.sina.weibo.sdk.api.ImageObject;
import com.sina.weibo.sdk.api.TextObject;
import com.sina.weibo.sdk.api.WeiboMessage;
import com.sina.weibo.sdk.api.WeiboMultiMessage;
import com.sina.weibo.sdk.api.share.IWeiboShareAPI;
import com.sina.weibo.sdk.api.share.SendMessageToWeiboRequest;
import com.sina.weibo.sdk.api.share.SendMultiMessageToWeiboRequest;
import com.sina.weibo.sdk.api.share.WeiboShareSDK;
import com.sina.weibo.sdk.auth.AuthInfo;
import com.sina.weibo.sdk.auth.Oauth2AccessToken;
import com.sina.weibo.sdk.auth.WeiboAuthListener;
import com.sina.weibo.sdk.exception.WeiboException;
import com.tencent.mm.sdk.modelmsg.SendMessageToWX;
import com.tencent.mm.sdk.modelmsg.WXMediaMessage;
import com.tencent.mm.sdk.modelmsg.WXWebpageObject;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;

import java.util.ArrayList;
import java.util.List;

/**
 * 点亮长沙
 */
public class LitChangShaActivity extends YNavigationActivity {
	/**
	 * Set to null in onDestroy, so MyLocationListenner can tell that a fix arrived after the map
	 * was destroyed and ignore it.
	 */
	private MapView mMapView = null;
	private BaiduMap mBaiduMap;
	// 定位相关
	BitmapDescriptor mCurrentMarker;
	private MyLocationConfiguration.LocationMode mCurrentMode;
	LocationClient mLocClient;
	/**
	 * Only the first fix from mLocClient moves the camera; later fixes just update the coordinates
	 * and request points again.
	 */
	boolean isFirstLoc = true;// 是否首次定位
	private InfoWindow mInfoWindow;
	private View mPopView;
	private TextView item_mpop;
	/**
	 * Index into the point list of the marker being shown; reset to 0 by each setPoint and
	 * replaced by the tapped marker's zIndex.
	 */
	private int mCurrentPosition = 0;
	private LocationClient locationClient = null;
	public MyLocationListenner myListener = new MyLocationListenner();
	private TextView mAllPeople;
	private TextView mLouPeople;
	private TextView mLouNum;
	private LinearLayout mShare;
	private LinearLayout mMessge;
	private double lat;
	private double lng;
	/**
	 * Replaced by the list object from each successful scope response; data2View reads the
	 * selected entry from here, so it must be the same list that setPoint draws.
	 */
	private List<LyPoint> lyPoints = new ArrayList<LyPoint>();
	private List<LyPoint> addlyPoint = new ArrayList<LyPoint>();
	private LocationService locService;
	private LocationClientOption.LocationMode mLocationMode;
	private ProgressDialog dialog;
	private Context context;
	public static final String KEY_SHARE_TYPE = "key_share_type";
	public static final int SHARE_CLIENT = 1;
	public static final int SHARE_ALL_IN_ONE = 2;
	/**
	 * Read from the launching intent; SHARE_CLIENT hands the Weibo share to the installed client,
	 * SHARE_ALL_IN_ONE sends it with auth info and a stored token, and any other value makes
	 * sendMessage do nothing.
	 */
	private int mShareType = SHARE_CLIENT;
	
	private IWeiboShareAPI mWeiboShareAPI;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// registerComponent looks views up by id, so the layout must be set before it runs.
		setContentView(R.layout.screen_lit_changsha);
		registerHeadComponent();
		setHeadTitle("点亮长沙");
		getRightNextPannel().setVisibility(View.GONE);
		// This label triggers onOtherRightAction, which opens the share dialog.
		getRightOtherLabel().setText("分享活动");
		getRightOtherLabel().setTextSize(15F);
		getRightPanel().setVisibility(View.GONE);
		registerComponent();
	}
	
	@Override
	protected void onOtherRightAction() {
		shareDialog();
	}



	private void registerComponent() {

		// api stays null until this runs, and shareWX uses it directly.
		api = WXAPIFactory.createWXAPI(this, "YOUR_WX_APP_ID", true);
	    // 将该app注册到微信
	    api.registerApp("YOUR_WX_APP_ID");
	    
		mShareType = getIntent().getIntExtra(KEY_SHARE_TYPE, SHARE_CLIENT);
		mWeiboShareAPI = WeiboShareSDK.createWeiboAPI(this, "YOUR_WEIBO_APP_KEY");
		mWeiboShareAPI.registerApp();
		
		dialog = new ProgressDialog(this);
		mAllPeople = (TextView) findViewById(R.id.all_people);
		mLouPeople = (TextView) findViewById(R.id.lou_people);
		mLouNum = (TextView) findViewById(R.id.lou_num);
		mShare = (LinearLayout) findViewById(R.id.share);
		mShare.setOnClickListener(listener);
		mMessge = (LinearLayout) findViewById(R.id.messge);
		mMapView = (MapView) findViewById(R.id.detail_map);
		mBaiduMap = mMapView.getMap();
		// Turned off again in onDestroy.
		mBaiduMap.setMyLocationEnabled(true);
		mLocClient = new LocationClient(getApplicationContext());
		// Every fix from this client goes to MyLocationListenner.
		mLocClient.registerLocationListener(myListener);
		mBaiduMap.setMapType(BaiduMap.MAP_TYPE_NORMAL);
		// Zoom 16 is set before any fix; the first fix re-targets the camera at the same zoom.
		mBaiduMap.setMapStatus(MapStatusUpdateFactory.newMapStatus(new MapStatus.Builder().zoom(16).build()));
		mMapView.showZoomControls(false);
		
		// The same option object configures both mLocClient and the shared LocationService, so
		// both run in the same mode.
		locService = ((LyhApplication) getApplication()).locationService;
		LocationClientOption mOption = locService.getDefaultLocationClientOption();
		mOption.setLocationMode(LocationClientOption.LocationMode.Battery_Saving);// 设置定位模式
		mOption.setCoorType("bd09ll");// 返回的定位结果是百度经纬度
		mOption.setScanSpan(0);// 只定位一次
		mOption.setIsNeedAddress(true);// 返回的定位结果包含地址信息
		mOption.setOpenGps(true);// 打开GPS
		mOption.setIgnoreKillProcess(false);
		mOption.SetIgnoreCacheException(false);
		mOption.setEnableSimulateGps(false);
		mLocClient.setLocOption(mOption);
		// Both clients are started and each calls getPoint on a fix, so one screen launch can send
		// two scope requests.
		mLocClient.start();
		locService.setLocationOption(mOption);
		locService.registerListener(mListener);
		locService.start();
	}

	public void getPoint(double lng, double lat) {
		// Coordinates go out as strings, longitude first. The activity is passed as the last
		// argument, and onNetworkAction below turns the scope response into markers.
		ConnectionManager.getInstance().requestGetScope("" + lng, "" + lat, "1", true, this);
	}
	
	/**
	 * Shared by the page's share panel and the dialog buttons. The dialog cases dismiss
	 * alertDialog, which holds a value only after shareDialog has run; the share panel case opens
	 * a new dialog instead.
	 */
	private View.OnClickListener listener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {

			switch (v.getId()) {
			case R.id.share_weixin:
				shareWX("friend");// 分享微信好友
				alertDialog.dismiss();
				break;

			case R.id.share_weixin_friends:
				shareWX("relation");// 分享微信好友圈
				alertDialog.dismiss();
				break;

			case R.id.share_weibo:

				weiboShare();
				alertDialog.dismiss();
				break;

			case R.id.share_qq:
				share2QQ();
				alertDialog.dismiss();
				break;
			case R.id.balck:
				alertDialog.dismiss();
				break;
				
			case R.id.share:
				shareDialog();
				break;
			}
		}
	};

	/**
	 * Replaced on every shareDialog call, so the listener always dismisses the dialog created most
	 * recently.
	 */
	private Dialog alertDialog;

	// 分享弹出窗选择
	public void shareDialog() {

		// A new dialog is built on every open, pinned to the bottom edge and stretched to full
		// width through the window attributes below.
		alertDialog = new Dialog(this, R.style.Theme_Light_Dialog);
		View dialogview = LayoutInflater.from(this).inflate(R.layout.dialog_share, null);
		Window window = alertDialog.getWindow();
		WindowManager.LayoutParams lp;
		// 设置弹出动画
		window.setGravity(Gravity.BOTTOM);
		window.setWindowAnimations(R.style.dialogStyle);
		// 设置对话框大小
		window.getDecorView().setPadding(0, 0, 0, 0);
		lp = window.getAttributes();
		lp.width = WindowManager.LayoutParams.MATCH_PARENT;
		lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
		window.setAttributes(lp);
		alertDialog.setContentView(dialogview);
		// The buttons are looked up through the dialog window after its content view is set and
		// shown, so the inflated share layout is searched.
		alertDialog.show();

		ImageView imageView_sina = (ImageView) (window.findViewById(R.id.share_weibo));
		ImageView imageView_weixin = (ImageView) (window.findViewById(R.id.share_weixin));
		ImageView imageView_qq_share = (ImageView) (window.findViewById(R.id.share_qq));
		ImageView imageView_friend = (ImageView) (window.findViewById(R.id.share_weixin_friends));
		TextView remove = (TextView) (window.findViewById(R.id.balck));
		imageView_sina.setOnClickListener(listener);
		imageView_weixin.setOnClickListener(listener);
		imageView_qq_share.setOnClickListener(listener);
		imageView_friend.setOnClickListener(listener);
		remove.setOnClickListener(listener);
	}

	// 新浪微博分享
	private void weiboShare() {
		sendMessage();
	}
	
	/**
	 * 第三方应用发送请求消息到微博，唤起微博分享界面。
	 * 当 {@link IWeiboShareAPI#getWeiboAppSupportAPI()} >= 10351 时发送多条消息，否则发送单条消息。
	 */
	private void sendMessage() {

		// For the client path, the installed Weibo app's support level chooses between a
		// multi-message request and a text-only one.
		if (mShareType == SHARE_CLIENT) {
			if (mWeiboShareAPI.isWeiboAppSupportAPI()) {
				int supportApi = mWeiboShareAPI.getWeiboAppSupportAPI();
				if (supportApi >= 10351) {
					sendMultiMessage();
				} else {
					sendSingleMessage();
				}
			} else {
				showToast("微博客户端不支持 SDK 分享或微博客户端未安装或微博客户端是非官方版本。");
			}
		}
		
		else if (mShareType == SHARE_ALL_IN_ONE) {
			sendMultiMessage();
		}
	}
	
	private String getSharedText() {
		// Brand name, share address and the current nickname are joined into one text that both
		// Weibo message types send.
		String shareText = "楼友汇" + "http://wap.share.example/" + LyhApplication.getInstance().getNickName() + "点亮长沙，让爱发声—让我们为贫困地区的孩子过一个温暖年！";
		return shareText;
	}
	
	private TextObject getTextObj() {
		TextObject textObject = new TextObject();
		textObject.text = getSharedText();
		return textObject;
	}
	

	/**
	 * 第三方应用发送请求消息到微博，唤起微博分享界面（多条消息）。
	 */
	private void sendMultiMessage() {
		// 1. 初始化微博的分享消息
		Bitmap bitmap = BitmapFactory.decodeResource(getResources(), R.mipmap.ic_launcher);
		
		ImageObject imageobj = new ImageObject();
		// If the launcher icon fails to decode, an image object without a bitmap is still
		// attached.
		if (bitmap != null) {
			imageobj.setImageObject(bitmap);
		}
		WeiboMultiMessage weiboMessage = new WeiboMultiMessage();
		weiboMessage.textObject = getTextObj();
		weiboMessage.imageObject = imageobj;

		// 2. 初始化从第三方到微博的消息请求
		SendMultiMessageToWeiboRequest request = new SendMultiMessageToWeiboRequest();
		// 用transaction唯一标识一个请求
		request.transaction = String.valueOf(System.currentTimeMillis());
		request.multiMessage = weiboMessage;
		
		if (mShareType == SHARE_CLIENT) {
			// 3. 发送请求消息到微博，唤起微博分享界面
			mWeiboShareAPI.sendRequest(this, request);
		}
		else if (mShareType == SHARE_ALL_IN_ONE) {
			// The all-in-one path sends the request together with the app key, redirect page and
			// permission scopes, plus any token saved earlier.
			AuthInfo authInfo = new AuthInfo(this, "YOUR_WEIBO_APP_KEY", "https://api.weibo.com/oauth2/default.html",
					"email,direct_messages_read,direct_messages_write,friendships_groups_read,friendships_groups_write,statuses_to_me_read,follow_app_official_microblog,invitation_write");
			Oauth2AccessToken accessToken = AccessTokenKeeper.readAccessToken(getApplicationContext());
			// Without a saved token an empty string is passed, leaving authorisation to the SDK.
			String token = "";
			if (accessToken != null) {
				token = accessToken.getToken();
			}
			// A token returned on completion is parsed and saved, so the next all-in-one share
			// reads it back from AccessTokenKeeper; errors and cancellation are ignored.
			mWeiboShareAPI.sendRequest(this, request, authInfo, token, new WeiboAuthListener() {
				
				@Override
				public void onWeiboException(WeiboException arg0) {
				}
				
				@Override
				public void onComplete(Bundle bundle) {
					Oauth2AccessToken newToken = Oauth2AccessToken.parseAccessToken(bundle);
					AccessTokenKeeper.writeAccessToken(getApplicationContext(), newToken);
					// Duration 0 is Toast.LENGTH_SHORT.
					Toast.makeText(getApplicationContext(), "onAuthorizeComplete token = " + newToken.getToken(), 0).show();
				}
				
				@Override
				public void onCancel() {
				}
			});
		}
	}
	
	/**
	 * 第三方应用发送请求消息到微博，唤起微博分享界面（单条消息）。
	 */
	private void sendSingleMessage() {

		// 1. 初始化微博的分享消息
		WeiboMessage weiboMessage = new WeiboMessage();
		weiboMessage.mediaObject = getTextObj();
		weiboMessage.mediaObject = getTextObj();
		// 2. 初始化从第三方到微博的消息请求
		SendMessageToWeiboRequest request = new SendMessageToWeiboRequest();
		// 用transaction唯一标识一个请求
		request.transaction = String.valueOf(System.currentTimeMillis());
		request.message = weiboMessage;
		// 3. 发送请求消息到微博，唤起微博分享界面
		mWeiboShareAPI.sendRequest(this, request);
	}
	
	/**
	 * Only a completed QQ share shows a toast; cancel and error are just printed.
	 */
	IUiListener qqShareListener = new IUiListener() {
		@Override
		public void onCancel() {
			System.out.println("onCancel");
		}

		@Override
		public void onComplete(Object response) {
			showToast("分享成功");
		}

		@Override
		public void onError(UiError e) {
			System.out.println("UiError " + e.errorDetail);
		}
	};
	public static Tencent mTencent;

	private void share2QQ() {
		// A new Tencent instance is created for each QQ share and stored in the static field.
		mTencent = Tencent.createInstance("YOUR_QQ_APP_ID", this);
		Bundle params = new Bundle();
		params.putString("title", "楼友汇");
		params.putString("targetUrl", getString(R.string.share_url));
		params.putString("summary", LyhApplication.getInstance().getNickName() + "点亮长沙，让爱发声—让我们为贫困地区的孩子过一个温暖年！");
		params.putString("appName", "楼友汇");
		//设置分享出去后的图片
		params.putString("imageUrl", "https://mmbiz.qlogo.cn/mmbiz/b4tKicUxMBkJrpj2vrkzibUBMcDib45oZ4zTosfHcwyoccdJiaI3EzGBqtIvLMSPKdgFLBcGuiaLAhmGUn3iadSy6SicA/0?wx_fmt=png");
		// 分享类型
		params.putInt("req_type", 1);
		// 分享额外选项
		params.putInt("cflag", 0);
		
		mTencent.shareToQQ(this, params, qqShareListener);
	}
	
	//-----------------------------------------------微信分享------------------------------------------------
	
	private IWXAPI api;

    private String buildTransaction(final String type) {
        // Gives type, underscore and current milliseconds, for example "changsha_123456" when the
        // clock reads 123456; a null type gives only the milliseconds.
        return (type == null) ? String.valueOf(System.currentTimeMillis()) : type + "_"
                + System.currentTimeMillis();
    }

	/**
	 * "friend" targets a chat session; any other value, including "relation", posts to the
	 * timeline. The launcher icon is used as the thumbnail.
	 */
	private void shareWX(String shareType) {
		WXWebpageObject webpage = new WXWebpageObject();
		webpage.webpageUrl = "http://wap.share.example/";
		WXMediaMessage msg = new WXMediaMessage(webpage);
		msg.title = "楼友汇";
		msg.description = LyhApplication.getInstance().getNickName() + "点亮长沙，让爱发声—让我们为贫困地区的孩子过一个温暖年！";
		
		Bitmap bitmap = BitmapFactory.decodeResource(getResources(), R.mipmap.ic_launcher);
		msg.setThumbImage(bitmap);
		
		SendMessageToWX.Req req = new SendMessageToWX.Req();
		req.transaction = buildTransaction("changsha");
		req.message = msg;
		if ("friend".equals(shareType)) {
			req.scene = SendMessageToWX.Req.WXSceneSession;
		} else {
			req.scene = SendMessageToWX.Req.WXSceneTimeline;
		}
		
		api.sendReq(req);
	}
	
    /**
     * Shows the same success toast as a completed QQ share.
     */
    public void shareSuccess(String json) {
		showToast("分享成功");
	}
    public void setPoint(final List<LyPoint> points) {
		// Clearing the map removes the old markers and the info window before the new list is
		// drawn.
		mBaiduMap.clear();
		mCurrentPosition = 0;
		for (int i = 0; i < points.size(); i++) {
			// Coordinates arrive as strings; Double.parseDouble throws NumberFormatException for
			// text that is not a number.
			double Latitude = Double.parseDouble(points.get(i).getLatitude());
			double Longitude = Double.parseDouble(points.get(i).getLongitude());

			LatLng ll = new LatLng(Latitude, Longitude);
			BitmapDescriptor bitmap = null;
			// Heat "1", "2" and "3" choose grey, blue and red pins; any other heat leaves bitmap
			// null.
			if (points.get(i).getHeat().equals("1")) {
				bitmap = BitmapDescriptorFactory.fromResource(R.mipmap.ic_location_gray);
			}
			if (points.get(i).getHeat().equals("2")) {
				bitmap = BitmapDescriptorFactory.fromResource(R.mipmap.ic_location_blue);
			}
			if (points.get(i).getHeat().equals("3")) {
				bitmap = BitmapDescriptorFactory.fromResource(R.mipmap.ic_location_red);
			}

			// zIndex 记录该点在列表中的位置，点击时据此取数据
			OverlayOptions ooA = new MarkerOptions().position(ll).icon(bitmap).draggable(true).zIndex(i).title(points.get(i).getRegion_name());
			mBaiduMap.addOverlay(ooA);
			// Only the first point opens an info window at once, and its inflated popup view is
			// reused by later taps, which just move it and change its text.
			if (i == 0) {
				mPopView = LayoutInflater.from(this).inflate(R.layout.item_mpop, null);
				item_mpop = (TextView) mPopView.findViewById(R.id.item_mpop);
				item_mpop.setText(points.get(i).getRegion_name());
				mInfoWindow = new InfoWindow(mPopView, ll, -70);
				mBaiduMap.showInfoWindow(mInfoWindow);
			}
		}
		// Lets marker taps through; onDestroy turns this off again.
		canClick = true;
		// Replaced on each setPoint, so taps always index the list drawn most recently.
		mBaiduMap.setOnMarkerClickListener(new BaiduMap.OnMarkerClickListener() {
			@Override
			public boolean onMarkerClick(final Marker arg0) {
				if (canClick) {
					try {
						// On an empty list this get throws before the panel is shown, and the
						// catch below returns false.
						LyPoint po = points.get(mCurrentPosition);
						mMessge.setVisibility(View.VISIBLE);

						// The zIndex set in setPoint is the marker's list index; tapping the third
						// marker gives 2 and reads points.get(2).
						mCurrentPosition = arg0.getZIndex();

						double Latitude = Double.parseDouble(points.get(mCurrentPosition).getLatitude());
						double Longitude = Double.parseDouble(points.get(mCurrentPosition).getLongitude());
						LatLng ll = new LatLng(Latitude, Longitude);
						// Inflated here only if setPoint did not create the popup already.
						if (mPopView == null) {
							LayoutInflater inflater = LayoutInflater.from(LitChangShaActivity.this);
							mPopView = inflater.inflate(R.layout.item_mpop, null);
							item_mpop = (TextView) mPopView.findViewById(R.id.item_mpop);
						}
						mInfoWindow = new InfoWindow(mPopView, ll, -70);
						item_mpop.setText(points.get(mCurrentPosition).getRegion_name());
						mBaiduMap.showInfoWindow(mInfoWindow);
						// data2View reads lyPoints at the same index, which matches because
						// onNetworkAction passes lyPoints itself to setPoint.
						data2View();
					} catch (IndexOutOfBoundsException e) {
						return false;
					}
				}
				return false;
			}

		});
	}

	/**
	 * Fills the three counters from the selected point: sumnumber, building and number.
	 * TextUtils.isEmpty is true for null or empty text, and either case shows "0".
	 */
	private void data2View() {

		LyPoint site = lyPoints.get(mCurrentPosition);
		if (TextUtils.isEmpty(site.getSumnumber()))
			mAllPeople.setText("0");
		else
			mAllPeople.setText(site.getSumnumber());
		if (TextUtils.isEmpty(site.getBuilding()))
			mLouNum.setText("0");
		else
			mLouNum.setText(site.getBuilding());
		if (TextUtils.isEmpty(site.getNumber()))
			mLouPeople.setText("0");
		else
			mLouPeople.setText(site.getNumber());
	}


	protected void onResume() {
		super.onResume();
		// The Baidu MapView must be told about each lifecycle change of the activity.
		mMapView.onResume();
	}

	protected void onPause() {
		super.onPause();
		mMapView.onPause();
	}

	protected void onDestroy() {
		// Location sources are stopped and unregistered before the map is destroyed. Nulling
		// mMapView then makes any late MyLocationListenner callback return early, and canClick =
		// false blocks marker taps.
		mLocClient.stop();
		mBaiduMap.setMyLocationEnabled(false);
		locService.unregisterListener(mListener);
		locService.stop();
		mMapView.onDestroy();
		mMapView = null;
		canClick = false;
		super.onDestroy();
	}
	 /**
	  * Listener for the shared LocationService; unlike MyLocationListenner it never moves the
	  * camera and does not check mMapView.
	  */
	 BDLocationListener mListener = new BDLocationListener() {
		
		public void onReceiveLocation(BDLocation location) {
			if (location != null) {
				lng = location.getLongitude();
				lat = location.getLatitude();
				LyhApplication.getInstance().lng = lng;
				LyhApplication.getInstance().lat = lat;
				getPoint(lng, lat);
			}
		}
	};
	boolean canClick = false;

	@Override
	protected void onNetworkAction(int action, Response response) {
		switch (action) {
		case 3106:
			GetScopeResponse res = (GetScopeResponse) response;
			if (res.flag == 0) {
				if (lyPoints.size() != 0)
					lyPoints.clear();
				// The field now refers to the response's own list, and setPoint receives that same
				// object.
				lyPoints = res.lyPointArr;
				setPoint(lyPoints);
			} else {
				showToast(res.msg);
				canClick = true;
			}
			break;

		}
	}

    /**
     * Listener for mLocClient; it centres the map once, then records every fix and requests points
     * for it.
     */
    public class MyLocationListenner implements BDLocationListener {
		@Override
		public void onReceiveLocation(BDLocation location) {
			if (location == null || mMapView == null)
				return;

			if (isFirstLoc) {
				isFirstLoc = false;
				LatLng ll = new LatLng(location.getLatitude(), location.getLongitude());
				MapStatus.Builder builder = new MapStatus.Builder();
				builder.target(ll).zoom(16.0f);
				mBaiduMap.animateMapStatus(MapStatusUpdateFactory.newMapStatus(builder.build()));
			}
			lng = location.getLongitude();
			lat = location.getLatitude();
			LyhApplication.getInstance().lng = lng;
			LyhApplication.getInstance().lat = lat;
			// 每次定位以后根据定位的信息再次请求楼友信息并添加至地图
			getPoint(lng, lat);
		}	
		public void onReceivePoi(BDLocation poiLocation) {
		}
	}

}
