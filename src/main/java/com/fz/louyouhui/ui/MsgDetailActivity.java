/*
 * Shows the detail screen for one message and lets the user comment on it or share through Weibo,
 * WeChat or QQ. onCreate picks the Session key that holds the message id from the From_Type value
 * and asks ConnectionManager for the detail. The reply arrives in onNetworkAction, which stores
 * the MsgElement in msgEl and fills the views through onUpdateAction. msgEl stays null until a
 * reply with flag 0 arrives, and the comment paths check it before acting. Tapping the header's
 * right image creates the WeChat and Weibo API objects and then opens a bottom share dialog; its
 * buttons and the comment link all go through the single listener field.
 */
package com.fz.louyouhui.ui;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fz.louyouhui.R;
import com.fz.louyouhui.assigner.parser.Response;
import com.fz.louyouhui.client.LyhApplication;
import com.fz.louyouhui.client.YNavigationActivity;
import com.fz.louyouhui.elements.CommentMsg;
import com.fz.louyouhui.elements.MsgElement;
import com.fz.louyouhui.elements.MsgImgElement;
import com.fz.louyouhui.network.ConnectionManager;
import com.fz.louyouhui.response.MsgDetailResponse;
import com.fz.louyouhui.ui.adapters.CommentAdapter;
import com.fz.louyouhui.ui.adapters.ImageViewAdpater;
import com.fz.louyouhui.ui.view.BlogNoScrollGridView;
import com.fz.louyouhui.ui.view.BlogTextView;
import com.fz.louyouhui.ui.view.NoScrollListView;
import com.fz.louyouhui.utils.DateUtil;
import com.fz.louyouhui.utils.ImageUtils;
import com.fz.louyouhui.utils.InfoTagHandler;
import com.fz.louyouhui.utils.Session;
import com.fz.louyouhui.wxapi.AccessTokenKeeper;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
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

import java.util.ArrayList;
import java.util.Calendar;

