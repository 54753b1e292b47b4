/*
 * Shows a paged social feed in a list under a top bar that fades in with scrolling and a picture
 * header that stretches when the list is pulled down, and lets the user filter, like, comment on
 * and share posts. Each server call is a signed form POST whose "sign" is computed by
 * Utils.collecion from key=value strings repeating the request fields. httpdata loads one page
 * into the shared list field and bumps page, while refresh, the filter popup and onResume reset
 * page and empty the list before calling it. Pull and load gestures set the firstAnim flags so the
 * response, on success or failure, stops the matching animation. Unread notices are counted into a
 * badge and cached per user in SharedPreferences through a background thread and a Handler.
 */
package com.fz.louyouhui.ui4.fragment;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewCompat;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.SparseArray;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.fz.louyouhui.R;
import com.fz.louyouhui.client.LyhApplication;
import com.fz.louyouhui.ui.view.TestRichEditor;
import com.fz.louyouhui.ui4.CompanyDetailActivity;
import com.fz.louyouhui.ui4.DynamicDetailActivity;
import com.fz.louyouhui.ui4.DynamicListActivity;
import com.fz.louyouhui.ui4.MyHomePageActivity;
import com.fz.louyouhui.ui4.NewDynamicActivity;
import com.fz.louyouhui.ui4.OthersInfoActivity;
import com.fz.louyouhui.ui4.PhotosActivity;
import com.fz.louyouhui.ui4.adapter.DClassifyAdapter;
import com.fz.louyouhui.ui4.adapter.MyHomeItemAdapter;
import com.fz.louyouhui.ui4.elements.DynamicAll;
import com.fz.louyouhui.ui4.elements.DynamicData;
import com.fz.louyouhui.ui4.elements.DynamicFeedData;
import com.fz.louyouhui.ui4.elements.DynamicListAll;
import com.fz.louyouhui.ui4.elements.DynamicTitleEl;
import com.fz.louyouhui.ui4.elements.ImageItem;
import com.fz.louyouhui.ui4.elements.PersonalInfoAll;
import com.fz.louyouhui.ui4.elements.PersonalInfoData;
import com.fz.louyouhui.ui4.other.ViewScrollUtil;
import com.fz.louyouhui.ui4.view.BaseFooterView;
import com.fz.louyouhui.ui4.view.BaseHeaderView;
import com.fz.louyouhui.ui4.view.FlingLayout;
import com.fz.louyouhui.ui4.view.NormalHeaderView;
import com.fz.louyouhui.utils.Session;
import com.fz.louyouhui.utils.Utils;
import com.google.gson.Gson;
import com.jauker.widget.BadgeView;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.friend.FriendService;
import com.sina.weibo.sdk.api.share.IWeiboShareAPI;
import com.sina.weibo.sdk.api.share.WeiboShareSDK;
import com.tencent.connect.share.QQShare;
import com.tencent.mm.sdk.modelmsg.SendMessageToWX;
import com.tencent.mm.sdk.modelmsg.WXMediaMessage;
import com.tencent.mm.sdk.modelmsg.WXWebpageObject;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements four listener interfaces so one object handles footer load, list scroll, layout fling
 * and header refresh callbacks; init registers it with each view.
 */
