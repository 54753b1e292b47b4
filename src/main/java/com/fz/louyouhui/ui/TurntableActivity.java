/*
 * Runs a lucky-wheel game screen: it loads game info, asks the server for this user's draw result
 * before the wheel is spun, then spins the wheel to the slot matching that result and reports the
 * outcome. Data flows from onCreate through request to onNetworkAction, where the game-info reply
 * feeds gameInfoAction (wheel labels, chances, rules) and then setPrize, and the lottery reply
 * sets the shared type and awardslevel fields. A spin reads type to choose the stop slot and calls
 * setWin, and the wheel's finish callback then shows the win screen or the no-win dialog. A share
 * menu sends invitations through WeChat, Weibo or QQ, and a completed share is reported through
 * addNum.
 */
package com.fz.louyouhui.ui;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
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
import com.fz.louyouhui.ui.adapters.AwardInfoAdapter;
import com.fz.louyouhui.ui.view.NoScrollListView;
import com.fz.louyouhui.ui.view.TestView;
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
import java.util.regex.Pattern;

/**
 * 幸运大转盘
 */
public class TurntableActivity extends YNavigationActivity {
	/**
	 * Lists the awards under the wheel; gameInfoAction gives it the award list.
	 */
	private AwardInfoAdapter		awardInfoAdapter;
	private TestView				mIdLuckypan;
	private ImageView				mIdStartBtn;
	private ImageView				mShare;
	private ImageView				mIm_top;
	private NoScrollListView		mListview;
	private TextView				mShakeChance;
	private TextView				mShakeChancecount;

	private LyGuaGua				guaGua;
	/**
	 * Parsed chance count from the game info; it decides whether setPrize runs and whether the
	 * display shows 0.
	 */
	private int						game_num;											// 这是次数
	private TextView				mLuckDescription;									// 活动规则
	private ArrayList<LyGuaGua.awards_info>	info;										// 奖品信息
	private String 					gameid;												// 游戏id
	private LyPrize lyPrize;
	private String awardslevel;															// 奖品等级
	/**
	 * Draw outcome from the lottery reply: "0" win, "1" no win, "2" no chances left. It stays "-1"
	 * until a reply arrives, so a start press before then matches no branch and the wheel stays
	 * still.
	 */
	private String type					= "-1";
	/**
	 * Blocks a second spin. The retry button in the no-win dialog and the end of a winning spin
	 * set it back to true.
	 */
	private boolean isFrist 			= true;											// 是否为第一次转动
	/**
	 * Wheel slot labels built in gameInfoAction. It stays null until game info with at least one
	 * award arrives, and the miss spin reads its length.
	 */
	private String[] strName = null;
	/**
	 * Chance count shown on screen. It is set from the game info only when the count is positive
	 * and all digits, and each call of the wheel's start callback lowers it.
	 */
	private  int winNumble;
	private   Thread thread;
	
