/*
 * Hosts the app's bottom tab bar, switching six tab fragments inside one container by hiding all
 * of them and then showing or adding the chosen one. On create it reads a starting tab from the
 * intent, wires the tabs, asks the server for the user's profile, and, when an account and
 * password are stored, fetches an IM session token over HTTP and logs into the IM SDK. After that
 * login, preference flags decide whether to push the avatar (download, save, upload, update
 * profile) and the nickname to the IM profile. A comment-count badge on the mine tab is refreshed
 * on create and on every resume, and the back key needs two presses to exit.
 */
package com.fz.louyouhui.ui.home2;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.fz.louyouhui.R;
import com.fz.louyouhui.assigner.parser.Response;
import com.fz.louyouhui.client.BaseActivity;
import com.fz.louyouhui.client.LyhApplication;
import com.fz.louyouhui.network.ConnectionManager;
import com.fz.louyouhui.response.UserInfoResponse;
import com.fz.louyouhui.ui4.yunxin.about.DemoCache;
import com.fz.louyouhui.ui4.yunxin.about.config.preference.Preferences;
import com.fz.louyouhui.ui4.yunxin.about.config.preference.UserPreferences;
import com.fz.louyouhui.ui4.yunxin.about.contact.helper.UserUpdateHelper;
import com.fz.louyouhui.utils.Utils;
import com.jauker.widget.BadgeView;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.netease.nim.uikit.NimUIKit;
import com.netease.nim.uikit.cache.NimUserInfoCache;
import com.netease.nim.uikit.common.ui.dialog.DialogMaker;
import com.netease.nimlib.sdk.AbortableFuture;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.RequestCallback;
import com.netease.nimlib.sdk.RequestCallbackWrapper;
import com.netease.nimlib.sdk.ResponseCode;
import com.netease.nimlib.sdk.StatusBarNotificationConfig;
import com.netease.nimlib.sdk.auth.LoginInfo;
import com.netease.nimlib.sdk.nos.NosService;
import com.netease.nimlib.sdk.uinfo.constant.UserInfoFieldEnum;
import com.netease.nimlib.sdk.uinfo.model.NimUserInfo;
import com.umeng.update.UmengUpdateAgent;

import java.io.File;
import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

