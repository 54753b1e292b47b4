/*
 * Shows the committee's orders ten per page. Page 1 loads on create. A scroll-state change while
 * the last row is visible asks for the next page, and each 1200 reply with flag 0 appends its
 * rows. isLoading blocks overlapping requests and is cleared only by a successful reply. After a
 * failed reply it stays true, so scrolling fetches nothing more.
 */
package com.fz.louyouhui.ui3;

import android.os.Bundle;
import android.widget.AbsListView;
import android.widget.ListView;

import com.fz.louyouhui.R;
import com.fz.louyouhui.assigner.parser.Response;
import com.fz.louyouhui.client.LyhApplication;
import com.fz.louyouhui.client.YNavigationActivity;
import com.fz.louyouhui.network.ConnectionManager;
import com.fz.louyouhui.response.response3.LwhOrderResponse;
import com.fz.louyouhui.ui3.adapter3.MyOrderAdapter;

public class MyOrderActivity extends YNavigationActivity {
    public ListView listView;
    public MyOrderAdapter myOrderAdapter;
    /**
     * One-based page number, sent as a string with a page size of "10".
     */
    private int pageIndex = 1;
    private boolean isLoading = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.screen3_my_order);
        registerHeadComponent();
        setHeadTitle("订单");

        registerComponent();
        request(true);
    }

    /***
     * 方法描述：初始化view控件
     *****/
    private void registerComponent() {
        listView = (ListView) findViewById(R.id.list3_my_order);
        myOrderAdapter = new MyOrderAdapter(this);
        listView.setAdapter(myOrderAdapter);
        listView.setOnScrollListener(scrollListener);

    }

    /***
     * 方法描述：请求网络获取我的订单数据
     *****/
    private void request(boolean isProgress) {
        // true restarts at page 1 and clears the rows; false keeps them so the next page is
        // appended.
        if (isProgress) {
            myOrderAdapter.clear();
            pageIndex = 1;
        }
        ConnectionManager
                .getInstance()
                .requestLwhOrder(LyhApplication.getInstance().getCurrentRegionid(),
                        LyhApplication.getInstance().getCurrentSession(), pageIndex + "", "10",
                        true, this);
    }

    /***
     * 类描述：上下滑动监听器
     ******/
    private AbsListView.OnScrollListener scrollListener = new AbsListView.OnScrollListener() {

        @Override
        public void onScrollStateChanged(AbsListView listView, int scrollState) {
            // Fires only when the last adapter position is visible: with 10 rows, position 9
            // equals count − 1, so page 2 is requested.
            if (!isLoading && listView.getLastVisiblePosition() == listView.getCount() - 1) {
                isLoading = true;
                pageIndex ++;
                request(false);
            }
        }

        @Override
        public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,
                             int totalItemCount) {
        }
    };

    @Override
    protected void onNetworkAction(int cmd, Response response) {
        if (cmd == 1200) {
            LwhOrderResponse orderResponse = (LwhOrderResponse) response;
            if (orderResponse.flag == 0) {
                // Appends rows and allows the next page request.
                myOrderAdapter.addItems(orderResponse.myOrderArr);
                isLoading = false;
            } else {
                this.showToast("暂无更多数据");
            }

        }

    }
}
