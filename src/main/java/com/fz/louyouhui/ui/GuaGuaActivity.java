/*
 * Runs a scratch-card lottery screen. It loads the game's state from the server and asks for this
 * play's outcome before the user scratches. The outcome is shown under the scratch layer, and once
 * the card is scratched the result is submitted and the state reloaded. All server replies arrive
 * through onNetworkAction, which branches on the command number and feeds onUpdateAction,
 * onRefreshAction or the card text. The fields type, guaCode, havePrize and game_num are shared by
 * those replies and by the touch and finish listeners, and together decide which dialog or request
 * comes next; sharing to WeChat, Weibo or QQ can end in addNum, which asks the server for a share
 * reward.
 */
package com.fz.louyouhui.ui;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.RelativeLayout.LayoutParams;
import android.widget.TextView;
import android.widget.Toast;

import com.fz.louyouhui.R;
import com.fz.louyouhui.assigner.parser.Response;
import com.fz.louyouhui.client.LyhApplication;
import com.fz.louyouhui.client.YNavigationActivity;
import com.fz.louyouhui.elements.LyGuaGua;
import com.fz.louyouhui.elements.LyPrize;
import com.fz.louyouhui.network.ConnectionManager;
import com.fz.louyouhui.response.AddWinResponse;
import com.fz.louyouhui.response.GameInfoResponse;
import com.fz.louyouhui.ui.adapters.AwardInfoAdapter;
import com.fz.louyouhui.ui.view.GuaGuaKa;
import com.fz.louyouhui.ui.view.GuaGuaKa.OnFinishListener;
import com.fz.louyouhui.ui.view.NoScrollListView;
import com.fz.louyouhui.utils.ImageUtils;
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
import com.sina.weibo.sdk.auth.WeiboAuthListener;
import com.sina.weibo.sdk.exception.WeiboException;
import com.tencent.mm.sdk.modelmsg.SendMessageToWX;
import com.tencent.mm.sdk.modelmsg.WXMediaMessage;
import com.tencent.mm.sdk.modelmsg.WXWebpageObject;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;

import java.util.ArrayList;

public class GuaGuaActivity extends YNavigationActivity {

	private TextView mLuckNum;// 剩余游戏次数
	private TextView mLuckDescription;// 刮奖描述
	/**
	 * @category 中奖信息 listview 通过listview.setadapter()将获取到的中奖信息传递给listview
	 *           适配器，让listview去遍历显示。
	 */
	private NoScrollListView mListview;
	private ProgressDialog dialog;// 加载dialog
	private Dialog alertDialog;

	/**
	 * Five message dialogs, built on first use by noWin, noNum, noStart, haveEnd and noPrize
	 * respectively and then reused, so each button listener is attached only once.
	 */
	private Dialog mDialog, mDialog2, mDialog3, mDialog4, mDialog5;
	/**
	 * Read from the launching intent in registerComponent; SHARE_CLIENT or SHARE_ALL_IN_ONE picks
	 * how Weibo sharing is sent, and any other value makes sendMessage do nothing.
	 */
	public static final String KEY_SHARE_TYPE = "key_share_type";
	public static final int SHARE_CLIENT = 1;
	public static final int SHARE_ALL_IN_ONE = 2;
	/**
	 * Static, and replaced by a new instance on every QQ share in share2QQ.
	 */
	public static Tencent mTencent;
	private RelativeLayout mllGuaguaka;
	private ImageView mIm_top;
	private ImageView mLlShare;
	/**
	 * Stays null until a game-info reply succeeds; addNum, setPrize and setWin all send it, so
	 * they depend on that reply having arrived.
	 */
	private String gameid;       // 游戏ID
	/**
	 * Parsed from the server's chance count; the touch handler and the submit listener read it to
	 * choose between playing and the no-chances dialog.
	 */
	private int game_num;        // 游戏次数
	private LyPrize lyPrize;
	/**
	 * Outcome of the latest lottery reply: "0" for a prize, "1" for no prize, "2" when the reply
	 * flag is 99. The initial "-1" matches no branch, so finishing the card before any reply
	 * submits and shows nothing.
	 */
	private String type = "-1";  // 奖品类型
	/**
	 * Sent by setWin. It holds the level from a winning lottery reply, or the "0" forced by the
	 * submit listener for a losing card.
	 */
	private String awardslevel;  // 奖品等级

	
	private int mShareType = SHARE_CLIENT;

