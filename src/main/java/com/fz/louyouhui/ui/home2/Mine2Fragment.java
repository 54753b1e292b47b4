/*
 * Builds the personal-center screen: it inflates the layout, registers the WeChat and Weibo share
 * APIs, binds every tappable view to one shared click listener, and asks the server for landlord
 * status and user info. Replies come back through onNetworkAction, which switches on a command
 * number, casts the Response to the matching class and either refreshes the header views or opens
 * the next screen. The landlord reply sets isLwh and userJobEl, which then decide where avatar and
 * name taps lead, and Session carries values to the screens being opened. Most taps first check
 * the current user ID and send a guest to the login screen instead.
 */
package com.fz.louyouhui.ui.home2;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.fz.louyouhui.R;
import com.fz.louyouhui.assigner.parser.Response;
import com.fz.louyouhui.calendar.ADCircleCalendarActivity;
import com.fz.louyouhui.client.LyhApplication;
import com.fz.louyouhui.client.YNavigationFragment;
import com.fz.louyouhui.elements.UserElement;
import com.fz.louyouhui.elements.elements3.UserJobElement;
import com.fz.louyouhui.network.ConnectionManager;
import com.fz.louyouhui.response.IsCollectResponse;
import com.fz.louyouhui.response.IsLandlordResponse;
import com.fz.louyouhui.response.LApplyStatusResponse;
import com.fz.louyouhui.response.UserInfoResponse;
import com.fz.louyouhui.response.response2.GetBankResponse;
import com.fz.louyouhui.ui.LApplyCheckActivity;
import com.fz.louyouhui.ui.LApplyFailActivity;
import com.fz.louyouhui.ui.LApplyLoadingActivity;
import com.fz.louyouhui.ui.LApplySuccessActivity;
import com.fz.louyouhui.ui.MyActActivity;
import com.fz.louyouhui.ui.MyMsgActivity;
import com.fz.louyouhui.ui.MyNCertifyActivity;
import com.fz.louyouhui.ui.MySpreadActivity;
import com.fz.louyouhui.ui.OpinionFeedbackActivity;
import com.fz.louyouhui.ui.SysSettingActivity;
import com.fz.louyouhui.ui.UserInfoActivity;
import com.fz.louyouhui.ui.UserLoginActivity;
import com.fz.louyouhui.ui.WinRecordActivity;
import com.fz.louyouhui.ui2.CashSettingActivity;
import com.fz.louyouhui.ui2.MyAddrActivity;
import com.fz.louyouhui.ui2.MyCollectActivity;
import com.fz.louyouhui.ui2.MyCooperateActivity;
import com.fz.louyouhui.ui2.MyCouponActivity;
import com.fz.louyouhui.ui2.MyOrderActivity;
import com.fz.louyouhui.ui3.LwhManageActivity;
import com.fz.louyouhui.ui4.MyHomePageActivity;
import com.fz.louyouhui.utils.ImageUtils;
import com.fz.louyouhui.utils.Session;
import com.fz.louyouhui.utils.Utils;
import com.fz.louyouhui.wxapi.AccessTokenKeeper;
import com.jauker.widget.BadgeView;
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
import java.util.List;

/**
 * 个人中心
 */
public class Mine2Fragment extends YNavigationFragment {

    private ImageView imgSetting, imgMessage;
    private TextView textAccount;
    private UserElement userEl;
    private ImageView imgAvatar;
    private TextView tvUserLogin, tvMore, tvMyWallet, tvMyAct, tvMyOrder, tvMyCertify;
    private ImageView imgHi;

