/*
 * Drives the login screen: a phone-and-password form plus QQ, WeChat and Weibo authorization. Each
 * path ends in a server login whose reply fills the user fields on LyhApplication and then opens
 * phone binding, the area picker or the home screen. Password login goes through
 * ConnectionManager, and onNetworkAction handles a UserLoginResponse under code 5000 and a
 * UserInfoResponse under 7010. The third-party paths get an id from their SDK, set Type and
 * loginType, and call httpLogin, which posts to the server directly; QQ and Weibo SSO results
 * arrive through onActivityResult, which must keep forwarding them. After the location permission
 * is granted, one location fix stores the coordinates app-wide and opens the area picker as a
 * visitor.
 */
package com.fz.louyouhui.ui;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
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
import com.fz.louyouhui.response.UserLoginResponse;
import com.fz.louyouhui.service.LocationService;
import com.fz.louyouhui.ui2.ShopDetailActivity2;
import com.fz.louyouhui.ui4.MyHomePageActivity;
import com.fz.louyouhui.utils.Session;
import com.fz.louyouhui.utils.StringTools;
import com.fz.louyouhui.utils.Utils;
import com.fz.louyouhui.wxapi.AccessTokenKeeper;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.sina.weibo.sdk.auth.AuthInfo;
import com.sina.weibo.sdk.auth.Oauth2AccessToken;
import com.sina.weibo.sdk.auth.WeiboAuthListener;
import com.sina.weibo.sdk.auth.sso.SsoHandler;
import com.sina.weibo.sdk.exception.WeiboException;
import com.tencent.connect.UserInfo;
import com.tencent.connect.auth.QQAuth;
import com.tencent.mm.sdk.modelmsg.SendAuth;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 登录页
 * 
 */
public class UserLoginActivity extends YNavigationActivity {
    private Button btnUserLogin, btnVisitorLogin;
    private TextView tvForgetPwd;
    private EditText editUserAccount, editUserPwd;
    private ImageView imgQQLogin, imgWeiXinLogin, imgSinaLogin;
    /**
     * Holds the "code" extra from the launching intent; onBackAction and onNetworkAction compare
     * it with "168" and "879" to choose where the screen returns.
     */
    private String errCode;
    private String token;// 微信登录token
    private String state;
    private LyhApplication mApp;
    private IWXAPI api;
    private String imgUrl = null;
    /**
     * 0 until initLocation sets it to 1; the first location fix turns it to 2, so only that fix
     * opens the visitor area picker.
     */
    private int isStar;
    private String loginToken = "";
    private String openId = "";
    private String nickName = "";
    /**
     * Set to the same "1", "2" or "3" as Type by each third-party path; getOtherLogin sends it to
     * ConnectionManager.
     */
    private String loginType;
    /**
     * Only written into Session by onWeiXinAction; stays 0 in this class.
     */
    private int isPage = 0;
    /**
     * Third-party login kind as a string: "1" for QQ, "2" for the WeChat path through bindWX, "3"
     * for Weibo. httpLogin sends it as threetype, and BindPhoneActivity gets it as the "Type"
     * extra.
     */
    private String Type = "";
    private UserInfo mInfo;
    
 // QQ登录的APPID
 	private final String APP_ID = "YOUR_QQ_APP_ID";
 	/**
 	 * Static, so the QQ app id and auth object set in onCreate are reachable through the class;
 	 * each onCreate replaces them.
 	 */
 	public static String mAppid;
 	private Tencent mTencent;
 	public static QQAuth mQQAuth;
 	//新浪微博授权 
 	private AuthInfo authInfo;
 	/** 注意：SsoHandler 仅当sdk支持sso时有效，*/
 	private SsoHandler mSsoHandler;
 	/** 封装了 "access_token"，"expires_in"，"refresh_token"，并提供了他们的管理功能  */
 	private Oauth2AccessToken mAccessToken;
 	// 定位参数
	public LocationService locationService;
	/**
	 * Last fix from mListener, also copied into LyhApplication.
	 */
	public double lng, lat;
	
