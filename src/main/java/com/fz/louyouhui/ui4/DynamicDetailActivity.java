/*
 * Shows one feed post, whose id arrives as the "data" string extra, and lets the user like it,
 * comment on it, share it to WeChat, Weibo or QQ, and delete it when they wrote it. onCreate reads
 * the id, registerComponent binds views and adapters, and httpdynamic posts to the Feed API. Its
 * response is parsed by Gson into dynamicDetailData, the author's user_id is kept, and setData
 * fills every view. Successful like and comment requests call httpdynamic again to redraw the
 * page. Every request sends its key=value pairs a second time through Utils.collecion as "sign".
 * The shared alertDialog field holds whichever comment or share dialog was opened last.
 */
package com.fz.louyouhui.ui4;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.fz.louyouhui.R;
import com.fz.louyouhui.client.LyhApplication;
import com.fz.louyouhui.client.YNavigationActivity;
import com.fz.louyouhui.ui.view.MyListView;
import com.fz.louyouhui.ui.view.TestRichEditor;
import com.fz.louyouhui.ui4.adapter.DDetailPariseAdapter;
import com.fz.louyouhui.ui4.adapter.ImageItemAdapter;
import com.fz.louyouhui.ui4.adapter.RecyViewHAdapter;
import com.fz.louyouhui.ui4.elements.DynamicDetailAll;
import com.fz.louyouhui.ui4.elements.DynamicDetailData;
import com.fz.louyouhui.ui4.elements.ImageItem;
import com.fz.louyouhui.ui4.fragment.FragmentItem1;
import com.fz.louyouhui.utils.ImageUtils;
import com.fz.louyouhui.utils.StringTools;
import com.fz.louyouhui.utils.Utils;
import com.fz.louyouhui.wxapi.AccessTokenKeeper;
import com.google.gson.Gson;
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

//动态详情
public class DynamicDetailActivity extends YNavigationActivity implements RecyViewHAdapter.MyItemClickListener {
    /**
     * Card for the post's typeText block. setData shows it only when typeText is present, and
     * tapping it opens CompanyDetailActivity with the post's region_id.
     */
    private View ui4_layout_detail;
    private ImageView ui4_user_phot; //用户头像
    private TextView ui4_user_name; //用户姓名
    private TextView ui4_ctime; //时间
    private TextView ui4_user_bulding; //楼盘
    private TextView ui4_user_content; //动态描述
    private GridView record_imgs; //图片
    /**
     * Wraps the image grid (view id rr). It starts hidden and only setData makes it visible, when
     * the post has at least one image.
     */
    private View ui4_layout_imgs;
    private ImageView ui4_image_phot; //图片
    private TextView ui4_bulding; //楼盘
    private TextView ui4_content; //楼盘内容
    private RecyclerView recyclerView;
    private LinearLayoutManager mLayoutManager;
    private TextView ddetail_text_praise; //点赞人数
    private MyListView ddetail_list_comment; //评论列表
    private TextView ddetail_text_comment; //评论数量
    private View ddetail_layout_praise; //点赞
    private View ddetail_layout_comment;//评论
    private View ddetail_layout_share;//分享
    /**
     * Feeds the horizontal row of users who liked the post. It is given this activity as its item
     * click listener.
     */
    private RecyViewHAdapter aTopicAdapter;
    /**
     * Feeds the comment list ddetail_list_comment through setCommentDetailArr.
     */
    private DDetailPariseAdapter dDetailPariseAdapter;
    private ImageItemAdapter imageItemAdapter;
    /**
     * Holds the dialog opened last by showcomment or showshare, and each call replaces it. The
     * shared click listener dismisses this field, so the share icons must belong to the dialog it
     * currently holds.
     */
    private Dialog alertDialog;
    private TextView text_send; //评论发送
    private TestRichEditor editor; //评论内容
    private TextView text_count; //评论字数
    /**
     * WeChat API handle, registered in registerComponent and used by shareWX.
     */
    private IWXAPI api;
    private PopupWindow mPopupFliter;
    private Button btnNum1, btnNum2, btnCancel;
    /**
     * Post id from the launching intent. The detail, like and delete requests send it, while the
     * comment request takes the id from dynamicDetailData instead.
     */
    private String feed_id; //动态ID
    /**
     * Static field that share2QQ replaces with a new Tencent instance on every QQ share.
     */
    public static Tencent mTencent;
    /**
     * Author of the post, taken from the detail response rather than the signed-in user. It stays
     * null until that response arrives, and the delete request sends it.
     */
    private String user_id; //用户ID
    /**
     * Parsed post from the last successful detail response, and null before it. The card click and
     * onsend read it, so both depend on the detail having loaded.
     */
    private DynamicDetailData dynamicDetailData;
    private IWeiboShareAPI mWeiboShareAPI;
    /**
     * Picks the Weibo share path in sendMessage and sendMultiMessage. It is private and assigned
     * only here, so this class always takes the SHARE_CLIENT_MINE path.
     */
    private int mShareType = SHARE_CLIENT_MINE;
    public static final String KEY_SHARE_TYPE_MINE = "key_share_type_mine";
    /**
     * Images of the current post, set by setData. The grid click handler reads it to build the URL
     * array for the viewer.
     */
    private List<ImageItem> photos;
    /**
     * SHARE_CLIENT_MINE sends through the installed Weibo client. SHARE_ALL_IN_ONE sends with auth
     * info and a stored token.
     */
    public static final int SHARE_CLIENT_MINE = 1;
    public static final int SHARE_ALL_IN_ONE = 2;
    /**
     * Layout params of the comment list, last written by setListViewHeightBasedOnChildren.
     */
    private ViewGroup.LayoutParams params;
    /**
     * Sets up the header and views, then starts the detail request. The request is skipped when no
     * id came in, and the views then keep their layout defaults.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.screen4_dynamic_detail);
        registerHeadComponent();
        setHeadTitle("动态详情");
        registerComponent();
        // Menu icon for the delete popup. httpdynamic hides it once the loaded post turns out to
        // belong to another user.
        getRightImg().setImageResource(R.mipmap.icon_dtxq_more);

        if (getIntent() != null) {
            // The id is read from the string extra "data" of the launching intent.
            feed_id = getIntent().getExtras().getString("data");
        }
        registerComponent();

        if (feed_id != null) {
            httpdynamic();
        }
        // Cleared on every open. Only a successful like, comment or delete in this screen sets it
        // back to true.
        FragmentItem1.isSunm = false;
    }

    /**
     * Tapping the header's right image opens the popup holding the delete action.
     */
    @Override
    protected void onRightAction() {
        showPop();
    }

