/*
 * Builds the home tab: the header shows the current building and, when tapped, opens the province
 * picker, while the body holds a goods-type grid, a limit-discount panel, day-cheap and coupon
 * entries and a swipeable shop list. onActivityCreated binds the views in registerComponent, then
 * onInitAction sends three requests whose replies come back through onNetworkAction, keyed by
 * command number, and fill the grid, the shop list and the discount panel. The discount reply is
 * also kept in specialShopElement so a later tap on the panel knows which shop to open. Before
 * each screen change, the data the next screen needs is stored in the shared Session under
 * "ShopId" or "GoodsTypeArr" and only then is the activity started.
 */
package com.fz.louyouhui.ui2.home;

import android.annotation.SuppressLint;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import com.fz.louyouhui.R;
import com.fz.louyouhui.assigner.parser.Response;
import com.fz.louyouhui.client.LyhApplication;
import com.fz.louyouhui.client.YNavigationFragment;
import com.fz.louyouhui.elements.elements2.ShopElement;
import com.fz.louyouhui.elements.elements2.SpecialShopElement;
import com.fz.louyouhui.elements.elements2.SupplierElement;
import com.fz.louyouhui.network.ConnectionManager;
import com.fz.louyouhui.response.response2.GoodsTypeResponse;
import com.fz.louyouhui.response.response2.LimitDiscountResponse;
import com.fz.louyouhui.response.response2.ShopListResponse;
import com.fz.louyouhui.ui.SelectProvinceActivity;
import com.fz.louyouhui.ui.view.NoScrollGridView;
import com.fz.louyouhui.ui2.CouponZoneActivity;
import com.fz.louyouhui.ui2.DayCheapActivity;
import com.fz.louyouhui.ui2.MoreClassifyActivity;
import com.fz.louyouhui.ui2.ShopDetailActivity2;
import com.fz.louyouhui.ui2.ShopListActivity;
import com.fz.louyouhui.ui2.adapters.GoodsTypeAdapter;
import com.fz.louyouhui.ui2.adapters.ShopListAdapter;
import com.fz.louyouhui.ui2.view.SwipeMenu;
import com.fz.louyouhui.ui2.view.SwipeMenuCreator;
import com.fz.louyouhui.ui2.view.SwipeMenuItem;
import com.fz.louyouhui.ui2.view.SwipeMenuListView;
import com.fz.louyouhui.utils.ImageUtils;
import com.fz.louyouhui.utils.Session;


/**
 * 楼有荟首页组件。
 * 
 */
public class TabHomeFragment extends YNavigationFragment {

	// 分类网格
	private NoScrollGridView gvGoodsType;
	/**
	 * Holds the goods types drawn in the grid; its whole data source is handed on to
	 * ShopListActivity when a type cell or the look-shop text is tapped.
	 */
	private GoodsTypeAdapter goodsTypeAdapter;

	// 限时抢购
	private View limitDiscountView;
	private TextView tvLimitTime;
	private ImageView imgShopAvatar;
	private TextView tvShopName;
	private TextView tvDiscount;

	// 天天特价
	private View dayCheapView;

	// 优惠券
	private View couponView;

	// 商家
	private SwipeMenuListView lvShop;
	private ShopListAdapter shopListAdapter;
	private TextView textLookShop;

