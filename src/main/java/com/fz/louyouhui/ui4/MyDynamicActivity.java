/*
 * Shows one user's feed posts as a paged list fetched by signed POST requests, and lets the viewer
 * like, comment, browse photos, open the author, building or post detail pages, and share an app
 * link. onCreate reads the target user id, wires the views in init, then httpdata loads the first
 * page. Each successful, non-empty page is appended to list, the whole list is handed back to the
 * adapter, and page advances. Pull-to-refresh resets page and clears list before reloading, while
 * footer loading fetches the next page. Row click handlers find their feed item through view tags
 * holding either a list index or the item itself.
 */
package com.fz.louyouhui.ui4;

import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.SparseArray;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.fz.louyouhui.R;
import com.fz.louyouhui.client.LyhApplication;
import com.fz.louyouhui.client.YNavigationActivity;
import com.fz.louyouhui.ui.view.TestRichEditor;
import com.fz.louyouhui.ui4.adapter.DClassifyAdapter;
import com.fz.louyouhui.ui4.adapter.MyHomeItemAdapter;
import com.fz.louyouhui.ui4.elements.DynamicFeedData;
import com.fz.louyouhui.ui4.elements.ImageItem;
import com.fz.louyouhui.ui4.elements.MyDynamic;
import com.fz.louyouhui.ui4.elements.PersonalInfoData;
import com.fz.louyouhui.ui4.other.ViewScrollUtil;
import com.fz.louyouhui.ui4.view.BaseFooterView;
import com.fz.louyouhui.ui4.view.BaseHeaderView;
import com.fz.louyouhui.ui4.view.FlingLayout;
import com.fz.louyouhui.ui4.view.NormalHeaderView;
import com.fz.louyouhui.utils.Utils;
import com.google.gson.Gson;
import com.jauker.widget.BadgeView;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.friend.FriendService;
import com.sina.weibo.sdk.api.share.IWeiboShareAPI;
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

/*
该activity用于显示我的动态
 */
