/*
 * Runs the account tab of the app: it shows the current user's avatar, nickname, sex icon and
 * member title, and sends taps on its entries to account screens, or to the login screen when no
 * user ID is stored. onCreateView and onResume each fire two signed POSTs to the same endpoint, a
 * member-title lookup and a user-info lookup, and their replies update the views and the
 * application singleton. The title reply also sets isLwh, which decides where a tap on the name
 * leads. One click listener serves both the page's views and the share dialog's buttons, so
 * onShareAction must build alertDialog before any share button can be tapped. Each request signs
 * its parameters by passing the same key=value pairs, as a list, to MUtil.collecion.
 */
package com.fz.louyouhui.ui4.fragment;

import android.Manifest;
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
import android.support.v4.app.Fragment;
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
import com.fz.louyouhui.calendar.ADCircleCalendarActivity;
import com.fz.louyouhui.client.LyhApplication;
import com.fz.louyouhui.elements.LyApply;
import com.fz.louyouhui.elements.UserElement;
import com.fz.louyouhui.elements.elements2.BankElement;
import com.fz.louyouhui.elements.elements3.UserJobElement;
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
import com.fz.louyouhui.ui2.MyWalletActivity;
import com.fz.louyouhui.ui3.LwhManageActivity;
import com.fz.louyouhui.ui4.PersonalInfoActivity;
import com.fz.louyouhui.ui4.elements.BankAll;
import com.fz.louyouhui.ui4.elements.LyApplyAll;
import com.fz.louyouhui.ui4.elements.UserAll;
import com.fz.louyouhui.ui4.elements.UserJobAll;
import com.fz.louyouhui.utils.DeviceUtil;
import com.fz.louyouhui.utils.ImageUtils;
import com.fz.louyouhui.utils.MUtil;
import com.fz.louyouhui.utils.Session;
import com.fz.louyouhui.utils.Utils;
import com.fz.louyouhui.wxapi.AccessTokenKeeper;
import com.google.gson.Gson;
import com.jauker.widget.BadgeView;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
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

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 我的
 */

public class FragmentItem5 extends Fragment {
    public static final String KEY_SHARE_TYPE_MINE = "key_share_type_mine";
    /**
     * Weibo share modes read by sendMessage and sendMultiMessage; mShareType starts at
     * SHARE_CLIENT_MINE and nothing here reassigns it, so Weibo shares take the client-only path.
     */
    public static final int SHARE_CLIENT_MINE=1;
    public static final int SHARE_ALL_IN_ONE=2;
    /**
     * Request code passed with the three-permission request in the certify branch and matched
     * again in onRequestPermissionsResult.
     */
    public static final int REQUEST_CODE_ASK_CAMERA=118;
    private View view;
    private ImageView imgSetting;
    private ImageView imgMessage;
    private TextView textAccount;
    private ImageView imgAvatar;
    private TextView tvUserLogin;
    private ImageView imgHi;
    private TextView tvMore;
    private TextView tvMyWallet;
    private TextView tvMyOrder;
    private TextView tvMyCertify;
    private TextView tvMyAct;
    private BadgeView badgeView;
    private ImageView iv_ismsg;
    private View mine2_layout_scro;
    private View myCouponLayout;
    private View myWelfareLayout;
    private View myAddressLayout;
    private View myCollectLayout;
    private View myWithDrawLayout;
    private View myCooperLayout;
    private View myApplyLayout;
    private View mySpreadLayout;
    /**
     * Created by onShareAction on each invite tap; every share-button case in the listener
     * dismisses it after acting.
     */
    private Dialog alertDialog;
    private IWeiboShareAPI mWeiboShareAPI;
    private static boolean YX_phone =false;
    private IWXAPI api;
    /**
     * Static, and replaced with a new instance on every share2QQ call.
     */
    public static Tencent mTencent;
    private View inviteFriendLayout;
    private View userFeedbackLayout;
    private int mShareType = SHARE_CLIENT_MINE;
    /**
     * Published to Session under "Is_Setting" before CashSettingActivity opens: 0 when the
     * bank-info reply has flag "0", 2 for any other flag.
     */
    private int isSetting=0;
    /**
     * Chooses the name-tap target: 1 after a failed title request opens UserInfoActivity; 0, the
     * default and the value after a successful title reply, opens LwhManageActivity.
     */
    private int isLwh=0;
    /**
     * Never reassigned here, so the settings branch always stores false in Session.
     */
    private boolean isLogin = false;
    /**
     * Put into Session under "FromType" just before the address screen opens.
     */
    private int fromType=2;
    /**
     * These holders start empty and are replaced by the parsed server replies; the lists are what
     * gets handed to other screens through Session.
     */
    private UserJobAll userJobAll = new UserJobAll();
    private List<UserJobElement> userJobEl = new ArrayList<>();
    private UserAll userAll = new UserAll();
    private UserElement userEl = new UserElement();
    private BankAll bankAll = new BankAll();
    private List<BankElement> bankElements = new ArrayList<>();
    private LyApplyAll lyApplyAll = new LyApplyAll();
    private LyApply lyApply = new LyApply();
    private boolean isBudings = true;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // With a null parent the inflated root's layout attributes are not applied against the
        // container.
        view = inflater.inflate(R.layout.screen_mine2_fragment, null);
        // The title request is sent before init() binds tvMore, which its reply writes to; this
        // works because the reply is handled in a later main-thread callback, after this method
        // has returned.
        httpislandlord();
        init();

        httpuserinfo();

