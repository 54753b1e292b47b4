/*
 * Shows the user's messages in two swipeable tabs, each a ListView with its own MMsgAdapter, page
 * counter and loading flag, and loads them ten at a time through ConnectionManager. Tapping a tab
 * label and swiping both end in the pager's onPageSelected, which slides the red cursor, recolours
 * the labels, empties both lists and fetches page 1 of the selected tab. Scrolling a list to its
 * last row while idle asks for the next page, and onNetworkAction appends each reply to the tab
 * that matches its command number. Row taps and image taps pass their data to the next screen
 * through Session and then start it.
 */
package com.fz.louyouhui.ui;

import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.fz.louyouhui.R;
import com.fz.louyouhui.assigner.parser.Response;
import com.fz.louyouhui.client.LyhApplication;
import com.fz.louyouhui.client.YNavigationActivity;
import com.fz.louyouhui.elements.MsgElement;
import com.fz.louyouhui.elements.MsgImgElement;
import com.fz.louyouhui.network.ConnectionManager;
import com.fz.louyouhui.response.MsgListResponse;
import com.fz.louyouhui.ui.adapters.GeneralPagerAdapter;
import com.fz.louyouhui.ui.adapters.MMsgAdapter;
import com.fz.louyouhui.utils.Session;

import java.util.ArrayList;

/**
 * 我的信息
 *
 */
public class MySmsActivity extends YNavigationActivity {
    private ViewPager mPager;
    private ImageView cursor;// 动画图片
    /**
     * Left margin of the cursor inside one tab's width, so the bar sits centred under its label;
     * initCursor sets it.
     */
    private int offset = 0;// 动画图片偏移量
    private int bmpW;// 动画图片宽度
    /**
     * Index of the tab shown now. The click, scroll and page-change listeners all read it to
     * choose which adapter, flag and page counter to use.
     */
    private int currIndex = 0;// 当前页卡编号
    private int pages = 2;
    private TextView[] mLabels = new TextView[pages];
    private GeneralPagerAdapter pAdapter;
    private ListView list;
    /**
     * One adapter per tab. Index 0 is filled by command 3005 and index 1 by command 3006.
     */
    private MMsgAdapter[] mMsgAdapter = new MMsgAdapter[pages];
    /**
     * Sent through Session as From_Type each time a row is opened, so MsgDetailActivity can tell
     * which screen opened it.
     */
    private int FromType = 5;

