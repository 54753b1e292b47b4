/*
 * Shows one product's detail screen and lets the user collect it, share it and add it to the shop
 * cart. onCreate reads the goods and shop ids from the shared Session, binds the views, and asks
 * ConnectionManager for the cart, the collect status and the goods detail. Every reply arrives in
 * onNetworkAction, keyed by command number. The detail reply fills the image pager, texts, rating,
 * HTML description and comment preview, and repoints the cart at the goods' supplier. A background
 * thread posts a tick every five seconds that advances the pager until onDestroy sets exit; the
 * share dialog passes title, summary and link to WeChat, Weibo or QQ.
 */
package com.fz.louyouhui.ui2;

import android.app.Dialog;
import android.content.Context;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.fz.louyouhui.R;
import com.fz.louyouhui.assigner.parser.Response;
import com.fz.louyouhui.client.LyhApplication;
import com.fz.louyouhui.client.YNavigationActivity;
import com.fz.louyouhui.elements.elements2.CommentElement;
import com.fz.louyouhui.elements.elements2.GoodsDetailElement;
import com.fz.louyouhui.elements.elements2.Imglist;
import com.fz.louyouhui.elements.elements2.MyCartElement;
import com.fz.louyouhui.network.ConnectionManager;
import com.fz.louyouhui.response.response2.CartListResponse;
import com.fz.louyouhui.response.response2.GoodsDetailResponse;
import com.fz.louyouhui.response.response2.IsCollectShopResponse;
import com.fz.louyouhui.ui.UserLoginActivity;
import com.fz.louyouhui.ui.adapters.GeneralPagerAdapter;
import com.fz.louyouhui.ui2.adapters.CommentShopAdapter;
import com.fz.louyouhui.utils.DensityUtils;
import com.fz.louyouhui.utils.DeviceUtil;
import com.fz.louyouhui.utils.ImageUtils;
import com.fz.louyouhui.utils.Session;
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

import java.io.IOException;
import java.io.InputStream;
import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.ArrayList;

/**
 * 产品详情
 */
public class GoodsDetailActivity extends YNavigationActivity {

	private IWXAPI api;
	/**
	 * Built in onCreate as "0.##", so cart totals print with at most two decimals: 12.5 shows
	 * "12.5" and 10.0 shows "10".
	 */
	private NumberFormat formatter;
	private ViewPager hPager;
	private LinearLayout pointLayout;
	private TextView goodsTitle;
	private TextView goodsSubTitle;
	private TextView goodsCheapPrice;
	private TextView goodsSalePrice;
	private RatingBar ratinBar;
	private TextView goodsScore;
	private WebView goodsContent;
	private View goodsCommentTotal;
	private TextView goodsCommentNum;
	private ListView goodsComment;
	private View goodsCommentMore;
	private TextView goodsTvMore;
	private ImageView store_goods_cart;
	private ImageView store_hava_goods;
	private TextView store_money;
	private TextView tv_store_add;
	private TextView store_over;
	private TextView store_hava_count;
	private LinearLayout ll_refund;

	private View store_layout_hgoods;
	private Dialog alertDialog;
	private GeneralPagerAdapter pagerAdapter;
	private CommentShopAdapter commentShopAdapter;

	private String goodId;
	private String shopid;
	private GoodsDetailElement element;
	/**
	 * Started at most once, by updateGoodsArea, and only when there is more than one image; it
	 * runs until exit turns true.
	 */
	private Thread hThread;
	/**
	 * Volatile so that the auto-play thread sees the write made by onDestroy on the main thread.
	 */
	private volatile boolean exit = false;
	private ViewGroup anim_mask_layout;

	/**
	 * Count of items in this shop's cart. changeData rebuilds it from the server list, changeDatas
	 * zeroes it and addGood increments it locally.
	 */
	private int buyNum = 0;
	/**
	 * Cart total in the same units as the goods prices, kept in step with buyNum by the same three
	 * methods.
	 */
	private double money = 0;
	/**
	 * The message code the auto-play thread posts; onSubHandleAction turns it into a page advance.
	 */
	private static final int Handler_Thread_Code = 100;
	/**
	 * Milliseconds the auto-play thread sleeps between ticks.
	 */
	private static final int Wait_Time = 5000;

