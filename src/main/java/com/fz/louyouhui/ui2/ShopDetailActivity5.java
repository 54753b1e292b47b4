/*
 * Shows one shop's detail page. On create it reads the shop id from the Session store, builds
 * three ViewPager tabs (goods by category, cards, comments) under a sticky header, then asks
 * ConnectionManager for the shop detail and the user's collect state. Every server reply comes
 * back through onNetworkAction, which dispatches on the command number to fill the header,
 * adapters, collect icon or cart bar. Tab labels, pager and a sliding red cursor are kept in step
 * by setSelectedIndex and pagerListener, which share currIndex and offset. The WeChat, Weibo and
 * QQ share paths all read shopDetailEl and url, so sharing is offered only once the detail has
 * loaded.
 */
package com.fz.louyouhui.ui2;

import android.Manifest;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.view.ViewPager;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseExpandableListAdapter;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.fz.louyouhui.R;
import com.fz.louyouhui.assigner.parser.Response;
import com.fz.louyouhui.client.LyhApplication;
import com.fz.louyouhui.client.YNavigationActivity;
import com.fz.louyouhui.elements.elements2.CardElement;
import com.fz.louyouhui.elements.elements2.Goods;
import com.fz.louyouhui.elements.elements2.GoodsList;
import com.fz.louyouhui.elements.elements2.MyCartElement;
import com.fz.louyouhui.elements.elements2.ShopDetailElement;
import com.fz.louyouhui.network.ConnectionManager;
import com.fz.louyouhui.response.response2.CartListResponse;
import com.fz.louyouhui.response.response2.IsCollectShopResponse;
import com.fz.louyouhui.response.response2.ShopDetailResponse;
import com.fz.louyouhui.ui.UserLoginActivity;
import com.fz.louyouhui.ui.adapters.GeneralPagerAdapter;
import com.fz.louyouhui.ui.view.PopupAlertDialog;
import com.fz.louyouhui.ui2.adapters.CatograyAdapter;
import com.fz.louyouhui.ui2.adapters.CheapShopAdapter;
import com.fz.louyouhui.ui2.adapters.CommentShopAdapter;
import com.fz.louyouhui.ui2.adapters.CustomAdapter;
import com.fz.louyouhui.ui2.view.PinnedHeaderExpandableListView;
import com.fz.louyouhui.ui2.view.StickyLayout;
import com.fz.louyouhui.utils.DeviceUtil;
import com.fz.louyouhui.utils.ImageUtils;
import com.fz.louyouhui.utils.Session;
import com.fz.louyouhui.utils.StringTools;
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

import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.List;

/**
 * Extends YNavigationActivity and fills in its header helpers and hooks (onRightAction,
 * onOtherRightAction, onNetworkAction); this activity is passed to every ConnectionManager call as
 * the receiver of the reply.
 */
public class ShopDetailActivity5 extends YNavigationActivity {


    /**
     * Key for every request; read once in onCreate from Session key "ShopId" and written back to
     * Session before the cart or order screens open.
     */
    private String shopId;
    private ImageView mStoreImg;
    private TextView mStoreTitle;
    private RatingBar ratingBar;
    private TextView mStoreScore;
    private ImageView mStorePhone;
    private TextView mStoreAddress;
    private TextView mStoreTime;
    private TextView mShopCheapPay;
    private View mShopCartGoods;
    private ImageView mShopCartImg;
    private TextView mShopCartCount;
    private TextView mShopCartOrigin;
    private TextView mStoreOver;

    /**
     * Red underline below the tab labels; it is moved with TranslateAnimation, so its layout
     * position stays at tab 0.
     */
    private ImageView cursor;
    /**
     * Left margin in pixels that centres the cursor bitmap inside one tab slot; set by initCursor,
     * and pagerListener derives the slot width from it as 2 * offset + bmpW.
     */
    private int offset = 0;
    /**
     * Tab the cursor is drawn under; pagerListener reads it as the start of the next animation
     * before overwriting it.
     */
    private int currIndex = 0;
    /**
     * Pixel width of the ic_line_red bitmap, decoded in registerComponent; must be set before
     * initCursor runs.
     */
    private int bmpW;
    /**
     * Tab count; sizes mLabels, drives the page-building loop and sets initCursor's slot width
     * (screen width / pages).
     */
    private int pages = 3;
    /**
     * Label index matches the pager page index and the tag on each tab layout, 0 to 2.
     */
    private TextView[] mLabels = new TextView[pages];
    private ViewPager mPager;
    private GeneralPagerAdapter pAdapter;
    private View page;
    private ListView mShopListView;
    private ListView mStoreListview;
    private CheapShopAdapter cheapShopAdapter;
    private CommentShopAdapter commentShopAdapter;

    /**
     * Last successful shop-detail reply; null until onNetworkAction stores it, and the share,
     * phone and cheap-pay paths check or read it.
     */
    private ShopDetailElement shopDetailEl;  //门店信息
    private StickyLayout stickyLayout;

    private ListView listViewLeft;
    private PinnedHeaderExpandableListView expandablelistRight;

    private CatograyAdapter catograyAdapter;
    private MyExpandableListAdapter expandAdapter;
    private List<GoodsList> leftData;
    /**
     * Backing list of MyExpandableListAdapter; the adapter reads and appends to this activity
     * field, not to a copy.
     */
    private ArrayList<GoodsList> groupGoodsList = new ArrayList<GoodsList>();
    /**
     * Overwritten by getChildView with the goods of whichever group row is being bound.
     */
    private ArrayList<Goods> childGoodsList = new ArrayList<Goods>();
    private CustomAdapter customAdapter;

    private ViewGroup anim_mask_layout;//动画层