	/**
	 * Request code that onRequestPermissionsResult must match before location starts.
	 */
	public static final int REQUEST_CODE_ASK_LOCATION = 111;
	
	
	

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		mApp = (LyhApplication) getApplication();
		setContentView(R.layout.screen_user_login);
		
		
		// 获取传过来的值
		Intent in = getIntent();
		// Extras are read before the views exist. A "jsonString" extra starts the WeChat server
		// login at once, and that path needs neither the views nor the QQ objects created below.
		if (in != null) {
			// 微信授权参数
			errCode = in.getStringExtra("code");
			token = in.getStringExtra("token");// 微信token
			state = in.getStringExtra("state");// 微信
			if (in.getStringExtra("jsonString")!=null) {
				String jsonString = in.getStringExtra("jsonString");
				bindWX(jsonString);
			}
		}

		registerHeadComponent();
		setHeadTitle("登录");
		getRightNextPannel().setVisibility(View.GONE);
		getRightOtherLabel().setText("注册");
		getRightOtherLabel().setTextSize(15);
		getRightPanel().setVisibility(View.GONE);
		registerComponent();
		// 初始化QQ授权
		mAppid = APP_ID;
		// The QQ objects must exist before any QQ icon tap, because onQQAction and ready use them.
		mTencent = Tencent.createInstance(mAppid, this);
		mQQAuth = QQAuth.createInstance(mAppid, this);
		// 初始化新浪授权 
		authInfo = new AuthInfo(this, "YOUR_WEIBO_APP_KEY", "https://api.weibo.com/oauth2/default.html",
				"email,direct_messages_read,direct_messages_write,friendships_groups_read,friendships_groups_write,statuses_to_me_read,follow_app_official_microblog,invitation_write");
		