	/**
	 * Id of the current game, sent with win records and share reports; gameInfoAction fills it.
	 */
	private String						gameID			= "";
    /**
     * Filled from the 3101 response.
     */
    private String						winlevel		= "";

	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// registerComponent looks views up in this layout, so the layout is set first. request
		// comes last so views and listeners exist when the reply arrives.
		setContentView(R.layout.screen_lucky_turntable);
		registerHeadComponent();
		setHeadTitle("幸运大转盘");
		registerComponent();
		request();
	}

	private void registerComponent() {
		// Registers the WeChat and Weibo share APIs once; shareWX and sendMessage use these
		// handles later.
		api = WXAPIFactory.createWXAPI(this, "YOUR_WX_APP_ID", true);
		api.registerApp("YOUR_WX_APP_ID");
		// The Weibo share route comes from the launching intent and defaults to the Weibo client.
		// sendMessage and sendMultiMessage branch on it.
		mShareType = getIntent().getIntExtra(KEY_SHARE_TYPE, SHARE_CLIENT);
		mWeiboShareAPI = WeiboShareSDK.createWeiboAPI(this, "YOUR_WEIBO_APP_KEY");
		mWeiboShareAPI.registerApp();

		mIdLuckypan = (TestView) this.findViewById(R.id.id_luckypan);
		mIdStartBtn = (ImageView) this.findViewById(R.id.id_start_btn);
		mShare = (ImageView) this.findViewById(R.id.iv_share);
		mIm_top = (ImageView) this.findViewById(R.id.im_top);
		mShakeChance = (TextView) this.findViewById(R.id.shake_chance);
		mShakeChancecount = (TextView) this.findViewById(R.id.shake_chancecount);
		mListview = (NoScrollListView) this.findViewById(R.id.listview);
		awardInfoAdapter = new AwardInfoAdapter(this);
		mListview.setAdapter(awardInfoAdapter);
		mLuckDescription = (TextView) this.findViewById(R.id.luck_description);
		// 动画结束
		mIdLuckypan.setOnFinishListener(onFinishiListener);
		// 动画开始
		mIdLuckypan.setOnStartClickListener(onStartListener);
		// The start image goes through the shared click listener to onLotteryAction. The wheel's
		// own start callback goes to onStartListener, which also counts chances down.
		mIdStartBtn.setOnClickListener(listener);
		mShare.setOnClickListener(listener);
		dialog = new ProgressDialog(this);
		
		// Sizes the header image to the screen width at a 21:5 ratio; on a 1080-pixel-wide screen
		// the height is 1080*5/21 = 257 after integer division.
		WindowManager wm = this.getWindowManager();
		int width = wm.getDefaultDisplay().getWidth();
		LinearLayout.LayoutParams params=new LinearLayout.LayoutParams(width,width*5/21);
		mIm_top.setLayoutParams(params);
		// The wheel is a square as wide as the screen.
		RelativeLayout.LayoutParams params1=new RelativeLayout.LayoutParams(width,width);
		mIdLuckypan.setLayoutParams(params1);
	}

	private void request() {
		// Fetches game info, and the reply goes to onNetworkAction and, on success, to
		// gameInfoAction. It is called at start, after a win, from the no-win retry and after a
		// 3101 reply.
		ConnectionManager.getInstance().requestGameInfo(LyhApplication.getInstance().getCurrentSession(), LyhApplication.getInstance().getCurrentUserID(), "1", true, this);
	}

	// 动画结束监听
	private TestView.OnFinishListener	onFinishiListener	= new TestView.OnFinishListener() {
																// Runs when the wheel animation ends. The work is
																// posted to the UI thread because it opens an
																// activity or a dialog.
																@Override
																public void onFinished() {
																	runOnUiThread(new Runnable() {
																		@Override
																		public void run() {
																			// 主要：根据不同的type给出不同的提示
																			if (type.equals("0")) {
																				// Passes the prize details to WinResultActivity
																				// through the shared Session store. lyPrize must
																				// hold the prize from a reply by now, or these
																				// getters throw on null.
																				Session.getSession().put("TYPE", "1");
																				Session.getSession().put("awards_name", lyPrize.getPrize_name());
																				Session.getSession().put("awards_image", lyPrize.getAwards_image());
																				Session.getSession().put("awards_level", lyPrize.getAwards_level());
																				Session.getSession().put("prize_img", lyPrize.getPrize_img());
																				Session.getSession().put("win_id", lyPrize.getWin_id());
																				// Opens the win screen with request code 11.
																				startActivityForResult(WinResultActivity.class, 11);
																				// As after a miss, the next result is fetched and
																				// the wheel may spin again.
																				request();
																				isFrist = true;
																			}
																			// A miss only shows the no-win dialog; isFrist stays
																			// false until that dialog's retry button is pressed.
																			if (type.equals("1")) {
																				noWin();
																			}
																		}
																	});
																}
															};
	/**
	 * Handles the start image click. It acts only while isFrist is true and picks the stop slot
	 * from the pre-fetched type: a win stops on the prize's slot, a miss on the last slot, and no
	 * chances shows the noNum dialog. A win or a miss clears isFrist, so further clicks do nothing
	 * until the finish callback or the retry button sets it back.
	 */
	private void onLotteryAction() {
			if (isFrist) {

				if (type.equals("0")) {
					isFrist = false;

					// awardslevel comes from the lottery reply and must be a decimal integer, or
					// parseInt throws.
					int awardlevel = Integer.parseInt(awardslevel);
					// 按奖品数量的奇偶确定转盘停止位置
					if (info.size() != 0) {
						// Maps award level to slot index using the layout from gameInfoAction.
						// With 4 awards the slots are A1, A2, filler, A3, A4, filler and the
						// midpoint (4+2)/2 is 3. Levels 1 and 2 stop at index 0 and 1, and levels
						// 3 and 4 skip the middle filler and stop at index 3 and 4.
						if (info.size() % 2 == 0) {
							if (awardlevel + 1 <= (info.size() + 2) / 2) {
								mIdLuckypan.luckyStart((awardlevel - 1));
							}
							if (awardlevel + 1 > (info.size() + 2) / 2) {
								mIdLuckypan.luckyStart((awardlevel));
							}
						}
						// With an odd count the awards fill the slots in order, so level L stops
						// at index L-1. For 3 awards level 3 stops at index 2 and the filler sits
						// at index 3.
						if (info.size() % 2 == 1) {
							mIdLuckypan.luckyStart((awardlevel - 1));
						}
					}
					// setWin reports the result right after the spin starts, so the record is sent
					// before the animation ends.
					mIdLuckypan.setnum(0);
					setWin();
					// After a one-second pause the posted task calls luckyEnd.
					runOnUiThread(new Runnable() {
						@Override
						public void run() {
							try {
								Thread.sleep(1000);
							} catch (InterruptedException e) {
								e.printStackTrace();
							}
							mIdLuckypan.luckyEnd();

						}
					});


				}

				if (type.equals("1")) {
					isFrist = false;
					// A miss stops on the last slot, which gameInfoAction fills with the filler
					// label for both even and odd award counts.
					mIdLuckypan.luckyStart(strName.length-1);
					mIdLuckypan.setnum(0);
					// Level "0" is what setWin reports for a miss.
					awardslevel="0";
					setWin();
					TurntableActivity.this.runOnUiThread(new Runnable() {
						@Override
						public void run() {

							try {
								Thread.sleep(1000);
							} catch (InterruptedException e) {
								e.printStackTrace();
							}
							mIdLuckypan.luckyEnd();
						}
					});
				}

				// Type "2" leaves isFrist true, so the no-chances dialog can show on every press.
				if (type.equals("2")) {
					noNum();
				}
			}
		
	}
	public void setWin(){
		// Records the outcome for this user and game, sending awardslevel, which is "0" on a miss.
		ConnectionManager.getInstance().requestAddWinRecord(LyhApplication.getInstance().getCurrentUserID(),gameID,awardslevel , true, this);
	}
	// 开始按钮监听
	private View.OnClickListener	onStartListener	= new View.OnClickListener() {
														// Runs from the wheel's start callback. Unlike
														// onLotteryAction it first counts a chance down on
														// every call, even during a spin. With one chance,
														// the first call shows 0 and spins by type; the next
														// call drops winNumble to -1, forces type "2" and
														// shows 0. The spin logic that follows repeats
														// onLotteryAction.
														@Override
														public void onClick(View v) {
															winNumble--;
															if (winNumble <0) {
																type = "2";
																mShakeChancecount.setText(0+"");

															}else {
																mShakeChancecount.setText(winNumble+"");
															}
														if (isFrist) {
														
														if (type.equals("0")) {
														isFrist = false;
														
														int awardlevel = Integer.parseInt(awardslevel);
														// 按奖品数量的奇偶确定转盘停止位置
														if (info.size() != 0) {
														if (info.size() % 2 == 0) {
														if (awardlevel + 1 <= (info.size() + 2) / 2) {
														mIdLuckypan.luckyStart((awardlevel - 1));
														}
														if (awardlevel + 1 > (info.size() + 2) / 2) {
														mIdLuckypan.luckyStart((awardlevel));
														}
														}
														if (info.size() % 2 == 1) {
														mIdLuckypan.luckyStart((awardlevel - 1));
														}
														}
														mIdLuckypan.setnum(0);
														setWin();
														runOnUiThread(new Runnable() {
														@Override
														public void run() {
														try {
														Thread.sleep(1000);
														} catch (InterruptedException e) {
														e.printStackTrace();
														}
														mIdLuckypan.luckyEnd();
														
														}
														});
														
														
														}
														
														if (type.equals("1")) {
														isFrist = false;
														mIdLuckypan.luckyStart(strName.length-1);
														mIdLuckypan.setnum(0);
														awardslevel="0";
														setWin();
														TurntableActivity.this.runOnUiThread(new Runnable() {
														@Override
														public void run() {
														
														try {
														Thread.sleep(1000);
														} catch (InterruptedException e) {
														e.printStackTrace();
														}
														mIdLuckypan.luckyEnd();
														}
														});
														}
														
														if (type.equals("2")) {
														noNum();
														}
														}

											
										
														}
													};
	
	

	// 奖品结果dialog
	private Dialog	mDialog;

	// 没中奖
	private void noWin() {
		// Builds the dialog once and keeps it in mDialog. Later misses only show it again, so the
		// listeners below are attached once.
		if (mDialog == null) {
			mDialog = new Dialog(TurntableActivity.this, R.style.Theme_Light_Dialog);
			LayoutInflater inflater = LayoutInflater.from(TurntableActivity.this);
			View dialogView = inflater.inflate(R.layout.dialog_no_win, null);
			Window window = mDialog.getWindow();
			window.setGravity(Gravity.CENTER);
			window.setWindowAnimations(R.style.dialogStyle);
			window.getDecorView().setPadding(0, 0, 0, 0);
			android.view.WindowManager.LayoutParams lp = window.getAttributes();
			lp.width = android.view.WindowManager.LayoutParams.MATCH_PARENT;
			lp.height = android.view.WindowManager.LayoutParams.WRAP_CONTENT;
			window.setAttributes(lp);
			mDialog.setContentView(dialogView);

			TextView other_activity = (TextView) window.findViewById(R.id.other_activity);
			TextView agin = (TextView) window.findViewById(R.id.agin);
			// Leaving for another activity closes this screen.
			other_activity.setOnClickListener(new View.OnClickListener() {
												@Override
												public void onClick(View arg0) {
													TurntableActivity.this.finish();
												}
											});
			// Retry reloads game info, which also fetches a fresh result through setPrize when
			// chances remain, and it re-enables spinning.
			agin.setOnClickListener(new View.OnClickListener() {
										@Override
										public void onClick(View arg0) {
											request();
											mDialog.dismiss();
											isFrist = true;
										}
									});
		}
			mDialog.show();
		
	}

	private Dialog mDialog2;

	private void noNum() {
		// Built once like mDialog, but back presses and outside taps can't dismiss it. Its button
		// only dismisses it and leaves the screen open.
		if (mDialog2 == null) {
			mDialog2 = new Dialog(TurntableActivity.this, R.style.Theme_Light_Dialog);
			LayoutInflater inflater = LayoutInflater.from(TurntableActivity.this);
			View dialogView = inflater.inflate(R.layout.dialog_no_num, null);
			Window window = mDialog2.getWindow();
			window.setGravity(Gravity.CENTER);
			window.setWindowAnimations(R.style.dialogStyle);
			window.getDecorView().setPadding(0, 0, 0, 0);
			android.view.WindowManager.LayoutParams lp = window.getAttributes();
			lp.width = android.view.WindowManager.LayoutParams.MATCH_PARENT;
			lp.height = android.view.WindowManager.LayoutParams.WRAP_CONTENT;
			window.setAttributes(lp);
			mDialog2.setContentView(dialogView);
			mDialog2.setCanceledOnTouchOutside(false);
			mDialog2.setCancelable(false);
			TextView other_activity = (TextView) window.findViewById(R.id.submit);
			other_activity.setOnClickListener(new View.OnClickListener() {
												@Override
												public void onClick(View arg0) {
													mDialog2.dismiss();
												}
											});
		}
			mDialog2.show();
	}

	private Dialog mDialog3;

	private void noStart() {
		// Shown when the game status is "1"; its only button closes the screen.
		if (mDialog3 == null) {
			mDialog3 = new Dialog(TurntableActivity.this, R.style.Theme_Light_Dialog);
			LayoutInflater inflater = LayoutInflater.from(TurntableActivity.this);
			View dialogView = inflater.inflate(R.layout.dialog_no_start, null);
			Window window = mDialog3.getWindow();
			window.setGravity(Gravity.CENTER);
			window.setWindowAnimations(R.style.dialogStyle);
			window.getDecorView().setPadding(0, 0, 0, 0);
			android.view.WindowManager.LayoutParams lp = window.getAttributes();
			lp.width = android.view.WindowManager.LayoutParams.MATCH_PARENT;
			lp.height = android.view.WindowManager.LayoutParams.WRAP_CONTENT;
			window.setAttributes(lp);
			mDialog3.setContentView(dialogView);
			mDialog3.setCanceledOnTouchOutside(false);
			mDialog3.setCancelable(false);
			TextView other_activity = (TextView) window.findViewById(R.id.submit);
			other_activity.setOnClickListener(new View.OnClickListener() {
												@Override
												public void onClick(View arg0) {
													TurntableActivity.this.finish();
												}
											});
		}
			mDialog3.show();
	}

	private Dialog mDialog4;

	private void haveEnd() {
		// Shown when the game status is "3"; its only button closes the screen.
		if (mDialog4 == null) {
			mDialog4 = new Dialog(TurntableActivity.this, R.style.Theme_Light_Dialog);
			LayoutInflater inflater = LayoutInflater.from(TurntableActivity.this);
			View dialogView = inflater.inflate(R.layout.dialog_have_end, null);
			Window window = mDialog4.getWindow();
			window.setGravity(Gravity.CENTER);
			window.setWindowAnimations(R.style.dialogStyle);
			window.getDecorView().setPadding(0, 0, 0, 0);
			android.view.WindowManager.LayoutParams lp = window.getAttributes();
			lp.width = android.view.WindowManager.LayoutParams.MATCH_PARENT;
			lp.height = android.view.WindowManager.LayoutParams.WRAP_CONTENT;
			window.setAttributes(lp);
			mDialog4.setContentView(dialogView);
			mDialog4.setCanceledOnTouchOutside(false);
			mDialog4.setCancelable(false);
			TextView other_activity = (TextView) window.findViewById(R.id.submit);
			other_activity.setOnClickListener(new View.OnClickListener() {
												@Override
												public void onClick(View arg0) {
													TurntableActivity.this.finish();
												}
											});
		}
			mDialog4.show();
	}

	private Dialog mDialog5;

	private void noPrize() {
		// Shown when the game info has no awards; its button closes the screen.
		if (mDialog5 == null) {
			mDialog5 = new Dialog(TurntableActivity.this, R.style.Theme_Light_Dialog);
			LayoutInflater inflater = LayoutInflater.from(TurntableActivity.this);
			View dialogView = inflater.inflate(R.layout.dialog_no_pirze, null);
			Window window = mDialog5.getWindow();
			window.setGravity(Gravity.CENTER);
			window.setWindowAnimations(R.style.dialogStyle);
			window.getDecorView().setPadding(0, 0, 0, 0);
			android.view.WindowManager.LayoutParams lp = window.getAttributes();
			lp.width = android.view.WindowManager.LayoutParams.MATCH_PARENT;
			lp.height = android.view.WindowManager.LayoutParams.WRAP_CONTENT;
			window.setAttributes(lp);
			mDialog5.setContentView(dialogView);
			mDialog5.setCanceledOnTouchOutside(false);
			mDialog5.setCancelable(false);
			TextView other_activity = (TextView) window.findViewById(R.id.submit);
			other_activity.setOnClickListener(new View.OnClickListener() {
												@Override
												public void onClick(View arg0) {
													TurntableActivity.this.finish();
												}
											});
		}
			mDialog5.show();
		}

	
	private Dialog	alertDialog;
	
	//分享dialog
	public void shareDialog() {
		// Unlike the result dialogs, a new share dialog is built on each call, anchored to the
		// bottom and full width. The shared listener later dismisses whichever dialog alertDialog
		// holds.
		alertDialog = new Dialog(TurntableActivity.this, R.style.Theme_Light_Dialog);
		LayoutInflater inflater = LayoutInflater.from(this);
		View dialogView = inflater.inflate(R.layout.dialog_share, null);
		Window window = alertDialog.getWindow();
		window.setGravity(Gravity.BOTTOM);
		window.setWindowAnimations(R.style.dialogStyle);
		window.getDecorView().setPadding(0, 0, 0, 0);
		android.view.WindowManager.LayoutParams lp = window.getAttributes();
		lp.width = android.view.WindowManager.LayoutParams.MATCH_PARENT;
		lp.height = android.view.WindowManager.LayoutParams.WRAP_CONTENT;
		window.setAttributes(lp);
		alertDialog.setContentView(dialogView);
		alertDialog.show();
		
		ImageView imageView_sina = (ImageView) window.findViewById(R.id.share_weibo);
		ImageView imageView_weixin = (ImageView) window.findViewById(R.id.share_weixin);
		ImageView imageView_qq_share = (ImageView) window.findViewById(R.id.share_qq);
		ImageView imageView_friend = (ImageView) window.findViewById(R.id.share_weixin_friends);
		TextView remove = (TextView)window.findViewById(R.id.balck);

		// Each share target and the cancel text go to the shared listener, which routes by view id
		// and dismisses this dialog.
		imageView_sina.setOnClickListener(listener);
		imageView_weixin.setOnClickListener(listener);
		imageView_qq_share.setOnClickListener(listener);
		imageView_friend.setOnClickListener(listener);
		remove.setOnClickListener(listener);
	}
	
	/**
	 * Applies a game-info reply. Status "1" or "3" only shows a closing dialog. Any other status
	 * loads the header image, chances, rules and wheel labels, then requests this user's result if
	 * chances remain. An even award count gets filler slots in the middle and at the end, and an
	 * odd count gets one at the end only.
	 */
	private void gameInfoAction(LyGuaGua lyGuaGua) {
		gameID = lyGuaGua.getGame_id();
		guaGua = lyGuaGua;
		info = lyGuaGua.getAwards_infos();

		if (guaGua.getGame_status().equals("1")) {
			noStart();

		} else if (guaGua.getGame_status().equals("3")) {
			haveEnd();

		} else {
			ImageUtils.loadImage(mIm_top, guaGua.getGame_url());// 头部图片
			// chance_number must parse as an integer here, or parseInt throws before the pattern
			// check below runs.
			game_num =Integer.parseInt(guaGua.getChance_number());
			if(game_num<=0){
				mShakeChancecount.setText("0");
			}else{
				// A positive count is shown only if it matches an optional sign and digits.
				// Otherwise the display shows 0 and winNumble keeps its old value.
				String str = guaGua.getChance_number();  
			     Pattern pattern = Pattern.compile("^[-+]?[0-9]+");  
			     if (pattern.matcher(str).matches()){  
			    	 winNumble = Integer.valueOf(str);
			    	 mShakeChancecount.setText(winNumble+"");
			     }else{  
					mShakeChancecount.setText("0");

			       }  

			}
			mLuckDescription.setText(guaGua.getGame_description());//活动规则
			gameid = guaGua.getGame_id();

			if (guaGua.getAwards_infos().size() > 0) {
				info = guaGua.getAwards_infos();
				if (info.size() > 0) {
					// An even count gets two extra slots; for example, 4 awards give 6 slots.
					if (info.size() % 2 == 0) {

						strName = new String[info.size() + 2];
					}
				}

				if (info.size() > 0) {
					if (info.size() % 2 == 1) {

						// An odd count gets one extra slot; for example, 3 awards give 4 slots.
						strName = new String[info.size() + 1];
					}
				}

				if (info.size() > 0) {
					if (info.size() % 2 == 0) {

						// Walks indices 0 to n. Index (n+2)/2 - 1 matches neither test and is left
						// for the filler, and indices above it take the previous award. For n = 4:
						// 0→A1, 1→A2, 2 skipped, 3→A3, 4→A4.
						for (int i = 0; i < info.size() + 1; i++) {
							if (i + 1 < (info.size() + 2) / 2) {
								strName[i] = info.get(i).getAwards_name();
							}
							if (i + 1 > (info.size() + 2) / 2) {
								strName[i] = info.get(i - 1).getAwards_name();
							}
						}

					}
				}
				if (info.size() > 0) {
					if (info.size() % 2 == 1) {
						for (int i = 0; i < info.size(); i++) {
							strName[i] = info.get(i).getAwards_name();

						}
					}
				}
				if (info.size() > 0) {
					if (info.size() % 2 == 0) {
						// Index n/2 is the slot skipped above and n+1 is the last one; for 4
						// awards these are 2 and 5.
						strName[(info.size()) / 2] = "谢谢参与";
						strName[info.size() + 1] = "谢谢参与";

						mIdLuckypan.setPireze(strName, info.size() + 2);
					}
				}
				if (info.size() > 0) {
					if (info.size() % 2 == 1) {
						// The last slot, index n, holds the filler.
						strName[info.size()] = "谢谢参与";
						mIdLuckypan.setPireze(strName, info.size() + 1);
					}
				}
				if (info.size() > 0) {
					awardInfoAdapter.setAwardsInfoArr(info);

				}
			} else {

				noPrize();
			}
			// The result is requested only when chances remain. Otherwise type "2" makes any spin
			// show the no-chances dialog.
			if (game_num >0) {

				setPrize();
			} else {

				type = "2";
			}
		}
		
	}

	/**
	 * Asks the server for this user's draw in the current game. The reply sets type and
	 * awardslevel before any spin.
	 */
	public void setPrize() {
		ConnectionManager.getInstance().requestLotteryAction(LyhApplication.getInstance().getCurrentSession(), LyhApplication.getInstance().getCurrentUserID(), gameid, true, this);
	}


	// 点击事件
	private View.OnClickListener	listener	= new View.OnClickListener() {
													// Shared handler for the start image, the share icon
													// and the share dialog's buttons. Each share target
													// first sends, then dismisses alertDialog, which is
													// set because those buttons exist only inside the
													// share dialog.
													@Override
													public void onClick(View v) {
														switch (v.getId()) {
														case R.id.share_weixin:

															// "friend" sends to a chat; "relation" and any other
															// scene go to the timeline in shareWX.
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
														case R.id.id_start_btn:
															onLotteryAction();

															break;
														case R.id.iv_share:
															shareDialog();
															break;

														default:
															break;
														}

													}
												};

    /**
     * Callback for the QQ share; only a completed share is reported through addNum.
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

	private ProgressDialog						dialog;
	/************ 微信分享 ***************/
	private IWXAPI								api;
	/************ 微信分享 ***************/

	/**************** 新浪微博分享 ****************/
	/** 微博微博分享接口实例 */
	private IWeiboShareAPI						mWeiboShareAPI;
	/**
	 * 分享类型
	 */
	private int									mShareType		= SHARE_CLIENT;
	public static final String					KEY_SHARE_TYPE	= "key_share_type";
	public static final int						SHARE_ALL_IN_ONE = 2;
	/**
	 * Static handle, created anew on each QQ share.
	 */
	public static Tencent mTencent;

	/**
	 * 分享到微博客户端
	 */
	public static final int						SHARE_CLIENT	= 1;

	/**
	 * 微博分享
	 */
	private void weiboShare() {
		sendMessage();

	}

	/**
	 * 发送信息到微博
	 * 
	 * @see {@link #sendMultiMessage}
	 * @see {@link #sendSingleMessage}
	 */
	private void sendMessage() {

		// Client mode checks that the Weibo app can take SDK requests and picks the message form
		// by its supported API level. All-in-one mode always sends the multi form. Any other share
		// type sends nothing.
		if (mShareType == SHARE_CLIENT) {
			// 检查微博客户端环境是否正常，否则提示
			if (mWeiboShareAPI.isWeiboAppSupportAPI()) {
				int supportApi = mWeiboShareAPI.getWeiboAppSupportAPI();
				// At or above this level the app gets text plus an image; below it only text is
				// sent.
				if (supportApi >= 10351 /* ApiUtils.BUILD_INT_VER_2_2 */) {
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

	// 返回分享文本
	private String getSharedText() {
		// Builds the share text from fixed wording, a link and the current user's nickname.
		String vSharedText = "我正在参加楼友汇成员专享活动【幸运大转盘】，还有机会获得丰厚奖品哦!" +
                "http://wap.shareapp.example/"
    + LyhApplication.getInstance().getNickName() + "邀您一起参与互动游戏，快来一起参加吧。";


		return vSharedText;
	}

	private TextObject getTextObj() {
		TextObject textObject = new TextObject();
		textObject.text = getSharedText();
		return textObject;
	}

	private void sendMultiMessage() {
		// Uses the launcher icon as the image; if decoding yields null, the image object is sent
		// empty.
		Bitmap thumb = BitmapFactory.decodeResource(getResources(), R.mipmap.ic_launcher);
		ImageObject imageobj = new ImageObject();
		if (thumb != null) {
			imageobj.setImageObject(thumb);
		}
		// 1. 初始化微博的分享消息
		WeiboMultiMessage weiboMessage = new WeiboMultiMessage();
		weiboMessage.textObject = getTextObj();
		weiboMessage.imageObject = imageobj;

		// 2. 初始化从第三方到微博的消息请求
		SendMultiMessageToWeiboRequest request = new SendMultiMessageToWeiboRequest();
		// 用transaction唯一标识一个请求
		request.transaction = String.valueOf(System.currentTimeMillis());
		request.multiMessage = weiboMessage;

		// 3. 发送请求消息到微博，唤起微博分享界面
		if (mShareType == SHARE_CLIENT) {
			// Client mode hands the request straight to the Weibo app.
			mWeiboShareAPI.sendRequest(this, request);
		} else if (mShareType == SHARE_ALL_IN_ONE) {
			// All-in-one mode attaches app auth details and the stored access token, or an empty
			// token when none is stored. After authorisation the new token is parsed and saved
			// through AccessTokenKeeper.
			AuthInfo authInfo = new AuthInfo(this, "YOUR_WEIBO_APP_KEY", "https://api.weibo.com/oauth2/default.html",
					"email,direct_messages_read,direct_messages_write,friendships_groups_read,friendships_groups_write,statuses_to_me_read,follow_app_official_microblog,invitation_write");
			Oauth2AccessToken accessToken = AccessTokenKeeper.readAccessToken(getApplicationContext());
			String token = "";
			if (accessToken != null) {
				token = accessToken.getToken();
			}
			mWeiboShareAPI.sendRequest(this, request, authInfo, token, new WeiboAuthListener() {

				@Override
				public void onWeiboException(WeiboException arg0) {}

				@Override
				public void onComplete(Bundle bundle) {
					Oauth2AccessToken newToken = Oauth2AccessToken.parseAccessToken(bundle);
					AccessTokenKeeper.writeAccessToken(getApplicationContext(), newToken);
					Toast.makeText(getApplicationContext(), "onAuthorizeComplete token = " + newToken.getToken(), Toast.LENGTH_SHORT).show();
				}

				@Override
				public void onCancel() {}
			});
		}

	}

	/**
	 * 第三方应用发送请求消息到微博，唤起微博分享界面。
	 * 
	 * @see {@link #sendMessage}
	 */
	private void sendSingleMessage() {

		// 1. 初始化微博的分享消息
		WeiboMessage weiboMessage = new WeiboMessage();
		// The single-message form carries only the text.
		weiboMessage.mediaObject = getTextObj();

		// 2. 初始化从第三方到微博的消息请求
		SendMessageToWeiboRequest request = new SendMessageToWeiboRequest();
		// 用transaction唯一标识一个请求
		request.transaction = String.valueOf(System.currentTimeMillis());
		request.message = weiboMessage;

		// 3. 发送请求消息到微博，唤起微博分享界面
		mWeiboShareAPI.sendRequest(this, request);

	}

	// qq分享
	private void share2QQ() {
		// A new QQ instance is created on each share and stored in the static field.
		mTencent = Tencent.createInstance("YOUR_QQ_APP_ID", this);
		Bundle params = new Bundle();

		params.putString(QQShare.SHARE_TO_QQ_TITLE, "我正在参加楼友汇成员专享活动【幸运大转盘】，还有机会获得丰厚奖品哦!");
		params.putString(QQShare.SHARE_TO_QQ_TARGET_URL, this.getString(R.string.share_url));
		params.putString(QQShare.SHARE_TO_QQ_SUMMARY, LyhApplication.getInstance().getNickName() + "邀您一起参与互动游戏，快来一起参加吧");
		params.putString(QQShare.SHARE_TO_QQ_APP_NAME, "楼友汇");
		params.putString(QQShare.SHARE_TO_QQ_IMAGE_URL, "https://mmbiz.qlogo.cn/mmbiz/b4tKicUxMBkJrpj2vrkzibUBMcDib45oZ4zTosfHcwyoccdJiaI3EzGBqtIvLMSPKdgFLBcGuiaLAhmGUn3iadSy6SicA/0?wx_fmt=png");
		params.putInt(QQShare.SHARE_TO_QQ_KEY_TYPE, QQShare.SHARE_TO_QQ_TYPE_DEFAULT);
		params.putInt(QQShare.SHARE_TO_QQ_EXT_INT, 0); //0 (default) or QQShare.SHARE_TO_QQ_FLAG_QZONE_AUTO_OPEN.
		mTencent.shareToQQ(this, params, qqShareListener);

	}

	// 微信分享
	/***
	 * 构造一个唯一标识
	 * 
	 * @param type
	 *            分享的消息类型
	 * @return 唯一标识
	 */
	private String buildTransaction(final String type) {
		// Tags the transaction with the current time, for example "Turntable_" followed by
		// milliseconds; a null type gives the milliseconds alone.
		return (type == null) ? String.valueOf(System.currentTimeMillis()) : type + "_" + System.currentTimeMillis();
	}

	private void shareWX(String scene) {

		WXWebpageObject webpage = new WXWebpageObject();
		webpage.webpageUrl = "http://wap.shareapp.example/";
		WXMediaMessage msg = new WXMediaMessage(webpage);
		msg.title = "我正在参加楼友汇成员专享活动【幸运大转盘】，还有机会获得丰厚奖品哦!";
		msg.description = LyhApplication.getInstance().getNickName() + "邀您一起参与互动游戏，快来一起参加吧";
		Bitmap thumb = BitmapFactory.decodeResource(getResources(), R.mipmap.ic_launcher);
		msg.setThumbImage(thumb);
		SendMessageToWX.Req req = new SendMessageToWX.Req();
		req.transaction = buildTransaction("Turntable");
		req.message = msg;
		// Only "friend" picks a chat session; every other value picks the timeline.
		if ("friend".equals(scene)) {
			req.scene = SendMessageToWX.Req.WXSceneSession;
		} else {
			req.scene = SendMessageToWX.Req.WXSceneTimeline;
		}
		// Puts this activity on the application object before sending.
		LyhApplication.getInstance().turntable = this;
		api.sendReq(req);
	}

	/**************** 新浪微博分享 ****************/

	/**
	 * 分享成功回调
	 */
	public void shareSuccess(String msg) {

		showToast("分享成功");
		// A reported success counts the share through addNum.
		addNum();

	}

	public void addNum() {
		// Reports a share for this user and game.
		ConnectionManager.getInstance().requestGameShare(LyhApplication.getInstance().getCurrentSession(), LyhApplication.getInstance().getCurrentUserID(), gameID, true, this);
	}
	/**
	 * Dispatches server replies by command number. 3102 carries game info, and 3104 carries the
	 * draw result that sets type. 3101 and 3103 carry win records that replace lyPrize, and 3101
	 * also reloads game info. A non-zero flag on game info shows the no-win dialog.
	 */
	@Override
	protected void onNetworkAction(int cmd, Response response) {
		if (cmd == 3101) {
			AddWinResponse resp = (AddWinResponse)response;
			if (resp.flag == 0) {
				lyPrize =resp.lyPrizeEl;
				winlevel = lyPrize.getAwards_level();
				// After a share is counted, game info is reloaded. That refreshes the chances and,
				// through setPrize, fetches the next result.
				request();
			}
		} else if (cmd == 3102) {
			GameInfoResponse resp = (GameInfoResponse) response;
			if(resp.flag == 0) {
				// 提取数据
				gameInfoAction(resp.lyGuaGuaEl);
			}else{

				noWin();
			}
			
		} 
		else if (cmd == 3103) {
			AddWinResponse resp = (AddWinResponse)response;
			// Only a successful reply replaces lyPrize; other flags change nothing.
			if (resp.flag == 0) {
				lyPrize =resp.lyPrizeEl;

			} else if("0".equals(awardslevel)){

			}
		}else if (cmd == 3104) {
			AddWinResponse resp = (AddWinResponse)response;
			// Success means a win, so type "0" and the prize level are stored for the next spin.
			if (resp.flag == 0) {
				lyPrize = resp.lyPrizeEl;
				type = "0";
				awardslevel = lyPrize.getAwards_level();
			} else if (resp.flag == 99) {
				// Flag 99 means no chances are left, and the server's message is shown.
				type = "2";
				// 当没有抽奖次数的时候，提示
				showToast(resp.msg);
			} else if (resp.flag == 1) {
				// Flag 1 means no win; any other flag leaves type unchanged.
				type = "1";
			}
	}
	}

}
