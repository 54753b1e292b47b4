/*
 * Lets the user pick an office location on a Baidu map and returns its address text. A location
 * fix from the Baidu location client centers the map once. Each time the user finishes moving the
 * map, the center is stored in lat/lng and Session and reverse geocoded through AMap's
 * GeocodeSearch, and the resulting address replaces the text in office_map_address. The right
 * header action "完成" sends that text back to the caller through onBackAction.
 */
package com.fz.louyouhui.ui4;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.geocoder.GeocodeResult;
import com.amap.api.services.geocoder.GeocodeSearch;
import com.amap.api.services.geocoder.RegeocodeQuery;
import com.amap.api.services.geocoder.RegeocodeResult;
import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MyLocationConfiguration;
import com.baidu.mapapi.model.LatLng;
import com.fz.louyouhui.R;
import com.fz.louyouhui.client.LyhApplication;
import com.fz.louyouhui.client.YNavigationActivity;
import com.fz.louyouhui.service.LocationService;
import com.fz.louyouhui.utils.Session;

/**
 * 地图定位
 * 
 * 
 */
public class OfficeMapActivity extends YNavigationActivity {
	private MapView mMapView = null;
	private BaiduMap mBaiduMap;
	private LocationService locService;

	private MyLocationConfiguration.LocationMode mCurrentMode;
	LocationClient mLocClient;
	public MyLocationListenner myListener = new MyLocationListenner();
	/**
	 * Only the first fix moves the camera, so later fixes never pull the map away from where the
	 * user has panned.
	 */
	boolean isFirstLoc = true;
	private double lat;
	private double lng;

	private TextView office_map_address; // 位置
	private GeocodeSearch geocoderSearch;

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		setContentView(R.layout.screen4_office_map);
		registerHeadComponent();
		setHeadTitle("选择写字楼地点");