	/**
	 * "0" means not collected and "1" means collected. The collect replies set it, and
	 * onRightAction reads it to choose between adding and removing.
	 */
	private String isCollect = "0";
	public static final int SHARE_ALL_IN_ONE = 2;
	public static final int SHARE_CLIENT_MINE = 1;
	public static final String KEY_SHARE_TYPE_MINE = "key_share_type_mine";
	/**
	 * Never reassigned here, so sendMessage always takes the installed-Weibo-client path.
	 */
	private int mShareType = SHARE_CLIENT_MINE;
	private IWeiboShareAPI 	mWeiboShareAPI;
	/**
	 * Stays empty until onUpdateAction builds the share link from the detail reply.
	 */
	private String url = "";
	/**
	 * Comment preview from the detail reply, handed to GCommentListActivity through the Session.
	 */
	private ArrayList<CommentElement> commentArr = new ArrayList<CommentElement>();
	/**
	 * Ends up holding the image path of the last entry in the pager list.
	 */
	private String imagUrl = "";
	/**
	 * Set on the main thread by handler from whichever image download finishes last; shareWX uses
	 * it as the thumbnail when it is present.
	 */
	private Bitmap imgBitmap = null;
	/**
	 * Static, and replaced by a new instance on every QQ share.
	 */
	public static Tencent mTencent;

