/*
 * Lists the user's coupons in one ListView, ten at a time: onCreate sends the first request,
 * stopping the scroll at the last row requests the next page, and onNetworkAction appends each
 * page to the adapter. It switches between the coupon layout and the no-coupon layout by whether
 * the newest page has items.
 */
package com.fz.louyouhui.ui2;

import android.os.Bundle;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.fz.louyouhui.R;
import com.fz.louyouhui.assigner.parser.Response;
import com.fz.louyouhui.client.LyhApplication;
import com.fz.louyouhui.client.YNavigationActivity;
import com.fz.louyouhui.elements.elements2.MyCouponElement;
import com.fz.louyouhui.network.ConnectionManager;
import com.fz.louyouhui.response.response2.MyCouponResponse;
import com.fz.louyouhui.ui2.adapters.MyCouponAdapter;

import java.util.ArrayList;

/**
 * @description 我的优惠券界面
 *
 */
public class MyCouponActivity extends YNavigationActivity{
	
	/**
	 * 我的优惠券
	 */
	private View myCoupon;
	
	/**
	 * 查看优惠券详情
	 */
	private ListView listMyCoupon;
	
	/**
	 * myCouponAdapter 我的优惠券adapter
	 */
	private MyCouponAdapter myCouponAdapter;
	
	/**
	 * 无优惠券
	 */
	private View noCoupon;
	
	/**
	 * 查看使用说明
	 */
	private TextView tvUseExplan;
	
	/**
	 * couponElements 优惠券信息
	 */
	private ArrayList<MyCouponElement> couponElements = new ArrayList<MyCouponElement>();
	
	/**
	 * 是否正在load
	 */
	private boolean isLoading = false;
	
	/**
	 * 请求的页数索引
	 */
	private int pageIndex = 1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.screen2_my_coupon);
		registerHeadComponent();
		setHeadTitle("优惠券");
		registerComponent();
		//发请求
		request(true);
	}
	
	/**
	 * description 请求优惠券网络
	 */
	private void request(boolean clear){
		// clear empties the adapter and restarts paging at 1; false keeps the rows and uses the
		// pageIndex already incremented by the scroll listener.
		if(clear){
			myCouponAdapter.clear();
			pageIndex = 1;
		}
		ConnectionManager.getInstance().requestMyCoupon(
				LyhApplication.getInstance().getCurrentUserID(),
				LyhApplication.getInstance().getCurrentSession(), "" + pageIndex,
				"10", true, this);
	}
	
	private void registerComponent(){
		myCoupon = findViewById( R.id.layout2_my_coupon );
		listMyCoupon = ( ListView ) findViewById( R.id.listview2_my_coupon );
		myCouponAdapter = new MyCouponAdapter( this );
		listMyCoupon.setAdapter( myCouponAdapter );
		listMyCoupon.setOnItemClickListener( itemClickListener );
		listMyCoupon.setOnScrollListener( itemScrollListener );
		noCoupon = findViewById( R.id.layout2_no_coupon );
		tvUseExplan = ( TextView ) findViewById( R.id.text2_use_explan );
		// couponElements is still the empty list created with the field here, so the screen starts
		// on the no-coupon layout until a response arrives.
		if ( couponElements != null && couponElements.size() > 0 ) {
			myCoupon.setVisibility( View.VISIBLE );
			noCoupon.setVisibility( View.GONE );
		} else {
			myCoupon.setVisibility( View.GONE );
			noCoupon.setVisibility( View.VISIBLE );
		}
	}
	
	/**
	 * description ListView点击事件
	 */
	private AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			
		}
	};
	
	/**
	 * description ListView滚动事件监听
	 */
	private AbsListView.OnScrollListener itemScrollListener = new AbsListView.OnScrollListener() {

		@Override
		public void onScrollStateChanged(AbsListView view, int scrollState) {
			// Only an idle list at its last row loads more; isLoading blocks repeats until a
			// non-empty page clears it.
			if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE && !isLoading) {
				// 滚动停止时
				int last = view.getLastVisiblePosition(); // 屏幕最后显示的那一条的ID
				int fit = view.getCount() - 1; // Adapter中最后的那一条的ID
				if (last == fit) { // 如果到了最底部就加载新的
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
	
	@Override
	protected void onNetworkAction(int cmd, Response response) {
		if ( cmd == 5070) {
			MyCouponResponse resp = (MyCouponResponse) response;
			if (resp.flag == 0) {
				// couponElements is replaced by the newest page, so visibility follows that page
				// alone; an empty page shows the no-coupon layout and leaves isLoading set, which
				// stops further paging.
				couponElements = resp.myCouponArr;
				if ( couponElements != null && couponElements.size() > 0 ) {
					myCoupon.setVisibility( View.VISIBLE );
					noCoupon.setVisibility( View.GONE );
					myCouponAdapter.addItems( couponElements );
					isLoading = false;
				} else {
					myCoupon.setVisibility( View.GONE );
					noCoupon.setVisibility( View.VISIBLE );
				}
			} else {
				showToast("暂无更多数据");
			}
		}
	}
}
