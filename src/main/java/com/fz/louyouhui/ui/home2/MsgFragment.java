/*
 * Shows a paged list of messages under a header that holds an auto-rotating ad carousel and two
 * filter tabs, one for type and one for distance. onActivityCreated builds the views, then
 * requests the ads, the message types and the first page. Every reply comes back through
 * onNetworkAction, or through onErrorAction on failure, keyed by command id. Filter choices,
 * scrolling to the end and a result code of 888 all call request(boolean), which shares pageIndex,
 * the filter fields and the pending/stale counters. A background thread posts a tick every five
 * seconds, and onSubHandleAction turns each tick into the next carousel page.
 */
package com.fz.louyouhui.ui.home2;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.fz.louyouhui.R;
import com.fz.louyouhui.assigner.parser.Response;
import com.fz.louyouhui.assigner.request.RequestTask;
import com.fz.louyouhui.client.LyhApplication;
import com.fz.louyouhui.client.YNavigationFragment;
import com.fz.louyouhui.elements.AdsElement;
import com.fz.louyouhui.elements.MsgElement;
import com.fz.louyouhui.elements.MsgImgElement;
import com.fz.louyouhui.elements.TopicElement;
import com.fz.louyouhui.network.ConnectionManager;
import com.fz.louyouhui.response.ActDetailResponse;
import com.fz.louyouhui.response.AdsListResponse;
import com.fz.louyouhui.response.MsgListResponse;
import com.fz.louyouhui.response.MsgTypeResponse;
import com.fz.louyouhui.ui.ActDetailActivity;
import com.fz.louyouhui.ui.LandlordSignActivity;
import com.fz.louyouhui.ui.MsgDetailActivity;
import com.fz.louyouhui.ui.MsgTypeActivity;
import com.fz.louyouhui.ui.PhotoLookActivity;
import com.fz.louyouhui.ui.SearchMsgActivity;
import com.fz.louyouhui.ui.UserLoginActivity;
import com.fz.louyouhui.ui.WelfareCenterActivity;
import com.fz.louyouhui.ui.adapters.GeneralPagerAdapter;
import com.fz.louyouhui.ui.adapters.MMsgAdapter;
import com.fz.louyouhui.ui.adapters.MTypeAdapter;
import com.fz.louyouhui.utils.ImageUtils;
import com.fz.louyouhui.utils.Session;

import java.util.ArrayList;

public class MsgFragment extends YNavigationFragment {
    private View msgLayoutFilter;
    private MMsgAdapter mMsgAdapter;
    private GeneralPagerAdapter mpagerAdapter;
    private ViewPager mPager;
    private LinearLayout pointLayout;
    /**
     * The auto-play loop runs only while it is the thread stored here, so setting this to null
     * ends it after its current sleep.
     */
    private Thread mThread = null;
    private static final int Handler_Thread_Code = 100;
    private ListView msgLv;
    /**
     * Set false before a carousel thread starts and true when the view is destroyed; the loop
     * stops once it is true.
     */
    private boolean exit = false;
    private static final int Wait_Time = 5000;
    /**
     * Written into the session as "From_Type" before a message detail opens: 11 for a list tap, 0
     * for an ad.
     */
    public int FromType = 0;
    /**
     * Set when a scroll asks for the next page and cleared only by a page that is kept and has
     * flag 0. A failed or flagged page therefore leaves it set, and no further scroll loads happen
     * until a later page succeeds.
     */
    private boolean isLoading = false;
    // 泡泡窗口
    private PopupWindow mPopupFliter;

    // 弹出条目布局
    private ListView popupList;

    private MTypeAdapter msgTypeAdapter;

    /**
     * Replaced by the cmd 3000 reply. The type popup reads it each time it opens, so until that
     * reply arrives the popup holds only its first "all" row.
     */
    private ArrayList<TopicElement> topicArr = new ArrayList<TopicElement>();

