/*
 * Gets one location fix from the app's shared location service, stores it in LyhApplication's
 * static lat and lng, then posts those coordinates to fetch the nearby buildings. After each reply
 * the field and the adapter hold the same list object, so the position of a tapped row indexes the
 * field directly. Adding a building reloads the list with the stored coordinates, without taking a
 * new fix.
 */
package com.fz.louyouhui.ui4;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.fz.louyouhui.R;
import com.fz.louyouhui.client.LyhApplication;
import com.fz.louyouhui.client.YNavigationActivity;
import com.fz.louyouhui.network.ConnectionManager;
import com.fz.louyouhui.ui4.adapter.NOfficeListAdapter;
import com.fz.louyouhui.ui4.elements.NearbyOfficeData;
import com.fz.louyouhui.utils.Utils;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 附近写字楼: the office buildings nearest this device (Company act nearbyRegion), with their distance. A row opens
 * the building (CompanyDetailActivity); "添加" adds a new one (AddNOfficeActivity answers 112), and the list is
 * asked for again.
 */
public class NearbyOfficeActivity extends YNavigationActivity {
	/**
	 * This is the request code for AddNOfficeActivity, and the result code checked in
	 * onActivityResult is the same number.
	 */
	private static final int REQUEST_ADD_OFFICE = 112;

	private NOfficeListAdapter nOfficeListAdapter;
	private List<NearbyOfficeData> nearbyOfficeDatas = new ArrayList<NearbyOfficeData>();
	/**
	 * It is non-null only while a fix is awaited; onDestroy uses this to tell whether the service
	 * still has to be stopped.
	 */
	private BDLocationListener locationListener;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.screen4_nearby_office);
		registerHeadComponent();
		setHeadTitle("附近写字楼");
		getRightNextPannel().setVisibility(View.GONE);
		getRightOtherPanel().setVisibility(View.GONE);
		// Only the right label stays, reading "添加"; tapping it calls onRightAction.
		getRightLabel().setText("添加");

		ListView list = (ListView) findViewById(R.id.nearby_office_list);
		nOfficeListAdapter = new NOfficeListAdapter(this);
		list.setAdapter(nOfficeListAdapter);
		list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Intent intent = new Intent(NearbyOfficeActivity.this, CompanyDetailActivity.class);
				// This works because nearbyOfficeDatas is the list last handed to the adapter.
				// Before the first reply both are empty, so there is no row to tap.
				intent.putExtra("region_id", nearbyOfficeDatas.get(position).getRegion_id());
				startActivity(intent);
			}
		});

		// The distances are measured from this device's fix, so it is asked for first.
		final LyhApplication app = LyhApplication.getInstance();
		locationListener = new BDLocationListener() {
			@Override
			public void onReceiveLocation(BDLocation location) {
				// On the first fix the listener removes itself and stops the service, so
				// httpnearby runs once each time the screen opens.
				app.locationService.unregisterListener(this);
				app.locationService.stop();
				// The field is cleared so that onDestroy does not unregister and stop the service
				// a second time.
				locationListener = null;
				// These are static fields, so the reload after adding a building reads this same
				// fix.
				LyhApplication.lat = location.getLatitude();
				LyhApplication.lng = location.getLongitude();
				httpnearby();
			}
		};
		app.locationService.registerListener(locationListener);
		app.locationService.start();
	}

	@Override
	protected void onDestroy() {
		// If the screen is left before a fix arrives, the listener is still detached and the
		// service stopped.
		if (locationListener != null) {
			LyhApplication.getInstance().locationService.unregisterListener(locationListener);
			LyhApplication.getInstance().locationService.stop();
			locationListener = null;
		}
		super.onDestroy();
	}

	@Override
	protected void onRightAction() {
		startActivityForResult(new Intent(this, AddNOfficeActivity.class), REQUEST_ADD_OFFICE);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only a result code of 112 from the add screen reloads the list; a cancel or any other
		// code keeps the current list.
		if (requestCode == REQUEST_ADD_OFFICE && resultCode == 112) {
			httpnearby();
		}
	}

	private void httpnearby() {
		RequestParams params = new RequestParams();
		params.put("act", "nearbyRegion");
		// The coordinates are sent as Java's default text for a double, for example "120.3", and
		// the sign uses the same text, so the two agree.
		params.put("longitude", LyhApplication.lng + "");
		params.put("latitude", LyhApplication.lat + "");
		List<String> signList = new ArrayList<String>();
		signList.add("act=nearbyRegion");
		signList.add("longitude=" + LyhApplication.lng);
		signList.add("latitude=" + LyhApplication.lat);
		params.put("sign", Utils.collecion(signList));
		new AsyncHttpClient().post(ConnectionManager.ui4_HTTPPATH1, params, new AsyncHttpResponseHandler() {
			@Override
			public void onSuccess(int statusCode, Header[] headers, byte... responseBody) {
				try {
					JSONObject json = new JSONObject(new String(responseBody));
					if ("0".equals(json.getString("flag"))) {
						// The field is replaced rather than filled, and the new list goes to the
						// adapter, which keeps row positions and the field aligned.
						nearbyOfficeDatas = new Gson().fromJson(json.getJSONArray("data").toString(),
								new TypeToken<List<NearbyOfficeData>>() {
								}.getType());
						nOfficeListAdapter.setNearbyOfficeArr(nearbyOfficeDatas);
					} else {
						showToast(json.getString("msg"));
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}

			@Override
			public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
				showToast("网络不给力");
			}
		});
	}
}
