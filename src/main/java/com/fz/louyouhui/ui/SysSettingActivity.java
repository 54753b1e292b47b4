/*
 * Account settings screen that shows whether QQ, WeChat and Weibo are bound to the logged-in user,
 * and starts binding through each platform's SDK or unbinding after a confirm dialog. It also
 * handles password change, logout and version checks. onCreate wires views and SDK objects, then
 * request() asks the server for bind status. onNetworkAction dispatches each reply by its command
 * number, and the bind-status reply sets the qq/wx/wb flags that the click listener reads to
 * choose between binding and unbinding. Every bind path ends in getOtherLogin, which sends the
 * shared loginType together with the platform's user id.
 */
package com.fz.louyouhui.ui;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.fz.louyouhui.R;
import com.fz.louyouhui.assigner.parser.Response;
import com.fz.louyouhui.client.LyhApplication;
import com.fz.louyouhui.client.YNavigationActivity;
import com.fz.louyouhui.elements.LyIsbind;
import com.fz.louyouhui.network.ConnectionManager;
import com.fz.louyouhui.response.IsCollectResponse;
import com.fz.louyouhui.response.IsThirdBindResponse;
import com.fz.louyouhui.response.VersionResponse;
import com.fz.louyouhui.service.DownloadService;
import com.fz.louyouhui.ui.view.PopupAlertDialog;
import com.fz.louyouhui.utils.DeviceUtil;
import com.fz.louyouhui.utils.Session;
import com.fz.louyouhui.wxapi.AccessTokenKeeper;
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
import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

public class SysSettingActivity extends YNavigationActivity {
	/******************************************QQ*****************************************************************/
	private Tencent mTencent;
	private final String APP_ID = "YOUR_QQ_APP_ID";
	/**
	 * Static, and filled in onCreate; login() in the click listener is called on it, so a QQ bind
	 * click relies on onCreate having run.
	 */
	public static QQAuth mQQAuth;
	public static String mAppid;
	private UserInfo mInfo;
	private String imgUrl = null;
	private String token = null;
	private String openId = null;
	private String nickneme = null;
	public static final int REQUEST_CODE_ASK_RW = 188;
	private SharedPreferences pePreferences;
	/**
	 * Put into Session under "isPage" just before the WeChat request is sent; this class never
	 * changes it from 1.
	 */
	private int isPage = 1;
	/************************************************微信****************************************************************/

	private IWXAPI mWxapi; 
	/************************************************微博****************************************************************/
	