public class MyDynamicActivity extends YNavigationActivity implements BaseFooterView.OnLoadListener,
        AbsListView.OnScrollListener, FlingLayout.OnScrollListener,BaseHeaderView.OnRefreshListener{
	//用于记录每一个item的信息，包括高度和top
    class ItemRecod{
        int height=0;
        int top=0;
    }
    public static  boolean   isSunm=false;
    //腾讯分享
	public static Tencent mTencent;
	private BaseFooterView footerView;
	private FlingLayout flingLayout;
	private ListView listView;
	private MyHomeItemAdapter adapter;
	private NormalHeaderView headerView;	
	/**
	 * Backing data for the list view: row positions and the integer tags on praise and comment
	 * views index into it, so it must stay in the same order as the adapter's rows.
	 */
	private List<DynamicFeedData > list= new ArrayList<DynamicFeedData>();
	private SharedPreferences  pePreferences;
	/**
	 * Set by onLoad and onRefresh just before their request, and cleared when the response
	 * arrives, so each response stops only the animation that started it.
	 */
	private boolean firstAnim1=false;
	private boolean firstAnim2=false;
	/**
	 * One-based page index sent as pageindex; reset to 1 on refresh and advanced only after a page
	 * that had items.
	 */
	private int page=1;//当前页
	private  SparseArray recordSp=new SparseArray(0);
	private ViewScrollUtil.ScrollGeter scrollGeter;

	private int mCurrentfirstVisibleItem =0 ;

	private PersonalInfoData personalInfoData;

	private View tv_tobar;
	private int type_id =0;
	private ListView popupList;
	private DClassifyAdapter dClassifyAdapter;
	private PopupWindow mPopupFliter;
	private int title_color =0;

    private int num=0;
	private boolean isShow =true;
	// IWXAPI 是第三方app和微信通信的openapi接口
	private IWXAPI api;
	/**
	 * Holds whichever dialog was opened last; the share and comment dialogs both assign it, and
	 * their click handlers dismiss through it.
	 */
	private Dialog alertDialog;
	// 微博分享
	private IWeiboShareAPI mWeiboShareAPI ;
	/**
	 * Replaced in onCreate by the intent extra, which is null when the extra is absent; sent as
	 * other_user_id when loading posts.
	 */
	private String user_ID="";//用户id
	private BadgeView bv_msg;
	private List data_msg=new ArrayList();
	private MyDynamic dynamicAll;
	private boolean ishttp=true;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.mydynamic_activity);
		if(getIntent()!=null){
			user_ID=getIntent().getStringExtra("user_ID");
		}
		registerHeadComponent();
		// init must run before httpdata because the response handler uses adapter, footerView,
		// headerView and tv_tobar.
		init();
		httpdata();
	}

	private void init(){
		// Handle used by shareWX to send requests to the WeChat client.
		api = WXAPIFactory.createWXAPI(this, "YOUR_WX_APP_ID", true);
		tv_tobar = findViewById(R.id.tv_tobar);
		flingLayout = (FlingLayout)findViewById(R.id.root);
		listView = (ListView)findViewById(R.id.list);
		footerView = (BaseFooterView)findViewById(R.id.footer);
		scrollGeter = ViewScrollUtil.getScrollGeter(listView);
		headerView = (NormalHeaderView)findViewById(R.id.header);
		headerView.setOnRefreshListener(this);
		// Gives the adapter the three click handlers it can attach to row views: photo grids, the
		// shared widget handler, and building tags.
		adapter=new MyHomeItemAdapter(this,itemlistener1,listener,buildingOclick);
		listView.setAdapter(adapter);
		flingLayout.setOnScrollListener(this);
		listView.setOnScrollListener(this);
		listView.setOnItemClickListener(itemClickListener);
		footerView.setOnLoadListener(this);
	}
	/**
	 * Creates a new Tencent instance on each call, stores it in the static mTencent, and sends the
	 * link bundle; the outcome arrives at qqShareListener.
	 */
	private void share2QQ() {
		//分享的封装对象
		mTencent = Tencent.createInstance("YOUR_QQ_APP_ID",this);

		final Bundle params = new Bundle();
		params.putString("title", getString(R.string.share_title));
		params.putString("targetUrl", "http://wap.app.example/");
		params.putString("summary",getString(R.string.share_des));
		params.putString("appName", "示例社区");
		params.putString("imageUrl", "https://mmbiz.qlogo.cn/mmbiz/b4tKicUxMBkJrpj2vrkzibUBMcDib45oZ4zTosfHcwyoccdJiaI3EzGBqtIvLMSPKdgFLBcGuiaLAhmGUn3iadSy6SicA/0?wx_fmt=png");
		params.putInt("req_type", 1);
		params.putInt("cflag", 0);
		mTencent.shareToQQ(MyDynamicActivity.this, params, qqShareListener);
	}
	/**
	 * Only a completed share shows a toast; cancel and error are printed to standard output.
	 */
	IUiListener qqShareListener = new IUiListener() {
		@Override
		public void onCancel() {
			System.out.println("onCancel");
		}
		@Override
		public void onComplete(Object response) {
			Toast.makeText(MyDynamicActivity.this,"分享成功",Toast.LENGTH_SHORT).show();
		}
		@Override
		public void onError(UiError e) {
			System.out.println("UiError "+e.errorDetail);
		}
	};
	/**
	 * Builds a web-page message with the launcher icon as thumbnail and sends it through api.
	 */
	private void shareWX(String type){
		String url = "http://wap.app.example/";
		WXWebpageObject webpage = new WXWebpageObject();
		webpage.webpageUrl = url;
		WXMediaMessage msg = new WXMediaMessage(webpage);
		msg.title = "快来加入示例社区，一起与80万高端写字楼白领来聚会！";
		msg.description = "示例社区致力于为广大写字楼群体提供线上互动交流、线下活动娱乐的新型社群服务平台。";
		Bitmap bitmap = BitmapFactory.decodeResource(getResources(), R.mipmap.ic_launcher);
		//设置缩略图
		msg.setThumbImage(bitmap);

		SendMessageToWX.Req req = new SendMessageToWX.Req();
		req.transaction = buildTransaction("webpage");
		req.message = msg;
		// "friend" selects a chat session; any other value, such as the "relation" passed for the
		// friends icon, posts to the timeline.
		if("friend".equals(type)){
			req.scene = SendMessageToWX.Req.WXSceneSession;
		}else{
			req.scene = SendMessageToWX.Req.WXSceneTimeline;
		}
		api.sendReq(req);
	}
	private String buildTransaction(final String type) {
		// The transaction id is the type joined to the current milliseconds, e.g. "webpage" at
		// 12345 ms gives "webpage_12345"; a null type gives just "12345".
		return (type == null) ? String.valueOf(System.currentTimeMillis()) : type + "_" + System.currentTimeMillis();
	}

	/**
	 * Opens a bottom sheet whose share icons and close label all route to listener.
	 */
	private void showshare(){
		alertDialog = new Dialog(this, R.style.Theme_Light_Dialog);
		LayoutInflater inflater = LayoutInflater.from(this);
		View dialogView = inflater.inflate(R.layout.dialog_share, null);
		Window window = alertDialog.getWindow();
		window.setGravity(Gravity.BOTTOM);
		window.setWindowAnimations(R.style.dialogStyle);
		// Zero decor padding and MATCH_PARENT width let the sheet span the screen edge to edge.
		window.getDecorView().setPadding(0, 0, 0, 0);
		WindowManager.LayoutParams lp = window.getAttributes();
		lp.width = WindowManager.LayoutParams.MATCH_PARENT;
		lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
		window.setAttributes(lp);
		alertDialog.setContentView(dialogView);
		ImageView imageView_sina=(ImageView) window.findViewById(R.id.share_weibo);
		ImageView imageView_weixin=(ImageView) window.findViewById(R.id.share_weixin);
		ImageView imageView_qq_share=(ImageView) window.findViewById(R.id.share_qq);
		ImageView imageView_friend=(ImageView) window.findViewById(R.id.share_weixin_friends);
		TextView remove=(TextView) window.findViewById(R.id.balck);

		imageView_sina.setOnClickListener(listener);
		imageView_weixin.setOnClickListener(listener);
		imageView_qq_share.setOnClickListener(listener);
		imageView_friend.setOnClickListener(listener);
		remove.setOnClickListener(listener);
		alertDialog.show();
	}
	//点赞处理
	private void showpraise(final DynamicFeedData entity,final View view){
		view.setClickable(false);
		AsyncHttpClient asyn = new AsyncHttpClient();
		final RequestParams params = new RequestParams();
		params.put("act", "feedLike");
		params.put("user_id", LyhApplication.getInstance().getCurrentUserID());
		params.put("user_session", LyhApplication.getInstance().getCurrentSession());
		params.put("feed_id", entity.getId());
		List list1=new ArrayList();
		list1.add("act=feedLike");
		list1.add("user_id="+LyhApplication.getInstance().getCurrentUserID());
		list1.add("user_session="+LyhApplication.getInstance().getCurrentSession());
		list1.add("feed_id="+entity.getId());
		// The sign is computed from the same key=value pairs as the request parameters, so any
		// parameter change must be mirrored in list1.
		params.put("sign", Utils.collecion(list1));
		// The count is captured before the request, so the update below is relative to the value
		// shown at tap time.
		final String likeCont =entity.getLikeCont();
		entity.getLikeState();
		asyn.post("https://admin.app.example/NewApp/v3/Api/Feed", params,new AsyncHttpResponseHandler() {
			@Override
			public void onSuccess(int arg0, Header[] arg1, byte[] arg2) {
				view.setClickable(true);
				try {
					if (arg0 == 200) {
						JSONObject jsonObject = new JSONObject(new String(arg2));
						// Flag "0" means a like was added: the count goes up by one and the state
						// becomes "1", e.g. "3" becomes "4".
						if("0".equals(jsonObject.getString("flag"))){
							Toast.makeText(MyDynamicActivity.this,jsonObject.getString("msg"),Toast.LENGTH_SHORT).show();
							Drawable image = MyDynamicActivity.this.getResources().getDrawable(R.mipmap.icon_home_dz_click);
							image.setBounds(0, 0, image.getMinimumWidth(), image.getMinimumHeight());
							((TextView) view).setCompoundDrawables(image, null, null, null);
							// likeCont must hold a decimal integer for this parse to succeed.
							int comcont = Integer.valueOf(likeCont) + 1;
							entity.setLikeCont(comcont + "");
							entity.setLikeState("1");
							((TextView) view).setText(comcont + "");

							// Re-feeds the full list so rebuilt rows show the entity's new count
							// and state.
							adapter.addItems(list);
						}else{
							Toast.makeText(MyDynamicActivity.this,jsonObject.getString("msg"),Toast.LENGTH_SHORT).show();
							// A non-zero flag with this exact message reports an unlike; the count
							// drops by one, e.g. "1" becomes 0, which shows the "赞" label instead
							// of a number. Any other message only shows the toast.
							if("取消点赞".equals(jsonObject.getString("msg"))){
								Drawable image = MyDynamicActivity.this.getResources().getDrawable(R.mipmap.icon_home_dz);
								image.setBounds(0, 0, image.getMinimumWidth(), image.getMinimumHeight());
								((TextView) view).setCompoundDrawables(image, null, null, null);
								int comcont = Integer.valueOf(likeCont) - 1;
								entity.setLikeCont(comcont + "");
								entity.setLikeState("0");
								if(comcont==0){
									((TextView) view).setText("赞");
								}else{
									((TextView) view).setText(comcont + "");
								}

								adapter.addItems(list);
							}
						}

						view.setClickable(true);
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}

			@Override
			public void onFailure(int arg0, Header[] arg1, byte[] arg2,
					Throwable arg3) {
				view.setClickable(true);
				Toast.makeText(MyDynamicActivity.this,"网络请求失败",Toast.LENGTH_SHORT).show();
			}
		});
		
	}
	private AdapterView.OnItemClickListener itemlistener1 = new AdapterView.OnItemClickListener() {
		
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long arg3) {
			//浏览多张照片
			List<ImageItem> imageItems=(List<ImageItem>)parent.getTag();
			if(imageItems.size()>0){
				String[] imags=new String[imageItems.size()];
				for (int i = 0; i < imageItems.size(); i++) {
					imags[i]=imageItems.get(i).getImg_url();
				}
				Intent intent_photos = new Intent();
				intent_photos.setClass(MyDynamicActivity.this, PhotosActivity.class);
				intent_photos.putExtra("imags", imags);
				startActivity(intent_photos);
			}
		}
	};
	/**
	 * Dispatches by view id for both the share sheet and the row widgets built by the adapter.
	 */
	private View.OnClickListener listener = new View.OnClickListener() {

		@Override
		public void onClick(View arg0) {
			switch (arg0.getId()) {
			//微信
			case R.id.share_weixin:
				if(Utils.isWeixinAvilible(MyDynamicActivity.this)){ //安装微信客户端
					shareWX("friend");
				}else{
					Toast.makeText(MyDynamicActivity.this,"请先安装微信客户端！",Toast.LENGTH_SHORT).show();
				}
				alertDialog.dismiss();
				break;
			case R.id.share_weixin_friends:
				if(Utils.isWeixinAvilible(MyDynamicActivity.this)) { //安装微信客户端
					shareWX("relation");
				}else{
					Toast.makeText(MyDynamicActivity.this,"请先安装微信客户端！",Toast.LENGTH_SHORT).show();
				}
				alertDialog.dismiss();
				break;
				//QQ
			case R.id.share_qq:
				share2QQ();
				alertDialog.dismiss();
				break;
			case R.id.balck:
				alertDialog.dismiss();
				break;
            case R.id.ui4_user_phot:
                // The avatar's tag holds the DynamicFeedData itself; the author page opens only
                // when the user id is neither null nor the literal string "null".
                if(!list.isEmpty()){
                    DynamicFeedData dynamicFeedData = (DynamicFeedData) arg0.getTag();
                    if((dynamicFeedData.getUser_id()!=null)&&(!"null".equals(dynamicFeedData.getUser_id()))){
                        Intent intent = new Intent();
                        intent.setClass(arg0.getContext(), OthersInfoActivity.class);
                        intent.putExtra("other_userID", dynamicFeedData.getUser_id());
                        startActivity(intent);
                    }

                }

                break;
            case R.id.ui4_comment:
                showcomment(arg0);
                break;
            case R.id.ui4_praise:
                // The praise view's tag holds the item's index in list, unboxed here.
                int tag = (int) arg0.getTag();
                DynamicFeedData dynamicFeedData = list.get(tag);
                showpraise(dynamicFeedData, arg0);
                break;
            case R.id.ui4_share:
                //直接开启分享页面
                showshare();
                break;
            }

		}
	};

	//评论处理
	private TextView text_send;
	private TextView text_count;
	private TestRichEditor editor;
	/**
	 * Opens the comment sheet for the post whose comment view was tapped; editor, text_send and
	 * text_count are rebound on each open, so textWatcher always reads the latest sheet.
	 */
	private void showcomment(final View view1){
		alertDialog = new Dialog(this, R.style.Theme_Light_Dialog);
		LayoutInflater inflater = LayoutInflater.from(this);
		View dialogView = inflater.inflate(R.layout.dialog4_comment, null);
		Window window = alertDialog.getWindow();
		window.setGravity(Gravity.BOTTOM);
		window.setWindowAnimations(R.style.dialogStyle);
		window.getDecorView().setPadding(0, 0, 0, 0);
		WindowManager.LayoutParams lp = window.getAttributes();
		lp.width = WindowManager.LayoutParams.MATCH_PARENT;
		lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
		window.setAttributes(lp);
		alertDialog.setContentView(dialogView);
		text_send=(TextView) window.findViewById(R.id.text_send);
		editor = (TestRichEditor)window.findViewById(R.id.text_editor);
		editor.addTextChangedListener(textWatcher);
		text_count=(TextView) window.findViewById(R.id.text_num);
		text_send.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Trimmed content is sent even when empty, and the sheet closes without waiting
				// for the result.
				String content = editor.getText().toString().trim();
				httpComment(view1, content);
				alertDialog.dismiss();
			}
		});
		alertDialog.show();
	}
	/**
	 * view is the tapped comment-count label whose tag is the item's list index. On flag "0" the
	 * comment count goes up by one, e.g. "5" becomes "6", and is written to that label; the server
	 * message is shown for either flag.
	 */
	private void httpComment(final View view,String content){
		final DynamicFeedData entity = list.get((int) view.getTag());
		AsyncHttpClient asyn = new AsyncHttpClient();
		final RequestParams params = new RequestParams();
		params.put("act", "feedComment");
		params.put("user_id", LyhApplication.getInstance().getCurrentUserID());
		params.put("user_session", LyhApplication.getInstance().getCurrentSession());
		params.put("feed_id", entity.getId());
		params.put("content", content);
		params.put("to_user", entity.getUser_id());
		params.put("users", "0");
		params.put("pagesize", "10");

		List list1=new ArrayList();
		list1.add("act=feedComment");
		list1.add("user_id="+LyhApplication.getInstance().getCurrentUserID());
		list1.add("user_session="+LyhApplication.getInstance().getCurrentSession());
		list1.add("feed_id="+entity.getId());
		list1.add("content="+content);
		list1.add("to_user="+entity.getUser_id());
		list1.add("users=" + 0);
		list1.add("pagesize=" + 10);
		// As in showpraise, every posted parameter also appears in list1 in the same order for the
		// sign.
		params.put("sign", Utils.collecion(list1));
		asyn.post("https://admin.app.example/NewApp/v3/Api/Feed", params, new AsyncHttpResponseHandler() {

			@Override
			public void onSuccess(int arg0, Header[] arg1, byte[] arg2) {
				String res = new String(arg2);
				try {
					JSONObject jsonObject = new JSONObject(res);
					if("0".equals(jsonObject.getString("flag"))){
						int comcont = Integer.valueOf(entity.getComCont()) + 1;
						entity.setComCont(comcont+"");
						((TextView)view).setText(comcont + "");
						adapter.addItems(list);
					}
					Toast.makeText(MyDynamicActivity.this,jsonObject.getString("msg"),Toast.LENGTH_SHORT).show();
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}

			@Override
			public void onFailure(int arg0, Header[] arg1, byte[] arg2,
					Throwable arg3) { // 失败
				Toast.makeText(MyDynamicActivity.this,"评论失败，请检查网络",Toast.LENGTH_SHORT).show();

			}
		});
	}
	/**
	 * position indexes list directly; the post id is passed to the detail page as "data".
	 */
	private AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			//进入动态详情页
			DynamicFeedData updateEntity = list.get(position);
			if(updateEntity!=null){
				updateEntity.getType_id();
				//开启消息详情页
				Intent intent=new Intent();

				intent.setClass(MyDynamicActivity.this, DynamicDetailActivity.class);

				intent.putExtra("data", updateEntity.getId());
				startActivity(intent);
			}

		}
	};
	/**
	 * Requests one page of the target user's posts, ten per page, with the sign built from the
	 * same pairs as the parameters. Both callbacks stop the animation that triggered the call and
	 * hide tv_tobar.
	 */
	private void httpdata(){
		final List list1=new ArrayList();
		NIMClient.getService(FriendService.class).getFriendAccounts();
		AsyncHttpClient asyn =new AsyncHttpClient();
		RequestParams params =new RequestParams();
		params.put("act", "userMoments");
		params.put("other_user_id", user_ID);
		params.put("user_session", LyhApplication.getInstance().getCurrentSession());
        params.put("pageindex",page);
        params.put("pagesize", "10");
		list1.add("act=userMoments");
		list1.add("other_user_id="+user_ID);
		list1.add("user_session="+LyhApplication.getInstance().getCurrentSession());
		list1.add("pageindex="+page);
		list1.add("pagesize=10");
		params.put("sign", Utils.collecion(list1));
		asyn.post("https://admin.app.example/NewApp/v3/Api/Feed",params,new AsyncHttpResponseHandler() {
			@Override
			public void onSuccess(int arg0, Header[] arg1, byte[] arg2) {
				if(arg0==200){
					String res =new String(arg2);
					try {
						JSONObject jsonObject = new JSONObject(res);
						if("0".equals(jsonObject.getString("flag"))){
							dynamicAll=gsonParse(res);
							// an empty page has no first item to take the title from
							if(dynamicAll!=null&&dynamicAll.getData()!=null&&!dynamicAll.getData().isEmpty()){
								// The title is the first post's author nickname followed by "的动态".
								setHeadTitle(dynamicAll.getData().get(0).getUser_nickname()+"的动态");
								list.addAll(dynamicAll.getData());
								adapter.addItems(MyDynamicActivity.this.list);
								// An empty page leaves page unchanged, so the next footer load
								// asks for the same page again.
								page++;
							}
						}else{
							Toast.makeText(MyDynamicActivity.this,jsonObject.getString("msg"),Toast.LENGTH_SHORT).show();
						}

					} catch (JSONException e) {
						e.printStackTrace();
					}
					// These resets sit inside the 200 check, so a success callback with another
					// status leaves the flags and animations as they are, though tv_tobar is still
					// hidden.
					if(firstAnim1){
						footerView.stopLoad();
						firstAnim1=false;
					}
					if(firstAnim2){
						headerView.stopRefresh();
						firstAnim2=false;
					}
				}
				tv_tobar.setVisibility(View.GONE);
			}

			@Override
			public void onFailure(int arg0, Header[] arg1, byte[] arg2,
					Throwable arg3) {
				if(firstAnim1){
					footerView.stopLoad();
					firstAnim1=false;
				}
				if(firstAnim2){
					headerView.stopRefresh();
					firstAnim2=false;
				}
                tv_tobar.setVisibility(View.GONE);
			}
		});
	}
