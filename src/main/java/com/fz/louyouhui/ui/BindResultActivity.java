/*
 * Links a third-party login to a phone number by SMS code. onCreate takes the third-party token,
 * type, nickname and phone from the intent and at once asks ConnectionManager for a code. A
 * successful cmd 5004 reply starts a countdown on the send label, driven by runnable through
 * handler. The login button checks location and storage permissions on Android 6.0+ and then posts
 * a signed threeRegister request itself; on success it copies the returned user into
 * LyhApplication and opens SelectMapActivity. A cmd 8020 reply either opens the home page or, when
 * the user has no building, starts location and opens the map screen on the first fix.
 */
package com.fz.louyouhui.ui;

import android.Manifest;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClientOption;
import com.fz.louyouhui.R;
import com.fz.louyouhui.assigner.parser.Response;
import com.fz.louyouhui.client.LyhApplication;
import com.fz.louyouhui.client.YNavigationActivity;
import com.fz.louyouhui.network.ConnectionManager;
import com.fz.louyouhui.response.UserInfoResponse;
import com.fz.louyouhui.response.VertifyCodeResponse;
import com.fz.louyouhui.service.LocationService;
import com.fz.louyouhui.ui4.MyHomePageActivity;
import com.fz.louyouhui.utils.Utils;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 绑定手机号码
 *
 */
public class BindResultActivity extends YNavigationActivity{
    
	private TextView mTvRescodePhonenum;
	private EditText mEtRescodeCode;
	private TextView mTvRescodeSend;
	private Button mLoginOut;
	private String code = null;
	private String bindPhone = null;
	private String loginToken = null;
	private String logintype = null;
	private String nickName = null;
	/**
	 * Seconds left on the resend countdown; onUpdateAction resets it to 60 and each run of
	 * runnable takes one off.
	 */
	private int time = 60;
	
	//定位
	public final static int REQUEST_CODE_ASK_LOCATION = 111;
    /**
     * Null until initLocation creates it.
     */
    public LocationService locationService;
    /**
     * Last fix from mListener; the listener also copies it into LyhApplication for other screens.
     */
    public double lat;
    public double lng;
    /**
     * 0 before initLocation, 1 while waiting for the first fix, 2 once that fix has opened the map
     * screen.
     */
    private int isStar;
    
	private BDLocationListener mListener = new BDLocationListener() {
        @Override
        public void onReceiveLocation(BDLocation location) {
        	// A null fix is ignored, leaving the coordinates and isStar unchanged.
        	if (null != location) {
        		lng = location.getLongitude();
    			lat = location.getLatitude();
    			LyhApplication.getInstance().lng =  lng;
    			LyhApplication.getInstance().lat = lat;
    			
 				// Only the first fix after initLocation moves on: isStar goes from 1 to 2 before
 				// onJumpAction, so later callbacks only refresh the coordinates.
 				if(isStar ==1){
 					isStar = 2;
					onJumpAction();
 				}
			}
        }
    };
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// getStringExtra returns null for a missing extra, and a null bindPhone then goes straight
		// into the label and the code request.
		if (getIntent() != null) {
			loginToken = getIntent().getStringExtra("openid");
			logintype = getIntent().getStringExtra("Type");
			nickName = getIntent().getStringExtra("Nick_Name");
			bindPhone = getIntent().getStringExtra("Bind_Phone");
		}
		
		setContentView(R.layout.screen_bind_result);
		
		registerHeadComponent();
		setHeadTitle("绑定手机号码");
		
		registerComponent();
		