		// The application keeps this screen in userlogin, replaced by each new onCreate.
		LyhApplication.getInstance().userlogin = this;
		
	}
		
	@Override
	protected void onBackAction(int code) {
		// 通过intent 返回首页
		Intent intent = new Intent();
		intent.setClass(UserLoginActivity.this, MyHomePageActivity.class);
		// errCode "168" opens the home screen with index "3"; any other value, including null when
		// no "code" extra was sent, uses "0".
		if ("168".equals(errCode)) {
			intent.putExtra("index", "3");
			 
		} else {
			intent.putExtra("index", "0");
		}
		// CLEAR_TOP reuses an existing MyHomePageActivity in the task and closes the activities
		// above it, instead of stacking a new copy.
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP); 
		startActivity(intent);
		finish();

	}

	@Override
	public void onBackPressed() {
		// Back finishes this screen and ends the whole process with System.exit(0), unlike
		// onBackAction, which opens the home screen.
		finish();
		System.exit(0);
	
		finish();
	}

	@Override
	protected void onOtherRightAction() {
		/***
		 * 跳转到注册页面
		 */
        startActivityForResult(UserRegisterActivity.class,123);

	}

	private View.OnClickListener listener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			// One listener serves all six clickable views wired in registerComponent and
			// dispatches on view id.
			switch (v.getId()) {
			case R.id.btn_user_login:
				// 登录按钮
				onLoginAction();
				break;
			// The visitor button opens registration, not onVisitorAction; the visitor area picker
			// opens only after the first location fix.
			case R.id.btn_visitor_login:
				// 跳转到注册页面
				startActivityForResult(UserRegisterActivity.class,123);
				break;
			case R.id.login_txt_forget:

				/***
				 * 忘记密码
				 */
				startActivityForResult(FindPwdActivity.class, 500);
				break;
			case R.id.login_img_qq:
				// QQ登录授权
				onQQAction();
				break;
			case R.id.login_img_weixin:
				// 微信授权登录
				if (Utils.isWeixinAvilible(UserLoginActivity.this)) {
					onWeiXinAction();
				} else {
					showToast("请先安装微信客户端！");
				}

				break;
			case R.id.login_img_sina:
				// 新浪微博授权登录
				onSinaAction();
				break;
			default:
				break;
			}
		}
	};

	/***
	 * 注册控件事件
	 */
	private void registerComponent() {
		editUserAccount = (EditText) findViewById(R.id.login_edit_account);
		editUserPwd = (EditText) findViewById(R.id.login_edit_pwd);
		btnVisitorLogin = (Button) findViewById(R.id.btn_visitor_login);
		btnUserLogin = (Button) findViewById(R.id.btn_user_login);
		tvForgetPwd = (TextView) findViewById(R.id.login_txt_forget);

		imgQQLogin = (ImageView) findViewById(R.id.login_img_qq);
		imgWeiXinLogin = (ImageView) findViewById(R.id.login_img_weixin);
		imgSinaLogin = (ImageView) findViewById(R.id.login_img_sina);

		btnVisitorLogin.setOnClickListener(listener);
		btnUserLogin.setOnClickListener(listener);
		tvForgetPwd.setOnClickListener(listener);

		imgQQLogin.setOnClickListener(listener);
		imgWeiXinLogin.setOnClickListener(listener);
		imgSinaLogin.setOnClickListener(listener);

	}
	
	 /**
	  * Configures and starts a location request; runs only from the granted branch of
	  * onRequestPermissionsResult. isStar is set to 1 first, so the fix that mListener receives
	  * starts the visitor flow once.
	  */
	 private void initLocation(){
		isStar = 1;
		locationService = new LocationService(getApplicationContext());
		LocationClientOption mOption = locationService.getDefaultLocationClientOption();
    	mOption.setLocationMode(LocationClientOption.LocationMode.Battery_Saving);
    	mOption.setCoorType("bd09ll");
    	// A scan span of 0 asks the client for one fix rather than periodic updates.
    	mOption.setScanSpan(0);
    	mOption.setIsNeedAddress(true);
    	mOption.setOpenGps(true);
    	mOption.setIgnoreKillProcess(false);
    	mOption.SetIgnoreCacheException(false);
    	mOption.setEnableSimulateGps(false);
        locationService.setLocationOption(mOption);          
        // The listener is registered before start so the first fix is not missed.
        locationService.registerListener(mListener);
        locationService.start();
	}
	 @Override
	    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
	        if(requestCode == REQUEST_CODE_ASK_LOCATION){
	            // An empty grantResults array counts as a denial and shows the toast.
	            if(grantResults.length > 0 && grantResults[0]==PackageManager.PERMISSION_GRANTED) {
	                // 授权成功
	                initLocation();
	            }else{
	                // 授权失败
	                Toast.makeText(this, "Permission Denied", Toast.LENGTH_SHORT).show();
	            }
	        }else{
	            // Other request codes go to the superclass unchanged.
	            super.onRequestPermissionsResult(requestCode, permissions, grantResults);
	        }
	    }
	 
	 /**
	  * Posts the third-party login with the given id or token as threetoken and the current Type
	  * as threetype, so callers must set Type first. Utils.collecion builds the sign from the same
	  * three name=value pairs, so a parameter added to the request needs the same entry in
	  * paramList.
	  */
	 private void httpLogin(final String token) {
    	final AsyncHttpClient asyn = new AsyncHttpClient();
    	RequestParams param = new RequestParams();
    	param.put("act", "threeLogin");
    	param.put("threetype", Type);
    	param.put("threetoken", token);
    	
    	List<String> paramList = new ArrayList<String>();
		paramList.add("act=threeLogin");
		paramList.add("threetype="+Type);
    	paramList.add("threetoken="+token);
		String sign = Utils.collecion(paramList);
		
    	param.put("sign", sign);
		// 第三方登录请求
		asyn.post("https://api.app.example/NewApp/v3/Api/User",param, new AsyncHttpResponseHandler() {

			@Override
			public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
				// Only HTTP 200 is parsed; any other status that reaches onSuccess shows nothing.
				if (statusCode == 200) {
					String date = new String(responseBody);
					try {
						JSONObject jsonObject = new JSONObject(date);
						
						
						// A flag of "0" means the server accepted the login; any other flag is
						// treated as an unbound account and opens phone binding.
						if ("0".equals(jsonObject.getString("flag"))) {
							JSONObject jsonObject2 = jsonObject.getJSONObject("data");
							
							mApp.setYX_token(jsonObject2.getString("user_yx_session"));
							
							mApp.setCurrentUserID(jsonObject2.getString("user_id"));
							mApp.setCurrentMobile(jsonObject2.getString("user_phone"));
							mApp.setCurrentUserName(jsonObject2.getString("user_name"));
							mApp.setNickName(jsonObject2.getString("user_nickname"));
							mApp.setCurrentSession(jsonObject2.getString("user_session"));
							mApp.setUserHead(jsonObject2.getString("user_picture"));
							mApp.setRegist_date(jsonObject2.getString("regist_date"));
							mApp.setCurrentBuiliding(jsonObject2.getString("building_name"));
							mApp.setCurrentRegionid(jsonObject2.getString("user_building"));
							// threetoken and threetype go into the same preferences file that
							// setUserPwd writes, and hold the last successful third-party login.
							SharedPreferences preferences = getSharedPreferences("com.yjl.louyouhui", Context.MODE_PRIVATE);
					        preferences.edit().putString("threetoken",token).commit();
					        preferences.edit().putString("threetype",Type).commit();
					        mApp.setYX_token(jsonObject2.getString("user_yx_session"));
					        mApp.setYX_ID(jsonObject2.getString("user_id"));
							
					        // An empty phone means the account still needs a phone;
					        // BindPhoneActivity gets openId, nickName and Type, and its result
					        // comes back under request code 222.
					        if ("".equals(jsonObject2.getString("user_phone")) || jsonObject2.getString("user_phone") == null) {
								//绑定手机
					        	Intent intent2 = new Intent();
					        	
								intent2.setClass(UserLoginActivity.this, BindPhoneActivity.class);

								intent2.putExtra("openid", openId);// 传递openI@ 用来验证是否绑定
								intent2.putExtra("Nick_Name", nickName);// 传递用户昵称
								intent2.putExtra("Type", Type);// 传递登录类型
								startActivityForResult(intent2,222);
								
								
							}else {
								//判断用户小区为空
								if ("0".equals(jsonObject2.getString("building_name")) || "NULL".equals(jsonObject2.getString("building_name")) || "null".equals(jsonObject2.getString("building_name"))) {
									
									Intent intent = new Intent();
									
									intent.setClass(UserLoginActivity.this, SelectMapActivity.class);
									intent.putExtra("TYPE", "88");
									startActivityForResult(intent, 333);
								}else {
									// Only a user with both a phone and an area is marked logged
									// in and sent home; CLEAR_TOP and finish remove this screen.
									mApp.isLogin = true;
									Intent intent = new Intent();
									intent.setClass(UserLoginActivity.this, MyHomePageActivity.class);
									intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
									startActivity(intent);
									finish();
								}
							}
					       
						}else {
							
							// openId and nickName go into Session as well as into the extras.
							Session.getSession().put("openid", openId);
							Session.getSession().put("Nick_Name", nickName);
							Intent intent2 = new Intent();
							
							intent2.setClass(UserLoginActivity.this, BindPhoneActivity.class);

							intent2.putExtra("openid", openId);// 传递openI@ 用来验证是否绑定
							intent2.putExtra("Nick_Name", nickName);// 传递用户昵称
							intent2.putExtra("Type", Type);// 传递登录类型
							startActivityForResult(intent2,222);
						}
						
					} catch (JSONException e) {
						e.printStackTrace();
						showToast("登录失败");
					}
				}
			}
			
			@Override
			public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
				// A network failure only shows a toast; the user stays on this screen and can
				// retry.
				showToast("网络异常，请稍后重试");
			}
		});
	
		 
	}

	/**
	 * Opens the area picker as a visitor with TYPE "88" under request code 501; mListener calls it
	 * after the first location fix.
	 */
	private void onVisitorAction() {

		Intent intent = new Intent();
		// 游客
		intent.setClass(UserLoginActivity.this, SelectMapActivity.class);
		intent.putExtra("TYPE", "88");
		startActivityForResult(intent, 501);
		
	}

	/**
	 * 用户登录
	 */
	private void onLoginAction() {
		// Both inputs are trimmed, so spaces alone count as empty.
		String account = editUserAccount.getText().toString().trim();
		String pwd = editUserPwd.getText().toString().trim();
		// Checks run in order: empty account, empty password, phone format. Each toast names only
		// the first problem found.
		if (StringTools.isNull(account)) {
			showToast("请输入手机号码");
			return;
		}
		if (StringTools.isNull(pwd)) {
			showToast("请输入密码");
			return;
		}
		if (!StringTools.isMobile(account)) {
			showToast("请输入正确的手机号码");
			return;
		}
		// Credentials are stored before the request is sent, so they are saved even if the login
		// then fails.
		setUserPwd(account, pwd);
		// This activity is passed as the result target; onNetworkAction casts code 5000 to a
		// UserLoginResponse.
		ConnectionManager.getInstance().requestUserLogin(account, pwd, true,
				UserLoginActivity.this);
	}

	/*
	 * 设置用户名密码
	 */
	private void setUserPwd(String acc, String pwd) {
		// Each putString is its own edit and commit, so this makes four synchronous writes;
		// YX_phone and YX_Nname are reset to "0" at every password login.
		SharedPreferences preferences = getSharedPreferences(
				"com.yjl.louyouhui", Context.MODE_PRIVATE);
		preferences.edit().putString("User_account", acc).commit();
		preferences.edit().putString("User_pwd", pwd).commit();
		preferences.edit().putString("YX_phone", "0").commit();
		preferences.edit().putString("YX_Nname", "0").commit();
	}

	/******************************************************************************************************************/

	
	// QQ授权登录
		private void onQQAction() {
	        // The QQ result reaches a BaseUiListener either directly or through onActivityResult,
	        // which hands request code 11101 to the Tencent SDK.
	        mQQAuth.login(this, "all", new BaseUiListener());
		}
	    //权限验证
	    private boolean ready() {
	        // Returns false with no toast when mTencent is null. Otherwise it returns true only
	        // with a valid session and an open id, and shows a toast when either is missing.
	        boolean ready = false;
	        if (mTencent != null) {
	            ready = mTencent.isSessionValid()
	                    && mTencent.getQQToken().getOpenId() != null;
	            if (!ready) {
	            	showToast("login and get openId first, please!");
	                
	            }
	        }
	        return ready;
	    }
	    /**
	     * Sets Type from type and starts the server login for that kind. Type 1 fetches the QQ
	     * profile first and logs in from its callback; types 2 and 3 log in at once. For type 2,
	     * bindWX sets openId after this returns.
	     */
	    private void getUserInfo(final int type, final String accessToken, final String userOpenId){
    		Type = String.valueOf(type);
	    	if(type == 1){
	    	// The profile request uses the token and open id that doComplete stored on mTencent.
	    	mInfo = new UserInfo(this, mTencent.getQQToken());
	        if (ready()) {
	            mInfo.getUserInfo(new IUiListener() {
	                @Override
	                public void onError(UiError uiError) {
	                	showToast("授权失败");
	                }
					@Override
					public void onComplete(Object response) {
	                		 try {
	                			 JSONObject json = new JSONObject(response.toString());
	                			 // A response without nickname counts as failed authorization, and
	                			 // no server login starts.
	                			 if (json.has("nickname")) {
	                				 nickName = json.getString("nickname"); 
	                				 // The avatar URL is optional: a missing figureurl_qq_2 leaves
	                				 // imgUrl unchanged and the login goes on.
	                				 try {
	                			 		 imgUrl = json.getString("figureurl_qq_2"); 
	                				 }catch (JSONException e) {
	                				 }
			                		loginType = "1";
			                		// openId is assigned right after the request is queued; the
			                		// response handler reads it when it opens BindPhoneActivity.
			                		httpLogin(userOpenId);
			                		openId = userOpenId;
	                			 }else {
	                				 showToast("授权失败");
	                			 }
	                		
	                		
	                		} catch (JSONException e) {
	                			showToast("授权失败");
	                		}
	                		
	                	}
					@Override
					public void onCancel() {
						System.out.println("cancle");
					}
	            });
	        }
	       }
	    	if (type == 2) {
	    		loginType = "2";
        		httpLogin(userOpenId);
				
			}
	    	if (type == 3) {
	    		loginType = "3";
        		httpLogin(userOpenId);
        		openId = userOpenId;
			}
	    	
	    }
	    /***
		 * 微信授权登录
		 */
		private void onWeiXinAction() {
			// isPage goes into Session before sending, because this method reads no reply from
			// WeChat.
			Session.getSession().put("isPage", isPage);
			// The API object is created once per activity and reused on later taps.
			if (api == null) {
				api = WXAPIFactory.createWXAPI(this, "YOUR_WEIXIN_APP_ID", true);
			}
			
			if (api.isWXAppInstalled()) {
				api.registerApp("YOUR_WEIXIN_APP_ID");
				SendAuth.Req req = new SendAuth.Req();
				req.scope = "snsapi_userinfo";
				// The request asks for profile access with scope snsapi_userinfo and carries state
				// "qy".
				req.state = "qy";

				api.sendReq(req);
			} 
		}
		/***
		 * 新浪微博授权
		 */
		private void onSinaAction() {
			// 创建微博实例
			      mSsoHandler = new SsoHandler(this, authInfo);
			      // SSO 授权, 仅客户端
			      mSsoHandler.authorize(new AuthListener());

		}
		
		/**
	     * 微博认证授权回调类。
	     * 1. SSO 授权时，需要在 {@link #onActivityResult} 中调用 {@link SsoHandler#authorizeCallBack} 后，
	     *    该回调才会被执行。
	     * 2. 非 SSO 授权时，当授权结束后，该回调就会被执行。
	     * 当授权成功后，请保存该 access_token、expires_in、uid 等信息到 SharedPreferences 中。
	     */
	    class AuthListener implements WeiboAuthListener {
	        
	        @Override
	        public void onComplete(Bundle values) {
	            // 从 Bundle 中解析 Token
	            mAccessToken = Oauth2AccessToken.parseAccessToken(values);
	            // An invalid token ends with a toast and no server login.
	            if (mAccessToken.isSessionValid()) {
	            	showToast("授权成功");
	                // 显示 Token
	                updateTokenView(false);
	                
	                
	                
	                // 保存 Token 到 SharedPreferences
	                AccessTokenKeeper.writeAccessToken(UserLoginActivity.this, mAccessToken);
	                
	                
	                // The Weibo uid, not the access token, is sent as threetoken. Type must be "3"
	                // before httpLogin, which reads it into the request at once.
	                String uid = values.getString("uid");
	                loginType = "3";
	                Type = "3";
	                httpLogin(uid);
	                openId = uid;
				} else {
					// 以下几种情况，您会收到 Code：
					// 1. 当您未在平台上注册的应用程序的包名与签名时；
					// 2. 当您注册的应用程序包名与签名不正确时；
					// 3. 当您在平台上注册的包名和签名与您当前测试的应用的包名和签名不匹配时。
					showToast("授权不成功");
				}
			}
			

	        /**
	         * Cancelling leaves the screen unchanged with no message.
	         */
	        @Override
	        public void onCancel() {
	        }

	        /**
	         * An SDK error is ignored with no message.
	         */
	        @Override
	        public void onWeiboException(WeiboException e) {
	            
	        }
	    }
	    
	    /**
	     * 生成微博 Token 的描述信息
	     * 
	     * @param hasExisted
	     *            Token 是否已存在
	     */
	    private void updateTokenView(boolean hasExisted) {
	        // Formats the expiry time, given in milliseconds, as yyyy/MM/dd HH:mm:ss and fills it
	        // into the format string with the token. With hasExisted true, a second string is put
	        // in front on its own line.
	        String date = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss")
	                .format(new Date(mAccessToken.getExpiresTime()));
	        String format = getString(R.string.weibosdk_demo_token_to_string_format_1);
	        String message = String.format(format, mAccessToken.getToken(), date);
	        if (hasExisted) {
	            message = getString(R.string.weibosdk_demo_token_has_existed) + "\n" + message;
	        }
	    }
		/**
		 * 第三方登录
		 */
		private void getOtherLogin(String openid) {

			// Unlike httpLogin, this goes through ConnectionManager with loginType and the given
			// id, and passes this activity as the result target.
			ConnectionManager.getInstance().requestThreeLogin(loginType, openid,
					true, UserLoginActivity.this);
		}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {

		super.onActivityResult(requestCode, resultCode, data);
		
		// QQ登录授权
        if(requestCode == 11101){
        	   // Results under 11101 go to the Tencent SDK, which calls a new BaseUiListener.
        	   Tencent.onActivityResultData(requestCode,resultCode,data, new BaseUiListener());
        }
		// Result codes 112 and 113 from a started screen send the user home through onBackAction.
		if (resultCode == 112) {
        	
        	onBackAction(resultCode);
        }else if (resultCode == 113) {
        	
        	onBackAction(resultCode);
        }else if (resultCode == 115) {
        	// Session's "TYPE" is read as an Integer. If it is missing, or a String such as the
        	// "1" that doComplete stores, the cast throws, Type stays 0 and the screen goes home;
        	// only 88 or 99 keep it open.
        	int Type = 0;
        	try {
        		Type = (Integer) Session.getSession().get("TYPE");
			} catch (Exception e) {
			}
        	
        	
        	if (Type == 88 || Type == 99) {
        	
        	}else {
        		onBackAction(resultCode);
			}
		}

		 // SSO 授权回调
		 // 重要：发起 SSO 登陆的 Activity 必须重写 onActivityResult
		 if (mSsoHandler != null) {

			  // Forwarded for every result once a Weibo authorization has been started.
			  mSsoHandler.authorizeCallBack(requestCode, resultCode, data);

		}

	}
	/**
	 * Receives QQ login results. doComplete stores the token and open id on mTencent, then fetches
	 * the profile, and that fetch starts the server login.
	 */
	private class BaseUiListener implements IUiListener {
		
	@Override
	public void onComplete(Object o) {
		// The cast expects the SDK to deliver a JSONObject.
		doComplete((JSONObject) o);
	}

		protected void doComplete(JSONObject values) {

			try {
				values.toString();
					
					
				// getString throws when access_token is missing, so that case lands in the catch
				// with the binding-failed toast.
				if (values.getString("access_token") != null) {

						openId = values.getString("openid");
						loginToken = values.getString("access_token");
						Session.getSession().put("openid", loginToken);
						Session.getSession().put("TYPE", "1");
						String expires = values.getString("expires_in");
						
						// All three values must be non-empty before they are set on mTencent;
						// otherwise the login stops with no message.
						if (!TextUtils.isEmpty(loginToken) && !TextUtils.isEmpty(expires) && !TextUtils.isEmpty(openId)) {
							mTencent.setAccessToken(loginToken, expires);
							mTencent.setOpenId(openId);
							getUserInfo(1,loginToken, openId);
							
						}
					} 
			} catch (JSONException e) {
				showToast("绑定失败");
			}

		}

			/**
			 * Errors and cancellation show nothing.
			 */
			@Override
			public void onError(UiError uiError) {
			}

			@Override
			public void onCancel() {
				

			}
		}
	

	@Override
	protected void onNetworkAction(int requestCode, Response response) {
		// Each request code is cast to its own response type: 5000 to a password login reply, 7010
		// to a user info reply.
		if (requestCode == 5000) {
			UserLoginResponse ur = (UserLoginResponse) response;
			if (ur.flag == 0) {
				mApp.setYX_token(ur.userEl.getUser_yx_session());
				
				 mApp.setCurrentUserID(ur.userEl.getUser_id());
				 mApp.setCurrentMobile(ur.userEl.getUser_phone());
				 mApp.setCurrentUserName(ur.userEl.getUser_name());
					mApp.setNickName(ur.userEl.getUser_nickname());
					mApp.setCurrentSession(ur.userEl.getUser_session());
					mApp.setUserHead(ur.userEl.getUser_picture());
					mApp.setRegist_date(ur.userEl.getRegist_date());
					// This check reads user_building, while httpLogin reads building_name; "0",
					// "NULL" or "null" means no area.
					if ("0".equals(ur.userEl.getUser_building()) || "NULL".equals(ur.userEl.getUser_building()) || "null".equals(ur.userEl.getUser_building())) {
						 
						 Intent intent =new Intent();
						 // errCode "879" returns to the caller with result code 333 and a
						 // ShopDetailActivity2 intent. Otherwise the area picker opens under
						 // request 333.
						 if ("879".equals(errCode)) {
							 
							 intent.setClass(UserLoginActivity.this, ShopDetailActivity2.class);
							 setResult(333, intent);
							 finish();
						}else {
							intent.setClass(UserLoginActivity.this, SelectMapActivity.class);
							intent.putExtra("TYPE", "88");
							startActivityForResult(intent, 333);
						}
						
					}else {
						mApp.setCurrentBuiliding(ur.userEl.getBuilding_name());
						mApp.setCurrentRegionid(ur.userEl.getUser_building());
						mApp.setCurrentSession(ur.userEl.getUser_session());
						// isLogin becomes true only on this branch, after the area fields are set.
						mApp.isLogin = true;
						if ("879".equals(errCode)) {
							 Intent intent =new Intent();
							 intent.setClass(UserLoginActivity.this, ShopDetailActivity2.class);
							 setResult(333, intent);
							 finish();
						}else {
							// onBackAction does not use the 112; it picks the home index from
							// errCode.
							onBackAction(112);
						}
					}
				
			} else {
				// On failure the server's msg is shown and the user stays here.
				showToast(ur.msg);

			}
		} else if (requestCode == 7010) {
			UserInfoResponse ur = (UserInfoResponse) response;
			String msg = ur.msg;
			
			// Routes the same way as httpLogin's reply: no phone opens binding, no area opens the
			// picker, and otherwise the user is logged in and sent home.
			if (ur.flag == 0) {
				
				mApp.setCurrentUserID(ur.userEl.getUser_id());
				mApp.setCurrentMobile(ur.userEl.getUser_phone());
				mApp.setCurrentUserName(ur.userEl.getUser_name());
				mApp.setNickName(ur.userEl.getUser_nickname());
				mApp.setCurrentSession(ur.userEl.getUser_session());
				mApp.setUserHead(ur.userEl.getUser_picture());
				mApp.setRegist_date(ur.userEl.getRegist_date());
				mApp.setYX_token(ur.userEl.getUser_yx_session());
				
				if ("".equals(ur.userEl.getUser_phone()) || ur.userEl.getUser_phone() == null) {
					//绑定手机
					Intent intent2 = new Intent();
					intent2.setClass(UserLoginActivity.this, BindPhoneActivity.class);

					intent2.putExtra("openid", openId);// 传递openI@ 用来验证是否绑定
					intent2.putExtra("Nick_Name", nickName);// 传递用户昵称
					intent2.putExtra("Type", Type);// 传递登录类型
					startActivityForResult(intent2, 222);
					
				}else {
					
					if ("0".equals(ur.userEl.getUser_building()) || "NULL".equals(ur.userEl.getUser_building()) || "null".equals(ur.userEl.getUser_building())) {
						Intent intent = new Intent();
						intent.setClass(UserLoginActivity.this, SelectMapActivity.class);
						intent.putExtra("TYPE", "88");
						startActivityForResult(intent, 333);
						
					}else {
						mApp.setCurrentBuiliding(ur.userEl.getBuilding_name());
						mApp.setCurrentRegionid(ur.userEl.getUser_building());
						mApp.setCurrentSession(ur.userEl.getUser_session());
						mApp.isLogin = true;
						onBackAction(112);
					}
				}
				
				
				
				
				
			} else {
				// A non-zero flag is treated as an unbound third-party account; openId and
				// nickName go into both Session and the extras.
				Session.getSession().put("openid", openId);
				Session.getSession().put("Nick_Name", nickName);
				Intent intent2 = new Intent();
				intent2.setClass(UserLoginActivity.this, BindPhoneActivity.class);

				intent2.putExtra("openid", openId);// 传递openI@ 用来验证是否绑定
				intent2.putExtra("Nick_Name", nickName);// 传递用户昵称
				intent2.putExtra("Type", Type);// 传递登录类型
				startActivityForResult(intent2, 222);
			}
		}
	}
	/***
	 * 微信 绑定验证第三方登录
	 * 
	 * @param jsonString
	 *             用户信息
	 */
	public void bindWX(String jsonString) {
		// Parses the WeChat user JSON from the "jsonString" extra and logs in with its unionid as
		// the id. A missing access_token or unionid throws, the trace is printed, and nothing else
		// happens.
		try {
			
			JSONObject json = new JSONObject(new String(jsonString));
			getUserInfo(2, json.getString("access_token"), json.getString("unionid"));
			// openId is set only after getUserInfo returns; the response handler reads it later.
			openId = json.getString("unionid");
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	
	/***
	 * 定位回调
	 * 
	 */
	private BDLocationListener mListener = new BDLocationListener() {

		@Override
		public void onReceiveLocation(BDLocation location) {
			// A null location is ignored.
			if (location != null) {
				lng = location.getLongitude();
				lat = location.getLatitude();
				// Coordinates are also stored on the application singleton.
				LyhApplication.getInstance().lng = lng;
				LyhApplication.getInstance().lat = lat;
				
				
				// isStar goes from 1 to 2 before onVisitorAction, so a repeated callback opens the
				// area picker only once; at 0, before initLocation, nothing opens.
				if (isStar == 1) {
					isStar = 2;
					onVisitorAction();
				}
			}
		}
	};
}
