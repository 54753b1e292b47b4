/*
 * Lets the user pick an office building from a map and a list of nearby buildings, then records
 * that choice in the way the launching TYPE requires. Location fixes and finished map moves both
 * call getPoint with a coordinate. onNetworkAction takes the reply for command 7200, sorts the
 * buildings by distance from the app-wide fix and fills the list. A tap copies the building's ids
 * and name into fields and then branches on Type. The result is a confirmation dialog, one of
 * three signed POST requests, or both. Successful replies update the building state held by
 * LyhApplication and then either finish this screen with a result code or open MyHomePageActivity.
 */
package com.fz.louyouhui.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MyLocationConfiguration;
import com.baidu.mapapi.model.LatLng;
import com.fz.louyouhui.R;
import com.fz.louyouhui.assigner.parser.Response;
import com.fz.louyouhui.client.LyhApplication;
import com.fz.louyouhui.client.YNavigationActivity;
import com.fz.louyouhui.elements.LyPoint;
import com.fz.louyouhui.elements.PointElement;
import com.fz.louyouhui.network.ConnectionManager;
import com.fz.louyouhui.response.RegionScopeResponse;
import com.fz.louyouhui.service.LocationService;
import com.fz.louyouhui.ui.adapters.PointsAdapter;
import com.fz.louyouhui.ui.view.PopupAlertDialog;
import com.fz.louyouhui.ui.view.PopupChangeDialog;
import com.fz.louyouhui.ui2.view.Mydialog;
import com.fz.louyouhui.ui4.MyHomePageActivity;
import com.fz.louyouhui.utils.Session;
import com.fz.louyouhui.utils.Utils;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Only one building selection is in progress at a time: buildingName, buildingId, cityId and
 * districtid are overwritten on each tap and read later by whichever request or dialog runs.
 */
public class SelectMapActivity extends YNavigationActivity {
	private MapView mMapView = null;
	private ViewGroup.LayoutParams params;
	private String buildingName;
	private String buildingId;
	private BaiduMap mBaiduMap;
	private MyLocationConfiguration.LocationMode mCurrentMode;
	/**
	 * Has the location listener attached in registerComponent and detached in onDestroy. Its
	 * options come from the application's LocationService defaults.
	 */
	LocationClient mLocClient;

	public MyLocationListenner myListener = new MyLocationListenner();
	/**
	 * Set to false by the first location fix, so only that fix moves the camera. The location
	 * parameter of showDialog3 hides this field inside that method.
	 */
	boolean isFirstLoc = true;// 是否首次定位
	private ListView disList;
	private List<LyPoint> lyPoints = new ArrayList<LyPoint>();
	private PointsAdapter pointsAdapter;
	/**
	 * Holds the latest device fix or, after a map move, the map centre. PointsAdapter receives it,
	 * while sorting uses the app-wide lat/lng, which only device fixes set.
	 */
	private double lat;
	private double lng;
	private int mCurrentPosition = 0;
	private LinearLayout layout_map_upordown;
	private View listLayoutView;
	private View changeView;
	/**
	 * Tracks whether the list panel is expanded. Each arrow tap reads it and then flips it.
	 */
	private boolean isOpen = false;
	/**
	 * wm and params are assigned only in onNetworkAction, when a non-empty result arrives. The
	 * arrow gets its click listener at the same time, so the collapse branch never runs before
	 * they are set.
	 */
	private WindowManager wm;
	private View provinceView;
	/**
	 * Launch mode parsed from the TYPE extra. It selects the tap flow, the request sent, and the
	 * navigation after success.
	 */
	private int Type;
	private LocationService locService;
	/**
	 * Replaced by each successful region-scope reply and handed to the adapter after sorting.
	 */
	private List<PointElement> points = new ArrayList<PointElement>();
	/**
	 * Read once in onCreate. For Type 1, whether it is null decides which version of the
	 * confirmation dialog is shown.
	 */
	private String userBuilding;
	private String cityId;
	private String districtid;
	private ImageView changeIcon;