public class MainActivity extends BaseActivity{
    /**
     * Each tab fragment is created on its first selection and then kept; null means it has not
     * been added yet, or changFragment removed it.
     */
    private HomeNewFragment homeNewFragment;
    private ActNewFragment actNewFragment;
    private ShopFragment shopFragment;
    private Mine2Fragment mine2Fragment;
    private MsgFragment msgFragment;
    private HomeFragment homeFragment;
    private LinearLayout mBtnHome, mBtnAct, mBtnShop, mBtnMine;
    private FragmentManager fragmentManager;
    /**
     * Current tab, 0 to 5. It is set from the intent extra and by every setTabSelection call.
     */
    public int index = 0;
    private ImageView btn_bottom_mine;
    private BadgeView badgeView;
    /**
     * Only isEmpty assigns this. onCreate always calls isEmpty, and any login callback that reads
     * these preferences runs after that.
     */
    private SharedPreferences pePreferences;
    /**
     * 30 * 1000 = 30000 ms. After this delay outimeTask aborts an avatar upload that is still
     * pending.
     */
    private static final int AVATAR_TIME_OUT = 30 * 1000;
    /**
     * User_account and User_pwd come from preferences for the token request; account is the IM
     * account id set in doLogin and read by getUserInfo.
     */
    private String User_account,User_pwd,account;
    private NimUserInfo userInfo;
    /**
     * Non-null only while an avatar upload is pending. cancelUpload and onUpdateDone rely on that.
     */
    AbortableFuture<String> uploadAvatarFuture;
    /**
     * Built on first use in update. It maps the integer what codes to IM profile fields.
     */
    private Map<Integer, UserInfoFieldEnum> fieldMap;
    /**
     * updateAvatar posts this and nothing removes it, so it runs 30 s later even after the upload
     * finished. By then uploadAvatarFuture is null and cancelUpload does nothing.
     */
    private Runnable outimeTask = new Runnable() {
        @Override
        public void run() {
            cancelUpload(R.string.user_info_update_failed);
        }
    };
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.screen_main2);
        if(getIntent()!=null){
            // String.valueOf lets the extra be an Integer or a String; for example "3" becomes tab
            // 3. A non-numeric string makes Integer.valueOf throw NumberFormatException.
            String indexString=getIntent().hasExtra("index") ? String.valueOf(getIntent().getExtras().get("index")) : null;
            if (indexString != null && !"".equals(indexString)) {
                index=Integer.valueOf(indexString);
            }
        }
        // Must run before any code that touches the badge or the tab views. It also shows the
        // starting tab.
        registerComponent();
        // The response comes back asynchronously through onNetworkAction with cmd 5009.
        request();
        // Besides deciding, isEmpty loads pePreferences and the credentials that httpYXToken
        // posts.
        if(isEmpty()){
            httpYXToken();
        }
    }

    /**
     * Returns true only when both stored values are non-empty. For example, an account with an
     * empty password gives false, and no IM login is tried.
     */
    private boolean isEmpty(){
        // Mode 0 is Context.MODE_PRIVATE.
        pePreferences = getSharedPreferences("com.yjl.louyouhui", 0);
        User_account=pePreferences.getString("User_account", "");
        User_pwd=pePreferences.getString("User_pwd", "");
        if(TextUtils.isEmpty(User_account)||TextUtils.isEmpty(User_pwd)){
            return false;
        }else {
            return true;
        }
    }

    /**
     * Posts the stored credentials. A JSON reply with flag "0" stores the IM session token and
     * user id in the application, then continues with doLogin. Network failures are ignored and
     * never retried.
     */
    private void httpYXToken(){
        AsyncHttpClient asyn = new AsyncHttpClient();
        RequestParams params = new RequestParams();
        params.put("act", "login");
        params.put("username", User_account);
        params.put("password", User_pwd);
        asyn.post("https://admin.example/NewApp/v3/Api/User", params, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int i, Header[] headers, byte... bytes) {
                String login = new String(bytes);
                // Only status 200 is parsed. A malformed body or a missing key raises
                // JSONException, which is only printed, so no login follows.
                if (i == 200) {
                    try {
                        JSONObject jsonObject = new JSONObject(login);
                        String flage = jsonObject.getString("flag");
                        if (("0").equals(flage)) {
                            JSONObject jsonObjectResult = jsonObject
                                    .getJSONObject("data");
                            LyhApplication.getInstance().setYX_token(jsonObjectResult.getString("user_yx_session"));
                            LyhApplication.getInstance().setYX_ID(jsonObjectResult.getString("user_id"));
                            doLogin();
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void onFailure(int i, Header[] headers, byte[] bytes, Throwable throwable) {

            }
        });
    }

    /**
     * Logs into the IM SDK with the application's current user id and the stored IM token, behind
     * a progress dialog. Every outcome ends in onLoginDone.
     */
    public void doLogin() {
        account = LyhApplication.getInstance().getCurrentUserID();
        String token = LyhApplication.getInstance().getYX_token();
        // Cancelling the dialog aborts a pending login. Touches outside cannot dismiss it, so only
        // cancelling (such as the back key) triggers this.
        DialogMaker.showProgressDialog(this, null, getString(R.string.logining), true, new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                if (loginRequest != null) {
                    loginRequest.abort();
                    onLoginDone();
                }
            }
        }).setCanceledOnTouchOutside(false);
        LoginInfo loginInfo = new LoginInfo(account, token);
        loginRequest = NimUIKit.doLogin(loginInfo, new RequestCallback<LoginInfo>() {
            @Override
            public void onSuccess(LoginInfo param) {
                // These flags are read before the sync decisions. Only the exact value "0" starts
                // a sync; the default "" does not. updateAvatar and update later write "1".
                String YX_phone=pePreferences.getString("YX_phone", "");
                String YX_Nname=pePreferences.getString("YX_Nname", "");
                onLoginDone();
                DemoCache.setAccount(account);
                saveLoginInfo(account, token);
                initNotificationConfig();

                // Starts the avatar chain: background download, the main-thread handler saves the
                // bitmap, then updateAvatar uploads it.
                if("0".equals(YX_phone)){
                    setYXUserPhone();
                }
                if("0".equals(YX_Nname)){
                    String LK_name=LyhApplication.getInstance().getNickName();
                    if(LK_name!=null){
                        // Code 1 maps to UserInfoFieldEnum.Name in update's fieldMap.
                        update(LK_name, 1);
                    }
                }

                }

            @Override
            public void onFailed(int code) {
                onLoginDone();
                // Codes 302 and 404 show the generic login-failed text; any other code is appended
                // to the message.
                if (code == 302 || code == 404) {
                    Toast.makeText(MainActivity.this, R.string.login_failed, Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(MainActivity.this, "登录失败: " + code, Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onException(Throwable exception) {
                Toast.makeText(MainActivity.this, R.string.login_exception, Toast.LENGTH_LONG).show();
                onLoginDone();
            }
        });
    }

    /**
     * Non-null only while the IM login is pending, so the cancel listener can tell whether there
     * is anything to abort.
     */
    private AbortableFuture<LoginInfo> loginRequest;

    /**
     * Runs on success, failure, exception and cancel, so the dialog is always dismissed.
     */
    private void onLoginDone() {
        loginRequest = null;
        DialogMaker.dismissProgressDialog();
    }

    private void saveLoginInfo(final String account, final String token) {
        Preferences.saveUserAccount(account);
        Preferences.saveUserToken(token);
    }

    /**
     * Applies the saved notification toggle. If no status-bar config was ever saved, it takes the
     * default from DemoCache and saves it, so later launches read the saved one.
     */
    private void initNotificationConfig() {
        // 初始化消息提醒
        NIMClient.toggleNotification(UserPreferences.getNotificationToggle());

        // 初始化免打扰
        StatusBarNotificationConfig statusBarNotificationConfig = UserPreferences.getStatusConfig();
        if (statusBarNotificationConfig == null) {
            statusBarNotificationConfig = DemoCache.getNotificationConfig();
            UserPreferences.setStatusConfig(statusBarNotificationConfig);
        }
        NIMClient.updateStatusBarNotificationConfig(statusBarNotificationConfig);
    }

    private final int BASIC_PERMISSION_REQUEST_CODE = 110;

    @Override
    protected void onNewIntent(Intent intent) {
        if ((intent.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0) {
            finish();
        }
    }


    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    private void registerComponent() {
        listener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Unboxing needs a tag. Only views tagged below get this listener, so the cast
                // always has a value.
                int index = (Integer) v.getTag();
                setTabSelection(index);
            }
        };
        fragmentManager = getFragmentManager();
        mBtnHome = (LinearLayout) findViewById(R.id.tab_bottom_home);
        mBtnHome.setTag(0);
        mBtnHome.setOnClickListener(listener);
        btn_bottom_mine = (ImageView) findViewById(R.id.btn_bottom_mine);
        // The badge is attached to the mine icon and starts at 0. httpMsgNumble fills in the real
        // count later.
        if (badgeView == null) {
            badgeView = new BadgeView(this);
        }
        badgeView.setTargetView(btn_bottom_mine);
        badgeView.setBadgeMargin(10, 0, 0, 0);
        badgeView.setBadgeCount(0);
        httpMsgNumble();
        mBtnAct = (LinearLayout) findViewById(R.id.tab_bottom_act);
        mBtnAct.setTag(1);
        mBtnAct.setOnClickListener(listener);
        mBtnShop = (LinearLayout) findViewById(R.id.tab_bottom_shop);
        mBtnShop.setTag(2);
        mBtnShop.setOnClickListener(listener);
        mBtnMine = (LinearLayout) findViewById(R.id.tab_bottom_mine);
        mBtnMine.setTag(3);
        mBtnMine.setOnClickListener(listener);
        findViewById(R.id.tab_bottom_msg).setTag(4);
        findViewById(R.id.tab_bottom_msg).setOnClickListener(listener);
        findViewById(R.id.tab_bottom_like).setTag(5);
        findViewById(R.id.tab_bottom_like).setOnClickListener(listener);
        // Comes last because resetBtn inside setTabSelection needs all four tab layouts already
        // found.
        setTabSelection(index);
    }
    private void setPre(){
        // Writes three fixed entries to the "Demo." preferences. commit writes them synchronously.
        SharedPreferences sp = this.getSharedPreferences("Demo.", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.putString("STRING_KEY", "string");
        editor.putInt("INT_KEY", 0);
        editor.putBoolean("BOOLEAN_KEY", true);
        editor.commit();
    }

    /**
     * Sets the update agent to defaults, allows checks on any network and not only Wi-Fi, then
     * starts a check.
     */
    private void checkUpdate() {
        UmengUpdateAgent.setDefault();
        UmengUpdateAgent.setUpdateOnlyWifi(false);
        UmengUpdateAgent.update(this);
    }

    private View.OnClickListener listener;

    /**
     * 根据传入的index参数来设置选中的tab页。
     *
     * @param index 每个tab页对应的下标。0表示首页，1表示活动，2表示商家，3表示我的，4表示信息，5表示猜你喜欢。
     */
    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    public void setTabSelection(int index) {
        // 每次选中之前先清楚掉上次的选中状态
        resetBtn();
        // 开启一个Fragment事务
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        // 先隐藏掉所有的Fragment，以防止有多个Fragment显示在界面上的情况
        hideFragments(transaction);
        // Stored even for an index outside 0 to 5. For example, 7 resets the buttons, hides every
        // fragment and shows nothing.
        this.index = index;
        switch (index) {
            case 0: // 当点击了首页tab时，改变控件状态为选中状态
                ImageButton btn_bottom_home = (ImageButton) mBtnHome.findViewById(R.id.btn_bottom_home);
                btn_bottom_home.setImageResource(R.mipmap.icon_home_p);
                TextView text_bottom_home = (TextView) mBtnHome.findViewById(R.id.text_bottom_home);
                text_bottom_home.setTextColor(getResources().getColor(R.color.tab_label_focus_color));
                // 如果homeNewFragment为空，则创建一个并添加到界面上
                if (homeNewFragment == null) {
                    homeNewFragment = new HomeNewFragment();
                    transaction.add(R.id.id_content, homeNewFragment);
                } else {
                    // 如果homeNewFragment不为空，则直接将它显示出来
                    transaction.show(homeNewFragment);
                }
                break;
            case 1: // 当点击了活动tab时，改变控件的状态为选中状态
                ImageButton btn_bottom_act = (ImageButton) mBtnAct.findViewById(R.id.btn_bottom_act);
                btn_bottom_act.setImageResource(R.mipmap.icon_act_p);
                TextView text_bottom_act = (TextView) mBtnAct.findViewById(R.id.text_bottom_act);
                text_bottom_act.setTextColor(getResources().getColor(R.color.tab_label_focus_color));
                if (actNewFragment == null) {
                    actNewFragment = new ActNewFragment();
                    transaction.add(R.id.id_content, actNewFragment);
                } else {
                    transaction.show(actNewFragment);
                }
                break;
            case 2: // 当点击了商家tab时，改变控件的状态为选中状态
                ImageButton btn_bottom_merchant = (ImageButton) mBtnShop.findViewById(R.id.btn_bottom_merchant);
                btn_bottom_merchant.setImageResource(R.mipmap.icon_shop_p);
                TextView text_bottom_merchant = (TextView) mBtnShop.findViewById(R.id.text_bottom_merchant);
                text_bottom_merchant.setTextColor(getResources().getColor(R.color.tab_label_focus_color));
                if (shopFragment == null) {
                    shopFragment = new ShopFragment();
                    transaction.add(R.id.id_content, shopFragment);
                } else {
                    transaction.show(shopFragment);
                }
                break;
            case 3:
                // 当点击了我的tab时，改变控件的状态为选中状态
                ImageButton btn_bottom_mine = (ImageButton) mBtnMine.findViewById(R.id.btn_bottom_mine);
                btn_bottom_mine.setImageResource(R.mipmap.icon_mine_p);
                TextView text_bottom_mine = (TextView) mBtnMine.findViewById(R.id.text_bottom_mine);
                text_bottom_mine.setTextColor(getResources().getColor(R.color.tab_label_focus_color));
                if (mine2Fragment == null) {
                    mine2Fragment = new Mine2Fragment();
                    transaction.add(R.id.id_content, mine2Fragment);
                } else {
                    transaction.show(mine2Fragment);
                }
                break;
            // Tabs 4 and 5 highlight no button. resetBtn has already cleared the four highlighted
            // tabs, so none stays selected.
            case 4:
                if (msgFragment == null) {
                    msgFragment = new MsgFragment();
                    transaction.add(R.id.id_content, msgFragment);
                } else {
                    transaction.show(msgFragment);
                }
                break;
            case 5:
                if (homeFragment == null) {
                    homeFragment = new HomeFragment();
                    transaction.add(R.id.id_content, homeFragment);
                } else {
                    transaction.show(homeFragment);
                }
                break;
            default:
                break;
        }
        // commit is asynchronous, so a newly added fragment attaches shortly after this returns.
        transaction.commit();
    }

    /**
     * Removes the home, activity and shop fragments and nulls them so the next selection builds
     * fresh ones; the mine, message and like fragments are kept. Selecting tab 0 then adds a new
     * home fragment in a second transaction queued after this one.
     */
    public void changFragment() {
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        if (homeNewFragment != null) {
            transaction.remove(homeNewFragment);
        }
        if (actNewFragment != null) {
            transaction.remove(actNewFragment);
        }
        if (shopFragment != null) {
            transaction.remove(shopFragment);
        }
        transaction.commit();
        homeNewFragment = null;
        actNewFragment = null;
        shopFragment = null;
        setTabSelection(0);
    }

    /**
     * 清除掉所有的选中状态。
     */
    private void resetBtn() {
        // Only the four icon tabs have a normal and a selected look; the message and like tabs are
        // not touched here.
        ImageButton btn_bottom_home = (ImageButton) mBtnHome.findViewById(R.id.btn_bottom_home);
        btn_bottom_home.setImageResource(R.mipmap.icon_home_n);
        TextView text_bottom_home = (TextView) mBtnHome.findViewById(R.id.text_bottom_home);
        text_bottom_home.setTextColor(getResources().getColor(R.color.tab_label_normal_color));
        ImageButton btn_bottom_act = (ImageButton) mBtnAct.findViewById(R.id.btn_bottom_act);
        btn_bottom_act.setImageResource(R.mipmap.icon_act_n);
        TextView text_bottom_act = (TextView) mBtnAct.findViewById(R.id.text_bottom_act);
        text_bottom_act.setTextColor(getResources().getColor(R.color.tab_label_normal_color));
        ImageButton btn_bottom_merchant = (ImageButton) mBtnShop.findViewById(R.id.btn_bottom_merchant);
        btn_bottom_merchant.setImageResource(R.mipmap.icon_shop_n);
        TextView text_bottom_merchant = (TextView) mBtnShop.findViewById(R.id.text_bottom_merchant);
        text_bottom_merchant.setTextColor(getResources().getColor(R.color.tab_label_normal_color));
        ImageButton btn_bottom_mine = (ImageButton) mBtnMine.findViewById(R.id.btn_bottom_mine);
        btn_bottom_mine.setImageResource(R.mipmap.icon_mine_n);
        TextView text_bottom_mine = (TextView) mBtnMine.findViewById(R.id.text_bottom_mine);
        text_bottom_mine.setTextColor(getResources().getColor(R.color.tab_label_normal_color));
    }

    /**
     * 将所有的Fragment都置为隐藏状态。
     *
     * @param transaction 用于对Fragment执行操作的事务
     */
    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    private void hideFragments(FragmentTransaction transaction) {
        // Hides every fragment created so far, so only the one shown or added later in the same
        // transaction is visible.
        if (homeNewFragment != null) {
            transaction.hide(homeNewFragment);
        }
        if (actNewFragment != null) {
            transaction.hide(actNewFragment);
        }
        if (shopFragment != null) {
            transaction.hide(shopFragment);
        }
        if (mine2Fragment != null) {
            transaction.hide(mine2Fragment);
        }
        if (msgFragment != null) {
            transaction.hide(msgFragment);
        }
        if (homeFragment != null) {
            transaction.hide(homeFragment);
        }
    }

    /** The tabs ask for permissions through this activity: the answer goes back to the tab on show. */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        for (android.app.Fragment tab : new android.app.Fragment[]{homeNewFragment, actNewFragment,
                shopFragment, mine2Fragment, msgFragment, homeFragment}) {
            // Skips fragments never created and hidden ones, so only visible tabs get the result.
            if (tab != null && !tab.isHidden()) {
                tab.onRequestPermissionsResult(requestCode, permissions, grantResults);
            }
        }
    }

    @Override
    protected void onResume() {
        // Refreshes the badge every time the activity comes to the foreground. At first launch
        // this and registerComponent both send the request.
        httpMsgNumble();
        super.onResume();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request 100 returning RESULT_OK, or any request returning result code 113, goes back to
        // the home tab.
        if (requestCode == 100
                && resultCode == Activity.RESULT_OK) {
            setTabSelection(0);
        } else if (resultCode == 113) {
            setTabSelection(0);
        }
    }

    public void request() {
        // Passes this activity as the receiver, so the reply arrives in onNetworkAction as cmd
        // 5009.
        ConnectionManager.getInstance().requestUserInfo(LyhApplication.getInstance()
                        .getCurrentSession(), LyhApplication.getInstance().getCurrentUserID(),
                true, this);
    }
    /**
     * Fetches the comment count for the current user and updates the badge. The sign comes from
     * Utils.collecion over a list that repeats each posted parameter in key=value form.
     */
    private void httpMsgNumble() {
        AsyncHttpClient asyn = new AsyncHttpClient();
        RequestParams params = new RequestParams();
        params.put("act", "activityCommentNum");
        params.put("userid", LyhApplication.getInstance().getCurrentUserID());
        List<String> list = new ArrayList<String>();
        list.add("act=activityCommentNum");
        list.add("userid=" + LyhApplication.getInstance().getCurrentUserID());
        params.put("sign", Utils.collecion(list));
        asyn.post("http://admin.example/App/Api/v1/app.php", params, new AsyncHttpResponseHandler() {

            @Override
            public void onSuccess(int i, Header[] headers, byte[] bytes) {
                String res = new String(bytes);
                if (i == 200) {
                    try {
                        JSONObject jsonObject = new JSONObject(res);
                        String flage = jsonObject.getString("flag");
                        if (("0").equals(flage)) {
                            String numble = jsonObject.getJSONObject("data")
                                    .getString("commentCount");
                            // "0" hides the badge. Any other value is parsed into the static
                            // LyhApplication.msgNumble, which setBadgeNumble reads later. A
                            // non-numeric count throws NumberFormatException, which the
                            // JSONException handler does not catch.
                            if (!("0").equals(numble)) {
                                badgeView.setVisibility(View.VISIBLE);
                                LyhApplication.getInstance();
                                LyhApplication.msgNumble = Integer.valueOf(numble);
                                badgeView.setBadgeCount(LyhApplication.msgNumble);
                            } else {
                                badgeView.setVisibility(View.GONE);
                            }
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void onFailure(int i, Header[] headers, byte[] bytes, Throwable throwable) {

            }
        });

    }

    /**
     * Shows the badge again with the last stored count. If the mine fragment exists, it is told to
     * show its own badge too.
     */
    public void setBadgeNumble() {
        badgeView.setVisibility(View.VISIBLE);
        LyhApplication.getInstance();
        badgeView.setBadgeCount(LyhApplication.msgNumble);
        if (mine2Fragment != null) {
            mine2Fragment.setBadgeView();
        }
    }

    /**
     * Hides the badge here and, if it exists, in the mine fragment.
     */
    public void goneBadgeNumble() {
        badgeView.setVisibility(View.GONE);
        if (mine2Fragment != null) {
            mine2Fragment.goneView();
        }
    }

    @Override
    protected void onNetworkAction(int cmd, Response response) {
        //将用户基本信息存入Applicaton
        if (cmd == 5009) {
            UserInfoResponse resp = (UserInfoResponse) response;
            if (resp.flag == 0) {
                LyhApplication.getInstance().setUserBuilding(resp.userEl.getBuilding_name());
                LyhApplication.getInstance().setUserRegionid(resp.userEl.getUser_building());
                LyhApplication.getInstance().setYX_token(resp.userEl.getUser_yx_session());
                LyhApplication.getInstance().setCurrentUserID(resp.userEl.getUser_id());
                resp.userEl.getUser_phone();
            } else {
                showToast(resp.msg);
            }
        }
    }

    /**
     * Needs the activity tab to have been selected at least once. Otherwise actNewFragment is null
     * and this throws.
     */
    public void startFragment() {
        actNewFragment.actFromFragment();
    }

    /**
     * Time of the last back press that showed the exit hint. It starts at 0, so the first press
     * always shows the hint.
     */
    private long exitTime = 0;

    /**
     * --->监听back按键
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean ret;
        // The back key never reaches super, so the default finish does not happen; exit decides
        // instead.
        if (KeyEvent.KEYCODE_BACK == keyCode) {
            exit();
            ret = false;
        } else {
            ret = super.onKeyDown(keyCode, event);
        }
        return ret;
    }

    public void exit() {
        // Uses a 2000 ms window. A press at t=0 shows the hint; a second press at t=1500 finishes
        // the activity and ends the process; a press at t=2500 shows the hint again and restarts
        // the window.
        if ((System.currentTimeMillis() - exitTime) > 2000) {
            showToast("再按一次退出程序");
            exitTime = System.currentTimeMillis();
        } else {
            finish();
            System.exit(0);
        }
    }

    /**
     * Does nothing when the user has no head image path. Otherwise a worker thread downloads the
     * image from the server plus that path and posts the Bitmap to handler.
     */
    private void setYXUserPhone() {
        String path=LyhApplication.getInstance().getUserHead();
        if(path!=null&& !"".equals(path)){
            Thread thread = new Thread(new Runnable() {
                @Override
                public void run() {
                    String url = "http://admin.example/"+path;
                    Bitmap bitmap = Utils.getLoadBitmap(url);
                    //通知handler发送数据到主线程
                    Message message = new Message();
                    // The bitmap may be null if the download failed; handler then skips saving and
                    // uploading.
                    message.obj = bitmap;
                    handler.sendMessage(message);
                }

            });
            thread.start();
        }

    }

    /**
     * Uploads the saved image as image/jpeg behind a progress dialog that can be cancelled, with a
     * 30 s timeout. A returned URL becomes the IM avatar, and YX_phone is set to "1" once the
     * profile update succeeds.
     */
    private void updateAvatar(String filePath) {
        if (TextUtils.isEmpty(filePath)) {
            return;
        }
        final File file = new File(filePath);
        if (file == null) {
            return;
        }
        // 启动Loading
        DialogMaker.showProgressDialog(MainActivity.this, null, null, true, new DialogInterface.OnCancelListener() {

                    @Override
                    public void onCancel(DialogInterface dialog) {
                        cancelUpload(R.string.user_info_update_cancel);
                    }
                }).setCanceledOnTouchOutside(true);
        // 启动超时
        new Handler().postDelayed(outimeTask, AVATAR_TIME_OUT);
        // 上传
        uploadAvatarFuture = NIMClient.getService(NosService.class).upload(file, "image/jpeg");
        uploadAvatarFuture.setCallback(new RequestCallbackWrapper<String>() {
            @Override
            public void onResult(int code, String url, Throwable exception) {
                if (code == ResponseCode.RES_SUCCESS && !TextUtils.isEmpty(url)) {
                    UserUpdateHelper.update(UserInfoFieldEnum.AVATAR, url, new RequestCallbackWrapper<Void>() {
                        @Override
                        public void onResult(int code, Void result, Throwable exception) {
                            // If the profile update fails, the future is not cleared here. The
                            // dialog stays until the timeout or a cancel runs cancelUpload, which
                            // then aborts and cleans up.
                            if (code == ResponseCode.RES_SUCCESS) {
                                onUpdateDone();
                                pePreferences.edit().putString("YX_phone", "1").commit();
                            }
                        }
                    });
                } else {
                    // An upload error or an empty URL ends the flow without touching the profile
                    // or the YX_phone flag.
                    onUpdateDone();
                }
            }
        });
    }

    // 超时或者取消上传
    private void cancelUpload(int resId) {
        // Acts only while an upload is pending, so a timeout after completion, or a second cancel,
        // shows no toast. The timeout passes the failed message and the dialog cancel passes the
        // cancel message.
        if (uploadAvatarFuture != null) {
            uploadAvatarFuture.abort();
            Toast.makeText(this, resId, Toast.LENGTH_SHORT).show();
            onUpdateDone();
        }
    }

    /**
     * Clears the pending upload so later timeouts do nothing, dismisses the dialog, and refreshes
     * the cached profile.
     */
    private void onUpdateDone() {
        uploadAvatarFuture = null;
        DialogMaker.dismissProgressDialog();
        getUserInfo();
    }

    /**
     * Reads the IM user cache first. On a miss it fetches from the server, and userInfo is filled
     * asynchronously; on failure it stays null.
     */
    private void getUserInfo() {
        userInfo = NimUserInfoCache.getInstance().getUserInfo(account);
        if (userInfo == null) {
            NimUserInfoCache.getInstance().getUserInfoFromRemote(account, new RequestCallback<NimUserInfo>() {
                @Override
                public void onSuccess(NimUserInfo data) {
                    userInfo = data;
                }

                @Override
                public void onFailed(int i) {
                }

                @Override
                public void onException(Throwable throwable) {
                }
            });
        }
    }

    /**
     * Runs on the main thread. It saves the downloaded bitmap to external storage under the
     * package name directly followed by a timestamp, then starts the upload. hh is the 12-hour
     * clock, so a morning time and an afternoon time differ only by date and minutes.
     */
    private Handler handler = new Handler() {
        public void handleMessage(android.os.Message msg) {
            super.handleMessage(msg);
            Bitmap bm = (Bitmap) msg.obj;
            if (bm != null) {
                SimpleDateFormat sDateFormat=new SimpleDateFormat("yyyy_MM_dd_hh_mm_ss");
                String date=sDateFormat.format(new Date());
                String path = Environment.getExternalStorageDirectory()+"/"+MainActivity.this.getPackageName()+date;
                Utils.saveFile(path,bm);
                updateAvatar(path);
            }

        }
    };

    /**
     * Maps what to a profile field (1 Name, 2 GENDER, 3 BIRTHDAY, 4 MOBILE, 5 EMAIL, 6 SIGNATURE).
     * A what of 7 does nothing, and an unmapped code passes a null field. On success the callback
     * sets YX_Nname to "1" and hides the keyboard; a timeout shows a toast, and other codes are
     * silent.
     */
    private void update(Serializable value, int what) {
        RequestCallbackWrapper callback = new RequestCallbackWrapper() {
            @Override
            public void onResult(int code, Object result, Throwable exception) {
                DialogMaker.dismissProgressDialog();
                if (code == ResponseCode.RES_SUCCESS) {
                    pePreferences.edit().putString("YX_Nname", "1").commit();
                    showKeyboard(false);
                } else if (code == ResponseCode.RES_ETIMEOUT) {
                    Toast.makeText(MainActivity.this, R.string.user_info_update_failed, Toast.LENGTH_SHORT).show();
                }
            }
        };
        if (what != 7) {

            if (fieldMap == null) {
                fieldMap = new HashMap<>();
                fieldMap.put(1, UserInfoFieldEnum.Name);
                fieldMap.put(4, UserInfoFieldEnum.MOBILE);
                fieldMap.put(6, UserInfoFieldEnum.SIGNATURE);
                fieldMap.put(5, UserInfoFieldEnum.EMAIL);
                fieldMap.put(3, UserInfoFieldEnum.BIRTHDAY);
                fieldMap.put(2, UserInfoFieldEnum.GENDER);
            }
            DialogMaker.showProgressDialog(MainActivity.this, null, true);
            UserUpdateHelper.update(fieldMap.get(what), value, callback);
        }
    }

    /**
     * With show true and no focused view, it forces the keyboard on; with a focused view, it shows
     * the keyboard for that view. Hiding happens only when a view has focus, since the window
     * token comes from it.
     */
    protected void showKeyboard(boolean show) {
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);

        if (show) {
            if (getCurrentFocus() == null) {
                imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, 0);
            } else {
                imm.showSoftInput(getCurrentFocus(), 0);
            }
        } else {
            if (getCurrentFocus() != null) {
                imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(),
                        InputMethodManager.HIDE_NOT_ALWAYS);
            }
        }
    }
}