    /**
     * Two filter tabs: index 0 is type and index 1 is distance. Each array below has one slot per
     * tab, and focusIndex loops over this count.
     */
    private int size = 2;
    private View[] msgTypeView = new View[size];
    private TextView[] msgTypeTv = new TextView[size];
    /**
     * Records the id of the row last chosen in each tab.
     */
    private String[] paramIds = new String[size];
    /**
     * Sent as the type filter with every page request; it stays "0" until a type row is chosen.
     */
    private String typeId = "0";
    private String lat;
    private String lng;
    /**
     * Distance bounds sent with every page request; a distance row sets both of them.
     */
    private String stardistance = "0";
    private String enddistance = "0";
    /**
     * Positions in the popup list, not indexes into topicArr: the type list starts with an extra
     * row, so topic i sits at position i + 1.
     */
    private int selectedIndex0 = 0;
    private int selectedIndex1 = 0;
    /**
     * The page to request next. It is reset to 1 on a reload and incremented before each scroll
     * load, and it is not rolled back when that load fails.
     */
    private int pageIndex = 1;
    // Page responses still due, and how many of them were asked for before the last reload: those are dropped on arrival.
    private int pendingMsgPages = 0, staleMsgPages = 0;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.screen_msg_fragment, container,
                false);
        return view;
    }

    @SuppressLint("NewApi")
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        registerHeadComponent();
        getRightNextPannel().setVisibility(View.GONE);
        getLeftImg().setImageResource(R.mipmap.ic_search);
        // If no current building is set, the title is plain. The value "0" takes the user's own
        // building. Any other value is used as the title as it stands.
        if (!TextUtils.isEmpty(LyhApplication.getInstance()
                .getCurrentBuiliding())) {
            if (LyhApplication.getInstance().getCurrentBuiliding()
                    .equals("0")) {
                setHeadTitle(LyhApplication.getInstance()
                        .getUserBuilding() + "--信息");
            } else {
                setHeadTitle(LyhApplication.getInstance()
                        .getCurrentBuiliding() + "--信息");
            }
        } else {
            setHeadTitle("信息");
        }
        getRightImg().setImageResource(R.mipmap.ic_publish);
        // Must run before request(true), because that call clears mMsgAdapter, which is created
        // here.
        registerComponent(getView());
        request();
        request(true);
    }

    /**
     * 列表
     */
    private AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position,
                long id) {
            // position 0 is the list header
            if (position > 0) {
                // Positions count the header, so the adapter index is one less: tapping position 3
                // opens item 2.
                MsgElement msgElement = (MsgElement) mMsgAdapter.getItem(
                        position - 1);
                FromType = 11;
                // MsgDetailActivity gets the source type and the message id through the session,
                // not through the intent.
                Session.getSession().put("From_Type",
                        FromType);
                Session.getSession().put("HMsg_ID",
                        msgElement.getMsgId());
                startActivityForResult(MsgDetailActivity.class,
                        135);
            }
        }
    };

    private AdapterView.OnItemClickListener griditemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position,
                long id) {
            // The tapped grid's tag must hold the message whose images it shows, or this cast
            // fails.
            MsgElement msgEl = (MsgElement) parent
                    .getTag();
            ArrayList<String> photoString = new ArrayList<String>();
            for (MsgImgElement el : msgEl.getInformationimg()) {
                photoString.add(el.getImageUrl());
                System.out.println(el.getImageUrl());
            }
            // The photo viewer gets every image URL of the message, plus the tapped index to start
            // from.
            Session.getSession().put("PATH",
                    photoString);
            Session.getSession().put("CURRENTITEM",
                    position);
            startActivityForResult(PhotoLookActivity.class,
                    103);
        }
    };

    @Override
    protected void onBackAction() {
        startActivityForResult(SearchMsgActivity.class, 701);
    }

    @Override
    protected void onRightAction() {
        // Publishing needs a logged-in user; without one, the login screen opens instead.
        if (TextUtils.isEmpty(LyhApplication.getInstance().getCurrentUserID())) {
            showToast("您还没有登录");
            startActivity(UserLoginActivity.class);
        } else {
            startActivityForResult(MsgTypeActivity.class, 702);
        }
    }

    private AbsListView.OnScrollListener itemScrollListener = new AbsListView.OnScrollListener() {
        @Override
        public void onScrollStateChanged(AbsListView view, int scrollState) {
            if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
                // Fires only when scrolling settles with the last row in view. The count includes
                // the header, so when the list is empty (count 1, last visible 0) a settled scroll
                // also asks for the next page.
                if (!isLoading
                        && view.getLastVisiblePosition() == view.getCount() - 1) {
                    isLoading = true;
                    pageIndex++;
                    request(false);
                }
            }
        }

        @Override
        public void onScroll(AbsListView view, int firstVisibleItem,
                int visibleItemCount, int totalItemCount) {
        }
    };

    private AdapterView.OnItemClickListener itemListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position,
                long id) {
            // The popup list's tag holds the tab index (0 or 1), set by showFliterTypePopup before
            // the list was filled.
            int index = (Integer) parent.getTag();
            if (mPopupFliter.isShowing()) {
                mPopupFliter.dismiss();
            }
            TopicElement el = (TopicElement) msgTypeAdapter.getItem(position);
            msgTypeTv[index].setText(el.getTypeName());
            paramIds[index] = el.getTypeId();
            // A type row sets typeId. A distance row sets both bounds from its value0 and value1.
            // Each remembers its position so the popup can mark it next time.
            if (index == 0) {
                selectedIndex0 = position;
                typeId = el.getTypeId();
            } else {
                stardistance = el.value0;
                enddistance = el.value1;
                selectedIndex1 = position;
            }
            // Any choice reloads from page 1 with the new filters.
            request(true);
        }
    };

    private View.OnClickListener listener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
            case R.id.msg_tv_type:
                showFliterTypePopup(0);
                break;
            case R.id.msg_tv_distance:
                showFliterTypePopup(1);
                break;
            }
        }
    };

    private View.OnClickListener adsListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            AdsElement adsEl = (AdsElement) v.getTag();
            if (adsEl != null) {
                // An ad is not a tap on the list (11), so its detail reads the ad's link id.
                FromType = 0;
                // Link "1" opens a sign page with the ad's URL and name, "2" opens the welfare
                // center, "3" fetches the activity to open its page, and "4" opens a message detail
                // by link id. Any other value does nothing.
                if (adsEl.getAdsLink()
                        .equals("1")) {
                    Session.getSession().put(
                            "MAds_Link_Url",
                            adsEl.getAdsLinkUrl());
                    Session.getSession().put(
                            "MAds_Name",
                            adsEl.getAdsName());
                    startActivity(LandlordSignActivity.class);
                } else if (adsEl.getAdsLink().equals(
                        "2")) {
                    startActivity(WelfareCenterActivity.class);
                } else if (adsEl.getAdsLink().equals(
                        "3")) {
                    // The activity's page reads the activity itself (ActEl): it is fetched first, as cmd 2005.
                    ConnectionManager.getInstance().requestActDetail(adsEl.getAdsLinkId(),
                            LyhApplication.getInstance().getCurrentUserID(), true, MsgFragment.this);
                } else if (adsEl.getAdsLink().equals(
                        "4")) {
                    Session.getSession().put("From_Type", FromType);
                    Session.getSession().put(
                            "HAds_Link_Id",
                            adsEl.getAdsLinkId());
                    startActivityForResult(MsgDetailActivity.class,
                            705);
                }
            }

        }
    };

    private ViewPager.OnPageChangeListener pagerListener = new ViewPager.OnPageChangeListener() {
        @Override
        public void onPageScrollStateChanged(int arg0) {
        }

        @Override
        public void onPageScrolled(int arg0, float arg1, int arg2) {
        }

        @Override
        public void onPageSelected(int index) {
            int size = mpagerAdapter.getCount();
            for (int i = 0; i < size; i++) {
                // Assumes pointLayout holds one dot per pager page, in the same order, as
                // updateAdvArea adds them.
                ImageView imgView = (ImageView) pointLayout.getChildAt(i);
                if (i == index) {
                    imgView.setImageResource(R.mipmap.ic_point_p);
                } else {
                    imgView.setImageResource(R.mipmap.ic_point_n);
                }
            }
        }
    };

    private class MAutoPlayThread implements Runnable {
        public void run() {
            // The loop sends one message every Wait_Time (5000 ms) until exit is true or this
            // thread is no longer mThread.
            // onSubHandleAction reacts to Handler_Thread_Code by moving to the next page.
            while (!exit && Thread.currentThread() == mThread) {
                try {
                    Thread.sleep(Wait_Time);
                    sendEmptyMessage(Handler_Thread_Code);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Opens a centered tip dialog with a fixed title and message; its OK button only dismisses it.
     */
    private void showDialog() {
        final AlertDialog alertDialog = new AlertDialog.Builder(getView()
                .getContext()).create();
        alertDialog.show();
        Window window = alertDialog.getWindow();
        window.setContentView(R.layout.view_tip);
        window.setGravity(Gravity.CENTER);
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        TextView mTitle = (TextView) window.findViewById(R.id.dialog_title);
        mTitle.setText("提示");
        TextView mCotent = (TextView) window
                .findViewById(R.id.dialog_content);
        mCotent.setText("当前楼宇与所在楼宇不符，无法发布信息");
        Button btn = (Button) window.findViewById(R.id.dialog_btn_ok);
        btn.setText("确定");
        btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alertDialog.dismiss();
            }
        });
    }

    private void registerComponent(View v) {
        LyhApplication application = (LyhApplication) getActivity()
                .getApplication();
        // The coordinates are taken once, when the views are built, and sent as strings with every
        // page request.
        lat = LyhApplication.lat + "";
        lng = LyhApplication.lng + "";

        View view = inflater(R.layout.panel_msg_head);
        View topLayout = view.findViewById(R.id.msg_top_layout);
        // With pixel units applyDimension returns its input unchanged, so the header is a quarter
        // of mHeight in integer pixels: 1920 gives 480.
        int px = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_PX,
                mHeight / 4, view.getResources().getDisplayMetrics());
        topLayout.setLayoutParams(
                new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, px));
        mPager = (ViewPager) view.findViewById(R.id.mPager);
        mPager.setOnPageChangeListener(pagerListener);
        mpagerAdapter = new GeneralPagerAdapter();
        mPager.setAdapter(mpagerAdapter);
        pointLayout = (LinearLayout) view.findViewById(R.id.msg_point_layout);
        msgLayoutFilter = view.findViewById(R.id.msg_layout_filter);
        msgTypeView[0] = view.findViewById(R.id.msg_layout_type);
        msgTypeView[1] = view.findViewById(R.id.msg_layout_distance);
        msgTypeTv[0] = (TextView) view.findViewById(R.id.msg_tv_type);
        msgTypeTv[1] = (TextView) view.findViewById(R.id.msg_tv_distance);

        msgLv = (ListView) v.findViewById(R.id.msg_lv);
        // The header is added before setAdapter, which older platform versions require. It takes
        // position 0 in every click and scroll index.
        msgLv.addHeaderView(view);
        // The grid listener is handed to the adapter, so taps on a message's images open the photo
        // viewer instead of the detail page.
        mMsgAdapter = new MMsgAdapter(v.getContext(), griditemClickListener);
        msgLv.setAdapter(mMsgAdapter);
        msgLv.setOnItemClickListener(itemClickListener);
        msgLv.setOnScrollListener(itemScrollListener);

        msgTypeTv[0].setOnClickListener(listener);
        msgTypeTv[1].setOnClickListener(listener);
    }

    /**
     * 广告、信息类型
     */
    private void request() {
        // The replies arrive in onNetworkAction as cmd 1000 (ads) and cmd 3000 (types).
        ConnectionManager.getInstance().requestAdsList(
                3, true, this);
        ConnectionManager.getInstance().requestMsgType(true, this);
    }

    /**
     * 获取信息列表
     * 
     * @param isClear
     *            清空列表并从第一页开始
     */
    private void request(boolean isClear) {
        if (isClear) {
            mMsgAdapter.clear();
            // Every page still in flight is marked stale, so results for the old filters or old
            // page numbers are not appended to the cleared list.
            staleMsgPages = pendingMsgPages;
            pageIndex = 1;
        }
        // Counted before sending. Each request is balanced by one decrement, either in
        // onNetworkAction or in onErrorAction for cmd 3002.
        pendingMsgPages++;
        ConnectionManager.getInstance().requestMsgList(
                LyhApplication.getInstance().getCurrentRegionid(),
                "", typeId, lng, lat,
                stardistance, enddistance, pageIndex + "", "10", true, this);
    }

    /**
     * 点击筛选条件弹窗显示
     */
    private void showFliterTypePopup(final int index) {
        // 泡泡窗口布局
        if (mPopupFliter == null) {
            // The popup and its list are built once and reused for both tabs; only the rows
            // change.
            View v = View.inflate(getView().getContext(), R.layout.view_pop,
                    null);
            mPopupFliter = new PopupWindow(v, ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT, true);
            // A background drawable is set so that touches outside the popup can dismiss it.
            mPopupFliter.setBackgroundDrawable(new BitmapDrawable());
            mPopupFliter.setOutsideTouchable(true);
            popupList = (ListView) v.findViewById(R.id.pop_list);
            popupList.setOnItemClickListener(itemListener);
            msgTypeAdapter = new MTypeAdapter(getView().getContext());
            popupList.setAdapter(msgTypeAdapter);
        }
        // Dismissing by any route resets both tabs to the unfocused style, because -1 matches no
        // tab.
        mPopupFliter.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                focusIndex(-1);
            }
        });
        // The tag must be set before the list is filled, because the item listener reads it to
        // know which tab a row belongs to.
        popupList.setTag(index);
        loadFilterChoose(index);
        // When switching tabs while the popup is open, the rows are swapped in place and the popup
        // is not shown again.
        if (!mPopupFliter.isShowing()) {
            mPopupFliter.showAsDropDown(msgLayoutFilter, 0,
                    getResources()
                            .getDimensionPixelSize(R.dimen.home_fliter_padding));
        }
    }

    private void loadFilterChoose(int index) {
        msgTypeAdapter.clear();
        switch (index) {
        case 0:
            // The "all" row comes first, so positions here are one ahead of topicArr indexes.
            msgTypeAdapter.addItem(new TopicElement("全部", "", ""));
            msgTypeAdapter.addItems(topicArr);
            msgTypeAdapter.setSelectedIndex(selectedIndex0);
            break;
        case 1:
            // The first row is a plain "distance" label. Each range row carries its metres as its
            // two string arguments, such as "0" and "500".
            msgTypeAdapter.addItem(new TopicElement("距离", "", ""));
            msgTypeAdapter.addItem(new TopicElement("0-500米", "0", "500"));
            msgTypeAdapter.addItem(new TopicElement("500-1000米", "500", "1000"));
            msgTypeAdapter
                    .addItem(new TopicElement("1000-2000米", "1000", "2000"));
            msgTypeAdapter
                    .addItem(new TopicElement("2000米以外", "2000", "5000"));
            msgTypeAdapter.setSelectedIndex(selectedIndex1);
            break;
        default:
            break;
        }
        focusIndex(index);
    }

    @SuppressWarnings("deprecation")
    private void focusIndex(int index) {
        // The focused tab turns red with an up arrow; every other tab gets the normal color and a
        // down arrow.
        for (int i = 0; i < size; i++) {
            if (index == i) {
                msgTypeTv[i].setTextColor(getResources().getColor(R.color.red));
                Drawable drawable = getResources().getDrawable(
                        R.mipmap.icon_arrow_up);
                // setCompoundDrawables draws nothing without bounds, so each drawable is sized to
                // its minimum size first.
                drawable.setBounds(0, 0, drawable.getMinimumWidth(),
                        drawable.getMinimumHeight());
                msgTypeTv[i].setCompoundDrawables(null, null, drawable, null);
            } else {
                msgTypeTv[i].setTextColor(
                        getResources().getColor(R.color.tab_label_normal_color));
                Drawable drawable = getResources().getDrawable(
                        R.mipmap.icon_arrow_down);
                drawable.setBounds(0, 0, drawable.getMinimumWidth(),
                        drawable.getMinimumHeight());
                msgTypeTv[i].setCompoundDrawables(null, null, drawable, null);
            }
        }
    }

    /**
     * 创建自动计轮播项目 广告区域
     */
    private void updateAdvArea(ArrayList<AdsElement> arr) {
        // A null or empty list leaves the carousel untouched and starts no thread.
        if (arr == null)
            return;
        int size = arr.size();
        if (size == 0)
            return;

        // Each ad adds one dot and one page. The first dot starts highlighted to match page 0, and
        // each page carries its ad as its tag for adsListener.
        for (int i = 0; i < arr.size(); i++) {
            ImageView pointView = new ImageView(getView().getContext());
            if (i == 0) {
                pointView.setImageResource(R.mipmap.ic_point_p);
            } else {
                pointView.setImageResource(R.mipmap.ic_point_n);
            }
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            params.setMargins(5, 0, 5, 0);
            pointLayout.addView(pointView, params);

            AdsElement adsEl = arr.get(i);
            View child = View.inflate(getView().getContext(),
                    R.layout.item_ads_img, null);
            child.setTag(adsEl);
            child.setOnClickListener(adsListener);
            ImageView imgView = (ImageView) child.findViewById(R.id.ads_img);
            ImageUtils.loadImage(imgView, adsEl.getAdsUrl());
            mpagerAdapter.addView(child);
        }

        // Auto-play needs at least two pages, and it starts only if no carousel thread is already
        // running.
        if (size > 1) {
            if (mThread == null) {
                exit = false;
                mThread = new Thread(new MAutoPlayThread());
                mThread.start();
            }
        }
    }

    @Override
    public void onDestroyView() {
        // Both flags are set so the auto-play loop ends after its current sleep, whichever
        // condition it checks first.
        exit = true;
        mThread = null;
        super.onDestroyView();
    }

    @Override
    protected void onSubHandleAction(Message msg) {
        if (msg.what == Handler_Thread_Code && mpagerAdapter != null) {
            int count = mpagerAdapter.getCount();
            if (count == 0)
                return;
            int index = mPager.getCurrentItem();
            // Wraps around to the start: with 3 pages, a tick on page 2 moves to page 0.
            index = (index + 1) % count;
            mPager.setCurrentItem(index, true);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A screen opened from here that returns 888 triggers a reload from page 1 with the
        // current filters.
        if (resultCode == 888) {
            request(true);
        }
    }

    @Override
    protected void onErrorAction(int error, RequestTask task) {
        // A failed page still counts as an arrival. It balances pendingMsgPages and uses up one
        // stale slot, just as a reply would.
        if (task.getCmdId() == 3002) {
            pendingMsgPages--;
            if (staleMsgPages > 0) {
                staleMsgPages--;
            }
        }
        super.onErrorAction(error, task);
    }

    @Override
    protected void onNetworkAction(int cmd, Response response) {
        // 1000 carries the ads, 2005 an ad's activity, 3000 the message types and 3002 a page of
        // messages. A non-zero flag is treated as failure.
        if (cmd == 1000) {
            AdsListResponse resp = (AdsListResponse) response;
            // Ads are shown only on flag 0; any other flag shows the server's message.
            if (resp.flag == 0) {
                updateAdvArea(resp.adsArr);
            } else {
                showToast(resp.msg);
            }
        } else if (cmd == 3000) {
            MsgTypeResponse resp = (MsgTypeResponse) response;
            if (resp.flag == 0) {
                // The new list replaces the old one, and the type popup reads it the next time it
                // opens.
                topicArr = resp.topicArr;
            } else {
                showToast(resp.msg);
            }
        } else if (cmd == 2005) {
            ActDetailResponse resp = (ActDetailResponse) response;
            if (resp.flag == 0) {
                // The activity detail page reads the fetched activity from the session under
                // "ActEl".
                Session.getSession().put("ActEl", resp.actEl);
                startActivityForResult(ActDetailActivity.class, 704);
            } else {
                showToast(resp.msg);
            }
        } else if (cmd == 3002) {
            MsgListResponse resp = (MsgListResponse) response;
            // While stale slots remain, arrivals are dropped. Example: page 2 is in flight
            // (pending 1) and a filter change reloads, so stale becomes 1 and pending 2. The next
            // arrival takes pending to 1 and stale to 0 and is dropped; the one after that is
            // appended.
            pendingMsgPages--;
            if (staleMsgPages > 0) {
                staleMsgPages--;
                return;
            }
            if (resp.flag == 0) {
                mMsgAdapter.addItems(resp.msgArr);
                // Only a kept page with flag 0 unlocks the next scroll load.
                isLoading = false;
            } else {
                // A non-zero flag is shown as having no more data. isLoading stays set, so
                // scrolling stops loading pages until a reload succeeds.
                showToast("暂无更多数据");
            }
        }
    }
}