    /**
     * Pattern "0.##" prints at most two decimals and drops trailing zeros: 11.5 gives "11.5", 12.0
     * gives "12", 3.456 gives "3.46".
     */
    private NumberFormat formatter;
    private IWXAPI api;
    /**
     * Cart unit count and price total from the last non-empty cart reply; changeDatas resets both
     * to zero.
     */
    private int buyNum = 0;
    private double money = 0;
    /**
     * Incremented once for each cart reply that carried at least one line.
     */
    private int ishttp = 0;
    /**
     * Put into Session as "EnterType" before the next screen opens: 3 for the cart, 30 for order
     * confirmation.
     */
    private int enterType = 3;//进入数据
    /**
     * Collect state as the string "0" or "1"; it is set from server replies, and onRightAction
     * picks collect or cancel from it.
     */
    private String isCollect = "0";//是否被收藏
    /**
     * Share link built in onUpdateAction; it stays empty until the shop detail has loaded.
     */
    private String url = "";


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Read before request() sends it to the server, so it must be in Session before this
        // activity starts.
        this.shopId = (String) Session.getSession().get("ShopId");
        setContentView(R.layout.screen2_shop_detail5);
        registerHeadComponent();
        setHeadTitle("");
        this.getTotalPanel().setBackgroundDrawable(null);
        getRightNextPannel().setVisibility(View.GONE);
        // The collect and share header icons are shown only for a logged-in user; otherwise they
        // are hidden and disabled.
        if (!TextUtils.isEmpty(LyhApplication.getInstance().getCurrentUserID())) {
            getRightImg().setImageResource(R.mipmap.icon_shoucang);
        } else {
            getRightImg().setVisibility(View.GONE);
            getRightImg().setEnabled(false);
        }
        if (!TextUtils.isEmpty(LyhApplication.getInstance().getCurrentUserID())) {
            getRightOtherImg().setImageResource(R.mipmap.ic_share_activity);
        } else {
            getRightOtherImg().setVisibility(View.GONE);
            getRightOtherImg().setEnabled(false);
        }
        formatter = new DecimalFormat("0.##");
        // registerComponent must run before request(): the reply handlers write into the views and
        // adapters it creates.
        registerComponent();
        request();
    }

    @Override
    protected void onRightAction() {
        // With no logged-in user, the login screen opens instead of the collect state changing.
        if (TextUtils.isEmpty(LyhApplication.getInstance().getCurrentUserID())) {
            startActivity(UserLoginActivity.class);
        } else {
            // isCollect is not changed here; the flag and icon flip when onNetworkAction receives
            // the server's reply.
            if (isCollect.equals("0")) {
                ConnectionManager.getInstance().requestCollectShop(LyhApplication.getInstance().getCurrentUserID(),
                        LyhApplication.getInstance().getCurrentSession(),
                        shopId, true, ShopDetailActivity5.this);
            } else if (isCollect.equals("1")) {
                ConnectionManager.getInstance().requestCancelCollectShop(LyhApplication.getInstance().getCurrentUserID(),
                        LyhApplication.getInstance().getCurrentSession(),
                        shopId, true, ShopDetailActivity5.this);
            }
        }
    }

    @Override
    protected void onOtherRightAction() {
        // Every share path reads the supplier name from shopDetailEl, so the dialog does not open
        // before the detail reply has arrived.
        if (shopDetailEl == null) {
            return;
        }
        onShareAction();
    }

    private void registerComponent() {
        //初始化到微信API
        api = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID", true);
        // Registers the app id so that api.sendReq in shareWX can reach the WeChat client.
        api.registerApp("YOUR_WECHAT_APP_ID");

        // Created once here and reused by every Weibo share request in sendMessage,
        // sendMultiMessage and sendSingleMessage.
        mWeiboShareAPI = WeiboShareSDK.createWeiboAPI(this, "YOUR_WEIBO_APP_KEY");
        mWeiboShareAPI.registerApp();  // 将应用注册到微博客户端

        stickyLayout = (StickyLayout) findViewById(R.id.id_stickynavlayout_topview);
        // giveUpTouchListener tells StickyLayout whether the right-hand goods list is scrolled to
        // its top.
        stickyLayout.setOnGiveUpTouchEventListener(giveUpTouchListener);

        mStoreImg = (ImageView) findViewById(R.id.store_img);
        mStoreTitle = (TextView) findViewById(R.id.store_title);
        ratingBar = (RatingBar) findViewById(R.id.store_ratingBar);
        mStoreScore = (TextView) findViewById(R.id.store_score);
        mStorePhone = (ImageView) findViewById(R.id.store_phone);
        // The phone, cheap-pay, cart and order buttons all share the listen handler, which
        // switches on the view id.
        mStorePhone.setOnClickListener(listen);
        mStoreAddress = (TextView) findViewById(R.id.store_address);
        mStoreTime = (TextView) findViewById(R.id.store_time);

        mShopCheapPay = (TextView) findViewById(R.id.text2_cheap_pay);
        mShopCheapPay.setOnClickListener(listen);

        mShopCartGoods = findViewById(R.id.store_layout_hgoods);
        mShopCartGoods.setOnClickListener(listen);
        mShopCartImg = (ImageView) findViewById(R.id.store_goods_cart);
        mShopCartCount = (TextView) findViewById(R.id.store_hava_count);
        mShopCartOrigin = (TextView) findViewById(R.id.store_money);

        mStoreOver = (TextView) findViewById(R.id.store_over);
        mStoreOver.setOnClickListener(listen);

        this.cursor = (ImageView) findViewById(R.id.page_cursor);
        DisplayMetrics metric = new DisplayMetrics();
        this.getWindowManager().getDefaultDisplay().getMetrics(metric);
        // The cursor view spans one third of the screen width; a 1080 px screen gives a 360 px
        // cursor.
        int width = metric.widthPixels;
        ViewGroup.LayoutParams lp = cursor.getLayoutParams();
        lp.width = width / 3;
        cursor.setLayoutParams(lp);
        cursor.setMaxWidth(width / 3);
        // Only the bitmap's width is kept; initCursor uses it to centre the bitmap within the
        // slot.
        this.bmpW = BitmapFactory.decodeResource(getResources(), R.mipmap.ic_line_red).getWidth();
        initCursor();

        this.mLabels[0] = (TextView) findViewById(R.id.store_text_goods);
        this.mLabels[1] = (TextView) findViewById(R.id.store_text_coupon);
        this.mLabels[2] = (TextView) findViewById(R.id.store_text_evalute);

        // Each tab layout carries its index as an Integer tag, which listener reads back to select
        // that tab.
        View v = findViewById(R.id.store_layout_goods);
        v.setTag(0);
        v.setOnClickListener(listener);

        v = findViewById(R.id.store_layout_coupon);
        v.setTag(1);
        v.setOnClickListener(listener);

        v = findViewById(R.id.store_layout_evalute);
        v.setTag(2);
        v.setOnClickListener(listener);

        this.mPager = (ViewPager) findViewById(R.id.vPager);
        mPager.setOnPageChangeListener(pagerListener);

        this.pAdapter = new GeneralPagerAdapter();
        mPager.setAdapter(pAdapter);

        // Pages are added in index order, so page 0 is goods, 1 the card list and 2 the comment
        // list, matching mLabels.
        for (int i = 0; i < pages; i++) {
            if (i == 0) {
                // Goods page: a category list on the left and a grouped goods list on the right,
                // both filled later by initData.
                page = inflate(R.layout.list_item_shop2);
                listViewLeft = (ListView) page.findViewById(R.id.lv_left);
                expandablelistRight = (PinnedHeaderExpandableListView) page.findViewById(R.id.expandablelist_goods);
            } else if (i == 1) {
                page = inflate(R.layout.list_item_msms);
                mShopListView = (ListView) page.findViewById(R.id.list_msms);
                // A cache colour hint of 0 is transparent, so the list keeps the background behind
                // it while scrolling.
                mShopListView.setCacheColorHint(0);
                mShopListView.setTag(i);

                cheapShopAdapter = new CheapShopAdapter(this);
                mShopListView.setAdapter(cheapShopAdapter);
                // Tapping a card sends requestNowGet for it through itemClickListener.
                mShopListView.setOnItemClickListener(itemClickListener);
            } else if (i == 2) {
                // Same layout as page 1 but inflated separately, so each page has its own
                // ListView.
                page = inflate(R.layout.list_item_msms);
                mStoreListview = (ListView) page.findViewById(R.id.list_msms);
                mStoreListview.setCacheColorHint(0);
                mStoreListview.setTag(i);

                commentShopAdapter = new CommentShopAdapter(this);
                mStoreListview.setAdapter(commentShopAdapter);
            }
            this.pAdapter.addView(page);
        }
        // Needs mLabels and mPager set above; it highlights the goods tab first.
        setSelectedIndex(0);
    }

    /**
     * 分享、电话、下单与购物车点击监听
     */
    private android.view.View.OnClickListener listen = new View.OnClickListener() {

        @Override
        public void onClick(View view) {
            // The share ids exist only in the dialog built by onShareAction, so alertDialog is
            // already assigned whenever those cases run.
            switch (view.getId()) {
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

                case R.id.store_over:
                    if (TextUtils.isEmpty(LyhApplication.getInstance().getCurrentUserID())) {
                        startActivity(UserLoginActivity.class);
                    } else {
                        // Ordering needs a login; the shop id and EnterType 30 are put into
                        // Session before ConfirmOrderActivity starts.
                        enterType = 30;
                        Session.getSession().put("ShopId", shopId);
                        Session.getSession().put("EnterType", enterType);
                        startActivityForResult(ConfirmOrderActivity.class, 103);
                    }
                    break;

                case R.id.store_layout_hgoods:
                    // Opening the cart has no login check and uses EnterType 3.
                    enterType = 3;
                    Session.getSession().put("ShopId", shopId);
                    Session.getSession().put("EnterType", enterType);
                    startActivityForResult(ShopCartActivity.class, 107);
                    break;

                case R.id.text2_cheap_pay:
                    // Ignored until the detail has loaded; the discount and supplier id are handed
                    // over through Session.
                    if (shopDetailEl != null) {
                        Session.getSession().put("long_discount",
                                shopDetailEl.getLong_discount());
                        Session.getSession().put("supplier_id",
                                shopDetailEl.getSupplier_id());
                        startActivityForResult(CheapPayActivity.class, 100);
                    }
                    break;

                case R.id.store_phone:
                    if (shopDetailEl != null) {
                        // With no phone number a toast is shown; otherwise onCallAction shows the
                        // number in a dialog before dialling.
                        if (StringTools.isNull(shopDetailEl.getSupplier_phone())) {
                            showToast("该商户没有提供相应的联系方式");
                        } else {
                            onCallAction(shopDetailEl.getSupplier_phone());
                        }

                    }

                    break;

                default:
                    break;
            }
        }
    };
    /**
     * Request code for the CALL_PHONE runtime permission prompt raised in onCallAction.
     */
    public static final int REQUEST_CODE_ASK_CALL_PHONE = 222;

    private void onCallAction(final String phone) {
        // Kept final so the dialog's confirm handler can read the SIM state when the user taps it.
        final TelephonyManager mManager = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
        final PopupAlertDialog dialog = new PopupAlertDialog(this);
        dialog.getIconImg().setVisibility(View.GONE);
        dialog.getmTitle().setVisibility(View.GONE);
        dialog.setContent(phone);
        dialog.getBtnOk().setTextColor(getResources().getColor(R.color.color_btn_blue));
        dialog.setPositiveButton("确定", new PopupAlertDialog.DialogOnClickListener() {

            @Override
            public void onClick(final View v) {

                // 1 is TelephonyManager.SIM_STATE_ABSENT; with no SIM a toast is shown and no call
                // is attempted.
                int absent = mManager.getSimState();
                if (1 == absent) {
                    showToast("请确认sim卡是否插入或者sim卡暂时不可用！");
                } else {
                    // From API 23, CALL_PHONE is a runtime permission; if it is not yet granted,
                    // the system prompt is shown and this tap places no call.
                    if (Build.VERSION.SDK_INT >= 23) {
                        int checkCallPhonePermission = ActivityCompat.checkSelfPermission(ShopDetailActivity5.this, Manifest.permission.CALL_PHONE);
                        if (checkCallPhonePermission != PackageManager.PERMISSION_GRANTED) {
                            ActivityCompat.requestPermissions(ShopDetailActivity5.this, new String[]{Manifest.permission.CALL_PHONE}, REQUEST_CODE_ASK_CALL_PHONE);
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
            public void onClick(final View v) {
                dialog.close();
            }
        });
        dialog.show();

    }

    private void callPhone() {
        // ACTION_CALL dials shopDetailEl's number directly rather than opening the dialer, which
        // is why CALL_PHONE is required.
        Intent intent2 = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + shopDetailEl.getSupplier_phone()));
        // Checked again because startActivity with ACTION_CALL throws SecurityException without
        // the permission; below API 23 the install-time grant lets this pass.
        if (ActivityCompat.checkSelfPermission(this, android.Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED) {
            return;
        }
        startActivity(intent2);
    }

    private void request() {
        // Both replies arrive through onNetworkAction; the detail request sends the region id, and
        // the collect check sends the user id and session.
        ConnectionManager.getInstance().requestShopDetail(
                LyhApplication.getInstance().getCurrentRegionid(), this.shopId,
                true, this);
        ConnectionManager.getInstance().requestIsCollectShop(LyhApplication.getInstance().getCurrentUserID(),
                LyhApplication.getInstance().getCurrentSession(),
                shopId, true, this);
    }

    private void onUpdateAction(ShopDetailElement shopDetailEl) {
        final String versionName = DeviceUtil.getVersionName(this
                .getApplicationContext());
        // The share link carries the shop id, user id, platform and app version name as query
        // parameters.
        url = "http://wap.shop.example/supplierdetail.php?id=" + shopId + "&r="
                + LyhApplication.getInstance().getCurrentUserID() + "&f=Android&v="
                + versionName;

        this.mStoreTitle.setText(shopDetailEl.getSupplier_name());
        ImageUtils.loadImage(mStoreImg, shopDetailEl.getBillboard_img(), R.mipmap.ic_supplier_bg);

        // Float.valueOf throws NumberFormatException if comment_average is not numeric; the score
        // label shows the same string with a unit suffix.
        ratingBar.setRating(Float.valueOf(shopDetailEl.getComment_average()));
        mStoreScore.setText(shopDetailEl.getComment_average() + "分");
        mStoreAddress.setText(shopDetailEl.getSupplier_address());
        String startdate = shopDetailEl.getSupplier_stardate();
        String enddate = shopDetailEl.getSupplier_enddate();
        this.mStoreTime.setText("营业时间：" + startdate + "～" + enddate);

        // initData reads the shopDetailEl field, not this parameter; onNetworkAction sets the
        // field first, so both are the same object.
        initData();

        // Cards and comments are pushed only when the list is non-empty; a null or empty list
        // leaves the adapter as it was.
        if (shopDetailEl.getCardList() != null && shopDetailEl.getCardList().size() > 0) {
            cheapShopAdapter.setCardArr(shopDetailEl.getCardList(), shopDetailEl.getBillboard_img());
        }

        if (shopDetailEl.getCommentList() != null && shopDetailEl.getCommentList().size() > 0) {
            commentShopAdapter.setCommentArr(shopDetailEl.getCommentList());
        }

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }



    /**
     * 悬停分组头更新监听
     */
    private PinnedHeaderExpandableListView.OnHeaderUpdateListener headUpdateListener = new PinnedHeaderExpandableListView.OnHeaderUpdateListener() {

        @Override
        public View getPinnedHeader() {
            // The pinned header uses the same layout as group rows in getGroupView, so it matches
            // the group row it covers.
            ViewGroup headerView = (ViewGroup) getLayoutInflater().inflate(R.layout.listview_item_header, null);
            headerView.setLayoutParams(new AbsListView.LayoutParams(
                    AbsListView.LayoutParams.FILL_PARENT, AbsListView.LayoutParams.WRAP_CONTENT));
            return headerView;
        }

        @Override
        public void updatePinnedHeader(View headerView, int firstVisibleGroupPos) {
            // The header listener is registered only in initData, after expandAdapter is created,
            // so the adapter is set when this runs.
            GoodsList firstVisibleGroup = (GoodsList) expandAdapter.getGroup(firstVisibleGroupPos);
            TextView groupName = (TextView) headerView.findViewById(R.id.header);
            groupName.setText(firstVisibleGroup.getType_name());
        }
    };

    private ExpandableListView.OnChildClickListener childClickListener = new ExpandableListView.OnChildClickListener() {
        @Override
        public boolean onChildClick(ExpandableListView parent, View v, int groupPosition,
                                    int childPosition, long id) {
            // Returning true marks the child tap as handled.
            showToast("child ++++++++++++++++++++++++++++");
            return true;
        }
    };

    private ExpandableListView.OnGroupClickListener groupClickListener = new ExpandableListView.OnGroupClickListener() {
        @Override
        public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
            // Returning true consumes the tap, so ExpandableListView does not collapse the group;
            // groups stay as initData expanded them.
            showToast("group ++++++++++++++++++++++++++++");
            return true;
        }
    };

    private AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // position indexes cheapShopAdapter's card list; the request sends that card's id with
            // the current user id, without a login check.
            CardElement cardEl = (CardElement) cheapShopAdapter.getItem(position);
            ConnectionManager.getInstance().requestNowGet(LyhApplication.getInstance().getCurrentUserID(),
                    cardEl.getCard_id(), true, ShopDetailActivity5.this);
        }
    };

    public void onAddGoodsAction(String goodsId) {
        // Sends a quantity change of "1" for goodsId in this shop; onReduceGoodsAction sends the
        // same request with "-1". The reply arrives through onNetworkAction.
        ConnectionManager.getInstance().requestAddCart(
                LyhApplication.getInstance().getCurrentRegionid(), LyhApplication.getInstance().getCurrentUserID(), goodsId,
                "1",
                shopId, "", LyhApplication.getInstance().getCurrentSession(),
                true, this);
    }

    public void onReduceGoodsAction(String goodsId) {
        ConnectionManager.getInstance().requestAddCart(
                LyhApplication.getInstance().getCurrentRegionid(), LyhApplication.getInstance().getCurrentUserID(), goodsId,
                "-1",
                shopId, "", LyhApplication.getInstance().getCurrentSession(),
                true, this);
    }

    @Override
    protected void onNetworkAction(int cmd, Response response) {
        // The command number selects the reply type, and numbers not listed here are ignored; for
        // the detail reply only flag 0 updates the screen.
        if (cmd == 4104) {
            ShopDetailResponse resp = (ShopDetailResponse) response;
            if (resp.flag == 0) {
                // Stored before onUpdateAction so that initData, which reads the field, sees the
                // new detail.
                this.shopDetailEl = resp.shopDetailEl;
                onUpdateAction(shopDetailEl);
            }
        } else if (cmd == 4108) {
            // Replies 4108, 4106 and 4107 all set the icon and isCollect together: icon_shoucang
            // goes with "0", icon_shoucang_on with "1". For 4108, flag 0 maps to "0".
            IsCollectShopResponse resp = (IsCollectShopResponse) response;
            if (resp.flag == 0) {
                getRightImg().setImageResource(R.mipmap.icon_shoucang);
                isCollect = "0";
            } else {
                getRightImg().setImageResource(R.mipmap.icon_shoucang_on);
                isCollect = "1";
            }
        } else if (cmd == 6108) {
            // 6108 shows the server message either way; on flag 0 the card list is also redrawn.
            IsCollectShopResponse resp = (IsCollectShopResponse) response;
            if (resp.flag == 0) {
                showToast(resp.msg);
                cheapShopAdapter.notifyDataSetChanged();
            } else {
                showToast(resp.msg);
            }
        } else if (cmd == 4106) {
            IsCollectShopResponse resp = (IsCollectShopResponse) response;
            // For 4106, flag 0 maps to "1" with the filled icon, and any other flag maps to "0".
            if (resp.flag == 0) {
                getRightImg().setImageResource(R.mipmap.icon_shoucang_on);
                isCollect = "1";
            } else {
                getRightImg().setImageResource(R.mipmap.icon_shoucang);
                isCollect = "0";
            }
        } else if (cmd == 4107) {
            IsCollectShopResponse resp = (IsCollectShopResponse) response;
            // For 4107, flag 0 maps to "0", and any other flag maps to "1".
            if (resp.flag == 0) {
                getRightImg().setImageResource(R.mipmap.icon_shoucang);
                isCollect = "0";
            } else {
                getRightImg().setImageResource(R.mipmap.icon_shoucang_on);
                isCollect = "1";
            }
        } else if (cmd == 5200) {
            IsCollectShopResponse resp = (IsCollectShopResponse) response;
            // 5200 is silent on flag 0 and shows the server message otherwise.
            if (resp.flag != 0) {
                showToast(resp.msg);
            }
        } else if (cmd == 5203) {
            CartListResponse resp = (CartListResponse) response;
            // Flag 0 with lines recomputes the totals; flag 0 with a null or empty list changes
            // nothing; any other flag clears the cart display through changeDatas.
            if (resp.flag == 0) {
                ArrayList<MyCartElement> myCartArr = resp.myCartArr;
                if (myCartArr != null && myCartArr.size() > 0) {
                    changeData(myCartArr);
                    ishttp += 1;
                }
            } else {
                changeDatas();
            }
        }
    }

    private void setSelectedIndex(int index) {
        // All three labels go back to the normal colour first so only index stays focused; index
        // must be 0 to 2.
        this.mLabels[0].setTextColor(getResources().getColor(R.color.tab_label_normal_color));
        this.mLabels[1].setTextColor(getResources().getColor(R.color.tab_label_normal_color));
        this.mLabels[2].setTextColor(getResources().getColor(R.color.tab_label_normal_color));
        this.mLabels[index].setTextColor(getResources().getColor(R.color.tab_label_focus_color));
        // ViewPager does not report onPageSelected again when index is already the current page,
        // so the call back from pagerListener ends there.
        this.mPager.setCurrentItem(index);
    }

    private android.view.View.OnClickListener listener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            // The tag is the Integer set on each tab layout in registerComponent.
            int index = (Integer) v.getTag();
            setSelectedIndex(index);
        }
    };

    private void initCursor() {
        DisplayMetrics metric = new DisplayMetrics();
        this.getWindowManager().getDefaultDisplay().getMetrics(metric);
        int width = metric.widthPixels;

        // Centres the bitmap inside one slot: a 1080 px screen gives 360 px slots, and a 120 px
        // bitmap gives (360 - 120) / 2 = 120. A bitmap wider than a slot makes the offset
        // negative.
        offset = ((width / pages) - bmpW) / 2;
        Matrix matrix = new Matrix();
        matrix.postTranslate(offset, 0);

        cursor.setImageMatrix(matrix);
    }

    private ViewPager.OnPageChangeListener pagerListener = new ViewPager.OnPageChangeListener() {

        @Override
        public void onPageSelected(int index) {
            Animation animation = null;

            // Slot width, e.g. 2 * 120 + 120 = 360 on a 1080 px screen; tab n starts at n * one,
            // with up to a pixel lost to integer division.
            final int one = 2 * offset + bmpW;
            final int two = one * 2;
            final int three = one * 3;

            // Each case picks its start position from the old currIndex. Tab 0 starts at 0, where
            // arriving at tab 0 ends; initCursor's offset lies in the image matrix.
            switch (index) {
                case 0:
                    if (currIndex == 1) {
                        animation = new TranslateAnimation(one, 0, 0, 0);
                    } else if (currIndex == 2) {
                        animation = new TranslateAnimation(two, 0, 0, 0);
                    } else if (currIndex == 3) {
                        animation = new TranslateAnimation(three, 0, 0, 0);
                    }
                    break;
                case 1:
                    if (currIndex == 0) {
                        animation = new TranslateAnimation(0, one, 0, 0);
                    } else if (currIndex == 2) {
                        animation = new TranslateAnimation(two, one, 0, 0);
                    } else if (currIndex == 3) {
                        animation = new TranslateAnimation(three, one, 0, 0);
                    }
                    break;
                case 2:
                    if (currIndex == 0) {
                        animation = new TranslateAnimation(0, two, 0, 0);
                    } else if (currIndex == 1) {
                        animation = new TranslateAnimation(one, two, 0, 0);
                    } else if (currIndex == 3) {
                        animation = new TranslateAnimation(three, two, 0, 0);
                    }
                    break;

                case 3:
                    if (currIndex == 0) {
                        animation = new TranslateAnimation(0, three, 0, 0);
                    } else if (currIndex == 1) {
                        animation = new TranslateAnimation(one, three, 0, 0);
                    } else if (currIndex == 2) {
                        animation = new TranslateAnimation(two, three, 0, 0);
                    }
                    break;
                default:
                    break;
            }

            currIndex = index;
            animation.setFillAfter(true);// True:图片停在动画结束位置
            // The cursor slides over 300 ms while setSelectedIndex recolours the labels for the
            // new tab.
            animation.setDuration(300);
            cursor.startAnimation(animation);
            setSelectedIndex(currIndex);
        }

        @Override
        public void onPageScrollStateChanged(int arg0) {

        }

        @Override
        public void onPageScrolled(int arg0, float arg1, int arg2) {

        }
    };


    /**
     * View holder cached in a group row's tag, so reused rows skip findViewById.
     */
    class GroupHolder {
        TextView groupTitle;
    }

    /**
     * Child row holder; getChildView also sets the holder as the tag of the plus, minus and count
     * views.
     */
    class ChildHolder {
        TextView goodTitle;
        ImageView goodIcon;
        TextView goodPrice;
        TextView goodNum;
        ImageView addBtn;
        ImageView removeBtn;
        EditText buyCount;
    }

    /**
     * Groups are goods categories (GoodsList) and children are their Goods, both read from the
     * activity's groupGoodsList.
     */
    public class MyExpandableListAdapter extends BaseExpandableListAdapter {

        private LayoutInflater inflater;
        private Context context;

        public MyExpandableListAdapter(Context context) {
            this.context = context;
            inflater = LayoutInflater.from(context);
        }

        /**
         * Appends rather than replaces: if it is called twice, for example by a second detail
         * reply through initData, every group is listed twice.
         */
        public void setData(ArrayList<GoodsList> goodsLists) {
            groupGoodsList.addAll(goodsLists);
            notifyDataSetChanged();
        }

        @Override
        public int getGroupCount() {
            return groupGoodsList.size();
        }

        @Override
        public int getChildrenCount(int groupPosition) {
            // Each group's getGoods() must be non-null, or this throws NullPointerException.
            return groupGoodsList.get(groupPosition).getGoods().size();
        }

        @Override
        public Object getGroup(int groupPosition) {
            return groupGoodsList.get(groupPosition);
        }

        @Override
        public Object getChild(int groupPosition, int childPosition) {
            return groupGoodsList.get(groupPosition).getGoods().get(childPosition);
        }

        @Override
        public long getGroupId(int groupPosition) {
            // Group and child ids are plain positions.
            return groupPosition;
        }

        @Override
        public long getChildId(int groupPosition, int childPosition) {
            return childPosition;
        }

        @Override
        public boolean hasStableIds() {
            return true;
        }

        @Override
        public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
            GroupHolder groupHolder;
            // A row is inflated only when no recycled one is offered; otherwise the cached holder
            // is reused.
            if (convertView == null) {
                groupHolder = new GroupHolder();
                convertView = inflater.inflate(R.layout.listview_item_header, null);
                groupHolder.groupTitle = (TextView) convertView.findViewById(R.id.header);
                convertView.setTag(groupHolder);
            } else {
                groupHolder = (GroupHolder) convertView.getTag();
            }

            GoodsList goodsList = groupGoodsList.get(groupPosition);
            groupHolder.groupTitle.setText(goodsList.getType_name());

            return convertView;
        }

        @Override
        public View getChildView(final int groupPosition, final int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
            ChildHolder childHolder;
            if (convertView == null) {
                childHolder = new ChildHolder();
                convertView = inflater.inflate(R.layout.listview_item_content, null);
                childHolder.goodTitle = (TextView) convertView.findViewById(R.id.content);
                childHolder.goodIcon = (ImageView) convertView.findViewById(R.id.content_icon);
                childHolder.goodNum = (TextView) convertView.findViewById(R.id.tv_id);
                childHolder.goodPrice = (TextView) convertView.findViewById(R.id.tv_money);
                childHolder.addBtn = (ImageView) convertView.findViewById(R.id.iv_add);
                childHolder.removeBtn = (ImageView) convertView.findViewById(R.id.iv_remove);
                childHolder.buyCount = (EditText) convertView.findViewById(R.id.et_count);
                convertView.setTag(childHolder);
            } else {
                childHolder = (ChildHolder) convertView.getTag();
            }

            // Replaces the activity-wide childGoodsList field with this group's goods on every
            // bind.
            childGoodsList = groupGoodsList.get(groupPosition).getGoods();
            if (childGoodsList != null && childGoodsList.size() > 0) {
                final Goods goods = childGoodsList.get(childPosition);
                childHolder.goodTitle.setText(goods.getTitle());
                ImageUtils.loadImage(childHolder.goodIcon, goods.getImage());
                // The count is joined to an empty string because setText(int) would treat a bare
                // int as a resource id.
                childHolder.goodNum.setText(goods.getCount() + "");
                childHolder.goodPrice.setText(goods.getGoods_price());

                childHolder.addBtn.setTag(childHolder);
                childHolder.removeBtn.setTag(childHolder);
                childHolder.buyCount.setTag(childHolder);
            } else {
                final Goods goods = childGoodsList.get(childPosition);
                childHolder.goodTitle.setText(goods.getTitle());
                ImageUtils.loadImage(childHolder.goodIcon, goods.getImage());
                childHolder.goodNum.setText(goods.getCount() + "");
                childHolder.goodPrice.setText(goods.getGoods_price());

                childHolder.addBtn.setTag(childHolder);
                childHolder.removeBtn.setTag(childHolder);
                childHolder.buyCount.setTag(childHolder);
            }
            return convertView;
        }

        @Override
        public boolean isChildSelectable(int groupPosition, int childPosition) {
            return true;
        }
    }

    /**
     * Static, so one Tencent instance is shared by all instances of this activity; share2QQ
     * creates a new one on every QQ share.
     */
    public static Tencent mTencent;
    /**
     * Share dialog from the latest onShareAction; listen dismisses it after any choice in it.
     */
    private Dialog alertDialog;
    public static final int SHARE_CLIENT_MINE = 1;
    public static final int SHARE_ALL_IN_ONE = 2;
    public static final String KEY_SHARE_TYPE_MINE = "key_share_type_mine";
    private IWeiboShareAPI mWeiboShareAPI;
    /**
     * Assigned only here; sendMessage and sendMultiMessage branch on its value.
     */
    private int mShareType = SHARE_CLIENT_MINE;

    private void onShareAction() {
        // Bottom-anchored, full-width, wrap-content dialog with the decor view's padding removed.
        alertDialog = new Dialog(this, R.style.Theme_Light_Dialog);
        View dialogView = LayoutInflater.from(this).inflate(R.layout.dialog_share, null);
        Window window = alertDialog.getWindow();
        window.setGravity(Gravity.BOTTOM);
        window.setWindowAnimations(R.style.dialogStyle);
        window.getDecorView().setPadding(0, 0, 0, 0);
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
        lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        window.setAttributes(lp);
        alertDialog.setContentView(dialogView);
        alertDialog.show();


        // Looked up after setContentView and show, so the dialog's views exist; all five clicks go
        // to listen.
        ImageView imageView_sina = (ImageView) window.findViewById(R.id.share_weibo);//分享到新浪微博
        ImageView imageView_weixin = (ImageView) window.findViewById(R.id.share_weixin);//分享到微信好友
        ImageView imageView_qq_share = (ImageView) window.findViewById(R.id.share_qq);//分享到qq好友
        ImageView imageView_friend = (ImageView) window.findViewById(R.id.share_weixin_friends);//分享到朋友圈
        TextView remove = (TextView) window.findViewById(R.id.balck);//取消

        imageView_sina.setOnClickListener(listen);
        imageView_weixin.setOnClickListener(listen);
        imageView_qq_share.setOnClickListener(listen);
        imageView_friend.setOnClickListener(listen);
        remove.setOnClickListener(listen);

    }

    private void weiboShare() {
        sendMessage();
    }

    /**
     * 第三方应用发送请求消息到微博，唤起微博分享界面。
     *
     * @see {@link #sendMultiMessage} 或者 {@link #sendSingleMessage}
     */
    private void sendMessage() {
        // Client-only mode needs an installed Weibo client that supports the SDK; otherwise a
        // toast explains why nothing is sent.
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
        // The supplier name is joined to the share link with no separator and followed by the
        // fixed text; it reads shopDetailEl, so it is valid only after the detail loads.
        String text = shopDetailEl.getSupplier_name() + url + "--楼友汇--湖南首个高端楼宇社群组织，以“以楼会友 以楼汇商”理念，打造楼宇文化交流平台！";
        return text;
    }


    private TextObject getTextObj() {
        TextObject textObject = new TextObject();
        textObject.text = getSharedText();
        return textObject;
    }


    /**
     * 第三方应用发送请求消息到微博，唤起微博分享界面。
     * 当{@link IWeiboShareAPI#getWeiboAppSupportAPI()} >= 10351 时，支持同时分享多条消息，
     * 同时可以分享文本、图片以及其它媒体资源（网页、音乐、视频、声音中的一种）。
     */
    private void sendMultiMessage() {

        // 1. 初始化微博的分享消息
        Bitmap thumb = BitmapFactory.decodeResource(getResources(), R.mipmap.ic_launcher);
        // If decoding the launcher icon returns null, the image object stays empty and only the
        // text carries content.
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

        // Both branches end in the same sendRequest call through the Weibo client; the all-in-one
        // branch first reads the stored access token.
        if (mShareType == SHARE_CLIENT_MINE) {
            mWeiboShareAPI.sendRequest(ShopDetailActivity5.this, request);
        } else if (mShareType == SHARE_ALL_IN_ONE) {
            new AuthInfo(this, "YOUR_WEIBO_APP_KEY", "https://api.weibo.com/oauth2/default.html",
                    "email,direct_messages_read,direct_messages_write,friendships_groups_read,friendships_groups_write,statuses_to_me_read,follow_app_official_microblog,invitation_write");
            Oauth2AccessToken accessToken = AccessTokenKeeper.readAccessToken(this);
            if (accessToken != null) {
                accessToken.getToken();
            }
            mWeiboShareAPI.sendRequest(ShopDetailActivity5.this, request);
        }
    }

    /**
     * 第三方应用发送请求消息到微博，唤起微博分享界面。
     * 注意：当 {@link IWeiboShareAPI#getWeiboAppSupportAPI()} >= 10351 时，支持同时分享多条消息，
     * 同时可以分享文本、图片以及其它媒体资源（网页、音乐、视频、声音中的一种）。
     *
     */
    private void sendSingleMessage() {

        // 1. 初始化微博的分享消息
        // 用户可以分享文本、图片、网页、音乐、视频中的一种

        WeiboMessage weiboMessage = new WeiboMessage();

        // A single message holds one media object, so only the share text is sent, without an
        // image.
        weiboMessage.mediaObject = getTextObj();

        weiboMessage.mediaObject = getTextObj();

        // 2. 初始化从第三方到微博的消息请求
        SendMessageToWeiboRequest request = new SendMessageToWeiboRequest();
        // 用transaction唯一标识一个请求
        request.transaction = String.valueOf(System.currentTimeMillis());
        request.message = weiboMessage;

        // 3. 发送请求消息到微博，唤起微博分享界面
        mWeiboShareAPI.sendRequest(ShopDetailActivity5.this, request);
    }


    private void share2QQ() {
        // The share result is reported to qqShareListener.
        mTencent = Tencent.createInstance("YOUR_QQ_APP_ID", this);//填写在qq互联申请的appid
        Bundle params = new Bundle();
        params.putString("title", shopDetailEl.getSupplier_name());//标题
        // The link built in onUpdateAction; the QQ card opens it.
        params.putString("targetUrl", url);
        params.putString("summary", shopDetailEl.getSupplier_name() + "--楼友汇--湖南首个高端楼宇社群组织，以“以楼会友 以楼汇商”理念，打造楼宇文化交流平台！");//简短介绍
        params.putString("appName", "楼友汇");
        params.putString("imageUrl", "https://mmbiz.qlogo.cn/mmbiz/b4tKicUxMBkJrpj2vrkzibUBMcDib45oZ4zTosfHcwyoccdJiaI3EzGBqtIvLMSPKdgFLBcGuiaLAhmGUn3iadSy6SicA/0?wx_fmt=png");//qq图片url
        params.putInt("req_type", 1);
        params.putInt("cflag", 0);
        mTencent.shareToQQ(ShopDetailActivity5.this, params, qqShareListener);

    }

    /**
     * Cancel and error are only printed to standard output; success shows a toast.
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
        // Type "webpage" with millis 1234 gives "webpage_1234"; a null type gives just the millis.
        return (type == null) ? String.valueOf(System.currentTimeMillis()) :
                type + "_" + System.currentTimeMillis();
    }


    /*
	 * 微信分享
	 */
    private void shareWX(String type) {

        // Shares a web-page card whose link is url and whose title is the supplier name.
        WXWebpageObject webpage = new WXWebpageObject();
        webpage.webpageUrl = url;
        WXMediaMessage msg = new WXMediaMessage(webpage);
        msg.title = shopDetailEl.getSupplier_name();
        msg.description = shopDetailEl.getSupplier_name() + "--楼友汇--湖南首个高端楼宇社群组织，以“以楼会友 以楼汇商”理念，打造楼宇文化交流平台！";

        // A launcher-icon thumbnail is attached only when the shop has no image; ic_launcher must
        // be a bitmap drawable for the cast below.
        if (shopDetailEl.getSupplier_img() == null || shopDetailEl.getSupplier_img().equals("")) {
            Resources r = getResources();
            Drawable d = r.getDrawable(R.drawable.ic_launcher);
            BitmapDrawable bmpDraw = (BitmapDrawable) d;
            Bitmap thumb = bmpDraw.getBitmap();
            msg.setThumbImage(thumb);
        }
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        req.transaction = buildTransaction("webpage");
        req.message = msg;
        // listen passes "friend" for a chat share; any other value, such as "relation", posts to
        // the timeline.
        if ("friend".equals(type)) {
            req.scene = SendMessageToWX.Req.WXSceneSession;//对话
        } else {
            req.scene = SendMessageToWX.Req.WXSceneTimeline;//朋友圈
        }

        api.sendReq(req);
    }

    private void initData() {
        // Both lists come from the same goods list: categories on the left, and category groups
        // with their goods on the right.
        catograyAdapter = new CatograyAdapter(this);
        catograyAdapter.setData(shopDetailEl.getGoodsList());

        listViewLeft.setAdapter(catograyAdapter);

        expandAdapter = new MyExpandableListAdapter(this);
        expandAdapter.setData(shopDetailEl.getGoodsList());
        expandablelistRight.setAdapter(expandAdapter);
        expandablelistRight.setGroupIndicator(null);

        // Right after setAdapter all groups are collapsed, so getCount equals the group count;
        // with 4 groups it is 4 and groups 0 to 3 are expanded. count is read once, so expanding
        // inside the loop does not move the bound.
        int count = expandablelistRight.getCount();
        for (int y = 0; y < count; y++) {
            expandablelistRight.expandGroup(y);
        }
        // Listeners are attached after expandAdapter exists, because the header listener reads it.
        expandablelistRight.setOnHeaderUpdateListener(headUpdateListener);
        expandablelistRight.setOnChildClickListener(childClickListener);
        expandablelistRight.setOnGroupClickListener(groupClickListener);

    }

    /**
     * 购物车相关操作
     */

    private void requestshop() {
        // Requests this shop's cart for the current user and session; the reply is handled in
        // onNetworkAction.
        ConnectionManager.getInstance().requestCartList(LyhApplication.getInstance().getCurrentUserID(),
                LyhApplication.getInstance().getCurrentSession(),
                shopId, true, ShopDetailActivity5.this);
    }

    private void changeData(ArrayList<MyCartElement> myCartArr) {
        double mony = 0;
        int number = 0;
        // Each line adds its price once per unit: lines ("2.5", qty "3") and ("4", qty "1") give
        // mony 11.5 and number 4, shown as "4" and "￥11.5". Non-numeric strings throw
        // NumberFormatException.
        for (int i = 0; i < myCartArr.size(); i++) {
            int quantity = Integer.valueOf(myCartArr.get(i).getQuantity());
            for (int x = 0; x < quantity; x++) {
                mony = mony + Double.valueOf(myCartArr.get(i).getPrice());
            }
            number = number + quantity;
        }
        mShopCartGoods.setVisibility(View.VISIBLE);
        mStoreOver.setVisibility(View.VISIBLE);
        buyNum = number;
        money = mony;
        String str = formatter.format(money);
        mShopCartCount.setText(buyNum + "");
        mShopCartOrigin.setText("￥" + str);
        List<Goods> list = customAdapter.getList();
        // Every goods count is zeroed first, so goods no longer in the cart show 0; then each cart
        // line's quantity is copied to the goods with the same id.
        for (int x = 0; x < list.size(); x++) {
            list.get(x).setCount(0);
        }
        for (int p = 0; p < myCartArr.size(); p++) {
            for (int j = 0; j < list.size(); j++) {
                if (myCartArr.get(p).getGoods_id().equals(list.get(j).getId())) {
                    list.get(j).setCount(Integer.valueOf(myCartArr.get(p).getQuantity()));
                }
            }
            customAdapter.setList(list);
        }

    }

    private void changeDatas() {
        // Empty-cart state: totals and goods counts go to zero, the cart bar and order button are
        // hidden, and the empty-cart text is shown.
        buyNum = 0;
        money = 0;
        List<Goods> list = customAdapter.getList();
        for (int x = 0; x < list.size(); x++) {
            list.get(x).setCount(0);
        }
        customAdapter.setList(list);
        mShopCartGoods.setVisibility(View.INVISIBLE);
        mStoreOver.setVisibility(View.INVISIBLE);
        mShopCartImg.setVisibility(View.VISIBLE);
        mShopCartOrigin.setVisibility(View.VISIBLE);
        mShopCartOrigin.setText("购物车是空的");
    }

    private StickyLayout.OnGiveUpTouchEventListener giveUpTouchListener = new StickyLayout.OnGiveUpTouchEventListener() {
        @Override
        public boolean giveUpTouchEvent(MotionEvent event) {
            // Returns true only when the goods list shows its first row with that row's top at or
            // below the list's top edge, i.e. fully scrolled up; an empty list has no child and
            // returns false.
            if (expandablelistRight.getFirstVisiblePosition() == 0) {
                View view = expandablelistRight.getChildAt(0);
                if (view != null && view.getTop() >= 0) {
                    return true;
                }
            }
            return false;
        }
    };
}
