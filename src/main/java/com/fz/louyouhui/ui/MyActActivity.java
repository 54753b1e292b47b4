/*
 * Shows the signed-in user's activities as three swipeable tabs (published, joined, collected),
 * each with one list for items whose will-start flag is "1" and one for the rest. Selecting a tab,
 * by tapping its label or by swiping, goes through setSelectedIndex: it recolours the labels,
 * moves the pager and calls request, which clears the adapters and asks ConnectionManager for the
 * first page. Replies come back through onNetwork and onNetworkAction, where getdata splits the
 * returned items into the shared actlisting and actlistend lists, which are then handed to the
 * current tab's two adapters. Other screens are opened with request codes, and the chosen
 * ActElement is passed to them through the Session map under "ActEl". Some results from those
 * screens reload the published tab.
 */
package com.fz.louyouhui.ui;

import android.content.Intent;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.fz.louyouhui.R;
import com.fz.louyouhui.assigner.parser.Response;
import com.fz.louyouhui.assigner.request.RequestTask;
import com.fz.louyouhui.client.LyhApplication;
import com.fz.louyouhui.client.YNavigationActivity;
import com.fz.louyouhui.elements.ActElement;
import com.fz.louyouhui.network.ConnectionManager;
import com.fz.louyouhui.response.ActListResponse;
import com.fz.louyouhui.response.IsCollectResponse;
import com.fz.louyouhui.ui.adapters.CollectActAdapter;
import com.fz.louyouhui.ui.adapters.GeneralPagerAdapter;
import com.fz.louyouhui.ui.adapters.JoinActAdapter;
import com.fz.louyouhui.ui.adapters.PublishActAdpater;
import com.fz.louyouhui.ui.view.PopupAlertDialog;
import com.fz.louyouhui.utils.Session;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的活动界面
 */

public class MyActActivity extends YNavigationActivity {

    /**
     * Red underline under the tab labels; it is one third of the screen wide and is slid between
     * tabs by pagerListener.
     */
    private ImageView cursor;

    //*****页卡组件*****
    private ViewPager mPager;

    //*****页卡适配器*****
    private GeneralPagerAdapter pAdapter;

    //*****页卡布局*****
    private View childView;

    //*****页卡控件*****
    private ListView mineCOList;
    private View mineCOver;
    private ListView mineCSList;
    private View mineCStart;
    private ListView mineJOList;
    private View mineJOver;
    private ListView mineJSList;
    private View mineJStart;
    private View minePCheck;
    private ListView minePOList;
    private View minePOver;
    private View minePPublish;
    private ListView minePSList;
    private View minePStart;

    /**
     * Left margin in pixels that centres the underline bitmap inside one tab's third of the
     * screen; set by initCursor.
     */
    private int offset = 0;
    /**
     * Width in pixels of the ic_line_red bitmap, read in registerComponent before initCursor uses
     * it.
     */
    private int bmpW;
    /**
     * Tab shown now, 0 to 2. It is updated in onPageSelected and compared with the tag of a 4010
     * reply.
     */
    private int currIndex = 0;//当前页标
    /**
     * Sizes the label array and sets the divisor for the cursor offset, so the tab count changes
     * in one place.
     */
    private int pages = 3;//页卡总数
    //*****标签组件*****
    private TextView[] mLabels = new TextView[pages];

    /**
     * Page number sent with each list request; request resets it to 1 whenever it clears the
     * adapters.
     */
    private int pageIndex = 1;
    private boolean isLoading = false; //是否加载中

    /**
     * Holds the whole item list of the last reply; getdata splits it into the two lists below.
     */
    private List<ActElement> actlist = new ArrayList<ActElement>();
    /**
     * Will-start flag "1" goes here and everything else into actlistend. Every tab's adapters are
     * given these same two lists.
     */
    public List<ActElement> actlisting = new ArrayList<ActElement>(); //1
    public List<ActElement> actlistend = new ArrayList<ActElement>(); //0

    private PublishActAdpater pActAdpater;
    private PublishActAdpater pActAdpater1;
    private JoinActAdapter jActAdapter;
    private JoinActAdapter jActAdapter1;
    private CollectActAdapter cActAdapter;
    private CollectActAdapter cActAdapter1;

    /**
     * Value stored under "isEdit" when an existing activity is opened for editing; isTEdit (0) is
     * stored when the publish button starts a new one.
     */
    private int isAEdit = 1;
    /**
     * Stored as strings because the list requests take every parameter as text; registerComponent
     * fills them from the application's lat and lng.
     */
    private String lat;
    private String lng;
    private int enterType = 1;
    private int isTEdit = 0;