    /**
     * Row views used only as click targets; the listener tells them apart by view id rather than
     * by these fields.
     */
    private View myCouponLayout, myWelfareLayout, myAddressLayout, myCollectLayout,
            myWithDrawLayout, myCooperLayout, myApplyLayout;
    private View mySpreadLayout, inviteFriendLayout, userFeedbackLayout, mine2_layout_scro;
    /**
     * Job entries from the landlord reply; replaced as a whole on a successful cmd 5008 and put
     * into Session under userJobEl before LwhManageActivity opens.
     */
    private List<UserJobElement> userJobEl = new ArrayList<UserJobElement>();
    /**
     * Request code for the camera and storage permission prompt raised by the certify item;
     * onRequestPermissionsResult matches on it to open the certify screen.
     */
    public static final int REQUEST_CODE_ASK_CAMERA = 118;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        View rootView = inflater.inflate(R.layout.screen_mine2_fragment, container, false);
        return rootView;
    }

    /**
     * Runs once the host activity exists and getView() is non-null, which the SDK setup,
     * registerComponent and request() below all rely on.
     */
    @SuppressLint("NewApi")
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
		/*
         * 构造一个IWXAPI的实例，然后通过该实例调用发送微信消息等相关的函数，在构造实例之前，应通过调用registerApp将应用的
		 * appid注册到微信系统中。
		 */
        api = WXAPIFactory.createWXAPI(getView().getContext(), "YOUR_WX_APP_ID", true);
        // The same api instance is kept in a field and used later by shareWX, so registration here
        // must happen before any WeChat share.
        api.registerApp("YOUR_WX_APP_ID");

		/*
         * 创建微博 SDK 接口实例,获取微博发送消息接口实例后，就可以调用相关的发送单条消息或者多图（含文字或图片）消息的api
		 */
        mWeiboShareAPI = WeiboShareSDK.createWeiboAPI(getView().getContext(), "YOUR_WEIBO_APP_KEY");
		/*
		 * 注意，需要将 registerApp 这个方法放在 createWeiboAPI 这个方法之后
		 */
        mWeiboShareAPI.registerApp();
        // Views are looked up before request() so that the header fields exist when
        // onNetworkAction handles a reply and writes into tvMore and the other views.
        registerComponent(getView());
        request();

    }

    /**
     * Caches each view from the inflated layout and points every tappable one at the single
     * listener. The red-dot view is hidden when the application's message count is zero or less,
     * e.g. msgNumble 0 hides it while 3 leaves the layout's own visibility in place.
     */
    private void registerComponent(View v) {
        imgSetting = (ImageView) v.findViewById(R.id.mine2_img_setting);
        imgMessage = (ImageView) v.findViewById(R.id.mine2_img_message);
        textAccount = (TextView) v.findViewById(R.id.mine2_text_setting);
        imgAvatar = (ImageView) v.findViewById(R.id.mine2_img2_avatar);
        tvUserLogin = (TextView) v.findViewById(R.id.mine2_text_login);
        imgHi = (ImageView) v.findViewById(R.id.mine2_img_hi);
        tvMore = (TextView) v.findViewById(R.id.mine2_text_more);
        tvMyWallet = (TextView) v.findViewById(R.id.mine2_layout_wallet);
        tvMyAct = (TextView) v.findViewById(R.id.mine2_layout_act);
        tvMyOrder = (TextView) v.findViewById(R.id.mine2_layout_order);
        tvMyCertify = (TextView) v.findViewById(R.id.mine2_layout_certify);
        myCouponLayout = v.findViewById(R.id.mine2_layout_coupon);
        myWelfareLayout = v.findViewById(R.id.mine2_layout_welfare);
        myAddressLayout = v.findViewById(R.id.mine2_layout_address);
        myCollectLayout = v.findViewById(R.id.mine2_layout_collect);
        myWithDrawLayout = v.findViewById(R.id.mine2_layout_withdraw);
        myCooperLayout = v.findViewById(R.id.mine2_layout_merchant);
        myApplyLayout = v.findViewById(R.id.mine2_layout_lapply);
        mySpreadLayout = v.findViewById(R.id.mine2_layout_spread);
        inviteFriendLayout = v.findViewById(R.id.mine2_layout_invit);
        userFeedbackLayout = v.findViewById(R.id.mine2_layout_feedback);
        mine2_layout_scro = v.findViewById(R.id.mine2_layout_scro);
        iv_ismsg = (ImageView) v.findViewById(R.id.iv_ismsg);
        int numble = LyhApplication.getInstance().msgNumble;
        if (numble <= 0) {
            iv_ismsg.setVisibility(View.GONE);
        }
        imgSetting.setOnClickListener(listener);
        imgMessage.setOnClickListener(listener);
        mine2_layout_scro.setOnClickListener(listener);

        textAccount.setOnClickListener(listener);
        imgAvatar.setOnClickListener(listener);
        tvUserLogin.setOnClickListener(listener);
        tvMore.setOnClickListener(listener);
        tvMyWallet.setOnClickListener(listener);
        tvMyAct.setOnClickListener(listener);
        tvMyOrder.setOnClickListener(listener);
        tvMyCertify.setOnClickListener(listener);
        myCouponLayout.setOnClickListener(listener);
        myWelfareLayout.setOnClickListener(listener);
        myAddressLayout.setOnClickListener(listener);
        myCollectLayout.setOnClickListener(listener);
        myWithDrawLayout.setOnClickListener(listener);
        myCooperLayout.setOnClickListener(listener);
        myApplyLayout.setOnClickListener(listener);
        mySpreadLayout.setOnClickListener(listener);
        inviteFriendLayout.setOnClickListener(listener);
        userFeedbackLayout.setOnClickListener(listener);
    }

    // 圆点小红点
    private ImageView iv_ismsg;
    private BadgeView badgeView;

    /** 设置圆点小红点事件 */
    public void setBadgeView() {
        // Shows the red dot; goneView hides it again. Both need registerComponent to have run
        // first, since iv_ismsg is only assigned there.
        iv_ismsg.setVisibility(View.VISIBLE);
    }

    public void goneView() {
        iv_ismsg.setVisibility(View.GONE);
    }

    /**
     * Sends the landlord-status and user-info requests with the current session and user ID; their
     * replies are handled as cmd 5008 and 5009 in onNetworkAction. It runs on creation, on each
     * onResume and when a child screen returns resultCode 10000, so header data is fetched again
     * each time.
     */
    private void request() {
        ConnectionManager.getInstance().requestIsLandlord(LyhApplication.getInstance().getCurrentSession(),
                LyhApplication.getInstance().getCurrentUserID(), LyhApplication.getInstance().getCurrentRegionid(),
                true, this);
        ConnectionManager.getInstance().requestUserInfo(LyhApplication.getInstance().getCurrentSession(),
                LyhApplication.getInstance().getCurrentUserID(), true, this);
    }

    /**
     * Opens the login screen with the extra code 168; every login-gated tap in the listener falls
     * back to this when the current user ID is empty.
     */
    private void onLoginAction() {
        Intent intent = new Intent();
        intent.setClass(getActivity(), UserLoginActivity.class);
        intent.putExtra("code", "168");
        startActivity(intent);
    }

    /**
     * 发起网络请求
     */
    public void requestAction() {
        // Asks for the landlord application status; the reply is handled as cmd 7201, which
        // chooses the screen to open from reg_status.
        ConnectionManager.getInstance().requestLApplyStatus(LyhApplication.getInstance().getCurrentUserID(),
                LyhApplication.getInstance().getCurrentSession(), true, this);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Only this fragment's request code is handled here, and only the first grant result is
        // read; that slot belongs to CAMERA, the first of the three permissions requested by the
        // certify tap. Other codes go to the superclass.
        if (requestCode == REQUEST_CODE_ASK_CAMERA) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                startActivity(MyNCertifyActivity.class);
            } else {
                showToast("Permission Denied");
            }
        } else {
            super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    /**
     * Holds the share dialog so the share cases in the listener can dismiss it; it is assigned
     * only in onShareAction, so those cases rely on that dialog having been shown.
     */
    private Dialog alertDialog;

    private void onShareAction() {
        // A new dialog is built on each invite tap. Its four share icons and the close text reuse
        // the fragment's listener, so their ids are handled in the same switch as the page items.
        alertDialog = new Dialog(getView().getContext(), R.style.Theme_Light_Dialog);
        View dialogView = LayoutInflater.from(getView().getContext()).inflate(R.layout.dialog_share, null);
        Window window = alertDialog.getWindow();
        window.setGravity(Gravity.BOTTOM); // 此处可以设置dialog显示的位置
        window.setWindowAnimations(R.style.dialogStyle); // 添加动画
        // Removing the decor padding lets the MATCH_PARENT width set below reach both screen edges
        // instead of stopping at the window's default inset.
        window.getDecorView().setPadding(0, 0, 0, 0);
        WindowManager.LayoutParams lp = window.getAttributes();
        // 通过Window对象，获取到Dialog的LayoutParams
        lp.width = WindowManager.LayoutParams.MATCH_PARENT; // 宽度
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT; // 高度
        window.setAttributes(lp);
        alertDialog.setContentView(dialogView);
        // The share views are found through the window after setContentView has put the inflated
        // layout into it.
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
        alertDialog.show();

    }

    /**
     * 新浪分享功能
     */

    private IWeiboShareAPI mWeiboShareAPI;
    /**
     * The two share-type constants below select the Weibo path: SHARE_CLIENT_MINE sends through
     * the installed client, SHARE_ALL_IN_ONE sends with AuthInfo and a stored token. mShareType
     * starts at SHARE_CLIENT_MINE, and sendMessage and sendMultiMessage both branch on it.
     */
    public static final String KEY_SHARE_TYPE_MINE = "key_share_type_mine";
    // 分享到微博客户端
    public static final int SHARE_CLIENT_MINE = 1;
    // all in one 的微博分享
    public static final int SHARE_ALL_IN_ONE = 2;
    // 分享类型
    private int mShareType = SHARE_CLIENT_MINE;

    private void weiboShare() {
        sendMessage();
    }

    /**
     * 发送消息到微博
     */
    private void sendMessage() {
        // In client mode the installed Weibo app decides the message form. If the client is
        // missing or cannot take SDK shares, only a toast is shown and nothing is sent.
        if (mShareType == SHARE_CLIENT_MINE) {
            if (mWeiboShareAPI.isWeiboAppSupportAPI()) {
                int supportApi = mWeiboShareAPI.getWeiboAppSupportAPI();
                // A reported support level of 10351 or higher takes the multi-message path with
                // text plus image; any lower level gets a text-only single message.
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

    /*** 获取分享的文本 */
    private String getSharedText() {
        // Text body for Weibo shares; the WeChat and QQ paths build their own title and
        // description instead of using this string.
        String shareText = "快来加入楼友汇，一起与80万高端写字楼白领来聚会" + "http://www.app-share.example/"
                + "楼友汇致力于为广大写字楼群体提供线上互动交流、线下活动娱乐的新型社群服务平台。";
        return shareText;
    }

    /**
     * Returns a fresh TextObject on each call, so the single and multi messages never share one
     * instance.
     */
    private TextObject getTextObj() {
        TextObject textObject = new TextObject();
        textObject.text = getSharedText();
        return textObject;
    }

    /**
     * 分享多媒体信息
     */
    private void sendMultiMessage() {

        // The launcher icon is decoded as the picture; if decoding yields null, imageObject stays
        // unset and the message goes out with text only.
        Bitmap thumb = BitmapFactory.decodeResource(getView().getResources(), R.mipmap.ic_launcher);
        ImageObject imageobj = new ImageObject();
        if (null != thumb) {
            imageobj.setImageObject(thumb);
        }

        WeiboMultiMessage weiboMessage = new WeiboMultiMessage();
        weiboMessage.textObject = getTextObj();
        if (null != thumb) {
            weiboMessage.imageObject = imageobj;
        }
        SendMultiMessageToWeiboRequest request = new SendMultiMessageToWeiboRequest();
        // The current time in milliseconds serves as the transaction id, so each request made at a
        // different millisecond gets a different id.
        request.transaction = String.valueOf(System.currentTimeMillis());
        request.multiMessage = weiboMessage;

        if (mShareType == SHARE_CLIENT_MINE) {
			/*
			 * 不需要建微博开放平台应用 第一个参数 intent[In] 触发微博的请求
			 */

            mWeiboShareAPI.sendRequest((Activity) getView().getContext(), request);

        } else if (mShareType == SHARE_ALL_IN_ONE) {
			/*
			 * 需要创建微博开放平台应用 第一个参数 intent[In]:触发微博的请求 第二个参数 token[IN]:授权认证
			 * 第三个参数 authInfo[IN]:应用微博开放平台应用相关信息 第四个参数 listener[IN]:监听器
			 */

            AuthInfo authInfo = new AuthInfo(getView().getContext(), "YOUR_WEIBO_APP_KEY", "https://api.weibo.com/oauth2/default.html",
                    "email,direct_messages_read,direct_messages_write,friendships_groups_read,friendships_groups_write,statuses_to_me_read,follow_app_official_microblog,invitation_write");
            // When no token is stored, the request is sent with an empty token string rather than
            // null.
            Oauth2AccessToken accessToken = AccessTokenKeeper.readAccessToken(getView().getContext());
            String token = "";
            if (accessToken != null) {
                token = accessToken.getToken();
            }
            // This overload carries the authorization info; on completion the returned bundle is
            // parsed into a token and saved through AccessTokenKeeper, so a later share reads it
            // back at the readAccessToken call above.
            mWeiboShareAPI.sendRequest((Activity) getView().getContext(), request, authInfo, token, new WeiboAuthListener() {

                @Override
                public void onWeiboException(WeiboException arg0) {

                }

                @Override
                public void onComplete(Bundle bundle) {
                    Oauth2AccessToken newToken = Oauth2AccessToken.parseAccessToken(bundle);
                    AccessTokenKeeper.writeAccessToken(getView().getContext(), newToken);
                    Toast.makeText(getView().getContext(), "onAuthorizeComplete", Toast.LENGTH_SHORT).show();
                }

                @Override
                public void onCancel() {

                }
            });

        }

    }

    /**
     * 发送一条消息到微博
     */
    private void sendSingleMessage() {

        // Text-only path for clients below the multi-message level; it uses the same shared text
        // as the multi path but attaches no image.
        WeiboMessage weiboMessage = new WeiboMessage();
        weiboMessage.mediaObject = getTextObj();
        weiboMessage.mediaObject = getTextObj();
        SendMessageToWeiboRequest request = new SendMessageToWeiboRequest();
        request.transaction = String.valueOf(System.currentTimeMillis());
        request.message = weiboMessage;
		/*
		 * 不需要建微博开放平台应用 第一个参数 intent[In] 触发微博的请求
		 */

        mWeiboShareAPI.sendRequest((Activity) getView().getContext(), request);
    }

    /**
     * 分享到QQ
     */
    private void share2QQ() {
        // A new Tencent instance is created on each QQ share and stored in the static mTencent,
        // replacing any earlier one.
        mTencent = Tencent.createInstance("YOUR_QQ_APP_ID", getView().getContext());
        Bundle params = new Bundle();
        // Title and summary come from string resources, while the target link, app name and image
        // link are fixed in this method.
        params.putString("title", getString(R.string.share_title));
        params.putString("targetUrl", "http://www.app-share.example/");
        params.putString("summary", getString(R.string.share_des));
        params.putString("appName", "楼友汇");
        params.putString("imageUrl", "https://mmbiz.qlogo.cn/mmbiz/b4tKicUxMBkJrpj2vrkzibUBMcDib45oZ4zTosfHcwyoccdJiaI3EzGBqtIvLMSPKdgFLBcGuiaLAhmGUn3iadSy6SicA/0?wx_fmt=png");
        params.putInt("req_type", 1);
        params.putInt("cflag", 0);
        mTencent.shareToQQ((Activity) getView().getContext(), params, qqShareListener);
    }

    /**
     * QQ sdk回调
     */
    IUiListener qqShareListener = new IUiListener() {
        @Override
        public void onCancel() {
            System.out.println("onCancel");
        }

        @Override
        public void onComplete(Object response) {
            // Only a completed share gives the user feedback; cancel and error are printed to
            // standard output and nothing is shown on screen.
            showToast("分享成功");
        }

        @Override
        public void onError(UiError e) {
            System.out.println("UiError " + e.errorDetail);
        }
    };

    /**
     * 分享微信
     */
    private IWXAPI api;

    /**
     * 发送微信
     */
    private void shareWX(String string) {
        // Shares one fixed webpage link with a title, a description and the launcher icon as
        // thumbnail, through the api instance registered in onActivityCreated.
        WXWebpageObject webpage = new WXWebpageObject();
        webpage.webpageUrl = "http://www.app-share.example/";
        WXMediaMessage msg = new WXMediaMessage(webpage);
        msg.title = "快来加入楼友汇，一起与80万高端写字楼白领来聚会！";
        msg.description = "楼友汇致力于为广大写字楼群体提供线上互动交流、线下活动娱乐的新型社群服务平台。";
        Bitmap bitmap = BitmapFactory.decodeResource(getResources(), R.mipmap.ic_launcher);
        msg.setThumbImage(bitmap);
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        req.transaction = buildTransaction("webpage");
        req.message = msg;
        // Exactly "friend" sends to a chat session; any other value, such as the "relation" passed
        // by the share_weixin_friends case, posts to the timeline.
        if ("friend".equals(string)) {
            req.scene = SendMessageToWX.Req.WXSceneSession;
        } else {
            req.scene = SendMessageToWX.Req.WXSceneTimeline;
        }
        api.sendReq(req);
    }

    /**
     * Joins the type and the millisecond time with an underscore, e.g. type "webpage" at time 1000
     * gives "webpage_1000"; a null type gives just the time.
     */
    private String buildTransaction(final String type) {
        return (type == null) ? String.valueOf(System.currentTimeMillis()) : type + "_" + System.currentTimeMillis();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Branches on resultCode, not requestCode, so any child screen returning 10000 triggers a
        // data refresh, 555 opens login, and 666 logs out first and then opens login; other result
        // codes do nothing beyond the superclass call.
        if (resultCode == 10000) {
            request();

        } else if (resultCode == 555)
        {
            startActivity(UserLoginActivity.class);
        } else if (resultCode == 666)
        {
            LyhApplication.getInstance().logout();
            startActivity(UserLoginActivity.class);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // With no user ID the header is reset to the default avatar, the login prompt and the
        // permission hint in tvMore; a logged-in user keeps whatever the last reply drew until the
        // new one arrives.
        if (TextUtils.isEmpty(LyhApplication.getInstance().getCurrentUserID())) {
            ImageUtils.loadCicleImage(imgAvatar, "", R.mipmap.ic_head_me);
            tvUserLogin.setVisibility(View.VISIBLE);
            tvUserLogin.setText("点击登录");
            // setCompoundDrawables uses the drawable's bounds, so they are set first; the minimum
            // width and height keep the icon at its natural size.
            Drawable right = getView().getResources().getDrawable(R.mipmap.ic_boy);
            right.setBounds(0, 0, right.getMinimumWidth(), right.getMinimumHeight());
            tvUserLogin.setCompoundDrawables(null, null, right, null);
            tvUserLogin.setCompoundDrawablePadding(10);
            imgHi.setVisibility(View.VISIBLE);
            tvMore.setVisibility(View.VISIBLE);
            tvMore.setText(getResources().getText(R.string.more_premission));
            tvMore.setTextColor(getResources().getColor(R.color.navigation_pressed_color));
            tvMore.setPadding(0, 8, 8, 8);
        }
        // Requests run on every resume, logged in or not, so a login made on another screen is
        // picked up when the user returns here.
        request();
    }

    private void onRefreshAction(UserElement el) {
        tvUserLogin.setVisibility(View.VISIBLE);
        ImageUtils.loadCicleImage(imgAvatar, el.getUser_picture(), R.mipmap.ic_head_me);
        tvUserLogin.setText(el.getUser_nickname());
        // User sex "1" shows the boy icon; every other value, including an empty string, shows the
        // girl icon.
        if (el.getUser_sex().equals("1")) {
            Drawable right = getView().getResources().getDrawable(R.mipmap.ic_boy);
            right.setBounds(0, 0, right.getMinimumWidth(), right.getMinimumHeight());
            tvUserLogin.setCompoundDrawables(null, null, right, null);
            tvUserLogin.setCompoundDrawablePadding(10);
        } else {
            Drawable right = getView().getResources().getDrawable(R.mipmap.ic_girl);
            right.setBounds(0, 0, right.getMinimumWidth(), right.getMinimumHeight());
            tvUserLogin.setCompoundDrawables(null, null, right, null);
            tvUserLogin.setCompoundDrawablePadding(10);
        }
        // The greeting image is hidden once a user's data is shown; onResume shows it again only
        // when no user ID is set.
        imgHi.setVisibility(View.GONE);
        // Reads the app-wide flag that the cmd 5008 branch sets; for a landlord tvMore becomes an
        // orange 楼主 badge, otherwise tvMore is left as onResume or the landlord reply set it.
        if (LyhApplication.getInstance().isIsLouZhu()) {
            tvMore.setVisibility(View.VISIBLE);
            tvMore.setBackgroundResource(R.drawable.alter_btn_orange);
            tvMore.setTextColor(getResources().getColor(R.color.color_white));
            tvMore.setText("楼主");
            tvMore.setPadding(8, 8, 8, 8);

        }

    }

    /**
     * The reply comes back as cmd 7103, which opens CashSettingActivity in either its has-bank or
     * its no-bank mode.
     */
    private void onCashSettingAction() {
        // 查询是否已绑定银行卡
        ConnectionManager.getInstance().requestGetBank(LyhApplication.getInstance().getCurrentUserID(), LyhApplication.getInstance().getCurrentSession(), true,
                this);
    }

    /**
     * Value put into Session as Is_Setting: 0 when a bank account was returned, 2 otherwise.
     */
    private int isSetting = 0;// 设置情况
    /**
     * 0 sends avatar and name taps to LwhManageActivity, 1 sends them to UserInfoActivity. It
     * starts at 0 and only cmd 5008 changes it, so until that reply arrives the LwhManageActivity
     * path is taken.
     */
    private int isLwh = 0;// 楼管楼主的判断
    /**
     * Never reassigned in this class, so the settings tap always stores false under isLogin.
     */
    private boolean isLogin = false;// 是否登陆的判断
    /**
     * Put into Session as FromType before the address screen opens.
     */
    private int fromType = 2;

    private View.OnClickListener listener = new View.OnClickListener() {
        @Override
        public void onClick(final View view) {
            // Ids from the page and from the share dialog all land in this switch; any id not
            // listed falls to default and does nothing.
            switch (view.getId()) {
                case R.id.mine2_img_setting:
                    // Settings opens for everyone; for a guest, isLogin is stored in Session
                    // first.
                    if (TextUtils.isEmpty(LyhApplication.getInstance().getCurrentUserID())) {
                        Session.getSession().put("isLogin", isLogin);
                    }
                    startActivity(SysSettingActivity.class);
                    break;
                case R.id.mine2_img_message:
                    if (TextUtils.isEmpty(LyhApplication.getInstance().getCurrentUserID())) {
                        onLoginAction();
                    } else {
                        startActivity(MyMsgActivity.class);
                    }
                    break;
                case R.id.mine2_text_setting:
                    // 修改用户信息
                    if (TextUtils.isEmpty(LyhApplication.getInstance().getCurrentUserID())) {
                        onLoginAction();
                    } else {
                        startActivityForResult(UserInfoActivity.class, 122);
                    }
                    break;
                case R.id.mine2_img2_avatar:
                    if (TextUtils.isEmpty(LyhApplication.getInstance().getCurrentUserID())) {
                        onLoginAction();
                    } else {
                        // Avatar and name taps branch the same way on isLwh; a value other than 0
                        // or 1 opens nothing.
                        if (isLwh == 1) {
                            // 普通用户
                            startActivityForResult(UserInfoActivity.class, 122);
                        } else if (isLwh == 0) {
                            // 楼主or楼管
                            // 进入楼链社群
                            Session.getSession().put("userJobEl", userJobEl);
                            startActivity(LwhManageActivity.class);
                        }
                    }
                    break;
                case R.id.mine2_text_login:
                    if (TextUtils.isEmpty(LyhApplication.getInstance().getCurrentUserID())) {
                        onLoginAction();
                    } else {
                        if (isLwh == 1) {
                            // 普通用户
                            startActivityForResult(UserInfoActivity.class, 122);
                        } else if (isLwh == 0) {
                            // 楼主or楼管
                            // 进入楼链社群
                            Session.getSession().put("userJobEl", userJobEl);
                            startActivity(LwhManageActivity.class);
                        }
                    }
                    break;
                // The more label opens LwhManageActivity for any logged-in user without checking
                // isLwh, passing whatever userJobEl currently holds.
                case R.id.mine2_text_more:
                    if (TextUtils.isEmpty(LyhApplication.getInstance().getCurrentUserID())) {
                        onLoginAction();
                    } else {
                        // 进入楼链社群
                        Session.getSession().put("userJobEl", userJobEl);
                        startActivity(LwhManageActivity.class);
                    }
                    break;
                // Opens the personal home page without a login check.
                case R.id.mine2_layout_wallet:
                    // 个人主页
                    startActivity(MyHomePageActivity.class);
                    break;
                case R.id.mine2_layout_act:

                    if (TextUtils.isEmpty(LyhApplication.getInstance().getCurrentUserID())) {
                        onLoginAction();
                    } else {
                        startActivity(MyActActivity.class);
                    }
                    break;
                case R.id.mine2_layout_order:

                    if (TextUtils.isEmpty(LyhApplication.getInstance().getCurrentUserID())) {
                        onLoginAction();
                    } else {
                        // 我的订单
                        Session.getSession().put("index", 0);
                        startActivity(MyOrderActivity.class);
                    }
                    break;
                case R.id.mine2_layout_certify:
                    if (TextUtils.isEmpty(LyhApplication.getInstance().getCurrentUserID())) {
                        onLoginAction();
                    } else {
                        // From API 23 on, runtime permission is needed: when camera and both
                        // storage permissions are all granted the certify screen opens at once,
                        // otherwise all three are requested and onRequestPermissionsResult carries
                        // on. Older versions open it directly.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                            if (ContextCompat.checkSelfPermission(getView().getContext(), Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED
                                    && ContextCompat.checkSelfPermission(getView().getContext(), Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED
                                    && ContextCompat.checkSelfPermission(getView().getContext(), Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
                                startActivity(MyNCertifyActivity.class);
                            } else {
                                ActivityCompat.requestPermissions((Activity) getView().getContext(), new String[]{Manifest.permission.CAMERA,
                                        Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE}, REQUEST_CODE_ASK_CAMERA);
                            }
                        } else {
                            startActivity(MyNCertifyActivity.class);
                        }
                    }
                    break;
                case R.id.mine2_layout_coupon:
                    if (TextUtils.isEmpty(LyhApplication.getInstance().getCurrentUserID())) {
                        onLoginAction();
                    } else {
                        // 已登录
                        startActivity(MyCouponActivity.class);
                    }
                    break;
                case R.id.mine2_layout_scro:
                    // 新版签到
                    if (TextUtils.isEmpty(LyhApplication.getInstance().getCurrentUserID())) {
                        onLoginAction();
                    } else {
                        startActivity(ADCircleCalendarActivity.class);
                    }

                    break;
                case R.id.mine2_layout_welfare:// 我的福利

                    if (TextUtils.isEmpty(LyhApplication.getInstance().getCurrentUserID())) {
                        onLoginAction();
                    } else {
                        startActivity(WinRecordActivity.class);
                    }

                    break;
                case R.id.mine2_layout_address:
                    if (TextUtils.isEmpty(LyhApplication.getInstance().getCurrentUserID())) {
                        onLoginAction();
                    } else {
                        Session.getSession().put("FromType", fromType);
                        startActivityForResult(MyAddrActivity.class, 151);
                    }
                    break;
                case R.id.mine2_layout_collect:
                    // 我的收藏
                    if (TextUtils.isEmpty(LyhApplication.getInstance().getCurrentUserID())) {
                        onLoginAction();
                    } else {
                        startActivity(MyCollectActivity.class);
                    }
                    break;
                case R.id.mine2_layout_withdraw:
                    // 提现功能
                    if (TextUtils.isEmpty(LyhApplication.getInstance().getCurrentUserID())) {
                        onLoginAction();
                    } else {
                        onCashSettingAction();
                    }
                    break;
                // Like the wallet item, this entry skips the login check.
                case R.id.mine2_layout_merchant:
                    // 不判断是否登录
                    startActivity(MyCooperateActivity.class);
                    break;
                case R.id.mine2_layout_lapply:
                    if (TextUtils.isEmpty(LyhApplication.getInstance().getCurrentUserID())) {
                        onLoginAction();
                    } else {
                        // No screen opens here; the 7201 reply decides which application screen
                        // appears once the server answers.
                        requestAction();
                    }
                    // 先接口调取判断状态，然后执行判断
                    break;
                case R.id.mine2_layout_spread:
                    if (TextUtils.isEmpty(LyhApplication.getInstance().getCurrentUserID())) {
                        onLoginAction();
                    } else {
                        startActivity(MySpreadActivity.class);
                    }
                    break;
                case R.id.mine2_layout_invit:
                    if (TextUtils.isEmpty(LyhApplication.getInstance().getCurrentUserID())) {
                        onLoginAction();
                    } else {
                        onShareAction();
                    }
                    break;
                case R.id.mine2_layout_feedback:
                    if (TextUtils.isEmpty(LyhApplication.getInstance().getCurrentUserID())) {
                        onLoginAction();
                    } else {
                        startActivity(OpinionFeedbackActivity.class);
                    }
                    break;
				/* 分享更多监听 */
                case R.id.share_weixin:// 微信
                    // The dialog is dismissed whether or not WeChat is installed, so a failed
                    // check still closes it.
                    if (Utils.isWeixinAvilible(getActivity())) {
                        shareWX("friend");// 发送
                    } else {
                        showToast("请先安装微信客户端！");
                    }
                    alertDialog.dismiss();
                    break;
                case R.id.share_weixin_friends:// 微信好友
                    if (Utils.isWeixinAvilible(getActivity())) {
                        // Passes "relation", which shareWX treats as any non-"friend" value and
                        // posts to the timeline.
                        shareWX("relation");// 发送
                    } else {
                        showToast("请先安装微信客户端！");
                    }
                    alertDialog.dismiss();
                    break;
                // Weibo availability is checked inside sendMessage, so no install check is made
                // here before dismissing.
                case R.id.share_weibo:// 新浪
                    weiboShare();
                    alertDialog.dismiss();
                    break;
                case R.id.share_qq:// QQ
                    share2QQ();
                    alertDialog.dismiss();
                    break;
                // The close text only dismisses the dialog.
                case R.id.balck:
                    alertDialog.dismiss();
                    break;
                default:
                    break;
            }
        }
    };
    /**
     * Static, so the most recent Tencent instance outlives this fragment and is shared by every
     * instance of the class.
     */
    public static Tencent mTencent;

    @Override
    protected void onNetworkAction(final int cmd, final Response response) {
        // Each branch casts the response to the class for its command, so a given cmd must always
        // arrive with that class; unknown commands are ignored.
        if (cmd == 5009) {
            UserInfoResponse resp = (UserInfoResponse) response;
            // Only flag 0 updates the cached user and the application's picture and name before
            // the header is redrawn; other flags leave the header as it was.
            if (resp.flag == 0) {
                userEl = resp.userEl;
                LyhApplication.getInstance().setUserPicture(userEl.getUser_picture());
                LyhApplication.getInstance().setUserName(userEl.getUser_nickname());
                onRefreshAction(userEl);
            }
        } else if (cmd == 8040) {
            // Opens the message list when this reply has flag 0; any other flag does nothing.
            final IsCollectResponse resp = (IsCollectResponse) response;
            if (resp.flag == 0) {
                startActivity(MyMsgActivity.class);
            }
        }
        // 设置楼主的情况
        else if (cmd == 5008) {
            IsLandlordResponse resp = (IsLandlordResponse) response;
            if (resp.flag == 0) {
                isLwh = 0;
                userJobEl = resp.userJobEl;
                // The first job entry alone decides landlord status and the badge text; a name
                // equal to 楼主 sets the app-wide flag that onRefreshAction reads.
                if (userJobEl.get(0).getMember_name().equals("楼主")) {
                    LyhApplication.getInstance().setIsLouZhu(true);
                } else {
                    LyhApplication.getInstance().setIsLouZhu(false);
                }
                // The badge styling here matches the one in onRefreshAction, but the text is the
                // member name of the first job entry.
                tvMore.setTextColor(getResources().getColor(R.color.color_white));
                tvMore.setBackgroundResource(R.drawable.alter_btn_orange);
                tvMore.setVisibility(View.VISIBLE);
                tvMore.setPadding(8, 8, 8, 8);
                tvMore.setText(userJobEl.get(0).getMember_name());
            } else {
                // A non-zero flag marks an ordinary user: tvMore is hidden but keeps its space,
                // since INVISIBLE does not collapse it, and stops taking clicks.
                isLwh = 1;
                tvMore.setVisibility(View.INVISIBLE);
                tvMore.setClickable(false);
                tvMore.setBackgroundDrawable(null);
            }
        }
        // 判断是否设置过银行帐户
        else if (cmd == 7103) {
            // The bank list is stored in Session only on the flag-0 path, so CashSettingActivity
            // finds BankArr only when Is_Setting is 0.
            GetBankResponse resp = (GetBankResponse) response;
            if (resp.flag == 0) {
                // When a bank account exists, the cash setting screen loads it (Is_Setting 0).
                // Request code 556 marks the has-bank path and 555 the no-bank path.
                isSetting = 0;
                Session.getSession().put("Is_Setting", isSetting);
                Session.getSession().put("BankArr", resp.bankArr);
                startActivityForResult(CashSettingActivity.class, 556);
            } else {
                isSetting = 2;
                Session.getSession().put("Is_Setting", isSetting);
                startActivityForResult(CashSettingActivity.class, 555);
            }
        }
        // 楼主申请状态
        else if (cmd == 7201) {
            LApplyStatusResponse resp = (LApplyStatusResponse) response;
            if (resp.flag == 0) {
                // With flag 0, reg_status "1" opens the pending screen, "2" the success screen
                // with the record passed as an extra, and "3" the failure screen for a result; a
                // missing record or any other status opens nothing. A non-zero flag opens the
                // application screen instead.
                if (resp.lyApply != null) {
                    if (resp.lyApply.getReg_status().equals("1")) {
                        // 审核中
                        startActivity(LApplyCheckActivity.class);
                    } else if (resp.lyApply.getReg_status().equals("2")) {
                        // 审核通过
                        Intent intent = new Intent();
                        intent.setClass(getActivity(), LApplySuccessActivity.class);
                        intent.putExtra("LyApply", resp.lyApply);
                        startActivity(intent);
                    } else if (resp.lyApply.getReg_status().equals("3")) {
                        // 审核失败
                        startActivityForResult(LApplyFailActivity.class, 112);
                    }
                }
            } else {
                // 审核未通过或者未申请进入申请界面
                Intent intent = new Intent();
                intent.setClass(getActivity(), LApplyLoadingActivity.class);
                startActivity(intent);
            }
        }
    }
}