	// 记录下触屏的位置
	private int downX, downY, upX, upY;
	private IWeiboShareAPI mWeiboShareAPI;
	private AwardInfoAdapter awardInfoAdapter;

	/**
	 * Asks for the game info with the session, the user ID and the fixed argument "3". How the
	 * reply is handled is decided by the isRefresh field when it arrives.
	 */
	private void request(boolean isRefresh) {

		ConnectionManager.getInstance().requestGameInfo(
				LyhApplication.getInstance().getCurrentSession(),
				LyhApplication.getInstance().getCurrentUserID(), "3", true,
				this);

	}

	private LyGuaGua guaGua; // 游戏信息
	private ArrayList<LyGuaGua.awards_info> info; // 获奖信息
	/**
	 * 0 until the current card's result has been submitted, then 1. The no-chances, not-started,
	 * ended and no-prize dialogs only open at 0, noWin only at 1, and the retry button in noWin
	 * puts it back to 0.
	 */
	private int guaCode = 0; // 是否提交
	/**
	 * Set to 1 when the last full update found no award list; while it is 1, touches reset the
	 * card and the submit listener sends nothing.
	 */
	private int havePrize = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.screen_lucky_guagua);
		registerHeadComponent();
		setHeadTitle("幸运刮刮卡");
		registerComponent();
		// isRefresh is false here, so the first reply goes through onUpdateAction, which also
		// fetches the lottery outcome.
		request(isRefresh);
	}

	private IWXAPI api;

	private void registerComponent() {
		// Registers with WeChat and Weibo before any share button can be pressed; shareWX and the
		// Weibo senders use these instances.
		api = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID", true);
		api.registerApp("YOUR_WECHAT_APP_ID");
		mShareType = getIntent().getIntExtra(KEY_SHARE_TYPE, SHARE_CLIENT);
		mWeiboShareAPI = WeiboShareSDK.createWeiboAPI(this, "YOUR_WEIBO_APP_KEY");
		mWeiboShareAPI.registerApp(); // 将应用注册到微博客户端
		mllGuaguaka = (RelativeLayout) findViewById(R.id.ll_guaguaka);
		mIm_top = (ImageView) findViewById(R.id.im_top);
		mLuckNum = (TextView) findViewById(R.id.luck_num);
		mGuaguaka = (GuaGuaKa) findViewById(R.id.guaguaka);

		mLlShare = (ImageView) findViewById(R.id.ll_share);
		mLuckDescription = (TextView) findViewById(R.id.luck_description);
		mListview = (NoScrollListView) findViewById(R.id.listview_guagua);
		awardInfoAdapter = new AwardInfoAdapter(this);
		mListview.setAdapter(awardInfoAdapter);

		// The same listener object serves this share icon and the buttons inside the share dialog,
		// telling them apart by view id.
		mLlShare.setOnClickListener(listener);
		mGuaguaka.setOnTouchListener(onTouchListener);  // 设置触屏事件
		mGuaguaka.setOnFinishListener2(onFinishListener2); // 设置提交刮奖结果回调监听器
		mGuaguaka.setOnFinishListener(onFinishListener); // 设置刮奖结果显示回调监听器
		dialog = new ProgressDialog(this);
		WindowManager wm = this.getWindowManager();
		int width = wm.getDefaultDisplay().getWidth();
		// Sizes the top banner to full screen width with a 47:15 aspect; for example, a width of
		// 1080 gives 1080*15/47 = 344 after integer division.
		LayoutParams params = new LayoutParams(width, width * 15 / 47);
		mIm_top.setLayoutParams(params);

	}

	/*
	 * 分享监听器
	 */
	private OnClickListener listener = new OnClickListener() {

		@Override
		public void onClick(View v) {
			// The share-option cases dismiss alertDialog safely because this listener is attached
			// to those buttons only inside shareDialog, which sets that field first.
			switch (v.getId()) {
			case R.id.share_weixin: // 微信分享
				shareWX("friend");
				alertDialog.dismiss();
				break;
			case R.id.share_weixin_friends: // 微信朋友圈分享
				shareWX("relation");
				alertDialog.dismiss();
				break;
			case R.id.share_weibo: // 新浪微博分享
				weiboShare();
				alertDialog.dismiss();
				break;
			case R.id.share_qq: // QQ分享
				share2QQ();
				alertDialog.dismiss();
				break;
			case R.id.balck: // 退出
				alertDialog.dismiss();
				break;


			case R.id.ll_share: // 点击分享
				shareDialog();
				break;
			}
		}
	};

	/*
	 * 触屏事件
	 */
	private OnTouchListener onTouchListener = new OnTouchListener() {

		@Override
		public boolean onTouch(View v, MotionEvent event) {
			switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN:
				// 获得手指触摸开始的坐标
				downX = (int) event.getX();
				downY = (int) event.getY();
				// With no chances left and nothing submitted, a touch opens the no-chances dialog;
				// noNum checks guaCode again itself.
				if (game_num <= 0 && guaCode == 0) { // 游戏次数不足 未提交
					noNum();
				}
				// With an empty award list the card is cleared and restarted on every touch, so it
				// cannot be scratched through.
				if (havePrize == 1) { // 游戏未开始，不允许刮动图片
					showToast("游戏还没有开始");
					mGuaguaka.setText("");
					mGuaguaka.init();
					mGuaguaka.setimg();
					mGuaguaka.begin();

				}

				break;
			case MotionEvent.ACTION_MOVE:
				if (upX - downX != 0) {
				}
				break;
			case MotionEvent.ACTION_UP:
				// 获得触摸结束的坐标
				upX = (int) event.getX();
				upY = (int) event.getY();
				break;
			}
			// Returning false leaves the event unconsumed, so the card view's own touch handling
			// still does the scratching.
			return false;
		}
	};
	/*
	 * 刮开后提交刮奖结果的回调监听器
	 */
	private OnFinishListener onFinishListener2 = new OnFinishListener() {
		@Override
		public void onFinished() {
			runOnUiThread(new Runnable() {
				@Override
				public void run() {
					// Submits at most once per card, because guaCode flips to 1 before setWin. It
					// also needs a remaining chance and a non-empty award list; a type of "2" or
					// "-1" submits nothing.
					if (guaCode == 0 && game_num > 0) {
						if (type.equals("0") && havePrize == 0) { // 中奖
							guaCode = 1;
							setWin();

						}
						if (type.equals("1") && havePrize == 0) { // 未中奖
							guaCode = 1;
							// A losing card is recorded with level "0"; the failure branch of the
							// win-record reply reloads the game info only for this value.
							awardslevel="0";
							setWin();

						}
					}
					// game_num <= 0 is reached here only when the submit branch above was skipped;
					// noNum still requires guaCode to be 0.
					if (game_num <= 0) {
						noNum();
					}
				}
			});

		}
	};
	/*
	 * 刮奖结果显示回调监听器
	 */
	private OnFinishListener onFinishListener = new OnFinishListener() {
		@Override
		public void onFinished() {
			runOnUiThread(new Runnable() {
				@Override
				public void run() {

					// type "0" is only set by the lottery reply, together with lyPrize, so the
					// prize is present here. Its details go to the next screen through the shared
					// Session map under fixed keys, and WinResultActivity is opened with request
					// code 888.
					if (type.equals("0")) { // 中奖
						Session session = Session.getSession();
						session.put("TYPE", "3");
						session.put("awards_name", lyPrize.getPrize_name());
						session.put("awards_image", lyPrize.getAwards_image());
						session.put("awards_level", lyPrize.getAwards_level());
						session.put("prize_img", lyPrize.getPrize_img());
						session.put("win_id", lyPrize.getWin_id());
						startActivityForResult(WinResultActivity.class, 888);
					}
					if (type.equals("1")) { // 未中奖
						// noWin opens only when guaCode is 1, that is, after the submit listener
						// has sent the losing result.
						noWin();

					}

				}
			});

		}
	};


	/*
	 * 未中奖的弹框
	 */
	private void noWin() {
		if (guaCode == 1) {
			if (mDialog == null) {
				mDialog = new Dialog(GuaGuaActivity.this,
						R.style.Theme_Light_Dialog);
				View dialogView = LayoutInflater.from(GuaGuaActivity.this)
						.inflate(R.layout.dialog_no_win, null);
				Window window = mDialog.getWindow();
				window.setGravity(Gravity.CENTER);
				window.setWindowAnimations(R.style.dialogStyle);
				window.getDecorView().setPadding(0, 0, 0, 0);

				WindowManager.LayoutParams lp = window.getAttributes();
				lp.width = WindowManager.LayoutParams.MATCH_PARENT;
				lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
				window.setAttributes(lp);
				mDialog.setContentView(dialogView);
				// Neither the back key nor a tap outside closes it, so the user must choose one of
				// the dialog's buttons; the other four message dialogs are set up the same way.
				mDialog.setCanceledOnTouchOutside(false);
				mDialog.setCancelable(false);
				TextView other_activity = (TextView) window
						.findViewById(R.id.other_activity);
				TextView agin = (TextView) window.findViewById(R.id.agin);

				other_activity.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View arg0) {
						finish();
					}
				});
				agin.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View arg0) {
						// When isRefresh is false, the reply takes the full-update path, which
						// requests a fresh lottery outcome. The card is reset and guaCode cleared
						// so the next scratch can submit again.
						request(isRefresh);
						mGuaguaka.init();
						mGuaguaka.setimg();
						mGuaguaka.begin();
						guaCode = 0;
						mDialog.dismiss();
					}
				});
			}
			mDialog.show();
		}

	}

	/*
	 * 没有次数的弹框
	 */
	private void noNum() {
		// The button only resets the card and sends no request, so the count stays at whatever the
		// last reply gave.
		if (guaCode == 0) {
			if (mDialog2 == null) {
				mDialog2 = new Dialog(GuaGuaActivity.this,
						R.style.Theme_Light_Dialog);
				View dialogView = LayoutInflater.from(GuaGuaActivity.this)
						.inflate(R.layout.dialog_no_num, null);
				Window window = mDialog2.getWindow();
				window.setGravity(Gravity.CENTER);
				window.setWindowAnimations(R.style.dialogStyle);
				window.getDecorView().setPadding(0, 0, 0, 0);

				WindowManager.LayoutParams lp = window.getAttributes();
				lp.width = WindowManager.LayoutParams.MATCH_PARENT;
				lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
				window.setAttributes(lp);

				mDialog2.setContentView(dialogView);
				mDialog2.setCanceledOnTouchOutside(false);
				mDialog2.setCancelable(false);
				TextView other_activity = (TextView) window
						.findViewById(R.id.submit);

				other_activity.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View arg0) {
						mGuaguaka.setText("");
						mGuaguaka.init();
						mGuaguaka.setimg();
						mGuaguaka.begin();
						mDialog2.dismiss();
					}
				});
			}
			mDialog2.show();
		}
	}

	/*
	 * 游戏未开始的弹框
	 */
	private void noStart() {
		// Opened for game status "1" and for any failed game-info reply; its only button closes
		// the screen.
		if (guaCode == 0) {
			if (mDialog3 == null) {
				mDialog3 = new Dialog(GuaGuaActivity.this,
						R.style.Theme_Light_Dialog);
				View dialogView = LayoutInflater.from(GuaGuaActivity.this)
						.inflate(R.layout.dialog_no_start, null);
				Window window = mDialog3.getWindow();
				window.setGravity(Gravity.CENTER);
				window.setWindowAnimations(R.style.dialogStyle);
				window.getDecorView().setPadding(0, 0, 0, 0);

				WindowManager.LayoutParams lp = window.getAttributes();
				lp.width = WindowManager.LayoutParams.MATCH_PARENT;
				lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
				window.setAttributes(lp);
				
				mDialog3.setContentView(dialogView);
				mDialog3.setCanceledOnTouchOutside(false);
				mDialog3.setCancelable(false);
				TextView other_activity = (TextView) window
						.findViewById(R.id.submit);
				

				other_activity.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View arg0) {
						finish();
					}
				});
			}
			mDialog3.show();
		}
	}

	/*
	 * 游戏结束
	 */

	private void haveEnd() {
		// Opened for game status "3"; the dialog cannot be cancelled, so its button, which closes
		// the screen, is the only way out.
		if (guaCode == 0) {
			if (mDialog4 == null) {
				mDialog4 = new Dialog(GuaGuaActivity.this,
						R.style.Theme_Light_Dialog);
				View dialogView = LayoutInflater.from(GuaGuaActivity.this)
						.inflate(R.layout.dialog_have_end, null);
				Window window = mDialog4.getWindow();
				window.setGravity(Gravity.CENTER);
				window.setWindowAnimations(R.style.dialogStyle);
				window.getDecorView().setPadding(0, 0, 0, 0);

				WindowManager.LayoutParams lp = window.getAttributes();
				lp.width = WindowManager.LayoutParams.MATCH_PARENT;
				lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
				window.setAttributes(lp);
				mDialog4.setContentView(dialogView);
				mDialog4.setCanceledOnTouchOutside(false);
				mDialog4.setCancelable(false);
				TextView other_activity = (TextView) window
						.findViewById(R.id.submit);
				

				other_activity.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View arg0) {
						finish();
					}
				});
			}
			mDialog4.show();
		}
	}

	/*
	 * 没有奖品信息
	 */

	private void noPrize() {
		// Opened when the game-info reply carries an empty award list; the caller then sets
		// havePrize to 1.
		if (guaCode == 0) {
			if (mDialog5 == null) {
				mDialog5 = new Dialog(GuaGuaActivity.this,
						R.style.Theme_Light_Dialog);
				View dialogView = LayoutInflater.from(GuaGuaActivity.this)
						.inflate(R.layout.dialog_no_pirze, null);
				Window window = mDialog5.getWindow();
				window.setGravity(Gravity.CENTER);
				window.setWindowAnimations(R.style.dialogStyle);
				window.getDecorView().setPadding(0, 0, 0, 0);

				WindowManager.LayoutParams lp = window.getAttributes();
				lp.width = WindowManager.LayoutParams.MATCH_PARENT;
				lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
				window.setAttributes(lp);
				mDialog5.setContentView(dialogView);
				mDialog5.setCanceledOnTouchOutside(false);
				mDialog5.setCancelable(false);
				TextView other_activity = (TextView) window
						.findViewById(R.id.submit);

				other_activity.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View arg0) {
						finish();
					}
				});
			}
			mDialog5.show();
		}
	}



	/**
	 * @category 分享弹框
	 */
	public void shareDialog() {
		// A new share dialog is built on each tap and stored in alertDialog, which the share
		// listener dismisses after any option; it is anchored to the bottom edge at full width.
		alertDialog = new Dialog(GuaGuaActivity.this,
				R.style.Theme_Light_Dialog);
		View dialogView = LayoutInflater.from(GuaGuaActivity.this).inflate(
				R.layout.dialog_share, null);
		Window window = alertDialog.getWindow();
		window.setGravity(Gravity.BOTTOM);
		window.setWindowAnimations(R.style.dialogStyle);
		window.getDecorView().setPadding(0, 0, 0, 0);
		WindowManager.LayoutParams lp = window.getAttributes();
		lp.width = WindowManager.LayoutParams.MATCH_PARENT;
		lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
		window.setAttributes(lp);
		alertDialog.setContentView(dialogView);
		alertDialog.show();
		// Looked up after setContentView, so window.findViewById searches the share layout
		// inflated above.
		ImageView imageView_sina = (ImageView) window
				.findViewById(R.id.share_weibo);
		ImageView imageView_weixin = (ImageView) window
				.findViewById(R.id.share_weixin);
		ImageView imageView_qq_share = (ImageView) window
				.findViewById(R.id.share_qq);
		ImageView imageView_friend = (ImageView) window
				.findViewById(R.id.share_weixin_friends);
		TextView remove = (TextView) window.findViewById(R.id.balck);
		imageView_sina.setOnClickListener(listener);
		imageView_weixin.setOnClickListener(listener);
		imageView_qq_share.setOnClickListener(listener);
		imageView_friend.setOnClickListener(listener);
		remove.setOnClickListener(listener);
	}


	/**
	 * @category 新浪微博分享
	 */
	private void weiboShare() {
		sendMessage();
	}

	/**
	 * 微博分享
	 */
	private void sendMessage() {
		// mShareType = SHARE_CLIENT 通过微博客户端分享
		// mShareType = SHARE_ALL_IN_ONE 通过 app 分享
		// 客户端支持的 API 版本 >= 10351 时，支持同时分享多条消息
		if (mShareType == SHARE_CLIENT) {
			// Client mode checks the API level of the installed Weibo app; all-in-one mode skips
			// that check and always sends the multi-message form.
			if (mWeiboShareAPI.isWeiboAppSupportAPI()) {
				int supportApi = mWeiboShareAPI.getWeiboAppSupportAPI();
				if (supportApi >= 10351) {
					sendMultiMessage(); // 支持多条消息
				} else {
					sendSingleMessage(); // 只支持单条消息
				}
			} else {
				showToast("微博客户端不支持 SDK 分享或微博客户端未安装或微博客户端是非官方版本。");
			}

		} else if (mShareType == SHARE_ALL_IN_ONE) {
			sendMultiMessage();
		}
	}

	/**
	 * 获取分享的文本模板。
	 */
	private String getSharedText() {

		// Joins a fixed invitation sentence, the player's nickname and a closing invitation
		// sentence.
		String text = ("我正在参加邻里圈成员专享活动【幸运刮刮卡】，还有机会获得丰厚奖品哦!http://wap.example/")
				+ LyhApplication.getInstance().getNickName() + "邀您一起参与互动游戏，快来一起参加吧。";
		return text;
	}

	/**
	 * 获取分享的文本对象。
	 * 
	 * @return 分享的文本对象。
	 */
	private TextObject getTextObj() {
		TextObject textObject = new TextObject();

		textObject.text = getSharedText();
		return textObject;
	}


	/**
	 * 第三方应用发送请求消息到微博，唤起微博分享界面。 注意：当
	 * {@link IWeiboShareAPI#getWeiboAppSupportAPI()} >= 10351 时，支持同时分享多条消息。
	 * 
	 * @see {@link #sendMultiMessage} 或者 {@link #sendSingleMessage}
	 */
	private void sendMultiMessage() {

		// 1. 初始化微博的分享消息
		Bitmap thumb = BitmapFactory.decodeResource(getResources(),
				R.mipmap.ic_launcher);

		ImageObject imageobj = new ImageObject();
		// If the launcher icon cannot be decoded, the image object is sent without a bitmap.
		if (thumb != null) {
			imageobj.setImageObject(thumb);
		}

		WeiboMultiMessage weiboMessage = new WeiboMultiMessage();// 初始化微博的分享消息
		weiboMessage.textObject = getTextObj();
		weiboMessage.imageObject = imageobj;

		// 2. 初始化从第三方到微博的消息请求，用transaction唯一标识一个请求
		SendMultiMessageToWeiboRequest request = new SendMultiMessageToWeiboRequest();
		// The current time in milliseconds serves as the transaction id.
		request.transaction = String.valueOf(System.currentTimeMillis());
		request.multiMessage = weiboMessage;

		// 3. 发送请求消息到微博，唤起微博分享界面
		if (mShareType == SHARE_CLIENT) {
			mWeiboShareAPI.sendRequest(this, request);
		} else if (mShareType == SHARE_ALL_IN_ONE) {
			AuthInfo authInfo = new AuthInfo(this, "YOUR_WEIBO_APP_KEY",
					"https://api.weibo.com/oauth2/default.html",
					"email,direct_messages_read,direct_messages_write,friendships_groups_read,friendships_groups_write,statuses_to_me_read,follow_app_official_microblog,invitation_write");
			Oauth2AccessToken accessToken = AccessTokenKeeper
					.readAccessToken(getApplicationContext());
			// If no token is stored, an empty token string is passed.
			String token = "";
			if (accessToken != null) {
				token = accessToken.getToken();
			}
			mWeiboShareAPI.sendRequest(this, request, authInfo, token,
					new WeiboAuthListener() {


						@Override
						public void onWeiboException(WeiboException arg0) {
						}

						@Override
						public void onComplete(Bundle bundle) {
							// A successful authorization is parsed from the bundle and saved, so
							// the next all-in-one share reads it through readAccessToken.
							Oauth2AccessToken newToken = Oauth2AccessToken
									.parseAccessToken(bundle);
							AccessTokenKeeper.writeAccessToken(
									getApplicationContext(), newToken);
							Toast.makeText(getApplicationContext(),
									"onAuthorizeComplete token = "
											+ newToken.getToken(), Toast.LENGTH_SHORT).show();
						}

						@Override
						public void onCancel() {
						}
					});
		}

	}

	/**
	 * 第三方应用发送请求消息到微博，唤起微博分享界面。
	 * 
	 * @see {@link #sendMultiMessage} 或者 {@link #sendSingleMessage}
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

		// 3. 发送请求消息到微博，唤起微博分享界面
		mWeiboShareAPI.sendRequest(this, request);
	}
	
	/*
	 * QQ分享
	 */
	private void share2QQ() {
		// A new Tencent instance is created for every QQ share and stored in the static field.
		mTencent = Tencent.createInstance("YOUR_QQ_APP_ID",GuaGuaActivity.this);
		final Bundle params = new Bundle();
		params.putString("title", "我正在参加邻里圈成员专享活动【幸运刮刮卡】，还有机会获得丰厚奖品哦!");//必填
		params.putString("targetUrl", getString(R.string.share_url));//必填
		params.putString("summary", LyhApplication.getInstance().getNickName()+"邀您一起参与互动游戏，快来一起参加吧");//选填
		params.putString("appName", "邻里圈");//选填
		params.putString("imageUrl","https://mmbiz.qlogo.cn/mmbiz/b4tKicUxMBkJrpj2vrkzibUBMcDib45oZ4zTosfHcwyoccdJiaI3EzGBqtIvLMSPKdgFLBcGuiaLAhmGUn3iadSy6SicA/0?wx_fmt=png");
		params.putInt("req_type", 1);
		params.putInt("cflag", 0x00);
		mTencent.shareToQQ(GuaGuaActivity.this, params, qqShareListener);


	}

	/**
	 * Only a completed QQ share asks for the share reward; cancel and error only print to standard
	 * output.
	 */
	IUiListener qqShareListener = new IUiListener() {
		@Override
		public void onCancel() {
			System.out.println("onCancel");
		}

		@Override
		public void onComplete(Object response) {
			addNum();
		}

		@Override
		public void onError(UiError e) {
			System.out.println("UiError " + e.errorDetail);
		}

	};

	/**
	 * Returns the type, an underscore and the current milliseconds, so "webpages" becomes
	 * "webpages_" followed by the time; a null type yields the bare milliseconds.
	 */
	private String buildTransaction(final String type) {
		return (type == null) ? String.valueOf(System.currentTimeMillis())
				: type + "_" + System.currentTimeMillis();
	}


	private void shareWX(final String type) {


		WXWebpageObject webpage = new WXWebpageObject();


		webpage.webpageUrl="http://wap.example/";
		WXMediaMessage msg = new WXMediaMessage(webpage);
		msg.title="我正在参加邻里圈成员专享活动【幸运刮刮卡】，还有机会获得丰厚奖品哦!";
		msg.description=LyhApplication.getInstance().getNickName()+"邀您一起参与互动游戏，快来一起参加吧";
		Bitmap bitmap=BitmapFactory.decodeResource(getResources(), R.mipmap.ic_launcher);
		msg.setThumbImage(bitmap);

		SendMessageToWX.Req req = new SendMessageToWX.Req();
		req.transaction = buildTransaction("webpages");
		req.message = msg;

		// Any type other than "friend" goes to the timeline scene; the share listener passes
		// "relation" for that case.
		if ("friend".equals(type)) {
			req.scene = SendMessageToWX.Req.WXSceneSession;
		} else {
			req.scene = SendMessageToWX.Req.WXSceneTimeline;
		}
		// Keeps a reference to this activity on the application object before the request is sent.
		LyhApplication.getInstance().guagua = this;
		api.sendReq(req);

	}

	/**
	 * Public; it reports a completed share with a toast and then requests the share reward through
	 * addNum.
	 */
	public void shareSuccess(String msg) {
		showToast("分享成功");
		addNum();
	}

	/*
	 * 更新游戏次数
	 */
	public void addNum() {
		// Sends gameid, so it needs an earlier successful game-info reply.
		ConnectionManager.getInstance().requestGameShare(
				LyhApplication.getInstance().getCurrentSession(),
				LyhApplication.getInstance().getCurrentUserID(), gameid, true, this);

	}

	/**
	 * Lighter path used for a reload after a result or reward reply. It updates the count,
	 * description, game id and award list field, but it does not check the status, reload the
	 * banner, refill the adapter or request a new outcome. A negative count is shown as "0"; for
	 * example, "-2" parses to -2 and the label reads 0. Text that is not an integer makes parseInt
	 * throw NumberFormatException.
	 */
	private void onRefreshAction(LyGuaGua lyGuaGua) {
		guaGua = lyGuaGua;
		info = guaGua.getAwards_infos();
		game_num = Integer.parseInt(guaGua.getChance_number()); // 游戏次数
		if (game_num <= 0) {
			mLuckNum.setText("0"); // 剩余游戏次数
		} else {
			mLuckNum.setText(guaGua.getChance_number()); // 剩余游戏次数
		}
		mLuckDescription.setText(guaGua.getGame_description());
		gameid = guaGua.getGame_id(); // 获取游戏ID
		info = guaGua.getAwards_infos() ; // 获取奖品信息
	}

	/**
	 * Full update. Status "1" or "3" only opens its dialog and leaves everything else untouched.
	 * Any other status loads the banner, count, description and id, fills the award list or marks
	 * havePrize, and then asks for a lottery outcome.
	 */
	private void onUpdateAction(LyGuaGua lyGuaGua) {
		guaGua = lyGuaGua;
		info = guaGua.getAwards_infos();
		if (guaGua.getGame_status().equals("1")) { // 判断游戏状态
			noStart();
		} else if (guaGua.getGame_status().equals("3")) {
			haveEnd();
		} else {
			ImageUtils.loadImage(mIm_top, guaGua.getGame_url());
			game_num = Integer.parseInt(guaGua.getChance_number()); // 游戏次数
			if (game_num <= 0) {
				mLuckNum.setText("0"); // 剩余游戏次数
			} else {
				mLuckNum.setText(guaGua.getChance_number()); // 剩余游戏次数
			}
			mLuckDescription.setText(guaGua.getGame_description());
			gameid = guaGua.getGame_id(); // 获取游戏ID
			if (guaGua.getAwards_infos().size() > 0) {
				info = guaGua.getAwards_infos(); // 获取奖品信息
				if (info.size() > 0) {
					awardInfoAdapter.setAwardsInfoArr(info);
				}
				havePrize = 0;
			} else {
				noPrize();
				havePrize = 1;
			}
			// Compares the raw count text, so only exactly "0" skips the lottery request.
			if (!guaGua.getChance_number().equals("0")) {
				// The outcome comes back in the lottery-result branch of onNetworkAction, which
				// writes type and the card text before the user scratches.
				setPrize(); // 请求刮奖结果
			}
		}
	}




	/**
	 * @category 请求刮奖结果
	 */
	public void setPrize() {
		ConnectionManager.getInstance().requestLotteryAction(
				LyhApplication.getInstance().getCurrentSession(),
				LyhApplication.getInstance().getCurrentUserID(), gameid, true, this);
	}

	private GuaGuaKa mGuaguaka;
	/**
	 * Set to true just before a reload that follows a reply; the game-info branch clears it and
	 * sends that one reply to onRefreshAction.
	 */
	private boolean isRefresh = false;

	/**
	 * @category 提交中奖记录
	 */
	public void setWin() {
		// awardslevel comes from the lottery reply for a prize or from the losing path as "0";
		// unlike the other requests here, no session is passed.
		ConnectionManager.getInstance().requestAddWinRecord(
				LyhApplication.getInstance().getCurrentUserID(), gameid, awardslevel,
				true, this);
	}
	@Override
	protected void onNetworkAction(int cmd, Response response) {

		// A successful reply here triggers a refresh reload rather than a full update, so no new
		// lottery outcome is requested.
		if (cmd == 3101) {
			AddWinResponse resp = (AddWinResponse) response;
			if (resp.flag == 0) {
				isRefresh = true ;
				request(isRefresh);
			}
		}else if (cmd == 3102) {        // 游戏信息
			// 更新页面显示
			GameInfoResponse resp = (GameInfoResponse) response;
			if (resp.flag == 0) {
				if (isRefresh) {
					isRefresh = false;
					onRefreshAction(resp.lyGuaGuaEl);
				} else {
					onUpdateAction(resp.lyGuaGuaEl);
				}
			} else {
				// Any failed game-info reply, refresh or not, opens the not-started dialog, whose
				// button ends the screen.
				noStart();
			}
		}else if (cmd == 3103) {        // 提交中奖记录
			AddWinResponse resp = (AddWinResponse) response;
			if (resp.flag == 0) {
				// The win-record reply replaces lyPrize before the refresh. After a failed
				// submission, only a losing card, with level "0", still reloads the game info.
				lyPrize = resp.lyPrizeEl;
				//再请求一次刮刮卡信息
				isRefresh = true;
				request(isRefresh);
			}else {
				if (awardslevel.equals("0")) {
					isRefresh=true;
					request(isRefresh);
				}
			}
		}else if (cmd == 3104) {   // 刮奖结果
			AddWinResponse resp = (AddWinResponse) response;
			// Flag 0 means a prize: its name goes under the scratch layer and type becomes "0".
			// Flag 99 gives a blank card and type "2". Any other flag shows the no-prize text and
			// type "1". In every case init runs after setText, so the new text is in place when
			// the card is rebuilt.
			if (resp.flag == 0) {
				lyPrize = resp.lyPrizeEl;
				type = "0";
				awardslevel = lyPrize.getAwards_level();
				mGuaguaka.setText(lyPrize.getAwards_name());
				mGuaguaka.init();
			} else if (resp.flag == 99) {
				type="2";
				mGuaguaka.setText("");
				mGuaguaka.init();
			} else {
				type="1";
				mGuaguaka.setText("谢谢惠顾");
				mGuaguaka.init();
			}
			dialog.dismiss();
		}
	}

}