	private Oauth2AccessToken mAccessToken;
	private SsoHandler mSsoHandler;
	private AuthInfo authInfo;
	/**
	 * Bind flags parsed from the server reply, where a value above 0 means bound. They stay 0
	 * until that reply arrives, so a click made earlier always takes the bind path.
	 */
	private int wx,qq,wb;
	/**
	 * "1" for QQ, "2" for WeChat, "3" for Weibo. Both the unbind and bind requests read it, so
	 * each path sets it before calling onDelAction or getOtherLogin.
	 */
	private String loginType = null;
	/**
	 * Filled by the version-check reply and read by showUpdateDialog. isUpdate decides whether the
	 * dialog offers a cancel button.
	 */
	private String newVersion="", downloadUrl = "",msg = "",isUpdate = "";
	private View alterPwdLayout,bindQQLayout,bindSinaLayout, bindWeixinLayout, aboutLyhLayout,checkUpdateLayout;
	private TextView tvBindQQ,tvBindWB,tvBindWX,tvCurVer,tvBindPhone;
	private Button btnExitAccount;
	private String errCode,state;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.screen_sys_setting);
		Intent it=getIntent();
		if(it!=null){
        	errCode=it.getStringExtra("code");
        	token= it.getStringExtra("token");
        	state = it.getStringExtra("state");
        	String jsonString =  it.getStringExtra("jsonString");
        	// A JSON string with access_token and unionid in the launching intent triggers a
        	// WeChat bind. That bind only sends a network request, so it can run before the views
        	// are registered.
        	if(jsonString!=null){
        		jsonString = it.getStringExtra("jsonString");
        		bindWX(jsonString);
        	}
          }
		registerHeadComponent();
		setHeadTitle("设置");
		registerComponent();
		
		// Preference file whose per-user "list" key and "isFriend" key are cleared on logout.
		pePreferences = getSharedPreferences("com.yjl.louyouhui",
				Context.MODE_PRIVATE);
		/*******************************************QQ*****************************************************/
		mAppid = APP_ID;
		// Both SDK objects share one app id: mQQAuth runs the login, and mTencent holds the
		// resulting token and openid for the profile fetch.
		mTencent = Tencent.createInstance(mAppid, this);
		mQQAuth = QQAuth.createInstance(mAppid, this);
		/*******************************************Sina*****************************************************/
				authInfo = new AuthInfo(this, "YOUR_WEIBO_APP_KEY", "https://api.weibo.com/oauth2/default.html", 
						"email,direct_messages_read,direct_messages_write,friendships_groups_read,friendships_groups_write,statuses_to_me_read,follow_app_official_microblog,invitation_write");
		request();
	}
	
	private void bindWX(String jsonString) {
		try {
			// A missing access_token or unionid key throws, so the error is only printed and no
			// bind request is sent.
			JSONObject ob = new JSONObject(new String(jsonString));
			String access_token = ob.getString("access_token");
			// The WeChat unionid, not an openid, is what gets sent as the platform user id.
			String openid = ob.getString("unionid");
			getUserInfo(2, access_token, openid);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	private void registerComponent() {
		alterPwdLayout = findViewById(R.id.layout_alter_pwd);
		bindQQLayout = findViewById(R.id.layout_bind_qq);
		bindSinaLayout = findViewById(R.id.layout_bind_sina);
		bindWeixinLayout = findViewById(R.id.layout_bind_weixin);
		tvBindQQ = (TextView) findViewById(R.id.tv_bind_qq);
		tvBindWB = (TextView) findViewById(R.id.tv_bind_weibo);
		tvBindWX = (TextView) findViewById(R.id.tv_bind_weixin);
		tvBindPhone = (TextView) findViewById(R.id.tv_bind_phone);
		tvCurVer = (TextView) findViewById(R.id.tv_current_version);
		aboutLyhLayout = findViewById(R.id.layout_about_lyh);
		checkUpdateLayout = findViewById(R.id.layout_check_update);
		btnExitAccount = (Button) findViewById(R.id.btn_exit_account);
		alterPwdLayout.setOnClickListener(listener);
		bindQQLayout.setOnClickListener(listener);
		bindSinaLayout.setOnClickListener(listener);
		bindWeixinLayout.setOnClickListener(listener);
		aboutLyhLayout.setOnClickListener(listener);
		checkUpdateLayout.setOnClickListener(listener);
		btnExitAccount.setOnClickListener(listener);
		// A non-empty user id counts as logged in; this is the only case where logout and password
		// change are shown.
		if(!TextUtils.isEmpty(LyhApplication.getInstance().getCurrentUserID())){
			btnExitAccount.setVisibility(View.VISIBLE);
			alterPwdLayout.setVisibility(View.VISIBLE);
			String p=LyhApplication.getInstance().getCurrentMobile();
			if(p.length()!=0){
				// Keeps the first three and last four characters, e.g. "12345678901" becomes
				// "123****8901". This needs at least seven characters.
				p=p.substring(0, 3)+"****"+p.substring(7, p.length());
				tvBindPhone.setText(p);
			}else{
				tvBindPhone.setText("***********");
			}
		}else{
			btnExitAccount.setVisibility(View.INVISIBLE);
			alterPwdLayout.setVisibility(View.GONE);
		}
		tvCurVer.setText("当前版本"+DeviceUtil.getVersionName(this));
	}

	
	
	//请求是否绑定
	private void request() {
		if(!TextUtils.isEmpty(LyhApplication.getInstance().getCurrentUserID())){
			// The reply comes back through onNetworkAction as command 9000 and refreshes the bind
			// labels.
			ConnectionManager.getInstance().requestIsThirdBind(LyhApplication.getInstance().getCurrentSession(), LyhApplication.getInstance().getCurrentUserID(), true, this);
		}
	}

	/**
	 * Each bind row follows the same order: if logged out, show a toast and open login. If already
	 * bound, record the platform in loginType and ask to unbind. Otherwise start that SDK's
	 * authorization.
	 */
	private View.OnClickListener listener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.layout_alter_pwd:
				if (TextUtils.isEmpty(LyhApplication.getInstance().getCurrentUserID())) {
					showToast("您还没有登录");
					startActivity(UserLoginActivity.class);
					break;
				}
				startActivity(AlterPwdActivity.class);
				break;
			case R.id.layout_bind_qq:
				if (TextUtils.isEmpty(LyhApplication.getInstance().getCurrentUserID())) {
					showToast("您还没有登录");
					startActivity(UserLoginActivity.class);
					break;
				}
				if (qq>0) {
					loginType="1";
					cancalDialog();
					break;
				}
				// Scope "all". The SDK's result reaches onActivityResult and is passed back into a
				// BaseUiListener there.
				mQQAuth.login(SysSettingActivity.this, "all", new BaseUiListener());
				break;
			case R.id.layout_bind_sina:
				if (TextUtils.isEmpty(LyhApplication.getInstance().getCurrentUserID())) {
					showToast("您还没有登录");
					startActivity(UserLoginActivity.class);
					break;
				}
				if (wb>0) {
					loginType="3";
					cancalDialog();
					break;
				}
				// Kept in a field so onActivityResult can forward the authorization result to it.
				// It stays null until the first Weibo click.
				mSsoHandler = new SsoHandler(SysSettingActivity.this, authInfo);
				mSsoHandler.authorize(new AuthListener());
				break;
			case R.id.layout_bind_weixin:
				if (TextUtils.isEmpty(LyhApplication.getInstance().getCurrentUserID())) {
					showToast("您还没有登录");
					startActivity(UserLoginActivity.class);
					break;
				}
				if (wx>0) {
					loginType="2";
					cancalDialog();
					break;
				}
				Session.getSession().put("isPage", isPage);
				mWxapi = WXAPIFactory.createWXAPI(SysSettingActivity.this, "YOUR_WECHAT_APP_ID");
				mWxapi.registerApp("YOUR_WECHAT_APP_ID");
				// Asks for scope snsapi_userinfo with state "qy". The screen then finishes without
				// waiting, so in this class a WeChat result is handled only through the jsonString
				// extra read in onCreate.
				SendAuth.Req req = new SendAuth.Req();
				req.scope = "snsapi_userinfo";
				req.state = "qy";
				mWxapi.sendReq(req);
				finish();
				break;
			case R.id.layout_about_lyh:
				startActivity(AboutLyhActivity.class);
				break;
			case R.id.layout_check_update:
				onUpdateAction();
				break;
			case R.id.btn_exit_account:
				onLogoutAction();
				break;
			default:
				break;
			}
		}
	};

	
	
	private void onLogoutAction() {
		final PopupAlertDialog dialog = new PopupAlertDialog(this);
		dialog.getIconImg().setVisibility(View.GONE);
		dialog.getmTitle().setVisibility(View.GONE);
		dialog.setContent("确定退出当前账号？");
		dialog.getBtnOk().setTextColor(
				getResources().getColor(R.color.color_btn_blue));
		dialog.setNegativeButton("取消", new PopupAlertDialog.DialogOnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.close();
			}
		});
		dialog.getBtnCancel().setTextColor(getResources().getColor(R.color.color_btn_blue));
		dialog.setPositiveButton("确认", new PopupAlertDialog.DialogOnClickListener() {
			@Override
			public void onClick(View v) {
				// All cleanup runs only when logout() returns true. A false result only shows a
				// failure toast and closes the dialog.
				if (LyhApplication.getInstance().logout()) {
					showToast(getResources().getString(R.string.tips_login_out));
					
					if(LyhApplication.getInstance().getMainActivity()!=null){
						LyhApplication.getInstance().getMainActivity().finish();
					}
					Intent intent = new Intent(SysSettingActivity.this,
							UserLoginActivity.class);
					LyhApplication.getInstance().setCurrentBuiliding("");
					startActivity(intent);
					finish();
					pePreferences.edit().putString("list"+LyhApplication.getInstance().getCurrentUserID(), "").commit();
					pePreferences.edit().putString("isFriend", "").commit();
					LyhApplication.getInstance().setYX_token("");
					LyhApplication.getInstance().setCurrentUserID("");
					
				} else {
					showToast(getResources().getString(
							R.string.tips_login_out_failed));
				}
				dialog.close();
			}
		});
		dialog.show(Gravity.CENTER);
	}

	private void onUpdateAction() {
		
		// The reply arrives as command 5206, which stores the version fields and, once storage
		// permission is settled, shows the update dialog.
		ConnectionManager.getInstance().requestUpdateVersion(true, this);
	}
	
	private void showUpdateDialog(){
		final PopupAlertDialog dialog = new PopupAlertDialog(this);
		dialog.getIconImg().setVisibility(View.GONE);
		dialog.getmTitle().setVisibility(View.GONE);
		dialog.setContent("最新版本：v"+newVersion+",当前版本：v"+DeviceUtil.getVersionName(this)+
				",\n是否更为最新版本?");
		dialog.setPositiveButton("更新", new PopupAlertDialog.DialogOnClickListener() {

			@Override
			public void onClick(View v) {
				startDownloadService(getString(R.string.app_name), downloadUrl);
				dialog.close();
			}
		});
		// Only "0" adds a cancel button. With any other value the dialog offers "更新" alone.
		if(isUpdate.equals("0")){
			dialog.setNegativeButton("取消", new PopupAlertDialog.DialogOnClickListener() {

				@Override
				public void onClick(View v) {
					dialog.close();
				}
			});	
		}
		// Integer arithmetic divides before multiplying: a width of 1080 gives 1080/6*5 = 900, and
		// a height of 1920 gives 960.
		dialog.show(mWidth/6*5,mHeight/2,Gravity.CENTER, 0, 0);
	}

	private void startDownloadService(String title, String downloadUrl) {
		Intent updateIntent = new Intent(this, DownloadService.class);
		// DownloadService receives the URL under "url" and the title under "name".
		updateIntent.putExtra("url", downloadUrl);
		updateIntent.putExtra("name", title);
		startService(updateIntent);
		showToast("正在下载...");
	}
	
	private void onRefreshAction(LyIsbind lyIsbind) {
		// The server sends the flags as strings. Anything that is not an integer makes parseInt
		// throw before any label is updated.
		qq=Integer.parseInt(lyIsbind.getIsbindqq());
		wx=Integer.parseInt(lyIsbind.getIsbindweixin());
		wb=Integer.parseInt(lyIsbind.getIsbindweibo());
		if(qq>0){
			tvBindQQ.setText("已绑定");
			tvBindQQ.setTextColor(getResources().getColor(R.color.red));
		}else{
			tvBindQQ.setText("未绑定");
			tvBindQQ.setTextColor(getResources().getColor(R.color.bg_title_textcolor));
		}
		if(wx>0){
			tvBindWX.setText("已绑定");
			tvBindWX.setTextColor(getResources().getColor(R.color.red));
		}else{
			tvBindWX.setText("未绑定");
			tvBindWX.setTextColor(getResources().getColor(R.color.bg_title_textcolor));
		}
		if(wb>0){
			tvBindWB.setText("已绑定");
			tvBindWB.setTextColor(getResources().getColor(R.color.red));
		}else{
			tvBindWB.setText("未绑定");
			tvBindWB.setTextColor(getResources().getColor(R.color.bg_title_textcolor));
		}
	}
	//解除绑定
	public void onDelAction() {
		// Sends the platform recorded in loginType by the click handler. The reply arrives as
		// command 9002.
		ConnectionManager.getInstance().requestDelBinding(LyhApplication.getInstance().getCurrentSession(), 
				LyhApplication.getInstance().getCurrentUserID(), loginType, true, this);
	}
	
	private void cancalDialog(){
		final PopupAlertDialog dialog = new PopupAlertDialog(this);
		dialog.getIconImg().setVisibility(View.GONE);
		dialog.getmTitle().setVisibility(View.GONE);
		dialog.setContent("是否解除绑定？");
		dialog.getBtnOk().setTextColor(getResources().getColor(R.color.color_btn_blue));
		dialog.setNegativeButton("取消", new PopupAlertDialog.DialogOnClickListener() {

			@Override
			public void onClick(View v) {
				dialog.close();
			}
		});
		dialog.getBtnCancel().setTextColor(getResources().getColor(R.color.color_btn_blue));
		dialog.setPositiveButton("确认", new PopupAlertDialog.DialogOnClickListener() {

			@Override
			public void onClick(View v) {
				// Unbinding starts only from the positive button; cancel just closes the dialog.
				onDelAction();
				dialog.close();
			}
		});
		dialog.show(Gravity.CENTER);
	}
	
	/* ***********************************回调********************************************************** */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		
		// The checks below are separate ifs, not else-ifs, so one result can reach the QQ handler,
		// onBackAction and the Weibo handler.
		if(requestCode == 11101){
			Tencent.onActivityResultData(requestCode, resultCode, data,
					new BaseUiListener());
		}
		
		if(resultCode==555){
			onBackAction(resultCode);
		}
		
		if (mSsoHandler != null) {
			mSsoHandler.authorizeCallBack(requestCode, resultCode, data);
		}
	}
	
	@Override
	protected void onNetworkAction(int cmd, Response response) {
	// Each reply is cast to the response type that matches its command, and flag 0 marks success.
	// Replies with any other command number are ignored.
	if (cmd == 9000) {
			IsThirdBindResponse responses = (IsThirdBindResponse) response;
			if (responses.flag==0) {
				onRefreshAction(responses.lyIsbind);
			} else {
				showToast(responses.msg);
			}
		}else if (cmd == 9001) {
			IsCollectResponse responses = (IsCollectResponse) response;
			if (responses.flag==0) {
				// On success the bind status is fetched again so the labels and the qq/wx/wb flags
				// match the server.
				request();
			} else {
				showToast(responses.msg);
			}
		}else if (cmd == 9002) {
			IsCollectResponse responses = (IsCollectResponse) response;
			if (responses.flag==0) {
				showToast("解绑成功！");
				request();
			} else {
				showToast("解绑失败！");
			}
		}else if (cmd == 5206) {
			VersionResponse responses = (VersionResponse) response;
			if (responses.flag==0) {
				newVersion = responses.verName;
				downloadUrl = responses.downloadUrl;
				msg = responses.updateMsg;
				isUpdate = responses.isUpdate;
				// From API 23, read and write storage must both be granted at runtime before the
				// update dialog appears. Otherwise the request's outcome returns in
				// onRequestPermissionsResult under REQUEST_CODE_ASK_RW.
				if (Build.VERSION.SDK_INT >= 23) {
					  int checkPermission = ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE);
					  int checkPermission1 = ContextCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE);
					  if (checkPermission == PackageManager.PERMISSION_GRANTED&&checkPermission1 == PackageManager.PERMISSION_GRANTED) {
						  showUpdateDialog();
					  } else{
						  ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE,Manifest.permission.READ_EXTERNAL_STORAGE}, REQUEST_CODE_ASK_RW);
					  }
				  } else{
					  showUpdateDialog();
				  }
			} else {
				showToast(responses.msg);
			}
		}
	}
	
	@Override  
	  public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
	    switch (requestCode) {  
	        case REQUEST_CODE_ASK_RW:  
	        // Only the first result is checked, which matches WRITE_EXTERNAL_STORAGE, the first
	        // permission in the requested array.
	        if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED)  
	        {  
	        	// 用户同意
	        	showUpdateDialog();
	        }else {  
	            // 无权限  
	        	Toast.makeText(this, "Permission Denied", Toast.LENGTH_SHORT).show();
	        }  
	        break;  
	        default:  
	            super.onRequestPermissionsResult(requestCode, permissions, grantResults);  
	    }
	}  
	
	/* ******************************QQ********************************************************************* */

	private boolean ready() {
		// True only when the Tencent instance exists, its session is valid and it holds an openid.
		// These are set in BaseUiListener.doComplete before getUserInfo(1, ...) calls this.
		boolean ready = mTencent != null;
		if (!ready) {
			return false;
		}
		ready = mTencent.isSessionValid()
				&& mTencent.getQQToken().getOpenId() != null;
		if (!ready)
			Toast.makeText(this, "login and get openId first, please!",
					Toast.LENGTH_SHORT).show();
		return ready;
	}

	private void getUserInfo(final int type,final String token,final String openId ) {
		// Type 1 (QQ) fetches the profile first and binds only if it contains a nickname. Type 2
		// (WeChat) binds at once with the id passed in.
		if(type==1){
		mInfo = new UserInfo(this, mTencent.getQQToken());
		if(ready()){
			mInfo.getUserInfo(new IUiListener() {
				@Override
				public void onError(UiError arg0) {
					showToast("授权失败");
				}
				@Override
				public void onComplete(Object arg0) {
					JSONObject json;
					try {
						json = new JSONObject(arg0.toString());
						if (json.has("nickname")) {
							nickneme = json.getString("nickname");      //昵称
							try {
								// A missing avatar field is ignored, so the bind still goes ahead
								// with only the nickname set.
								imgUrl = json.getString("figureurl_qq_2");       //头像
							} catch (JSONException ignored) {
							}
							loginType="1";
							getOtherLogin(openId);
						} else {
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
		if(type==2){
			//openId 为微信的 unionid
			loginType="2";
			getOtherLogin(openId);
		}
	}
	
	/* ******************************************微博********************************************************** */
	

	class AuthListener implements WeiboAuthListener {
		@Override
		public void onComplete(Bundle values) {
			// Builds the token from the bundle the Weibo SDK returns. Only a valid session is
			// saved through AccessTokenKeeper and bound.
			mAccessToken = Oauth2AccessToken.parseAccessToken(values);
			if (mAccessToken.isSessionValid()) {
				showToast("授权成功");
				updateTokenView(false);
				AccessTokenKeeper.writeAccessToken(SysSettingActivity.this,
						mAccessToken);
				// The Weibo "uid" from the same bundle is sent as the platform user id.
				String wbOpenid = values.getString("uid");
				Log.i("values", values.toString());
				loginType="3";
				getOtherLogin(wbOpenid);
			} else {
				 showToast("授权不成功");
			}
		}

		@Override
		public void onCancel() {
		}

		@Override
		public void onWeiboException(WeiboException arg0) {
		}
	}

	private void updateTokenView(boolean hasExisted) {
		// Turns the expiry time in milliseconds into a "yyyy/MM/dd HH:mm:ss" text and fills the
		// format string with the token and that date. An existing token gets an extra line in
		// front.
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss");
		String date = sdf.format(new Date(mAccessToken
				.getExpiresTime()));
		String format = getString(R.string.weibosdk_demo_token_to_string_format_1);
		String message = String.format(format, mAccessToken.getToken(), date);
		if (hasExisted) {
			message = getString(R.string.weibosdk_demo_token_has_existed)
					+ "\n" + message;
		}
	}

	/* *****************************************请求三方绑定********************************************************** */
	private void getOtherLogin(String openid) {
		// The session, user id, the platform code in loginType and the platform user id go to the
		// server in one request. The caller must set loginType first.
		ConnectionManager.getInstance().requestThirdBind(LyhApplication.getInstance().getCurrentSession(), 
				LyhApplication.getInstance().getCurrentUserID(), loginType, openid, true, this);
	}
	
	
	
	/**
	 * Used both for the QQAuth login call and for Tencent.onActivityResultData, so both paths
	 * reach doComplete.
	 */
	private class BaseUiListener implements IUiListener {

	        @Override
	        public void onComplete(Object response) {
	            
	            JSONObject jsonResponse = (JSONObject) response;
	            doComplete(jsonResponse);
	        }

	        protected void doComplete(JSONObject values) {

	            try {
	            	// getString throws on a missing key, so a reply without access_token, openid
	            	// or expires_in ends in the catch below.
	            	if(values.getString("access_token")!=null){
	                openId = values.getString("openid");
	                token = values.getString("access_token");
	                String expires1 =values.getString("expires_in");
	                // The token is stored on mTencent and the profile fetched only when the token,
	                // expiry and openid are all non-empty. If any is empty, nothing happens.
	                if (!(TextUtils.isEmpty(token) || TextUtils.isEmpty(expires1) || TextUtils.isEmpty(openId))) {
						mTencent.setAccessToken(token, expires1);
	                    mTencent.setOpenId(openId);	  
	                    getUserInfo(1,token,openId);    
	                }
	            	}else{
	            		showToast("绑定失败");
	            	}
	            } catch (JSONException e) {
	            	showToast("授权失败00");
	            } 
	        }

	        @Override
	        public void onError(UiError e) {
	        }

	        @Override
	        public void onCancel() {
	        }
	}  
}