    /**
     * Builds the header, then registerComponent, and only then requests data, because request
     * calls clear on adapters that registerComponent creates.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.screen_my_act);

        registerHeadComponent();

        setHeadTitle("我的活动");

        // Of the header's right-hand controls, only the "other" image stays visible, showing the
        // publish icon; tapping it reaches onOtherRightAction.
        getRightNextPannel().setVisibility(View.GONE);
        getRightOtherImg().setImageResource(R.mipmap.ic_publish);
        getRightPanel().setVisibility(View.GONE);

        //注册组件
        registerComponent();

        // Requests the published tab. registerComponent has already done this once through
        // setSelectedIndex(0).
        request(true, 0);

        // getdata clears and fills whichever lists these fields refer to when a reply is handled.
        actlist = new ArrayList<ActElement>();
        actlisting = new ArrayList<ActElement>();
        actlistend = new ArrayList<ActElement>();
    }

    /**
     * Publishing is allowed only when the building being viewed equals the user's own building;
     * otherwise showDialog explains why not.
     */
    @Override
    protected void onOtherRightAction() {
        //发布活动
        if (!LyhApplication.getInstance().getCurrentBuiliding().equals(LyhApplication.getInstance().getUserBuilding())) {
            showDialog();
        } else {
            // PublishNewActivity receives isEdit = 0 here. Result code 888 for request 601 reloads
            // the published tab in onActivityResult.
            Session.getSession().put("isEdit",isTEdit);
            startActivityForResult(PublishNewActivity.class, 601);
        }
    }

    /**
     * Shows an information dialog with a single OK button that only closes it; the cancel button
     * is hidden.
     */
    private void showDialog() {
        final PopupAlertDialog dialog = new PopupAlertDialog(this);
        dialog.getIconImg().setVisibility(View.GONE);
        dialog.getmTitle().setText("提示");
        dialog.setContent("当前楼宇与所在楼宇不符，无法发布活动");
        dialog.getBtnOk().setVisibility(View.VISIBLE);

        dialog.setPositiveButton("确定", new PopupAlertDialog.DialogOnClickListener() {

            @Override
            public void onClick(View v) {
                dialog.close();
            }
        });

        dialog.getBtnCancel().setVisibility(View.GONE);

        // The size uses integer division before multiplying, so a width of 1080 gives 1080 / 6 =
        // 180, times 5 = 900 pixels, and the height is half of mHeight.
        dialog.show(mWidth / 6 * 5, mHeight / 2, Gravity.CENTER, 0, 0);
    }

    /**
     * Wires every view in a fixed order: location strings, cursor size, labels, label listeners,
     * pager, then one inflated page per tab, and finally the selection of tab 0.
     */
    private void registerComponent() {

        LyhApplication app = (LyhApplication) getApplication();
        // Concatenating with "" turns the numeric coordinates into their decimal string form.
        lat = app.lat + "";
        lng = app.lng + "";

        cursor = (ImageView) findViewById(R.id.page_cursor);

        //*****初始化首页*****
        DisplayMetrics metric = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metric);
        //获取屏幕宽度
        int width = metric.widthPixels;
        android.view.ViewGroup.LayoutParams lp = cursor.getLayoutParams();
        // The cursor view takes a third of the screen, matching the three labels. On a
        // 1080-pixel-wide screen it is 360 pixels.
        lp.width = width / 3;
        cursor.setLayoutParams(lp);

        cursor.setMaxWidth(width / 3);
        //获取图片宽度
        bmpW = BitmapFactory.decodeResource(getResources(),
                R.mipmap.ic_line_red).getWidth();
        // Must come after bmpW is read and cursor is found, since initCursor uses both.
        initCursor();
        //*****初始化标签*****
        mLabels[0] = (TextView) findViewById(R.id.my_act_publish);
        mLabels[1] = (TextView) findViewById(R.id.my_act_join);
        mLabels[2] = (TextView) findViewById(R.id.my_act_collect);

        View v;
        //各个标签按钮
        v = findViewById(R.id.layout_act_publish);
        // The tag is the tab index that listener reads back with an Integer cast, so tags 0, 1 and
        // 2 must match the order of the labels.
        v.setTag(0);
        v.setOnClickListener(listener);

        v = findViewById(R.id.layout_act_join);
        v.setTag(1);
        v.setOnClickListener(listener);