    /**
     * Set to true when a load-more starts for tab 0. Only a successful 3005 reply clears it, so at
     * most one extra page is in flight per tab.
     */
    private boolean isLoading1 = false;
    private int pageIndex1 = 1;
    private boolean isLoading2 = false;
    private int pageIndex2 = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.screen_my_sms);
        registerHeadComponent();
        setHeadTitle("我的信息");
        registerComponent();

        // Loads the first page of tab 0 directly. registerComponent has already built both
        // adapters, which request clears.
        request(true, 0);
    }

    /**
     * bmpW must be measured before initCursor uses it. The labels and pager must exist before
     * setSelectedIndex(0) at the end.
     */
    private void registerComponent() {
        cursor = (ImageView) findViewById(R.id.page_cursor);
        bmpW = BitmapFactory.decodeResource(getResources(),
                R.mipmap.ic_line_red).getWidth();
        initCursor();

        mLabels[0] = (TextView) findViewById(R.id.my_sms_publish);
        mLabels[1] = (TextView) findViewById(R.id.my_sms_join);

        View v = findViewById(R.id.layout_sms_publish);
        // The tag is the tab index that the shared click listener reads back.
        v.setTag(0);
        v.setOnClickListener(listener);
        v = findViewById(R.id.layout_sms_join);
        v.setTag(1);
        v.setOnClickListener(listener);

        mPager = (ViewPager) findViewById(R.id.vPager);
        mPager.setOnPageChangeListener(pagerListener);
        pAdapter = new GeneralPagerAdapter();
        mPager.setAdapter(pAdapter);

        // Builds one list page per tab. The same item, scroll and image listeners serve both lists
        // and use currIndex to tell them apart.
        for (int i = 0; i < pages; i++) {
            View page = inflate(R.layout.list_item_msms);
            list = (ListView) page.findViewById(R.id.list_msms);
            mMsgAdapter[i] = new MMsgAdapter(this, griditemClickListener);
            list.setAdapter(mMsgAdapter[i]);
            list.setCacheColorHint(0);
            list.setOnItemClickListener(itemClickListener);
            list.setOnScrollListener(itemScrollListener);
            list.setTag(i);
            pAdapter.addView(page);
        }
        setSelectedIndex(0);
    }

    /**
     * Highlights one label and moves the pager. The page change (onPageSelected) then empties both
     * lists and fetches page 1 of the chosen tab, once.
     */
    private void setSelectedIndex(int index) {
        mLabels[0].setTextColor(getResources().getColor(R.color.tab_label_normal_color));
        mLabels[1].setTextColor(getResources().getColor(R.color.tab_label_normal_color));

        mLabels[index].setTextColor(getResources().getColor(R.color.tab_label_focus_color));

        mPager.setCurrentItem(index);
    }

    /**
     * With clear set, both lists are emptied and both counters go back to 1 before fetching, so a
     * tab switch always starts from page 1. Without clear, the counter already advanced by the
     * scroll listener picks the next page.
     */
    private void request(boolean clear, int index) {
        if (clear) {
            mMsgAdapter[0].clear();
            pageIndex1 = 1;

            mMsgAdapter[1].clear();
            pageIndex2 = 1;
        }

        // Page size is fixed at "10". The page counter is sent as a string, for example pageIndex1
        // = 3 sends "3".
        if (index == 0) {
            ConnectionManager.getInstance().requestMinePMsg(LyhApplication.getInstance().getCurrentSession(),
                LyhApplication.getInstance().getCurrentUserID(),
                LyhApplication.getInstance().getCurrentRegionid(),
                "",
                "",
                "",
                "",
                "",
                "",
                pageIndex1 + "", "10", true, this);
        } else if (index == 1) {
            ConnectionManager.getInstance().requestMineAMsg(
                LyhApplication.getInstance().getCurrentSession(),
                LyhApplication.getInstance().getCurrentUserID(),
                LyhApplication.getInstance().getCurrentRegionid(),
                pageIndex2 + "", "10", true, this);
        }
    }

    /**
     * item点击
     */
    private AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // position belongs to the visible list, so the item comes from the adapter of the
            // current tab.
            MsgElement msgElement = (MsgElement) mMsgAdapter[currIndex].getItem(position);
            Session.getSession().put("From_Type", FromType);
            Session.getSession().put("SMsg_ID", msgElement.getMsgId());
            startActivityForResult(MsgDetailActivity.class, 138);
        }
    };

    private AdapterView.OnItemClickListener griditemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // Relies on the grid's tag holding the MsgElement whose images were tapped. Its image
            // URLs are collected in order, so position lines up with the photo that opens first.
            MsgElement msgEl = (MsgElement) parent.getTag();

            ArrayList<String> photoString = new ArrayList<String>();
            for (MsgImgElement el : msgEl.getInformationimg()) {
                photoString.add(el.getImageUrl());
                System.out.println(el.getImageUrl());
            }

            Session.getSession().put("PATH", photoString);
            Session.getSession().put("CURRENTITEM", position);
            startActivityForResult(PhotoLookActivity.class, 103);
        }
    };

    private AbsListView.OnScrollListener itemScrollListener = new AbsListView.OnScrollListener() {
        @Override
        public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

        }

        @Override
        public void onScrollStateChanged(AbsListView view, int scrollState) {
            // Only when scrolling stops with the last row visible, for example getCount() = 10 and
            // getLastVisiblePosition() = 9, is another page requested.
            if (scrollState == SCROLL_STATE_IDLE) {
                if (currIndex == 0) {
                    if (!isLoading1 && (view.getLastVisiblePosition() == view.getCount() - 1)) {
                        isLoading1 = true;
                        // The counter moves up before request because request reads it to build
                        // the page argument.
                        pageIndex1 = pageIndex1 + 1;

                        request(false, currIndex);
                    }
                } else {
                    if (!isLoading2 && (view.getLastVisiblePosition() == view.getCount() - 1)) {
                        isLoading2 = true;
                        pageIndex2 = pageIndex2 + 1;

                        request(false, currIndex);
                    }
                }
            }
        }
    };


    private View.OnClickListener listener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            int index = (Integer) v.getTag();

            setSelectedIndex(index);
        }
    };

    private void initCursor() {
        // Worked example: mWidth 720, pages 2 and bmpW 100 give (360 - 100) / 2 = 130, so the bar
        // starts 130 px in.
        offset = (mWidth / pages - bmpW) / 2; // 计算偏移量
        Matrix matrix = new Matrix();
        matrix.postTranslate(offset, 0);
        cursor.setImageMatrix(matrix);// 设置动画初始位置

    }

    private ViewPager.OnPageChangeListener pagerListener = new ViewPager.OnPageChangeListener() {
        @Override
        public void onPageScrolled(int i, float v, int i2) {
        }

        @Override
        public void onPageSelected(int index) {
            Animation animation = null;
            // one is the distance between tab positions: with offset 130 and bmpW 100 it is 360,
            // one full tab width. two and the case 2 branches are never reached with only two
            // pages.
            final int one = offset * 2 + bmpW;
            final int two = one * 2;
            switch (index) {
                case 0:
                    if (currIndex == 1) {
                        animation = new TranslateAnimation(one, 0, 0, 0);
                    } else if (currIndex == 2) {
                        animation = new TranslateAnimation(two, 0, 0, 0);
                    }
                    break;
                case 1:
                    if (currIndex == 0) {
                        animation = new TranslateAnimation(0, one, 0, 0);
                    } else if (currIndex == 2) {
                        animation = new TranslateAnimation(two, one, 0, 0);
                    }
                    break;
                case 2:
                    if (currIndex == 0) {
                        animation = new TranslateAnimation(offset, two, 0, 0);
                    } else if (currIndex == 1) {
                        animation = new TranslateAnimation(one, two, 0, 0);
                    }
                    break;
                default:
                    break;
            }

            // Updated before the reload so that later scroll and item events use the new tab's
            // adapter and counters.
            currIndex = index;

            animation.setFillAfter(true);// True:图片停在动画结束位置
            animation.setDuration(300);
            cursor.startAnimation(animation);

            setSelectedIndex(currIndex);

            // Every page selection clears both lists and reloads page 1 of the selected tab.
            request(true, currIndex);
        }

        @Override
        public void onPageScrollStateChanged(int i) {
        }
    };

    @Override
    protected void onNetworkAction(int cmd, Response response) {
        // Command 3005 fills tab 0 and 3006 fills tab 1. Any other command is ignored here.
        if (cmd == 3005) {
            MsgListResponse resp = (MsgListResponse) response;
            if (resp.flag == 0) {
                mMsgAdapter[0].addItems(resp.msgArr);

                isLoading1 = false;
            } else {
                // When the flag is not 0, a toast is shown and isLoading1 stays set.
                showToast("暂无更多数据");
            }
        } else if (cmd == 3006) {
            MsgListResponse resp = (MsgListResponse) response;
            if (resp.flag == 0) {
                mMsgAdapter[1].addItems(resp.msgArr);

                isLoading2 = false;
            } else {
                showToast("暂无更多数据");
            }
        }
    }
}