    /**
     * Registers the WeChat and Weibo share APIs with their app ids, finds every view, and attaches
     * adapters and click listeners. It loads no data, so views show layout defaults until setData
     * runs.
     */
    private void registerComponent() {
        api = WXAPIFactory.createWXAPI(DynamicDetailActivity.this, "YOUR_WEIXIN_APP_ID", true);
        api.registerApp("YOUR_WEIXIN_APP_ID");
        mWeiboShareAPI = WeiboShareSDK.createWeiboAPI(DynamicDetailActivity.this, "YOUR_WEIBO_APP_KEY");
        mWeiboShareAPI.registerApp();

        ui4_user_phot = (ImageView) findViewById(R.id.ui4_user_phot);
        ui4_user_name = (TextView) findViewById(R.id.ui4_user_name);
        ui4_ctime = (TextView) findViewById(R.id.ui4_ctime);
        ui4_user_bulding = (TextView) findViewById(R.id.ui4_user_bulding);  //楼盘名称
        ui4_user_content = (TextView) findViewById(R.id.ui4_user_content); //动态详情

        ui4_layout_imgs = findViewById(R.id.rr);
        ui4_layout_imgs.setVisibility(View.GONE);
        record_imgs = (GridView) findViewById(R.id.record_imgs);
        imageItemAdapter = new ImageItemAdapter(this);
        // Starts with three columns to match the grid's default. setData may switch both the grid
        // and the adapter to two.
        imageItemAdapter.setpams(3);
        record_imgs.setAdapter(imageItemAdapter);
        record_imgs.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> a, View v, int position,
                                    long id) {
                // Any tap opens PhotosActivity with every image URL of the post, in list order,
                // under "imags". Nothing happens when the post has no images.
                if (photos != null && photos.size() > 0) {
                    String[] imags = new String[photos.size()];
                    for (int x = 0; x < photos.size(); x++) {
                        imags[x] = photos.get(x).getImg_url();
                    }
                    Intent intent = new Intent();
                    intent.setClass(DynamicDetailActivity.this, PhotosActivity.class);
                    intent.putExtra("imags", imags);
                    startActivity(intent);
                }
            }
        });

        ui4_layout_detail = findViewById(R.id.ui4_layout_detail);
        ui4_layout_detail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent it = new Intent();
                it.setClass(DynamicDetailActivity.this, CompanyDetailActivity.class);
                // Reads dynamicDetailData, so this click relies on a detail response having been
                // parsed.
                it.putExtra("region_id",dynamicDetailData.getRegion_id());
                startActivity(it);
            }
        });
        ui4_image_phot = (ImageView) findViewById(R.id.ui4_image_phot);
        ui4_bulding = (TextView) findViewById(R.id.ui4_bulding);
        ui4_content = (TextView) findViewById(R.id.ui4_content);

        ddetail_text_praise = (TextView) findViewById(R.id.ddetail_text_praise);

        recyclerView = (RecyclerView) findViewById(R.id.recyclerview_horizontal);
        // Tells the RecyclerView its size does not depend on adapter contents, which spares a
        // relayout when the liker list changes.
        recyclerView.setHasFixedSize(true);
        mLayoutManager = new LinearLayoutManager(DynamicDetailActivity.this);
        // The likers row scrolls sideways.
        mLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        recyclerView.setLayoutManager(mLayoutManager);
        aTopicAdapter = new RecyViewHAdapter(DynamicDetailActivity.this, this);
        recyclerView.setAdapter(aTopicAdapter);

        ddetail_text_comment = (TextView) findViewById(R.id.ddetail_text_comment);
        ddetail_list_comment = (MyListView) findViewById(R.id.ddetail_list_comment);
        dDetailPariseAdapter = new DDetailPariseAdapter(this);
        ddetail_list_comment.setAdapter(dDetailPariseAdapter);

        ddetail_layout_comment = findViewById(R.id.ddetail_layout_comment);
        ddetail_layout_praise = findViewById(R.id.ddetail_layout_praise);
        ddetail_layout_share = findViewById(R.id.ddetail_layout_share);

        // One listener serves all three action bars and tells them apart by view id.
        ddetail_layout_comment.setOnClickListener(listener);
        ddetail_layout_praise.setOnClickListener(listener);
        ddetail_layout_share.setOnClickListener(listener);


    }

    /**
     * Inflates view_choice afresh each time into a full-screen focusable popup. It relabels the
     * first button as delete, hides the second, and shows the popup at the bottom only when it is
     * not already showing.
     */
    private void showPop() {

        View v = LayoutInflater.from(this).inflate(R.layout.view_choice,
                null);
        mPopupFliter = new PopupWindow(v, WindowManager.LayoutParams.MATCH_PARENT,
                WindowManager.LayoutParams.MATCH_PARENT, true);
        // A background drawable is needed on older Android versions for the back key and outside
        // touches to dismiss a PopupWindow.
        mPopupFliter.setBackgroundDrawable(new BitmapDrawable());// 响应手机退出
        mPopupFliter.setOutsideTouchable(true);// 响应window之外的点击
        btnNum1 = (Button) v.findViewById(R.id.btn_num1);
        btnNum1.setText("删除");
        btnNum1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The delete request runs asynchronously, so the popup closes right away. Leaving
                // the screen happens later, in the success callback.
                httpDlet();  //删除
                mPopupFliter.dismiss();
            }
        });
        btnNum2 = (Button) v.findViewById(R.id.btn_num2);
        btnNum2.setVisibility(View.GONE);
        btnCancel = (Button) v.findViewById(R.id.btn_cancel);
        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mPopupFliter.dismiss();
            }
        });
        if (!mPopupFliter.isShowing()) {
            mPopupFliter.showAtLocation(v, Gravity.BOTTOM, 0, 0);
        }
    }

    /**
     * Posts act=delMyFeed for this post, with the author's id as user_id. On flag "0" it flags
     * FragmentItem1.isSunm, returns to MyHomePageActivity and finishes. Any other flag shows the
     * server's msg, and network failures are silent.
     */
    private void httpDlet() {
        AsyncHttpClient asyn = new AsyncHttpClient();
        RequestParams params = new RequestParams();
        params.put("act", "delMyFeed");
        params.put("user_id", user_id);
        params.put("user_session", LyhApplication.getInstance().getCurrentSession());
        params.put("feed_id", feed_id);

        // The sign list repeats each sent parameter as "key=value" in the same order, for example
        // "act=delMyFeed" then "user_id=…". Any parameter added to params must be added here too,
        // or the sign will not cover it.
        List<String> strings = new ArrayList<String>();
        strings.add("act=delMyFeed");
        strings.add("user_id=" + user_id);
        strings.add("user_session=" + LyhApplication.getInstance().getCurrentSession());
        strings.add("feed_id=" + feed_id);
        params.put("sign", Utils.collecion(strings));

        asyn.post("https://admin.app.example/NewApp/v3/Api/Feed", params, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte... bytes) {
                // Only status 200 is parsed. A flag of "0" means success, and any other flag shows
                // the server's msg.
                if (statusCode == 200) {
                    String str = new String(bytes);
                    JSONObject jsonObject = null;
                    try {
                        jsonObject = new JSONObject(str);
                        if ("0".equals(jsonObject.getString("flag"))) {
                            FragmentItem1.isSunm = true;
                            Intent intent = new Intent();
                            intent.setClass(DynamicDetailActivity.this, MyHomePageActivity.class);
                            // CLEAR_TOP brings back an existing MyHomePageActivity instance in
                            // this task and removes the activities above it. finish then closes
                            // this screen in case it is not among those removed.
                            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                            startActivity(intent);
                            finish();
                        } else {
                            showToast(jsonObject.getString("msg"));
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] bytes, Throwable throwable) {

            }
        });
    }


    /**
     * Loads the post detail. It runs from onCreate and again after each successful like or
     * comment, so setData must redraw from any earlier state.
     */
    private void httpdynamic() {
        AsyncHttpClient asyn = new AsyncHttpClient();
        RequestParams params = new RequestParams();
        params.put("act", "momentsDetail");
        // This request sends the signed-in user's id, unlike delete, which sends the author's id.
        params.put("user_id", LyhApplication.getInstance().getCurrentUserID());
        params.put("user_session", LyhApplication.getInstance().getCurrentSession());
        params.put("feed_id", feed_id);

        List<String> strings = new ArrayList<String>();
        strings.add("act=momentsDetail");
        strings.add("user_id=" + LyhApplication.getInstance().getCurrentUserID());
        strings.add("user_session=" + LyhApplication.getInstance().getCurrentSession());
        strings.add("feed_id=" + feed_id);
        params.put("sign", Utils.collecion(strings));

        asyn.post("https://admin.app.example/NewApp/v3/Api/Feed", params, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte... bytes) {
                if (statusCode == 200) {
                    String str = new String(bytes);
                    JSONObject jsonObject = null;
                    try {
                        jsonObject = new JSONObject(str);
                        // The body is parsed twice: first as a JSONObject to check flag, then by
                        // Gson into DynamicDetailAll to read the fields.
                        if ("0".equals(jsonObject.getString("flag"))) {
                            DynamicDetailAll dynamicDetailAll = gsonParse(new String(bytes));
                            dynamicDetailData = dynamicDetailAll.getData();
                            user_id = dynamicDetailAll.getData().getUser_id();
                            // Hides the delete menu for posts by other users. Nothing in this
                            // class shows it again.
                            if (!user_id.equals(LyhApplication.getInstance().getCurrentUserID())) {
                                getRightImg().setVisibility(View.GONE);
                            }
                            setData(dynamicDetailData);
                        } else {
                            showToast(jsonObject.getString("msg"));
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        // A body that is not valid JSON, or lacks flag or msg, shows the same
                        // load-failed toast as a network failure.
                        showToast("加载失败，请稍后重试");
                    }

                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] bytes, Throwable throwable) {
                showToast("加载失败，请稍后重试");
            }
        });
    }

    /**
     * Maps a whole response body onto DynamicDetailAll with a fresh Gson instance. httpdynamic
     * uses it only after flag is confirmed as "0".
     */
    public DynamicDetailAll gsonParse(String str) {
        Gson gson = new Gson();
        DynamicDetailAll dynamicDetailAll = gson.fromJson(str, DynamicDetailAll.class);
        return dynamicDetailAll;
    }


    /**
     * Writes one parsed post into the views. Because refreshes call it again, each optional
     * section sets its visibility in both branches rather than only showing it.
     */
    private void setData(DynamicDetailData data) {
        ImageUtils.loadCicleImage(ui4_user_phot, data.getUser_picture());
        ui4_user_name.setText(data.getUser_nickname());
        ui4_ctime.setText(data.getCreate_time());
        ui4_user_bulding.setText(data.getRegion_name());
        ui4_user_content.setText(data.getContent());

        photos = data.getImgList();
        if (photos != null && photos.size() > 0) {
            ui4_layout_imgs.setVisibility(View.VISIBLE);
            // One, two or four images give two columns, and three or five and more give three. For
            // example, 4 images make a 2×2 grid and 5 make two rows of 3. The adapter gets the
            // same count so its cells match the grid.
            if (photos.size() <= 4 && photos.size() != 3) {
                record_imgs.setNumColumns(2);
                imageItemAdapter.setpams(2);
            } else {
                record_imgs.setNumColumns(3);
                imageItemAdapter.setpams(3);
            }
            imageItemAdapter.setData(photos);
            record_imgs.setTag(data);

        } else {
            ui4_layout_imgs.setVisibility(View.GONE);
        }

        // The type picture loads only when both typeText and its picture are present, with
        // ic_default passed as the fallback image.
        if (data.getTypeText() != null) {
            if (data.getTypeText().getTypePic() != null) {
                ImageUtils.loadImage(ui4_image_phot, data.getTypeText().getTypePic(), R.mipmap.ic_default);

            }
        }

        if (data.getTypeText() != null) {
            ui4_layout_detail.setVisibility(View.VISIBLE);
            ui4_bulding.setText(data.getTypeText().getTypeName());
            ui4_content.setText(data.getTypeText().getTypeContent());
        } else {
            ui4_layout_detail.setVisibility(View.GONE);
        }

        // The likers row shows only when the like list holds at least one detail entry.
        if (data.getLikeList() != null && data.getLikeList().getLikeDetail() != null && !"null".equals(data.getLikeList()) && !"null".equals(data.getLikeList().getLikeDetail()) && data.getLikeList().getLikeDetail().size() > 0) {
            recyclerView.setVisibility(View.VISIBLE);
            aTopicAdapter.setData(data.getLikeList().getLikeDetail());

        } else {
            recyclerView.setVisibility(View.GONE);
        }

        // Comment and like counts come from the list objects and fall back to "0" when a list
        // object is missing.
        if (data.getCommentList() != null && !"null".equals(data.getCommentList())) {
            ddetail_text_comment.setText(data.getCommentList().getComCont());
        } else {
            ddetail_text_comment.setText("0");
        }
        if (data.getLikeList() != null && !"null".equals(data.getLikeList())) {
            ddetail_text_praise.setText(data.getLikeList().getLikeCont());
        } else {
            ddetail_text_praise.setText("0");
        }

        // Comments show only when there is at least one. After the adapter gets new rows, the
        // list's height is worked out again from them.
        if (data.getCommentList() != null && data.getCommentList().getComDetail() != null
                && data.getCommentList().getComDetail().size() > 0) {
            ddetail_list_comment.setVisibility(View.VISIBLE);
            dDetailPariseAdapter.setCommentDetailArr(data.getCommentList().getComDetail());
            setListViewHeightBasedOnChildren(dDetailPariseAdapter, ddetail_list_comment);
        } else {
            ddetail_list_comment.setVisibility(View.GONE);
        }
    }

    /**
     * Measures every row by building it with adapter.getView and no recycled view. The width is
     * capped at the list's width and the height is left unconstrained. The sum of the rows, plus
     * one divider between each pair, goes into the list's layout params height. For example, 3
     * rows of 120 px with a 2 px divider give 360 + 2×2 = 364. A null adapter leaves the params
     * untouched.
     */
    public void setListViewHeightBasedOnChildren(DDetailPariseAdapter mAdapter, ListView listView) {
        if (mAdapter == null) {
            return;
        }
        View listItem = null;
        int totalHeight = 0;
        for (int i = 0; i < mAdapter.getCount(); i++) {
            listItem = mAdapter.getView(i, null, listView);
            int w = View.MeasureSpec.makeMeasureSpec(listView.getWidth(), View.MeasureSpec.AT_MOST);
            listItem.measure(w, 0);
            totalHeight += listItem.getMeasuredHeight();
        }
        params = listView.getLayoutParams();
        params.height = totalHeight
                + (listView.getDividerHeight() * (mAdapter.getCount() - 1));
    }

    /**
     * Keeps the comment counter in step with the editor. After every change it shows the trimmed
     * length over 1000, so "  hi " shows "2/1000".
     */
    public TextWatcher textWatcher = new TextWatcher() {

        @Override
        public void onTextChanged(CharSequence s, int start, int before,
                                  int count) {

        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count,
                                      int after) {
        }

        @Override
        public void afterTextChanged(Editable s) {
            // Reads the current editor field, which showcomment points at the newest dialog's
            // editor before this watcher is attached.
            int length = editor.getText().toString().trim().length();
            text_count.setText(length + "/1000");
        }
    };

    //点击事件
    private View.OnClickListener listener = new View.OnClickListener() {
        // Dispatches by view id for the three action bars and for the five controls of the share
        // dialog. Every share-dialog branch dismisses alertDialog after its attempt, whether or
        // not the share started.
        @Override
        public void onClick(View view) {
            switch (view.getId()) {
                case R.id.ddetail_layout_comment: //评论

                    showcomment();
                    break;
                case R.id.ddetail_layout_praise: //点赞
                    showpraise();
                    break;
                case R.id.ddetail_layout_share: //分享
                    showshare();
                    break;
                case R.id.share_weixin: //微信好友

                    // WeChat sharing starts only when Utils.isWeixinAvilible reports WeChat as
                    // available, and a toast is shown otherwise.
                    if (Utils.isWeixinAvilible(DynamicDetailActivity.this)) {
                        shareWX("friend");

                    } else {
                        Toast.makeText(DynamicDetailActivity.this, "请先安装微信客户端！", Toast.LENGTH_SHORT).show();
                    }
                    alertDialog.dismiss();
                    break;
                case R.id.share_weixin_friends: //微信朋友圈

                    if (Utils.isWeixinAvilible(DynamicDetailActivity.this)) {
                        shareWX("timeline");

                    } else {
                        Toast.makeText(DynamicDetailActivity.this, "请先安装微信客户端！", Toast.LENGTH_SHORT).show();
                    }
                    alertDialog.dismiss();
                    break;
                case R.id.share_weibo:
                    // No install check happens here, because sendMessage checks the Weibo client
                    // itself.
                    weiboShare();
                    alertDialog.dismiss();

                    break;
                case R.id.share_qq:
                    share2QQ();
                    alertDialog.dismiss();

                    break;
                // The share dialog's cancel text only closes the dialog.
                case R.id.balck:
                    alertDialog.dismiss();
                    break;
            }

        }
    };
    //评论dialog
    private void showcomment() {
        // Builds a new bottom-anchored, full-width comment dialog on each call and stores it in
        // alertDialog. The editor, send button and counter fields are repointed at this dialog's
        // views.
        alertDialog = new Dialog(DynamicDetailActivity.this, R.style.Theme_Light_Dialog);
        View dialogView = LayoutInflater.from(DynamicDetailActivity.this).inflate(R.layout.dialog4_comment, null);
        Window window = alertDialog.getWindow();
        window.setGravity(Gravity.BOTTOM);
        window.setWindowAnimations(R.style.dialogStyle);

        window.getDecorView().setPadding(0, 0, 0, 0);
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setAttributes(lp);
        alertDialog.setContentView(dialogView);
        text_send = (TextView) window.findViewById(R.id.text_send);
        editor = (TestRichEditor) window.findViewById(R.id.text_editor);
        // The counter view is looked up just after the watcher is attached. No text has changed by
        // then, so afterTextChanged finds text_count already set.
        editor.addTextChangedListener(textWatcher);
        text_count = (TextView) window.findViewById(R.id.text_num);
        text_send.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String commentContent = editor.getText().toString().trim();
                // Text that is empty or only whitespace is refused with a toast, and the dialog
                // stays open. Otherwise the comment is sent and the dialog closes without waiting
                // for the reply.
                if (StringTools.isNull(commentContent)) {
                    showToast("请输入评论");
                } else {
                    onsend(commentContent);
                    alertDialog.dismiss();
                }
            }
        });
        alertDialog.show();
    }
    //评论
    private void onsend(String commentContent) {
        // Posts act=feedComment. feed_id comes from dynamicDetailData.getId() and to_user is the
        // post's author, with users fixed at "0" and pagesize at "10". It needs a loaded detail,
        // because it reads dynamicDetailData directly.
        AsyncHttpClient asyn = new AsyncHttpClient();
        RequestParams params = new RequestParams();
        params.put("act", "feedComment");
        params.put("user_id", LyhApplication.getInstance().getCurrentUserID());
        params.put("user_session", LyhApplication.getInstance().getCurrentSession());
        params.put("feed_id", dynamicDetailData.getId());
        params.put("content", commentContent);
        params.put("to_user", dynamicDetailData.getUser_id());
        params.put("users", "0");
        params.put("pagesize", "10");

        List<String> strings = new ArrayList<String>();
        strings.add("act=feedComment");
        strings.add("user_id=" + LyhApplication.getInstance().getCurrentUserID());
        strings.add("user_session=" + LyhApplication.getInstance().getCurrentSession());
        strings.add("feed_id=" + dynamicDetailData.getId());
        strings.add("content=" + commentContent);
        strings.add("to_user=" + dynamicDetailData.getUser_id());
        strings.add("users=0");
        strings.add("pagesize=10");
        params.put("sign", Utils.collecion(strings));

        asyn.post("https://admin.app.example/NewApp/v3/Api/Feed", params, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte... bytes) {

                // The server's msg is toasted whatever the flag. On flag "0" the detail is also
                // reloaded so the new comment and count appear.
                String str = new String(bytes);
                JSONObject jsonObject = null;
                try {
                    jsonObject = new JSONObject(str);
                    if ("0".equals(jsonObject.getString("flag"))) {
                        FragmentItem1.isSunm = true;

                        httpdynamic(); //所有详情

                    }
                    Toast.makeText(DynamicDetailActivity.this, jsonObject.getString("msg"), Toast.LENGTH_SHORT).show();
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] bytes, Throwable throwable) {

            }
        });
    }

    //点赞
    private void showpraise() {
        // Turns the like bar off until a response arrives, so repeated taps cannot stack requests.
        // Both callbacks turn it back on, including after a JSON error or a status other than 200.
        ddetail_layout_praise.setClickable(false);
        AsyncHttpClient asyn = new AsyncHttpClient();
        RequestParams params = new RequestParams();
        params.put("act", "feedLike");
        params.put("user_id", LyhApplication.getInstance().getCurrentUserID());
        params.put("user_session", LyhApplication.getInstance().getCurrentSession());
        params.put("feed_id", feed_id);
        params.put("sign", "55555s5ddsds");

        List<String> strings = new ArrayList<String>();
        strings.add("act=feedLike");
        strings.add("user_id=" + LyhApplication.getInstance().getCurrentUserID());
        strings.add("user_session=" + LyhApplication.getInstance().getCurrentSession());
        strings.add("feed_id=" + feed_id);
        params.put("sign", Utils.collecion(strings));
        asyn.post("https://admin.app.example/NewApp/v3/Api/Feed", params, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte... bytes) {
                if (statusCode == 200) {
                    JSONObject jsonObject = null;
                    try {
                        jsonObject = new JSONObject(new String(bytes));
                        // Flag "0" marks FragmentItem1.isSunm and reloads the detail. A msg of
                        // "取消点赞" (like cancelled) also reloads but leaves the flag alone. The msg
                        // is toasted in every parsed case.
                        if ("0".equals(jsonObject.getString("flag"))) {
                            FragmentItem1.isSunm = true;
                            httpdynamic();
                        } else if ("取消点赞".equals(jsonObject.getString("msg"))) {
                            httpdynamic();
                        }
                        showToast(jsonObject.getString("msg"));

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }


                }
                ddetail_layout_praise.setClickable(true);
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] bytes, Throwable throwable) {
                ddetail_layout_praise.setClickable(true);
            }
        });

    }

    //分享
    private void showshare() {
        // Builds the bottom share dialog in the same way as the comment dialog and routes its five
        // controls to the shared listener, whose share branches dismiss the dialog.
        alertDialog = new Dialog(DynamicDetailActivity.this, R.style.Theme_Light_Dialog);
        View dialogView = LayoutInflater.from(DynamicDetailActivity.this).inflate(R.layout.dialog_share, null);
        Window window = alertDialog.getWindow();
        window.setGravity(Gravity.BOTTOM);
        window.setWindowAnimations(R.style.dialogStyle);

        window.getDecorView().setPadding(0, 0, 0, 0);
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setAttributes(lp);
        alertDialog.setContentView(dialogView);
        ImageView item_share_weibo = (ImageView) window.findViewById(R.id.share_weibo); //新浪
        ImageView item_share_weixini = (ImageView) window.findViewById(R.id.share_weixin);  //微信
        ImageView item_share_qq = (ImageView) window.findViewById(R.id.share_qq);  //qq
        ImageView item_share_weixini_f = (ImageView) window.findViewById(R.id.share_weixin_friends);  //微信朋友
        TextView remove = (TextView) window.findViewById(R.id.balck); //取消

        item_share_weibo.setOnClickListener(listener);
        item_share_weixini.setOnClickListener(listener);
        item_share_qq.setOnClickListener(listener);
        item_share_weixini_f.setOnClickListener(listener);
        remove.setOnClickListener(listener);
        alertDialog.show();

    }
    //新浪
    private void weiboShare() {
        // Weibo sharing goes entirely through sendMessage.
        sendMessage();
    }
    /**
     * In client mode it needs the Weibo client to report SDK support. A support level of 10351 or
     * more sends text plus an image, anything lower sends text only, and no support shows a toast.
     * All-in-one mode goes straight to the multi message.
     */
    private void sendMessage() {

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
        // Fixed share text with an embedded link. It is the same for every post and does not use
        // the post's content.
        return "快来加入楼友汇，一起与80万高端写字楼白领来聚会http://wap.app.example/楼友汇致力于为广大写字楼群体提供线上互动交流、线下活动娱乐的新型社群服务平台。";
    }

    /**
     * 创建文本消息对象。
     *
     * @return 文本消息对象。
     */
    private TextObject getTextObj() {
        // Returns a new TextObject on each call, holding the fixed share text.
        TextObject textObject = new TextObject();
        textObject.text = getSharedText();
        return textObject;
    }


    /**
     * 第三方应用发送请求消息到微博，唤起微博分享界面。
     */
    private void sendMultiMessage() {

        //获取图片资源转化为bitmap
        Bitmap thumb = BitmapFactory.decodeResource(getResources(),
                        R.mipmap.ic_launcher);
        // Decodes the launcher icon as the share image and attaches it only when decoding returned
        // a bitmap. Otherwise the message carries an empty image object.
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
        // The transaction is the current time in milliseconds, so requests made in different
        // milliseconds get different ids.
        request.multiMessage = weiboMessage;

        // Client mode hands the request to the installed Weibo app. All-in-one mode also passes
        // auth info and a stored token.
        if (mShareType == SHARE_CLIENT_MINE) {
            mWeiboShareAPI.sendRequest(DynamicDetailActivity.this, request);
        } else if (mShareType == SHARE_ALL_IN_ONE) {

            AuthInfo authInfo = new AuthInfo(DynamicDetailActivity.this, "YOUR_WEIBO_APP_KEY", "https://api.weibo.com/oauth2/default.html",
                    "email,direct_messages_read,direct_messages_write,friendships_groups_read,friendships_groups_write,statuses_to_me_read,follow_app_official_microblog,invitation_write");
            // An empty token is sent when AccessTokenKeeper has nothing stored.
            Oauth2AccessToken accessToken = AccessTokenKeeper.readAccessToken(DynamicDetailActivity.this);
            String token = "";
            if (accessToken != null) {
                token = accessToken.getToken();
            }
            mWeiboShareAPI.sendRequest(DynamicDetailActivity.this, request, authInfo, token, new WeiboAuthListener() {
                @Override
                public void onWeiboException(WeiboException arg0) {
                }

                @Override
                public void onComplete(Bundle bundle) {
                    // A token returned by authorisation is saved through AccessTokenKeeper, where
                    // the next all-in-one share reads it.
                    Oauth2AccessToken newToken = Oauth2AccessToken.parseAccessToken(bundle);
                    AccessTokenKeeper.writeAccessToken(DynamicDetailActivity.this.getBaseContext(), newToken);
                    Toast.makeText(DynamicDetailActivity.this.getBaseContext(),
                            "onAuthorizeComplete token = " + newToken.getToken(), Toast.LENGTH_SHORT).show();

                }

                @Override
                public void onCancel() {
                }
            });
        }
    }
    /**
     * 第三方应用发送请求消息到微博，唤起微博分享界面。
     * 微博客户端支持的 API 小于 10351 时使用，只分享单条文本消息。
     */
    private void sendSingleMessage() {
        // 1. 初始化微博的分享消息
        WeiboMessage weiboMessage = new WeiboMessage();

        // Weibo clients below the multi-message threshold get a single text object, with no image.
        weiboMessage.mediaObject = getTextObj();
        weiboMessage.mediaObject = getTextObj();


        // 2. 初始化从第三方到微博的消息请求
        SendMessageToWeiboRequest request = new SendMessageToWeiboRequest();
        // 用transaction唯一标识一个请求
        request.transaction = String.valueOf(System.currentTimeMillis());
        request.message = weiboMessage;

        // 3. 发送请求消息到微博，唤起微博分享界面
        mWeiboShareAPI.sendRequest(DynamicDetailActivity.this, request);
    }

    //分享 QQ
    IUiListener qqShareListener = new IUiListener() {
        // Listener for QQ shares. Only completion reaches the user, as a success toast, while
        // cancel and error just print to standard output.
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
    /**
     * QQ好友分享
     */
    private void share2QQ(){

        // Creates a new Tencent instance for each share and fills the share bundle with a title, a
        // target link, a summary, an app name and an image URL from string resources and
        // constants. The bundle then goes to shareToQQ with qqShareListener.
        mTencent = Tencent.createInstance("YOUR_QQ_APP_ID", this);

        final Bundle params = new Bundle();
        params.putString("title", getString(R.string.share_title));
        params.putString("targetUrl", "http://wap.app.example/");
        params.putString("summary", getString(R.string.share_des));
        params.putString("appName", "楼友汇");
        params.putString("imageUrl","https://mmbiz.qlogo.cn/mmbiz/b4tKicUxMBkJrpj2vrkzibUBMcDib45oZ4zTosfHcwyoccdJiaI3EzGBqtIvLMSPKdgFLBcGuiaLAhmGUn3iadSy6SicA/0?wx_fmt=png");
        params.putInt("req_type", 1);
        params.putInt("cflag", 0);
        mTencent.shareToQQ(this, params, qqShareListener);
    }
    //微信
    private String buildTransaction(final String type) {
        // Prefixes the current time in milliseconds with the type and an underscore, giving
        // "webpage_" plus the millis when called from shareWX. A null type gives the millis alone.
        return (type == null) ? String.valueOf(System.currentTimeMillis()) : type + "_"+ System.currentTimeMillis();
    }
    /**
     * Shares a fixed web page link with a fixed title, a fixed description and the launcher icon
     * as thumbnail. Exactly "friend" targets a chat session, and any other value, such as
     * "timeline", posts to the timeline.
     */
    private void shareWX(String type) {
        WXWebpageObject webpage = new WXWebpageObject();
        webpage.webpageUrl = "http://wap.app.example/";
        WXMediaMessage msg = new WXMediaMessage(webpage);
        msg.title = "快来加入楼友汇，一起与80万高端写字楼白领来聚会！";
        msg.description = "楼友汇致力于为广大写字楼群体提供线上互动交流、线下活动娱乐的新型社群服务平台。";
        Bitmap bitmap = BitmapFactory.decodeResource(getResources(), R.mipmap.ic_launcher);
        msg.setThumbImage(bitmap);
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        req.transaction = buildTransaction("webpage");
        req.message = msg;
        if ("friend".equals(type)) {
            req.scene = SendMessageToWX.Req.WXSceneSession;
        } else {
            req.scene = SendMessageToWX.Req.WXSceneTimeline;
        }
        api.sendReq(req);
    }
    /**
     * Required by RecyViewHAdapter.MyItemClickListener. The body is empty, so tapping a user in
     * the likers row does nothing.
     */
    @Override
    public void onItemClick(View view, int position) {

    }
}