	/**
	 * Created empty so it is non-null before any discount reply arrives; case 4102 replaces it
	 * with the first element of the reply, and the discount click reads its supplier id.
	 */
	private SpecialShopElement specialShopElement = new SpecialShopElement();

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// attachToRoot is false because the fragment framework attaches the returned view to the
		// container itself.
		View v = inflater.inflate(R.layout.screen2_tab_home, container, false);
		return v;
	}

	@SuppressLint("NewApi")
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

		registerHeadComponent();
		getLeftImg().setVisibility(View.GONE);
		setHeadTitle(LyhApplication.getInstance().getCurrentBuiliding());
		getCenterPanel().setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// TYPE is set to 1 in the shared Session before the picker starts, and the picker
				// is started for a result with request code 100.
				Session.getSession().put("TYPE", 1);
				startActivityForResult(SelectProvinceActivity.class, 100);
			}
		});

		Drawable drawableLeft = getResources().getDrawable(R.mipmap.ic_location_home);
		Drawable drawableRight = getResources().getDrawable(R.mipmap.ic_details);
		// setCompoundDrawables draws each drawable within its own bounds, so without these calls
		// the icons would have empty bounds and not appear.
		drawableLeft.setBounds(0, 0, drawableLeft.getMinimumWidth(), drawableLeft.getMinimumHeight());
		drawableRight.setBounds(0, 0, drawableRight.getMinimumWidth(), drawableRight.getMinimumHeight());
		getHeadmTitle().setCompoundDrawables(drawableLeft, null, drawableRight, null);
		// The padding between the icons and the title text is given in pixels, not dp.
		getHeadmTitle().setCompoundDrawablePadding(5);

		// Views and adapters must exist before onInitAction runs, because the network replies
		// write straight into the adapters.
		registerComponent(getView());
		onInitAction();
		hideInputPanel();
	}

	private void registerComponent(View v) {
		// 分类网格
		gvGoodsType = (NoScrollGridView) v.findViewById(R.id.gv_goods_type);
		goodsTypeAdapter = new GoodsTypeAdapter(v.getContext());
		gvGoodsType.setAdapter(goodsTypeAdapter);
		gvGoodsType.setOnItemClickListener(goodsOnItemClickListener);

		// 限时抢购
		limitDiscountView = v.findViewById(R.id.layout2_limit_discount);
		limitDiscountView.setOnClickListener(listener);
		tvLimitTime = (TextView) v.findViewById(R.id.text2_limit_time);
		imgShopAvatar = (ImageView) v.findViewById(R.id.img2_shop_avatar);
		tvShopName = (TextView) v.findViewById(R.id.text2_shop_name);
		tvDiscount = (TextView) v.findViewById(R.id.text2_discount);

		// 天天特价
		dayCheapView = v.findViewById(R.id.layout2_day_cheap1);
		couponView = v.findViewById(R.id.layout2_coupon1);
		dayCheapView.setOnClickListener(listener);
		couponView.setOnClickListener(listener);

		// 商家
		lvShop = (SwipeMenuListView) v.findViewById(R.id.lv_shop);
		lvShop.setFocusable(false);
		shopListAdapter = new ShopListAdapter(v.getContext());
		lvShop.setAdapter(shopListAdapter);
		lvShop.setOnItemClickListener(itemClickListener);

		SwipeMenuCreator creator = new SwipeMenuCreator() {
			@Override
			public void create(SwipeMenu menu) {
				SwipeMenuItem deleteItem = new SwipeMenuItem(getView().getContext().getApplicationContext());

				// Each row's swipe menu gets one red delete item 90dp wide; dp2px turns that into
				// pixels, e.g. 180px at density 2.0.
				deleteItem.setBackground(new ColorDrawable(Color.rgb(0xf9, 0x3f, 0x25)));
				deleteItem.setWidth(dp2px(90));
				deleteItem.setIcon(R.mipmap.ic_delete);

				menu.addMenuItem(deleteItem);
			}
		};
		lvShop.setMenuCreator(creator);
		lvShop.setOnMenuItemClickListener(new SwipeMenuListView.OnMenuItemClickListener() {
			@Override
			public void onMenuItemClick(int position, SwipeMenu menu, int index) {
				switch (index) {
				case 0:
					// Index 0 is the only menu item, the delete button; it removes the shop from
					// the adapter only and sends no request.
					shopListAdapter.remove((SupplierElement) shopListAdapter.getItem(position));
					break;
				}
			}
		});
		lvShop.setOnSwipeListener(new SwipeMenuListView.OnSwipeListener() {
			@Override
			public void onSwipeStart(int position) {

			}

			@Override
			public void onSwipeEnd(int position) {

			}
		});

		textLookShop = (TextView) v.findViewById(R.id.text_look_shop);
		textLookShop.setOnClickListener(listener);
	}

	/**
	 * One listener serves the look-shop text, the discount panel, the day-cheap cell and the
	 * coupon cell, choosing its action by the view id.
	 */
	private View.OnClickListener listener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.text_look_shop:
				Session.getSession().put("GoodsTypeArr", goodsTypeAdapter.getDataSource());
				startActivity(ShopListActivity.class);
				break;

			case R.id.layout2_limit_discount:
				if (specialShopElement != null) {
					// The id of the shop from the last discount reply is stored for
					// ShopDetailActivity2 before it starts.
					Session.getSession().put("ShopId", specialShopElement.getSupplier_id());
					startActivity(ShopDetailActivity2.class);
				}
				break;

			case R.id.layout2_day_cheap1:
				startActivity(DayCheapActivity.class);
				break;

			case R.id.layout2_coupon1:
				startActivity(CouponZoneActivity.class);
				break;
			}
		}
	};

	private AdapterView.OnItemClickListener goodsOnItemClickListener = new AdapterView.OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			// At most seven types are added, so the last cell, "全部", comes after them and opens
			// the full classification screen.
			if (position == goodsTypeAdapter.getCount() - 1) {
				startActivity(MoreClassifyActivity.class);
			} else {
				// The tapped position is not passed on; the list screen receives the full type
				// list, the same as from the look-shop text.
				Session.getSession().put("GoodsTypeArr", goodsTypeAdapter.getDataSource());
				startActivity(ShopListActivity.class);
			}
		}
	};

	private AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			SupplierElement shopEl = (SupplierElement) shopListAdapter.getItem(position);
			// The shop's supplier_id is stored under ShopId, the same key the discount panel uses,
			// so ShopDetailActivity2 is reached the same way from both.
			Session.getSession().put("ShopId", shopEl.supplier_id);
			startActivity(ShopDetailActivity2.class);
		}
	};

	/**
	 * The three requests are sent one after another without waiting, so their replies can arrive
	 * in any order; each is handled by its own case in onNetworkAction.
	 */
	private void onInitAction() {
		ConnectionManager.getInstance()
				.requestGoodsType(true, this);
		ConnectionManager.getInstance()
				.requestShopList(LyhApplication.getInstance().getCurrentRegionid(), "", "", "1", "10", "", true, this);
		ConnectionManager.getInstance()
				.requestLimitDiscount(LyhApplication.getInstance().getCurrentRegionid(), true, this);
	}

	private void updateLimitDiscount(SpecialShopElement specialShopElement) {
		this.tvLimitTime.setText(specialShopElement.getLeft_time());
		ImageUtils.loadImage(imgShopAvatar, specialShopElement.getSupplier_img());
		this.tvShopName.setText(specialShopElement.getSupplier_name());
		// The discount value gets a "折" suffix, e.g. 8.5 is shown as "8.5折".
		this.tvDiscount.setText(specialShopElement.getLong_discount() + "折");
	}

	private void open(ShopElement item)
	{

	}

	/**
	 * dp转px
	 */
	private int dp2px(int dp) {
		// applyDimension multiplies dp by the screen density and the cast truncates, e.g. 90dp at
		// density 1.5 gives 135px.
		return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, getView().getContext().getResources()
				.getDisplayMetrics());
	}

	@Override
	protected void onNetworkAction(int cmd, Response response) {
		// 4100 is the goods-type reply, 4101 the shop list and 4102 the limit discount; any other
		// command is ignored.
		switch (cmd) {
		case 4101:
			ShopListResponse resp3 = (ShopListResponse) response;
			// A flag of 0 means success; the shops are added to the list under the discount.
			if (resp3.flag == 0) {
				// addItems appends, so the rows are added after any already in the adapter.
				shopListAdapter.addItems(resp3.supplierArr);
			}
			break;
		case 4102:
			LimitDiscountResponse resp = (LimitDiscountResponse) response;
			if (resp.flag == 0) {
				// Only the first discount entry is used, both for the panel and for the later
				// click.
				this.specialShopElement = resp.specialShopArr.get(0);
				updateLimitDiscount(resp.specialShopArr.get(0));
			}
			break;
		case 4100:
			GoodsTypeResponse resp2 = (GoodsTypeResponse) response;
			if (resp2.flag == 0) {
				// At most seven types are taken, e.g. twelve returned types give the first seven
				// and four give all four.
				for (int i = 0; i < 7 && i < resp2.goodsTypeArr.size(); i++) {
					this.goodsTypeAdapter.addItem(resp2.goodsTypeArr.get(i));
				}
			}
			break;
		default:
			break;
		}
	}
}