        return view;
    }

    private void init() {
        // Registering the WeChat app ID with the SDK is what lets api.sendReq in shareWX hand
        // requests to the WeChat client; the Weibo API is registered the same way for the Weibo
        // share path.
        api = WXAPIFactory.createWXAPI(getActivity(), "YOUR_WX_APP_ID", true);
        api.registerApp("YOUR_WX_APP_ID");
        mWeiboShareAPI = WeiboShareSDK.createWeiboAPI(getActivity(), "YOUR_WEIBO_APP_KEY");
        mWeiboShareAPI.registerApp();

        LyhApplication.getInstance().getUserIsBuldings();

        imgSetting = (ImageView) view.findViewById(R.id.mine2_img_setting);
        imgMessage = (ImageView) view.findViewById(R.id.mine2_img_message);
        textAccount = (TextView) view.findViewById(R.id.mine2_text_setting);
        imgAvatar = (ImageView) view.findViewById(R.id.mine2_img2_avatar);
        tvUserLogin = (TextView) view.findViewById(R.id.mine2_text_login);
        imgHi = (ImageView) view.findViewById(R.id.mine2_img_hi);
        tvMore = (TextView) view.findViewById(R.id.mine2_text_more);
        tvMyWallet = (TextView) view.findViewById(R.id.mine2_layout_wallet);
        tvMyAct = (TextView) view.findViewById(R.id.mine2_layout_act);
        tvMyOrder = (TextView) view.findViewById(R.id.mine2_layout_order);
        tvMyCertify = (TextView) view.findViewById(R.id.mine2_layout_certify);


        myCouponLayout = view.findViewById(R.id.mine2_layout_coupon);
        myWelfareLayout = view.findViewById(R.id.mine2_layout_welfare);
        myAddressLayout = view.findViewById(R.id.mine2_layout_address);
        myCollectLayout = view.findViewById(R.id.mine2_layout_collect);
        myWithDrawLayout = view.findViewById(R.id.mine2_layout_withdraw);
        myCooperLayout = view.findViewById(R.id.mine2_layout_merchant);
        myApplyLayout = view.findViewById(R.id.mine2_layout_lapply);
        mySpreadLayout = view.findViewById(R.id.mine2_layout_spread);
        inviteFriendLayout = view.findViewById(R.id.mine2_layout_invit);
        userFeedbackLayout = view.findViewById(R.id.mine2_layout_feedback);


        mine2_layout_scro = view.findViewById(R.id.mine2_layout_scro);
        iv_ismsg = (ImageView)view.findViewById(R.id.iv_ismsg);

        // The unread dot starts hidden when the application's message count is zero or negative;
        // setBadgeView and goneView toggle it later from outside.
        int numble = LyhApplication.getInstance().msgNumble;
        if (numble<=0){
            iv_ismsg.setVisibility(View.GONE);
        }

        // Every entry shares one listener, which dispatches on the tapped view's ID.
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

    /**
     * Shows the unread-message dot; requires init() to have run, since iv_ismsg is only bound
     * there.
     */
    public void setBadgeView(){
        iv_ismsg.setVisibility(View.VISIBLE);
    }

    public void goneView(){
        iv_ismsg.setVisibility(View.GONE);
    }

    /**
     * Most cases first check for an empty stored user ID and open the login screen instead;
     * settings, withdraw, merchant and the share-dialog buttons skip that check.
     */
    private View.OnClickListener listener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.mine2_img_setting:
                    // Settings opens even when signed out, but in that case the login flag is left
                    // in Session first for the settings screen.
                    if (TextUtils.isEmpty(LyhApplication.getInstance().getCurrentUserID())) {
                        Session.getSession().put("isLogin", isLogin);
                    }
                    Intent intent = new Intent(getContext(),SysSettingActivity.class);
                    startActivity(intent);
                    break;
                case R.id.mine2_img_message:
                    if (TextUtils.isEmpty(LyhApplication.getInstance().getCurrentUserID())) {
                        onLoginAction();
                    } else {
                        Intent intent1 = new Intent(getContext(),MyMsgActivity.class);
                        startActivity(intent1);
                    }
                    break;
                case R.id.mine2_text_setting:
                    if (TextUtils.isEmpty(LyhApplication.getInstance().getCurrentUserID())) {
                        onLoginAction();
                    } else {
                        Intent intent4 = new Intent(getContext(),PersonalInfoActivity.class);
                        // Started for result, while the avatar tap opens the same screen without
                        // one; onActivityResult dispatches on the result code, so only this path
                        // can trigger its refresh.
                        startActivityForResult(intent4,110);
                    }
                    break;
                case R.id.mine2_img2_avatar:
                    if (TextUtils.isEmpty(LyhApplication.getInstance().getCurrentUserID())) {
                        onLoginAction();
                    } else {
                        Intent intent1 = new Intent(getContext(),PersonalInfoActivity.class);
                        startActivity(intent1);
                    }
                    break;
                case R.id.mine2_text_login:
                    if (TextUtils.isEmpty(LyhApplication.getInstance().getCurrentUserID())){
                        onLoginAction();
                    }else {
                        // isLwh comes from the last title request: 1 after it failed, otherwise 0.
                        if (isLwh==1){
                            Intent intent1 = new Intent(getContext(),UserInfoActivity.class);
                            startActivityForResult(intent1,122);
                        }else if (isLwh==0){
                            // Session is the hand-off to LwhManageActivity, so the job list must
                            // be stored before the screen starts.
                            Session.getSession().put("userJobEl",userJobEl);
                            Intent intent1 = new Intent(getContext(),LwhManageActivity.class);
                            startActivity(intent1);
                        }
                    }
                    break;
                case R.id.mine2_text_more:
                    if (TextUtils.isEmpty(LyhApplication.getInstance().getCurrentUserID())) {
                        onLoginAction();
                    }else {
                        Session.getSession().put("userJobEl",userJobEl);
                        Intent intent1 = new Intent(getContext(),LwhManageActivity.class);
                        startActivity(intent1);
                    }
                    break;
                case R.id.mine2_layout_wallet:
                    if (TextUtils.isEmpty(LyhApplication.getInstance().getCurrentUserID())) {
                        onLoginAction();
                    } else {
                        Intent intent1 = new Intent(getContext(),MyWalletActivity.class);
                        startActivity(intent1);
                    }
                    break;
                case R.id.mine2_layout_act:
                    if (TextUtils.isEmpty(LyhApplication.getInstance().getCurrentUserID())) {
                        onLoginAction();
                    } else {
                        Intent intent1 = new Intent(getContext(),MyActActivity.class);
                        startActivity(intent1);
                    }
                    break;
                case R.id.mine2_layout_order:
                    if (TextUtils.isEmpty(LyhApplication.getInstance().getCurrentUserID())) {
                        onLoginAction();
                    } else {
                        // Index 0 is stored for MyOrderActivity before it starts.
                        Session.getSession().put("index",0);
                        Intent intent1 = new Intent(getContext(),MyOrderActivity.class);
                        startActivity(intent1);
                    }
                    break;
                case R.id.mine2_layout_certify:
                    if (TextUtils.isEmpty(LyhApplication.getInstance().getCurrentUserID())) {
                        onLoginAction();
                    } else {
                        // From API 23 on, the three permissions are granted at run time: when all
                        // are held the certify screen opens at once, otherwise all three are
                        // requested with code 118 and onRequestPermissionsResult opens the screen.
                        // Older versions grant them at install time, so the screen opens directly.
                        if (Build.VERSION.SDK_INT >= 23) {
                            if (ContextCompat.checkSelfPermission(getView().getContext(), Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED
                                    && ContextCompat.checkSelfPermission(getView().getContext(), Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED
                                    && ContextCompat.checkSelfPermission(getView().getContext(), Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED){
                                Intent intent1 = new Intent(getContext(),MyNCertifyActivity.class);
                                startActivity(intent1);
                            }else {
                                ActivityCompat.requestPermissions((Activity) getView().getContext(),new String[]{Manifest.permission.CAMERA,Manifest.permission.WRITE_EXTERNAL_STORAGE,Manifest.permission.READ_EXTERNAL_STORAGE},REQUEST_CODE_ASK_CAMERA);
                            }
                        }else {
                            Intent intent1 = new Intent(getContext(),MyNCertifyActivity.class);
                            startActivity(intent1);
                        }
                    }
                    break;
                case R.id.mine2_layout_coupon:
                    if (TextUtils.isEmpty(LyhApplication.getInstance().getCurrentUserID())) {
                        onLoginAction();
                    } else {
                        Intent intent1 = new Intent(getContext(),MyCouponActivity.class);
                        startActivity(intent1);
                    }
                    break;
                case R.id.mine2_layout_scro:
                    if (TextUtils.isEmpty(LyhApplication.getInstance().getCurrentUserID())) {
                        onLoginAction();
                    } else {
                        Intent intent1 = new Intent(getContext(),ADCircleCalendarActivity.class);
                        startActivity(intent1);
                    }
                    break;
                case R.id.mine2_layout_welfare:
                    if (TextUtils.isEmpty(LyhApplication.getInstance().getCurrentUserID())) {
                        onLoginAction();
                    } else {
                        Intent intent1 = new Intent(getContext(),WinRecordActivity.class);
                        startActivity(intent1);
                    }
                    break;
                case R.id.mine2_layout_address:
                    if (TextUtils.isEmpty(LyhApplication.getInstance().getCurrentUserID())) {
                        onLoginAction();
                    } else {
                        // fromType (2) goes into Session before the address screen opens for
                        // result 151.
                        Session.getSession().put("FromType", fromType);
                        Intent intent1 = new Intent(getContext(),MyAddrActivity.class);
                        startActivityForResult(intent1,151);
                    }
                    break;
                case R.id.mine2_layout_collect:
                    if (TextUtils.isEmpty(LyhApplication.getInstance().getCurrentUserID())) {
                        onLoginAction();
                    } else {
                        Intent intent1 = new Intent(getContext(),MyCollectActivity.class);
                        startActivity(intent1);
                    }
                    break;
                case R.id.mine2_layout_withdraw:
                    // No login check here: the bank-info request goes out with whatever user ID
                    // and session are stored, and its reply picks the CashSettingActivity mode.
                    onCashSettingAction();
                    break;
                case R.id.mine2_layout_merchant:
                    // The merchant entry opens without any login check.
                    Intent intent1 = new Intent(getContext(), MyCooperateActivity.class);
                    startActivity(intent1);
                    break;
                case R.id.mine2_layout_lapply:
                    if (TextUtils.isEmpty(LyhApplication.getInstance().getCurrentUserID())) {
                        onLoginAction();
                    } else {
                        // The server's application status, not this click, decides which screen
                        // opens.
                        httpstatus();
                    }
                    break;
                case R.id.mine2_layout_spread:
                    if (TextUtils.isEmpty(LyhApplication.getInstance().getCurrentUserID())) {
                        onLoginAction();
                    } else {
                        Intent intent2 = new Intent(getContext(),MySpreadActivity.class);
                        startActivity(intent2);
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
                        Intent intent3 = new Intent(getContext(),OpinionFeedbackActivity.class);
                        startActivity(intent3);
                    }
                    break;
                // Share-dialog buttons: each checks WeChat is installed where needed, shares, then
                // dismisses the dialog. "friend" sends to a chat and "relation" to the timeline,
                // as mapped in shareWX.
                case R.id.share_weixin:
                    boolean isWeiction = Utils.isWeixinAvilible(getContext());
                    if (isWeiction) {
                        shareWX("friend");
                    } else {
                        Toast.makeText(getContext(),"请先安装微信客户端！",Toast.LENGTH_SHORT).show();
                    }
                    alertDialog.dismiss();
                    break;
                case R.id.share_weixin_friends:
                    boolean isWeiction2 = Utils.isWeixinAvilible(getContext());
                    if (isWeiction2) {
                        shareWX("relation");
                    } else {
                        Toast.makeText(getContext(),"请先安装微信客户端！",Toast.LENGTH_SHORT).show();
                    }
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

                default:
                    break;
            }
        }
    };



    private void httpislandlord() {
        // The parameters go twice: into params for the POST body and, in the same order and with
        // the same values, into list for the sign. A parameter added to params but not to list is
        // left out of the sign.
        AsyncHttpClient asyn = new AsyncHttpClient();
        RequestParams params = new RequestParams();
        params.put("act", "getislandlord");
        params.put("usersession", LyhApplication.getInstance().getCurrentSession());
        params.put("userid", LyhApplication.getInstance().getCurrentUserID());
        params.put("regionid", LyhApplication.getInstance().getCurrentRegionid());
        params.put("from","Android");
        params.put("version",DeviceUtil.getVersionName(LyhApplication.getInstance().getApplicationContext()));

        ArrayList<String> list = new ArrayList<String>();
        list.add("act=getislandlord");
        list.add("usersession="+LyhApplication.getInstance().getCurrentSession());
        list.add("userid="+LyhApplication.getInstance().getCurrentUserID());
        list.add("regionid="+LyhApplication.getInstance().getCurrentRegionid());
        list.add("from=Android");
        list.add("version="+DeviceUtil.getVersionName(LyhApplication.getInstance().getApplicationContext()));

        params.put("sign", MUtil.collecion(list));

        asyn.post("https://api.example/App/Api/v1/app.php", params, new AsyncHttpResponseHandler() {

            @Override
            public void onSuccess(int statusCode, Header[] headers, byte... responseBody) {
                // Only status 200 is handled; the body is decoded with the platform default
                // charset.
                if(statusCode==200){
                    String response = new String(responseBody);
                    try {
                        JSONObject object = new JSONObject(response);
                        String flag = object.getString("flag");
                        if ("0".equals(flag)) {
                            // Once the flag is "0", Gson maps the whole reply, flag included, onto
                            // UserJobAll.
                            userJobAll = gsonParse(response);

                            userJobEl = userJobAll.getData();

                            // Reset to 0 here so a success after an earlier failure routes the
                            // name tap to LwhManageActivity again.
                            isLwh=0;
                            // Only the first job decides the title: its member name is compared
                            // with a fixed title string to set the application's title flag, and
                            // shown on tvMore. An empty or null list leaves both the flag and
                            // tvMore as they were.
                            if (userJobEl != null && userJobEl.size() > 0) {
                                //设置楼主
                                if (userJobEl.get(0).getMember_name().equals("楼主")){
                                    LyhApplication.getInstance().setIsLouZhu(true);
                                }else {
                                    LyhApplication.getInstance().setIsLouZhu(false);
                                }
                                // The view's resources: the reply may come after the fragment is detached.
                                tvMore.setTextColor(tvMore.getResources().getColor(R.color.color_white));
                                tvMore.setBackgroundResource(R.drawable.alter_btn_orange);
                                tvMore.setVisibility(View.VISIBLE);
                                tvMore.setPadding(8, 8, 8, 8);
                                tvMore.setText(userJobEl.get(0).getMember_name());

                            }
                        } else {
                            // Any flag other than "0" hides tvMore and leaves isLwh unchanged.
                            tvMore.setVisibility(View.GONE);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }

            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                // INVISIBLE keeps tvMore's space in the layout, unlike the GONE set on a non-zero
                // flag; clearing the click and background removes the title style.
                isLwh=1;
                tvMore.setVisibility(View.INVISIBLE);
                tvMore.setClickable(false);
                tvMore.setBackgroundDrawable(null);

            }
        });

    }


    /**
     * Gson fills fields whose names match the JSON keys; fields with no match keep their defaults.
     */
    private UserJobAll gsonParse(String json) {
        //创建Gson对象
        Gson gson = new Gson();
        //fromJson()方法，传入json数据，和json数据要转成的对象的字节码文件
        UserJobAll userJobAll = gson.fromJson(json, UserJobAll.class);
        return userJobAll;
    }



    /**
     * Same signing scheme as httpislandlord, without the region parameter.
     */
    private void httpuserinfo() {
        AsyncHttpClient asyn = new AsyncHttpClient();
        RequestParams params = new RequestParams();
        params.put("act", "getuserinfo");
        params.put("usersession", LyhApplication.getInstance().getCurrentSession());
        params.put("userid", LyhApplication.getInstance().getCurrentUserID());
        params.put("from","Android");
        params.put("version",DeviceUtil.getVersionName(LyhApplication.getInstance().getApplicationContext()));

        ArrayList<String> list = new ArrayList<String>();
        list.add("act=getuserinfo");
        list.add("usersession="+LyhApplication.getInstance().getCurrentSession());
        list.add("userid="+LyhApplication.getInstance().getCurrentUserID());
        list.add("from=Android");
        list.add("version="+DeviceUtil.getVersionName(LyhApplication.getInstance().getApplicationContext()));

        params.put("sign", MUtil.collecion(list));

        asyn.post("https://api.example/App/Api/v1/app.php", params, new AsyncHttpResponseHandler() {

            @Override
            public void onSuccess(int statusCode, Header[] headers, byte... responseBody) {
                if(statusCode==200){
                    String response = new String(responseBody);
                    try {
                        JSONObject object = new JSONObject(response);
                        String flag = object.getString("flag");
                        if ("0".equals(flag)) {
                            // The parsed user is cached in the application (picture and nickname)
                            // before the views are refreshed from it.
                            userAll =   gsonParseUserInfo(response);
                            userEl = userAll.getData();

                            LyhApplication.getInstance().setUserPicture(userEl.getUser_picture());
                            LyhApplication.getInstance().setUserName(userEl.getUser_nickname());
                            onRefreshAction(userEl);

                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }

            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {

            }
        });
    }

    private UserAll gsonParseUserInfo(String json) {
        //创建Gson对象
        Gson gson = new Gson();
        //fromJson()方法，传入json数据，和json数据要转成的对象的字节码文件
        UserAll userAll = gson.fromJson(json, UserAll.class);
        return userAll;
    }

    private void onLoginAction() {
        Intent intent = new Intent();
        intent.setClass(getActivity(), UserLoginActivity.class);
        // The login screen receives "168" as a string extra under "code".
        intent.putExtra("code", "168");
        startActivity(intent);
    }

    /**
     * Asks for the status of the user's application and opens the screen that matches it; each
     * stored value is in both params and the sign list.
     */
    public void httpstatus(){
        AsyncHttpClient asyn=new AsyncHttpClient();
        RequestParams params=new RequestParams();

        params.put("act","getLandRegStatus");
        params.put("userid",LyhApplication.getInstance().getCurrentUserID());
        params.put("usersession",LyhApplication.getInstance().getCurrentSession());
        params.put("from","Android");
        params.put("version",DeviceUtil.getVersionName(LyhApplication.getInstance().getApplicationContext()));

        ArrayList<String> list=new ArrayList<String>();
        list.add("act=getLandRegStatus");
        list.add("userid="+LyhApplication.getInstance().getCurrentUserID());
        list.add("usersession="+LyhApplication.getInstance().getCurrentSession());
        list.add("from=Android");
        list.add("version="+DeviceUtil.getVersionName(LyhApplication.getInstance().getApplicationContext()));

        params.put("sign", MUtil.collecion(list));

        asyn.post("https://api.example/App/Api/v1/app.php",params, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte... responseBody) {

                // A screen opens only while the tab is attached: the user may have left since the tap.
                if(statusCode==200 && isAdded()){

                    String response=new String(responseBody);

                    try {
                        JSONObject object=new JSONObject(response);
                        String flag=object.getString("flag");

                        // reg_status "1" opens the check screen, "2" the success screen with the
                        // record as an extra, "3" the fail screen for result 112. Any other
                        // status, or null data, opens nothing.
                        if ("0".equals(flag)) {
                            lyApplyAll = gsonParseLandlordApply(response);
                            lyApply = lyApplyAll.getData();
                            if (lyApply !=null){
                                if (lyApply.getReg_status().equals("1")) {
                                    Intent intent = new Intent(getActivity(), LApplyCheckActivity.class);
                                    startActivity(intent);
                                } else if (lyApply.getReg_status().equals("2")) {
                                    Intent intent = new Intent();
                                    intent.setClass(getActivity(), LApplySuccessActivity.class);
                                    intent.putExtra("LyApply", lyApply);
                                    startActivity(intent);
                                } else if (lyApply.getReg_status().equals("3")) {
                                    Intent intent = new Intent(getActivity(), LApplyFailActivity.class);
                                    startActivityForResult(intent, 112);
                                }
                            }
                        } else {
                            // A flag other than "0" opens LApplyLoadingActivity.
                            Intent intent = new Intent();
                            intent.setClass(getActivity(), LApplyLoadingActivity.class);
                            startActivity(intent);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {

            }
        });
    }

    /**
     * Same whole-reply Gson mapping as gsonParse, onto LyApplyAll.
     */
    private LyApplyAll gsonParseLandlordApply(String json) {
        //创建Gson对象
        Gson gson = new Gson();
        //fromJson()方法，传入json数据，和json数据要转成的对象的字节码文件
        LyApplyAll lyApplyAll = gson.fromJson(json, LyApplyAll.class);
        return lyApplyAll;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Only the first result is checked, which is CAMERA in the order the certify branch
        // requested; other request codes go to the superclass.
        if (requestCode==REQUEST_CODE_ASK_CAMERA){
            if (grantResults.length > 0 && grantResults[0]== PackageManager.PERMISSION_GRANTED){
                Intent intent1 = new Intent(getContext(),MyNCertifyActivity.class);
                startActivity(intent1);
            }else {
                Toast.makeText(getContext(),"Permission Denied",Toast.LENGTH_SHORT).show();
            }
        }else {
            super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    private void onShareAction() {
        // A full-width dialog anchored to the bottom edge, with no decor padding, so the share row
        // spans the screen.
        alertDialog = new Dialog(getView().getContext(), R.style.Theme_Light_Dialog);
        View dialogView = LayoutInflater.from(getView().getContext()).inflate(R.layout.dialog_share, null);
        Window window = alertDialog.getWindow();
        window.setGravity(Gravity.BOTTOM);
        window.setWindowAnimations(R.style.dialogStyle);// 设置弹出动画
        window.getDecorView().setPadding(0, 0, 0, 0);
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setAttributes(lp);
        alertDialog.setContentView(dialogView);
        // The buttons are looked up on the window after setContentView; before it they are not in
        // the hierarchy and the lookups would return null.
        ImageView imageView_sina = (ImageView) window.findViewById(R.id.share_weibo);
        ImageView imageView_weixin = (ImageView) window.findViewById(R.id.share_weixin);
        ImageView imageView_qq_share = (ImageView) window.findViewById(R.id.share_qq);
        ImageView imageView_friend = (ImageView) window.findViewById(R.id.share_weixin_friends);
        TextView remove = (TextView) window.findViewById(R.id.balck);

        // The share buttons reuse the page listener, whose share cases dismiss alertDialog, so the
        // dialog must exist before these clicks can happen.
        imageView_sina.setOnClickListener(listener);
        imageView_weixin.setOnClickListener(listener);
        imageView_qq_share.setOnClickListener(listener);
        imageView_friend.setOnClickListener(listener);
        remove.setOnClickListener(listener);

        alertDialog.show();
    }


    private void weiboShare() {
        sendMessage();
    }

    private void sendMessage() {
        // In client mode, a Weibo client reporting API level 10351 or higher gets a
        // text-plus-image message, a lower level gets text only, and no supported client gets a
        // toast. All-in-one mode always sends the multi message.
        if (mShareType == SHARE_CLIENT_MINE) {
            if (mWeiboShareAPI.isWeiboAppSupportAPI()) {
                int supportApi = mWeiboShareAPI.getWeiboAppSupportAPI();
                if (supportApi >= 10351 ) {
                    sendMultiMessage();
                } else {
                    sendSingleMessage();
                }
            } else {
                Toast.makeText(getContext(), "微博客户端不支持 SDK 分享或微博客户端未安装或微博客户端是非官方版本。",
                        Toast.LENGTH_SHORT).show();
            }
        } else if (mShareType == SHARE_ALL_IN_ONE) {
            sendMultiMessage();
        }
    }

    /**
     * Fixed promotional text, with a link inside it, used as the Weibo text object.
     */
    private String getSharedText() {
        String sharedText = "快来加入楼友汇，一起与80万高端写字楼白领来聚会http://wap.example/楼友汇致力于为广大写字楼群体提供线上互动交流、线下活动娱乐的新型社群服务平台。";
        return sharedText;
    }


    private TextObject getTextObj() {
        TextObject textObject = new TextObject();
        textObject.text = getSharedText();
        return textObject;
    }


    private void sendMultiMessage() {
        // The launcher icon is the share image; if decoding returns null the ImageObject is still
        // attached, just without an image set.
        Bitmap thumb = BitmapFactory.decodeResource(getView().getResources(),R.mipmap.ic_launcher);
        ImageObject imageobj = new ImageObject();
        if(thumb!=null){
            imageobj.setImageObject(thumb);
        }

        WeiboMultiMessage weiboMessage = new WeiboMultiMessage();
        weiboMessage.textObject = getTextObj();
        weiboMessage.imageObject = imageobj;

        // 初始化从第三方到微博的消息请求
        SendMultiMessageToWeiboRequest request = new SendMultiMessageToWeiboRequest();
        // 用transaction唯一标识一个请求
        request.transaction = String.valueOf(System.currentTimeMillis());
        request.multiMessage = weiboMessage;

        // 发送请求消息到微博，唤起微博分享界面
        if (mShareType == SHARE_CLIENT_MINE) {
            // Client mode hands the request straight to the installed Weibo client; all-in-one
            // mode also passes app auth info and the stored token, an empty string when none is
            // stored, so the SDK can authorize first.
            mWeiboShareAPI.sendRequest((Activity) getView().getContext(), request);
        } else if (mShareType == SHARE_ALL_IN_ONE) {
            AuthInfo authInfo = new AuthInfo(getView().getContext(),"YOUR_WEIBO_APP_KEY","https://api.weibo.com/oauth2/default.html","email,direct_messages_read,direct_messages_write,"
                    +"friendships_groups_read,friendships_groups_write,statuses_to_me_read,"
                    +"follow_app_official_microblog," +"invitation_write");
            Oauth2AccessToken accessToken = AccessTokenKeeper.readAccessToken(getView().getContext());
            String token = "";
            if (accessToken != null) {
                token = accessToken.getToken();
            }
            mWeiboShareAPI.sendRequest((Activity) getView().getContext(), request, authInfo, token, new WeiboAuthListener() {

                @Override
                public void onWeiboException( WeiboException exception ) {}

                @Override
                public void onComplete( Bundle bundle ) {
                    // A successful authorization replaces the stored token, so later shares reuse
                    // it.
                    Oauth2AccessToken newToken = Oauth2AccessToken.parseAccessToken(bundle);
                    AccessTokenKeeper.writeAccessToken(getView().getContext(), newToken);
                    Toast.makeText(getView().getContext(), "onAuthorizeComplete token = " + newToken.getToken(), Toast.LENGTH_SHORT).show();
                }

                @Override
                public void onCancel() {}
            });
        }
    }

    // 获取消息对象、和文本消息对象
    private void sendSingleMessage() {

        // Text-only message for clients below the multi-message threshold; the transaction is the
        // current time in milliseconds, as in the multi path.
        WeiboMessage weiboMessage = new WeiboMessage();
        weiboMessage.mediaObject = getTextObj();

        weiboMessage.mediaObject = getTextObj();


        SendMessageToWeiboRequest request = new SendMessageToWeiboRequest();
        request.transaction = String.valueOf(System.currentTimeMillis());
        request.message = weiboMessage;

        mWeiboShareAPI.sendRequest((Activity) getView().getContext(), request);
    }

    /**
     * Only a completed share gives user feedback; cancel and error are printed to standard output.
     */
    IUiListener qqShareListener = new IUiListener() {
        @Override
        public void onCancel() {
            System.out.println("onCancel");
        }

        @Override
        public void onComplete(Object response) {
            Toast.makeText(getContext(), "分享成功", Toast.LENGTH_SHORT).show();
        }

        @Override
        public void onError(UiError e) {
            System.out.println("UiError " + e.errorDetail);
        }

    };

    private void share2QQ(){
        // A fresh instance is created on each share and kept in the static field. The bundle
        // carries title, target URL, summary, app name and image URL; req_type and cflag are
        // passed as given.
        mTencent = Tencent.createInstance("YOUR_QQ_APP_ID", getView().getContext());
        Bundle params = new Bundle();
        params.putString("title", getString(R.string.share_title));
        params.putString("targetUrl", "http://wap.example/");
        params.putString("summary", getString(R.string.share_des));
        params.putString("appName", "楼友汇");
        params.putString("imageUrl", "https://mmbiz.qlogo.cn/mmbiz/b4tKicUxMBkJrpj2vrkzibUBMcDib45oZ4zTosfHcwyoccdJiaI3EzGBqtIvLMSPKdgFLBcGuiaLAhmGUn3iadSy6SicA/0?wx_fmt=png");
        params.putInt("req_type", 1);
        params.putInt("cflag", 0);
        mTencent.shareToQQ((Activity) getView().getContext(), params, qqShareListener);

    }

    /**
     * Tags a WeChat request: for type "webpage" at millisecond 1234 the result is "webpage_1234";
     * a null type gives just "1234".
     */
    private String buildTransaction(final String type) {
        return (type == null) ? String.valueOf(System.currentTimeMillis()) : type + "_" + System.currentTimeMillis();
    }
    /**
     * Sends a web-page card with fixed title, description and the launcher icon as thumbnail.
     * "friend" targets a chat session and any other value the timeline.
     */
    private void shareWX(final String platform) {
        WXWebpageObject webpage = new WXWebpageObject();
        webpage.webpageUrl = "http://wap.example/";
        WXMediaMessage msg = new WXMediaMessage(webpage);
        msg.title = "快来加入楼友汇，一起与80万高端写字楼白领来聚会！";
        msg.description = "楼友汇致力于为广大写字楼群体提供线上互动交流、线下活动娱乐的新型社群服务平台。";
        Bitmap bitmap = BitmapFactory.decodeResource(getContext().getResources(),R.mipmap.ic_launcher);
        msg.setThumbImage(bitmap);

        final  SendMessageToWX.Req req = new SendMessageToWX.Req();
        req.transaction = buildTransaction("webpage");
        req.message = msg;
        if ("friend".equals(platform)) {
            req.scene = SendMessageToWX.Req.WXSceneSession;
        } else {
            req.scene = SendMessageToWX.Req.WXSceneTimeline;
        }
        api.sendReq(req);
    }



    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Dispatches on the result code alone, whatever request started the screen. 10000 reloads
        // both requests; 555 opens login; 110 redraws the avatar and name from the application's
        // personal-info data; 666 logs out, then opens login.
        if (resultCode==10000){
            httpislandlord();
            httpuserinfo();
        }else if (resultCode==555){
            Intent intent = new Intent(getActivity(), UserLoginActivity.class);
            startActivity(intent);
        }else if (resultCode==110){
            ImageUtils.loadCicleImage(imgAvatar, LyhApplication.getInstance().getPersonalInfoData().getUser_picture(), R.mipmap.ic_head_me);
            String name = LyhApplication.getInstance().getPersonalInfoData().getUser_nickname();
            // Names over six characters are cut to five plus six dots: the seven-character
            // "abcdefg" shows as "abcde......", while a six-character name shows unchanged.
            if (name.length()>6){
                tvUserLogin.setText(name.substring(0, 5) + "......");
            }else {
                tvUserLogin.setText(name);
            }
        }else if (resultCode==666){
            LyhApplication.getInstance().logout();
            Intent intent = new Intent(getActivity(), UserLoginActivity.class);
            startActivity(intent);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // When signed out, the header is reset to the placeholder avatar, the login prompt with
        // the boy icon, and the permissions hint in tvMore.
        if (TextUtils.isEmpty(LyhApplication.getInstance().getCurrentUserID())) {
            ImageUtils.loadCicleImage(imgAvatar, "", R.mipmap.ic_head_me);
            tvUserLogin.setVisibility(View.VISIBLE);
            tvUserLogin.setText("点击登录");
            Drawable right = getView().getResources().getDrawable(R.mipmap.ic_boy);
            right.setBounds(0,0,right.getMinimumWidth(),right.getMinimumHeight());
            tvUserLogin.setCompoundDrawables(null,null,right,null);
            tvUserLogin.setCompoundDrawablePadding(10);
            imgHi.setVisibility(View.VISIBLE);
            tvMore.setVisibility(View.VISIBLE);
            tvMore.setText(getResources().getText(R.string.more_premission));
            tvMore.setTextColor(getResources().getColor(R.color.navigation_pressed_color));
            tvMore.setPadding(0,8,8,8);
        }
        // Both requests go out on every resume, even with an empty user ID. Because onResume
        // follows onCreateView, the first display sends each request twice.
        httpislandlord();
        httpuserinfo();
    }

    /** Takes its resources from the views, as the reply may come after the fragment is detached. */
    private void onRefreshAction(UserElement el) {
        // Same five-plus-dots cut as onActivityResult applies to nicknames over six characters.
        tvUserLogin.setVisibility(View.VISIBLE);
        ImageUtils.loadCicleImage(imgAvatar, el.getUser_picture(), R.mipmap.ic_head_me);
        String name = el.getUser_nickname();
        if (name.length()>6){
            tvUserLogin.setText(name.substring(0, 5) + "......");
        }else {
            tvUserLogin.setText(name);
        }
        // Sex "1" shows the boy icon; every other value, empty included, shows the girl icon.
        if (el.getUser_sex().equals("1")) {
            // setCompoundDrawables draws the drawable with its own bounds, so they are set to its
            // minimum size first; unset bounds would leave the icon zero-sized.
            Drawable right = tvUserLogin.getResources().getDrawable(R.mipmap.ic_boy);
            right.setBounds(0,0,right.getMinimumWidth(),right.getMinimumHeight());
            tvUserLogin.setCompoundDrawables(null,null,right,null);
            tvUserLogin.setCompoundDrawablePadding(10);
        } else {
            Drawable right = tvUserLogin.getResources().getDrawable(R.mipmap.ic_girl);
            right.setBounds(0,0,right.getMinimumWidth(),right.getMinimumHeight());
            tvUserLogin.setCompoundDrawables(null,null,right,null);
            tvUserLogin.setCompoundDrawablePadding(10);
        }
        imgHi.setVisibility(View.GONE);
        boolean louzhu = LyhApplication.getInstance().isIsLouZhu();
        // tvMore is styled only when the title flag is set; otherwise it keeps what httpislandlord
        // or onResume last gave it.
        if (louzhu){
            tvMore.setVisibility(View.VISIBLE);
            tvMore.setBackgroundResource(R.drawable.alter_btn_orange);
            tvMore.setTextColor(tvMore.getResources().getColor(R.color.color_white));
            tvMore.setText("楼主");
            tvMore.setPadding(8,8,8,8);
        }

    }


    /**
     * Unlike the other requests, this one names its parameters user_id and user_session; the sign
     * list uses the same names.
     */
    private void onCashSettingAction() {
        AsyncHttpClient asyn=new AsyncHttpClient();
        RequestParams params=new RequestParams();

        params.put("act","GetMyBankInfo");
        params.put("user_id", LyhApplication.getInstance().getCurrentUserID());
        params.put("user_session",LyhApplication.getInstance().getCurrentSession());
        params.put("from","Android");
        params.put("version", DeviceUtil.getVersionName(LyhApplication.getInstance().getApplicationContext()));
        ArrayList<String> list=new ArrayList<String>();
        list.add("act=GetMyBankInfo");
        list.add("user_id="+LyhApplication.getInstance().getCurrentUserID());
        list.add("user_session="+LyhApplication.getInstance().getCurrentSession());
        list.add("from=Android");
        list.add("version="+DeviceUtil.getVersionName(LyhApplication.getInstance().getApplicationContext()));
        params.put("sign", MUtil.collecion(list));

        asyn.post("https://api.example/App/Api/v1/app.php",params, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte... responseBody) {

                // A screen opens only while the tab is attached: the user may have left since the tap.
                if (statusCode==200 && isAdded()){
                    String response=new String(responseBody);
                    try{
                        JSONObject jo=new JSONObject(response);
                        String flag=jo.getString("flag");
                        // Flag "0" passes the bank list and mode 0 to CashSettingActivity through
                        // Session, for request 556; any other flag passes mode 2 alone, for
                        // request 555. Session must be filled before the screen starts.
                        if ("0".equals(flag)){
                            bankAll = gsonParseBankAccounts(response);
                            bankElements = bankAll.getData();
                            isSetting=0;
                            Session.getSession().put("Is_Setting", isSetting);
                            Session.getSession().put("BankArr", bankElements);
                            Intent intent4 = new Intent(getActivity(), CashSettingActivity.class);
                            startActivityForResult(intent4,556);
                        }else {
                            isSetting=2;
                            Session.getSession().put("Is_Setting", isSetting);
                            Intent intent4 = new Intent(getActivity(), CashSettingActivity.class);
                            startActivityForResult(intent4,555);
                        }
                    }catch (JSONException e){
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
            }
        });
    }

    /**
     * Same whole-reply Gson mapping, onto BankAll; its data list becomes the "BankArr" handed to
     * CashSettingActivity.
     */
    private BankAll gsonParseBankAccounts(String json) {
        //创建Gson对象
        Gson gson = new Gson();
        //fromJson()方法，传入json数据，和json数据要转成的对象的字节码文件
        BankAll bankAll = gson.fromJson(json, BankAll.class);
        return bankAll;
    }
}