		// The countdown does not start here; it starts only when onNetworkAction sees a 5004 reply
		// with flag 0.
		request();
	}

	//android 6.0定位
	private void initLocation(){
		// Set before the client starts so the listener knows a map jump is pending.
		isStar = 1;
	    //-----------location config ------------
		locationService = new LocationService(getApplicationContext());
		LocationClientOption option = locationService.getDefaultLocationClientOption();
		option.setLocationMode(LocationClientOption.LocationMode.Battery_Saving);
		// Coordinates come in bd09ll form, with address lookup and GPS allowed; the isStar guard
		// keeps repeated fixes from jumping again.
		option.setCoorType("bd09ll");
		option.setScanSpan(0);
		option.setIsNeedAddress(true);
		option.setOpenGps(true);
		option.setIgnoreKillProcess(false);
		option.SetIgnoreCacheException(false);
		option.setEnableSimulateGps(false);
		locationService.setLocationOption(option);
		//注册监听
		locationService.registerListener(mListener);
	    locationService.start();
	}

	/**
	 * Map screen with TYPE "0" under request code 501; only result code 115 coming back from it is
	 * acted on in onActivityResult.
	 */
	public void onJumpAction() {
		Intent intent= new Intent();
		intent.setClass(BindResultActivity.this, SelectMapActivity.class);
		intent.putExtra("TYPE", "0");
		startActivityForResult(intent, 501);
	}
	
	//android 6.0定位
	@Override
	public void onRequestPermissionsResult(int requestCode,
			String[] permissions, int[] grantResults) {
		if (requestCode==REQUEST_CODE_ASK_LOCATION) {
			// Only the first result is checked. It belongs to ACCESS_COARSE_LOCATION, the first
			// entry in the request array. On grant the registration that asked for them goes on.
			if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
				httpLogin();
			} else {
				Toast.makeText(this, "Permission Denied", Toast.LENGTH_SHORT).show();
			}
		}
		else{
			super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		}
	}
	
	/**
	 * Both clickable views share listener, which tells them apart by view id.
	 */
	private void registerComponent() {
		mTvRescodePhonenum = (TextView) findViewById(R.id.tv_rescode_phonenum);
		mTvRescodePhonenum.setText(bindPhone);
		mEtRescodeCode = (EditText) findViewById(R.id.et_rescode_code);
		mTvRescodeSend = (TextView) findViewById(R.id.tv_rescode_send);
		mTvRescodeSend.setOnClickListener(listener);
		mLoginOut = (Button) findViewById(R.id.mine_login_out);
		mLoginOut.setOnClickListener(listener);
	}
	
	/**
	 * Runs at start and on each tap of the send label; the label is disabled while the countdown
	 * runs, so new taps come only after it ends.
	 */
	private void request() {
		ConnectionManager.getInstance().requestVertifyCode(bindPhone, true, this);
	}
	
	/**
	 * Disables the label and shows 60 at once; the first tick follows one second later.
	 */
	private void onUpdateAction() {
		mTvRescodeSend.setEnabled(false);
		time = 60;
		mTvRescodeSend.setText(time+"秒后重新获取");
		mTvRescodeSend.setTextColor(getResources().getColor(R.color.tv_time));
		//发送一个runnable延时执行
		handler.postDelayed(runnable, 1000);
		
	}
	
	private View.OnClickListener listener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.tv_rescode_send: // 申请验证码
				request();
				break;
			case R.id.mine_login_out:
				// Below API 23 permissions are granted at install, so the request goes out
				// directly. If any of the three is missing, all three are requested together and
				// httpLogin runs later from onRequestPermissionsResult.
				if (Build.VERSION.SDK_INT >= 23) {
					if (ContextCompat.checkSelfPermission(BindResultActivity.this, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED
							|| ContextCompat.checkSelfPermission(BindResultActivity.this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED
							|| ContextCompat.checkSelfPermission(BindResultActivity.this, Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
						ActivityCompat.requestPermissions(BindResultActivity.this, new String[]{
								Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.WRITE_EXTERNAL_STORAGE,
								Manifest.permission.READ_EXTERNAL_STORAGE
						}, REQUEST_CODE_ASK_LOCATION);
					} else {
						httpLogin();
					}
				} else {
					httpLogin();
				}
				
				break;
			default:
				break;
			}
		}
	};
	
	private void httpLogin(){
		// Sent as typed after trimming; unlike onBindAction there is no empty check here.
		String reviseCode = mEtRescodeCode.getText().toString().trim();
		AsyncHttpClient asyn = new AsyncHttpClient();
		RequestParams params = new RequestParams();
		params.put("act", "threeRegister");
		params.put("threetype", logintype);
		params.put("threetoken", loginToken);
		params.put("phone", bindPhone);
		params.put("from", "Android");
		params.put("verifycode", reviseCode);
		
		// Each entry repeats one posted field as key=value, and sign is derived only from this
		// list through Utils.collecion, so a field added to params needs its entry here too.
		List<String> paramString = new ArrayList<String>();
		paramString.add("act=threeRegister");
		paramString.add("threetype="+logintype);
		paramString.add("threetoken="+loginToken);
		paramString.add("phone="+bindPhone);
		paramString.add("from=Android");
		paramString.add("verifycode="+reviseCode);
		
		params.put("sign",Utils.collecion(paramString));
		asyn.post("https://api.host.example/NewApp/v3/Api/User", params, new AsyncHttpResponseHandler(){
			@Override
			public void onSuccess(int statusCode, Header[] headers,
					byte... bt) {
				// Only HTTP 200 bodies are parsed; new String decodes them with the platform
				// default charset.
				if(statusCode == 200){
					LyhApplication mApp = LyhApplication.getInstance();
					String result = new String(bt);
					try {
						JSONObject json = new JSONObject(result);
						if("0".equals(json.getString("flag"))){
							// Each getString throws JSONException on a missing key, which stops
							// the copy partway: earlier setters have already run, while the
							// preferences write and the map jump are skipped.
							JSONObject jsob = json.getJSONObject("data");
							mApp.setYX_token(jsob.getString("user_yx_session"));
							mApp.setCurrentUserID(jsob.getString("user_id"));
							mApp.setCurrentMobile(jsob.getString("user_phone"));
							mApp.setCurrentUserName(jsob.getString("user_name"));
							mApp.setNickName(jsob.getString("user_nickname"));
							mApp.setCurrentSession(jsob.getString("user_session"));
							mApp.setUserHead(jsob.getString("user_picture"));
							mApp.setRegist_date(jsob.getString("regist_date"));
							mApp.setCurrentBuiliding(jsob.getString("building_name"));
							mApp.setCurrentRegionid(jsob.getString("user_building"));
							
							SharedPreferences instance = getSharedPreferences("com.yjl.louyouhui", MODE_PRIVATE); 
							// Each edit is committed on its own and synchronously, under the keys
							// threetoken and threetype.
							instance.edit().putString("threetoken", loginToken).commit();
							instance.edit().putString("threetype", logintype).commit();
							
							Intent intent= new Intent();
							intent.setClass(BindResultActivity.this, SelectMapActivity.class);
							intent.putExtra("TYPE", "88");
							// TYPE "88" under request code 222; as with 501, only result code 115
							// leads anywhere in onActivityResult.
							startActivityForResult(intent,222);

						}else {
							showToast(json.getString("msg"));
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}

				}
			}
			
			@Override
			public void onFailure(int statusCode, Header[] headers, byte[] responseBody,
					Throwable error) {
				// Network errors and non-2xx statuses all end in this same toast.
				showToast("注册失败");
			}
		});
	}
	
	private void onBindAction() {
		String reviseCode = mEtRescodeCode.getText().toString().trim();
		
		// Blocks an empty code before the bind request, which sends the same type, token, phone
		// and code as httpLogin plus nickName.
		if (TextUtils.isEmpty(reviseCode)) {
			showToast("验证码不能为空");
			return;
		}
		
		ConnectionManager.getInstance().requestThreeBind(logintype, loginToken, nickName, bindPhone, reviseCode, true, this);
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode,
			Intent data) {
			super.onActivityResult(requestCode, resultCode, data);
			// Result 115 from either map screen closes this one through onBackAction with that
			// code; any other result, cancel included, leaves it open.
			if(resultCode == 115){
				onBackAction(resultCode);
			}
		}
	
	@Override
	protected void onNetworkAction(int cmd, Response response) {
		if (cmd == 5004) {
			VertifyCodeResponse resp = (VertifyCodeResponse) response;
			
			// On failure the label stays enabled, so the user can ask again at once.
			if (resp.flag == 0) {
				onUpdateAction();
			} else {
				showToast(resp.msg + "验证码发送失败");
			}
			
		} else if (cmd == 8020) {
			UserInfoResponse resp = (UserInfoResponse) response;
			
			if (resp.flag == 0) {
				showToast(resp.msg + "绑定成功");
				LyhApplication.getInstance().setCurrentUserID(resp.userEl.getUser_id()); //userid
				LyhApplication.getInstance().setCurrentMobile(resp.userEl.getUser_phone());
				LyhApplication.getInstance().setCurrentUserName(resp.userEl.getUser_name());
				LyhApplication.getInstance().setNickName(resp.userEl.getUser_nickname());
				LyhApplication.getInstance().setCurrentSession(resp.userEl.getUser_session());
				// A building of "0", "NULL", "null" or "" counts as none, so location runs and the
				// map screen opens on the first fix; any other value, such as "12", is stored as
				// the region id together with its building name.
				if ("0".equals(resp.userEl.getUser_building()) || "NULL".equals(resp.userEl.getUser_building()) 
						|| "null".equals(resp.userEl.getUser_building()) || "".equals(resp.userEl.getUser_building())) {
					//定位
					initLocation();
				} else {
					LyhApplication.getInstance().setCurrentBuiliding(resp.userEl.getBuilding_name());
					LyhApplication.getInstance().setCurrentRegionid(resp.userEl.getUser_building());
					Intent intent = new Intent();
					intent.setClass(this, MyHomePageActivity.class);
					intent.putExtra("index", 3);
					// CLEAR_TOP removes any activities above an existing MyHomePageActivity, and
					// the intent asks for tab index 3; finish() drops this screen in either case.
					intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					startActivity(intent);
					finish();
				}
			} else {
				showToast(resp.msg + "绑定失败");
			}
		} 
	}

	@Override
	protected void onDestroy() {
		// Drops a pending tick so runnable cannot touch the label after the activity is gone.
		handler.removeCallbacks(runnable);
		super.onDestroy();
	}

	Runnable runnable = new Runnable() {
		
		@Override
		public void run() {
			// Starting from 60 the ticks show 59 down to 2; the tick that reaches 1 re-enables the
			// label, so resending opens about 59 seconds after the countdown starts.
			--time;
			if (time > 1) {
				handler.postDelayed(runnable, 1000);
				mTvRescodeSend.setText(time + "秒后重新获取");
			} else {
				mTvRescodeSend.setEnabled(true);
				mTvRescodeSend.setText("获取验证码");
				mTvRescodeSend.setTextColor(BindResultActivity.this.getResources()
						.getColor(R.color.main_orange));
			}
		}
	};
	
	/**
	 * Only used to post runnable; it is created with the activity on the main thread, so the ticks
	 * run there and may update views.
	 */
	Handler handler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
		}
	};
}