	/**
	 * The launching intent must carry TYPE as a decimal string, because Integer.valueOf is called
	 * on it directly.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.screen_select_map);
		if (getIntent() != null) {
			String type = getIntent().getStringExtra("TYPE");
			Type = Integer.valueOf(type);
		}
		registerHeadComponent();
		setHeadTitle("选择写字楼");

		// Read before registerComponent so that the first tap in Type 1 already knows whether a
		// building is set.
		userBuilding = LyhApplication.getInstance()
				.getUserBuilding();

		registerComponent();
	}

	/**
	 * Builds the map, starts location, and wires the list and province controls. Map moves and
	 * location fixes both end in getPoint, so results can arrive before any tap.
	 */
	private void registerComponent() {
		// 地图初始化
		mMapView = (MapView) findViewById(R.id.detail_map);
		mBaiduMap = mMapView.getMap();
		mBaiduMap.setMyLocationEnabled(true);
		// 定位初始化
		mLocClient = new LocationClient(getApplicationContext());
		mLocClient.registerLocationListener(myListener);

		mBaiduMap.setMapType(BaiduMap.MAP_TYPE_NORMAL);
		// Zoom 17 is the starting level, and the first fix later re-centres at the same zoom.
		mBaiduMap.setMapStatus(MapStatusUpdateFactory
				.newMapStatus(new MapStatus.Builder().zoom(17).build()));

		mMapView.showZoomControls(false);

		// Starts from the shared service's default option object and then overrides fields. The
		// location mode, coordinate type and address flag are the ones the existing notes
		// describe.
		locService = ((LyhApplication) getApplication()).locationService;
		LocationClientOption mOption = locService.getDefaultLocationClientOption();
		mOption.setLocationMode(LocationClientOption.LocationMode.Battery_Saving);// 设置定位模式
		mOption.setCoorType("bd09ll");// 返回的定位结果是百度经纬度,默认值gcj02
		mOption.setScanSpan(0);
		mOption.setIsNeedAddress(true);// 返回的定位结果包含地址信息
		mOption.setOpenGps(true);
		mOption.setIgnoreKillProcess(false);
		mOption.SetIgnoreCacheException(false);
		mOption.setEnableSimulateGps(false);

		// The options must be set before start() so that the first fix already uses bd09ll
		// coordinates, the same system the map uses.
		mLocClient.setLocOption(mOption);
		mLocClient.start();

		// Only the finish callback queries, so a pan or zoom issues one request when it settles,
		// not one per frame.
		mBaiduMap.setOnMapStatusChangeListener(new BaiduMap.OnMapStatusChangeListener() {
			@Override
			public void onMapStatusChangeStart(MapStatus status) {
			}

			@Override
			public void onMapStatusChangeFinish(MapStatus status) {
				updateMapState(status);
			}

			@Override
			public void onMapStatusChange(MapStatus status) {
			}
		});
		// layout_map_upordown is the container whose height the arrow toggles. changeView only
		// becomes clickable once results exist.
		layout_map_upordown = (LinearLayout) findViewById(R.id.layout_map_upordown);
		changeView = findViewById(R.id.layout_map_arrow);
		changeIcon = (ImageView) findViewById(R.id.img_map_arrow);
		listLayoutView = findViewById(R.id.layout_map_list);
		disList = (ListView) findViewById(R.id.list_buildings);
		// The adapter receives clickListen and must set each row's tag to its PointElement,
		// because the listener casts the tag.
		pointsAdapter = new PointsAdapter(this, clickListen);
		disList.setAdapter(pointsAdapter);

		// The province picker is clickable from the start. Its result returns through
		// onActivityResult with request code 100.
		provinceView = findViewById(R.id.layout_select_province);
		provinceView.setOnClickListener(listener);

	}

	private View.OnClickListener clickListen = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			// The province id goes into cityId and the city id into districtid. Those two fields
			// feed the city and district parameters of all three requests.
			PointElement lyPoint = ((PointElement) v.getTag());
			buildingName = lyPoint.getRegion_name();
			buildingId = lyPoint.getRegion_id();
			cityId = lyPoint.getProvince_id();
			districtid = lyPoint.getCity_id();

