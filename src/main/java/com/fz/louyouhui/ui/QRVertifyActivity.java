/*
 * Shows a registration voucher for one activity taken from the session under "ActEl". onCreate
 * binds the views and registers the share SDKs. initData then fills the text fields and starts a
 * background thread that encodes the activity id and current user id as a QR bitmap, which handler
 * places in the image view on the main thread. One click listener serves the screen's two layouts
 * and the share dialog's buttons. The share layout opens a bottom dialog whose buttons route to
 * Weibo, QQ or WeChat sharing and then dismiss it, and the view-details layout stores the activity
 * back in the session before opening the detail screen.
 */
package com.fz.louyouhui.ui;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.fz.louyouhui.R;
import com.fz.louyouhui.client.LyhApplication;
import com.fz.louyouhui.client.YNavigationActivity;
import com.fz.louyouhui.elements.ActElement;
import com.fz.louyouhui.utils.Session;
import com.fz.louyouhui.wxapi.AccessTokenKeeper;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.MultiFormatWriter;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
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
import java.io.UnsupportedEncodingException;
import java.util.Hashtable;

public class QRVertifyActivity extends YNavigationActivity {

	private TextView tvVertifyTitle;
	private ImageView imgVertifyCode;
	private TextView tvVertifyIsFee;
	private ImageView imgVertifyStatus;
	private TextView tvVertifyTime;
	private TextView tvVertifyPlace;
	private TextView tvVertifyOrganizer;
	private View layoutSeeAct;
	private View layoutShareAct;
	
	private ActElement actEl = new ActElement();

