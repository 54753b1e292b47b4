/*
 * Shows the screen that follows publishing an act, with buttons to view the act or go home and a
 * header share icon that opens a bottom dialog of share targets. onCreate reads the ActElement
 * stored in the Session under "ActEl", registers the WeChat and Weibo SDK handles, and builds the
 * share url from the act id, current user id and app version. That url and the act title feed the
 * WeChat, Weibo and QQ share paths alike. One click listener serves both the page buttons and the
 * dialog icons, and back navigation, a 236 result from the detail screen and a zero flag from
 * command 2101 all route through onBackAction.
 */
package com.fz.louyouhui.ui;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.fz.louyouhui.R;
import com.fz.louyouhui.assigner.parser.Response;
import com.fz.louyouhui.client.LyhApplication;
import com.fz.louyouhui.client.YNavigationActivity;
import com.fz.louyouhui.elements.ActElement;
import com.fz.louyouhui.response.IsCollectResponse;
import com.fz.louyouhui.ui.view.CameraUtlis;
import com.fz.louyouhui.ui4.MyHomePageActivity;
import com.fz.louyouhui.utils.DeviceUtil;
import com.fz.louyouhui.utils.Session;
import com.fz.louyouhui.wxapi.AccessTokenKeeper;
import com.sina.weibo.sdk.api.ImageObject;
import com.sina.weibo.sdk.api.TextObject;
import com.sina.weibo.sdk.api.WeiboMessage;
import com.sina.weibo.sdk.api.WeiboMultiMessage;
import com.sina.weibo.sdk.api.share.IWeiboShareAPI;
import com.sina.weibo.sdk.api.share.SendMessageToWeiboRequest;
import com.sina.weibo.sdk.api.share.SendMultiMessageToWeiboRequest;
import com.sina.weibo.sdk.api.share.WeiboShareSDK;
import com.sina.weibo.sdk.auth.AuthInfo;
import com.sina.weibo.sdk.auth.Oauth2AccessToken;
import com.tencent.mm.sdk.modelmsg.SendMessageToWX;
import com.tencent.mm.sdk.modelmsg.WXMediaMessage;
import com.tencent.mm.sdk.modelmsg.WXWebpageObject;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;

import java.io.File;