			// Type picks the flow. 1 asks for confirmation first. 2 and 6 send updateuserregion
			// straight away, and 0 and 10 send setlandlord straight away. 88 and 99 confirm, then
			// send joinRegion. For any other value a tap does nothing.
			if (Type == 1) {
				if (userBuilding != null) {
					showDialog3(buildingName, true);
				} else {
					showDialog3(buildingName, false);
				}

			} else if (Type == 2) {
				httpUpdateBuilding();
			} else if (Type == 0 || Type == 10) {
				httpUserBuilding();
			} else if (Type == 6) {
				httpUpdateBuilding();
			} else if (Type == 88 || Type == 99) {
				showDialog3(lyPoint.getRegion_name(), false);
			}
		}
	};

	/**
	 * Shared by the list arrow and the province row. The views are told apart by their id.
	 */
	private View.OnClickListener listener = new View.OnClickListener() {

		@Override
		public void onClick(View view) {
			switch (view.getId()) {
			// The expanded height is derived from the list's current rows. For example, a 540 px
			// list showing rows 0 to 2 gives itemcont 3 and a height of 540/3+60 = 240.
			case R.id.layout_map_arrow:
				if(!isOpen){
					changeIcon.setImageResource(R.mipmap.icon_map_up);
					ViewGroup.LayoutParams params = layout_map_upordown.getLayoutParams();
					int itemcont = disList.getLastVisiblePosition()
							- disList.getFirstVisiblePosition() + 1;
					int itemHeight = disList.getHeight() / itemcont+60;
					params.height = itemHeight;
					layout_map_upordown.setLayoutParams(params);
					pointsAdapter.notifyDataSetChanged();
					isOpen = true;
				}else{
					changeIcon.setImageResource(R.mipmap.icon_map_down);
					// The collapsed height is one third of the screen minus 100. A 1920 px display
					// gives 640-100 = 540, the same formula onNetworkAction uses on first fill.
					params.height = wm.getDefaultDisplay().getHeight()/3-100;
					layout_map_upordown.setLayoutParams(params);
					pointsAdapter.notifyDataSetChanged();
					isOpen = false;
				}
				break;
			// Passes Type on as a string, so the province screen receives the same TYPE extra
			// format that onCreate parses.
			case R.id.layout_select_province:
				Intent intent = new Intent();
				intent.setClass(SelectMapActivity.this,
						SelectProvinceActivity.class);
				intent.putExtra("TYPE",""+Type);
				startActivityForResult(intent, 100);
				break;
			}
		}
	};

	/**
	 * 显示提示框，参看的的确认提示框
	 */
	private void showDialog(String cityName) {
		final PopupChangeDialog dialog = new PopupChangeDialog(this);
		dialog.getIconImg().setVisibility(View.GONE);
		dialog.getmTip().setText("您当前所在的楼为");
		dialog.getmTitle().setText(cityName);
		dialog.getmTitle().setTextSize(18);
		dialog.getmTitle().setTextColor(getResources().getColor(R.color.color_btn_blue));
		dialog.setContent("您确定需要以参观者身份访问其它楼盘吗？");
		dialog.setNegativeButton("取消", new PopupChangeDialog.DialogOnClickListener() {

			@Override
			public void onClick(View v) {
				dialog.close();
			}
		});
		dialog.getBtnOk().setBackgroundResource(R.color.red);
		dialog.getBtnOk().setTextColor(getResources().getColor(R.color.white));
		dialog.setPositiveButton("确定", new PopupChangeDialog.DialogOnClickListener() {

			@Override
			public void onClick(View v) {
			}
		});
		dialog.show(Gravity.CENTER);
	}

	private void onSureAction(String cityName) {
		showDialog2(cityName);
	}

	private void showDialog2(String cityName) {

		final PopupAlertDialog dialog = new PopupAlertDialog(this);
		dialog.getIconImg().setVisibility(View.GONE);
		dialog.getContent().setTextSize(18);
		dialog.setTitle("您当前选定的楼盘为");

		dialog.getContent().setText(cityName);
		dialog.getContent().setTextSize(22);
		dialog.getContent().setTextColor(getResources().getColor(R.color.color_btn_blue));
		dialog.setNegativeButton("重新选择", new PopupAlertDialog.DialogOnClickListener() {

			@Override
			public void onClick(View v) {
				dialog.close();
			}
		});
		dialog.getBtnOk().setBackgroundResource(R.color.red);
		dialog.getBtnOk().setTextColor(getResources().getColor(R.color.white));
		dialog.setPositiveButton("确定提交", new PopupAlertDialog.DialogOnClickListener() {

			@Override
			public void onClick(View view) {
				// Opens LApplySuccessActivity before closing the dialog. This dialog sends no
				// request.
				startActivity(LApplySuccessActivity.class);
				dialog.close();
			}
		});
		dialog.show(Gravity.CENTER);
	}

	/**
	 * The isFirstLoc parameter chooses the text: true shows userBuilding with the visitor
	 * question, false shows the tapped name. Type 1 passes true only when userBuilding is
	 * non-null, and 88 and 99 always pass false.
	 */
	private void showDialog3(String name, boolean isFirstLoc) {
		LayoutInflater layoutInflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View view = layoutInflater.inflate(R.layout.popup_change_dialog, null);
		// The inflated popup_change_dialog view becomes the builder's content. The buttons are
		// fetched from the builder after create and show.
		Mydialog.Builder alertDialog = new Mydialog.Builder(this, 1, view, isFirstLoc);
		
		if (isFirstLoc) {
			alertDialog.setTitle("您当前所在楼栋为");
			alertDialog.setContent("您确定需要以参观者的身份访问其他楼盘吗？");
			alertDialog.setMessage(userBuilding);
		}else {
			alertDialog.setMessage(name);
			alertDialog.setTitle("您当前选定的楼盘为");
		}
		final Mydialog dialog = alertDialog.create();
		dialog.show();
		alertDialog.getButtLeft().setText("取消");
		alertDialog.getButtLeft().setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
		alertDialog.getButtRight().setText("确定");
		alertDialog.getButtRight().setTextColor(getResources().getColor(R.color.white));
		alertDialog.getButtRight().setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The app-wide current and user building are set by the request's success, or here
				// for a visit, which sends none.
				// For 88 and 99 the dialog stays open; only the joinRegion reply navigates away.
				// For the other types it is dismissed here.
				if (Type == 88 || Type == 99){
					httAddBuding();
				}else {
					// For Type 1 with no user building, the confirm sends setlandlord. In that
					// request Type 1 falls to the final branch, which stores the building and
					// opens the home page with index 0.
					if (!isFirstLoc) {
						// 更换楼盘
						httpUserBuilding();
						dialog.dismiss();
					}else {
						LyhApplication.getInstance()
								.setCurrentBuiliding(buildingName);
						LyhApplication.getInstance()
								.setCurrentRegionid(buildingId);
						LyhApplication.getInstance().setUserBuilding(buildingName);
						LyhApplication.getInstance().setUserRegionid(buildingId);
						dialog.dismiss();
						onBackAction(115);
					}
				}
			}
		});
	}
	/**
	 * Result codes from child screens are either passed to onBackAction or turned into home-page
	 * navigation. Any other code, including a cancel, leaves this screen open.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode == 964) {
			onBackAction(resultCode);
		}else if (resultCode == 113) {
			onBackAction(resultCode);
		}else if (resultCode == 115) {
			// Type 99 does not return to the caller. It finishes the app's main activity if one is
			// registered and opens MyHomePageActivity with CLEAR_TOP, as the joinRegion success
			// path does.
			if (Type == 99) {
				if (LyhApplication.getInstance().getMainActivity() != null) {
					LyhApplication.getInstance().getMainActivity().finish();
				}
				Intent intent = new Intent();
				intent.setClass(SelectMapActivity.this, MyHomePageActivity.class);
				intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(intent);
				finish();
			}else {
				onBackAction(resultCode);
			}
			
		}else if (resultCode == 119) {
			Intent intent = new Intent();
			intent.setClass(SelectMapActivity.this, MyHomePageActivity.class);
			intent.putExtra("index",0);
			intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(intent);
			finish();			
		}else if (resultCode == 606) {
			String buildingId = (String) Session.getSession().get("BuildingId");
			String buildingName = (String) Session.getSession().get("BuildingName");
			Session.getSession().put("BuildingId",buildingId);
			Session.getSession().put("BuildingName",buildingName);		
			onBackAction(606);
		}
	}
	
	/**
	 * Sends joinRegion for Types 88 and 99, with the field names user_id, user_city,
	 * user_district, user_building and user_session. These differ from the names the other two
	 * requests use.
	 */
	private void httAddBuding() {
		AsyncHttpClient asyn = new AsyncHttpClient();
		RequestParams params = new RequestParams();
		params.put("act", "joinRegion");
		params.put("user_id", LyhApplication.getInstance()
				.getCurrentUserID());			
		params.put("user_city", cityId);
		params.put("user_district", districtid);
		params.put("user_building", buildingId);
		params.put("user_session", LyhApplication.getInstance()
				.getCurrentSession());
		
		// Each posted field except sign is repeated here as a key=value string, and the result of
		// Utils.collecion over this list is posted as sign. Any field added to params needs the
		// same entry here.
		List<String> list = new ArrayList<String>();
		list.add("act=joinRegion");
		list.add("user_id="+LyhApplication.getInstance()
				.getCurrentUserID());
		list.add("user_session="+LyhApplication.getInstance()
				.getCurrentSession());
		list.add("user_city="+cityId);
		list.add("user_district="+districtid);
		list.add("user_building="+buildingId);
		params.put("sign", Utils.collecion(list));
		
		asyn.post("https://api.example/NewApp/v3/Api/User",
                params,
                new AsyncHttpResponseHandler() {

                    @Override
                    public void onSuccess(int i, Header[] headers,
                                          byte... bytes) {
                        // Only HTTP 200 bodies are parsed. Other codes and onFailure do nothing,
                        // so the still-open dialog lets the user retry.
                        if (i == 200) {
                            String str = new String(bytes);
                            try {
								JSONObject jsonObject = new JSONObject(str);
								// Flag "0" is the only success value. It stores the building as
								// both current and user building before navigating.
								if ("0".equals(jsonObject.getString("flag"))) {
									LyhApplication.getInstance()
											.setCurrentBuiliding(buildingName);
									LyhApplication.getInstance()
											.setCurrentRegionid(buildingId);
									LyhApplication.getInstance().setUserBuilding(buildingName);
									LyhApplication.getInstance().setUserRegionid(buildingId);
									if (Type == 99) {
										if (LyhApplication.getInstance().getMainActivity() != null) {
											LyhApplication.getInstance().getMainActivity().finish();
										}
										      
										Intent intent = new Intent();
										intent.setClass(SelectMapActivity.this, MyHomePageActivity.class);
										intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
										startActivity(intent);
										finish();
									}else {
										onBackAction(115);
									}			
								}
								// Runs after the success branch as well, so the server's msg is
								// shown for every parsed reply. A JSONException skips it.
								showToast(jsonObject.getString("msg"));
							} catch (JSONException e) {
								e.printStackTrace();
							}
                        }
                    }

                    @Override
                    public void onFailure(int i, Header[] headers,
                                          byte[] bytes, Throwable throwable) {
                    }
                });
	}

	/**
	 * 修改楼盘,参看的修改楼盘
	 */
	private void httpUpdateBuilding() {
		// Sends updateuserregion for Types 2 and 6, with the field names userid, usersession,
		// usercity, userdistrict and userbuilding. The result code set in the reply handler
		// reaches the caller when finish() runs.
		AsyncHttpClient asyn = new AsyncHttpClient();
		RequestParams params = new RequestParams();
		params.put("act", "updateuserregion");
		params.put("usercity", cityId);
		params.put("userdistrict", districtid);
		params.put("userbuilding", buildingId);
		params.put("usersession", LyhApplication.getInstance()
				.getCurrentSession());
		params.put("userid", LyhApplication.getInstance()
				.getCurrentUserID());
		
		// This signing list mirrors the posted fields in the same way as in httAddBuding, just
		// with this request's field names.
		List<String> list = new ArrayList<String>();
		list.add("act=updateuserregion");
		list.add("userid="+LyhApplication.getInstance()
				.getCurrentUserID());
		list.add("usersession="+LyhApplication.getInstance()
				.getCurrentSession());
		list.add("usercity="+cityId);
		list.add("userdistrict="+districtid);
		list.add("userbuilding="+buildingId);
		params.put("sign", Utils.collecion(list));
		
		asyn.post("https://api.example/App/Api/v1/app.php",
                params,
                new AsyncHttpResponseHandler() {

                    @Override
                    public void onSuccess(int i, Header[] headers,
                                          byte... bytes) {
                        try {
                            if (i == 200) {
                                String str = new String(bytes);
                                JSONObject jsonObject = new JSONObject(str);
                                String flag = jsonObject.getString("flag");
                                // Result 666 with the chosen id and name is set for Type 6 with
                                // flag "0", and for the others 964 with the user building stored.
                                // Every HTTP 200 reply finishes the screen, whatever the flag.
                                if (Type != 6 && "0".equals(flag)) {
                                    LyhApplication.getInstance().setUserBuilding(buildingName);
                                    LyhApplication.getInstance().setUserRegionid(buildingId);
                                    setResult(964);
                                }
                                if (Type == 6) {
	                            	if ("0".equals(flag)) {
										Intent intent = new Intent();
										intent.putExtra("BulidingID",buildingId);
										intent.putExtra("BulidingName",buildingName);
										
										setResult(666,intent);
									}else {
										showToast(jsonObject.getString("msg"));
									}
								}else {
									showToast(jsonObject.getString("msg"));
								}
                                finish();
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onFailure(int i, Header[] headers,
                                          byte[] bytes, Throwable throwable) {
                    }
                });
	}
	/**
	 * 修改当前楼盘，用户设置，系统设置 
	 */
	private void httpUserBuilding() {
		// Sends setlandlord for Types 0 and 10, and for other types after a showDialog3 confirm.
		// Each success path stores the building as both current and user building.
		AsyncHttpClient asyn = new AsyncHttpClient();
		RequestParams params = new RequestParams();
		params.put("act", "setlandlord");
		params.put("userid", LyhApplication.getInstance()
				.getCurrentUserID());
		params.put("usersession", LyhApplication.getInstance()
				.getCurrentSession());
		params.put("cityid", cityId);
		params.put("districtid", districtid);
		params.put("buildingid", buildingId);
		
		// This signing list repeats the six posted fields as key=value strings, and its collecion
		// result is posted as sign.
		List<String> list = new ArrayList<String>();
		list.add("act=setlandlord");
		list.add("userid="+LyhApplication.getInstance()
				.getCurrentUserID());
		list.add("usersession="+LyhApplication.getInstance()
				.getCurrentSession());
		list.add("cityid="+cityId);
		list.add("districtid="+districtid);
		list.add("buildingid="+buildingId);
		Utils.collecion(list);
		params.put("sign",Utils.collecion(list));
		
		asyn.post("https://api.example/App/Api/v1/app.php",
                params,
                new AsyncHttpResponseHandler() {

                    @Override
                    public void onSuccess(int i, Header[] headers,
                                          byte... bytes) {
                        // Only flag "0" counts as success; any other reply shows its msg.
                        if (i == 200) {
							try {
								JSONObject jsonObject = new JSONObject(new String(bytes));
								if (!"0".equals(jsonObject.getString("flag"))) {
									showToast(jsonObject.getString("msg"));
									return;
								}
							} catch (JSONException e) {
								e.printStackTrace();
								return;
							}
							// Type 0 hands result 115 to onBackAction. Type 10 and every other
							// type open MyHomePageActivity with index 0 and CLEAR_TOP and then
							// finish.
							if (Type == 0) {
								//设置当前的楼盘
								LyhApplication.getInstance()
										.setCurrentBuiliding(buildingName);
								LyhApplication.getInstance()
										.setCurrentRegionid(buildingId);
								LyhApplication.getInstance().setUserBuilding(buildingName);
								LyhApplication.getInstance().setUserRegionid(buildingId);
								onBackAction(115);
							}else if (Type == 10) {
								//设置当前的楼盘
								LyhApplication.getInstance()
										.setCurrentBuiliding(buildingName);
								LyhApplication.getInstance()
										.setCurrentRegionid(buildingId);
								LyhApplication.getInstance().setUserBuilding(buildingName);
								LyhApplication.getInstance().setUserRegionid(buildingId);
								Intent intent = new Intent();
								intent.setClass(SelectMapActivity.this, MyHomePageActivity.class);
								intent.putExtra("index",0);
								intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
								startActivity(intent);
								finish();
							}else {
								LyhApplication.getInstance()
										.setCurrentBuiliding(buildingName);
								LyhApplication.getInstance()
										.setCurrentRegionid(buildingId);
								LyhApplication.getInstance().setUserBuilding(buildingName);
								LyhApplication.getInstance().setUserRegionid(buildingId);
								Intent intent = new Intent();
								intent.setClass(SelectMapActivity.this, MyHomePageActivity.class);
								intent.putExtra("index",0);
								intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
								startActivity(intent);
								finish();
							}				
                        }
                    }

                    @Override
                    public void onFailure(int i, Header[] headers,
                                          byte[] bytes, Throwable throwable) {
                    }
                });
	}

	/**
	 * 查询经纬度附近的楼盘
	 */
	public void getPoint(double lng, double lat) {
		// Longitude is passed before latitude, both as strings, with "1" and true as fixed
		// arguments. Replies are handled in onNetworkAction under command 7200.
		ConnectionManager.getInstance().requestRegionScope(""+lng, ""+lat, "1", true, this);
	}

	/**
	 * Clears the map overlays and resets mCurrentPosition. A null or empty list throws at
	 * points.get(0), since the first element is read without a check.
	 */
	public void setPoint(List<PointElement> points) {
		mBaiduMap.clear();
		mCurrentPosition = 0;// 重置百度地图上楼盘position
		double Latitude = Double.parseDouble(points.get(0).getLatitude());
		double Longitude = Double.parseDouble(points.get(0).getLongitude());
		LatLng l = new LatLng(Latitude, Longitude);

		// Returning false leaves marker-click handling to the map's default behaviour.
		mBaiduMap.setOnMarkerClickListener(new BaiduMap.OnMarkerClickListener() {
			@Override
			public boolean onMarkerClick(Marker marker) {
				return false;
			}

		});
	}

	// 以地图中心点重新查询楼盘
	private void updateMapState(MapStatus status) {
		// Reads the target from the map itself rather than from the status argument. It overwrites
		// lat and lng, but not the app-wide lat and lng that the sort uses.
		LatLng latlng = mBaiduMap.getMapStatus().target;
		lat = latlng.latitude;
		lng = latlng.longitude;
		getPoint(lng, lat);
	}

	/**
	 * Called by LocationClient for each fix until onDestroy unregisters it.
	 */
	public class MyLocationListenner implements BDLocationListener {
		@Override
		public void onReceiveLocation(BDLocation location) {
			// map view 销毁后不在处理新接收的位置
			if (location == null || mMapView == null)
				return;
			// The first fix animates the camera to the device at zoom 17. Later fixes only refresh
			// coordinates and query.
			if (isFirstLoc) {
				isFirstLoc = false;
				LatLng ll = new LatLng(location.getLatitude(),
						location.getLongitude());
				MapStatus.Builder builder = new MapStatus.Builder();
				builder.target(ll).zoom(17.0f);
				mBaiduMap.animateMapStatus(MapStatusUpdateFactory
						.newMapStatus(builder.build()));
			}
			// The fix is stored both here and in LyhApplication. The distance sort in
			// onNetworkAction reads the application copy.
			lng = location.getLongitude();
			lat = location.getLatitude();
			LyhApplication.getInstance().lng = lng;
			LyhApplication.getInstance().lat = lat;
			getPoint(lng, lat);
		}

		public void onReceivePoi(BDLocation poiLocation) {
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		mMapView.onResume();
	}

	@Override
	protected void onPause() {
		super.onPause();
		mMapView.onPause();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// The listener is unregistered before stop so that no fix reaches it after teardown.
		if (mLocClient != null) {
			mLocClient.unRegisterLocationListener(myListener);
			mLocClient.stop();
		}
		if (mMapView != null) {
			// Setting mMapView to null arms the guard in onReceiveLocation against late fixes.
			mMapView.onDestroy();
			mMapView = null;
		}
	}
	
	
	@Override
	protected void onNetworkAction(int cmd, Response response) {
		// A non-zero flag only shows resp.msg and keeps the previous list and panel height.
		if (cmd == 7200) {
			RegionScopeResponse resp = (RegionScopeResponse)response;
			if (resp.flag ==0) {
				if(points.size()!=0){
					points.clear();
				}
				// The field now refers to the response's own list, which is sorted in place and
				// then handed to the adapter.
				points = resp.points;
				
				// Sorts by great-circle distance from the last device fix stored in
				// LyhApplication, nearest first. Equal distances keep their server order, because
				// Collections.sort is stable.
				Collections.sort(points,new Comparator<Object>(){
					
					@Override
					public int compare(Object o1, Object o2) {
						PointElement pE1 = (PointElement) o1;
						PointElement pE2 = (PointElement) o2;
						// Latitude and longitude strings are parsed on each comparison. A value
						// that does not parse throws NumberFormatException out of the sort.
						Double gpsmDou1 = new Double(gps2m(LyhApplication
								.getInstance().lat, LyhApplication.getInstance().lng, Double
								.parseDouble(pE1.getLatitude()), Double
								.parseDouble(pE1.getLongitude())));
						Double gpsmDou2 = new Double(gps2m(LyhApplication
								.getInstance().lat,LyhApplication.getInstance().lng, Double
								.parseDouble(pE2.getLatitude()),Double
								.parseDouble(pE2.getLongitude())));
						return gpsmDou1.compareTo(gpsmDou2);
					}			 
				});
				// An empty result leaves the panel height unchanged and the arrow not clickable.
				// setData still runs, so the list shows no rows.
				if (points.size()>0) {
					params = layout_map_upordown.getLayoutParams();
					wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
					params.height = wm.getDefaultDisplay().getHeight()/3-100;
					layout_map_upordown.setLayoutParams(params);
					changeView.setOnClickListener(listener);
				}
				// Passes this activity's lat and lng, which may be the map centre rather than the
				// device fix the sort used.
				pointsAdapter.setData(points,lat,lng);
			}else {
				showToast(resp.msg);
			}
		}
	}
	
	/**
	 * Equatorial radius of the WGS-84 ellipsoid in metres. gps2m uses it as the radius of a
	 * sphere.
	 */
	private static final double EARTH_RADIUS = 6378137.0;
	/**
	 * Returns the haversine distance in metres between two points given in degrees. Example: two
	 * points on the equator 0.001° of longitude apart give b = 1.745329e-5 rad and a = 0. The
	 * central angle is s = b, and 1.745329e-5 × 6378137 ≈ 111.3195 m.
	 */
	private double gps2m(double lat_a, double lng_a, double lat_b, double lng_b) {
		
		double radLat1 = (lat_a * Math.PI / 180.0);  
		
		double radLat2 = (lat_b * Math.PI / 180.0);  
		
		double a = radLat1 - radLat2;  
		
		double b = (lng_a - lng_b) * Math.PI / 180.0;  
		
		// Haversine form: 2·asin(√(sin²(Δlat/2) + cos lat1·cos lat2·sin²(Δlng/2))). Only the sine
		// squares take the sign of the differences, so argument order does not change the result.
		double s = 2 * Math.asin(Math.sqrt(Math.pow(Math.sin(a / 2), 2)  + Math.cos(radLat1) * Math.cos(radLat2)  * Math.pow(Math.sin(b / 2), 2)));  
		
		s = s * EARTH_RADIUS;  
		
		// Rounds to four decimal places. For example, 123.456789 becomes round(1234567.89)/10000.0
		// = 123.4568.
		s = Math.round(s * 10000) / 10000.0;  
		
		return s;
	}
	
}