public class MsgDetailActivity extends YNavigationActivity {
    /**
     * Source selector read from the Session in onCreate; it decides which Session key supplies
     * msgId.
     */
    private int toType;
    private String msgId;
    /**
     * Message detail from the last successful network reply; null until then, and read by the
     * image, comment and share click handlers.
     */
    private MsgElement msgEl;
    private ImageView mRecordHead;
    private TextView mRecordName;
    private TextView mRecordDate;
    private TextView mRecordDes;
    private TextView mRecordAddress;
    private LinearLayout mRecordPraisell;
    private BlogTextView mBlogText;
    private TextView mInfoTitle;
    private TextView mRecordCount;
    private TextView mRecordStatus;
    private ImageView mRecordLable;
    private LinearLayout mRecordCommentll;
    private NoScrollListView listComment;
    private TextView mAllRecord;
    private TextView mAllRecordCount;
    private LinearLayout mAllRecordContent;
    private LinearLayout mAllRecordLL;
    private LinearLayout mRr;
    private TextView mComment;
    private CommentAdapter commentAdapter;
    private ImageViewAdpater imageViewAdpater;
    private InputMethodManager imm;
    private DisplayImageOptions options;
    /**
     * Reused list of image URLs handed to PhotoLookActivity through the Session under the key
     * PATH.
     */
    ArrayList<String> photoString = new ArrayList<String>();
    ArrayList<MsgImgElement> photos = new ArrayList<MsgImgElement>();
    private LinearLayout mPraiseMember;
    private BlogNoScrollGridView mRecordImgs;
    private IWeiboShareAPI mWeiboShareAPI;
    public static final int SHARE_CLIENT_MINE = 1;
    public static final int SHARE_ALL_IN_ONE = 2;
    public static final String KEY_SHARE_TYPE_MINE = "key_share_type_mine";
    public static Tencent mTencent;
    /**
     * Never reassigned in this class, so every Weibo share takes the SHARE_CLIENT_MINE branches.
     */
    private int mShareType = SHARE_CLIENT_MINE;
    private IWXAPI api;
    private String simpContent;
    private String simpTitle;
    /**
     * The share dialog currently shown; the share cases in listener dismiss it after their share
     * call returns.
     */
    private Dialog alertDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.screen_msg_detail);

        // The unboxing cast requires From_Type to be in the Session as an Integer before this
        // screen starts. Types 1 and 11 read HMsg_ID, 12 and 5 read SMsg_ID, 0 reads HAds_Link_Id
        // and 20 reads CMsg_ID. Any other value leaves msgId null, and that null is what request()
        // then sends.
        toType = (Integer) Session.getSession().get("From_Type");
        if (toType == 1) {
            msgId = (String) Session.getSession().get("HMsg_ID");
        } else if (toType == 0) {
            msgId = (String) Session.getSession().get("HAds_Link_Id");
        } else if (toType == 12) {
            msgId = (String) Session.getSession().get("SMsg_ID");
        } else if (toType == 11) {
            msgId = (String) Session.getSession().get("HMsg_ID");
        } else if (toType == 5) {
            msgId = (String) Session.getSession().get("SMsg_ID");
        } else if (toType == 20) {
            msgId = (String) Session.getSession().get("CMsg_ID");
        }
        registerHeadComponent();
        setHeadTitle("信息详情");
        getRightNextPannel().setVisibility(View.GONE);
        getRightOtherImg().setImageResource(R.mipmap.ic_share_activity);
        getRightPanel().setVisibility(View.GONE);
        imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        // registerComponent must run before request(), because the reply fills the views and
        // adapters that it creates.
        registerComponent();
        request();
    }

    @Override
    protected void onOtherRightAction() {
        // The WeChat and Weibo API objects are created here on every tap rather than in onCreate.
        // shareWX and sendMessage rely on this having run first, which holds because the share
        // dialog is only opened from here.
        api = WXAPIFactory.createWXAPI(this, "YOUR_WX_APP_ID", true);
        api.registerApp("YOUR_WX_APP_ID");
        mWeiboShareAPI = WeiboShareSDK.createWeiboAPI(this, "YOUR_WEIBO_APP_KEY");
        mWeiboShareAPI.registerApp();
        onShareAction();
    }

    private void registerComponent() {
        mRecordHead = (ImageView) findViewById(R.id.record_head);
        mRecordName = (TextView) findViewById(R.id.record_name);
        mRecordDate = (TextView) findViewById(R.id.record_date);
        mRecordDes = (TextView) findViewById(R.id.record_des);
        mRr = (LinearLayout) findViewById(R.id.rr);
        mRecordImgs = (BlogNoScrollGridView) findViewById(R.id.record_imgs);
        // The same listener is attached again in onUpdateAction when the message has images.
        mRecordImgs.setOnItemClickListener(itemClickListener);
        imageViewAdpater = new ImageViewAdpater(MsgDetailActivity.this);
        mRecordImgs.setAdapter(imageViewAdpater);
        //地点
        mRecordAddress = (TextView) findViewById(R.id.record_address);
        //赞
        mRecordPraisell = (LinearLayout) findViewById(R.id.record_praisell);
        //评论
        mRecordCommentll = (LinearLayout) findViewById(R.id.record_commentll);
        mBlogText = (BlogTextView) findViewById(R.id.record_praisemem);
        mPraiseMember = (LinearLayout) findViewById(R.id.record_praisemember);
        mInfoTitle = (TextView) findViewById(R.id.record_title);
        mRecordCount = (TextView) findViewById(R.id.record_readed);
        mRecordStatus = (TextView) findViewById(R.id.record_status);
        mRecordLable = (ImageView) findViewById(R.id.record_lable);
        listComment = (NoScrollListView) findViewById(R.id.listview_comment);
        listComment.setFocusable(false);
        commentAdapter = new CommentAdapter(this);
        listComment.setAdapter(commentAdapter);

        mAllRecord = (TextView) findViewById(R.id.record_allrecord);
        mAllRecordCount = (TextView) findViewById(R.id.record_allrecordcount);
        mAllRecordContent = (LinearLayout) findViewById(R.id.record_content);
        mAllRecordLL = (LinearLayout) findViewById(R.id.record_allrecordll);
        mComment = (TextView) findViewById(R.id.record_comment);

        // The comment link shares the dialog listener; its record_comment case calls
        // onCommentAction.
        mComment.setOnClickListener(listener);

    }

    private android.widget.AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // The URL list is cleared and rebuilt from msgEl on every tap, so the viewer gets all
            // images in order without entries from earlier taps. The tapped position becomes the
            // viewer's starting index.
            photoString.clear();
            for (MsgImgElement el : msgEl.getInformationimg()) {
                photoString.add(el.getImageUrl());
                System.out.println(el.getImageUrl());
            }
            // The list and index go to PhotoLookActivity through the Session rather than the
            // intent, and the activity is started with request code 103.
            Session.getSession().put("PATH", photoString);
            //设置点击的位置为显示第一个位置
            Session.getSession().put("CURRENTITEM", position);
            startActivityForResult(PhotoLookActivity.class, 103);
        }
    };
    private android.view.View.OnClickListener listen = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
        }
    };

    private void request() {
        // Passing this as the callback makes the reply arrive in onNetworkAction below.
        ConnectionManager.getInstance().requestMsgDetail(msgId, true, this);
    }

    private void onUpdateAction(MsgElement msgEl) {

        simpTitle = msgEl.getMsgTitle();
        // A short share summary is made from the converted content: at most its first 40
        // characters. For a 55-character text, substring(0, 40) keeps characters 0 to 39; a
        // 30-character text is kept whole.
        String content = String.valueOf(new InfoTagHandler(this, msgEl.getMsgContent()).convert());
        if (content.length() < 40) {
            simpContent = content;
        } else {
            simpContent = content.substring(0, 40);
        }
        ImageUtils.loadCicleImage(mRecordHead,
                msgEl.getUserAvatar());
        mRecordName.setText(msgEl.getUserNickName());
        Calendar calendar = DateUtil.strToCalendar(msgEl.getMsgCreateDate());
        // Calendar.MONTH is zero-based, hence the +1. For a creation date of March 5 the fields
        // are 2 and 5, and the label reads "03-05". Year and time are not shown.
        mRecordDate.setText(String.format("%02d", calendar.get(Calendar.MONTH) + 1) + "-" + String.format("%02d", calendar.get(Calendar.DAY_OF_MONTH)));
        // The emptiness test runs on the raw content. A non-empty raw string is always shown, even
        // if its converted text is blank.
        if (TextUtils.isEmpty(msgEl.getMsgContent())) {
            mRecordDes.setVisibility(View.GONE);
        } else {
            mRecordDes.setVisibility(View.VISIBLE);
            mRecordDes
                    .setText(new InfoTagHandler(this, msgEl.getMsgContent()).convert());
        }
        mInfoTitle.setText(msgEl.getMsgTitle());
        String address = msgEl.getMsgCreateAddr();
        // A null or empty address shows the fixed "no location" text instead.
        mRecordAddress.setText(TextUtils.isEmpty(address) ? "暂无位置信息" : address);
        int land = 0;
        // A missing or non-numeric landlord flag throws, the exception is swallowed, and land
        // stays 0, which hides the status label. For example, "1" shows it, while null or "abc"
        // hide it.
        try {
            land = Integer.valueOf(msgEl.getMsgIs_landlord());
        } catch (Exception e) {
        }
        if (land > 0) {
            mRecordStatus.setVisibility(View.VISIBLE);
        } else {
            mRecordStatus.setVisibility(View.GONE);
        }
        ImageUtils.loadImage(mRecordLable, msgEl.getTypeInput());
        mRecordCount.setText("阅读  " + msgEl.getMsgBrowseNum());
        mAllRecordCount.setText("(" + msgEl.getMsgCommentNum() + "条)");
        // photos now points at the message's own list. A null or empty list hides the grid, and
        // the adapter keeps whatever images it held before.
        photos = msgEl.getInformationimg();
        if (photos != null && photos.size() > 0) {
            mRecordImgs.setVisibility(View.VISIBLE);
            imageViewAdpater.setMsgImgArr(photos);
            mRecordImgs.setOnItemClickListener(itemClickListener);
        } else {
            mRecordImgs.setVisibility(View.GONE);
        }

        // The comment list is only replaced when the reply has comments. With none, the adapter
        // keeps its earlier contents.
        if (msgEl.getCommentlist() != null && msgEl.getCommentlist().size() > 0) {
            commentAdapter.setCommentMsgArr(msgEl.getCommentlist());

        }
    }

    //点击评论
    private void onCommentAction() {
        // An empty current user id counts as not logged in: the user gets a toast and the login
        // screen, and no comment window opens.
        if (TextUtils.isEmpty(LyhApplication.getInstance().getCurrentUserID())) {
            showToast(getResources().getString(R.string.tips_not_login));
            startActivity(UserLoginActivity.class);
        } else {
            // Passes the fixed values "0", "" and "1" as the UserId, NickName and type arguments
            // of comment, anchored at the comment link.
            comment(mComment, "0", "", "1");
        }
    }


    //评论
    private void comment(View v, String UserId, String NickName, String type) {
        // Nothing happens before the detail reply has set msgEl, since the window needs the
        // message id.
        if (msgEl != null) {
            MyCommentWindow window = new MyCommentWindow(this, v,
                    msgEl.getMsgId(), LyhApplication.getInstance().getCurrentUserID(),
                    LyhApplication.getInstance().getNickName(), UserId, NickName, type, 1);
            // The keyboard is toggled once the window exists so the user can type straight away.
            imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
            window.setOnSendSuccessListener(new MyCommentWindow.OnSendSuccessListener() {
                @Override
                public void onSuccess(CommentMsg currentComment) {
                    // After the window reports a successful send, the new comment is added locally
                    // without reloading the detail.
                    addComent(currentComment);
                }
            });
        }
    }

    public void addComent(CommentMsg comment) {
        if (msgEl != null) {
            // Integer.valueOf throws if the stored count is not numeric. For example, "3" becomes
            // 4, is stored back as the string "4", and the label reads "(4条)".
            int count = Integer.valueOf(msgEl.getMsgCommentNum());
            msgEl.setMsgCommentNum("" + (++count));
            mAllRecordCount.setText("(" + msgEl.getMsgCommentNum() + "条)");
            commentAdapter.add(comment);
            // A count of 1 means this is the message's first comment, so the comment link is
            // hidden and the list is shown.
            if (count == 1) {
                mComment.setVisibility(View.GONE);
                listComment.setVisibility(View.VISIBLE);
            }
        }
    }


    //分享
    private void onShareAction() {
        // A new dialog is built on every share tap and replaces the one held in alertDialog.
        alertDialog = new Dialog(this, R.style.Theme_Light_Dialog);
        View dialogView = LayoutInflater.from(this).inflate(R.layout.dialog_share, null);
        Window window = alertDialog.getWindow();
        // Bottom gravity, zero decor padding and a MATCH_PARENT width together make the dialog a
        // full-width panel along the bottom edge.
        window.setGravity(Gravity.BOTTOM);
        window.setWindowAnimations(R.style.dialogStyle);
        window.getDecorView().setPadding(0, 0, 0, 0);
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setAttributes(lp);
        alertDialog.setContentView(dialogView);
        alertDialog.show();
        // The buttons are looked up through the dialog window, which holds the inflated layout
        // after setContentView. All of them go to the listener field.
        ImageView imageView_sina = (ImageView) window.findViewById(R.id.share_weibo);
        ImageView imageView_weixin = (ImageView) window.findViewById(R.id.share_weixin);
        ImageView imageView_qq_share = (ImageView) window.findViewById(R.id.share_qq);
        ImageView imageView_friend = (ImageView) window.findViewById(R.id.share_weixin_friends);
        TextView remove = (TextView)window.findViewById(R.id.balck);
        imageView_sina.setOnClickListener(listener);
        imageView_weixin.setOnClickListener(listener);
        imageView_qq_share.setOnClickListener(listener);
        imageView_friend.setOnClickListener(listener);
        remove.setOnClickListener(listener);
    }

    private View.OnClickListener listener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Dispatches on the clicked view id. It serves the share dialog buttons and the
            // comment link, and it also has a case for record_singleImg.
            switch (v.getId()) {
                case R.id.share_weixin:
                    // "friend" makes shareWX send to a WeChat chat; "relation" falls through to
                    // the timeline scene in shareWX.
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
                // The balck view only closes the dialog, without sharing.
                case R.id.balck:
                    alertDialog.dismiss();
                    break;
                // 点击图片
                case R.id.record_singleImg:
                    // Appends only the first image's URL and opens the viewer at index 0 with
                    // request code 105; unlike the grid handler, it does not clear photoString
                    // first.
                    photoString.add(msgEl.getInformationimg().get(0).getImageUrl());
                    Session.getSession().put("PATH", photoString);
                    // 设置点击的位置为显示第一个位置
                    Session.getSession().put("CURRENTITEM", 0);
                    startActivityForResult(PhotoLookActivity.class, 105);
                    break;
                case R.id.record_comment:

                    onCommentAction();
                    break;
                default:
                    break;
            }
        }
    };

    /*********************
     * 微博接口
     ***************************/
    private void weiboShare() {
        sendMessage();
    }

    /**
     * 第三方应用发送请求消息到微博，唤起微博分享界面。
     *
     * @see {@link #sendMultiMessage} 或者 {@link #sendSingleMessage}
     */
    private void sendMessage() {
        // If the installed Weibo client does not support the SDK, only a toast is shown and no
        // request is sent.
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
     *
     * @return 分享的文本模板
     */
    private String getSharedText() {
        // The shared text is fixed and does not depend on the message shown.
        return "快来加入楼友汇，一起与80万高端写字楼白领来聚会" +
                "http://wap.share.example/楼友汇致力于为广大写字楼群体提供线上互动交流、线下活动娱乐的新型社群服务平台。";
    }

    /**
     * 创建文本消息对象。
     *
     * @return 文本消息对象。
     */
    private TextObject getTextObj() {
        TextObject textObject = new TextObject();
        textObject.text = getSharedText();
        return textObject;
    }

    /**
     * 第三方应用发送请求消息到微博，唤起微博分享界面。
     * 当{@link IWeiboShareAPI#getWeiboAppSupportAPI()} >=
     * 10351 时，支持同时分享多条消息，同时可以分享文本、图片以及其它媒体资源（网页、音乐、视频、声音中的一种）。
     */
    private void sendMultiMessage() {
        // 1. 初始化微博的分享消息
        // 用户可以分享文本、图片、网页、音乐、视频中的一种

        Bitmap thumb = BitmapFactory.decodeResource(getResources(), R.mipmap.ic_launcher);
        // The thumbnail is the app's launcher icon; if decoding it returns null, an ImageObject
        // without image data is still attached.
        ImageObject imageobj = new ImageObject();
        if (thumb != null) {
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
        // 3. 发送请求消息到微博，唤起微博分享界面
        if (mShareType == SHARE_CLIENT_MINE) {
            mWeiboShareAPI.sendRequest(this, request);
        } else if (mShareType == SHARE_ALL_IN_ONE) {
            // Both share-type branches end in the same sendRequest call with the same request
            // object.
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
     * 当{@link IWeiboShareAPI#getWeiboAppSupportAPI()} <
     * 10351 时，只支持分享单条消息，即文本、图片、网页、音乐、视频中的一种，不支持Voice消息。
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


    /********************* qq 接口 **********************/
    @SuppressWarnings("deprecation")
    private void share2QQ() {
        // A new Tencent instance is created and kept in the static field on every QQ share.
        mTencent = Tencent.createInstance("YOUR_QQ_APP_ID", this);
        Bundle params = new Bundle();
        params.putString("title", getString(R.string.share_title));
        params.putString("targetUrl", getString(R.string.share_url));
        params.putString("summary", getString(R.string.share_des));
        params.putString("appName", "楼友汇");
        params.putString("imageUrl", "https://mmbiz.qlogo.cn/mmbiz/b4tKicUxMBkJrpj2vrkzibUBMcDib45oZ4zTosfHcwyoccdJiaI3EzGBqtIvLMSPKdgFLBcGuiaLAhmGUn3iadSy6SicA/0?wx_fmt=png");
        params.putInt("req_type", 1);
        params.putInt("cflag", 0);
        // The outcome is reported asynchronously to qqShareListener.
        mTencent.shareToQQ(this, params, qqShareListener);
    }

    /**
     * Only a completed share gives the user feedback; cancel and error are just printed to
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
            System.out.println("UiError " + e.errorDetail);
        }
    };


    private String buildTransaction(final String type) {
        // Prefixes the type to the current time so WeChat can match the reply to its request. For
        // example, "webpage" at 1700000000000 ms gives "webpage_1700000000000", and null gives
        // just "1700000000000".
        return (type == null) ? String.valueOf(System.currentTimeMillis()) : type + "_" + System.currentTimeMillis();
    }

    private void shareWX(String type) {

        // Shares a fixed web page with a fixed title and description, not the message shown on
        // this screen.
        WXWebpageObject webpage = new WXWebpageObject();
        webpage.webpageUrl = "http://wap.share.example/";
        WXMediaMessage msg = new WXMediaMessage(webpage);
        msg.title = "快来加入楼友汇，一起与80万高端写字楼白领来聚会！";
        msg.description = "楼友汇致力于为广大写字楼群体提供线上互动交流、线下活动娱乐的新型社群服务平台。";
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        req.transaction = buildTransaction("webpage");
        req.message = msg;
        // Any type other than "friend" goes to the timeline, including the "relation" passed from
        // the listener.
        if ("friend".equals(type)) {
            req.scene = SendMessageToWX.Req.WXSceneSession;
        } else {
            req.scene = SendMessageToWX.Req.WXSceneTimeline;
        }
        // api is only set in onOtherRightAction, so this call relies on the share dialog having
        // been opened from there.
        api.sendReq(req);
    }

    @Override
    protected void onNetworkAction(int cmd, Response response) {
        // Only command 3004 is handled; replies to other commands are ignored.
        if (cmd != 3004) {
            return;
        }
        MsgDetailResponse resp = (MsgDetailResponse) response;
        // Only flag 0 updates the screen. Other flags leave msgEl and the views as they were, so
        // comment clicks stay no-ops if no earlier reply succeeded.
        if (resp.flag == 0) {
            // msgEl is stored before the views are filled, because the image and comment handlers
            // read it later.
            msgEl = resp.msgEl;
            onUpdateAction(msgEl);
        }
    }
}