	/** Called when the activity is first created. */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.screen2_goods_detail);

		// Both ids come from the Session as written by the opening screen. shopid is later
		// replaced by the goods' supplier id.
		goodId = (String) Session.getSession().get("GoodsId");

		shopid = (String) Session.getSession().get("ShopId");

		registerHeadComponent();
		setHeadTitle("产品详情");

		getRightNextPannel().setVisibility(View.GONE);

		// The collect and share buttons exist only for logged-in users; for guests they are hidden
		// and disabled.
		if (!TextUtils.isEmpty(LyhApplication.getInstance().getCurrentUserID())) {
			getRightImg().setImageResource(R.mipmap.icon_shoucang);
		}else{
			getRightImg().setVisibility(View.GONE);
			getRightImg().setEnabled(false);
		}
		if (!TextUtils.isEmpty(LyhApplication.getInstance().getCurrentUserID())) {
			getRightOtherImg().setImageResource(R.mipmap.ic_share_activity);
		}else{
			getRightOtherImg().setVisibility(View.GONE);
			getRightOtherImg().setEnabled(false);
		}

		// See the formatter field for the output this pattern gives.
		formatter = new DecimalFormat("0.##");

		// Views must be bound before the requests go out, because the replies write into them.
		// This first cart request uses the Session shop id; the detail reply sends a second one
		// with the supplier id.
		registerComponent();
		requestshop();
		request();
	}

	@Override
	protected void onRightAction() {
		// Guests are sent to the login screen instead of making a collect request.
		if (TextUtils.isEmpty(LyhApplication.getInstance().getCurrentUserID())) {
			startActivity(UserLoginActivity.class);
		} else {
			// Picks add or remove from the last known collect state. The replies under commands
			// 3201 and 3202 then update the icon and the flag.
			if (isCollect.equals("0")) {
				ConnectionManager.getInstance().requestAddGoodsCollect(LyhApplication.getInstance().getCurrentUserID(),
						LyhApplication.getInstance().getCurrentSession(), goodId, true, this);
			} else if (isCollect.equals("1")) {

				ConnectionManager.getInstance().requestExitGoodsCollect(LyhApplication.getInstance().getCurrentUserID(),
						LyhApplication.getInstance().getCurrentSession(), goodId, true, this);
			}
		}
	}

	@Override
	protected void onOtherRightAction() {
		onShareAction();
	}

	@Override
	protected void onDestroy() {
		// Stops the auto-play loop. The thread only sees the change after its current sleep ends,
		// up to five seconds later.
		exit = true;
		super.onDestroy();
	}

	private void registerComponent() {
		// Registers with the WeChat and Weibo SDKs here, so the share requests sent later through
		// api and mWeiboShareAPI can reach those apps.
		api = WXAPIFactory.createWXAPI(this, "YOUR_WX_APP_ID", true);
		api.registerApp("YOUR_WX_APP_ID");
		//创建微博分享接口实例
		mWeiboShareAPI = WeiboShareSDK.createWeiboAPI(this,
				"YOUR_WEIBO_APP_KEY");
		mWeiboShareAPI.registerApp();  // 将应用注册到微博客户端

		ll_refund = (LinearLayout)findViewById(R.id.ll_refund);
		store_goods_cart = (ImageView) findViewById(R.id.store_goods_cart);
		store_hava_goods = (ImageView) findViewById(R.id.store_hava_goods);

		store_money = (TextView) findViewById(R.id.store_money);
		tv_store_add = (TextView) findViewById(R.id.tv_store_add);
		store_over = (TextView) findViewById(R.id.store_over);//提交订单
		store_hava_count = (TextView)findViewById(R.id.store_hava_count);//购物车 产品总数量

		store_layout_hgoods = findViewById(R.id.store_layout_hgoods);//已选网点、数量、价格布局

		tv_store_add.setOnClickListener(listener);
		store_over.setOnClickListener(listener);
		
		View topLayout = findViewById(R.id.home_top_layout);
		// Under COMPLEX_UNIT_PX applyDimension returns the value unchanged, so the top image area
		// is mHeight/3.5 pixels tall, cut to an int. For example, 1920 gives 548.
		int px = (int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_PX, (float)(mHeight/3.5), getResources().getDisplayMetrics());
		topLayout.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, px));
		
		hPager = (ViewPager) findViewById(R.id.vPager);
		// The page listener keeps the dot indicators in step with swipes and with auto-play.
		hPager.setOnPageChangeListener(pagerListener);
		pagerAdapter = new GeneralPagerAdapter();
		hPager.setAdapter(pagerAdapter);
		pointLayout = (LinearLayout) findViewById(R.id.point_layout);
		goodsTitle = (TextView) findViewById(R.id.goods_title);
		goodsSubTitle = (TextView) findViewById(R.id.goods_subTitle);
		goodsCheapPrice = (TextView) findViewById(R.id.goods_cheap_price);//团购价
		goodsSalePrice = (TextView) findViewById(R.id.goods_sale_price);//原价
		ratinBar = (RatingBar) findViewById(R.id.goods_ratingBar);
		goodsScore = (TextView) findViewById(R.id.goods_score);

		goodsContent = (WebView) findViewById(R.id.goods_content);
		goodsCommentTotal = findViewById(R.id.goods_comment_total);
		goodsCommentNum = (TextView) findViewById(R.id.goods_comment_num);//评论的条数
		
		goodsComment = (ListView) findViewById(R.id.goods_list_comment);
		commentShopAdapter = new CommentShopAdapter(this);
		goodsComment.setAdapter(commentShopAdapter);
		goodsCommentMore = findViewById(R.id.goods_comment_more);
		goodsCommentMore.setOnClickListener(listener);
		goodsTvMore = (TextView)findViewById(R.id.goods_tv_more);//查看全部条评论

	}

	/**
	 * Two requests go out: the collect status and the detail. The detail reply, command 2202,
	 * drives everything else on the screen.
	 */
	private void request() {
		ConnectionManager.getInstance().requestIsGoodsCollect(LyhApplication.getInstance().getCurrentUserID(),
				LyhApplication.getInstance().getCurrentSession(), goodId, true, this);
		ConnectionManager.getInstance().requestGoodsDetail(goodId, true, this);

	}

	private void onUpdateAction(GoodsDetailElement goodsDetailEl) {
		String versionName = DeviceUtil.getVersionName(getApplicationContext());
		String isstr = goodsDetailEl.getAllowrefund();
		// The refund row is hidden only when allowrefund is exactly "N"; any other value leaves
		// the row as it is in the layout.
		if ("N".equals(isstr)) {
			ll_refund.setVisibility(View.GONE);
		}
		// The share link is built only once the detail arrives, and sharing does nothing until
		// then. The user id is empty for guests.
		url = "http://wap.shop.example/goodsdetail.php?id="
				+ goodId
				+ "&r="
				+ LyhApplication.getInstance().getCurrentUserID()
				+ "&f=Android&v=" + versionName;

		System.out.println(url +" ++++++++++++ ");

		// Stored so that addGood and the share methods can read the price, title and summary.
		element = goodsDetailEl;
		if (null != goodsDetailEl.getImgList() && goodsDetailEl.getImgList().size() > 0) {
			updateGoodsArea(goodsDetailEl.getImgList());
		}
		goodsTitle.setText(goodsDetailEl.getTitle());
		goodsSubTitle.setText(goodsDetailEl.getSummary());
		goodsCheapPrice.setText(goodsDetailEl.getGoods_price());
		goodsSalePrice.setText("门市价：" + goodsDetailEl.getMarket_price());
		// comment_average must parse as a float for this line to complete.
		ratinBar.setRating(Float.valueOf(goodsDetailEl.getComment_average()));
		goodsScore.setText(goodsDetailEl.getComment_average() + "分");

		StringBuilder sb = new StringBuilder();

		// Des starts as a bare html/body wrapper and stays that way if the asset cannot be read.
		String htmlStr = "<html><body>" + sb.toString() + "</body></html>";
		String Des = htmlStr;
		try {
			String htmlContent = getStringFromAssets(this, "basic.html");
			// When basic.html loads, {MAX_CONTENT} becomes the screen width minus 50 px, converted
			// to dp, and {ARTICLE_CONTENT} becomes the wrapper with self-closing handler tags
			// removed.
			Des = htmlContent.replace("{MAX_CONTENT}",
					"" + DensityUtils.px2dip(this, mWidth - 50))
					.replace("{ARTICLE_CONTENT}",
							Des.replaceAll("<handler[^>]*?/>", ""));
		} catch (IOException e) {
			e.printStackTrace();
		}
		// The goods detail HTML is appended after the filled template rather than inserted into
		// it. The base URL is null.
		goodsContent.loadDataWithBaseURL(null,
				Des + goodsDetailEl.getDetail(), "text/html", "utf-8", null);//详情

		// The comment block shows only when the list is non-empty and comment_num is a positive
		// integer. Empty, "null" or zero hide it. A non-numeric count throws inside the try, is
		// swallowed, and leaves the block's visibility unchanged.
		if(null == goodsDetailEl.getCommentlist() || goodsDetailEl.getCommentlist().size() <= 0){
			goodsCommentTotal.setVisibility(View.GONE);
		}else{
			if ("".equals(goodsDetailEl.getComment_num())||"null".equals(goodsDetailEl.getComment_num())) {
				goodsCommentTotal.setVisibility(View.GONE);
			} else {
				try {
					if(Integer.valueOf(goodsDetailEl.getComment_num())>0){
						goodsCommentTotal.setVisibility(View.VISIBLE);
						goodsCommentNum.setText("（" + goodsDetailEl.getComment_num() + "条）");
						goodsTvMore.setText("查看全部"+goodsDetailEl.getComment_num()+"条评论");

						if(null != goodsDetailEl.getCommentlist() && goodsDetailEl.getCommentlist().size() > 0) {
							commentArr = goodsDetailEl.getCommentlist();
							commentShopAdapter.setCommentArr(goodsDetailEl.getCommentlist());
						}
						
					}else{
						goodsCommentTotal.setVisibility(View.GONE);
					}
				} catch (Exception e) {
				}
			}
		}
	}

	/**
	 * Returns the whole asset as one string. The stream is closed in finally even if reading
	 * throws.
	 */
	public String getStringFromAssets(Context contxt, String path)
			throws IOException {
		AssetManager assetManager = contxt.getAssets();
		InputStream inputStream = assetManager.open(path);
		try {
			return inputStream2String(inputStream);
		} finally {
			inputStream.close();
		}
	}

	/**
	 * Reads in 4096-byte chunks and decodes each chunk on its own with the platform default
	 * charset; end of stream is read() returning -1.
	 */
	private String inputStream2String(InputStream in) throws IOException {
		StringBuffer out = new StringBuffer();
		byte[] b = new byte[4096];
		for (int n; (n = in.read(b)) != -1;) {
			out.append(new String(b, 0, n));
		}
		return out.toString();
	}

	/**
	 * For each image, appends one dot (only the first starts selected) and one pager page to
	 * whatever is already there. Each image is also downloaded for the share thumbnail.
	 */
	private void updateGoodsArea(ArrayList<Imglist> arr) {
		if(null == arr || arr.size() == 0){
			return;
		}
		int size = arr.size();
		for (int i = 0; i < arr.size(); i++) {
			ImageView pointView = new ImageView(this);
			if (i == 0) {
				pointView.setImageResource(R.mipmap.ic_point_p);
			} else {
				pointView.setImageResource(R.mipmap.ic_point_n);
			}

			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.WRAP_CONTENT,
					LinearLayout.LayoutParams.WRAP_CONTENT);
			// Margins are in raw pixels: 5 on each side of every dot.
			params.setMargins(5, 0, 5, 0);
			pointLayout.addView(pointView, params);

			Imglist imgEl = arr.get(i);
			View child = View.inflate(this, R.layout.item_ads_img, null);
			child.setTag(imgEl);
			ImageView imgView = (ImageView) child.findViewById(R.id.ads_img);
			ImageUtils.loadImageWithNormal(imgView, imgEl.getImg_url());
			imagUrl = imgEl.getImg_url();
			// An empty image path skips the download, leaving any earlier thumbnail in place.
			if (!"".equals(imagUrl)) {
				httpImg("http://admin.shop.example/" + imagUrl);
			}
			pagerAdapter.addView(child);
		}

		// A single image gets no auto-play. The null check keeps a second call from starting a
		// second thread.
		if(size > 1){
			if (hThread == null) {
				hThread = new Thread(new HAutoPlayThread());
				hThread.start();
			}
		}
	}

	/**
	 * Downloads off the main thread and passes the bitmap to handler. A null result sends nothing,
	 * so imgBitmap keeps its previous value.
	 */
	private void httpImg(final String url){
		new Thread(new Runnable() {
			@Override
			public void run() {
				Bitmap bmp = Utils.getLoadBitmap(url);
				if (null != bmp) {
					Message message = new Message();
					message.obj = bmp;
					handler.sendMessage(message);
				}
			}
		}).start();
	}

	private ViewPager.OnPageChangeListener pagerListener = new ViewPager.OnPageChangeListener() {

		@Override
		public void onPageScrollStateChanged(int index) {
		}

		@Override
		public void onPageScrolled(int arg0, float arg1, int arg2) {
		}

		@Override
		public void onPageSelected(int index) {
			// Assumes dot i in pointLayout matches page i, as updateGoodsArea adds them in pairs.
			// Only the selected index gets the filled dot.
			int size = pagerAdapter.getCount();
			ImageView imgView;
			for (int i = 0; i < size; i++) {
				imgView = (ImageView) pointLayout.getChildAt(i);
				if (i == index) {
					imgView.setImageResource(R.mipmap.ic_point_p);
				} else {
					imgView.setImageResource(R.mipmap.ic_point_n);
				}
			}
		}

	};

	@Override
	protected void onSubHandleAction(Message msg) {
		switch (msg.what) {
		case Handler_Thread_Code:
			if (pagerAdapter == null) {
				return;
			}

			int count = pagerAdapter.getCount();
			if (count == 0) {
				return;
			}

			int index = hPager.getCurrentItem();
			// Wraps to the first page. With 3 pages, index 2 becomes (2+1)%3 = 0, and the smooth
			// scroll goes back to the start.
			index = (index + 1) % count;
			hPager.setCurrentItem(index, true);

			break;
		}
	}

	private class HAutoPlayThread implements Runnable {

		public void run() {
			// The loop ends only through exit. An exception during sleep, such as an interrupt, is
			// printed and the loop goes on.
			while (!exit) {
				try {
					Thread.sleep(Wait_Time);
					sendEmptyMessage(Handler_Thread_Code);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
	};

	/**
	 * Uses whatever shopid holds at call time: the Session value from onCreate, then the supplier
	 * id after the detail reply.
	 */
	private void requestshop() {
		ConnectionManager.getInstance().requestCartList(LyhApplication.getInstance().getCurrentUserID(),
				LyhApplication.getInstance().getCurrentSession(), shopid, true, this);
	}
	
	/**
	 * Puts the bar in its empty-cart state and zeroes the totals; called when the cart reply's
	 * flag is non-zero.
	 */
	private void changeDatas(){
		buyNum = 0;
		money = 0;
		store_layout_hgoods.setVisibility(View.GONE);//购物车是否有产品
		store_over.setVisibility(View.GONE);///提交订单
		store_goods_cart.setVisibility(View.VISIBLE);
		store_money.setText("购物车是空的");
	}

	/**
	 * Adds each line's price once per unit and sums the quantities. For example, lines (12.5 × 2)
	 * and (3 × 1) give 12.5+12.5+3 = 28 and 3 items, shown as "3" and "￥28". Both fields must
	 * parse as numbers.
	 */
	private void changeData(ArrayList<MyCartElement> myCartArr){
		double mony = 0;
		int number = 0;
		for (int i = 0; i < myCartArr.size(); i++) {

			int a = Integer.valueOf(myCartArr.get(i).getQuantity());
			for (int x = 0; x < a; x++) {
				mony = mony + Double.valueOf(myCartArr.get(i).getPrice());
			}
			number = number + a;
		}
		store_goods_cart.setVisibility(View.INVISIBLE);
		store_over.setVisibility(View.VISIBLE);
		store_layout_hgoods.setVisibility(View.VISIBLE);
		buyNum = number;
		money = mony;
		String str = formatter.format(money);
		store_hava_count.setText(""+buyNum);
		store_money.setText("￥" + str);
	}
	
	/**
	 * Does nothing until the detail has loaded, since the price comes from element.
	 */
	private void addGood() {
		if (element == null) {
			return;
		}
		// The count and total shown change by one unit of goods_price before the add-to-cart
		// request is sent.
		buyNum++;
		money = money + Double.valueOf(element.getGoods_price());
		String str = formatter.format(money);

		store_hava_count.setText("" + buyNum);
		store_money.setText("￥" + str);
		store_goods_cart.setVisibility(View.INVISIBLE);
		store_over.setVisibility(View.VISIBLE);
		store_layout_hgoods.setVisibility(View.VISIBLE);

		onAddGoodsAction();//加入购物车
	}
	
	/**
	 * One listener serves both the share-dialog buttons and the page's own buttons. The share
	 * cases dismiss alertDialog, which onShareAction creates before it attaches this listener.
	 */
	private View.OnClickListener listener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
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
			case R.id.goods_comment_more:
				if(!commentArr.equals(null) && !commentArr.equals("")){
					// GCommentListActivity reads the list from the Session under "CommentList".
					Session.getSession().put("CommentList",commentArr);
					startActivity(GCommentListActivity.class);
				}
				break;
				
			case R.id.tv_store_add:
				addGood();
				break;
			case R.id.store_over:
				// The order confirmation screen gets the shop id and an EnterType of 36 through
				// the Session. This screen then finishes right after starting it with request code
				// 103.
				Session.getSession().put("ShopId", shopid);
				int enterType = 36;
				Session.getSession().put("EnterType", enterType);
				startActivityForResult(ConfirmOrderActivity.class, 103);
				finish();
				break;
			}

		}
	};

	/**
	 * Adds a quantity of "1" of this goods to shopid's cart, together with the current region and
	 * session. The empty string is passed as given.
	 */
	public void onAddGoodsAction() {
		ConnectionManager
				.getInstance()
				.requestAddCart(
						LyhApplication.getInstance().getCurrentRegionid(),
						LyhApplication.getInstance().getCurrentUserID(),
						goodId, "1",
						shopid,
						"",
						LyhApplication.getInstance().getCurrentSession(),
						true, this);
	}

	@Override
	protected void onNetworkAction(int cmd, Response response) {
		// On success the detail is stored and shopid switches to the supplier, then the cart is
		// fetched again before the views are filled. On failure the server message is shown as a
		// toast.
		if (cmd == 2202) {
			GoodsDetailResponse resp = (GoodsDetailResponse) response;
			if (resp.flag == 0) {
				element = resp.goodsDetailEl;
				// The cart and the order are the goods' own shop's, whichever screen opened this one.
				shopid = element.getSupplier_id();
				requestshop();
				onUpdateAction(element);
			}else{
				showToast(resp.msg);
			}

		}else if (cmd== 3203) {
			// Collect-status reply: flag 0 shows the plain icon with isCollect "0"; any other flag
			// shows the filled icon with "1".
			IsCollectShopResponse resp = (IsCollectShopResponse) response;
			if (resp.flag == 0) {
				getRightImg().setImageResource(R.mipmap.icon_shoucang);
				isCollect = "0";
			} else {
				getRightImg().setImageResource(R.mipmap.icon_shoucang_on);
				isCollect = "1";
			}

		}else if (cmd== 3201) {
			// Here flag 0 marks the goods collected and any other flag marks it not collected.
			IsCollectShopResponse resp = (IsCollectShopResponse) response;
			if (resp.flag == 0) {

				getRightImg().setImageResource(R.mipmap.icon_shoucang_on);
				isCollect = "1";

			} else {
				getRightImg().setImageResource(R.mipmap.icon_shoucang);
				isCollect = "0";
			}

		}else if (cmd== 3202) {
			// Here flag 0 marks the goods not collected and any other flag marks it collected.
			IsCollectShopResponse resp = (IsCollectShopResponse) response;
			if (resp.flag == 0) {

				getRightImg().setImageResource(R.mipmap.icon_shoucang);
				isCollect = "0";

			} else {
				getRightImg().setImageResource(R.mipmap.icon_shoucang_on);
				isCollect = "1";
			}

		}else if (cmd == 5203) {
			// Cart reply: success with a non-empty list rebuilds the totals. Success with a null
			// or empty list changes nothing shown. Any non-zero flag resets the bar to empty.
			CartListResponse resp = (CartListResponse) response;
			if (resp.flag == 0) {
				ArrayList<MyCartElement> myCartArr = resp.myCartArr;
				if (myCartArr != null && myCartArr.size() > 0) {
					changeData(myCartArr);
				}
			}else{
				changeDatas();
			}
		}
	}

	/**
	 * Created with the activity on the main thread, so handleMessage runs there. It keeps only the
	 * most recent bitmap delivered.
	 */
	private Handler handler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			imgBitmap = (Bitmap) msg.obj;
		}
	};
	
	/**
	 * Does nothing before the detail loads, because the share text needs element and url.
	 */
	private void onShareAction() {
		if (element == null) {
			return;
		}
		alertDialog = new Dialog(this, R.style.Theme_Light_Dialog);
		LayoutInflater inflater = LayoutInflater.from(this);

		View shareDialogView = inflater.inflate(R.layout.dialog_share, null);
		// The dialog sits at the bottom, full width with no padding. Its buttons are found through
		// the window after show() and wired to the shared listener.
		Window window = alertDialog.getWindow();
		window.setGravity(Gravity.BOTTOM);
		window.setWindowAnimations(R.style.dialogStyle);
		window.getDecorView().setPadding(0, 0, 0, 0);
		WindowManager.LayoutParams lp = window.getAttributes();
		lp.width = WindowManager.LayoutParams.MATCH_PARENT;
		lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
		window.setAttributes(lp);
		alertDialog.setContentView(shareDialogView);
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
	
	
	/**
	 * 微博分享
	 */
	private void weiboShare(){
		sendMessage();
	}

	private void sendMessage() {

		// On the client path, an installed Weibo app reporting API 10351 or higher gets the
		// multi-message; a lower level gets the text-only message. Without a supported client only
		// a toast is shown.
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
		// Joins the title, the link and the summary with no separators between them.
		String text =  element.getTitle() + url + element.getSummary();
		return text;
	}

	/**
	 * 获取分享的文本对象。
	 *
	 * @return 分享的文本对象
	 */
	private TextObject getTextObj() {
		TextObject textObject = new TextObject();
		textObject.text = getSharedText();
		return textObject;
	}

	/**
	 * 发送多媒体分享消息到微博
	 */
	private void sendMultiMessage() {
		// The Weibo image is always the app launcher icon, not a downloaded product image.
		Bitmap thumb = BitmapFactory.decodeResource(getResources(), R.mipmap.ic_launcher);

		ImageObject imageobj = new ImageObject();

		if (thumb != null) {
			imageobj.setImageObject(thumb);
		}

		// 用 WeiboMultiMessage 对象来封装要传输的内容
		WeiboMultiMessage weiboMessage = new WeiboMultiMessage();
		weiboMessage.textObject = getTextObj();
		weiboMessage.imageObject = imageobj;

		// 3. 初始化微博的分享消息
		SendMultiMessageToWeiboRequest request = new SendMultiMessageToWeiboRequest();
		// The current time in milliseconds serves as the request's transaction id.
		request.transaction = String.valueOf(System.currentTimeMillis());
		request.multiMessage = weiboMessage;

		if (mShareType == SHARE_CLIENT_MINE) {
			// 4. 发送请求消息到微博，唤起微博分享界面
			mWeiboShareAPI.sendRequest(this, request);
		} else if (mShareType == SHARE_ALL_IN_ONE) {
			// Both share types end in the same sendRequest call.
			AuthInfo authInfo = new AuthInfo(this, "YOUR_WEIBO_APP_KEY", "https://api.weibo.com/oauth2/default.html",
					"email,direct_messages_read,direct_messages_write,friendships_groups_read,friendships_groups_write,statuses_to_me_read,follow_app_official_microblog,invitation_write");
			Oauth2AccessToken accessToken = AccessTokenKeeper.readAccessToken(this);
			String token = "";

			if (null != accessToken) {
				token = accessToken.getToken();
			}

			mWeiboShareAPI.sendRequest(this, request);
		}
	}


	/**
	 * Text-only variant, sending the same shared text as the multi-message.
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

	/**
	 * qq分享
	 */
	private void share2QQ(){
		// Shares the product title, link and summary with a fixed app name and image URL; the
		// product images are not used.
		mTencent = Tencent.createInstance("YOUR_QQ_APP_ID", this);
		final Bundle params = new Bundle();
		params.putString("title", element.getTitle());//标题
		params.putString("targetUrl", url);//跳转地址
		params.putString("summary", element.getSummary());//描述
		params.putString("appName", "示例商城");//应用名称
		params.putString("imageUrl",
				"https://images.shop.example/logo.png");//图片
		params.putInt("req_type", 1);
		params.putInt("cflag", 0);
		mTencent.shareToQQ(this, params, qqShareListener);
	}

	/**
	 * Only completion gives user feedback, a "分享成功" toast; cancel and error are printed to stdout.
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
			System.out.println("UiError "+e.errorDetail);
		}
	};
	
	/**
	 * 微信分享
	 * @param str 分享类型 朋友 和 朋友圈
	 */
	private void shareWX(String str){
		WXWebpageObject webpage = new WXWebpageObject();
		webpage.webpageUrl = url;
		WXMediaMessage msg = new WXMediaMessage(webpage);
		msg.title = element.getTitle();
		msg.description = element.getSummary();
		// Uses the last downloaded product image when one has arrived, otherwise the launcher
		// icon.
		if (imgBitmap != null) {
			msg.setThumbImage(imgBitmap); // 设置网络请求得到的缩略图
		} else {
			Bitmap bitmap = BitmapFactory.decodeResource(getResources(), R.mipmap.ic_launcher);
			msg.setThumbImage(bitmap);
		}

		SendMessageToWX.Req req = new SendMessageToWX.Req();
		req.transaction = buildTransaction("webpage");
		req.message = msg;
		// "friend" sends to a chat session; any other string, including "relation", posts to the
		// timeline.
		if ("friend".equals(str)) {
			req.scene = SendMessageToWX.Req.WXSceneSession;
		} else {
			req.scene = SendMessageToWX.Req.WXSceneTimeline;
		}
		api.sendReq(req);
	}
	
	/**
	 * Yields, for example, "webpage_" plus the current millis; a null type gives the millis alone.
	 */
	private String buildTransaction(final String type) {
		return (type == null) ? String.valueOf(System.currentTimeMillis()) : type + "_" + System.currentTimeMillis();
	}

}