public class FragmentItem1 extends Fragment implements BaseFooterView.OnLoadListener,
        AbsListView.OnScrollListener, FlingLayout.OnScrollListener, BaseHeaderView.OnRefreshListener {

    private View view;

    private TextView tv_home_title;
    private ImageView iv_left_click;
    private ImageView iv_right_click;
    private TextView tv_center_click;
    private ImageView home_jt;
    /**
     * Background drawable of the top bar; its alpha, from 0 to 255, is driven by list scroll and
     * by the filter popup.
     */
    private Drawable mActionBarBackground;
    private ProgressBar progress;
    private View screen_head_layout;
    private FlingLayout flingLayout;
    private ListView listView;
    private BaseFooterView footerView;
    private View animHeader;
    private NormalHeaderView headerView;
    /**
     * Built on the first showpopup call and reused; its list's adapter is refilled with counts
     * each time it is shown.
     */
    private PopupWindow mPopupFliter;
    private ViewScrollUtil.ScrollGeter scrollGeter;

    private MyHomeItemAdapter adapter;
    private DClassifyAdapter dClassifyAdapter;
    private ListView popupList;
    /**
     * Last parsed feed response; the user-photo click branch reads it, so that click needs one
     * successful load first.
     */
    private DynamicAll dynamicAll;
    /**
     * All feed rows loaded so far, in page order; click positions and the int tags on comment and
     * praise buttons index into this list, so it is cleared together with resetting page.
     */
    private List<DynamicFeedData> list = new ArrayList<>();

    /**
     * Next page index to request, starting at 1; httpdata bumps it only after a successful parse,
     * so a failed load asks for the same page again.
     */
    private int page = 1;

    /**
     * Maps list position to the height and top of the row last seen first on screen, filled in
     * onScroll.
     */
    private SparseArray recordSp = new SparseArray(0);

    private View tv_tobar;

    private int mCurrentfirstVisibleItem = 0;

    /**
     * Set when a load-more (firstAnim1) or refresh (firstAnim2) fires httpdata, so its response
     * knows to stop the footer or header animation; each is cleared once stopped.
     */
    private boolean firstAnim1 = false;
    private boolean firstAnim2 = false;
    /**
     * Feed filter sent as type_id: 0 all, 1 friends, 2 the user's building, chosen in the filter
     * popup.
     */
    private int type_id = 0;
    /**
     * Last alpha computed from scroll; restored when the filter popup closes after the title tap
     * set alpha to 225.
     */
    private int title_color=0;

    /**
     * Running count of notices whose is_read is "1"; httpNotice adds to it and opening the notice
     * list resets it to 0.
     */
    private int num = 0;
    private BadgeView bv_msg;

    private Dialog alertDialog;

    /**
     * isShow stays true until the first tap on the center title, which reloads instead of opening
     * the popup; ishttp lets the response to that reload open the popup once.
     */
    private boolean isShow = true;
    private boolean ishttp = true;

    private PersonalInfoData personalInfoData;
    private TestRichEditor editor;
    private TextView text_send;

    private TextView text_count;
    private IWXAPI api;

    /**
     * Read in onResume: false makes the next resume skip reloading, true makes it reload page 1.
     */
    public static boolean isSunm = false;

    /**
     * Notices cached for the current user, read back in getListMsg and appended to in httpNotice
     * before saveList writes them.
     */
    private List data_msg = new ArrayList();
    /**
     * Starts as an empty object rather than null, so loadFilterChoose can test getFeedDetail
     * before any load.
     */
    private DynamicData dynamicData = new DynamicData();
    private SharedPreferences pePreferences;

    private IWeiboShareAPI mWeiboShareAPI;

    /**
     * Replaced by a new instance on each share2QQ call.
     */
    public static Tencent mTencent;

    /**
     * Builds the views, then fires the first feed page, the notice count and the profile fetch
     * without waiting on each other; their responses arrive later on callbacks that touch views,
     * so init runs first.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // Inflated with no parent, so the root's layout params from the XML are not resolved
        // against the container.
        view = inflater.inflate(R.layout.fragment_item1, null);

        init();
        httpdata();
        // The flag is shared and may stay set from an earlier home: this feed has its first page coming, not a second.
        isSunm = false;

        httpNotice();

        httpUserData();

        // Registers this instance with the application object so code outside this fragment can
        // reach it.
        LyhApplication.getInstance().setFragmentItem1(this);

        return view;
    }

    /**
     * Looks up views and wires the listeners; the shared click listener, the image listener and
     * the building listener are handed to the adapter so row buttons call back into this fragment.
     */
    private void init() {
        tv_tobar = view.findViewById(R.id.tv_tobar);

        home_jt = (ImageView) view.findViewById(R.id.home_jt);
        progress = (ProgressBar) view.findViewById(R.id.home_progress);
        // Hidden until a pull-to-refresh starts.
        progress.setVisibility(View.INVISIBLE);
        tv_home_title = (TextView) view.findViewById(R.id.tv_home_title);

        screen_head_layout = view.findViewById(R.id.screen_head_layout);
        mActionBarBackground = screen_head_layout.getBackground();
        // The top bar starts fully transparent over the picture header and gains opacity as the
        // list scrolls.
        mActionBarBackground.setAlpha(0);

        flingLayout = (FlingLayout) view.findViewById(R.id.root);
        listView = (ListView) view.findViewById(R.id.list);
        footerView = (BaseFooterView) view.findViewById(R.id.footer);
        animHeader = view.findViewById(R.id.anim_header);
        // Used by onMove to subtract the list's own scroll from the fling layout's move distance.
        scrollGeter = ViewScrollUtil.getScrollGeter(listView);

        headerView = (NormalHeaderView) view.findViewById(R.id.header);
        headerView.setOnRefreshListener(FragmentItem1.this);
        // Hands the arrow view to the header; this fragment also hides the arrow when a refresh
        // ends or the list scrolls past 80.
        headerView.setJTAndPG(home_jt);

        tv_center_click = (TextView) view.findViewById(R.id.tv_center_click);
        iv_right_click = (ImageView) view.findViewById(R.id.iv_right_click);
        iv_left_click = (ImageView) view.findViewById(R.id.iv_left_click);

        tv_center_click.setOnClickListener(listener);
        iv_right_click.setOnClickListener(listener);
        iv_left_click.setOnClickListener(listener);

        adapter = new MyHomeItemAdapter(getActivity(), itemlistener1, listener, buildingOclick);
        listView.setAdapter(adapter);

        flingLayout.setOnScrollListener(this);
        listView.setOnScrollListener(this);

        listView.setOnItemClickListener(itemClickListener);

        footerView.setOnLoadListener(this);

        // Created only when absent, with a count of 0 until httpNotice reports unread notices.
        if (bv_msg == null) {
            bv_msg = new BadgeView(getActivity());// 创建一个提示角标view
            bv_msg.setTargetView(iv_left_click);// 设置显示数字的位置
            bv_msg.setBadgeMargin(0, 5, 0, 0);// 设置坐标调整
            bv_msg.setBadgeCount(0);// 设置显示的数量
        }

        // Loads the cached notices before httpNotice appends to them, so the saved list grows
        // rather than being replaced.
        getListMsg();
    }

    private void getListMsg() {
        // Per-user key: "list" followed by the current user ID, the same key the handler writes.
        pePreferences = getActivity().getSharedPreferences("com.yjl.louyouhui", Context.MODE_PRIVATE);
        String list = pePreferences.getString("list" + LyhApplication.getInstance().getCurrentUserID(), "");
        // Strings of five characters or fewer, including the empty default, are treated as nothing
        // saved.
        if (list.length() > 5) {
            try {
                // A decoding error is printed and leaves data_msg as the empty list it started as.
                data_msg = (List) com.fz.louyouhui.ui4.util.Utils.String2SceneList(list);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Runs here rather than in init because registerComponent reads getView(), which returns
        // the view only after onCreateView has returned.
        registerComponent(getView());
    }

    private void registerComponent(View v) {

        // Registers the app with the WeChat and Weibo SDKs; shareWX later sends through api.
        api = WXAPIFactory.createWXAPI(getView().getContext(), "YOUR_WX_APP_ID", true);
        api.registerApp("YOUR_WX_APP_ID");

        mWeiboShareAPI = WeiboShareSDK.createWeiboAPI(getView().getContext(), "YOUR_WEIBO_APP_KEY");
        mWeiboShareAPI.registerApp();

    }

    /**
     * Shows a full-width dialog pinned to the bottom, whose share icons and cancel text all route
     * clicks through the shared listener by view ID.
     */
    private void showshare() {
        // alertDialog is shared with showcomment, so only the most recently built dialog is
        // reachable through this field.
        alertDialog = new Dialog(getView().getContext(), R.style.Theme_Light_Dialog);
        View v = LayoutInflater.from(getView().getContext()).inflate(R.layout.dialog_share, null);
        Window window = alertDialog.getWindow();
        // 设置显示动画
        window.setGravity(Gravity.BOTTOM);
        window.setWindowAnimations(R.style.dialogStyle);
        window.getDecorView().setPadding(0, 0, 0, 0);
        WindowManager.LayoutParams wl = window.getAttributes();
        wl.width = WindowManager.LayoutParams.MATCH_PARENT;
        wl.height = WindowManager.LayoutParams.WRAP_CONTENT;
        // 设置显示位置
        window.setAttributes(wl);
        // 设置dialog布局
        alertDialog.setContentView(v);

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
     * view1 is the tapped comment button; its int tag is the row position httpComment uses to find
     * the post, and its text is updated with the new count.
     */
    private void showcomment(final View view1) {
        alertDialog = new Dialog(getView().getContext(), R.style.Theme_Light_Dialog);
        View v = LayoutInflater.from(getView().getContext()).inflate(R.layout.dialog4_comment, null);
        Window window = alertDialog.getWindow();
        // 设置显示动画
        window.setGravity(Gravity.BOTTOM);
        window.setWindowAnimations(R.style.dialogStyle);
        window.getDecorView().setPadding(0, 0, 0, 0);
        WindowManager.LayoutParams wl = window.getAttributes();
        wl.width = WindowManager.LayoutParams.MATCH_PARENT;
        wl.height = WindowManager.LayoutParams.WRAP_CONTENT;
        // 设置显示位置
        window.setAttributes(wl);
        // 设置dialog布局
        alertDialog.setContentView(v);

        text_send = (TextView) window.findViewById(R.id.text_send);
        editor = (TestRichEditor) window.findViewById(R.id.text_editor);
        // Keeps the n/1000 counter in text_count current as the user types.
        editor.addTextChangedListener(textWatcher);
        text_count = (TextView) window.findViewById(R.id.text_num);
        text_send.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Trimmed, so leading and trailing spaces are neither sent nor signed; an empty
                // string is still posted.
                String content = editor.getText().toString().trim();

                httpComment(view1, content);

                alertDialog.dismiss();
            }
        });

        alertDialog.show();

    }

    /**
     * Toggles a like on the server: the reply either confirms a like or reports an unlike, and the
     * button icon, count text and feed object are updated to match before the adapter gets the
     * list again.
     */
    private void showpraise(final DynamicFeedData feedData, final View view) {

        // 防止重复点击
        view.setClickable(false);

        // The button was disabled just above and is re-enabled in finally or in onFailure, so one
        // tap yields one request.
        AsyncHttpClient asyn = new AsyncHttpClient();
        RequestParams params = new RequestParams();
        params.put("act", "feedLike");
        params.put("user_id", LyhApplication.getInstance().getCurrentUserID());
        params.put("user_session", LyhApplication.getInstance().getCurrentSession());
        params.put("feed_id", feedData.getId());

        // Same fields as params, as key=value strings, from which sign is computed.
        List list1 = new ArrayList();
        list1.add("act=feedLike");
        list1.add("user_id=" + LyhApplication.getInstance().getCurrentUserID());
        list1.add("user_session=" + LyhApplication.getInstance().getCurrentSession());
        list1.add("feed_id=" + feedData.getId());

        params.put("sign", Utils.collecion(list1));

        // Count captured before the request; the reply adds or subtracts one from it, e.g. "4"
        // becomes 5 after a like or 3 after an unlike.
        final String likeCont = feedData.getLikeCont(); // 点赞数量 原始
        feedData.getLikeState();

        asyn.post("https://admin.example/NewApp/v3/Api/Feed", params, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int i, Header[] headers, byte... bytes) {
                try {
                    if (i == 200) {
                        JSONObject jsonObject = new JSONObject(new String(bytes));
                        // Flag "0" means the like was recorded.
                        if ("0".equals(jsonObject.getString("flag"))) {

                            Toast.makeText(getActivity(), jsonObject.getString("msg"), Toast.LENGTH_SHORT).show();

                            // 修改 按钮颜色，数字
                            Drawable drawable = getActivity().getResources().getDrawable(R.mipmap.icon_home_dz_click);
                            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                            ((TextView) view).setCompoundDrawables(drawable, null, null, null);
                            // Built from the captured string, not from the button's current text.
                            int cont = Integer.valueOf(likeCont) + 1;
                            feedData.setLikeCont(cont + "");
                            feedData.setLikeState("1");
                            ((TextView) view).setText(cont + "");
                            // Re-hands the whole list to the adapter so the changed row shows its
                            // new state.
                            adapter.addItems(list);

                        } else {
                            Toast.makeText(getActivity(), jsonObject.getString("msg"), Toast.LENGTH_SHORT).show();
                            // Only a message equal to the unlike text reverts the row; any other
                            // non-zero flag just shows the toast.
                            if ("取消点赞".equals(jsonObject.getString("msg"))) {
                                Drawable drawable = getActivity().getResources().getDrawable(R.mipmap.icon_home_dz);
                                drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                                ((TextView) view).setCompoundDrawables(drawable, null, null, null);
                                int cont = Integer.valueOf(likeCont) - 1;
                                feedData.setLikeCont(cont + "");
                                feedData.setLikeState("0");
                                // A count of zero shows the word label instead of "0", e.g. "1"
                                // unliked gives 0 and the label.
                                if (cont == 0) {
                                    ((TextView) view).setText("赞");
                                } else {
                                    ((TextView) view).setText(cont + "");
                                }
                                adapter.addItems(list);
                            }
                        }

                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                } finally {
                    // 完成之后，可以继续点击
                    view.setClickable(true);
                }

            }

            @Override
            public void onFailure(int i, Header[] headers, byte[] bytes, Throwable throwable) {
                view.setClickable(true);
            }
        });
    }


    /**
     * Fetches the current user's own profile by sending their ID as other_user_id, then stores the
     * parsed profile, building name, region ID and user ID in the application object.
     */
    private void httpUserData() {

        AsyncHttpClient asyn = new AsyncHttpClient();

        RequestParams params = new RequestParams();
        params.put("act", "getPersonDetail");
        params.put("other_user_id", LyhApplication.getInstance().getCurrentUserID());
        params.put("user_session", LyhApplication.getInstance().getCurrentSession());

        List list = new ArrayList();
        list.add("act=getPersonDetail");
        list.add("other_user_id=" + LyhApplication.getInstance().getCurrentUserID());
        list.add("user_session=" + LyhApplication.getInstance().getCurrentSession());

        params.put("sign", Utils.collecion(list));

        asyn.post("https://admin.example/NewApp/v3/Api/User", params, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int i, Header[] headers, byte... bytes) {
                if (i == 200) {

                    String info = new String(bytes);
                    try {
                        JSONObject jsonObject = new JSONObject(info);

                        if ("0".equals(jsonObject.getString("flag"))) {

                            // The body is parsed twice: org.json reads the flag, then Gson builds
                            // the typed object.
                            PersonalInfoAll personalInfoAll = gsonParsePersonalInfo(info);
                            personalInfoData = personalInfoAll.getData();

                            LyhApplication.getInstance().setPersonalInfoData(personalInfoData);

                            LyhApplication.getInstance().setUserBuilding(personalInfoData.getBuilding_name());
                            LyhApplication.getInstance().setUserRegionid(personalInfoData.getRegion_id());
                            // Overwrites the stored user ID with the one from the server reply.
                            LyhApplication.getInstance().setCurrentUserID(personalInfoData.getUser_id());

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

    private PersonalInfoAll gsonParsePersonalInfo(String str) {

        Gson gson = new Gson();
        PersonalInfoAll personalInfoAll = gson.fromJson(str, PersonalInfoAll.class);
        return personalInfoAll;
    }

    /**
     * Builds the filter popup on first use, refills its three rows with counts from the last
     * response, and shows it below the top bar unless it is already showing.
     */
    private void showpopup() {
        if (mPopupFliter == null) {
            View v1 = View.inflate(getView().getContext(), R.layout.view4_pop, null);
            mPopupFliter = new PopupWindow(v1, ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT, true);
            // A non-null background drawable lets the popup close on outside touches on older
            // Android versions.
            mPopupFliter.setBackgroundDrawable(new BitmapDrawable());
            mPopupFliter.setOutsideTouchable(true);

            popupList = (ListView) v1.findViewById(R.id.pop_list);
            popupList.setOnItemClickListener(itemListener);

            dClassifyAdapter = new DClassifyAdapter(getView().getContext());
            popupList.setAdapter(dClassifyAdapter);
        }

        // Set on each call; on dismiss the top bar returns to the scroll-driven alpha instead of
        // the 225 set by the tap.
        mPopupFliter.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                mActionBarBackground.setAlpha(title_color);
            }
        });

        loadFilterChoose();

        if (!mPopupFliter.isShowing()) {
            mPopupFliter.showAsDropDown(screen_head_layout, 0, 0);
        }
    }


    /**
     * Rebuilds the three filter rows, all, friends and the current building, with counts from
     * dynamicData, or "0条" each before any feed detail has loaded; the building row's label is the
     * building name with the suffix the center title also gets when that row is picked.
     */
    private void loadFilterChoose() {
        dClassifyAdapter.clear();

        String buding = LyhApplication.getInstance().getCurrentBuiliding();
        if (dynamicData == null || dynamicData.getFeedDetail() == null) {
            dClassifyAdapter.addItem(new DynamicTitleEl("全部动态", "你的好友和你所在楼宇的动态", "0条"));
            dClassifyAdapter.addItem(new DynamicTitleEl("好友动态", "你的好友的动态", "0条"));
            dClassifyAdapter.addItem(new DynamicTitleEl(buding + "动态", "你的" + buding + "动态", "0条"));
        } else {
            dClassifyAdapter.addItem(new DynamicTitleEl("全部动态", "你的好友和你所在楼宇的动态", dynamicData.getAllFeedNums() + "条"));
            dClassifyAdapter.addItem(new DynamicTitleEl("好友动态", "你的好友的动态", dynamicData.getFriendFeedNums() + "条"));
            dClassifyAdapter.addItem(new DynamicTitleEl(buding + "动态", "你的" + buding + "动态", dynamicData.getRegionFeedNums() + "条"));
        }
    }

    /**
     * Requests page `page` of filter type_id with page size 10, passing friend accounts from the
     * NIM friend service; on success appends the rows to list, shows nearby counts in the title
     * and bumps page, and on both success and failure stops whichever gesture animation asked for
     * this load.
     */
    private void httpdata() {
        List list1 = new ArrayList();
        List<String> friends = NIMClient.getService(FriendService.class).getFriendAccounts();

        AsyncHttpClient asyn = new AsyncHttpClient();

        RequestParams params = new RequestParams();
        params.put("act", "feedMoments");
        params.put("user_id", LyhApplication.getInstance().getCurrentUserID());
        params.put("user_session", LyhApplication.getInstance().getCurrentSession());
        params.put("type_id", type_id);
        params.put("pageindex", page);
        params.put("region_id", LyhApplication.getInstance().getCurrentRegionid());
        // Friend accounts are joined with commas, e.g. a, b and c give "a,b,c"; with none, or a
        // null list, the literal "0" is sent instead.
        if (friends != null && friends.size() > 0) {
            String friendss = "";
            for (int i = 0; i < friends.size(); i++) {
                // The empty-string check keeps a comma from preceding the first account.
                if ("".equals(friendss)) {
                    friendss = friends.get(i);
                } else {
                    friendss = friendss + "," + friends.get(i);
                }
            }
            params.put("users", friendss);
            list1.add("users=" + friendss);
        } else {
            params.put("users", "0");
            list1.add("users=0");
        }
        params.put("pagesize", "10");

        list1.add("act=feedMoments");
        list1.add("user_id=" + LyhApplication.getInstance().getCurrentUserID());
        list1.add("user_session=" + LyhApplication.getInstance().getCurrentSession());
        list1.add("type_id=" + type_id);
        list1.add("pageindex=" + page);
        list1.add("region_id=" + LyhApplication.getInstance().getCurrentRegionid());
        // list1 now mirrors each of the eight params above, so sign covers all of them.
        list1.add("pagesize=" + "10");

        params.put("sign", Utils.collecion(list1));

        asyn.post("https://admin.example/NewApp/v3/Api/Feed", params, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int i, Header[] headers, byte... bytes) {
                if (i == 200) {
                    String data = new String(bytes);
                    JSONObject jsonObject = null;
                    try {
                        jsonObject = new JSONObject(data);
                        if ("0".equals(jsonObject.getString("flag"))) {

                            dynamicAll = gsonParse(data);
                            if (dynamicAll != null) {
                                dynamicData = dynamicAll.getData();
                                // Appends rather than replaces; callers wanting a fresh feed clear
                                // list and reset page first.
                                list.addAll(dynamicData.getFeedDetail());

                                // Passes the whole accumulated list, not just the new page.
                                adapter.addItems(list);
                                String str = dynamicData.getNearbyRegion() + "栋楼宇," + dynamicData.getNearbyPeople() + "人在附近";
                                // The same text is also stored in the Session under "Bulding_now".
                                Session.getSession().put("Bulding_now", str);
                                tv_home_title.setText(str);

                                page++;

                                // The first center-title tap reloads page 1 and sets isShow false;
                                // this opens the popup once that load lands, and clearing ishttp
                                // keeps later loads from opening it again.
                                if (!isShow) {
                                    if (ishttp) {
                                        showpopup();
                                        ishttp = false;
                                    }
                                }
                            }
                        } else {
                            Toast.makeText(getActivity(), jsonObject.getString("msg"), Toast.LENGTH_SHORT).show();
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }

                // Only a load-more started by onLoad sets firstAnim1, so other loads leave the
                // footer alone.
                if (firstAnim1) {
                    footerView.stopLoad();
                    firstAnim1 = false;
                }

                // Ends a refresh: stops the header, re-runs onMove to shrink the stretched picture
                // header, and hides the arrow and spinner.
                if (firstAnim2) {
                    headerView.stopRefresh();

                    onMove();
                    home_jt.setVisibility(View.GONE);
                    progress.setVisibility(View.INVISIBLE);
                    firstAnim2 = false;
                }

                // Hides the bar that onLoad or onRefresh showed.
                tv_tobar.setVisibility(View.GONE);
            }

            @Override
            public void onFailure(int i, Header[] headers, byte[] bytes, Throwable throwable) {
                if (firstAnim1) {
                    footerView.stopLoad();
                    firstAnim1 = false;
                }

                if (firstAnim2) {
                    headerView.stopRefresh();

                    onMove();
                    home_jt.setVisibility(View.GONE);
                    progress.setVisibility(View.INVISIBLE);
                    firstAnim2 = false;
                }

                tv_tobar.setVisibility(View.GONE);
            }
        });

    }


    private DynamicAll gsonParse(String str) {
        Gson gson = new Gson();
        DynamicAll dynamicAll = gson.fromJson(str, DynamicAll.class);

        return dynamicAll;
    }

    /**
     * Posts a comment on the row at the view's int tag, addressed to that post's author; on flag
     * "0" the stored comment count and the button text go up by one, e.g. "2" becomes "3". The
     * server message is toasted whether or not the flag is "0".
     */
    private void httpComment(final View view, String content) {


        // Looked up before the request, so the reply updates the post that was tapped even if list
        // changes meanwhile.
        final DynamicFeedData feedData = list.get((int) view.getTag());

        AsyncHttpClient asyn = new AsyncHttpClient();

        RequestParams params = new RequestParams();
        params.put("act", "feedComment");
        params.put("user_id", LyhApplication.getInstance().getCurrentUserID());
        params.put("user_session", LyhApplication.getInstance().getCurrentSession());
        params.put("feed_id", feedData.getId());
        params.put("content", content);
        params.put("to_user", feedData.getUser_id());
        params.put("users", "0");
        params.put("pagesize", "10");

        List list1 = new ArrayList();

        list1.add("act=feedComment");
        list1.add("user_id=" + LyhApplication.getInstance().getCurrentUserID());
        list1.add("user_session=" + LyhApplication.getInstance().getCurrentSession());
        list1.add("feed_id=" + feedData.getId());
        list1.add("content=" + content);
        list1.add("to_user=" + feedData.getUser_id());
        list1.add("users=" + "0");
        list1.add("pagesize=10");

        params.put("sign", Utils.collecion(list1));


        asyn.post("https://admin.example/NewApp/v3/Api/Feed", params, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int i, Header[] headers, byte... bytes) {
                String msg = new String(bytes);
                try {
                    JSONObject jsonObject = new JSONObject(msg);

                    if ("0".equals(jsonObject.getString("flag"))) {
                        int comcont = Integer.valueOf(feedData.getComCont());
                        feedData.setComCont((comcont + 1) + "");
                        ((TextView) view).setText((comcont + 1) + "");
                        adapter.addItems(list);
                    }
                    Toast.makeText(getActivity(), jsonObject.getString("msg"), Toast.LENGTH_SHORT).show();
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(int i, Header[] headers, byte[] bytes, Throwable throwable) {
            }
        });
    }

    /**
     * Public entry point that re-runs the notice fetch, so the badge can be refreshed from outside
     * this fragment.
     */
    public void setUNM() {
        httpNotice();
    }

    /**
     * Fetches notices, counts those with is_read "1" into num, pushes num to the host activity and
     * the badge, appends the parsed notices to data_msg and saves them.
     */
    private void httpNotice() {

        AsyncHttpClient asyn = new AsyncHttpClient();

        RequestParams params = new RequestParams();
        params.put("act", "momentsNotice");
        params.put("user_id", LyhApplication.getInstance().getCurrentUserID());
        params.put("user_session", LyhApplication.getInstance().getCurrentSession());

        List list1 = new ArrayList();
        list1.add("act=momentsNotice");
        list1.add("user_id=" + LyhApplication.getInstance().getCurrentUserID());
        list1.add("user_session=" + LyhApplication.getInstance().getCurrentSession());

        params.put("sign", Utils.collecion(list1));

        asyn.post("https://admin.example/NewApp/v3/Api/Feed", params, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int i, Header[] headers, byte... bytes) {
                String msgs = new String(bytes);
                try {
                    JSONObject jsonObject = new JSONObject(msgs);
                    if ("0".equals(jsonObject.getString("flag"))) {
                        JSONArray jsonArray = jsonObject.getJSONArray("data");
                        // An empty data array changes nothing: no badge update and no save.
                        if (jsonArray.length() > 0) {
                            // num is not cleared here, so each fetch adds to the count left by
                            // earlier ones until the notice list is opened.
                            for (int g = 0; g < jsonArray.length(); g++) {
                                if ("1".equals(jsonArray.getJSONObject(g).getString("is_read"))) {
                                    num++;
                                }
                            }

                            ((MyHomePageActivity) getActivity()).setNUM(num);
                            // The host was just cast to MyHomePageActivity for the same count, so
                            // another host class would throw ClassCastException there.
                            bv_msg.setBadgeCount(num);

                            DynamicListAll listAll = gsonParseDynamicList(msgs);
                            data_msg.addAll(listAll.getData());     // 存到本地

                            saveList();

                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(int i, Header[] headers, byte[] bytes, Throwable throwable) {
            }
        });
    }

    /**
     * Serializes a copy of data_msg on a new thread, then hands the string to handler, which
     * writes it; the copy keeps later additions to data_msg out of the serialization in progress.
     */
    private void saveList() {
        final List snapshot = new ArrayList(data_msg);
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    String msg = com.fz.louyouhui.ui4.util.Utils.SceneList2String(snapshot);

                    Message message = new Message();
                    message.obj = msg;
                    handler.sendMessage(message);
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }).start();
    }

    public DynamicListAll gsonParseDynamicList(String str) {

        Gson gson = new Gson();
        DynamicListAll dynamicListAll = gson.fromJson(str, DynamicListAll.class);
        return dynamicListAll;
    }


    // 点击动态图片回调
    private AdapterView.OnItemClickListener itemlistener1 = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {

            // The clicked grid's tag holds its image list; the URLs go to PhotosActivity as a
            // string array in list order, and an empty list opens nothing.
            List<ImageItem> itemList = (List<ImageItem>) adapterView.getTag();
            if (itemList.size() > 0) {
                String[] imags = new String[itemList.size()];
                for (int x = 0; x < itemList.size(); x++) {
                    imags[x] = itemList.get(x).getImg_url();
                }
                Intent intent = new Intent();
                intent.setClass(getActivity(), PhotosActivity.class);
                intent.putExtra("imags", imags);
                startActivity(intent);
            }
        }
    };

    // 点击详情回调
    private AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {

            // Position i is used directly as an index into list.
            DynamicFeedData feedData = list.get(i);
            if (feedData != null) {
                Intent intent = new Intent();
                intent.setClass(getActivity(), DynamicDetailActivity.class);

                // Only the post ID is passed, under the key "data".
                intent.putExtra("data", feedData.getId());
                startActivity(intent);
            }
        }
    };

    //popup 回调
    private AdapterView.OnItemClickListener itemListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // Position 0, 1 or 2 picks type_id 0, 1 or 2 and a matching title; page resets to 1
            // and list is emptied before httpdata so the new filter starts from its first page.
            if (mPopupFliter.isShowing()) {
                if (position == 0) {
                    //全部动态
                    tv_center_click.setText("全部动态");
                    page = 1;
                    type_id = 0;
                } else if (position == 1) {
                    // 好友动态
                    tv_center_click.setText("好友动态");
                    type_id = 1;
                    page = 1;
                } else if (position == 2) {
                    // 楼宇动态
                    tv_center_click.setText(LyhApplication.getInstance().getCurrentBuiliding() + "动态");
                    page = 1;
                    type_id = 2;
                }

                // The adapter gets the empty list first, so old rows vanish while the new page
                // loads.
                list.clear();
                adapter.addItems(list);
                httpdata();
                mPopupFliter.dismiss();
            }
        }
    };

    /**
     * One click listener for the top bar, the share dialog and the row buttons the adapter wires
     * up, dispatched by view ID; row buttons carry data in their tags: the user photo holds a
     * DynamicFeedData, comment and praise hold an int position.
     */
    private View.OnClickListener listener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.iv_right_click:
                    Intent intent = new Intent();
                    intent.setClass(getActivity(), NewDynamicActivity.class);
                    startActivity(intent);
                    break;
                case R.id.iv_left_click:
                    Intent intent1 = new Intent();
                    intent1.setClass(getActivity(), DynamicListActivity.class);
                    startActivity(intent1);

                    // Opening the notice list clears the unread count on the badge and in the host
                    // activity.
                    num = 0;
                    bv_msg.setBadgeCount(num);
                    ((MyHomePageActivity) getActivity()).setNUM(num);
                    break;

                case R.id.tv_center_click:
                    // The bar is made nearly opaque while the filter is open; the popup's dismiss
                    // listener restores the scroll value.
                    mActionBarBackground.setAlpha(225);
                    if (isShow) {
                        page = 1;
                        list.clear();
                        isShow = false;
                        httpdata();
                    } else {
                        showpopup();
                    }
                    break;

                // share_weixin sends to a chat ("friend"); share_weixin_friends sends "relation",
                // which shareWX routes to the timeline.
                case R.id.share_weixin:
                    if (Utils.isWeixinAvilible(getContext())) {
                        shareWX("friend");
                    } else {
                        Toast.makeText(getContext(), "请先安装微信客户端！", Toast.LENGTH_SHORT).show();
                    }

                    alertDialog.dismiss();
                    break;

                case R.id.share_weixin_friends:
                    if (Utils.isWeixinAvilible(getContext())) {
                        shareWX("relation");
                    } else {
                        Toast.makeText(getContext(), "请先安装微信客户端！", Toast.LENGTH_SHORT).show();
                    }
                    alertDialog.dismiss();
                    break;

                case R.id.share_qq:
                    share2QQ();
                    alertDialog.dismiss();
                    break;

                case R.id.balck:
                    alertDialog.dismiss();
                    break;

                case R.id.ui4_user_phot:

                    // Requires the last response to have rows; dynamicAll must already be set by a
                    // successful load.
                    if (dynamicAll.getData().getFeedDetail() != null && dynamicAll.getData().getFeedDetail().size() > 0) {
                        DynamicFeedData dynamicFeedData = (DynamicFeedData) v.getTag();
                        // The user ID may arrive as the literal string "null", which is skipped
                        // like a real null.
                        if (dynamicFeedData.getUser_id() != null && !"null".equals(dynamicFeedData.getUser_id())) {

                            Intent intent5 = new Intent();
                            intent5.setClass(v.getContext(), OthersInfoActivity.class);
                            intent5.putExtra("other_userID", dynamicFeedData.getUser_id());
                            startActivity(intent5);
                        }
                    }


                    break;

                case R.id.ui4_comment:
                    showcomment(v);
                    break;

                case R.id.ui4_praise:

                    // The praise button's tag is its row position in list.
                    int feedData = (int) v.getTag();
                    DynamicFeedData feedData1 = list.get(feedData);
                    showpraise(feedData1, v);
                    break;

                case R.id.ui4_share:
                    showshare();
                    break;

                default:
                    break;
            }
        }
    };

    public TextWatcher textWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            // Counts trimmed characters against 1000, e.g. "  hi " shows 2/1000; the limit is only
            // displayed here.
            int num = editor.getText().toString().trim().length();
            text_count.setText(num + "/1000");
        }
    };

    /**
     * Receives the serialized notice list from saveList's thread and writes it with commit() under
     * the per-user key getListMsg reads; built with no looper argument, so it handles messages on
     * the thread that constructed the fragment.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            String msgs = (String) msg.obj;
            pePreferences.edit().putString("list" + LyhApplication.getInstance().getCurrentUserID(), msgs).commit();

        }
    };

    // 点击楼宇 进入楼宇详情
    private View.OnClickListener buildingOclick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // The building view's tag holds the region ID as a String.
            String region_id = (String) v.getTag();
            Intent intent = new Intent();
            intent.setClass(getActivity(), CompanyDetailActivity.class);
            intent.putExtra("region_id", region_id);
            startActivity(intent);
        }

    };

    /**
     * Shows the top bar, then after 2000 ms flags the footer to be stopped and loads the next
     * page; page is not reset, so results append.
     */
    @Override
    public void onLoad(final BaseFooterView baseFooterView) {
        tv_tobar.setVisibility(View.VISIBLE);

        baseFooterView.postDelayed(new Runnable() {
            @Override
            public void run() {

                firstAnim1 = true;
                httpdata();

            }
        }, 2000);
    }


    /**
     * Both fling and list scroll call onMove, so the picture header follows either motion.
     */
    @Override
    public void onScroll(FlingLayout flingLayout, float y) {
        onMove();
    }

    @Override
    public void onScrollChange(FlingLayout flingLayout, int state) {

    }


    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {

    }

    /**
     * Re-scales the picture header, records the first visible row's size, and sets the top bar's
     * alpha from getScrollY plus 400, e.g. 100 px scrolled gives 500 and full opacity 255, while
     * the top of the list gives 400 and alpha 204.
     */
    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

        onMove();
        mCurrentfirstVisibleItem = firstVisibleItem;
        View firstView = view.getChildAt(0);
        if (null != firstView) {
            ItemRecod itemRecord = (ItemRecod) recordSp.get(firstVisibleItem);
            if (null == itemRecord) {
                itemRecord = new ItemRecod();
            }
            itemRecord.height = firstView.getHeight();
            itemRecord.top = firstView.getTop();
            recordSp.append(firstVisibleItem, itemRecord);

            int g = getScrollY() + 400;
            // Only when getScrollY is -400 or less does g fall to zero or below, leaving alpha
            // unchanged.
            if (g > 0) {
                title_color = evaluateAlpha(g);
                mActionBarBackground.setAlpha(title_color);
            }
        }
    }

    /**
     * Estimates scroll distance as rows above times the first visible row's height plus how far
     * that row is cut off, e.g. position 3, height 200, top -50 gives 650; it is exact only when
     * rows share a height, and is 0 when the list has no children.
     */
    public int getScrollY() {

        View c = listView.getChildAt(0);
        if (c == null) {
            return 0;
        }

        int firstVisiblePosition = listView.getFirstVisiblePosition();
        int top = c.getTop();

        return -top + firstVisiblePosition * c.getHeight();
    }

    /**
     * Maps t to alpha linearly up to t = 500, e.g. 250 gives 127 after truncating 127.5, and caps
     * at 255 above 500; it also hides the title and arrow when t exceeds 80 and shows the title
     * otherwise.
     */
    private int evaluateAlpha(int t) {
        if (t > 80) {
            tv_home_title.setVisibility(View.INVISIBLE);

            if (home_jt.getVisibility() != View.GONE) {
                home_jt.setVisibility(View.GONE);
            }
        } else {
            tv_home_title.setVisibility(View.VISIBLE);
        }
        return t > 500 ? 255 : (int) (t * 255 / 500f);
    }

    /**
     * oy is how far the fling layout has moved minus the list's own scroll. When positive, the
     * picture header grows from its top edge by 1 + oy/height, e.g. 100 px over a 400 px header
     * gives 1.25; otherwise it returns to scale 1 and shifts by oy.
     */
    private void onMove() {
        int oy = (int) flingLayout.getMoveY() - scrollGeter.getScrollY();
        if (oy > 0) {
            int imgHeaderHeigth = animHeader.getMeasuredHeight();
            float ph = 1f + (float) oy / imgHeaderHeigth;
            ViewCompat.setPivotY(animHeader, 0);
            ViewCompat.setScaleX(animHeader, ph);
            ViewCompat.setScaleY(animHeader, ph);
        } else {
            ViewCompat.setScaleX(animHeader, 1f);
            ViewCompat.setScaleY(animHeader, 1f);
            ViewCompat.setTranslationY(animHeader, oy);
        }
    }

    /**
     * Shows the spinner and top bar, then after 2000 ms resets to page 1, empties list and the
     * adapter, flags the header to be stopped and reloads.
     */
    @Override
    public void onRefresh(final BaseHeaderView baseHeaderView) {
        progress.setVisibility(View.VISIBLE);
        tv_tobar.setVisibility(View.VISIBLE);
        baseHeaderView.postDelayed(new Runnable() {
            @Override
            public void run() {
                page = 1;
                list.clear();
                adapter.addItems(list);
                firstAnim2 = true;
                httpdata();

            }
        }, 2000);
    }


    /**
     * Skips the reload on the first resume after onCreateView, which already requested page 1;
     * later resumes reload page 1 from an empty list.
     */
    @Override
    public void onResume() {
        super.onResume();

        if (isSunm) {
            page = 1;
            list.clear();
            httpdata();
        }
        isSunm = true;
    }

    /**
     * Height and top of a row, stored in recordSp by position.
     */
    class ItemRecod {

        int height = 0;
        int top = 0;
    }

    // 微信分享
    private String buildTransaction(final String type) {
        // Transaction ID for a WeChat request: the type, an underscore and the current time in
        // milliseconds, or the time alone when type is null.
        return (type == null) ? String.valueOf(System.currentTimeMillis()) : type + "_" + System.currentTimeMillis();
    }

    /**
     * Sends a web-page card with a fixed link, title and description and the launcher icon as
     * thumbnail; "friend" targets a chat and any other type the timeline.
     */
    private void shareWX(String type) {

        WXWebpageObject webpage = new WXWebpageObject();
        webpage.webpageUrl = "http://wap.example/";

        WXMediaMessage msg = new WXMediaMessage(webpage);
        msg.title = "快来加入楼友汇，一起与80万高端写字楼白领来聚会！";
        msg.description = "楼友汇致力于为广大写字楼群体提供线上互动交流、线下活动娱乐的新型社群服务平台。";

        Bitmap thumb = BitmapFactory.decodeResource(getContext().getResources(), R.mipmap.ic_launcher);

        msg.setThumbImage(thumb);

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

    // QQ分享

    IUiListener qqShareListener = new IUiListener() {
        @Override
        public void onCancel() {
            // Cancel and errors are only written to standard output; completion shows a toast.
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

    /**
     * Creates a fresh QQ instance, fills a default-type share bundle with the title and summary
     * from string resources plus a fixed link and image, and shares through the host activity with
     * qqShareListener.
     */
    private void share2QQ() {
        mTencent = Tencent.createInstance("YOUR_QQ_APP_ID", getView().getContext());
        final Bundle params = new Bundle();
        params.putString("title", getString(R.string.share_title));
        params.putString("targetUrl", "http://wap.example/");
        params.putString("summary", getString(R.string.share_des));
        params.putString("appName", "楼友汇");
        params.putString("imageUrl", "https://mmbiz.qlogo.cn/mmbiz/b4tKicUxMBkJrpj2vrkzibUBMcDib45oZ4zTosfHcwyoccdJiaI3EzGBqtIvLMSPKdgFLBcGuiaLAhmGUn3iadSy6SicA/0?wx_fmt=png");

        params.putInt("req_type", QQShare.SHARE_TO_QQ_TYPE_DEFAULT);
        params.putInt("cflag", 0);
        // The view's context is cast to Activity because shareToQQ takes an Activity.
        mTencent.shareToQQ((Activity) getView().getContext(), params, qqShareListener);
    }
}
