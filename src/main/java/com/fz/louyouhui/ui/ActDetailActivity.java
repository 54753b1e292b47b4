/*
 * Shows the details of one activity and lets the user collect it, delete it, sign up, comment,
 * call the organizer and share it to WeChat, Weibo or QQ. The caller must first put the activity
 * into Session under "ActEl". onCreate sets up the title-bar buttons by login and ownership, wires
 * the views in registerComponent, then calls request() to fire the network calls. Every reply
 * comes back through onNetworkAction, keyed by a command number, which replaces actEl and redraws
 * the page. Screens opened for a result send codes back that onActivityResult turns into a
 * refresh, a success dialog or leaving; the shared isCollect string ("0" or "1") decides whether
 * the collect buttons add or cancel, and url is the link each share channel sends.
 */
package com.fz.louyouhui.ui;

import android.Manifest;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.fz.louyouhui.R;
import com.fz.louyouhui.assigner.parser.Response;
import com.fz.louyouhui.client.LyhApplication;
import com.fz.louyouhui.client.YNavigationActivity;
import com.fz.louyouhui.elements.ActElement;
import com.fz.louyouhui.elements.CommentMsg;
import com.fz.louyouhui.network.ConnectionManager;
import com.fz.louyouhui.response.ActDetailResponse;
import com.fz.louyouhui.response.ActListResponse;
import com.fz.louyouhui.response.CollectActResponse;
import com.fz.louyouhui.response.IsCollectResponse;
import com.fz.louyouhui.response.IsRegResponse;
import com.fz.louyouhui.ui.adapters.ActApplyHeadAdpater;
import com.fz.louyouhui.ui.adapters.CommentLikeAdapter;
import com.fz.louyouhui.ui.adapters.FeatureAdapter;
import com.fz.louyouhui.ui.view.HorizontalListView;
import com.fz.louyouhui.ui.view.NoScrollListView;
import com.fz.louyouhui.ui.view.PopupAlertDialog;
import com.fz.louyouhui.utils.DateUtil;
import com.fz.louyouhui.utils.DensityUtils;
import com.fz.louyouhui.utils.DeviceUtil;
import com.fz.louyouhui.utils.ImageUtils;
import com.fz.louyouhui.utils.Session;
import com.fz.louyouhui.utils.TimeUtlis;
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

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * 活动详情
 */
public class ActDetailActivity extends YNavigationActivity {

