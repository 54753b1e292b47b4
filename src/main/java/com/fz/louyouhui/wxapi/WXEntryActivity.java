/*
 * Receives WeChat SDK callbacks for login and sharing. onCreate and onNewIntent pass the intent to
 * the SDK, which calls back onResp. A successful login exchanges its code for a token on a
 * background thread, whose reply goes to handler on the main thread; handler stores the token in
 * Session and opens the login or home-page screen according to isPage. A successful share is
 * reported to one of the application's game objects, chosen by the transaction prefix.
 */
package com.fz.louyouhui.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.fz.louyouhui.R;
import com.fz.louyouhui.client.LyhApplication;
import com.fz.louyouhui.ui.UserLoginActivity;
import com.fz.louyouhui.ui4.MyHomePageActivity;
import com.fz.louyouhui.utils.Session;
import com.fz.louyouhui.utils.Utils;
import com.tencent.mm.sdk.constants.ConstantsAPI;
import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.modelmsg.SendAuth;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import org.json.JSONException;
import org.json.JSONObject;

public class WXEntryActivity extends Activity implements IWXAPIEventHandler {

	private IWXAPI api;
	private int isPage;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The true argument asks the SDK to check the calling app's signature.
		api = WXAPIFactory.createWXAPI(this,"YOUR_WX_APP_ID",true);
		api.registerApp("YOUR_WX_APP_ID");
        api.handleIntent(getIntent(), this);
	}
	
    @Override
    protected void onNewIntent(Intent intent) {
    		super.onNewIntent(intent);
        // setIntent keeps getIntent in step with the newest callback when the activity is reused
        // instead of recreated.
        setIntent(intent);
        api.handleIntent(intent, this);
    }
	
	@Override
	public void onReq(BaseReq req) {
		
	}

	/**
	 * Created during construction on the main thread, so handleMessage runs there and can start
	 * activities; msg.obj is the raw JSON reply from the token endpoint.
	 */
	public Handler handler=new Handler(){
		@Override
		public void handleMessage(Message msg) {
			String string=(String)msg.obj;
			JSONObject jsonObject;
			try {
				jsonObject = new JSONObject(string);
				String token=jsonObject.getString("access_token");

				// The access token is stored under the key "openid" with TYPE "2". A parse failure
				// skips both, but routing still goes ahead with the raw string.
				Session.getSession().put("openid", token);
				Session.getSession().put("TYPE", "2");
			} catch (JSONException e) {
				e.printStackTrace();
			}
			// isPage 0 hands the JSON to the login screen, reusing the live instance if the
			// application holds one; 1 opens the home page; other values do nothing.
			if (isPage==0) {
				UserLoginActivity userLogin = LyhApplication. getInstance().userlogin;
				if (userLogin != null) {
					userLogin.bindWX(string);
				}else {
					Intent intent=new Intent(WXEntryActivity.this,UserLoginActivity.class);
					intent.putExtra("jsonString",string);
					startActivity(intent);
				}
				finish();
			}else if (isPage==1) {
				Intent intent=new Intent(WXEntryActivity.this, MyHomePageActivity.class);
				intent.putExtra("jsonString",string);
				startActivity(intent);
				finish();
			}
		}
	};

	@Override
	public void onResp(BaseResp resp) {
		String result = null;
		String ret = resp.transaction;
		if(resp.getType() == ConstantsAPI.COMMAND_PAY_BY_WX) {
		    String tmp = "onPayFinish,errCode=" + resp.errCode;
		}
		
		 switch (resp.errCode) {
		case BaseResp.ErrCode.ERR_OK:
			result = "发送成功";

			if(resp.getType() == ConstantsAPI.COMMAND_SENDAUTH)
			{
			   String code = ((SendAuth.Resp) resp).code;
			   // Session must already hold an Integer under "isPage", or the unboxing throws
			   // NullPointerException.
			   isPage=(Integer) Session.getSession().get("isPage");
			   if (code != null) {
			       final String data = "appid=YOUR_WX_APP_ID&secret=YOUR_WX_APP_SECRET&code="+ code +"&grant_type=authorization_code";
				   // The network call runs off the main thread, and its result comes back through
				   // handler.
				   new Thread(new Runnable() {

					   @Override
					   public void run() {
						   String URL="https://api.weixin.qq.com/sns/oauth2/access_token";
						   String data1=data;

						   String string=Utils.loginByPost(URL, data1);
						   Message msg =new Message();
						   msg.obj=string;
						   handler.sendMessage(msg);
					   }
				   }).start();

			   }
			}
			if(ret!= null && !ret.isEmpty()){
				// The text before the first underscore picks the target: "shake_12" gives "shake".
				// A transaction without an underscore is used whole.
				String[] arr = ret.split("_");
				String platName = arr[0];
				LyhApplication app = LyhApplication.getInstance();
				if ("Turntable".equals(platName) && app.turntable != null) {
					app.turntable.shareSuccess(result);
				} else if ("shake".equals(platName) && app.shake != null) {
					app.shake.shareSuccess(result);
				} else if ("webpages".equals(platName) && app.guagua != null) {
					app.guagua.shareSuccess(result);
				}
				Toast.makeText(WXEntryActivity.this, "分享成功", Toast.LENGTH_SHORT).show();
			}
			break;
		case BaseResp.ErrCode.ERR_USER_CANCEL:
			result = "发送取消";
			break;
		case BaseResp.ErrCode.ERR_AUTH_DENIED:
			result = "发送被拒绝";
			break;
		default:
			result = "发送返回";
			break;
		}  
		// Every response code ends here, closing the activity with the share animation.
		Toast.makeText(this, result, Toast.LENGTH_LONG).show();
        finish();
        this.overridePendingTransition(R.anim.share_change_in, R.anim.share_change_out);
	}
}
