package com.fz.louyouhui.ui;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.KeyEvent;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.fz.louyouhui.R;
import com.fz.louyouhui.client.LyhApplication;
import com.fz.louyouhui.client.YNavigationActivity;
import com.fz.louyouhui.elements.ActElement;
import com.fz.louyouhui.utils.Session;

import org.json.JSONObject;

public class SignActActivity extends YNavigationActivity{

	private WebView webView;
	
	private ActElement actEl;
	
	/**
	 * Never changed in this class, so 0 is what gets stored under EnterType for the payment
	 * screen.
	 */
	private int enterType = 0;
	
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		actEl = (ActElement) Session.getSession().get("ActEl");
		setContentView(R.layout.screen_sign_act);
		registerHeadComponent();
		setHeadTitle("报名活动");
		registerComponent();
		LyhApplication.getInstance().getNickName();
	}
	
	/**
	 * Steps back through the WebView history first and closes the screen only when there is none.
	 */
	protected void onBackAction() { 
    	if(webView.canGoBack()){
    		webView.goBack();
    	}else{
    		finish();
    	}
    }
	
	protected void onBackAction(int resultCode) { 
    	super.onBackAction(resultCode);
    	finish();
    }

	/** 转义字符串，使其可安全放入js单引号字符串中 **/
	private static String escapeJs(String value) {
		if (value == null) {
			return null;
		}
		// Backslashes are doubled first so that the backslashes added for quotes and line breaks
		// are not doubled again; it's becomes it\'s and a\b becomes a\\b.
		return value.replace("\\", "\\\\").replace("'", "\\'").replace("\n", "\\n").replace("\r", "\\r");
	}

	private void registerComponent() {
		webView = (WebView) findViewById(R.id.sign_webview);
		webView.getSettings().setJavaScriptEnabled(true);
		webView.getSettings().setDefaultTextEncodingName("utf-8");
		// Exposes JSBridge to page scripts as the global object android.
		webView.addJavascriptInterface(new JSBridge(), "android");
		
		/** 在wenview中加载网页，设置WebViewClient对象处理跳转**/
		webView.loadUrl("file:///android_asset/customForm.html");
		webView.setWebViewClient(new WebViewClient() {
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				// Success closes with 311; failure and request errors close with 310.
				if(url.equals("lyh://customForm/success")){		//报名成功
					showToast("报名成功");
					onBackAction(311);
				}else if(url.equals("lyh://customForm/fail")){		//报名失败
					showToast("报名失败");
					onBackAction(310);
				}else if(url.equals("lyh://customForm/requestError")){	//网络请求错误
					showToast("网络请求错误");
					onBackAction(310);
				}
				// Apart from the payment protocol page, every URL is consumed by returning true,
				// so the WebView does not navigate to it.
				if (url.equals("file:///android_asset/payProtocol.html")) {
					view.loadUrl(url);
				}
				return true;
			}
			@Override
			public void onPageFinished(WebView view, String url) {
				super.onPageFinished(view, url);
				String remain = "";
				// A limit of 0 means no cap; otherwise remaining is limit minus registrations, so
				// a limit of 50 with 12 registered gives "38".
				if(Integer.valueOf(actEl.getLimitnum()) == 0){
					remain = "不限人数";
				}else{
					remain = String.valueOf(Integer.valueOf(actEl.getLimitnum()) - Integer.valueOf(actEl.getActRegNum()));
				}
				// Free ("0") and paid ("1") activities differ only in the act parameter of the
				// endpoint, and any other value injects nothing.
				if(actEl.getActIsFee().equals("0")){
					webView.loadUrl("javascript:setData('http://admin.app.example/App/Api/v1/app.php?act=activityreg', '"+escapeJs(String.valueOf(LyhApplication.getInstance().getCurrentUserID()))+"','"+escapeJs(String.valueOf(actEl.getActId()))+"', '"+
								escapeJs(String.valueOf(LyhApplication.getInstance().getCurrentSession()))+"', '"+escapeJs(LyhApplication.getInstance().getNickName())+"','"+
								escapeJs(String.valueOf(LyhApplication.getInstance().getCurrentMobile()))+"','" + escapeJs(actEl.getCustomForms()) + "','" + escapeJs(actEl.getActTitle()) + "', '" + escapeJs(String.valueOf(actEl.getActFee())) + "', '" + escapeJs(remain) + "')");
				}else if(actEl.getActIsFee().equals("1")){
					webView.loadUrl("javascript:setData('http://admin.app.example/App/Api/v1/app.php?act=activity_extra_reg', '"+escapeJs(String.valueOf(LyhApplication.getInstance().getCurrentUserID()))+"', '"
								+escapeJs(String.valueOf(actEl.getActId()))+"', '"+escapeJs(String.valueOf(LyhApplication.getInstance().getCurrentSession()))+"', '"+ escapeJs(LyhApplication.getInstance().getNickName())+"','"+
								escapeJs(String.valueOf(LyhApplication.getInstance().getCurrentMobile()))+"','" + escapeJs(actEl.getCustomForms()) + "','" + escapeJs(actEl.getActTitle()) + "', '" + escapeJs(String.valueOf(actEl.getActFee())) + "',  '" + escapeJs(remain) + "')");
				}
			}

			@Override
			public void onPageStarted(WebView view, String url, Bitmap favicon) {
				super.onPageStarted(view, url, favicon);
			}
		});
	}

	public boolean onKeyDown(int keyCode, KeyEvent event) { 
    	// The back key moves back through page history before the default handling closes the
    	// screen.
    	if ((keyCode == KeyEvent.KEYCODE_BACK) && webView.canGoBack()) { 
    		webView.goBack();
    		return true; 
    	} 
    	return super.onKeyDown(keyCode, event); 
    } 
	
	/**
	 * 提供js调用的方法
	 */
	public class JSBridge{
		@JavascriptInterface
		public void show(String data){
			// A free activity closes with 313; a paid one reads the order fields from the data
			// object of the JSON and opens the payment screen.
			if(actEl.getActIsFee().equals("0")){
				onBackAction(313);
			}else if(actEl.getActIsFee().equals("1")){
				try{
					JSONObject jbum = new JSONObject(data);
					JSONObject data1 = jbum.getJSONObject("data");
					if(data1!=null && !"".equals(data1.toString())){
						// A missing key throws JSONException, which is caught, and the screen
						// closes with 312.
						Session.getSession().put("EnterType", enterType);
						Session.getSession().put("order_title", data1.getString("order_title"));
						Session.getSession().put("order_id", data1.getString("id"));
						Session.getSession().put("origin", data1.getString("origin"));
						Session.getSession().put("image", data1.getString("order_image"));
						// The payment screen's result returns to this activity under request code
						// 0x12F.
						startActivityForResult(ActPayActivity.class, 0x12F);
					}else{
						onBackAction(312);
					}
				}catch(Exception e){
					e.printStackTrace();
					onBackAction(312);
				}
				
			}
		}
	}
}
