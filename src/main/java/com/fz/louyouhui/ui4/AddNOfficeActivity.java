/*
 * Adds a new office building. The user types a name and picks a location on a map screen, and the
 * header's right button then posts the name, coordinates and address along with a sign value built
 * from the same pairs. The address text comes back through onActivityResult. The coordinates are
 * read from the shared Session at submit time. On Android 6.0 and later, opening the map needs
 * both location permissions, which are requested at run time when missing.
 */
package com.fz.louyouhui.ui4;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.fz.louyouhui.R;
import com.fz.louyouhui.client.YNavigationActivity;
import com.fz.louyouhui.utils.Session;
import com.fz.louyouhui.utils.StringTools;
import com.fz.louyouhui.utils.Utils;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

public class AddNOfficeActivity extends YNavigationActivity{
	private EditText etOfficeName;
	private View layoutOfficeDetail;
	private TextView tvOfficeDetail;

	private String officeName;
	private String officeDesc = "";
	private String officeDAddr;
	/**
	 * Stays 0 until the Session gives a value. A 0 here is treated as "no location chosen".
	 */
	private double lng = 0;
	private double lat = 0;

	/**
	 * Request code for the permission prompt, matched again in onRequestPermissionsResult.
	 */
	public final int REQUEST_CODE_ASK_MAP = 199;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.screen4_add_noffice);

		registerHeadComponent();
		setHeadTitle("添加新写字楼");
		registerComponent();

		getRightNextPannel().setVisibility(View.GONE);
		getRightOtherPanel().setVisibility(View.GONE);
		getRightLabel().setText("完成");
	}

	@Override
	protected void onRightAction() {
		officeName = etOfficeName.getText().toString().trim();
		// Read again from the text view, so the address on screen is the one that is sent.
		officeDAddr = tvOfficeDetail.getText().toString().trim();
		if(StringTools.isNull(officeName)) {
			showToast("写字楼全称不能为空！");
		} else {
			try {
				// A missing key fails when null is unboxed, and a wrong type fails the cast. Both
				// are caught, lat and lng keep their earlier values (0 the first time), and the
				// check below then asks for an address.
				lat = (Double) Session.getSession().get("lat");
				lng = (Double) Session.getSession().get("lng");
			} catch (Exception e) {
				e.printStackTrace();
			}
			// Both must be non-zero, so a coordinate of exactly 0 also counts as not chosen.
			if(lat != 0 && lng != 0) {
				httpadd();
			} else {
				showToast("请选择楼宇地址");
			}
		}
	}

	private void registerComponent() {
		etOfficeName = (EditText) findViewById(R.id.aoffice_edit_name);
		layoutOfficeDetail = findViewById(R.id.aoffice_layout_detail);
		tvOfficeDetail = (TextView) findViewById(R.id.aoffice_text_detail);

		layoutOfficeDetail.setOnClickListener(clickListener);
	}

	private void onJumpAction() {
		// Runtime permissions exist only from API 23. Below that, permissions are granted at
		// install, so the map opens directly.
		if (Build.VERSION.SDK_INT >= 23) {
			if (ActivityCompat.checkSelfPermission(AddNOfficeActivity.this, Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED
					&& ActivityCompat.checkSelfPermission(AddNOfficeActivity.this, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
				Intent intent = new Intent(AddNOfficeActivity.this, OfficeMapActivity.class);
				startActivityForResult(intent, 100);
			} else {
				showToast("没有权限,请手动开启定位权限");
				// Asks for both permissions at once. The answer arrives in
				// onRequestPermissionsResult with code 199.
				ActivityCompat.requestPermissions(this,
						new String[]{Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION},
						REQUEST_CODE_ASK_MAP);
			}
		} else {
			Intent intent = new Intent(AddNOfficeActivity.this, OfficeMapActivity.class);
			startActivityForResult(intent, 100);
		}

	}

	@Override
	public void onRequestPermissionsResult(final int requestCode, final String[] permissions, final int[] grantResults) {
		if (requestCode == REQUEST_CODE_ASK_MAP) {
			// Only the first result, for the coarse-location permission, decides whether the map
			// opens.
			if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
				Intent intent = new Intent(this, OfficeMapActivity.class);
				startActivityForResult(intent, 100);
			} else {
				Toast.makeText(this, "Permission Denied", Toast.LENGTH_SHORT).show();
			}
		} else {
			super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		}
	}

	private View.OnClickListener clickListener = new View.OnClickListener() {
		@Override
		public void onClick(View view) {
			int id = view.getId();
			switch (id) {
				case R.id.aoffice_layout_detail:
					onJumpAction();

					break;

			}
		}
	};

	private void httpadd() {
		AsyncHttpClient asyn = new AsyncHttpClient();
		RequestParams params=new RequestParams();
		params.put("act", "addRegion");
		params.put("region_name",officeName);
		params.put("longitude",lng + "");
		params.put("latitude",lat + "");
		params.put("region_address",officeDAddr);

		// signature over the same parameters that are posted
		List<String> signList = new ArrayList<String>();
		signList.add("act=addRegion");
		signList.add("region_name=" + officeName);
		// Both the pair and the posted value convert the double the same way. For example, 120.5
		// gives "longitude=120.5" and the posted value "120.5", so the signed text matches what is
		// sent.
		signList.add("longitude=" + lng);
		signList.add("latitude=" + lat);
		signList.add("region_address=" + officeDAddr);
		params.put("sign", Utils.collecion(signList));
		asyn.post("http://admin.api-host.example/NewApp/v3/Api/Company", params, new AsyncHttpResponseHandler() {
			@Override
			public void onSuccess(int statusCode, Header[] headers, byte... responseBody) {
				if(statusCode==200) {
					String result = new String(responseBody);
					try {
						JSONObject jsonObject = new JSONObject(result);
						// Flag "0" shows a toast and then calls onBackAction with 112; any other
						// flag shows the server's msg.
						if("0".equals(jsonObject.getString("flag"))) {
							showToast("添加成功");
							onBackAction(112);
						} else {
							showToast(jsonObject.getString("msg"));
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
			}

			@Override
			public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {

			}
		});
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A map result is used only when both the request code and the result code are 100. The
		// "Office_Addr" extra is then shown and stored.
		if (requestCode == 100 && resultCode == 100) {
			officeDAddr = data.getStringExtra("Office_Addr");
			tvOfficeDetail.setText(officeDAddr);
		}
	}
}