		registerComponent();
		getRightNextPannel().setVisibility(View.GONE);
		getRightOtherPanel().setVisibility(View.GONE);
		getRightLabel().setText("完成");
		geocoderSearch = new GeocodeSearch(this);
		geocoderSearch.setOnGeocodeSearchListener(myOGSListener);

	}

	@Override
	protected void onDestroy() {
		// The listener is unregistered and the client stopped before the map view is destroyed.
		// Setting mMapView to null makes any late location callback return early in
		// onReceiveLocation.
		mLocClient.unRegisterLocationListener(myListener);
		mLocClient.stop();
		mBaiduMap.setMyLocationEnabled(false);
		mMapView.onDestroy();
		mMapView = null;
		super.onDestroy();
	}

	/*
	 * 点击完成进入页面
	 */
	@Override
	protected void onRightAction() {
		// Takes whatever address is currently shown, which may come from the location fix, reverse
		// geocoding or a marker drag.
		Intent i = new Intent(this, AddNOfficeActivity.class); // 跳转到AddNOfficeActivity
		i.putExtra("Office_Addr",
				((TextView) findViewById(R.id.office_map_addr)).getText()
						.toString().trim());
		// Hands result code 100 and the intent carrying Office_Addr to the base class's
		// onBackAction.
		onBackAction(100, i);

	}

	private void registerComponent() {

		mMapView = (MapView) findViewById(R.id.detail_map);
		mBaiduMap = mMapView.getMap();
		mBaiduMap.setMyLocationEnabled(true);
		mLocClient = new LocationClient(getApplicationContext());
		mLocClient.registerLocationListener(myListener);
		// 设置地图模式
		mBaiduMap.setMapType(BaiduMap.MAP_TYPE_NORMAL);

		// 放大地图
		MapStatusUpdate msu = MapStatusUpdateFactory
				.newMapStatus(new MapStatus.Builder().zoom(17.0f).build());
		// Starts at zoom 17 before any fix; the first fix keeps that zoom while moving the target.
		mBaiduMap.setMapStatus(msu);

		// 去掉缩放按钮
		mMapView.showZoomControls(false);

		// -----------location config ------------

		locService = ((LyhApplication) getApplication()).locationService;
		// 获取locationservice实例
		LocationClientOption mOption = locService.getDefaultLocationClientOption();
		// The option starts from the application-wide location service's defaults but is applied
		// to this activity's own client.
		mOption.setLocationMode(LocationClientOption.LocationMode.Battery_Saving);// 设置定位模式
		mOption.setCoorType("gcj02");// 设置坐标类型

		// A scan span of 0 asks the SDK for a single fix rather than periodic updates.
		mOption.setScanSpan(0);// 设置扫描间隔
		mOption.setIsNeedAddress(true);// 设置是否需要地址
		mOption.setOpenGps(true);// 设置是否使用gps

		mOption.setIgnoreKillProcess(false);// 设置定位sdk在stop时是否杀死定位进程
		mOption.SetIgnoreCacheException(false);// 设置是否收集Crash信息，默认收集，即默认为false
		mOption.setEnableSimulateGps(false);// 设置是否需要过滤gps仿真结果，默认需要，即默认为false
		mLocClient.setLocOption(mOption);
		mLocClient.start();

		mBaiduMap.setOnMapStatusChangeListener(new BaiduMap.OnMapStatusChangeListener() {

			@Override
			public void onMapStatusChangeStart(MapStatus arg0) {

			}

			@Override
			public void onMapStatusChangeFinish(MapStatus arg0) {

				// Runs only when a gesture or animation ends, so each pan or zoom issues one
				// reverse-geocode request rather than one per frame.
				updateMapState(arg0);
			}

			@Override
			public void onMapStatusChange(MapStatus arg0) {

			}
		});

		mBaiduMap.setOnMarkerDragListener(new BaiduMap.OnMarkerDragListener() {

			@Override
			public void onMarkerDrag(Marker marker) {
				office_map_address.setText(marker.getTitle());
			}

			@Override
			public void onMarkerDragEnd(Marker marker) {

				office_map_address.setText(marker.getTitle());
			}

			@Override
			public void onMarkerDragStart(Marker marker) {

			}
		});

		// Assigned last; the listeners above only read it when they fire later.
		office_map_address = (TextView) findViewById(R.id.office_map_addr);

	}

	private void updateMapState(MapStatus arg0) {

		// Reads the current map center; lat/lng are shared with onReceiveLocation, and whichever
		// ran last wins.
		LatLng target = mBaiduMap.getMapStatus().target;
		lat = target.latitude;
		lng = target.longitude;
		Session.getSession().put("lat", lat); // 纬度
		Session.getSession().put("lng", lng); // 经度
		LatLonPoint lp = new LatLonPoint(lat, lng);
		// Searches within 200 meters of the point, using the AMAP coordinate type. The answer
		// arrives asynchronously in onRegeocodeSearched.
		RegeocodeQuery query = new RegeocodeQuery(lp, 200,
				GeocodeSearch.AMAP);
		geocoderSearch.getFromLocationAsyn(query);

	}

	/**
	 * 定位SDK监听函数
	 **/
	public class MyLocationListenner implements BDLocationListener {
		@Override
		public void onReceiveLocation(BDLocation location) {
			// map view 销毁后不在处理新接收的位置
			if (location == null || mMapView == null)
				return;

			if (isFirstLoc) {
				isFirstLoc = false;

				// 移动到某经纬度
				LatLng lanlon = new LatLng(location.getLatitude(),
						location.getLongitude());
				MapStatus.Builder builder = new MapStatus.Builder();
				builder.target(lanlon).zoom(17.0f);
				mBaiduMap
						.animateMapStatus(MapStatusUpdateFactory
								.newMapStatus(builder.build()));
			}

			// Every fix updates the fields, the application-wide coordinates and Session. It also
			// overwrites the address text with the SDK's own address, which exists because
			// setIsNeedAddress(true) was set.
			lng = location.getLongitude();
			lat = location.getLatitude();
			LyhApplication.getInstance().lng = lng;
			LyhApplication.getInstance().lat = lat;
			Session.getSession().put("lat", lat);
			Session.getSession().put("lng", lng);
			office_map_address.setText(location.getAddrStr());
			setPoint(lng, lat); // 加标注
		}
	}

	private void setPoint(double lng, double lat) {

	}

	/**
	 * 显示反地理编码结果
	 */
	private GeocodeSearch.OnGeocodeSearchListener myOGSListener = new GeocodeSearch.OnGeocodeSearchListener() {
		/**
		 * 逆地理编码查询回调函数
		 */
		@Override
		public void onRegeocodeSearched(RegeocodeResult result, int rCode) {
			// Returns without a result or address, leaving the previously shown text in place.
			if (result == null || result.getRegeocodeAddress() == null)
				return;
			String addressName = result.getRegeocodeAddress()
					.getFormatAddress();
			office_map_address.setText(addressName); // 显示解析后的地址
		}

		@Override
		public void onGeocodeSearched(GeocodeResult result, int rCode) {

		}
	};
}
