/*
 * Shows a paged coupon list for the current region and lets the user claim a coupon by tapping it.
 * onCreate loads page 1, and the scroll listener loads the next page when scrolling stops with the
 * last row visible; isLoading prevents overlapping loads. Page replies (4105) are appended to the
 * adapter, and claim replies (6108) show a toast.
 */
package com.fz.louyouhui.ui2;

import android.os.Bundle;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.TextView;

import com.fz.louyouhui.R;
import com.fz.louyouhui.assigner.parser.Response;
import com.fz.louyouhui.client.LyhApplication;
import com.fz.louyouhui.client.YNavigationActivity;
import com.fz.louyouhui.elements.elements2.CouponElement;
import com.fz.louyouhui.network.ConnectionManager;
import com.fz.louyouhui.response.response2.GetCouponResponse;
import com.fz.louyouhui.response.response2.IsCollectShopResponse;
import com.fz.louyouhui.ui.view.NoScrollListView;
import com.fz.louyouhui.ui2.adapters.CouponAdapter;

public class CouponZoneActivity extends YNavigationActivity {

    private TextView tvLoc;
    private NoScrollListView listCoupon;
    private CouponAdapter couponAdapter;
    /**
     * Set when a next-page load starts and cleared only by a successful page reply. After a failed
     * reply it stays true, so further scrolling to the end loads nothing more.
     */
    private boolean isLoading = false;
    private int pageIndex = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.screen2_coupon_zone);
        registerHeadComponent();
        setHeadTitle("领券专区");
        registerComponent();
        request(true);
    }

    private void registerComponent() {
        tvLoc = (TextView) findViewById(R.id.text2_loc);
        listCoupon = (NoScrollListView) findViewById(R.id.listView2_coupon);
        couponAdapter = new CouponAdapter(this);
        listCoupon.setAdapter(couponAdapter);
        listCoupon.setOnItemClickListener(itemClickListener);
        listCoupon.setOnScrollListener(itemScrollListener);
    }

    private AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position,
                                long id) {
            CouponElement couponEl = (CouponElement) couponAdapter.getItem(position);
            // Sends the tapped coupon's card id together with the current user id.
            ConnectionManager.getInstance().requestNowGet(LyhApplication.getInstance().getCurrentUserID(), couponEl.getCard_id(), true, CouponZoneActivity.this);
        }
    };

    private AbsListView.OnScrollListener itemScrollListener = new AbsListView.OnScrollListener() {

        @Override
        public void onScrollStateChanged(AbsListView view, int scrollState) {
            // All three conditions are needed: idle scroll state, no load running and the last row
            // visible. For example, with 10 rows loaded, position 9 becoming visible moves
            // pageIndex from 1 to 2.
            if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE && !isLoading
                    && view.getLastVisiblePosition() == view.getCount() - 1) {
                isLoading = true;
                pageIndex++;
                request(false);
            }
        }

        @Override
        public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        }
    };


    private void request(boolean clear) {
        // clear empties the adapter and restarts at page 1. Pages are requested 10 rows at a time,
        // with the page index sent as a string.
        if (clear) {
            couponAdapter.clear();
            pageIndex = 1;
        }
        ConnectionManager.getInstance()
                         .requestGetCoupon(LyhApplication.getInstance().getCurrentRegionid(), pageIndex + "", "10", true, this);
    }


    @Override
    protected void onNetworkAction(int cmd, Response response) {
        if (cmd == 4105) {
            GetCouponResponse resp = (GetCouponResponse) response;
            if (resp.flag == 0) {
                // Rows are appended rather than replaced, so pages accumulate in the order they
                // load.
                couponAdapter.addItems(resp.couponArr);
                isLoading = false;
            } else {
                showToast("暂无更多数据");
            }
        } else if (cmd == 6108) {
            IsCollectShopResponse resp = (IsCollectShopResponse) response;
            if (resp.flag == 0) {
                showToast("领取成功");
            } else {
                showToast(resp.msg);
            }
        }
    }
}
