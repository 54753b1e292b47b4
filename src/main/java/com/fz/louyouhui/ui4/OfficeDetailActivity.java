/*
 * Shows one office building's details, fetched from the server by the company id passed in the
 * launching intent, and lets the user call the building's phone number or open a related page.
 * onCreate reads the extras, builds the views and then posts the request. On success the JSON is
 * parsed with Gson, and setData fills the views and stores company_phone. The call path is
 * phoning, then the onCallAction confirm dialog, then a SIM check, then a runtime permission
 * check, and finally callPhone. When permission has to be asked for, onRequestPermissionsResult
 * finishes the call once it is granted.
 */
package com.fz.louyouhui.ui4;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.telephony.TelephonyManager;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.fz.louyouhui.R;
import com.fz.louyouhui.client.YNavigationActivity;
import com.fz.louyouhui.ui.view.PopupAlertDialog;
import com.fz.louyouhui.ui2.view.CustomGridView;
import com.fz.louyouhui.ui4.adapter.ClassifyItemAdapter;
import com.fz.louyouhui.ui4.elements.OfficeDetailAll;
import com.fz.louyouhui.ui4.elements.OfficeDetailData;
import com.fz.louyouhui.utils.ImageUtils;
import com.fz.louyouhui.utils.Utils;
import com.google.gson.Gson;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 写字楼详情
 * 
 */
