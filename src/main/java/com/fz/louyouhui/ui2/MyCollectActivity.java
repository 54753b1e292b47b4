/*
 * Shows the user's collected goods and collected shops as two pages of a ViewPager, each page a
 * ListView with its own adapter, under two tab labels and a sliding cursor image. Tab clicks and
 * page swipes both end in setSelectedIndex, which colours the labels and sends a first-page
 * request for a tab whose list is empty and whose flag allows it. Scrolling to the last row
 * requests the next page for the tab in currIndex, and onNetworkAction appends each response to
 * the matching adapter. pageIndex and isLoading are shared by both tabs.
 */
package com.fz.louyouhui.ui2;

import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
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
import com.fz.louyouhui.elements.elements2.CollectGoodsElement;
import com.fz.louyouhui.elements.elements2.CollectShopElement;
import com.fz.louyouhui.network.ConnectionManager;
import com.fz.louyouhui.response.response2.CollectGoodsResponse;
import com.fz.louyouhui.response.response2.CollectShopResponse;
import com.fz.louyouhui.ui.adapters.GeneralPagerAdapter;
import com.fz.louyouhui.ui.view.DecoratorViewPager;
import com.fz.louyouhui.ui2.adapters.CollectGoodsAdapter;
import com.fz.louyouhui.ui2.adapters.CollectShopAdapter;
import com.fz.louyouhui.utils.Session;

/**
 * @description 我的收藏界面
 *
 */
public class MyCollectActivity extends YNavigationActivity {
	
	/**
	 * 显示收藏商品和商家
	 */
	private DecoratorViewPager mPager;
	
	/**
	 * 光标图片
	 */
	private ImageView cursor;
	
	/**
	 * 得到的光标图片的宽度
	 */
	private int bmpW;
	
	/**
	 * 光标初始偏移量
	 */
	private int offset = 0;

	/**
	 * 前一个页面的index
	 */
	private int currIndex = 0;

	/**
	 * 数据页个数 (收藏商品和收藏商家两页)
	 */
	private int pages = 2;
	
	/**
	 * 页面适配器
	 */
	private GeneralPagerAdapter pAdapter;
	
	/**
	 * 标签
	 */
	private TextView[] mLabels = new TextView[pages];
	
	/**
	 * 请求的页数索引
	 */
	private int pageIndex = 1;
	
	/**
	 * 是否正在load
	 */
	private boolean isLoading = false;
	
	/**
	 * 收藏商品
	 */
	private CollectGoodsAdapter cgoodsAdapter;
	/**
	 * Lets setSelectedIndex send the first goods request; it is cleared after that request and set
	 * back to true by a successful shop response in onNetworkAction.
	 */
	private boolean isGood = true;
	
