/*
 * Shows one shop's detail screen: header info, a three-tab pager of goods, promotion cards and
 * user comments, a floating cart summary, favouriting, calling the shop and sharing to WeChat,
 * Weibo and QQ. onCreate reads the shop id from Session, builds every view in registerComponent
 * and fires the detail and favourite-state requests. Every network reply comes back through
 * onNetworkAction, keyed by a command number. The detail reply stores shopDetailEl, fills the
 * header and tabs and then asks for the cart, whose reply recomputes buyNum and money. Adding and
 * removing goods adjust those totals locally and send a cart request, and certain result codes
 * from launched screens reload the cart.
 */
package com.fz.louyouhui.ui2;

import android.Manifest;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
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
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.LinearInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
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
import com.fz.louyouhui.ui2.view.Catogray;
import com.fz.louyouhui.ui2.view.MyScrollView;
import com.fz.louyouhui.ui2.view.PinnedHeaderListView;
import com.fz.louyouhui.utils.DeviceUtil;
import com.fz.louyouhui.utils.ImageUtils;
import com.fz.louyouhui.utils.Session;
import com.fz.louyouhui.utils.StringTools;
import com.fz.louyouhui.utils.Utils;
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
 * @Description: 商家详情界面
 */
public class ShopDetailActivity2 extends YNavigationActivity {
    private TextView store_cotent;
    private MyScrollView myScrollview;
    private ImageView mStoreImg, mStorePhone;
    private TextView mStoreTitle;
    private RatingBar ratingBar;
    private TextView mStoreScore, mStoreAddress, mStoreTime;
    /**
     * Request code sent with the CALL_PHONE permission request; onRequestPermissionsResult only
     * places the call when this same code comes back.
     */
    public static final int REQUEST_CODE_ASK_CALL_PHONE = 222;

    private View mShopCartGoods;
    private ImageView mShopCartImg;
    private TextView mShopCheapPay, mShopCartCount, mShopCartOrigin;
    private TextView mStoreOver;
    private PinnedHeaderListView listViewRight;

    private ListView listViewLeft;
    private List<Catogray> dataLefte;
    /**
     * Flattened goods list built by createTestData, one entry per good across all categories, and
     * handed to customAdapter.
     */
    private List<Goods> data;
    private CustomAdapter customAdapter;
    private CatograyAdapter catograyAdapter;

    /**
     * Shared price formatter for the cart total; created in onCreate before any cart reply or add
     * animation can use it.
     */
    private NumberFormat formatter;
    /**
     * Categories from the shop detail, in the same order given to catograyAdapter, so a tapped
     * left-list position indexes this list directly.
     */
    private List<GoodsList> leftData;

    private ListView mShopListView; // 优惠活动的布局
    private CheapShopAdapter cheapShopAdapter;

    private ListView mStoreListview; // 用户点评布局
    private CommentShopAdapter commentShopAdapter;

    private Dialog alertDialog;
    private ViewGroup anim_mask_layout;
    private GeneralPagerAdapter pAdapter;
    private ViewPager mPager;
    private ImageView cursor;
    /**
     * Left margin in pixels that centres the cursor bitmap inside one tab; set by initCursor and
     * reused to compute tab steps in onPageSelected.
     */
    private int offset = 0;
    /**
     * Page the cursor currently sits on; onPageSelected animates from this value to the new page
     * and then overwrites it, and onResume only reloads the cart while it is 0.
     */
    private int currIndex = 0;
    /**
     * Pixel width of the cursor bitmap, measured once from the drawable before initCursor runs.
     */
    private int bmpW;
    /**
     * Tab count; sizes mLabels, splits the screen width for the cursor and bounds the
     * page-building loop.
     */
    private int pages = 3;
    private TextView[] mLabels = new TextView[pages];

    private View page;
    /**
     * Number of items in the cart as shown in the badge; replaced wholesale by cart replies,
     * raised after each add animation and lowered by removeItem.
     */
    private int buyNum = 0;
    /**
     * Running cart total, kept in step with buyNum and shown through formatter.
     */
    private double money = 0;

    /**
     * Shop being shown, taken from Session in onCreate and sent with every shop, favourite and
     * cart request.
     */
    private String shopId;
    private ShopDetailElement shopDetailEl;

    /**
     * Counts successful cart loads; it becomes positive only after init has run, so onResume never
     * asks for the cart before the goods list exists.
     */
    private int ishttp = 0;
    /**
     * Value written to Session under "EnterType" just before opening the cart (3) or the order
     * confirmation (30).
     */
    private int enterType = 3;
    /**
     * Favourite state as the strings "0" or "1"; onRightAction picks collect or cancel from it,
     * and the favourite replies rewrite it.
     */
    private String isCollect = "0";

    private IWXAPI api = null;
    /**
     * Picks the Weibo send path in sendMessage and sendMultiMessage; compared against
     * SHARE_CLIENT_MINE and SHARE_ALL_IN_ONE.
     */
    private int mShareType = 1;

    /**
     * QQ share entry point, created anew by share2QQ on each share.
     */
    public static Tencent mTencent;
    public static final int SHARE_CLIENT_MINE = 1;
    public static final int SHARE_ALL_IN_ONE = 2;
    public static final String KEY_SHARE_TYPE_MINE = "key_share_type_mine";
    private IWeiboShareAPI mWeiboShareAPI;
    /**
     * Share page address, built in onUpdateAction from the shop id, current user id, platform tag
     * and app version; empty until the detail arrives.
     */
    private String url = "";
    /**
     * Thumbnail for WeChat shares, filled by the handler once the background download finishes;
     * shareWX falls back to the launcher icon while it is null.
     */
    private Bitmap wxBitmap;
    /**
     * Promotion card the user tapped, and its list position; the reply for command 6108 uses posi
     * to decrement that card in shopDetailEl.
     */
    private CardElement cardEl;
    private int posi;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The shop id is read before the layout is set, so it is available to registerComponent
        // and request below.
        shopId = (String) Session.getSession().get("ShopId");
        setContentView(R.layout.screen2_shop_detail2);
        registerHeadComponent();