        v = findViewById(R.id.layout_act_collect);
        v.setTag(2);
        v.setOnClickListener(listener);
        //*****初始化页卡*****
        mPager = (ViewPager) findViewById(R.id.vPager);
        mPager.setOnPageChangeListener(pagerListener);
        pAdapter = new GeneralPagerAdapter();
        mPager.setAdapter(pAdapter);

        //添加页卡
        for (int i = 0; i < pages; i++) {
            // Tab 0 uses the publish layout with its publish and QR-scan shortcuts. Tabs 1 and 2
            // both inflate page_act_join and look up the same view ids in their own copies.
            if (i == 0) {
                childView = inflate(R.layout.page_act_publish);
                minePPublish = childView.findViewById(R.id.mine_layout_publish);
                minePPublish.setVisibility(View.VISIBLE);
                minePPublish.setOnClickListener(childClickListener);
                minePCheck = childView.findViewById(R.id.mine_layout_check);
                minePCheck.setVisibility(View.VISIBLE);
                minePCheck.setOnClickListener(childClickListener);

                minePStart = childView.findViewById(R.id.mine_layout_start);
                minePSList = (ListView) childView.findViewById(R.id.list_start);
                pActAdpater = new PublishActAdpater(this, listens);
                minePSList.setAdapter(pActAdpater);
                minePSList.setOnItemClickListener(itemPStartClickListener);

                minePOver = childView.findViewById(R.id.mine_layout_over);
                minePOList = (ListView) childView.findViewById(R.id.list_over);
                pActAdpater1 = new PublishActAdpater(this, listens);
                minePOList.setAdapter(pActAdpater1);
                minePOList.setOnItemClickListener(itemPOverClickListener);
            } else if (i == 1) {
                childView = inflate(R.layout.page_act_join);
                mineJStart = childView.findViewById(R.id.mine_layout_jstart);
                mineJSList = (ListView) childView.findViewById(R.id.list_jstart);
                jActAdapter = new JoinActAdapter(this, listens);
                mineJSList.setAdapter(jActAdapter);
                mineJSList.setOnItemClickListener(itemJStartClickListener);

                mineJOver = childView.findViewById(R.id.mine_layout_jover);
                mineJOList = (ListView) childView.findViewById(R.id.list_jover);
                jActAdapter1 = new JoinActAdapter(this, listens);
                mineJOList.setAdapter(jActAdapter1);
                mineJOList.setOnItemClickListener(itemJOverClickListener);
            }else {
                // The collections tab reuses the join layout, so its start and over lists are
                // found by the jstart and jover ids.
                childView = inflate(R.layout.page_act_join);
                mineCStart = childView.findViewById(R.id.mine_layout_jstart);
                mineCSList = (ListView) childView.findViewById(R.id.list_jstart);
                cActAdapter = new CollectActAdapter(this);
                mineCSList.setAdapter(cActAdapter);
                mineCSList.setOnItemClickListener(itemCStartClickListener);

                mineCOver = childView.findViewById(R.id.mine_layout_jover);
                mineCOList = (ListView) childView.findViewById(R.id.list_jover);
                cActAdapter1 = new CollectActAdapter(this);
                mineCOList.setAdapter(cActAdapter1);
                mineCOList.setOnItemClickListener(itemCOverClickListener);
            }
            // Pages are added in loop order, so pager position i is tab i.
            pAdapter.addView(childView);
        }