	private Dialog alertDialog;
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must run before initData, which reads this object; the caller has to have put an
		// ActElement under "ActEl", since a null here makes the later getter calls throw.
		actEl = (ActElement) Session.getSession().get("ActEl");
		setContentView(R.layout.screen_qr_vertify);
		registerHeadComponent();
		setHeadTitle("报名凭证");
        // Views are bound before initData because initData and the QR handler both write into
        // them.
        registerComponent();
        initData();
	}
	
	
	@SuppressWarnings("deprecation")
	
	private void registerComponent()
	{
		// Registers with WeChat and Weibo before any share can be sent; the Weibo share type comes
		// from the launching intent and defaults to SHARE_CLIENT_MINE.
		api = WXAPIFactory.createWXAPI(this, WEIXIN_APP_ID, true);
		api.registerApp(WEIXIN_APP_ID);
		mShareType = getIntent().getIntExtra(KEY_SHARE_TYPE_MINE, SHARE_CLIENT_MINE);
		mWeiboShareAPI = WeiboShareSDK.createWeiboAPI(this, "YOUR_WEIBO_APP_KEY");
		mWeiboShareAPI.registerApp();
		
		tvVertifyTitle = (TextView) findViewById(R.id.qr_tv_title);
		imgVertifyCode = (ImageView) findViewById(R.id.qr_img_avatar);
		tvVertifyIsFee = (TextView) findViewById(R.id.qr_tv_isfee);
		imgVertifyStatus = (ImageView) findViewById(R.id.qr_img_status);
		tvVertifyTime = (TextView) findViewById(R.id.qr_tv_time);
		tvVertifyPlace = (TextView) findViewById(R.id.qr_tv_place);
		tvVertifyOrganizer = (TextView) findViewById(R.id.qr_tv_organizer);
		layoutSeeAct = findViewById(R.id.qr_layout_see);
		layoutShareAct = findViewById(R.id.qr_layout_share);
		// Both layouts use the same listener as the share dialog buttons, which dispatches on the
		// clicked view's id.
		layoutSeeAct.setOnClickListener(listener);
		layoutShareAct.setOnClickListener(listener);
    }
	
	private void initData()
	{
		tvVertifyTitle.setText(actEl.getActTitle());
		//信息转二维码
		new Thread(new Runnable() {
			 
            @Override
            public void run() {
                try {
                    Bitmap b = Create2DCode("lyh://actQR/"+actEl.getActId()+"/"+LyhApplication.getInstance().getCurrentUserID());
                    Message msg = new Message();
                    msg.obj = b;
                    handler.sendMessage(msg);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }).start();
		// A fee flag of "0" shows the free label and any other value shows the paid label; the
		// flag must be non-null.
		if(actEl.getActIsFee().equals("0"))
        {
        	tvVertifyIsFee.setText("免费");
        }else
        {
        	tvVertifyIsFee.setText("收费");
        }
		// Flag "1" shows the start icon and "0" the end icon; any other value leaves the image
		// from the layout unchanged.
		if(actEl.getActIsWillStart().equals("1"))
		{
			imgVertifyStatus.setImageResource(R.mipmap.ic_act_start);
		}else if (actEl.getActIsWillStart().equals("0")) {
			imgVertifyStatus.setImageResource(R.mipmap.ic_act_end);
		}
		
		String startTime = "";
		String endTime = "";
		// Only the text before the first space is kept, so a date followed by a time shows just
		// the date; a value with no space is used whole.
		if (actEl.getActStartDate().contains(" ")) {
			String[] arr1 = actEl.getActStartDate().split(" ");
			startTime = arr1[0];
		}
		else {
			startTime = actEl.getActStartDate();
		}
		if (actEl.getActEndDate().contains(" ")) {
			String[] arr1 = actEl.getActEndDate().split(" ");
			endTime = arr1[0];
		}
		else {
			endTime = actEl.getActEndDate();
		}
		// The two trimmed values are joined as "start - end".
		tvVertifyTime.setText(startTime+" - "+endTime);
		tvVertifyPlace.setText(actEl.getActAddress());
		tvVertifyOrganizer.setText(actEl.getActUserNick());
	}
	
	  /**
	   * Encodes str as a QR code at its final size, a square of mWidth*4/5 pixels, so an mWidth of
	   * 1000 asks for 800 by 800. UTF-8 is set as the character set so non-ASCII text encodes, and
	   * WriterException is thrown if encoding fails; it is called from the worker thread in
	   * initData.
	   */
	  public Bitmap Create2DCode(String str) throws WriterException, UnsupportedEncodingException {
	        //生成二维矩阵,编码时要指定大小,不要生成了图片以后再进行缩放,这样会模糊导致识别失败
	        BitMatrix matrix = null;
	        Hashtable<EncodeHintType,String> hints = new Hashtable<EncodeHintType, String>();  
            hints.put( EncodeHintType.CHARACTER_SET, "UTF-8");
	        matrix = new MultiFormatWriter().encode(str,BarcodeFormat.QR_CODE, mWidth*4/5, mWidth*4/5,hints);
	        int width = matrix.getWidth();
	        int height = matrix.getHeight();
	        //二维矩阵转為一维像素数组,也就是一直横着排了
	        int[] pixels = new int[width * height];
	        // Each set module becomes opaque black and each clear one opaque white, stored row by
	        // row: with a width of 800, point (3, 2) lands at index 2*800+3 = 1603.
	        for (int y = 0; y < height; y++) {
	            for (int x = 0; x < width; x++) {
	                if(matrix.get(x, y)){
	                    pixels[y * width + x] = 0xff000000;
	                }else {
	                    pixels[y * width + x] = 0xffffffff;
	                }
	            }
	        }
	        Bitmap bitmap = Bitmap.createBitmap(width, height,Bitmap.Config.ARGB_8888);
	        bitmap.setPixels(pixels,0, width,0,0,width,height);
	        return bitmap;
	    }
	  
	  /**
	   * Returns the app's external files directory when external storage is mounted and that
	   * directory is available, otherwise the internal files directory.
	   */
	  private String getFileRoot(Context context) {
	        if (android.os.Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
	            File external = context.getExternalFilesDir(null);
	            if (external != null) {
	                return external.getAbsolutePath();
	            }
	        }
	        return context.getFilesDir().getAbsolutePath();
	    }
	  
	  /**
	   * Created while the activity is constructed on the main thread, so handleMessage runs there;
	   * each message it gets is expected to carry the QR bitmap in obj.
	   */
	  private Handler handler = new Handler(){
			@Override
			public void handleMessage(Message msg) {
				imgVertifyCode.setImageBitmap((Bitmap) msg.obj);
			}
		};
	
		private void onActDetailAction()
		{
			// The detail screen is handed the activity under the same session key this screen read
			// it from.
			Session.getSession().put("ActEl", actEl);
			startActivityForResult(ActDetailActivity.class, 156);
		}
		
		private void onShareAction()
		{ 
			// Builds a full-width dialog pinned to the bottom with no decor padding. Its buttons
			// are looked up only after show, once the content view is in the window, and all of
			// them share the activity's listener.
			alertDialog = new Dialog(this,R.style.Theme_Light_Dialog);
			View dialogview = LayoutInflater.from(this).inflate(R.layout.dialog_share, null);
			Window windows = alertDialog.getWindow();
			windows.setGravity(Gravity.BOTTOM);
			windows.setWindowAnimations(R.style.dialogStyle);
			windows.getDecorView().setPadding(0, 0, 0, 0);
			WindowManager.LayoutParams layout = windows.getAttributes();
			layout.width=LayoutParams.MATCH_PARENT;
			layout.height=LayoutParams.WRAP_CONTENT;
			windows.setAttributes(layout);
			alertDialog.setContentView(dialogview);
			alertDialog.show();

			ImageView imageView_sina = (ImageView) windows.findViewById(R.id.share_weibo);
			ImageView imageView_weixin = (ImageView) windows.findViewById(R.id.share_weixin);
			ImageView imageView_qq_share = (ImageView) windows.findViewById(R.id.share_qq);
			ImageView imageView_friend = (ImageView) windows.findViewById(R.id.share_weixin_friends);
			TextView remove =(TextView) windows.findViewById(R.id.balck);
			imageView_sina.setOnClickListener(listener);
			imageView_weixin.setOnClickListener(listener);
			imageView_qq_share.setOnClickListener(listener);
			imageView_friend.setOnClickListener(listener);
			remove.setOnClickListener(listener);
		}
		
		/**
		 * Dialog cases dismiss alertDialog, which onShareAction sets; those buttons exist only
		 * inside that dialog, so it is non-null when they fire. share_weixin sends to a WeChat
		 * chat and share_weixin_friends to the timeline.
		 */
		private View.OnClickListener listener = new View.OnClickListener() {
			public void onClick(View v) {
				switch (v.getId()) {
				case R.id.share_weibo:
					weiboShare();
					alertDialog.dismiss();
					break;
				case R.id.share_weixin:
					shareWX("friend");
					alertDialog.dismiss();
					break;
				case R.id.share_qq:
					share2QQ();
					alertDialog.dismiss();
					break;
				case R.id.share_weixin_friends:
					shareWX("relation");
					alertDialog.dismiss();
					break;
				case R.id.balck:
					alertDialog.dismiss();
					break;
				case R.id.qr_layout_share:
					onShareAction();
					break;
				case R.id.qr_layout_see:
					onActDetailAction();
					break;
				default:
					break;
				}
			}

		};

		
		
		/**
		 * 以下为微博分享的相关代码
		 */
		public static final String KEY_SHARE_TYPE_MINE = "key_share_type_mine";
		/**
		 * Values read from the intent extra KEY_SHARE_TYPE_MINE: 1 goes through the installed
		 * Weibo client after a support check, while 2 goes straight to the multi-message request.
		 */
		public static final int SHARE_CLIENT_MINE = 1;
		public static final int SHARE_ALL_IN_ONE = 2;
		/** 分享的类型 【默认值】：客户端 */
		private int mShareType = SHARE_CLIENT_MINE;
		/** 微博分享接口实例 **/
		private IWeiboShareAPI		 mWeiboShareAPI;
		private void weiboShare()
		{
			sendMessage();
		}
		/**
		 * With the client share type, a Weibo client reporting support level 10351 or higher gets
		 * the text-and-image message and a lower level gets the text-only message. A missing or
		 * unsupported client gets a toast, and share types other than the two constants send
		 * nothing.
		 */
		private void sendMessage() {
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
		
		/**
		 * Both Weibo message forms carry this same fixed text.
		 */
		private String getSharedText() {
			return "快来加入楼友汇，一起与80万高端写字楼白领来聚会http://wap.share-site.example/楼友汇致力于为广大写字楼群体提供线上互动交流、线下活动娱乐的新型社群服务平台。";
		}
		
		
		private TextObject getTextObj() {
			TextObject textObject = new TextObject();
			textObject.text = getSharedText();
			return textObject;
		}

		
		/**
		 * Sends the shared text plus the launcher icon as the image; if the icon cannot be
		 * decoded, the image object stays empty. The transaction id is the current time in
		 * milliseconds.
		 */
		private void sendMultiMessage() {


			Bitmap thumb = BitmapFactory.decodeResource(getResources(), R.mipmap.ic_launcher);
			ImageObject imageobj = new ImageObject();
			if(thumb != null)
			{
				imageobj.setImageObject(thumb);
			}
		

			WeiboMultiMessage weiboMessage = new WeiboMultiMessage();
			weiboMessage.textObject = getTextObj();
			weiboMessage.imageObject = imageobj;

			// 2. 初始化从第三方到微博的消息请求
			SendMultiMessageToWeiboRequest request = new SendMultiMessageToWeiboRequest();
			// 用transaction唯一标识一个请求
			request.transaction = String.valueOf(System.currentTimeMillis());
			request.multiMessage = weiboMessage;

			// Both branches send the same request; the all-in-one branch first builds auth info
			// and reads any stored access token.
			if (mShareType == SHARE_CLIENT_MINE) {
				mWeiboShareAPI.sendRequest(this, request);
			} else if (mShareType == SHARE_ALL_IN_ONE) {
				AuthInfo authInfo = new AuthInfo(this, "YOUR_WEIBO_APP_KEY", "https://api.weibo.com/oauth2/default.html",
						"email,direct_messages_read,direct_messages_write,friendships_groups_read,friendships_groups_write,statuses_to_me_read,follow_app_official_microblog,invitation_write");
				Oauth2AccessToken accessToken = AccessTokenKeeper.readAccessToken(this);
				String token = "";
				if (accessToken != null) {
					token = accessToken.getToken();
				}
				mWeiboShareAPI.sendRequest(this, request);
			}
		}
		
		/**
		 * Text-only fallback for Weibo clients below the multi-message support level.
		 */
		private void sendSingleMessage() {

			// 1. 初始化微博的分享消息
			WeiboMessage weiboMessage = new WeiboMessage();

			weiboMessage.mediaObject = getTextObj();
			weiboMessage.mediaObject = getTextObj();
			
			// 2. 初始化从第三方到微博的消息请求
			SendMessageToWeiboRequest request = new SendMessageToWeiboRequest();
			// 用transaction唯一标识一个请求
			request.transaction = String.valueOf(System.currentTimeMillis());
			request.message = weiboMessage;

			mWeiboShareAPI.sendRequest(this, request);
		}
		
		
		/**
		 * 以下为QQ分享的相关代码
		 */
		
		public static Tencent mTencent;
		/**
		 * Creates a new instance on each share and keeps it in the static mTencent; the title,
		 * link and summary come from string resources, and results go to qqShareListener.
		 */
		private void share2QQ()
		{
			mTencent = Tencent.createInstance("YOUR_QQ_APP_ID", this);
			final Bundle params = new Bundle();
			params.putString("title",  getString(R.string.share_title));
			params.putString("targetUrl", getString(R.string.share_url));
			params.putString("summary", getString(R.string.share_des));
			params.putString("appName", "楼友汇");
			params.putString("imageUrl", "https://mmbiz.qlogo.cn/mmbiz/b4tKicUxMBkJrpj2vrkzibUBMcDib45oZ4zTosfHcwyoccdJiaI3EzGBqtIvLMSPKdgFLBcGuiaLAhmGUn3iadSy6SicA/0?wx_fmt=png");
			params.putInt("req_type", 1);
			params.putInt("cflag", 0);
			mTencent.shareToQQ(this, params, qqShareListener);
		}
		/**
		 * Only a completed share reaches the user, as a toast; cancel and error are printed to
		 * standard output.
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
            public void onError(UiError e) {
                System.out.println("UiError "+e.errorDetail);
            }
        };

        
     
		/**
		 * 以下为微信分享的相关代码
		 */
    	private static final String WEIXIN_APP_ID = "YOUR_WEIXIN_APP_ID";
    	private IWXAPI api;
    	/**
    	 * Makes the WeChat transaction id from the type, an underscore and the current
    	 * milliseconds, or the milliseconds alone for a null type; shareWX passes "webpage".
    	 */
    	private String buildTransaction(final String type) {
    		return (type == null) ? String.valueOf(System.currentTimeMillis()) : type + "_" + System.currentTimeMillis();
    	}
    	/**
    	 * Shares a fixed webpage link with a title and description. Type "friend" targets a chat
    	 * session, and any other value, including the "relation" sent by the listener, targets the
    	 * timeline. Needs api, which registerComponent creates.
    	 */
    	private void shareWX(String type)
    	{ 
			WXWebpageObject webpage = new WXWebpageObject();
			webpage.webpageUrl = "http://wap.share-site.example/";
			WXMediaMessage msg = new WXMediaMessage(webpage);
			msg.title = "快来加入楼友汇，一起与80万高端写字楼白领来聚会！";
			msg.description = "楼友汇致力于为广大写字楼群体提供线上互动交流、线下活动娱乐的新型社群服务平台。";
			SendMessageToWX.Req req = new SendMessageToWX.Req();
			req.transaction = buildTransaction("webpage");
			req.message = msg;
			if("friend".equals(type))
			{
				req.scene = SendMessageToWX.Req.WXSceneSession;
			}
			else {
				req.scene = SendMessageToWX.Req.WXSceneTimeline;
			}
			api.sendReq(req);
		}    	
}