//动态列表类解析
	private MyDynamic gsonParse(String result){
		Gson gs=new Gson();
		MyDynamic dynamicAll = gs.fromJson(result, MyDynamic.class);
		return dynamicAll;
	}
    /**
     * Shows the trimmed length against 1000 after each edit, e.g. "  hi " shows "2/1000"; the
     * count is only displayed, not enforced here.
     */
    public TextWatcher textWatcher =new TextWatcher() {

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {
		}

		@Override
		public void onTextChanged(CharSequence s, int start, int before,
				int count) {
		}

		@Override
		public void afterTextChanged(Editable s) {
			int count = editor.getText().toString().trim().length();
			text_count.setText(count + "/1000");

		}
	};
	@Override
	public void onScroll(FlingLayout view, float y) {

	}

	@Override
	public void onScrollChange(FlingLayout view, int action) {

	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
	}

	/**
	 * Records the first visible row on every list scroll event.
	 */
	@Override
	public void onScroll(AbsListView arg0, int firstVisibleItem, int visibleItemCount, int arg3) {
		mCurrentfirstVisibleItem = firstVisibleItem;
	}

	@Override
	public void onLoad(final BaseFooterView loadingLayout) {
		tv_tobar.setVisibility(View.VISIBLE);
		loadingLayout.postDelayed(new Runnable() {
			@Override
			public void run() {
				firstAnim1=true;
				httpdata();
			}
		},2000);
	}

	@Override
	public void onRefresh(BaseHeaderView headerView) {
		tv_tobar.setVisibility(View.VISIBLE);
		headerView.postDelayed(new Runnable() {

			@Override
			public void run() {
				page=1;
				list.clear();
				adapter.addItems(list);
				firstAnim2=true;
				httpdata();
			}
		},2000);
	}
	/**
	 * The tapped view's tag holds the building's region id; any exception here, such as a tag that
	 * is not a String, is caught and ignored, so the tap does nothing.
	 */
	private View.OnClickListener buildingOclick=new View.OnClickListener() {
		@Override
		public void onClick(View view) {
			try {
				String region_id=(String)view.getTag();
				//建筑详情页
				Intent intent=new Intent();
				intent.setClass(MyDynamicActivity.this, CompanyDetailActivity.class);
				intent.putExtra("region_id",region_id);
				startActivity(intent);

			}catch (Exception e){

			}

		}
	};

}