        // Comes last because it calls request, which calls clear on pActAdpater, jActAdapter and
        // cActAdapter, all created in the loop above.
        setSelectedIndex(0);
    }

    /**
     * Sends the list request for one tab, asking for 25 items per page. Index 0 asks
     * requestMineAct for type "1", index 1 asks it for type "2" and index 2 asks
     * requestMineCollect; any other index sends nothing.
     */
    private void request(boolean clear, int index) {
        if (clear) {
            pActAdpater.clear();
            jActAdapter.clear();
            cActAdapter.clear();
            // When clear is true only the first adapter of each tab is emptied; the second ones
            // are replaced when the next reply arrives.
            pageIndex = 1;
        }
        if (index == 0) {
            // The type passed here comes back as the "mytype" request parameter, which onNetwork
            // copies into the reply tag.
            ConnectionManager.getInstance().requestMineAct(LyhApplication.getInstance().getCurrentSession(), LyhApplication.getInstance().getCurrentUserID(), "1", pageIndex + "", "25", "", "", "", lng, lat, "","", true, this);
        } else if (index == 1){
            ConnectionManager.getInstance().requestMineAct(LyhApplication.getInstance().getCurrentSession(), LyhApplication.getInstance().getCurrentUserID(), "2", pageIndex + "", "25", "", "", "", lng, lat, "","", true, this);
        }else if (index == 2) {
            ConnectionManager.getInstance().requestMineCollect(LyhApplication.getInstance().getCurrentSession(), LyhApplication.getInstance().getCurrentUserID(), pageIndex + "", "25", true, this);
        }
    }

    /**
     * Asks the user to confirm cancelling a registration. The confirm button sends
     * requestCancelActReg for this activity, and the reply is handled as command 4030 in
     * onNetworkAction.
     */
    private void onDialogAction(final ActElement actEl) {
        final PopupAlertDialog dialog = new PopupAlertDialog(this);
        dialog.getIconImg().setVisibility(View.GONE);
        dialog.getmTitle().setText("提示");
        dialog.setContent("确定要取消报名吗？\n(提示：收费活动的报名费用将退还至\n账户余额)");
        dialog.getBtnOk().setTextColor(getResources().getColor(R.color.color_btn_blue));
        dialog.setNegativeButton("取消", new PopupAlertDialog.DialogOnClickListener() {

            @Override
            public void onClick(View v) {
                dialog.close();
            }
        });
        dialog.getBtnCancel().setTextColor(getResources().getColor(R.color.color_btn_blue));
        dialog.setPositiveButton("确定", new PopupAlertDialog.DialogOnClickListener() {

            @Override
            public void onClick(View v) {
                // The listener is this activity, so the result comes back to onNetworkAction as
                // cmd 4030.
                ConnectionManager.getInstance().requestCancelActReg(LyhApplication.getInstance().getCurrentUserID(), actEl.getActId(), LyhApplication.getInstance().getCurrentSession(), true, MyActActivity.this);
                dialog.close();
            }
        });

        dialog.show(Gravity.CENTER);
    }

    /**
     * Three pairs of request code and result code reload the published tab: 122 with 123, 122 with
     * 236, and 601 with 888. Result code 119 does the same for any request code.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (requestCode == 122 && resultCode == 123) {
            request(true , 0);
        }else if (requestCode == 122 && resultCode == 236) {
            request(true , 0);
        }else if (requestCode == 601 && resultCode == 888) {
            // Back from publishing: the new activity joins the published tab.
            request(true , 0);
        }else if (resultCode == 119) {
            // request(true, …) sets pageIndex to 1 as well, so this line repeats that reset.
            pageIndex = 1;
            request(true,0);
        }

    }

    //*****监听切换标签*****
    private void setSelectedIndex(int index) {
        // All three labels go back to the normal colour before the chosen one is highlighted, so
        // exactly one label is highlighted afterwards.
        mLabels[0].setTextColor(getResources().getColor(R.color.tab_label_normal_color));
        mLabels[1].setTextColor(getResources().getColor(R.color.tab_label_normal_color));
        mLabels[2].setTextColor(getResources().getColor(R.color.tab_label_normal_color));
        mLabels[index].setTextColor(getResources().getColor(R.color.tab_label_focus_color));
        // Runs for label taps and for swipes alike, and always reloads the chosen tab from page 1.
        mPager.setCurrentItem(index);
        request(true, index);
    }

    //*****初始化开始先进入第一个页卡*****
    private void initCursor() {
        // Example: a screen 1080 pixels wide with a 120-pixel bitmap gives (1080 / 3 − 120) / 2 =
        // 120 pixels, which centres the bitmap inside the first third.
        DisplayMetrics metric = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metric);
        //获取偏移量
        offset = (metric.widthPixels / pages - bmpW) / 2;
        Matrix matrix = new Matrix();
        matrix.postTranslate(offset, 0);
        cursor.setImageMatrix(matrix);
    }

    //*****页卡布局监听事件*****
    private View.OnClickListener childClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            // Only the two shortcuts on the published page use this listener. "Publish" opens
            // CheckRegActivity, and "check" opens the QR scanner with ID "0" under request code
            // 150.
            switch (v.getId()) {
                case R.id.mine_layout_publish://发布活动
                    startActivity(CheckRegActivity.class);
                    break;
                case R.id.mine_layout_check://扫描二维码
                    Intent intent = new Intent();
                    intent.setClass(MyActActivity.this, QRScanActivity.class);
                    intent.putExtra("ID", "0");
                    startActivityForResult(intent, 150);
                    break;
            }
        }
    };

    //*****活动各事件监听*****
    private View.OnClickListener listens = new View.OnClickListener() {
        // Handles the buttons inside rows of the published and joined lists. Each button's tag is
        // expected to be the row's ActElement, and the view id chooses the action.
        @Override
        public void onClick(View v) {
            final ActElement actEl = (ActElement) v.getTag();
            switch (v.getId()) {
                case R.id.item_cact_btn://编辑活动
                    Session.getSession().put("isEdit", isAEdit);
                    Session.getSession().put("ActEl", actEl);
                    startActivityForResult(PublishNewActivity.class, 122);
                    break;
                // Acts only when the registration status is "2". A fee activity ("1") whose order
                // state is not "pay" goes to ActPayActivity with the order details in Session;
                // otherwise the QR verification screen opens.
                case R.id.item_cact_ispay:
                    Session.getSession().put("ActEl", actEl);
                    if (actEl.getActRegStatus().equals("2")) {
                        if ("1".equals(actEl.getActIsFee()) && !actEl.getOrder_state().equals("pay")) {
                            Session.getSession().put("EnterType", enterType);
                            Session.getSession().put("order_title", actEl.getActTitle());
                            Session.getSession().put("order_id", actEl.getOrder_id());
                            Session.getSession().put("origin", actEl.getActFee());
                            Session.getSession().put("image", actEl.getActImage());
                            startActivityForResult(ActPayActivity.class, 105);
                        }else {
                            startActivityForResult(QRVertifyActivity.class, 700);
                        }
                    }
                    break;
                case R.id.item_cact_isapply://取消报名
                    // Status "2" without is_ticket "1" asks to cancel the registration. Any other
                    // combination opens the activity's detail page instead.
                    if (actEl.getActRegStatus().equals("2") && !actEl.getIs_ticket().equals("1")) {
                        onDialogAction(actEl);
                    }else {
                        Session.getSession().put("ActEl", actEl);
                        startActivityForResult(ActDetailActivity.class, 700);
                    }
                    break;
            }
        }
    };

    //*****按钮监听事件*****
    private AdapterView.OnItemClickListener itemPStartClickListener = new AdapterView.OnItemClickListener() {
        // Each list's click listener reads the row from its own adapter by position and passes it
        // to the next screen through Session under "ActEl".
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            ActElement actEl = (ActElement) pActAdpater.getItem(position);
            Session.getSession().put("ActEl", actEl);
            startActivityForResult(ActDetailActivity.class, 777);
        }
    };

    //*****按钮监听事件*****
    private AdapterView.OnItemClickListener itemPOverClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            ActElement actEl = (ActElement) pActAdpater1.getItem(position);
            Session.getSession().put("ActEl", actEl);
            startActivityForResult(ActDetailActivity.class, 777);
        }
    };

    //*****按钮监听事件*****
    private AdapterView.OnItemClickListener itemJStartClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            ActElement actEl = (ActElement) jActAdapter.getItem(position);
            Session.getSession().put("ActEl", actEl);
            // In the joined, will-start list, registration status "2" opens QR verification; any
            // other status shows the details.
            if (actEl.getActRegStatus().equals("2")) {
                startActivityForResult(QRVertifyActivity.class, 700);
            }else {
                startActivityForResult(ActDetailActivity.class, 700);
            }

        }
    };

    //*****按钮监听事件*****
    private AdapterView.OnItemClickListener itemJOverClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            ActElement actEl = (ActElement) jActAdapter1.getItem(position);
            Session.getSession().put("ActEl", actEl);
            // In the joined, other list, the test is reversed: status "4" shows the details, and
            // every other status opens QR verification.
            if (actEl.getActRegStatus().equals("4")) {
                startActivityForResult(ActDetailActivity.class, 700);
            }else {
                startActivityForResult(QRVertifyActivity.class, 700);
            }
        }
    };

    //收藏监听事件
    private AdapterView.OnItemClickListener itemCStartClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            ActElement actEl = (ActElement) cActAdapter.getItem(position);
            Session.getSession().put("ActEl", actEl);
            startActivityForResult(ActDetailActivity.class, 777);
        }
    };

    //收藏监听事件
    private AdapterView.OnItemClickListener itemCOverClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            ActElement actEl = (ActElement) cActAdapter1.getItem(position);
            Session.getSession().put("ActEl", actEl);
            startActivityForResult(ActDetailActivity.class, 777);
        }
    };

    //*****标签监听事件*****
    private View.OnClickListener listener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Reads back the tab index set as the tag in registerComponent.
            int index = (Integer) v.getTag();
            setSelectedIndex(index);
        }
    };

    //*****页卡监听事件*****
    private ViewPager.OnPageChangeListener pagerListener = new ViewPager.OnPageChangeListener() {
        // Slides the cursor from the old tab's position to the new one, then records the new tab
        // and reloads it.
        @Override
        public void onPageSelected(int index) {
            Animation animation = null;
            // one is the distance between tab positions: two margins plus the bitmap width. With
            // offset 120 and bmpW 120 it is 360, so tab 2 starts at 720.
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
                        animation = new TranslateAnimation(offset, three, 0, 0);
                    } else if (currIndex == 1) {
                        animation = new TranslateAnimation(one, three, 0, 0);
                    } else if (currIndex == 2) {
                        animation = new TranslateAnimation(two, three, 0, 0);
                    }
                    break;
            }
            // currIndex must change before setSelectedIndex below, because that call issues the
            // request whose 4010 reply is checked against currIndex.
            currIndex = index;
            // setFillAfter keeps the cursor at its end position once the 300 ms slide is over.
            animation.setFillAfter(true);
            animation.setDuration(300);
            cursor.startAnimation(animation);

            setSelectedIndex(currIndex);
        }

        @Override
        public void onPageScrolled(int arg0, float arg1, int arg2) {

        }

        @Override
        public void onPageScrollStateChanged(int arg0) {

        }
    };

    /** A 4010 reply carries the "mytype" of its request as its tag. */
    @Override
    public void onNetwork(Response rs, RequestTask task) {
        // Only list replies for the published and joined tabs (4010) are tagged. The tag is set
        // before the reply is passed on to super.onNetwork.
        if (task.getCmdId() == 4010) {
            task.setTag(task.getmParams().get("mytype"));
        }
        super.onNetwork(rs, task);
    }

    @Override
    protected void onNetworkAction(int cmd, Response response) {
        // Replies for both the publish tab and the join tab arrive under 4010, tagged by onNetwork
        // with the mytype they were asked for. A reply for a tab no longer shown is dropped, since
        // every tab's adapters share actlisting and actlistend and the shown tab reloads anyway.
        if (cmd == 4010) { //发布、我的活动
            ActListResponse resp = (ActListResponse) response;
            // Tab index plus one equals the type that was requested. On the joined tab (currIndex
            // 1) only a reply tagged "2" is used.
            if (!String.valueOf(currIndex + 1).equals(resp.getTag())) {
                return;
            }
            // flag 0 means the reply holds a list; any other flag only shows a toast saying there
            // is no more data.
            if (resp.flag == 0) {
                if (currIndex == 0) {
                    getdata(resp);
                    pActAdpater.setActArr(actlisting);
                    pActAdpater1.setActArr(actlistend);
                    isLoading = false;
                }else if (currIndex == 1) {
                    getdata(resp);
                    jActAdapter.setActArr(actlisting);
                    jActAdapter1.setActArr(actlistend);
                    isLoading = false;
                }
            } else {
                showToast("暂无更多数据");
            }
        }else if (cmd == 4020) { //收藏活动
            // Collection replies are not checked against currIndex, so they always fill the
            // collections tab's adapters.
            ActListResponse resp = (ActListResponse) response;
            if (resp.flag == 0) {
                getdata(resp);
                cActAdapter.setActArr(actlisting);
                cActAdapter1.setActArr(actlistend);
                isLoading = false;
            }else {
                showToast("暂无更多数据");
            }
        }else if (cmd == 4030) { //取消报名
            // After a successful cancellation, the current tab is requested again without clearing
            // its adapters.
            IsCollectResponse resp = (IsCollectResponse) response;
            if (resp.flag == 0) {
                request(false, currIndex);
            }else {
                showToast(resp.msg);
            }
        }
    }

    /**
     * Copies the reply's list and refills the two shared lists in reply order. Items whose
     * will-start flag is "1" go to actlisting and all others, including a missing flag, to
     * actlistend.
     */
    public void getdata(ActListResponse resp) {
        actlist = resp.actArr;

        actlist.size();

        // Both lists are emptied first, so after each reply they hold only that reply's items and
        // nothing from earlier pages.
        actlisting.clear();
        actlistend.clear();

        for (int i = 0; i < actlist.size(); i++) {
            // Constant-first equals keeps a null flag from throwing, and such an item is put in
            // the other list.
            if ("1".equals(actlist.get(i).getActIsWillStart())) {
                actlisting.add(actlist.get(i));
            }else {
                actlistend.add(actlist.get(i));
            }
        }
    }


}