public class ActPSuccessActivity extends YNavigationActivity {
	private Button btnBackHome,btnSeeSuccess;
	/**
	 * Replaced in onCreate by the element read from the Session, so this default instance is only
	 * seen before that assignment.
	 */
	private ActElement actEl = new ActElement();
	/**
	 * 分享到朋友圈相关
	 */
	private IWXAPI api;
	/**
	 * 调起新浪相关
	 */
	private IWeiboShareAPI mWeiboShareAPI;
	/**
	 * Weibo share modes; mShareType is set only by its initializer in this class, so sendMessage
	 * takes the SHARE_CLIENT_MINE branch.
	 */
	public static final int SHARE_CLIENT_MINE =1;
	public static final int SHARE_ALL_IN_ONE = 2;
	public static final String KEY_SHARE_TYPE_MINE = "key_share_type_mine";
	public int FromType = 10;
	private int mShareType = SHARE_CLIENT_MINE;
	private String url = "";
	/**
	 * 调起QQ相关
	 */
	public static Tencent mTencent;
	private Dialog alertDialog;
	private Bitmap bitmap;
	private Button btnNum1, btnNum2, btnCancel;
	private PopupWindow mPopupFliter;
	private Uri uri;
	private CameraUtlis mCameraUtlis;
	private String path;
	File file;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Must run before the url is built, since the url embeds actEl.getActId().
		actEl =(ActElement)Session.getSession().get("ActEl");
		api = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID", true);
		api.registerApp("YOUR_WECHAT_APP_ID");
		mWeiboShareAPI = WeiboShareSDK.createWeiboAPI(this, "YOUR_WEIBO_APP_KEY");
		mWeiboShareAPI.registerApp();
		String versionName = DeviceUtil.getVersionName(getApplicationContext());
		// For act id 42, user 7 and version 1.2 the url ends in
		// huodong-42.html?r=7&f=Android&v=1.2; it is built once here and reused by every share
		// method.
		url = "http://wap.sharesite.example/huodong-" + actEl.getActId() + ".html?r="
				+ LyhApplication.getInstance().getCurrentUserID()
				+ "&f=Android&v=" + versionName;
		// The layout is set before registerHeadComponent and registerComponent because both look
		// up views by id in it.
		setContentView(R.layout.screen_act_psuccess);
		/*------ 导航区域 ------*/
		registerHeadComponent();
		setHeadTitle("发布成功");
		// Only the share icon stays visible on the right of the header; tapping it reaches
		// onOtherRightAction.
		getRightNextPannel().setVisibility(View.GONE);
		getRightOtherImg().setImageResource(R.mipmap.icon_share);
		getRightPanel().setVisibility(View.GONE);
		/*------ 内容区域 ------*/
		registerComponent();
	}
	/*------ 页面事件覆盖 ------*/
	@Override
	protected void onOtherRightAction() {
		super.onOtherRightAction();
		// Opens the share dialog after the base class handles the same tap.
		onShareAction();
	}

	/*------ 页面组件相关 ------*/
	private void registerComponent() {
		this.btnSeeSuccess = (Button)findViewById(R.id.btn_see_success);
		// Both page buttons share the dialog's listener; the switch tells them apart by view id.
		this.btnSeeSuccess.setOnClickListener(listener);
		this.btnBackHome = (Button)findViewById(R.id.btn_back_home);
		this.btnBackHome.setOnClickListener(listener);

	}
	private void onAddCoverAction() {
		View v = inflate(R.layout.view_choice);
		mPopupFliter = new PopupWindow(v, ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT, true);
		mPopupFliter.setBackgroundDrawable(new BitmapDrawable());
		mPopupFliter.setOutsideTouchable(true);

		btnNum1 = (Button) v.findViewById(R.id.btn_num1);
		btnNum1.setText("相机");
		btnNum1.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				file = mCameraUtlis.file();
				mCameraUtlis.photoToCamera(file);
				mPopupFliter.dismiss();
			}
		});
		btnNum2 = (Button) v.findViewById(R.id.btn_num2);
		btnNum2.setText("从相册选择");
		btnNum2.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				mCameraUtlis.photoTogallery();
				mPopupFliter.dismiss();

			}
		});
		btnCancel = (Button) v.findViewById(R.id.btn_cancel);
		btnCancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				mPopupFliter.dismiss();
			}
		});
		if (mPopupFliter.isShowing()) {
		} else {
			mPopupFliter.showAtLocation(v, Gravity.BOTTOM, 0, 0);
		}
	}
	/*------ 页面初始化事件 ------*/
	private void onShareAction() {
		// Each tap builds a fresh Dialog and overwrites alertDialog, so the listener always
		// dismisses the most recent one.
		alertDialog=new Dialog(this, R.style.Theme_Light_Dialog);
	    LayoutInflater inflate=LayoutInflater.from(this);
	    View dialogView=inflate.inflate(R.layout.dialog_share, null);
	    Window window=alertDialog.getWindow();
	    window.setGravity(Gravity.BOTTOM); //此处可以设置dialog显示的位置
    	window.setWindowAnimations(R.style.dialogStyle); //添加动画
	    WindowManager.LayoutParams params= window.getAttributes();
	    // Removing the decor padding lets the MATCH_PARENT width below span the full screen, so
	    // the dialog sits flush against the bottom edge.
	    window.getDecorView().setPadding(0, 0, 0, 0); //消除边距
	    params.width=ViewGroup.LayoutParams.MATCH_PARENT;
	    params.height=ViewGroup.LayoutParams.WRAP_CONTENT;//这两句设置了dialog的宽和高,可以根据需要更改
	    window.setAttributes(params);
	    alertDialog.setContentView(dialogView);
	    // The icons are looked up through the window after setContentView, because they live in
	    // dialogView, not in the activity layout.
	    alertDialog.show();
	    //新浪微博
	    ImageView imageView_sina=(ImageView)window.findViewById(R.id.share_weibo);
	    //微信分享
	    ImageView imageView_weixin = (ImageView) window.findViewById(R.id.share_weixin);
	    //qq分享
	    ImageView imageView_qq_share=(ImageView)window.findViewById(R.id.share_qq);
	    //朋友圈分享
	    ImageView imageView_friend=(ImageView)window.findViewById(R.id.share_weixin_friends);
	    //取消按钮
	    TextView remove=(TextView)window.findViewById(R.id.balck);
		imageView_sina.setOnClickListener(listener);
		imageView_weixin.setOnClickListener(listener);
		imageView_qq_share.setOnClickListener(listener);
		imageView_friend.setOnClickListener(listener);
		remove.setOnClickListener(listener);
	}
	private View.OnClickListener listener = new View.OnClickListener() {
		@Override
		public void onClick(View view) {
			// Share cases start the share and then dismiss the dialog; the two page-button cases
			// never touch alertDialog, which is still null until the share dialog has been opened
			// once.
			switch (view.getId()){
				case R.id.share_weixin://微信
					shareWX("friend");
					alertDialog.dismiss();
					break;
				case R.id.share_weixin_friends://朋友圈
					shareWX("relation");
					alertDialog.dismiss();
					break;
				case R.id.share_weibo://新浪微博
					weiboShare();
					alertDialog.dismiss();
					break;
				case R.id.share_qq://QQ
					share2QQ();
					alertDialog.dismiss();
					break;
				case R.id.balck:
					alertDialog.dismiss();
					break;
				case R.id.btn_see_success://查看活动
					onSeeAction(actEl);
					break;
				case R.id.btn_back_home:
					// FLAG_ACTIVITY_CLEAR_TOP reuses an existing MyHomePageActivity, clearing
					// activities above it in the task; "index" 1 is passed along and this screen
					// then finishes.
					Intent intent = new Intent();
					intent.setClass(ActPSuccessActivity.this,
							MyHomePageActivity.class);
					intent.putExtra("index",
							1);
					intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					startActivity(intent);
					finish();
					break;
			}
		}
	};

	/**
	 * Callback given to shareToQQ; only completion reaches the user, as a toast, while cancel and
	 * error are only printed to standard output.
	 */
	IUiListener qqShareListener = new IUiListener() {
		@Override
		public void onCancel() {
			System.out.println("onCancel");
		}
		@Override
		public void onComplete(Object response) {
			showToast("分享成功");

		}
		@Override
		public void onError(UiError error) {
			System.out.println("UiError "+error.errorDetail);
		}
	};
	/**
	 * Stores the element again under "ActEl" so ActDetailActivity can read it, and starts it with
	 * request code 333.
	 */
	private void onSeeAction(ActElement actEl) {
		//跳转至活动详情
		Session.getSession().put("ActEl",actEl);
		startActivityForResult(ActDetailActivity.class, 333);
	}


	/*------ 页面事件相关------*/
	@Override
	public void onBackPressed() {
		// Hardware back and the header back action both close through onBackAction(888).
		onBackAction(888);
	}
	@Override
	protected void onBackAction() {
		onBackAction(888);
	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only a result code of 236 closes this screen, and that code is passed on instead of 888;
		// any other result leaves it open.
		if (resultCode == 236)
			onBackAction(resultCode);
	}

	/*------ 接口解析返回处理 ------*/
	@Override
	protected void onNetworkAction(int cmd, Response response) {
		// For command 2101 the response is cast to IsCollectResponse, and a flag of 0 closes the
		// screen.
		if (cmd == 2101) {
			IsCollectResponse resp = (IsCollectResponse) response;
			if (resp.flag == 0) {
				onBackAction();
			}
		}
	}
	/*------ 分享相关 ------*/
	/**
	 * 调取新浪
	 */
	private void weiboShare(){
		sendMessage();
	}
	private void sendMessage() {
		// In client mode an installed client reporting API level 10351 or higher gets a text plus
		// image message, and a lower level gets text only; without a supported client only a toast
		// is shown.
		if (mShareType == SHARE_CLIENT_MINE) {
			if (mWeiboShareAPI.isWeiboAppSupportAPI()) {
				int supportApi = mWeiboShareAPI.getWeiboAppSupportAPI();
				if (supportApi >= 10351) {
					sendMultiMessage();
				} else {
					sendSingleMessage();
				}
			} else {
				showToast("微博客户端不支持 SDK 分享或微博客户端未安装或微博客户端是非官方版本。");
			}

		} else if (mShareType == SHARE_ALL_IN_ONE) {
			sendMultiMessage();
		}
	}
	private String getSharedText() {
		// The title is joined directly to the url with no separator, so a title "Run" gives "Run"
		// immediately followed by the url and then the slogan.
		String text = actEl.getActTitle()+url+"--乐享社--湖南首个高端楼宇社群组织，以“以楼会友 以楼汇商”理念，打造楼宇文化交流平台！";
		return text;
	}

	private TextObject getTextObj() {
		TextObject textObject = new TextObject();
		textObject.text =getSharedText();
		return textObject;
	}

	private void sendMultiMessage() {

		// The thumbnail is the launcher icon; if decoding returns null, the image object is sent
		// without an image set.
		Bitmap thumb =
				BitmapFactory.decodeResource(getResources(), R.mipmap.ic_launcher);
		ImageObject imageobj = new ImageObject();
		if (thumb != null) {
			imageobj.setImageObject(thumb);
		}
		WeiboMultiMessage weiboMessage = new WeiboMultiMessage();
		weiboMessage.textObject = getTextObj();
		weiboMessage.imageObject = imageobj;
		SendMultiMessageToWeiboRequest request = new SendMultiMessageToWeiboRequest();
		// Current time in milliseconds as a string serves as the request's transaction id.
		request.transaction = String.valueOf(System.currentTimeMillis());
		request.multiMessage = weiboMessage;
		if (mShareType == SHARE_CLIENT_MINE) {
			mWeiboShareAPI.sendRequest(this, request);
		} else if (mShareType == SHARE_ALL_IN_ONE) {
			AuthInfo authInfo = new AuthInfo(this, "YOUR_WEIBO_APP_KEY",
					"https://api.weibo.com/oauth2/default.html",
					"email,direct_messages_read,direct_messages_write,friendships_groups_read,"
							+ "friendships_groups_write,statuses_to_me_read,follow_app_official_microblog,"
							+ "invitation_write");
			Oauth2AccessToken accessToken = AccessTokenKeeper.readAccessToken(this);
			String token = "";
			if (accessToken != null) {
				token = accessToken.getToken();
			}
			mWeiboShareAPI.sendRequest(this, request);
		}
	}

	private void sendSingleMessage() {

		// Text-only message used for older Weibo clients that lack multi-message support.
		WeiboMessage weiboMessage = new WeiboMessage();
		weiboMessage.mediaObject = getTextObj();
		weiboMessage.mediaObject = getTextObj();

		SendMessageToWeiboRequest request = new SendMessageToWeiboRequest();
		request.transaction = String.valueOf(System.currentTimeMillis());
		request.message = weiboMessage;

		mWeiboShareAPI.sendRequest(this, request);
	}


	/**
	 * 调起QQ相关
	 */
	private void share2QQ(){
		final String APP_ID = "YOUR_QQ_APP_ID";
		// A new Tencent instance is created on each share and kept in the static field.
		mTencent = com.tencent.tauth.Tencent.createInstance(APP_ID, this);
		final Bundle params = new Bundle();

		params.putString("title", actEl.getActTitle());
		params.putString("targetUrl", url);
		params.putString("summary", (actEl.getActTitle()+"--乐享社--湖南首个高端楼宇社群组织，以“以楼会友 以楼汇商”理念，打造楼宇文化交流平台！"));
		params.putString("appName", "乐享社");
		params.putString("imageUrl",
				"https://mmbiz.qlogo.cn/mmbiz/b4tKicUxMBkJrpj2vrkzibUBMcDib45oZ4zTosfHcwyoccdJiaI3EzGBqtIvLMSPKdgFLBcGuiaLAhmGUn3iadSy6SicA/0?wx_fmt=png");
		params.putInt("req_type", 1);
		params.putInt("cflag", 0);
		mTencent.shareToQQ(this, params, qqShareListener);
	}
	private String buildTransaction(final String type) {
		// "webpage" yields "webpage_" followed by the current milliseconds; a null type yields the
		// milliseconds alone.
		return (type == null) ? String.valueOf(System.currentTimeMillis()) : type + "_"
				+ System.currentTimeMillis();
	}
	/**
	 * 微信分享
	 *
	 * @param flag "friend" 分享到微信好友，其它分享到微信朋友圈
	 */
	private void shareWX(String flag) {
		// The message carries a webpage link to url, with the act title as its title and the title
		// plus slogan as its description.
		WXWebpageObject webpage = new WXWebpageObject();
		webpage.webpageUrl = url;
		WXMediaMessage msg = new WXMediaMessage(webpage);
		msg.title = actEl.getActTitle();
		msg.description = actEl.getActTitle()+"--乐享社--湖南首个高端楼宇社群组织，以“以楼会友 以楼汇商”理念，打造楼宇文化交流平台！";
		final SendMessageToWX.Req req = new SendMessageToWX.Req();
		req.transaction = buildTransaction("webpage");// 当前事件类型
		req.message = msg;
		//分享到朋友或朋友圈
		if ("friend".equals(flag)) {
			req.scene = SendMessageToWX.Req.WXSceneSession;
		} else {
			req.scene = SendMessageToWX.Req.WXSceneTimeline;
		}
		boolean b = api.sendReq(req);
	}
}