public class OfficeDetailActivity extends YNavigationActivity {
	private WebView actWb;
	private TextView mName, mAddr;
	private View mFriend;
	private View coffice_layout_right;
	private ImageView mBg, mIcon;
	private CustomGridView gridClassify;
	private ClassifyItemAdapter classifyItemAdapter;
	private OfficeDetailData officeDetailData;
	private String company_phone = "";
	private String company_id = "";
	private String company_name = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);

		Intent intent = getIntent();
		if (intent != null) {

			// Both fields stay empty strings when there is no intent; company_id is later sent in
			// the request and company_name becomes the header title.
			company_id = (String) intent.getExtras().get("company_id");// ID
			company_name = (String) intent.getExtras().get("company_name");

		}
		// The layout must be set before the head and body views are looked up, and
		// registerComponent must run before httpoffice because the response callback writes into
		// those views.
		setContentView(R.layout.screen4_office_detail);
		registerHeadComponent();
		setHeadTitle(company_name);
		registerComponent();
		httpoffice();

	}

	// 初始化控件
	private void registerComponent() {

		actWb = (WebView) findViewById(R.id.act_detail_webview);
		// JavaScript is enabled for the introduction HTML loaded in setData; SINGLE_COLUMN makes
		// the WebView lay that content out in one column.
		actWb.getSettings().setJavaScriptEnabled(true);
		WebSettings mWebSettings = actWb.getSettings();
		mWebSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
		mBg = (ImageView) findViewById(R.id.cinfo_img_bg);
		mIcon = (ImageView) findViewById(R.id.cur_office_icon);
		mName = (TextView) findViewById(R.id.cur_office_name);
		mAddr = (TextView) findViewById(R.id.cur_office_addr);

		mFriend = findViewById(R.id.cur_info_friend);
		mFriend.setOnClickListener(listener);

		coffice_layout_right = findViewById(R.id.coffice_layout_right);
		// 拨打电话
		coffice_layout_right.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				phoning();

			}

		});

		gridClassify = (CustomGridView) findViewById(R.id.cur_office_grid);
		classifyItemAdapter = new ClassifyItemAdapter(this);
		gridClassify.setAdapter(classifyItemAdapter);

	}

	/**
	 * 拨打电话
	 */
	private void phoning() {

		// company_phone starts as "" and is only replaced in setData, so a tap before the response
		// arrives shows this toast instead of the dialog.
		if ("".equals(company_phone)) {
			showToast("该商户没有提供相应的联系方式");
		} else {
			onCallAction(company_phone);
		}

	}

	/**
	 * 拨打电话
	 */
	private void onCallAction(String phone) {
		final TelephonyManager mManager = (TelephonyManager) this
				.getSystemService(Context.TELEPHONY_SERVICE);
		final PopupAlertDialog dialog = new PopupAlertDialog(this);
		dialog.getIconImg().setVisibility(View.GONE);
		dialog.getmTitle().setVisibility(View.GONE);
		dialog.setContent(phone);
		dialog.getBtnOk()
				.setTextColor(getResources().getColor(R.color.color_btn_blue));
		dialog.setPositiveButton("确定", new PopupAlertDialog.DialogOnClickListener() {
			@Override
			public void onClick(View v) {
				// The SIM state is read when the user confirms, not when the dialog opens, so a
				// card removed in between is still caught.
				int mSimState = mManager.getSimState();
				if (TelephonyManager.SIM_STATE_ABSENT == mSimState) {
					showToast("请确认sim卡是否插入或者sim卡暂时不可用！");
				} else {

					// 在获取权限的时候要加上版本的判断
					if (Build.VERSION.SDK_INT >= 23) {
						// 检查版本是否支持运行时权限的判定
						int havePermission = ActivityCompat.checkSelfPermission(
								OfficeDetailActivity.this,
								Manifest.permission.CALL_PHONE);
						// The request is asynchronous; its answer comes back in
						// onRequestPermissionsResult under REQUEST_CODE_ASK_CALL_PHONE.
						if (havePermission != PackageManager.PERMISSION_GRANTED) {
							ActivityCompat
									.requestPermissions(
											OfficeDetailActivity.this,
											new String[] { Manifest.permission.CALL_PHONE },
											REQUEST_CODE_ASK_CALL_PHONE);
						} else {
							callPhone();
						}

					} else {
						callPhone();
					}

				}
			}
		});
		dialog.getBtnCancel().setTextColor(
				getResources().getColor(R.color.color_btn_blue));
		dialog.setNegativeButton("取消", new PopupAlertDialog.DialogOnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.close();
			}
		});
		dialog.show();

	}

	/*
	 * 拨号
	 */
	private void callPhone() {

		// ACTION_CALL places the call without showing the dialer, which is why CALL_PHONE is
		// needed. callPhone is reached from three paths, so it re-checks the permission and
		// silently does nothing when it is missing.
		Intent intentDial = new Intent(Intent.ACTION_CALL,
				Uri.parse("tel:" + company_phone));
		// 这里需要在获取权限中再一次的判断一次权限才能拨打电话
		if (ActivityCompat.checkSelfPermission(this,
				Manifest.permission.CALL_PHONE) == PackageManager.PERMISSION_GRANTED) {
			startActivity(intentDial);
		}
	}

	/**
	 * 申请获取指定的权限
	 */
	public static final int REQUEST_CODE_ASK_CALL_PHONE = 222;

	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		// grantResults can be empty if the request was interrupted; only index 0 is checked
		// because a single permission was requested.
		if (requestCode == REQUEST_CODE_ASK_CALL_PHONE && grantResults.length > 0
				&& grantResults[0] == PackageManager.PERMISSION_GRANTED) {
			callPhone();
		}
	}

	/***************************************************************************************************************************************************************
	 *
	 * 解析json数据,gson解析
	 **/
	public OfficeDetailAll gsonParse(String json) {
		// Maps the whole response body onto OfficeDetailAll; the caller has already checked that
		// flag is "0".
		Gson gson = new Gson();
		OfficeDetailAll officeDetailAll = gson.fromJson(json,
				OfficeDetailAll.class);
		return officeDetailAll;
	}

	// 访问服务器
	private void httpoffice() {
		AsyncHttpClient asyn = new AsyncHttpClient();

		RequestParams params = new RequestParams();

		// Each parameter is sent as a field and also as a "key=value" string, e.g. "act=Detail"
		// and "company_id=15" for id 15. That list goes to Utils.collecion, and its result is sent
		// as sign.
		params.put("act", ("Detail"));
		params.put("company_id", (company_id));
		List<String> valueList = new ArrayList<String>();
		valueList.add("act=Detail");
		valueList.add("company_id=" + company_id);
		params.put("sign", Utils.collecion(valueList));

		asyn.post("https://admin.office-portal.example/NewApp/v3/Api/Company", params,
				new AsyncHttpResponseHandler() {

					@Override
					public void onSuccess(int statusCode, Header[] headers,
							byte... responseBody) {
						// Any other status reaching onSuccess is ignored without feedback to the
						// user.
						if (statusCode == 200) {
							JSONObject jsonObject = null;
							try {
								// The body is decoded with the platform default charset and parsed
								// twice: once with JSONObject to read flag, and again with Gson
								// for the full data. Any flag other than "0" shows the server's
								// msg.
								jsonObject = new JSONObject(new String(
										responseBody));
								if ("0".equals(jsonObject.getString("flag"))) {

									OfficeDetailAll officeDetailAll = gsonParse(new String(
											responseBody));
									officeDetailData = officeDetailAll.getData();

									setData(officeDetailData);

								} else {
									Toast.makeText(OfficeDetailActivity.this,
											jsonObject.getString("msg"),
											Toast.LENGTH_SHORT).show();
								}

							} catch (JSONException e) {
								// A JSONException here covers a body that is not JSON or lacks the
								// flag or msg key.
								e.printStackTrace();
								Toast.makeText(OfficeDetailActivity.this,
										"数据解析失败", Toast.LENGTH_SHORT).show();
							}
						}

					}

					@Override
					public void onFailure(int i, Header[] headers, byte[] bytes,
							Throwable throwable) {
						Toast.makeText(OfficeDetailActivity.this,
								"网络请求失败，请稍后重试", Toast.LENGTH_SHORT).show();
					}
				});
	}

	/**
	 * 设置数据
	 * 
	 * @param data
	 */
	private void setData(OfficeDetailData data) {

		ImageUtils.loadImage1(mBg, data.getCompany_banner()); // 背景
		ImageUtils.loadImage1(mIcon, data.getCompany_logo()); // 图标
		// This makes the call button usable from now on.
		company_phone = data.getCompany_phone();
		mName.setText(data.getCompany_name());
		mAddr.setText(data.getCompany_address());
		// The introduction is an HTML string rendered with no base URL.
		actWb.loadDataWithBaseURL(null, data.getCompany_introduce(), "text/html", "utf-8", null);
		classifyItemAdapter.setClassifyItem(data.getCompany_tags()); // 标签

	}

	// 好友
	private View.OnClickListener listener = new View.OnClickListener() {
		@Override
		public void onClick(View whichButton) {
			switch (whichButton.getId()) {

			// Opens NeedKnowActivity with activity_id "3" and this company's id as region_id.
			case R.id.cur_info_friend:
				Intent intent1 = new Intent();
				intent1.setClass(OfficeDetailActivity.this,
						NeedKnowActivity.class);
				intent1.putExtra("activity_id", "3");
				intent1.putExtra("region_id", company_id);
				startActivity(intent1);
				break;

			}
		}
	};

}