        setHeadTitle("");
        getTotalPanel().setBackgroundDrawable(null);

        getRightNextPannel().setVisibility(View.GONE);
        // The favourite and share icons in the header are shown only to a logged-in user;
        // otherwise they are hidden and disabled so they cannot be tapped.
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

        // Keeps at most two decimals and drops trailing zeros, so 12.50 prints as "12.5", 17.0 as
        // "17" and 3.456 as "3.46".
        formatter = new DecimalFormat("0.##");

        // Views and adapters are built before request() so that onUpdateAction and the cart
        // handlers have fields to fill when the replies arrive.
        registerComponent();
        request();

    }
    private View.OnTouchListener onTouchListener = new View.OnTouchListener() {
        @Override
        public boolean onTouch(View v, MotionEvent arg1) {
            // Compares the scroll offset plus the visible height with the measured height of the
            // scroll view's only child; equality means the content is scrolled to its bottom.
            int scrollY = v.getScrollY();
            int scrollvierHight = v.getHeight();
            int scrollViewMeasuredHeight = myScrollview.getChildAt(0).getMeasuredHeight();
            // At the bottom edge or at the top (scrollY 0) the scroll view is told
            // setaBoolean(true); in between nothing is changed here.
            if(scrollY + scrollvierHight == scrollViewMeasuredHeight){
                myScrollview.setaBoolean(true);
            } else if(scrollY == 0){
                myScrollview.setaBoolean(true);
            }
            // Returning false leaves the touch unconsumed, so the scroll view still scrolls
            // normally.
            return false;
        }
    };

    private void httpImage() {

    }

    @Override
    protected void onRightAction() {
        // Favouriting needs a user, so a logged-out tap opens the login screen instead.
        if (TextUtils.isEmpty(LyhApplication.getInstance().getCurrentUserID())) {
            startActivity(UserLoginActivity.class);
            return;
        }

        // Sends collect when the shop is not yet a favourite and cancel when it is; any other
        // value of isCollect sends nothing.
        if (isCollect.equals("0")) {
            ConnectionManager.getInstance().requestCollectShop(LyhApplication.getInstance().getCurrentUserID(), LyhApplication.getInstance().getCurrentSession(), shopId, true, this);
        } else if (isCollect.equals("1")) {
            ConnectionManager.getInstance().requestCancelCollectShop(LyhApplication.getInstance().getCurrentUserID(), LyhApplication.getInstance().getCurrentSession(), shopId, true, this);
        }

    }

    @Override
    protected void onOtherRightAction() {
        // Sharing reads the shop name, intro and images, so it does nothing until the detail reply
        // has set shopDetailEl.
        if (shopDetailEl == null) {
            return;
        }
        onShareAction();
    }

    private void registerComponent() {
        // WeChat API object used later by shareWX; the app is registered with it once here.
        api = WXAPIFactory.createWXAPI(this, "YOUR_WX_APP_ID", true);
        api.registerApp("YOUR_WX_APP_ID");

        // Weibo share API used by sendMultiMessage and sendSingleMessage.
        mWeiboShareAPI = WeiboShareSDK.createWeiboAPI(this, "YOUR_WEIBO_APP_KEY");
        mWeiboShareAPI.registerApp(); // 将应用注册到微博客户端

        store_cotent = (TextView) findViewById(R.id.store_cotent);
        myScrollview = (MyScrollView) findViewById(R.id.myScrollView);
        // Lets the touch listener above watch the scroll view's top and bottom edges.
        myScrollview.setOnTouchListener(onTouchListener);
        mStoreImg = (ImageView) findViewById(R.id.store_img); // 商家图片
        mStoreTitle = (TextView) findViewById(R.id.store_title);// 商家 标题 文字
        ratingBar = (RatingBar) findViewById(R.id.store_ratingBar);// 商家 小星星 背景条
        mStoreScore = (TextView) findViewById(R.id.store_score);// 商家 小星星 总数
        mStorePhone = (ImageView) findViewById(R.id.store_phone);// 商家 打电话的按钮
        // The phone, discount pay, cart and checkout views all share the listen handler, which
        // dispatches on view id.
        mStorePhone.setOnClickListener(listen);
        mStoreAddress = (TextView) findViewById(R.id.store_address);// 商家 地址
        mStoreTime = (TextView) findViewById(R.id.store_time);// 营业时间
        mShopCheapPay = (TextView) findViewById(R.id.text2_cheap_pay);
        mShopCheapPay.setOnClickListener(listen);
        mShopCartGoods = findViewById(R.id.store_layout_hgoods);
        mShopCartGoods.setOnClickListener(listen);

        mShopCartImg = (ImageView) findViewById(R.id.store_goods_cart);//购物车
        mShopCartCount = (TextView) findViewById(R.id.store_hava_count);
        mShopCartOrigin = (TextView) findViewById(R.id.store_money);
        mStoreOver = (TextView) findViewById(R.id.store_over);
        mStoreOver.setOnClickListener(listen);

        cursor = (ImageView) findViewById(R.id.page_cursor);
        DisplayMetrics metric = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metric);
        // The cursor view is made one third of the screen wide, the width of one tab label.
        int width = metric.widthPixels;
        ViewGroup.LayoutParams lp = cursor.getLayoutParams();
        lp.width = width / 3;
        cursor.setLayoutParams(lp);
        cursor.setMaxWidth(width / 3);
        // Width of the red line bitmap must be known before initCursor, which centres it with this
        // value.
        bmpW = BitmapFactory.decodeResource(getResources(), R.mipmap.ic_line_red).getWidth();
        initCursor();

        mLabels[0] = (TextView) findViewById(R.id.store_text_goods);
        mLabels[1] = (TextView) findViewById(R.id.store_text_coupon);
        mLabels[2] = (TextView) findViewById(R.id.store_text_evalute);

        // Each tab header carries its page index as a tag; listener reads the tag to switch pages,
        // so tags 0, 1 and 2 must match the page order built below.
        View v = findViewById(R.id.store_layout_goods);
        v.setTag(0);
        v.setOnClickListener(listener);
        v = findViewById(R.id.store_layout_coupon);
        v.setTag(1);
        v.setOnClickListener(listener);
        v = findViewById(R.id.store_layout_evalute);
        v.setTag(2);
        v.setOnClickListener(listener);

        mPager = (ViewPager) findViewById(R.id.vPager);
        mPager.setOnPageChangeListener(pagerListener);
        pAdapter = new GeneralPagerAdapter();
        mPager.setAdapter(pAdapter);
        // Builds the pages in a fixed order: 0 is the category list plus pinned goods list, 1 the
        // promotion cards, 2 the user comments; this order matches mLabels and the tab tags.
        for (int i = 0; i < pages; i++) {
            if (i == 0) {
                page = inflate(R.layout.list_item_shop);
                listViewLeft = (ListView) page.findViewById(R.id.lv_left);
                listViewLeft.setFocusable(false);
                listViewRight = (PinnedHeaderListView) page.findViewById(R.id.list_goods);
                listViewRight.setFocusable(false);
            } else if (i == 1) {
                page = inflate(R.layout.list_item_msms);
                mShopListView = (ListView) page.findViewById(R.id.list_msms);
                mShopListView.setFocusable(false);
                mShopListView.setCacheColorHint(0);
                mShopListView.setTag(i);
                cheapShopAdapter = new CheapShopAdapter(this);
                mShopListView.setAdapter(cheapShopAdapter);
                // Only the promotion list reacts to taps; tapping a card starts a claim request.
                mShopListView.setOnItemClickListener(itemClickListener);
            } else if (i == 2) {
                page = inflate(R.layout.list_item_msms);
                mStoreListview = (ListView) page.findViewById(R.id.list_msms);
                mStoreListview.setFocusable(false);
                mStoreListview.setCacheColorHint(0);
                mStoreListview.setTag(i);
                commentShopAdapter = new CommentShopAdapter(this);
                mStoreListview.setAdapter(commentShopAdapter);
            }
            // Pages are added in loop order, so the adapter position of each page equals i.
            pAdapter.addView(page);
        }
        // Starts on the goods tab and highlights its label.
        setSelectedIndex(0);
    }

    private AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // The card and its position are kept so the reply can update exactly this card in
            // shopDetailEl.getCardList(), which the adapter was filled from.
            cardEl = (CardElement) cheapShopAdapter.getItem(position);
            posi = position;
            // The promotion list stays disabled until the reply arrives and re-enables it, so a
            // card cannot be claimed twice while a request is in flight.
            mShopListView.setEnabled(false);
            ConnectionManager.getInstance().requestNowGet(LyhApplication.getInstance().getCurrentUserID(), cardEl.getCard_id(), true, ShopDetailActivity2.this);
        }

    };

    /**
     * 拨打电话
     */
    private void onCallAction(String phone) {
        // Shows a confirmation dialog with the number; only the positive button leads to a call.
        final TelephonyManager mManager = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
        final PopupAlertDialog dialog = new PopupAlertDialog(this);
        dialog.getIconImg().setVisibility(View.GONE);
        dialog.getmTitle().setVisibility(View.GONE);
        dialog.setContent(phone);
        dialog.getBtnOk().setTextColor(getResources().getColor(R.color.color_btn_blue));
        dialog.setPositiveButton("确定", new PopupAlertDialog.DialogOnClickListener() {
            @Override
            public void onClick(View v) {
                // With no SIM inserted the user gets a toast and no call is attempted.
                final int absent = mManager.getSimState();
                if (TelephonyManager.SIM_STATE_ABSENT == absent) {
                    showToast("请确认sim卡是否插入或者sim卡暂时不可用！");
                } else {
                    // Below Android M the permission is granted at install, so the call starts
                    // directly; from M on it is checked at run time.
                    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
                        callPhone();
                    } else {
                        int checkCallPhonePermission = ActivityCompat.checkSelfPermission(ShopDetailActivity2.this, Manifest.permission.CALL_PHONE);
                        if (checkCallPhonePermission != PackageManager.PERMISSION_GRANTED) {
                            // Asks for CALL_PHONE and stops here; if the user allows it,
                            // onRequestPermissionsResult places the call.
                            ActivityCompat.requestPermissions(ShopDetailActivity2.this, new String[]{Manifest.permission.CALL_PHONE}, REQUEST_CODE_ASK_CALL_PHONE);
                            return;
                        } else {
                            callPhone();
                        }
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

    /** The call goes through once the user allows it. */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // The length check guards against an empty result array, which Android delivers when the
        // permission request is interrupted.
        if (requestCode == REQUEST_CODE_ASK_CALL_PHONE && grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            callPhone();
        }
    }

    private void callPhone() {
        // Dials the shop's own phone from shopDetailEl, not the text shown in the dialog; the
        // permission is checked again before starting the call activity.
        Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + shopDetailEl.getSupplier_phone()));
        //检查权限(NEED_PERMISSION)是否被授权 PackageManager.PERMISSION_GRANTED表示同意授权
        if (ActivityCompat.checkSelfPermission(this, Manifest.permission.CALL_PHONE) == PackageManager.PERMISSION_GRANTED) {
            //用户已经同意该权限
            startActivity(intent);
        }
    }

    private void request() {
        // Asks for the shop detail and the favourite state together; each reply is handled
        // separately in onNetworkAction, in whatever order they arrive.
        ConnectionManager.getInstance().requestShopDetail(LyhApplication.getInstance().getCurrentRegionid(), shopId, true, this);
        ConnectionManager.getInstance().requestIsCollectShop(LyhApplication.getInstance().getCurrentUserID(), LyhApplication.getInstance().getCurrentSession(), shopId, true, ShopDetailActivity2.this);
    }

    private void onUpdateAction(ShopDetailElement shopDetailEl) {
        // App version name, appended to the share address below.
        String verCode = DeviceUtil.getVersionName(getApplicationContext());
        String startdate =shopDetailEl.getSupplier_stardate();
        String enddate = shopDetailEl.getSupplier_enddate();
        mStoreTime.setText("营业时间："+startdate+"～"+enddate);

        String is = shopDetailEl.getDiscount_is_open();
        // Unless the detail marks discounts as open with "1", both the discount pay button and the
        // business hours line are hidden.
        if(!"1".equals(is)){
            mShopCheapPay.setVisibility(View.GONE);
            mStoreTime.setVisibility(View.GONE);
        }

        String content = shopDetailEl.getSupplier_diy_content();
        // The custom content is shown only when it is non-null, non-empty and not the literal text
        // "null"; otherwise the view keeps its layout text.
        if(content != null && !"".equals(content)&& !"null".equals(content))
        store_cotent.setText(content);

        // The share address carries the shop id, current user id, platform and version as query
        // parameters; all share methods read it.
        url = "http://wap.neighborhood.example/supplierdetail.php?id=" + shopId
                + "&r=" + LyhApplication.getInstance().getCurrentUserID()
                + "&f=Android&v=" + verCode;
        // A billboard image path triggers a background download of the WeChat share thumbnail.
        if (!("").equals(shopDetailEl.getBillboard_img()) && null != shopDetailEl.getBillboard_img()) {
            httpWXBitmap(shopDetailEl.getBillboard_img());
        }

        mStoreTitle.setText(shopDetailEl.getSupplier_name());
        ImageUtils.loadImage(mStoreImg, shopDetailEl.getBillboard_img(), R.mipmap.ic_supplier_bg);
        // Float.valueOf needs comment_average to be a numeric string; the same value is shown with
        // a points suffix beside the stars.
        ratingBar.setRating(Float.valueOf(shopDetailEl.getComment_average()));
        mStoreScore.setText(shopDetailEl.getComment_average() + "分");
        mStoreAddress.setText(shopDetailEl.getSupplier_address());

        // 促销活动
        init();
        // Each adapter is only filled when its list has entries, so an empty or missing list
        // leaves it as it was; init just above has already rebuilt the goods tab.
        if (shopDetailEl.getCardList() != null && shopDetailEl.getCardList().size() > 0) {
            cheapShopAdapter.setCardArr(shopDetailEl.getCardList(), shopDetailEl.getSupplier_img());
        }
        // 用户点评
        if (shopDetailEl.getCommentList() != null && shopDetailEl.getCommentList().size() > 0) {
            commentShopAdapter.setCommentArr(shopDetailEl.getCommentList());
        }
    }


    /**
     * 加载url网络图片
     *
     * @param path
     *            图片url地址
     */
    private void httpWXBitmap(final String path) {
        // Downloads the image on a new thread and posts the bitmap back through handler, so
        // wxBitmap is only written on the main thread.
        new Thread(new Runnable() {
            @Override
            public void run() {
                Bitmap bit = Utils.getLoadBitmap("http://admin.neighborhood.example/" + path);
                Message ms = new Message();
                ms.obj = bit;
                // Handler was created on the main thread when the activity was built, so
                // handleMessage runs there.
                handler.sendMessage(ms);
            }
        }).start();
    }

    /*
     * 更新网络图片
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // A failed download posts a null bitmap, which is ignored so any earlier thumbnail
            // survives.
            if (msg.obj != null) {
                wxBitmap = (Bitmap) msg.obj;
            }
        }
    };

    private View.OnClickListener listen = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // One handler serves the share dialog buttons and the screen's own buttons; the share
            // ids exist only inside the dialog built by onShareAction, so alertDialog is set when
            // they fire.
            switch (v.getId()) {
                case R.id.share_weixin:
                    shareWX("friend");
                    // Each share option closes the share dialog after handing the message to its
                    // SDK.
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
                case R.id.store_phone:
                    // 打电话
                    if (shopDetailEl != null) {
                        // A missing phone number gets a toast instead of the call dialog; without
                        // a loaded detail the tap does nothing.
                        if (StringTools.isNull(shopDetailEl.getSupplier_phone())) {
                            showToast("该商户没有提供相应的联系方式");
                            return;
                        }

                        onCallAction(shopDetailEl.getSupplier_phone());
                    }
                    break;
                case R.id.text2_cheap_pay:
                    if (shopDetailEl != null) {

                        // Discount and shop id are put in Session before opening the pay screen,
                        // instead of Intent extras.
                        Session.getSession().put("long_discount", shopDetailEl.getLong_discount());
                        Session.getSession().put("supplier_id", shopDetailEl.getSupplier_id());
                        startActivityForResult(CheapPayActivity.class, 100);
                    }
                    break;
                case R.id.store_layout_hgoods:
                    // 购物车
                    enterType = 3;
                    // Shop id and entry type go into Session before the cart screen opens; its
                    // result may trigger a cart reload in onActivityResult.
                    Session.getSession().put("ShopId", shopId);
                    Session.getSession().put("EnterType", enterType);
                    startActivityForResult(ShopCartActivity.class, 107);
                    break;
                case R.id.store_over:

                    // Checking out needs a logged-in user; otherwise login opens with the extra
                    // "code" set and request code 100.
                    if (TextUtils.isEmpty(LyhApplication.getInstance().getCurrentUserID())) {
                        Intent intent = new Intent();
                        intent.setClass(ShopDetailActivity2.this, UserLoginActivity.class);
                        intent.putExtra("code", "879");
                        startActivityForResult(intent, 100);
                        return;
                    }
                    // Entry type 30 marks the order confirmation opened from this screen.
                    enterType = 30;
                    Session.getSession().put("ShopId", shopId);
                    Session.getSession().put("EnterType", enterType);
                    startActivityForResult(ConfirmOrderActivity.class, 103);

                    break;

                default:
                    break;
            }
        }
    };

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only these four result codes reload the cart; every other result, including a cancelled
        // screen, leaves the cart display as it is.
        if (resultCode == 201 || resultCode == 200 || resultCode == 400 || resultCode == 300) {
            requestshop();
        }
    }

    // 加减购物车
    public void onAddGoodsAction(String goodsId) {
        // Adds one unit of the good to this shop's cart by sending quantity "1" to requestAddCart.
        ConnectionManager.getInstance().requestAddCart(LyhApplication.getInstance().getCurrentRegionid(), LyhApplication.getInstance().getCurrentUserID(), goodsId, "1",
                shopId, "", LyhApplication.getInstance().getCurrentSession(), true, this);
    }

    public void onReduceGoodsAction(String goodsId) {
        // Takes one unit off through the same add-cart request with quantity "-1".
        ConnectionManager.getInstance().requestAddCart(LyhApplication.getInstance().getCurrentRegionid(), LyhApplication.getInstance().getCurrentUserID(), goodsId, "-1",
                shopId, "", LyhApplication.getInstance().getCurrentSession(), true, this);
    }

    @Override
    protected void onNetworkAction(int cmd, Response response) {
        // Shop detail reply: on flag 0 it stores the detail and fills the whole screen; any other
        // flag leaves the screen empty.
        if (cmd == 4104) {
            ShopDetailResponse resp = (ShopDetailResponse) response;
            if (resp.flag == 0) {
                shopDetailEl = resp.shopDetailEl;
                onUpdateAction(shopDetailEl);
            }
        } else if (cmd == 4108) {
            // Favourite-state reply: flag 0 means not a favourite, any other flag means it is one;
            // the icon and isCollect are set to match.
            IsCollectShopResponse resp = (IsCollectShopResponse) response;
            if (resp.flag == 0) {
                getRightImg().setImageResource(R.mipmap.icon_shoucang);
                isCollect = "0";

            } else {
                getRightImg().setImageResource(R.mipmap.icon_shoucang_on);
                isCollect = "1";
            }

        } else if (cmd == 6108) {
            // Card claim reply: the message is shown either way; on success the chosen card's
            // minus() is applied and the adapter refilled from the same list.
            IsCollectShopResponse resp = (IsCollectShopResponse) response;
            if (resp.flag == 0) {
                showToast(resp.msg);
                shopDetailEl.getCardList().get(posi).minus();
                shopDetailEl.getCardList().get(posi).getLeft_num();
                cheapShopAdapter.setCardArr(shopDetailEl.getCardList(), shopDetailEl.getSupplier_img());

            } else {
                showToast(resp.msg);
            }
            // Re-enables the promotion list disabled in itemClickListener, whether the claim
            // succeeded or not.
            mShopListView.setEnabled(true);
        } else if (cmd == 4106) {
            // Here flag 0 marks the shop as a favourite; a non-zero flag resets it to not
            // favourited.
            IsCollectShopResponse resp = (IsCollectShopResponse) response;
            if (resp.flag == 0) {
                getRightImg().setImageResource(R.mipmap.icon_shoucang_on);
                isCollect = "1";
            } else {
                getRightImg().setImageResource(R.mipmap.icon_shoucang);
                isCollect = "0";
            }
        } else if (cmd == 4107) {
            // Here flag 0 clears the favourite; a non-zero flag keeps it set.
            IsCollectShopResponse resp = (IsCollectShopResponse) response;
            if (resp.flag == 0) {
                getRightImg().setImageResource(R.mipmap.icon_shoucang);
                isCollect = "0";
            } else {
                getRightImg().setImageResource(R.mipmap.icon_shoucang_on);
                isCollect = "1";
            }

        } else if (cmd == 5200) {
            IsCollectShopResponse resp = (IsCollectShopResponse) response;
            // Only a failure is reported, through the reply's message.
            if (resp.flag != 0) {
                showToast(resp.msg);
            }

        } else if (cmd == 5203) {
            // Cart reply: a non-empty cart redraws totals and per-good counts; a failure flag
            // clears the cart display; a success with an empty list changes nothing.
            CartListResponse resp = (CartListResponse) response;
            if (resp.flag == 0) {
                ArrayList<MyCartElement> myCartArr = resp.myCartArr;
                if (myCartArr != null && myCartArr.size() > 0) {
                    changeData(myCartArr);
                    ishttp++;
                }
            } else {
                changeDatas();
            }
        }
    }

    /**
     * Resets all three labels to the normal colour and then colours only the chosen one, so index
     * must be 0 to 2.
     */
    private void setSelectedIndex(int index) {
        mLabels[0].setTextColor(getResources().getColor(R.color.tab_label_normal_color));
        mLabels[1].setTextColor(getResources().getColor(R.color.tab_label_normal_color));
        mLabels[2].setTextColor(getResources().getColor(R.color.tab_label_normal_color));
        mLabels[index].setTextColor(getResources().getColor(R.color.tab_label_focus_color));
        // A tab tap runs setSelectedIndex, then setCurrentItem, then onPageSelected, which calls
        // setSelectedIndex again with the same index once the page is current.
        mPager.setCurrentItem(index);
    }

    private View.OnClickListener listener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // The tag set in registerComponent is the page index of the tapped tab.
            int index = (Integer) v.getTag();
            setSelectedIndex(index);
        }
    };

    private void initCursor() {
        DisplayMetrics metric = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metric);
        // Centres the bitmap inside the first tab: on a 1080 px wide screen with bmpW 60, (1080 /
        // 3 - 60) / 2 gives an offset of 150.
        offset = (metric.widthPixels / pages - bmpW) / 2;
        Matrix matrix = new Matrix();
        matrix.postTranslate(offset, 0);
        cursor.setImageMatrix(matrix);
    }

    private ViewPager.OnPageChangeListener pagerListener = new ViewPager.OnPageChangeListener() {
        @Override
        public void onPageSelected(int index) {
            TranslateAnimation animation = null;
            // One tab step is the bitmap width plus its margin on both sides; with offset 150 and
            // bmpW 60 that is 360, so page 2 starts at 720.
            int one = offset * 2 + bmpW;
            int two = one * 2;
            int three = one * 3;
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
            }
            // currIndex is updated before setSelectedIndex so the next page change animates from
            // this page.
            currIndex = index;
            // setFillAfter keeps the cursor at its end position after the 300 ms slide.
            animation.setFillAfter(true);
            animation.setDuration(300);
            cursor.startAnimation(animation);
            setSelectedIndex(currIndex);
        }

        @Override
        public void onPageScrolled(int arg0, float arg1, int arg2) {
        }

        @Override
        public void onPageScrollStateChanged(int index) {
        }
    };

    /**
     * 购物车数据
     */
    private void init() {

        // Rebuilds both goods lists from shopDetailEl, so it must only run after the detail reply
        // has set that field.
        leftData = shopDetailEl.getGoodsList();
        catograyAdapter = new CatograyAdapter(this, shopDetailEl.getGoodsList());
        listViewLeft.setAdapter(catograyAdapter);

        // The right list shows every good flattened from the categories; customAdapter is also
        // given the category adapter and scroll view it works with.
        data = createTestData();
        View HeaderView = getLayoutInflater().inflate(R.layout.listview_item_header, listViewRight, false);
        listViewRight.setPinnedHeader(HeaderView);
        customAdapter = new CustomAdapter(this, data, catograyAdapter, myScrollview);
        listViewRight.setAdapter(customAdapter);
        // The adapter also serves as the scroll listener of the pinned list.
        listViewRight.setOnScrollListener(customAdapter);
        listViewRight.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> arg0, View arg1, int postion, long arg3) {
                // The tapped position indexes the adapter's list; the good's id and this shop's id
                // go into Session before the goods detail opens.
                Session.getSession().put("GoodsId", customAdapter.getList().get(postion).getId());
                Session.getSession().put("ShopId", shopId);
                startActivity(GoodsDetailActivity.class);
            }
        });
        listViewLeft.setOnItemClickListener(new MyOnItemClickListener());
        // Loads the cart only after the goods list exists, then marks ishttp so later onResume
        // calls also reload it.
        requestshop();
        ishttp++;
    }

    /**
     * 商品列表数据
     *
     * @return
     */
    private List<Goods> createTestData() {
        // Walks categories in order and emits one Goods per good, each carrying its category name;
        // categories A with two goods and B with one give A, A, B.
        List<Goods> data = new ArrayList<Goods>();
        List<GoodsList> datas = shopDetailEl.getGoodsList();
        if (shopDetailEl != null) {
            for (int i = 0; i < datas.size(); i++) {
                for (int j = 0; j < datas.get(i).getGoods().size(); j++) {
                    data.add(new Goods(datas.get(i).getType_name(), datas.get(i).getGoods().get(j).getTitle(),
                            datas.get(i).getGoods().get(j).getNow_number(), datas.get(i).getGoods().get(j).getGoods_price(), datas.get(i).getGoods().get(j).getImage(), datas
                            .get(i).getGoods().get(j).getId()));
                    datas.get(i).getType_name();
                    datas.get(i).getGoods().get(j).getTitle();
                }
            }
        }
        return data;

    }
    private ViewGroup createAnimLayout() {

        // Builds a transparent full-screen layer on the window's decor view, so the flying ball is
        // drawn above all screen content.
        ViewGroup rootView = (ViewGroup) getWindow().getDecorView();

        LinearLayout animLayout = new LinearLayout(this);

        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);

        animLayout.setLayoutParams(lp);

        animLayout.setId(Integer.MAX_VALUE - 1);

        animLayout.setBackgroundResource(android.R.color.transparent);

        rootView.addView(animLayout);

        return animLayout;

    }

    /**
     * Places the view at the given window coordinates through LinearLayout margins; the view must
     * already be a child of the animation layer for these params to apply.
     */
    private View addViewToAnimLayout(final ViewGroup vg, final View view, int[] location) {

        int x = location[0];

        int y = location[1];

        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);

        lp.leftMargin = x;

        lp.topMargin = y;

        view.setLayoutParams(lp);

        return view;

    }

    public void setAnim(final View v, int[] startLocation, String id, String momoney) {
        // The price is added to the total at once, while the item count only rises when the
        // animation ends.
        money += Double.valueOf(momoney);
        String str = formatter.format(money); // 返回"3333.33"
        mShopCartOrigin.setText("￥" + str);
        // Each animated add also sends an add-one request for the good.
        onAddGoodsAction(id);
        anim_mask_layout = null;
        // A fresh animation layer is created for every add, and the ball view is added to it
        // before being positioned.
        anim_mask_layout = createAnimLayout();
        anim_mask_layout.addView(v);// 把动画小球添加到动画层
        final View view = addViewToAnimLayout(anim_mask_layout, v, startLocation);
        int[] endLocation = new int[2];// 存储动画结束位置的X，Y坐标
        mShopCartImg.getLocationInWindow(endLocation);// shopCart是那个购物车
        // 计算位移
        int endX = 0 - startLocation[0] + 100;// 动画位移的X坐标
        // X ends at 100 px from the window's left edge and Y at the cart image's top: a ball
        // starting at (600, 900) with the cart at y 1700 moves by -500 and 800.
        int endY = endLocation[1] - startLocation[1];// 动画位移的y坐标
        // 获取到购物车坐标，减去被点击左坐标，获取移动距离
        TranslateAnimation translateAnimationX = new TranslateAnimation(0, endX, 0, 0);
        // X moves at constant speed while Y accelerates, giving the ball a curved path toward the
        // cart.
        translateAnimationX.setInterpolator(new LinearInterpolator());
        translateAnimationX.setRepeatCount(0);// 动画重复执行的次数
        translateAnimationX.setFillAfter(true);

        // 获取到购物车坐标，减去被点击上坐标，获取移动距离
        TranslateAnimation translateAnimationY = new TranslateAnimation(0, 0, 0, endY);
        translateAnimationY.setInterpolator(new AccelerateInterpolator());
        translateAnimationY.setRepeatCount(0);// 动画重复执行的次数
        translateAnimationX.setFillAfter(true);
        // false lets each child keep its own interpolator inside the set.
        AnimationSet set = new AnimationSet(false);
        set.setFillAfter(false);
        set.addAnimation(translateAnimationY); // Y轴上移动
        set.addAnimation(translateAnimationX); // x轴左移动
        set.setDuration(800);// 动画时间
        view.startAnimation(set);

        set.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                v.setVisibility(View.VISIBLE);// 显示动画小球
            }
            @Override
            public void onAnimationRepeat(Animation animation) {
            }
            @Override
            public void onAnimationEnd(Animation animation) {
                v.setVisibility(View.GONE);// 隐藏动画小球
                // The count is raised here, after the ball lands; the cart badge, checkout button
                // and cart panel are shown and the empty cart image hidden.
                buyNum++;
                if (buyNum > 0) {
                    mShopCartCount.setVisibility(View.VISIBLE);
                    mStoreOver.setVisibility(View.VISIBLE);
                    mShopCartImg.setVisibility(View.INVISIBLE);
                    mShopCartGoods.setVisibility(View.VISIBLE);
                }
                mShopCartCount.setText(buyNum + "");
            }
        });

    }

    /*
     * 移除list中的数据
     */
    public void removeItem(String id, String momoney, int count) {
        // At zero or fewer remaining units the good is removed from the cart with a cancel
        // request; otherwise one unit is taken off.
        if (count <= 0) {
            ConnectionManager.getInstance().requestCancelPay(LyhApplication.getInstance().getCurrentUserID(), id, LyhApplication.getInstance()
                    .getCurrentSession(), true, ShopDetailActivity2.this);
        } else {
            onReduceGoodsAction(id);
        }
        // Count and total drop by one unit and its price whichever request was sent.
        buyNum--;

        double mm = Double.valueOf(momoney);
        money -= mm;
        String str = formatter.format(money); // 返回"3333.33"
        mShopCartCount.setText(buyNum + "");// 更新减后的值
        mShopCartOrigin.setText("￥" + str);
        // When the count reaches zero the cart panel returns to its empty state.
        if (buyNum == 0) {
            mShopCartCount.setVisibility(View.INVISIBLE);
            mStoreOver.setVisibility(View.INVISIBLE);
            mShopCartImg.setVisibility(View.VISIBLE);
            mShopCartGoods.setVisibility(View.INVISIBLE);
            mShopCartOrigin.setText("购物车是空的");
        }
    }

    class MyOnItemClickListener implements AdapterView.OnItemClickListener {

        @Override
        public void onItemClick(AdapterView<?> arg0, View arg1, int pos, long arg3) {
            // cont counts goods scanned up to and including the first whose getTitle equals the
            // tapped category name, or the whole list size when none matches.
            int cont = 0;
            List<Goods> lists = ShopDetailActivity2.this.customAdapter.getList();
            String titl = leftData.get(pos).getType_name();
            for (int i = 0; i < lists.size(); i++) {
                cont += 1;
                if (titl.equals(lists.get(i).getTitle())) {
                    break;
                }
            }
            // Scrolls the goods list to cont plus 2; a match at index 4 gives cont 5 and position
            // 7.
            setListViewPos(cont + 2);

        }

    }

    private void setListViewPos(int pos) {
        // smoothScrollToPosition exists from API 8 (FROYO) on; older devices jump with
        // setSelection.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO) {
            listViewRight.smoothScrollToPosition(pos);
        } else {
            listViewRight.setSelection(pos);
        }
    }
    @Override
    protected void onResume() {
        super.onResume();
        // Reloads the cart when coming back to the goods tab, but only after the first cart load
        // started from init.
        if (currIndex == 0 && ishttp > 0)
            requestshop();
    }

    private void requestshop() {
        // Asks for this shop's cart; the reply lands in onNetworkAction.
        ConnectionManager.getInstance().requestCartList(LyhApplication.getInstance().getCurrentUserID(), LyhApplication.getInstance().getCurrentSession(), shopId, true,
                ShopDetailActivity2.this);
    }

    private void changeData(ArrayList<MyCartElement> myCartArr) {
        double mony = 0;
        int number = 0;
        // Total price comes from adding each item's price once per unit: two units at 3.5 and one
        // at 10 give 17 and a count of 3; quantity and price must be numeric strings.
        for (int i = 0; i < myCartArr.size(); i++) {
            int a = Integer.valueOf(myCartArr.get(i).getQuantity());
            for (int x = 0; x < a; x++) {
                mony += Double.valueOf(myCartArr.get(i).getPrice());
            }
            number += a;
        }
        mShopCartGoods.setVisibility(View.VISIBLE);
        mStoreOver.setVisibility(View.VISIBLE);
        buyNum = number;
        money = mony;

        String str = formatter.format(money); // 返回"3333.33"
        mShopCartCount.setText(buyNum + "");// 更新减后的值
        mShopCartOrigin.setText("￥" + str);

        // Every good's count is reset to 0 first, so goods no longer in the cart show none.
        List<Goods> list = customAdapter.getList();
        for (int x = 0; x < list.size(); x++) {
            list.get(x).setCount(0);
        }
        for (int p = 0; p < myCartArr.size(); p++) {
            for (int j = 0; j < list.size(); j++) {
                // Cart items are matched to list goods by goods id; a good listed more than once
                // gets the count in every entry.
                if (myCartArr.get(p).getGoods_id().equals(list.get(j).getId())) {
                    list.get(j).setCount(Integer.valueOf(myCartArr.get(p).getQuantity()));
                }
            }
            // The adapter list is reset after each cart item is applied.
            customAdapter.setList(list);
        }
    }

    private void changeDatas() {
        // Empties the cart display: totals to zero, every good's count to 0, checkout hidden and
        // the empty text shown.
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

    /*
     * 分享面板
     */
    private void onShareAction() {
        // A new bottom-anchored, full-width dialog is built for each share tap; alertDialog always
        // refers to the latest one, which listen dismisses.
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
        // Views are looked up through the dialog window after show(), once its content is
        // attached.
        ImageView imageView_sina = (ImageView) window.findViewById(R.id.share_weibo);
        ImageView imageView_weixin = (ImageView) window.findViewById(R.id.share_weixin);
        ImageView imageView_qq_share = (ImageView) window.findViewById(R.id.share_qq);
        ImageView imageView_friend = (ImageView) window.findViewById(R.id.share_weixin_friends);
        TextView remove = (TextView) window.findViewById(R.id.balck);
        imageView_sina.setOnClickListener(listen);
        imageView_weixin.setOnClickListener(listen);
        imageView_qq_share.setOnClickListener(listen);
        imageView_friend.setOnClickListener(listen);
        remove.setOnClickListener(listen);
    }
    /**
     * 微博分享
     */
    private void weiboShare() {
        sendMessage();
    }
    /**
     * @see {@link #sendMultiMessage}
     * @see {@link #sendSingleMessage}
     */
    private void sendMessage() {
        // In client mode the Weibo app must be installed and support the API; clients reporting
        // support level 10351 or higher get the text-and-image message, older ones the text-only
        // message.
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
        // Shop name, share address and intro are joined with no separator; a null intro becomes
        // the text "null" through string concatenation.
        String text = shopDetailEl.getSupplier_name() + url + shopDetailEl.getSupplier_Introduction();
        return text;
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
     *
     * @see {@link #sendMultiMessage} 或者 {@link #sendSingleMessage}
     */
    private void sendMultiMessage() {
        // 初始化从第三方到微博的消息请求
        SendMultiMessageToWeiboRequest request = new SendMultiMessageToWeiboRequest();
        // The image sent to Weibo is always the launcher icon, not the downloaded thumbnail.
        Bitmap thumb = BitmapFactory.decodeResource(getResources(), R.mipmap.ic_launcher);
        ImageObject imageobj = new ImageObject();
        if (thumb != null) {
            imageobj.setImageObject(thumb);
        }
        WeiboMultiMessage weiboMessage = new WeiboMultiMessage();
        weiboMessage.textObject = getTextObj();
        weiboMessage.imageObject = imageobj;
        // 用transaction唯一标识一个请求
        request.transaction = String.valueOf(System.currentTimeMillis());

        // The transaction is the current time in milliseconds, giving each request its own id.
        request.multiMessage = weiboMessage;
        // 发送请求消息到微博，唤起微博分享界面
        if (mShareType == SHARE_CLIENT_MINE) {
            // Client mode hands the request to the installed Weibo app.
            mWeiboShareAPI.sendRequest(this, request);
        } else if (mShareType == SHARE_ALL_IN_ONE) {
            new AuthInfo(this, "YOUR_WEIBO_APP_KEY", "https://api.weibo.com/oauth2/default.html",
                    "email,direct_messages_read,direct_messages_write,friendships_groups_read,friendships_groups_write,statuses_to_me_read,follow_app_official_microblog,invitation_write");
            Oauth2AccessToken accessToken = AccessTokenKeeper.readAccessToken(this);
            if (accessToken != null) {
                accessToken.getToken();
            }
            mWeiboShareAPI.sendRequest(this, request);
        }
    }

    /**
     * 第三方应用发送请求消息到微博，唤起微博分享界面。
     *
     * @see {@link #sendMultiMessage}
     */
    private void sendSingleMessage() {

        // 1. 初始化微博的分享消息
        WeiboMessage weiboMessage = new WeiboMessage();
        // The Weibo message carries only the shared text.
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

    /**
     * qq分享
     */
    private void share2QQ() {
        // Title, address, summary and image address are passed to the QQ share through a Bundle;
        // replies go to qqShareListener.
        mTencent = Tencent.createInstance("YOUR_QQ_APP_ID", this);
        final Bundle params = new Bundle();
        params.putString("title", shopDetailEl.getSupplier_name());
        params.putString("targetUrl", url);
        String msg = "";
        // An empty or null intro is replaced with a fixed summary text.
        if (!"".equals(shopDetailEl.getSupplier_Introduction()) && shopDetailEl.getSupplier_Introduction() != null) {
            msg = shopDetailEl.getSupplier_Introduction();
        } else {
            msg = "neighborhood.example";
        }
        params.putString("summary", msg);
        params.putString("appName", "邻居圈");
        String imagePath = "";
        // With a billboard image its full address on the admin host is sent; otherwise a fixed
        // image address is used.
        if (!"".equals(shopDetailEl.getBillboard_img()) && shopDetailEl.getBillboard_img() != null) {
            imagePath = "http://admin.neighborhood.example/" + shopDetailEl.getBillboard_img();
        } else {
            imagePath = "https://mmbiz.qlogo.cn/mmbiz/b4tKicUxMBkJrpj2vrkzibUBMcDib45oZ4zTosfHcwyoccdJiaI3EzGBqtIvLMSPKdgFLBcGuiaLAhmGUn3iadSy6SicA/0?wx_fmt=png";
        }
        params.putString("imageUrl", imagePath);
        params.putInt("req_type", 1);
        params.putInt("cflag", 0);
        mTencent.shareToQQ(this, params, qqShareListener);
    }

    /**
     * Only a completed share is shown to the user; cancel and error are just printed.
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
        // Returns the type, an underscore and the current milliseconds, e.g. "webpage_" plus the
        // time; a null type yields the milliseconds alone.
        return (type == null) ? String.valueOf(System.currentTimeMillis()) : type + "_" + System.currentTimeMillis();
    }

    /**
     * 分享微信
     */
    private void shareWX(String type) {
        WXWebpageObject webpage = new WXWebpageObject();
        // The WeChat share is a web page pointing at the share address built from the shop detail.
        webpage.webpageUrl = url;
        WXMediaMessage msg = new WXMediaMessage(webpage);
        msg.title = shopDetailEl.getSupplier_name();
        if (!"".equals(shopDetailEl.getSupplier_Introduction()) && shopDetailEl.getSupplier_Introduction() != null) {
            msg.description = shopDetailEl.getSupplier_Introduction();
        } else {
            msg.description = "neighborhood.example";
        }
        // Uses the downloaded billboard thumbnail when it has arrived, and the launcher icon
        // otherwise.
        if (null != wxBitmap) {
            msg.setThumbImage(wxBitmap);

        } else {
            Bitmap bitmap = BitmapFactory.decodeResource(getResources(), R.mipmap.ic_launcher);
            msg.setThumbImage(bitmap);
        }
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        req.transaction = buildTransaction("webpage");
        req.message = msg;
        // "friend" sends to a chat session; any other type, such as the "relation" passed by
        // listen, posts to the timeline.
        if (("friend").equals(type)) {
            req.scene = SendMessageToWX.Req.WXSceneSession;
        } else {
            req.scene = SendMessageToWX.Req.WXSceneTimeline;
        }
        api.sendReq(req);
    }

}