	/**
	 * 收藏商家
	 */
	private CollectShopAdapter cshopAdapter;
	/**
	 * Lets setSelectedIndex send the first shop request; it is cleared after that request and set
	 * back to true by a successful goods response in onNetworkAction.
	 */
	private boolean isshop = true;
	

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.screen2_my_collect);
		registerHeadComponent();
		setHeadTitle("我的收藏");
		// registerComponent finds its views by id, so it needs the layout set above.
		registerComponent();
	}
	
	private void registerComponent() {
		cursor = ( ImageView ) findViewById(R.id.page_cursor);
		DisplayMetrics metric = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(metric);
	    int width = metric.widthPixels;
	    ViewGroup.LayoutParams lp = cursor.getLayoutParams();
	    // The cursor view spans half the screen width, one half per tab; a 720-pixel screen gives
	    // a 360-pixel cursor.
	    lp.width = width / 2;
	    cursor.setLayoutParams(lp);
	    cursor.setMaxWidth(width / 2);
	    // bmpW is the pixel width of the decoded line bitmap, not the view width set above, and
	    // initCursor reads it, so it must be set before that call.
	    bmpW = BitmapFactory.decodeResource(getResources(), R.mipmap.ic_line_red)
				.getWidth();
	    initCursor();
	    
	    mLabels[0] = (TextView) findViewById(R.id.text2_collect_goods);
		mLabels[1] = (TextView) findViewById(R.id.text2_collect_shop);
		
		View view = findViewById(R.id.layout2_collect_goods);
		// The tags 0 and 1 are read back by listener as the tab index.
		view.setTag(0);
		view.setOnClickListener(listener);
		view = findViewById(R.id.layout2_collect_shop);
		view.setTag(1);
		view.setOnClickListener(listener);
		
		mPager = ( DecoratorViewPager ) findViewById(R.id.vPager);
		mPager.setOnPageChangeListener(pagerListener);
		pAdapter = new GeneralPagerAdapter();
		mPager.setAdapter(pAdapter);
		
		for(int i = 0; i < pages; i++){
			View page;
			// Both pages inflate the same layout; only the adapter and item click listener differ
			// by index.
			page = inflate(R.layout.list_item_msms);
			if(i == 0){
				ListView list = (ListView) page.findViewById(R.id.list_msms);
				list.setCacheColorHint(0);
				list.setTag(i);
				cgoodsAdapter = new CollectGoodsAdapter(this);
				list.setAdapter(cgoodsAdapter);
				list.setOnItemClickListener(cgoodsItemClickListener);
				list.setOnScrollListener(itemScrollListener);
			}else if(i == 1){
				ListView list = (ListView) page.findViewById(R.id.list_msms);
				list.setCacheColorHint(0);
				list.setTag(i);
				cshopAdapter = new CollectShopAdapter(this);
				list.setAdapter(cshopAdapter);
				list.setOnItemClickListener(cshopItemClickListener);
				list.setOnScrollListener(itemScrollListener);
			}
			// Pages are added in order, so the pager position equals the tab index used by request
			// and setSelectedIndex.
			pAdapter.addView(page);
		}
		// The pager already shows item 0, so this call mainly colours the first label and sends
		// the first goods request.
		setSelectedIndex(0);
	}
	
	/**
	 * description 请求网络的方法
	 */
	private void request(boolean clear, int index) {
		// clear empties only the list being requested; the other tab keeps what it has loaded.
		if (clear) {
			if (index == 0) {
				cgoodsAdapter.clear();
			} else {
				cshopAdapter.clear();
			}
		}
		// Both lists are asked for page pageIndex with 10 rows, sent as strings; index 0 goes to
		// the goods call and 1 to the shop call, and the answer arrives in onNetworkAction.
		if(index == 0){
			ConnectionManager.getInstance().requestCollectGoods(
					LyhApplication.getInstance().getCurrentUserID(),
					LyhApplication.getInstance().getCurrentSession(),
					"" + pageIndex, "10", true, this);
		}else if(index == 1){
			ConnectionManager.getInstance().requestMyCollect(
					LyhApplication.getInstance().getCurrentUserID(),
					LyhApplication.getInstance().getCurrentSession(), 
					"" + pageIndex, "10", true, this);
		}
	}
	
	
	/**
	 * description 初始化动画
	 */
	private void initCursor() {
		// offset is mWidth split per page minus the bitmap width; with mWidth 720 and bmpW 200 it
		// is 160, and the matrix shifts the cursor image right by that much.
		offset = mWidth / pages - bmpW;
		Matrix matrix = new Matrix();
		matrix.postTranslate(offset, 0);
		cursor.setImageMatrix(matrix);// 设置动画初始位置
	}
	
	/**
	 * Runs from tab clicks and again from onPageSelected when the pager moves. A tab switch that
	 * requests a first page restarts paging at 1.
	 */
	private void setSelectedIndex(int index) {
		mLabels[0].setTextColor(getResources().getColor(
				R.color.tab_label_normal_color));
		mLabels[1].setTextColor(getResources().getColor(
				R.color.tab_label_normal_color));
		mLabels[index].setTextColor(getResources().getColor(
				R.color.tab_label_focus_color));
		mPager.setCurrentItem(index);
		// The flag is cleared right after the request, so a repeated call while the list is still
		// empty, such as the one onPageSelected makes after setCurrentItem, does not send it
		// twice.
		if(index == 0){
			if(cgoodsAdapter.isEmpty() && isGood){
				pageIndex = 1;
				request(true, index);
				isGood = false;
			}
		}else {
			if(cshopAdapter.isEmpty() && isshop){
				pageIndex = 1;
				request(true, index);
				isshop = false;
			}
		}
	}
	
	/**
	 * description 商品选项点击事件
	 */
	private AdapterView.OnItemClickListener cgoodsItemClickListener = new AdapterView.OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			CollectGoodsElement collectGoodsEl = (CollectGoodsElement) cgoodsAdapter
					.getItem(position);
			// The goods id is handed over through the Session map under the key GoodsId before the
			// detail screen starts.
			Session.getSession().put("GoodsId", collectGoodsEl.getId());
			startActivity(GoodsDetailActivity.class);
		}
	};
	
	/**
	 * description 商家选项点击事件
	 */
	private AdapterView.OnItemClickListener cshopItemClickListener = new AdapterView.OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			CollectShopElement collectShopEl = (CollectShopElement) cshopAdapter
					.getItem(position);
			// The shop's supplier id, not its element id, is stored under ShopId for the shop
			// detail screen.
			Session.getSession().put("ShopId", collectShopEl.getSupplier_id());
			startActivity(ShopDetailActivity2.class);
		}
	};
	
	/**
	 * description ListView滚动监听
	 */
	private AbsListView.OnScrollListener itemScrollListener = new AbsListView.OnScrollListener() {
		@Override
		public void onScrollStateChanged(AbsListView view, int scrollState) {
			// Fires on every scroll state change while the last row is visible; isLoading blocks a
			// second request until a successful response clears it, so after a failed flag no
			// further page is asked for.
			if (!isLoading
					&& (view.getLastVisiblePosition() == view.getCount() - 1)) {
				isLoading = true;
				pageIndex++;
				// currIndex picks which tab's list is extended, and pageIndex grows by one for
				// that request.
				request(false, currIndex);
			}
		}
		@Override
		public void onScroll(AbsListView view, int firstVisibleItem,
				int visibleItemCount, int totalItemCount) {
		}
	};
	
	/**
	 * description 页面切换监听
	 */
	private ViewPager.OnPageChangeListener pagerListener = new ViewPager.OnPageChangeListener() {
		
		@Override
		public void onPageSelected(int index) {
			Animation animation = null;

			// one is the distance between the two cursor positions: with offset 160 and bmpW 200
			// the cursor slides 360 pixels.
			int one = offset + bmpW;// 两个相邻页面的偏移量

			switch (index) {
			case 0:
				if (currIndex == 1) {
					animation = new TranslateAnimation(one, 0, 0, 0);
				}
				break;
			case 1:
				if (currIndex == 0) {
					animation = new TranslateAnimation(0, one, 0, 0);
				}
				break;
			}
			// currIndex must be updated before setSelectedIndex and before any later scroll
			// request, since both use it as the current tab.
			currIndex = index;
			// setFillAfter keeps the cursor at the end of the slide instead of jumping back after
			// the 300 ms animation.
			animation.setFillAfter(true);
			animation.setDuration(300);
			cursor.startAnimation(animation);
			setSelectedIndex(currIndex);
		}
		
		@Override
		public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
			
		}
		
		@Override
		public void onPageScrollStateChanged(int state) {
			
		}
	};
	
	/**
	 * description 点击事件
	 */
	private View.OnClickListener listener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			int index = (Integer) v.getTag();
			setSelectedIndex(index);
		}
	};
	
	@Override
	protected void onNetworkAction(int cmd, Response response) {
		// 5060 carries the shop list and 3200 the goods list, each appended to its adapter when
		// flag is 0; any other flag only shows a no-more-data toast and leaves isLoading as it
		// was.
		if (cmd == 5060) {
			CollectShopResponse resp = (CollectShopResponse) response;
			if (resp.flag == 0) {
				
				cshopAdapter.addItems(resp.collectShopArr);
				isGood = true;
				isLoading = false;
			} else {
				
				showToast("暂无更多数据");
			}
		}else if(cmd == 3200){
			CollectGoodsResponse resp = ( CollectGoodsResponse ) response;
 			if ( resp.flag == 0 ) {
 				
 				cgoodsAdapter.addItems( resp.collectGoodsArr );
 				isshop = true;
 				isLoading = false;
			} else {
				
				showToast("暂无更多数据");
			}
		}
	}

}