    /**
     * Holds the image paths from the latest detail reply. updateInitAction clears and refills it
     * each time, so repeated refreshes never pile up duplicate images.
     */
    private List<String> imgList = new ArrayList<String>();
    private ImageView imgAct;
    private TextView tvTitle;
    private TextView tvDate;
    private TextView tvVNum;
    private TextView tvOrganizer;
    private ImageView imgCall;
    private TextView tvAddr;
    private TextView tvStart;
    private TextView tvEnd;
    private TextView tvFee;
    private TextView textOpen;
    private TextView textClose;
    private TextView tvPartNum;
    private View adetailApplyNum;
    private WebView actWb;
    private TextView tvComment;
    private TextView tvNoFeature;
    private NoScrollListView listComment;
    //活动赞
    private CommentLikeAdapter commentLikeAdapter;
    private NoScrollListView listFeature;
    private ActApplyHeadAdpater actApplyHeadAdpater;
    private HorizontalListView mActivityMembers;
    private FeatureAdapter featureAdapter;
    private TextView tvCommentNum;
    private ImageView imgCollect;
    private TextView tvCollect;
    private View adetailCommentMore;
    private View adetailCollect;
    private View pCommentLayout;
    private TextView tvMoreFeature;
    /**
     * True only when the activity's region id equals the current user's region. updateInitAction
     * sets it, and for activities whose apply flag is "1" it decides whether the apply button is
     * handled or hidden.
     */
    private boolean isApply = false;
    /**
     * Passed to the applicant list screen through Session as "ComeType"; nothing in this class
     * changes it from 1.
     */
    private int comeType = 1;
    //当前活动信息
    private ActElement actEl = new ActElement();
    private ImageView imApply;
    private ImageView imgCover;
    private TextView tvPComment;
    //分享对话框
    private Dialog alertDialog;
    //输入键盘
    private InputMethodManager imm;
    /**
     * Weibo share handle, created and registered in registerComponent; sendMessage needs it set
     * before any Weibo share runs.
     */
    private IWeiboShareAPI mWeiboShareAPI;
    /**
     * Static, so the instance made by the last QQ share outlives this screen; share2QQ replaces it
     * on every share.
     */
    public static Tencent mTencent;
    /**
     * Request code for the runtime CALL_PHONE request; onRequestPermissionsResult matches on it to
     * resume the call.
     */
    public static final int REQUEST_CODE_ASK_CALL_PHONE = 222;
    private IWXAPI api;
    //分享类型
    private int mShareType = 1;
    /**
     * Values for mShareType. Nothing in this class reassigns mShareType from 1, so Weibo sharing
     * always takes the SHARE_CLIENT_MINE path, which checks the installed client first.
     */
    public static final int SHARE_CLIENT_MINE = 1;
    public static final int SHARE_ALL_IN_ONE = 2;
    public static final String KEY_SHARE_TYPE_MINE = "key_share_type_mine";
    private boolean isOpen = false;
    /**
     * "0" means not collected and "1" means collected; any other value makes both collect buttons
     * do nothing. It starts at "0" until the collect-status reply arrives, and the collect and
     * cancel replies also set it.
     */
    private String isCollect = "0";
    /**
     * Passed to the payment screen through Session as "EnterType"; stays 0 here.
     */
    private int enterType = 0;
    /**
     * Share link, empty until registerComponent builds it from actEl's id, the user id and the app
     * version.
     */
    private String url = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // actEl comes from Session before anything else, because the ownership check below and the
        // url built in registerComponent both read its fields.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.screen_nact_detail);
        actEl = (ActElement) Session.getSession().get("ActEl");
        registerHeadComponent();
        setHeadTitle("活动详情");
        // Logged-in users get the collect and share icons. Only the activity's creator, or a user
        // for whom isIsLouZhu returns true, also gets the delete icon; other logged-in users lose
        // the collect and delete panels. Guests lose collect, delete and share.
        if (!TextUtils.isEmpty(LyhApplication.getInstance().getCurrentUserID())) {
            getRightNextImg().setImageResource(R.mipmap.icon_collect_n);
            getRightOtherImg().setImageResource(R.mipmap.icon_share);
            if (LyhApplication.getInstance().getCurrentUserID().equals(actEl.getActCreator()) || LyhApplication.getInstance().isIsLouZhu()) {
                getRightPanel().setVisibility(View.VISIBLE);
                getRightImg().setImageResource(R.mipmap.ic_shanchu);
            } else {
                getRightNextPannel().setVisibility(View.GONE);
                getRightPanel().setVisibility(View.GONE);
                getRightImg().setEnabled(false);
            }
        } else {
            getRightNextPannel().setVisibility(View.GONE);
            getRightPanel().setVisibility(View.GONE);
            getRightOtherPanel().setVisibility(View.GONE);
        }
        // imm is fetched before any comment can be started, because comment() toggles the keyboard
        // through it.
        imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        hideInputPanel();
        registerComponent();
        // request runs last, so the views its replies refresh already exist.
        request();
    }

    @Override
    protected void onNextRightAction() {
        // Title-bar collect icon. It only sends the add or cancel request chosen by isCollect; the
        // icon and isCollect change later, when the reply arrives.
        super.onNextRightAction();

        if (isCollect.equals("0")) {
            onCollectAction();
        } else if (isCollect.equals("1")) {
            onCancelCollectionAction();
        }
    }

    @Override
    protected void onRightAction() {
        // Deletion needs confirmation: only the "删除" button sends the delete request, and either
        // button closes the dialog.
        super.onRightAction();

        final PopupAlertDialog dialog = new PopupAlertDialog(this);
        dialog.getIconImg().setVisibility(View.GONE);
        dialog.getmTitle().setText("提示");
        dialog.setContent("是否要删除此活动？");
        dialog.getBtnCancel().setTextColor(getResources().getColor(R.color.color_btn_blue));
        dialog.setNegativeButton("取消", new PopupAlertDialog.DialogOnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.close();
            }
        });
        dialog.getBtnOk().setTextColor(getResources().getColor(R.color.color_btn_blue));
        dialog.setPositiveButton("删除", new PopupAlertDialog.DialogOnClickListener() {
            @Override
            public void onClick(View v) {
                onDeleteAction();
                dialog.close();
            }
        });
        dialog.show(Gravity.CENTER);

    }

    private void onDeleteAction() {
        // Sends the activity id with the current user id and region id; the outcome is handled in
        // onNetworkAction.
        ConnectionManager.getInstance().requestDeleteAct(actEl.getActId(), LyhApplication.getInstance().getCurrentUserID(), LyhApplication.getInstance().getCurrentRegionid(), true, this);
    }

    @Override
    protected void onOtherRightAction() {
        // The title-bar share icon opens the bottom share sheet.
        onShareAction();
    }

    /**
     * Registers the WeChat and Weibo SDK handles, builds the share url, looks up every view,
     * attaches the adapters and routes all taps to the single listener. It must run after actEl is
     * set, since url embeds the activity id.
     */
    private void registerComponent() {
        //微信分享
        api = WXAPIFactory.createWXAPI(this, "YOUR_WX_APP_ID", true);
        api.registerApp("YOUR_WX_APP_ID");
        //微博
        mWeiboShareAPI = WeiboShareSDK.createWeiboAPI(this, "YOUR_WEIBO_APP_KEY");
        mWeiboShareAPI.registerApp();
        // The page name is "huodong-" plus the activity id plus ".html", followed by query
        // parameters r=user id, f=Android and v=version name. For example, id 42, user 7 and
        // version 1.0 give huodong-42.html?r=7&f=Android&v=1.0.
        String versionName = DeviceUtil.getVersionName(getApplicationContext());
        url = "http://wap.app.example/" + "huodong-" + actEl.getActId() + ".html" +
                "?r=" + LyhApplication.getInstance().getCurrentUserID() + "&f=Android&v=" + versionName;
        imgAct = (ImageView) findViewById(R.id.act_detail_img);
        tvTitle = (TextView) findViewById(R.id.act_detail_title);
        tvDate = (TextView) findViewById(R.id.act_detail_date);
        tvVNum = (TextView) findViewById(R.id.act_detail_vnum);
        tvOrganizer = (TextView) findViewById(R.id.act_detail_name);
        imgCall = (ImageView) findViewById(R.id.act_detail_phone);
        tvStart = (TextView) findViewById(R.id.act_detail_start);
        tvEnd = (TextView) findViewById(R.id.act_detail_end);
        tvFee = (TextView) findViewById(R.id.act_detail_fee);
        textOpen = (TextView) findViewById(R.id.act_detail_open);
        textClose = (TextView) findViewById(R.id.act_detail_close);
        tvAddr = (TextView) findViewById(R.id.act_detail_addr);
        adetailApplyNum = findViewById(R.id.adetail_layout_apply);
        tvPartNum = (TextView) findViewById(R.id.act_detail_pnum);
        mActivityMembers = (HorizontalListView) findViewById(R.id.activity_members);
        actApplyHeadAdpater = new ActApplyHeadAdpater(this);
        mActivityMembers.setAdapter(actApplyHeadAdpater);

        actWb = (WebView) findViewById(R.id.act_detail_webview);
        // JavaScript is enabled for the description page that updateInitAction assembles from the
        // asset template and server content.
        actWb.getSettings().setJavaScriptEnabled(true);

        listComment = (NoScrollListView) findViewById(R.id.list_act_comment);
        // The comment adapter gets llisten, so taps on a row's like area send a like request from
        // this screen.
        commentLikeAdapter = new CommentLikeAdapter(this, llisten);
        listComment.setAdapter(commentLikeAdapter);
        tvComment = (TextView) findViewById(R.id.act_detial_nocomment);
        //评论数量
        tvCommentNum = (TextView) findViewById(R.id.act_detail_cnum);
        imgCollect = (ImageView) findViewById(R.id.adetail_img_collect);
        tvCollect = (TextView) findViewById(R.id.adetail_tv_collect);
        //更多评论
        adetailCommentMore = findViewById(R.id.adetail_layout_more);
        //收藏
        adetailCollect = findViewById(R.id.adetail_layout_collect);

        imApply = (ImageView) findViewById(R.id.adetail_img_apply);

        pCommentLayout = findViewById(R.id.screen_bottom_layout);
        tvPComment = (TextView) findViewById(R.id.act_detail_pcomment);
        //特色活动更多
        tvMoreFeature = (TextView) findViewById(R.id.adetail_tv_see);
        // The featured list starts hidden, with the "no featured" text shown, until the
        // featured-list reply (command 1012) reports entries.
        tvMoreFeature.setVisibility(View.GONE);

        listFeature = (NoScrollListView) findViewById(R.id.list_act_feature);
        featureAdapter = new FeatureAdapter(this);
        listFeature.setAdapter(featureAdapter);
        listFeature.setOnItemClickListener(itemClickListener);
        listFeature.setVisibility(View.GONE);
        tvNoFeature = (TextView) findViewById(R.id.act_detail_nofeature);
        tvNoFeature.setVisibility(View.VISIBLE);

        // One listener serves every tappable view, dispatching on the view id.
        imgCall.setOnClickListener(listener);
        textOpen.setOnClickListener(listener);
        textClose.setOnClickListener(listener);
        imApply.setOnClickListener(listener);
        adetailApplyNum.setOnClickListener(listener);
        adetailCommentMore.setOnClickListener(listener);
        adetailCollect.setOnClickListener(listener);
        tvPComment.setOnClickListener(listener);
        tvMoreFeature.setOnClickListener(listener);

        imgCover = (ImageView) findViewById(R.id.act_detail_cover);
        // The cover image stays hidden until onShowCoverAction loads a picture into it.
        imgCover.setVisibility(View.GONE);

    }

    /**
     * Builds a full-width, centered dialog after a successful sign-up result (result 313 or 311).
     * Its views are looked up through the dialog window once the content is set.
     */
    private void showSuccessDialog() {

        alertDialog = new Dialog(this, R.style.Theme_Light_Dialog);
        LayoutInflater inflater = LayoutInflater.from(this);
        View dialogView = inflater.inflate(R.layout.view_apply_success, null);
        Window window = alertDialog.getWindow();
        window.setGravity(Gravity.CENTER);
        window.setWindowAnimations(R.style.dialogStyle);
        window.getDecorView().setPadding(0, 0, 0, 0);
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setAttributes(lp);
        alertDialog.setContentView(dialogView);
        alertDialog.show();

        TextView view1 = (TextView) window.findViewById(R.id.dialog_title);
        ImageView view2 = (ImageView) window.findViewById(R.id.dialog_pic);
        ImageView close = (ImageView) window.findViewById(R.id.dialog_close);
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alertDialog.dismiss();
            }
        });
        // The dialog button hands actEl to the QR verification screen through Session, opens it
        // with request code 888 and then closes the dialog.
        Button btn = (Button) window.findViewById(R.id.dialog_btn);
        btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Session.getSession().put("ActEl", actEl);
                startActivityForResult(QRVertifyActivity.class, 888);
                alertDialog.dismiss();
            }
        });
    }

    //打电话操作
    private void onCallAction() {
        // A null activity or an empty organizer phone shows a toast and stops, so no confirmation
        // dialog appears without a number.
        if (actEl == null || TextUtils.isEmpty(actEl.getActUserPhone())) {
            showToast("该活动暂未提供联系电话");
            return;
        }
        showCallAction();
    }

    private void showCallAction() {
        // On confirm, the SIM state is checked first; an absent SIM shows a toast and no call is
        // attempted.
        final TelephonyManager mManager = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
        final PopupAlertDialog dialog = new PopupAlertDialog(this);
        dialog.getIconImg().setVisibility(View.GONE);
        dialog.getmTitle().setVisibility(View.GONE);
        dialog.setContent("确定要拨打电话给发起人？");
        dialog.getBtnOk().setTextColor(getResources().getColor(R.color.color_btn_blue));
        dialog.setPositiveButton("确定", new PopupAlertDialog.DialogOnClickListener() {
            @Override
            public void onClick(View v) {
                int absent = mManager.getSimState();
                if (TelephonyManager.SIM_STATE_ABSENT == absent) {
                    showToast("请确认sim卡是否插入或者sim卡暂时不可用！");
                } else {

                    // From API 23, CALL_PHONE must be granted at runtime. If it is missing, the
                    // request's answer arrives in onRequestPermissionsResult, which calls
                    // callPhone. Below 23, the permission is granted at install, so the call
                    // starts at once.
                    if (Build.VERSION.SDK_INT >= 23) {
                        int checkCallPhonePermission = ActivityCompat.checkSelfPermission(ActDetailActivity.this, Manifest.permission.CALL_PHONE);
                        if (checkCallPhonePermission != PackageManager.PERMISSION_GRANTED) {
                            ActivityCompat.requestPermissions(ActDetailActivity.this, new String[]{Manifest.permission.CALL_PHONE}, REQUEST_CODE_ASK_CALL_PHONE);
                        } else {
                            callPhone();
                        }
                    } else {
                        callPhone();
                    }

                }
            }
        });
        dialog.getBtnCancel().setTextColor(getResources().getColor(R.color.color_btn_blue));
        dialog.setNegativeButton("取消", new PopupAlertDialog.DialogOnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.close();
            }
        });
        dialog.show();
    }

    /**
     * 解决安卓6.0权限问题
     */
    private void callPhone() {
        // Dials the organizer's number directly. The permission is checked again right before the
        // call, so startActivity is never reached without it; if the permission is missing,
        // nothing happens.
        Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + actEl.getActUserPhone()));
        if (ActivityCompat.checkSelfPermission(this, Manifest.permission.CALL_PHONE) == PackageManager.PERMISSION_GRANTED) {
            startActivity(intent);
        }
    }

    /**
     * 解决安卓6.0权限问题回调
     *
     * @param requestCode
     * @param permissions
     * @param grantResults
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Any other request code goes to the superclass, so permission requests from the base
        // activity still work.
        switch (requestCode) {
            case REQUEST_CODE_ASK_CALL_PHONE:
                // grantResults can be empty when the request is interrupted; the length check
                // prevents an index error and treats that case as denied.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    callPhone();
                } else {
                    showToast("CALL_PHONE Denied");
                }
                break;
            default:
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
                break;
        }
    }

    /**
     * 查看报名的所有人
     */
    private void onSeeAction() {
        // Opens the applicant list for this activity with request code 301, passing comeType and
        // actEl through Session.
        Session.getSession().put("ComeType", comeType);
        Session.getSession().put("ActEl", actEl);
        startActivityForResult(ActApplyActivity.class, 301);
    }


    /**
     * Fills every detail view from a server ActElement, builds the description page and then
     * decides the state of the apply button. It runs on each successful detail reply, so it must
     * tolerate being called repeatedly.
     */
    private void updateInitAction(ActElement el) {
        // The image load is skipped when the URL is empty or the literal text "null".
        if (!"".equals(el.getActImage()) && !"null".equals(el.getActImage())) {
            ImageUtils.loadImage(imgAct, el.getActImage());
        }
        tvTitle.setText(el.getActTitle());
        try {
            // The creation date is shown as two-digit month and day. Calendar.MONTH is zero-based,
            // so month index 2 and day 5 give "03-05". Any parse failure shows "00-00".
            Calendar calendar = DateUtil.strToCalendar(el.getActCreateDate());
            tvDate.setText(String.format("%02d", (calendar.get(Calendar.MONTH) + 1))
                    + "-" + String.format("%02d", calendar.get(Calendar.DAY_OF_MONTH)));
        } catch (Exception e) {
            tvDate.setText("00-00");
        }
        tvVNum.setText(el.getActBrowseNum());
        tvOrganizer.setText(el.getActUserNick());
        // Only the text before the first space is kept, so a date followed by a time keeps just
        // the date. endTime is reused below for the sign-up window check.
        String startTime = el.getActStartDate().contains(" ") ? el.getActStartDate().split(" ")[0] : el.getActStartDate();
        String endTime = el.getActEndDate().contains(" ") ? el.getActEndDate().split(" ")[0] : el.getActEndDate();
        tvStart.setText(startTime + " - " + endTime);

        // The sign-up deadline drops its time part the same way and gets the "报名截止" suffix.
        if (el.getActSignEnd().contains(" ")) {
            String[] arr1 = el.getActSignEnd().split(" ");
            tvEnd.setText(arr1[0] + " 报名截止");
        } else {
            tvEnd.setText(el.getActSignEnd() + " 报名截止");
        }
        tvFee.setText(el.getActFee() + "元/人");
        tvAddr.setText(el.getActAddress());
        tvPartNum.setText(el.getActRegNum() + "人");

        StringBuilder sb = new StringBuilder();
        // The list is cleared so that imgList.get(i) below lines up with index i of the current
        // image list.
        imgList.clear();
        // Each image path gets the admin host prefix and becomes an img tag at 100% width; all
        // tags go into one HTML body.
        for (int i = 0; i < el.getImaglist().size(); i++) {
            imgList.add(el.getImaglist().get(i).getImg_url());
            sb.append("<img src=" +
                    "http://admin.app.example/"
                    + imgList.get(i) + "" + "  width=" + "100%></img>");
        }
        String htmlStr = "<html><body>" + sb.toString() + "</body></html>";
        String Des = htmlStr;
        try {
            // The basic.html asset is a template. {MAX_CONTENT} becomes the screen width minus 50
            // px, converted to dp, and {ARTICLE_CONTENT} becomes the image HTML with any
            // self-closing handler tags removed. If the asset cannot be read, Des stays the bare
            // image HTML.
            String htmlContent = getStringFromAssets(this, "basic.html");
            //匹配样式
            String content = htmlContent.replace("{MAX_CONTENT}", "" + DensityUtils.px2dip(this, mWidth - 50)).
                    replace("{ARTICLE_CONTENT}", Des.replaceAll("<handler[^>]*?/>", ""));
            Des = content;
        } catch (IOException e) {
            e.printStackTrace();
        }
        // The activity's own text content is appended after the templated page and loaded with no
        // base URL, so relative links in it have nothing to resolve against.
        actWb.loadDataWithBaseURL(null, Des + el.getActContent(), "text/html",
                "utf-8", null);
        // The applicant avatars shown in the horizontal strip come from the reply's registration
        // list.
        actApplyHeadAdpater.setApplyHeadArr(el.getReglist());
        //评论
        tvCommentNum.setText("（" + el.getActCommentNum() + "条评论）");
        // A positive comment count shows the list and the "more" link; the adapter is only given a
        // list that is non-empty. A non-numeric count throws, and the empty catch leaves the
        // previous visibility unchanged.
        try {
            if (Integer.valueOf(el.getActCommentNum()) > 0) {
                tvComment.setVisibility(View.GONE);
                listComment.setVisibility(View.VISIBLE);
                adetailCommentMore.setVisibility(View.VISIBLE);
                if (el.getCommentlist() != null && el.getCommentlist().size() > 0) {
                    commentLikeAdapter.setCommentMsgArr(el.getCommentlist());
                }
            } else {
                tvComment.setVisibility(View.VISIBLE);
                listComment.setVisibility(View.GONE);
                adetailCommentMore.setVisibility(View.GONE);
            }
        } catch (Exception e) {
        }
        //判断是否为本地区活动
        if (LyhApplication.getInstance().getCurrentRegionid().equals(el.getActRegionId())) {
            isApply = true;
        } else {
            isApply = false;
        }
        // The end date is compared with today as strings, so both must use the same zero-padded
        // format for text order to match time order. Before the end date with apply flag "1", only
        // activities in the user's region are handled and others hide the button. With flag "0",
        // the region is not checked. After the end, the button shows ended and is disabled.
        if (TimeUtlis.getNowDate().compareTo(endTime) < 0 && el.getActIsApply().equals("1")) {
            //本区
            if (isApply) {
                // A will-start flag of "0" shows the ended icon. Otherwise only logged-in users
                // ask for their registration status; for guests the button keeps its layout
                // default.
                if (el.getActIsWillStart().equals("0")) {
                    imApply.setImageResource(R.mipmap.ic_registration_end);
                    imApply.setEnabled(false);
                } else {
                    if (!TextUtils.isEmpty(LyhApplication.getInstance().getCurrentUserID())) {
                        onRegStatusAction();
                    }
                }
            } else {
                imApply.setVisibility(View.GONE);
            }
        } else if (TimeUtlis.getNowDate().compareTo(endTime) < 0 && el.getActIsApply().equals("0")) {
            // Same handling as above, without the region check.
            if (el.getActIsWillStart().equals("0")) {
                imApply.setImageResource(R.mipmap.ic_registration_end);
                imApply.setEnabled(false);
            } else {
                if (!TextUtils.isEmpty(LyhApplication.getInstance().getCurrentUserID())) {
                    onRegStatusAction();
                }
            }
        } else {
            // The sign-up window has closed, so the ended icon is shown and taps are blocked.
            imApply.setImageResource(R.mipmap.ic_registration_end);
            imApply.setEnabled(false);
        }
    }

    /**
     * Shows a cover picture over the page. The comment bar beneath it is shown only to logged-in
     * users.
     */
    private void onShowCoverAction(String imagePath) {
        ImageUtils.loadImage(imgCover, imagePath);
        imgCover.setVisibility(View.VISIBLE);
        imgCover.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_UP) {

                } else if (event.getAction() == MotionEvent.ACTION_DOWN) {

                }
                // Returning true consumes every touch on the cover, so taps never reach the views
                // underneath it.
                return true;
            }
        });
        if (TextUtils.isEmpty(LyhApplication.getInstance().getCurrentUserID())) {
            pCommentLayout.setVisibility(View.GONE);
        } else {
            pCommentLayout.setVisibility(View.VISIBLE);
        }
    }

    private View.OnClickListener listener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // The share ids exist only in the share sheet, so after sharing those cases dismiss
            // alertDialog, which at that point holds the sheet.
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
                case R.id.act_detail_pcomment:
                    onCommentAction();
                    break;
                case R.id.act_detail_phone:
                    onCallAction();
                    break;
                case R.id.act_detail_close:
                    // The close label shows the description web view and swaps to the open label.
                    textClose.setVisibility(View.GONE);
                    textOpen.setVisibility(View.VISIBLE);
                    actWb.setVisibility(View.VISIBLE);
                    break;
                case R.id.act_detail_open:
                    // The open label hides the description web view and swaps to the close label.
                    textClose.setVisibility(View.VISIBLE);
                    textOpen.setVisibility(View.GONE);
                    actWb.setVisibility(View.GONE);
                    break;
                case R.id.adetail_layout_apply:
                    onSeeAction();
                    break;
                //更多评论
                case R.id.adetail_layout_more:
                    // Opens the full comment list with request code 165; a result of 166 from it
                    // triggers a refresh in onActivityResult.
                    Session.getSession().put("ActEl", actEl);
                    startActivityForResult(ActCommentListActivity.class,
                            165);
                    break;
                case R.id.adetail_layout_collect:
                    if (isCollect.equals("0")) {
                        onCollectAction();
                    } else if (isCollect.equals("1")) {
                        onCancelCollectionAction();
                    }
                    break;
                case R.id.adetail_img_apply:
                    // Guests get a toast and the login screen. A logged-in user whose order state
                    // is "unpay" goes to payment with request code 108, and the title, order id,
                    // fee and image are passed through Session. Everyone else goes to the sign-up
                    // screen with request code 302.
                    if (!TextUtils.isEmpty(LyhApplication.getInstance().getCurrentUserID())) {
                        if (actEl.getOrder_state().equals("unpay")) {
                            Session.getSession().put("EnterType", enterType);
                            Session.getSession().put("order_title", actEl.getActTitle());
                            Session.getSession().put("order_id", actEl.getOrder_id());
                            Session.getSession().put("origin", actEl.getActFee());
                            Session.getSession().put("image", actEl.getActivity_img());
                            startActivityForResult(ActPayActivity.class,
                                    108);
                        } else {
                            Session.getSession().put("ActEl", actEl);
                            startActivityForResult(SignActActivity.class,
                                    302);
                        }

                    } else {
                        showToast("您还没有登录");
                        startActivity(UserLoginActivity.class);
                    }
                    break;
                default:
                    break;
            }
        }
    };
    private View.OnClickListener llisten = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // The comment adapter must set each like view's tag to its CommentMsg before a tap can
            // happen, because the tag is read here for the comment id.
            CommentMsg commentMsg = (CommentMsg) v.getTag();
            switch (v.getId()) {
                case R.id.clike_layout:
                    System.out.println(commentMsg.getComment_id() + " ======== " + commentMsg.getLike_status() + "  --------  ");
                    // Sends the comment id together with its current like status, so the server
                    // can tell which way to toggle. The reply is handled in onNetworkAction.
                    ConnectionManager.getInstance().requestCommentLike(LyhApplication.getInstance().getCurrentUserID(), LyhApplication.getInstance().getCurrentSession(), commentMsg.getComment_id(), commentMsg.getLike_status(), true, ActDetailActivity.this);
                    break;
            }
        }
    };

    /**
     * Formats a date string as two-digit month, "月", two-digit day, "日", two spaces, then a
     * 24-hour hh:mm. Month index 6 becomes "07", because Calendar.MONTH starts at 0.
     */
    private String formatDate(String date) {
        Calendar can = DateUtil.strToCalendar(date);
        String month = String.format("%02d", can.get(Calendar.MONTH) + 1);
        String day = String.format("%02d", can.get(Calendar.DAY_OF_MONTH));
        String hour = String.format("%02d", can.get(Calendar.HOUR_OF_DAY));
        String minute = String.format("%02d", can.get(Calendar.MINUTE));
        String s = month + "月" + day + "日  " + hour + ":" + minute;
        return "" + s;
    }

    /**
     * Fires the detail, collect-status and featured-list requests together. Their replies arrive
     * in any order and are told apart by command number in onNetworkAction. Several result codes
     * in onActivityResult call this again to refresh the whole page.
     */
    private void request() {
        ConnectionManager.getInstance().requestActDetail(actEl.getActId(), LyhApplication.getInstance().getCurrentUserID(), true, this);
        ConnectionManager.getInstance().requestIsCollect(actEl.getActId(), LyhApplication.getInstance().getCurrentSession(), LyhApplication.getInstance().getCurrentUserID(), true, this);
        onFeatureAction();
    }

    /**
     * Asks the server to collect this activity; the icon and isCollect change only when the reply
     * arrives.
     */
    private void onCollectAction() {
        //未收藏
        ConnectionManager.getInstance().requestCollectAct(actEl.getActId(), LyhApplication.getInstance().getCurrentSession(), LyhApplication.getInstance().getCurrentUserID(), true, this);
    }

    /**
     * Asks the server to drop this activity from the user's collection; the reply sets the icon
     * and isCollect.
     */
    private void onCancelCollectionAction() {
        //已收藏
        ConnectionManager.getInstance().requestCancelCollect(actEl.getActId(), LyhApplication.getInstance().getCurrentSession(), LyhApplication.getInstance().getCurrentUserID(), true, this);
    }

    /**
     * Reads a whole asset into a string. The finally block closes the stream even if reading
     * fails, and any IOException goes to the caller, which then falls back to the untemplated
     * HTML.
     */
    public String getStringFromAssets(Context contxt, String path) throws IOException {
        AssetManager assetManager = contxt.getAssets();
        InputStream inputStream = assetManager.open(path);
        try {
            return inputStream2String(inputStream);
        } finally {
            inputStream.close();
        }
    }

    /**
     * Reads the stream in 4096-byte chunks until read returns -1, decoding each chunk with the
     * platform default charset and appending it.
     */
    private String inputStream2String(InputStream in) throws IOException {
        StringBuffer out = new StringBuffer();
        byte[] b = new byte[4096];
        int n;
        while ((n = in.read(b)) != -1) {
            out.append(new String(b, 0, n));
        }
        return out.toString();

    }

    private AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // The local actEl shadows the field, so this screen's activity is untouched. The
            // tapped featured activity opens in a new instance of this screen, and this one stays
            // on the back stack.
            ActElement actEl = (ActElement) featureAdapter.getItem(position);
            Session.getSession().put("ActEl", actEl);
            startActivity(ActDetailActivity.class);
        }
    };

    private void onCommentAction() {
        if (TextUtils.isEmpty(LyhApplication.getInstance().getCurrentUserID())) {
            showToast(getResources().getString(R.string.tips_not_login));
            startActivity(UserLoginActivity.class);
        } else {
            // A top-level comment, with reply-to user "0", an empty reply-to nickname and type
            // "1".
            comment(tvPComment, "0", "", "1");
        }
    }

    private void comment(View v, String UserId, String NickName, String type) {
        if (actEl != null) {
            // Opens the comment input window anchored at v, carrying the activity id and the
            // commenter's id and nickname. If actEl is null, nothing opens.
            MyCommentWindow window = new MyCommentWindow(this, v, actEl.getActId(),
                    LyhApplication.getInstance().getCurrentUserID(), LyhApplication.getInstance().getNickName(), UserId, NickName, type, 2);
            // Toggles the soft keyboard so that typing can start in the window.
            imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);

            // A successful send feeds the new comment into addComent, which updates the count and
            // the list.
            window.setOnSendSuccessListener(new MyCommentWindow.OnSendSuccessListener() {
                @Override
                public void onSuccess(CommentMsg currentComment) {
                    addComent(currentComment);
                }
            });
        }
    }

    /**
     * Adds one to the stored comment count and shows it. A non-numeric count throws
     * NumberFormatException.
     */
    public void addComent(CommentMsg comment) {
        if (actEl != null) {
            int count = Integer.valueOf(actEl.getActCommentNum());
            count += 1;
            actEl.setActCommentNum("" + count);
            tvCommentNum.setText("（" + actEl.getActCommentNum() + "条评论）");

            // When the new count is 1 to 3, the comment is appended to actEl's list and this
            // screen restarts itself through Session so the list redraws. For example, a count of
            // "2" becomes 3 and restarts the screen. From 4 on, for example "3" becoming 4, the
            // list and "more" link are only made visible and the comment is not added to the list.
            if (count > 0 && count < 4) {
                actEl.getCommentlist().add(comment);
                Session.getSession().put("ActEl", actEl);
                startActivity(ActDetailActivity.class);
                finish();
            } else {
                tvComment.setVisibility(View.GONE);
                listComment.setVisibility(View.VISIBLE);
                adetailCommentMore.setVisibility(View.VISIBLE);
            }
        }
    }

    IUiListener qqShareListener = new IUiListener() {
        @Override
        public void onCancel() {
            System.out.println("onCancel");
        }

        @Override
        public void onComplete(Object response) {
            // Only a completed QQ share shows a toast; cancel and error are just printed.
            showToast("分享成功");
        }

        @Override
        public void onError(UiError e) {
            System.out.println("UiError " + e.errorDetail);
        }
    };


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // The codes are checked in order. Comments closing with 166 from request 165, payment
        // returning 202 from request 108, and any 201 refresh the page. Results 313 and 311
        // refresh and show the success dialog. Result 159 leaves the screen. Results 310 and 312
        // only refresh.
        if ((resultCode == 166
                && requestCode == 165)
                || (requestCode == 108
                && resultCode == 202)
                || resultCode == 201) {
            //更新评论
            request();
        } else if (resultCode == 313
                || resultCode == 311) {
            request();
            showSuccessDialog();
        } else if (resultCode == 159) {
            onBackAction();
        } else if (resultCode == 310
                || resultCode == 312) {
            request();
        }
    }


    @Override
    protected void onNetworkAction(int cmd, Response response) {
        if (cmd == 2005) {
            ActDetailResponse resp = (ActDetailResponse) response;
            // In every branch a flag of 0 means success. Each command's response is cast to the
            // type that command returns, so a command number must never be reused for another
            // type.
            if (resp.flag == 0) {
                // The server copy replaces actEl before drawing, so later taps (payment, comments,
                // sharing) use its fresh fields such as the order state and comment list.
                actEl = resp.actEl;
                updateInitAction(resp.actEl);
            } else {
                showToast(resp.msg);
            }
        } else if (cmd == 2006) {
            CollectActResponse resp = (CollectActResponse) response;
            // A flag of 0 means the collect succeeded, so the filled icon and "1" are set; a
            // failure shows not collected.
            if (resp.flag == 0) {
                getRightNextImg().setImageResource(R.mipmap.icon_collect_p);
                isCollect = "1";
            } else {
                getRightNextImg().setImageResource(R.mipmap.icon_collect_n);
                isCollect = "0";
            }
        } else if (cmd == 2007) {
            IsCollectResponse resp = (IsCollectResponse) response;
            // The mapping here is inverted: a flag of 0 means the activity is not collected, and
            // any other flag means it is.
            if (resp.flag == 0) {
                getRightNextImg().setImageResource(R.mipmap.icon_collect_n);
                isCollect = "0";
            } else {
                getRightNextImg().setImageResource(R.mipmap.icon_collect_p);
                isCollect = "1";
            }
        } else if (cmd == 2008) {
            CollectActResponse resp = (CollectActResponse) response;
            // A flag of 0 means the cancel succeeded, so the activity shows as not collected; a
            // failure keeps it shown as collected.
            if (resp.flag == 0) {
                getRightNextImg().setImageResource(R.mipmap.icon_collect_n);
                isCollect = "0";
            } else {
                getRightNextImg().setImageResource(R.mipmap.icon_collect_p);
                isCollect = "1";
            }
        } else if (cmd == 2105) {
            IsRegResponse resp = (IsRegResponse) response;
            // A flag of 0 means a registration exists.
            if (resp.flag == 0) {
                //已报名
                if (resp.isRegEl.size() > 0) {
                    // A paid or free order shows the applied icon and disables the button. Any
                    // other state shows the unpaid icon and leaves the button enabled.
                    if (resp.isRegEl.get(0).getOrder_state().equals("pay")
                            || resp.isRegEl.get(0).getOrder_state().equals("free")) {
                        imApply.setImageResource(R.mipmap.ic_apply);
                        imApply.setEnabled(false);
                    } else {
                        imApply.setImageResource(R.mipmap.ic_nopay);
                    }
                } else {
                    //活动已开始或报名已结束
                    imApply.setImageResource(R.mipmap.ic_registration_end);
                    imApply.setEnabled(false);
                }
            } else {
                //区域相同未报名
                imApply.setVisibility(View.VISIBLE);
                // Any non-zero flag is treated as not signed up, so the start icon is shown and
                // taps are enabled.
                imApply.setImageResource(R.mipmap.ic_start);
                imApply.setEnabled(true);
            }
        } else if (cmd == 2108) {
            IsCollectResponse resp = (IsCollectResponse) response;
            // Success leaves the screen with result 119; a failure shows the server message.
            if (resp.flag == 0) {
                onBackAction(119);
            } else {
                showToast(resp.msg);
            }
        } else if (cmd == 1012) {
            ActListResponse resp = (ActListResponse) response;
            if (resp.flag == 0) {
                // A null or empty list counts the same as none, so the "no featured" text is
                // shown.
                if (resp.actArr != null && resp.actArr.size() > 0) {
                    listFeature.setVisibility(View.VISIBLE);
                    featureAdapter.setActArr(resp.actArr);
                    tvNoFeature.setVisibility(View.GONE);
                } else {
                    listFeature.setVisibility(View.GONE);
                    tvNoFeature.setVisibility(View.VISIBLE);
                }
            } else {
                showToast(resp.msg);
                listFeature.setVisibility(View.GONE);
                tvNoFeature.setVisibility(View.VISIBLE);
            }
        } else if (cmd == 6200) {
            IsCollectResponse resp = (IsCollectResponse) response;
            // The message is shown either way, and the page is then reloaded so that like states
            // and counts redraw from the server.
            if (resp.flag == 0) {
                showToast(resp.msg);
            } else {
                showToast(resp.msg);
            }
            request();
        }
    }

    /**
     * Asks the server whether the current user has signed up for this activity. The apply button
     * keeps its layout default until a reply updates it.
     */
    private void onRegStatusAction() {
        ConnectionManager.getInstance().requestIsReg(actEl.getActId(),
                LyhApplication.getInstance().getCurrentUserID(), true, this);
    }

    /**
     * Fetches the featured activities for the current user's region.
     */
    private void onFeatureAction() {
        ConnectionManager.getInstance().requestWonderfulAct(LyhApplication.getInstance().getCurrentRegionid(), true, this);
    }

    //分享活动
    private void onShareAction() {

        // Builds a full-width bottom sheet. The four share icons and the cancel text all go to the
        // shared listener, which dismisses through alertDialog.
        alertDialog = new Dialog(this, R.style.Theme_Light_Dialog);
        LayoutInflater inflater = LayoutInflater.from(this);
        View dialogView = inflater.inflate(R.layout.dialog_share, null);
        Window window = alertDialog.getWindow();
        window.setGravity(Gravity.BOTTOM);
        window.setWindowAnimations(R.style.dialogStyle);
        window.getDecorView().setPadding(0, 0, 0, 0);
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setAttributes(lp);
        alertDialog.setContentView(dialogView);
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

    /*
     * 新浪微博分享
     */
    private void weiboShare() {
        // Weibo sharing always goes through sendMessage, which picks the message form the
        // installed client supports.
        sendMessage();
    }

    /**
     * 发送请求将消息分享到微博。
     *
     * @see {@link #sendMultiMessage}
     */
    private void sendMessage() {
        // With the client path, the installed client must support SDK sharing. A supported API
        // level of 10351 or above sends a multi message, and a lower level sends a single one;
        // without support, only a toast is shown.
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
     * 获取分享的文本模板。
     */
    private String getSharedText() {
        // The activity title, then the share url with no separator, then a fixed slogan. The same
        // title-plus-slogan text is used by QQ and WeChat, but those send the url separately.
        String fromurl = actEl.getActTitle() + url + "--楼友汇--湖南首个高端楼宇社群组织，以“以楼会友 以楼汇商”理念，打造楼宇文化交流平台！";
        return fromurl;
    }

    /**
     * 获取分享的文本模板。
     *
     * @return 分享的文本模板
     */
    private TextObject getTextObj() {
        TextObject textObject = new TextObject();
        textObject.text = getSharedText();
        return textObject;
    }

    /**
     * 第三方应用发送请求消息到微博，唤起微博分享界面。
     * 注意：当 {@link IWeiboShareAPI#getWeiboAppSupportAPI()} >= 10351 时，支持同时分享多条消息。
     * 本方法只分享文本。
     *
     * @see {@link #getTextObj}
     */
    private void sendMultiMessage() {
        // 1. 初始化微博的分享消息
        //实例化对象
        Bitmap thumb = BitmapFactory.decodeResource(getResources(), R.mipmap.ic_launcher);
        // Only the text object is attached to the multi message. The request's transaction is the
        // current time in milliseconds.
        ImageObject imageobj = new ImageObject();
        if (thumb != null) {
            imageobj.setImageObject(thumb);
        }
        WeiboMultiMessage weiboMessage = new WeiboMultiMessage();
        weiboMessage.textObject = getTextObj();

        // 2. 初始化从第三方到微博的消息请求
        SendMultiMessageToWeiboRequest request = new SendMultiMessageToWeiboRequest();
        // 用transaction唯一标识一个请求
        request.transaction = String.valueOf(System.currentTimeMillis());
        request.multiMessage = weiboMessage;

        // 3. 发送请求消息到微博，唤起微博分享界面
        if (mShareType == SHARE_CLIENT_MINE) {
            // Opens the Weibo client's share screen with the request.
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
     * 第三方应用发送请求消息到微博，唤起微博分享界面。
     * 当{@link IWeiboShareAPI#getWeiboAppSupportAPI()} < 10351 时，只支持分享单条消息。
     *
     * @see {@link #getTextObj}
     */
    private void sendSingleMessage() {
        // 1. 初始化微博的分享消息
        WeiboMessage weiboMessage = new WeiboMessage();
        // The text object is the message's only media, for clients below the multi-message API
        // level.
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


    private void share2QQ() {
        // A new Tencent instance is made for every share, and the static field keeps the latest
        // one.
        mTencent = Tencent.createInstance("YOUR_QQ_APP_ID", this);

        // The share carries the activity title, the share url as target, the title plus slogan as
        // summary, the app name and a fixed image link; qqShareListener reports the outcome.
        Bundle params = new Bundle();
        params.putString("title", actEl.getActTitle());
        params.putString("targetUrl", url);
        params.putString("summary", actEl.getActTitle() + "--楼友汇--湖南首个高端楼宇社群组织，以“以楼会友 以楼汇商”理念，打造楼宇文化交流平台！");
        params.putString("appName", "楼友汇");
        params.putString("imageUrl", "https://mmbiz.qlogo.cn/mmbiz/b4tKicUxMBkJrpj2vrkzibUBMcDib45oZ4zTosfHcwyoccdJiaI3EzGBqtIvLMSPKdgFLBcGuiaLAhmGUn3iadSy6SicA/0?wx_fmt=png");

        params.putInt("cflag", 0);
        params.putInt("req_type", 1);
        mTencent.shareToQQ(this, params, qqShareListener);
    }

    /**
     * Prefixes the current milliseconds with the type; "webpage" gives "webpage_" followed by the
     * millis, and a null type gives the millis alone.
     */
    private String buildTransaction(final String type) {
        return (type == null) ? String.valueOf(System.currentTimeMillis()) : type + "_" + System.currentTimeMillis();
    }

    /**
     * Shares the url as a WeChat web page, with the launcher icon as the thumbnail.
     */
    private void shareWX(String type) {
        WXWebpageObject webpage = new WXWebpageObject();
        webpage.webpageUrl = url;
        WXMediaMessage msg = new WXMediaMessage(webpage);
        msg.title = actEl.getActTitle();
        msg.description = actEl.getActTitle() + "--楼友汇--湖南首个高端楼宇社群组织，以“以楼会友 以楼汇商”理念，打造楼宇文化交流平台！";
        Bitmap bitmap = BitmapFactory.decodeResource(getResources(), R.mipmap.ic_launcher);
        msg.setThumbImage(bitmap);
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        req.transaction = buildTransaction("webpage");
        req.message = msg;
        // "friend" sends to a chat session; any other value, such as "relation", posts to the
        // timeline.
        if ("friend".equals(type)){
            req.scene = SendMessageToWX.Req.WXSceneSession;
        }else{
            req.scene = SendMessageToWX.Req.WXSceneTimeline;
        }
        api.sendReq(req);
    }


}
