/*
 * Runs a shake-to-draw lottery screen and its share-for-more-chances flow. onCreate loads the game
 * info, whose reply sets the chance count, game id, rules and poster, or shows a closing dialog
 * when the game is not running or has no prizes. A shake while idle plays a 900 ms animation and
 * vibration, then asks the server for a draw. The draw reply is recorded with setWin, and the
 * record reply either opens WinResultActivity or shows the no-win dialog. The hasDialogShow and
 * isShaking flags gate shakes across these asynchronous steps. Sharing to WeChat, Weibo or QQ goes
 * through one bottom dialog, and a QQ completion or shareSuccess calls addNum.
 */
package com.fz.louyouhui.ui;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.AnimationDrawable;
import android.media.SoundPool;
import android.os.Bundle;
import android.os.Handler;
import android.os.Vibrator;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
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
import com.fz.louyouhui.ui.view.ShakeListener;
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
import com.tencent.connect.share.QQShare;
import com.tencent.mm.sdk.modelmsg.SendMessageToWX;
import com.tencent.mm.sdk.modelmsg.WXMediaMessage;
import com.tencent.mm.sdk.modelmsg.WXWebpageObject;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class ShakeActivity extends YNavigationActivity {
	ImageView mIm_top, mShakeShare, mShakeRule, mShakeBg, mShakeCenter;
	TextView mShakeChance, mShakeChancecount, mBottom;
	/**
	 * 游戏规则说明
	 */
	private List<LyGuaGua.awards_info> info = new ArrayList<LyGuaGua.awards_info>();
	/**
	 * Remaining draw chances. It stays 0 until gameInfoAction parses the server count, so no draw
	 * can start before game info has arrived.
	 */
	private int game_num = 0;
	/**
	 * gameid comes from the game info and is sent with draw, win-record and share requests.
	 * awardslevel holds the level of the last draw, and "0" marks a draw that won nothing.
	 */
	private String gameid, awardslevel = "0";
	LyGuaGua guaGua;
	private Dialog mNoWinDialog, mNoNumberDialog, mDialog3, mDialog4, mDialog5, alertDialog;
	private LyPrize lyPrize;
	/**
	 * Outcome of the last draw reply: "0" won, "1" lost, "2" no chances left. "-1" means no draw
	 * has been answered yet.
	 */
	private String type = "-1";
	private String description;
	/**
	 * When true, shakes are ignored. It is set by isWin, noWin and noNum.
	 */
	private boolean hasDialogShow = false;

	private Vibrator mVibrator;
	/**
	 * Chooses how Weibo sharing is sent. It is read from the launching intent and defaults to
	 * SHARE_CLIENT.
	 */
	private int mShareType = SHARE_CLIENT;
	private ShakeListener mShakeListener = null;// 摇晃检测
	// 分享操作类型
	public static final String KEY_SHARE_TYPE = "key_share_type";
	public static final int SHARE_CLIENT = 1;
	public static final int SHARE_ALL_IN_ONE = 2;

	private HashMap<Integer, Integer> soundPoolMap = new HashMap<Integer, Integer>(); // 音频池
	private SoundPool sndPool;
/**
 * Static, and replaced by a new instance on every QQ share.
 */
public static 	Tencent mTencent;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		api = WXAPIFactory.createWXAPI(this, "YOUR_WX_APP_ID");
		api.registerApp("YOUR_WX_APP_ID");
		setContentView(R.layout.screen_shake);
		registerHeadComponent();
		setHeadTitle("摇一摇");
		registerComponent();
		request();
		initShake();
	}

	/**
	 * 摇一摇
	 */
	private void initShake() {
		mVibrator = (Vibrator) getApplication().getSystemService(VIBRATOR_SERVICE);
		mShakeListener = new ShakeListener(ShakeActivity.this);
		// A shake starts a draw only when no animation is running, no outcome or dialog is
		// pending, and at least one chance remains. Otherwise it either does nothing or only shows
		// a toast.
		mShakeListener.setOnShakeListener(new ShakeListener.OnShakeListener() {
			public void onShake() {
				if (isShaking || hasDialogShow) {
					return;
				} else {
					if (game_num > 0) {
						startAnimotion();
					} else {
						showToast("当前抽奖次数已用完，赶紧分享给好友增加抽奖次数吧");
					}
				}
			}
		});
	}

	private void startAnimotion() {
		dra.start();
		isShaking = true;
		// The vibration and the delayed callback both last 900 ms. With three 100 ms frames, the
		// looping animation runs three full cycles before it stops.
		mVibrator.vibrate(900);
		// The Handler is bound to the looper of the thread that calls onShake. isShaking is
		// cleared before isWin so the flags hand over without a gap: hasDialogShow is set inside
		// isWin.
		new Handler().postDelayed(new Runnable() {
			@Override
			public void run() {
				dra.stop();
				isShaking = false;
				isWin();
			}
		}, 900);
	}

	/**
	 * 判定是否中奖
	 */
	private void isWin() {
		// Set before the request goes out, so shakes are blocked while the result is pending. It
		// is cleared again only by the win path and a failed win record in onNetworkAction or by the
		// buttons of the no-win and no-chance dialogs.
		hasDialogShow = true;
		ConnectionManager.getInstance().requestLotteryAction(LyhApplication.getInstance().getCurrentSession(), LyhApplication.getInstance().getCurrentUserID(), gameid, true, this);
	}

	/**
	 * True only during the 900 ms animation window.
	 */
	private boolean isShaking = false;

	/**
	 * 初始化控件
	 */
	private void registerComponent() {
		mShakeBg = (ImageView) findViewById(R.id.shake_bg);
		mShakeCenter = (ImageView) findViewById(R.id.shake_center);
		mShakeChance = (TextView) findViewById(R.id.shake_chance);
		mShakeChancecount = (TextView) findViewById(R.id.shake_chancecount);
		mBottom = (TextView) findViewById(R.id.bottom);
		mShakeRule = (ImageView) findViewById(R.id.shake_rule);
		mShakeShare = (ImageView) findViewById(R.id.shake_share);
		mIm_top = (ImageView) findViewById(R.id.im_top);
		mShakeRule.setOnClickListener(listener);
		mShakeShare.setOnClickListener(listener);
		// Runs after the call in onCreate, so this instance, created with signature checking
		// enabled, is the one used by shareWX.
		api = WXAPIFactory.createWXAPI(this, "YOUR_WX_APP_ID", true);
		api.registerApp("YOUR_WX_APP_ID");
		Intent intent = getIntent();
		mShareType = intent.getIntExtra(KEY_SHARE_TYPE, SHARE_CLIENT);
		// 微博分享
		mWeiboShareAPI = WeiboShareSDK.createWeiboAPI(this, "YOUR_WEIBO_APP_KEY");
		mWeiboShareAPI.registerApp(); // 将应用注册到微博客户端

		WindowManager wm = getWindowManager();
		int width = wm.getDefaultDisplay().getWidth();
		// The banner is one fifth of the screen width tall. For example, a 1080 px wide display
		// gives 1080 × 1 / 5 = 216 px.
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(width, width * 1 / 5);
		mIm_top.setLayoutParams(params);
		dra = new AnimationDrawable();
		dra.addFrame(getResources().getDrawable(R.mipmap.img_gesture), 100);
		dra.addFrame(getResources().getDrawable(R.mipmap.img_gesture_three), 100);
		dra.addFrame(getResources().getDrawable(R.mipmap.img_gesture_two), 100);
		// Each frame shows for 100 ms, and the animation loops until dra.stop is called.
		dra.setOneShot(false);
		mShakeBg.setImageDrawable(dra);
		// Stopped right after being attached so the gesture image stays idle until startAnimotion.
		dra.stop();
	}

	AnimationDrawable dra;

	private void request() {
		// Also called after a successful 3101 reply and by the no-win dialog's retry button, so
		// each reply refreshes the chance count and game state through gameInfoAction.
		ConnectionManager.getInstance().requestGameInfo(LyhApplication.getInstance().getCurrentSession(), LyhApplication.getInstance().getCurrentUserID(), "2", true, this);
	}

	private void initGameNumber() {
		// The empty-string prefix turns the int into text, for example 3 becomes "3".
		mShakeChancecount.setText("" + game_num);
	}

	View.OnClickListener listener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			// This listener serves both the page buttons and the share dialog buttons. alertDialog
			// is assigned only in shareDialog, and the share-dialog ids exist only in that
			// dialog's layout.
			switch (v.getId()) {
			case R.id.share_weixin:
				shareWX("friend");
				alertDialog.dismiss();
				break;
			case R.id.share_weixin_friends:
				shareWX("relation");
				alertDialog.dismiss();
				break;
			case R.id.share_weibo:
				weiboShare();
				alertDialog.dismiss();

				break;
			case R.id.share_qq:
				share2QQ();
				alertDialog.dismiss();
				break;
			case R.id.balck:
				alertDialog.dismiss();
				break;
			case R.id.shake_share:
				// 分享
				shareDialog();
				break;
			case R.id.shake_rule:
				// 规则
				Session.getSession().put("RULE", info);
				Session.getSession().put("description", description);
				startActivityForResult(GameRuleActivity.class, 666);
				break;
			default:
				break;
			}
		}
	};
	private IWXAPI api;

	public void shareDialog() {
		// A new dialog is built on every tap. alertDialog always points at the latest one, which
		// the share buttons dismiss.
		alertDialog = new Dialog(this, R.style.Theme_Light_Dialog);
		View dialogView = LayoutInflater.from(this).inflate(R.layout.dialog_share, null);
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
		ImageView imageView_sina = (ImageView) window.findViewById(R.id.share_weibo);
		ImageView imageView_weixin = (ImageView) window.findViewById(R.id.share_weixin);
		ImageView imageView_qq_share = (ImageView) window.findViewById(R.id.share_qq);
		ImageView imageView_friend = (ImageView) window.findViewById(R.id.share_weixin_friends);
		TextView remove = (TextView) window.findViewById(R.id.balck);
		imageView_sina.setOnClickListener(listener);
		imageView_weixin.setOnClickListener(listener);
		imageView_qq_share.setOnClickListener(listener);
		imageView_friend.setOnClickListener(listener);
		remove.setOnClickListener(listener);
	}

	private void setWin() {
		// Sends the awardslevel set by the 3104 branch, which is the prize level for a win and "0"
		// for a loss.
		ConnectionManager.getInstance().requestAddWinRecord(LyhApplication.getInstance().getCurrentUserID(), gameid, awardslevel, true, this);
	}

	/**
	 * 对话框
	 */
	private void noWin() {
		// Built once on first use, then reused. It cannot be cancelled by back or an outside
		// touch, so only its two buttons close it.
		if (null == mNoWinDialog) {
			mNoWinDialog = new Dialog(this, R.style.Theme_Light_Dialog);
			View dialogView = LayoutInflater.from(this).inflate(R.layout.dialog_no_win, null);
			Window window = mNoWinDialog.getWindow();
			window.setGravity(Gravity.CENTER);
			window.setWindowAnimations(R.style.dialogStyle);
			window.getDecorView().setPadding(0, 0, 0, 0);
			WindowManager.LayoutParams lp = window.getAttributes();
			lp.width = WindowManager.LayoutParams.MATCH_PARENT;
			lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
			window.setAttributes(lp);
			mNoWinDialog.setContentView(dialogView);
			mNoWinDialog.setCanceledOnTouchOutside(false);
			mNoWinDialog.setCancelable(false);
			TextView other_activity = (TextView) window.findViewById(R.id.other_activity);
			TextView agin = (TextView) window.findViewById(R.id.agin);
			other_activity.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View arg0) {
					ShakeActivity.this.finish();
					hasDialogShow = false;
				}
			});
			agin.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View arg0) {

					// Retry reloads game info so the chance count shown matches the server before
					// shaking resumes.
					request();
					mNoWinDialog.dismiss();
					hasDialogShow = false;
				}
			});
		}
		// Set again here because this dialog can also be reached from the failed-record path.
		hasDialogShow = true;
		mNoWinDialog.show();
	}

	private void noNum() {
		if (null == mNoNumberDialog) {
			mNoNumberDialog = new Dialog(this, R.style.Theme_Light_Dialog);
			View dialogView = LayoutInflater.from(this).inflate(R.layout.dialog_no_num, null);
			Window window = mNoNumberDialog.getWindow();
			window.setGravity(Gravity.CENTER);
			window.setWindowAnimations(R.style.dialogStyle);
			window.getDecorView().setPadding(0, 0, 0, 0);
			WindowManager.LayoutParams lp = window.getAttributes();
			lp.width = WindowManager.LayoutParams.MATCH_PARENT;
			lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
			window.setAttributes(lp);
			mNoNumberDialog.setContentView(dialogView);
			mNoNumberDialog.setCanceledOnTouchOutside(false);
			mNoNumberDialog.setCancelable(false);
			TextView other_activity = (TextView) window.findViewById(R.id.submit);
			other_activity.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View arg0) {
					// Forces the local count and label to 0, so later shakes only show the toast
					// until game info is reloaded.
					game_num = 0;
					initGameNumber();
					mNoNumberDialog.dismiss();
					hasDialogShow = false;
				}
			});
		}
		hasDialogShow = true;
		mNoNumberDialog.show();
	}

	private void noStart() {
		// noStart, haveEnd and noPrize each build their dialog once. None of them can be
		// cancelled, and each one's only button finishes the activity.
		if (null == mDialog3) {
			mDialog3 = new Dialog(this, R.style.Theme_Light_Dialog);
			View dialogView = LayoutInflater.from(this).inflate(R.layout.dialog_no_start, null);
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
			TextView other_activity = (TextView) window.findViewById(R.id.submit);
			other_activity.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View arg0) {
					ShakeActivity.this.finish();
				}
			});
		}
		mDialog3.show();
	}

	private void haveEnd() {
		if (null == mDialog4) {
			mDialog4 = new Dialog(this, R.style.Theme_Light_Dialog);
			View dialogView = LayoutInflater.from(this).inflate(R.layout.dialog_have_end, null);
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
			TextView other_activity = (TextView) window.findViewById(R.id.submit);
			other_activity.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View arg0) {
					ShakeActivity.this.finish();
				}
			});
		}
		mDialog4.show();
	}

	private void noPrize() {
		if (null == mDialog5) {
			mDialog5 = new Dialog(this, R.style.Theme_Light_Dialog);
			View dialogView = LayoutInflater.from(this).inflate(R.layout.dialog_no_pirze, null);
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
			TextView other_activity = (TextView) window.findViewById(R.id.submit);
			other_activity.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View arg0) {
					ShakeActivity.this.finish();
				}
			});
		}

		mDialog5.show();
	}

	/**
	 * 处理游戏信息
	 * 
	 * @param lyGuaGua
	 */
	private void gameInfoAction(LyGuaGua lyGuaGua) {
		guaGua = lyGuaGua;
		info = lyGuaGua.getAwards_infos();
		// Game status "1" and "3" each end in a dialog that closes the screen. Any other status
		// fills in the playable state.
		if (guaGua.getGame_status().equals("1")) {
			noStart();
		} else if (guaGua.getGame_status().equals("3")) {
			haveEnd();
		} else {
			// 海报
			ImageUtils.loadImage(mIm_top, guaGua.getGame_url());
			// chance_number must be a decimal integer string, or parseInt throws
			// NumberFormatException.
			game_num = Integer.parseInt(guaGua.getChance_number());
			description = guaGua.getGame_description();
			// A negative count is shown as "0", for example "-2" parses to -2 and displays "0".
			// game_num still holds -2, which the shake gate treats as no chances.
			if (game_num <= 0) {
				mShakeChancecount.setText("0");
			} else {
				mShakeChancecount.setText(guaGua.getChance_number());
			}
			gameid = guaGua.getGame_id();
			if (guaGua.getAwards_infos().size() > 0) {
				info = guaGua.getAwards_infos();
			} else {
				// With an empty prize list the game cannot be played, so the finishing dialog is
				// shown even though the fields above are already set.
				noPrize();
			}
			// Compares the raw string, so "00" or "-1" would still reach setPrize, which has an
			// empty body.
			if (!guaGua.getChance_number().equals("0")) {
				setPrize();
			}

		}
	}

	public void setPrize() {

	}

	// ------------------------------------------------------------------微博分享-----------------------------------------------------
	private IWeiboShareAPI mWeiboShareAPI;

	private void weiboShare() {
		sendMessage();
	}

	/**
	 * 发送消息
	 */
	private void sendMessage() {
		// SHARE_CLIENT uses the installed Weibo app. SHARE_ALL_IN_ONE always sends the multi
		// message, and any other mShareType sends nothing.
		if (mShareType == SHARE_CLIENT) {
			if (mWeiboShareAPI.isWeiboAppSupportAPI()) {
				int supportApi = mWeiboShareAPI.getWeiboAppSupportAPI();
				// Weibo app API levels at or above 10351 take the text-plus-image message. Lower
				// levels fall back to text only.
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
	 * @return 分享的文本内容
	 */
	private String getSharedText() {
		// The same text is used for both single and multi Weibo messages, with the user's nickname
		// placed between the link and the invitation.
		String text = "我正在参加楼友汇成员专享活动【摇一摇】，还有机会获得丰厚奖品哦!" + "http://wap.example/" + LyhApplication.getInstance().getNickName() + "邀您一起参与互动游戏，快来一起参加吧。";
		return text;
	}

	/**
	 * @return 创建文本信息对象
	 */
	private TextObject getTextObj() {
		TextObject textObject = new TextObject();
		textObject.text = getSharedText();
		return textObject;
	}

	/**
	 * 发送多媒体（图片和文本）消息
	 */
	private void sendMultiMessage() {

		// 初始化从第三方到微博的消息请求
		SendMultiMessageToWeiboRequest request = new SendMultiMessageToWeiboRequest();
		
		Bitmap thumb = BitmapFactory.decodeResource(getResources(), R.mipmap.ic_launcher);
			
		ImageObject imageobj = new ImageObject();
		// If the launcher icon fails to decode, the image object is sent without a bitmap.
		if (null!=thumb) {
			imageobj.setImageObject(thumb);
		}
		
		WeiboMultiMessage weiboMessage = new WeiboMultiMessage();
		weiboMessage.textObject = getTextObj();
		weiboMessage.imageObject = imageobj;
		// 用transaction唯一标识一个请求
		request.transaction = String.valueOf(System.currentTimeMillis());
		request.multiMessage = weiboMessage;

		// SHARE_CLIENT hands the request to the installed app. SHARE_ALL_IN_ONE passes auth info
		// and a stored token, and the SDK can run its own authorization flow.
		if (mShareType == SHARE_CLIENT) {
			mWeiboShareAPI.sendRequest(this, request);
		} else if (mShareType == SHARE_ALL_IN_ONE) {
			AuthInfo authInfo = new AuthInfo(this, "YOUR_WEIBO_APP_KEY", "https://api.weibo.com/oauth2/default.html",
					"email,direct_messages_read,direct_messages_write,friendships_groups_read,friendships_groups_write,statuses_to_me_read,follow_app_official_microblog,invitation_write");
			Oauth2AccessToken accessToken = AccessTokenKeeper.readAccessToken(getApplicationContext());
			// With no saved token an empty string is passed, and onComplete below stores any token
			// obtained during the share.
			String token = "";
			if (accessToken != null) {
				token = accessToken.getToken();
			}
			mWeiboShareAPI.sendRequest(this, request, authInfo, token, new WeiboAuthListener() {

				@Override
				public void onWeiboException(WeiboException arg0) {
				}

				@Override
				public void onComplete(Bundle bundle) {
					// The newly issued token replaces the stored one, so the next all-in-one share
					// can reuse it.
					Oauth2AccessToken newToken = Oauth2AccessToken.parseAccessToken(bundle);
					AccessTokenKeeper.writeAccessToken(getApplicationContext(), newToken);
					Toast.makeText(getApplicationContext(), "onAuthorizeComplete token = " + newToken.getToken(), Toast.LENGTH_SHORT).show();
				}

				@Override
				public void onCancel() {
				}
			});
		}
	}

	/**
	 * 发送单媒体（文本）消息
	 */
	private void sendSingleMessage() {

		WeiboMessage weiboMessage = new WeiboMessage();
		weiboMessage.mediaObject = getTextObj();

		// This second assignment replaces the object set above with a new one of the same text.
		weiboMessage.mediaObject = getTextObj();
		// 初始化从第三方到微博的消息请求
		SendMessageToWeiboRequest request = new SendMessageToWeiboRequest();
		// 用transaction唯一标识一个请求
		request.transaction = String.valueOf(System.currentTimeMillis());
		request.message = weiboMessage;

		// 发送请求消息到微博，唤起微博分享界面
		mWeiboShareAPI.sendRequest(ShakeActivity.this, request);
	}

	// ---------------------------------------------------------------分享到QQ-----------------------------------------------------
	private void share2QQ() {

		mTencent = Tencent.createInstance("YOUR_QQ_APP_ID", this);

		final Bundle params = new Bundle();
		params.putString(QQShare.SHARE_TO_QQ_TITLE, "我正在参加楼友汇成员专享活动【摇一摇】，还有机会获得丰厚奖品哦!");
		params.putString(QQShare.SHARE_TO_QQ_TARGET_URL, getString(R.string.share_url));
		params.putString(QQShare.SHARE_TO_QQ_SUMMARY, LyhApplication.getInstance().getNickName() + "邀您一起参与互动游戏，快来一起参加吧");
		params.putString(QQShare.SHARE_TO_QQ_APP_NAME, "楼友汇");

		params.putString(QQShare.SHARE_TO_QQ_IMAGE_URL, "https://mmbiz.qlogo.cn/mmbiz/b4tKicUxMBkJrpj2vrkzibUBMcDib45oZ4zTosfHcwyoccdJiaI3EzGBqtIvLMSPKdgFLBcGuiaLAhmGUn3iadSy6SicA/0?wx_fmt=png");

		params.putInt(QQShare.SHARE_TO_QQ_KEY_TYPE, QQShare.SHARE_TO_QQ_TYPE_DEFAULT);

		params.putInt(QQShare.SHARE_TO_QQ_EXT_INT, 0x00);
		mTencent.shareToQQ(ShakeActivity.this, params, qqShareListener);
	}

	IUiListener qqShareListener = new IUiListener() {
		@Override
		public void onCancel() {
			System.out.println("onCancel");
		}

		@Override
		public void onComplete(Object response) {
			// A completed QQ share requests an extra chance through addNum. Cancel and error only
			// print to standard output.
			addNum();

		}

		@Override
		public void onError(UiError e) {
			System.out.println("UiError " + e.errorDetail);
		}
	};

	// ---------------------------------------------------------------分享到微信----------------------------------------------------
	private String buildTransaction(final String type) {
		// Builds a request id from the type and the current time in milliseconds. For example,
		// "shake" at 1234 ms gives "shake_1234", and a null type gives "1234".
		return (type == null) ? String.valueOf(System.currentTimeMillis()) : type + "_" + System.currentTimeMillis();
	}

	private void shareWX(String type) {
		WXWebpageObject webpage = new WXWebpageObject();
		webpage.webpageUrl = "http://wap.example/";
		WXMediaMessage msg = new WXMediaMessage(webpage);
		msg.title = "我正在参加楼友汇成员专享活动【摇一摇】，还有机会获得丰厚奖品哦!";
		msg.description = LyhApplication.getInstance().getNickName() + "邀您一起参与互动游戏，快来一起参加吧";
		Bitmap bitmap = BitmapFactory.decodeResource(getResources(), R.mipmap.ic_launcher);
		msg.setThumbImage(bitmap);

		SendMessageToWX.Req req = new SendMessageToWX.Req();
		req.transaction = buildTransaction("shake");
		req.message = msg;

		// "friend" sends to a WeChat chat session. Any other value, including "relation", posts to
		// the timeline.
		if ("friend".equals(type)) {
			req.scene = SendMessageToWX.Req.WXSceneSession;
		} else {
			req.scene = SendMessageToWX.Req.WXSceneTimeline;
		}

		// Stores this activity on the application object before sending, alongside the public
		// shareSuccess method below.
		LyhApplication.getInstance().shake = this;
		api.sendReq(req);
	}

	/**
	 * 微信分享 接口回调
	 * 
	 * @param msg
	 */
	public void shareSuccess(String msg) {
		showToast("分享成功");
		// Each call sends one share request for the current gameid, so repeated callbacks send
		// repeated requests.
		addNum();
	}

	/**
	 * 分享后增加抽奖次数
	 */
	public void addNum() {
		ConnectionManager.getInstance().requestGameShare(LyhApplication.getInstance().getCurrentSession(), LyhApplication.getInstance().getCurrentUserID(), gameid, true, this);
	}

	// -------------------------------------------------------------------------------------------------------------------------------------------

	@Override
	protected void onResume() {
		super.onResume();
		// The shake listener runs only while the screen is in the foreground and is stopped again
		// in onPause.
		mShakeListener.start();
	}

	@Override
	protected void onPause() {
		super.onPause();
		mShakeListener.stop();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Stopped again because onDestroy can run without a prior onPause stop taking effect on
		// this listener. It is then nulled so the destroyed activity drops its reference.
		mShakeListener.stop(); // 注销
		mShakeListener = null; // 注销
	}

	@Override
	protected void onNetworkAction(int cmd, Response response) {
		// Responses are matched by command code. Replies with any other code are ignored.
		if (cmd == 3101) {
			AddWinResponse resp = (AddWinResponse) response;
			// On success the prize is stored and game info is reloaded, which refreshes the chance
			// count. A failure is ignored.
			if (resp.flag == 0) {
				lyPrize = resp.lyPrizeEl;
				request();
			}
		} else if (cmd == 3102) {
			GameInfoResponse resp = (GameInfoResponse) response;
			if (resp.flag == 0) {

				gameInfoAction(resp.lyGuaGuaEl);
			} else {
				// Any non-zero flag on the game-info reply shows the not-started dialog, which
				// closes the screen.
				noStart();
			}
		} else if (cmd == 3103) {
			AddWinResponse resp = (AddWinResponse) response;
			if (resp.flag == 0) {
				lyPrize = resp.lyPrizeEl;

				// The count never goes below 0 here. For example, 1 becomes 0 and the label shows
				// "0".
				if (game_num > 0) {
					game_num--;
					initGameNumber();
				}
				// A win passes the prize fields through Session to WinResultActivity and reopens
				// shaking. A loss shows the no-win dialog. Type "2" or "-1" does neither.
				if (type.equals("0")) {
					Session.getSession().put("TYPE", "2");
					Session.getSession().put("awards_name", lyPrize.getPrize_name());
					Session.getSession().put("awards_image", lyPrize.getAwards_image());
					Session.getSession().put("awards_level", lyPrize.getAwards_level());
					Session.getSession().put("prize_img", lyPrize.getPrize_img());
					Session.getSession().put("win_id", lyPrize.getWin_id());
					startActivityForResult(WinResultActivity.class, 565);
					hasDialogShow = false;
				}
				if (type.equals("1")) {
					noWin();
				}
			} else {
				// A failed record of a draw that won nothing falls back to the no-win dialog. A failed
				// record of a win shows the server's message, and shaking resumes.
				if (awardslevel.equals("0")) {
					noWin();
				} else {
					showToast(resp.msg);
					hasDialogShow = false;
				}
			}

		} else if (cmd == 3104) {
			AddWinResponse resp = (AddWinResponse) response;
			if (resp.flag == 0) {
				// 中奖
				lyPrize = resp.lyPrizeEl;
				// The prize level is kept so setWin records it and the failure branch above can
				// tell a win from a loss.
				type = "0";
				awardslevel = lyPrize.getAwards_level();
				setWin();
			} else if (resp.flag == 99) {
				// 抽奖次数为0
				type = "2";
				noNum();
			} else if (resp.flag == 1) {
				// 没中
				type = "1";
				// A loss is still recorded through setWin, with level "0".
				awardslevel = "0";
				setWin();
			}
		}

	}
}
