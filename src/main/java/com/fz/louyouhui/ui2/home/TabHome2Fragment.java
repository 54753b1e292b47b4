/*
 * Home tab: the header shows the current building and opens SelectProvinceActivity for result with
 * request code 100 after putting TYPE 1 in Session. A goods type grid and a swipeable shop list
 * are filled from two ConnectionManager requests, whose replies come back through onNetworkAction
 * by command code and are appended to the adapters. Grid taps and the look-shop text put the goods
 * type list in Session before starting ShopListActivity, a shop row tap stores its supplier_id as
 * "ShopId" and opens ShopDetailActivity2, and the swipe menu deletes rows from the adapter only.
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
import android.widget.TextView;

import com.fz.louyouhui.R;
import com.fz.louyouhui.assigner.parser.Response;
import com.fz.louyouhui.client.LyhApplication;
import com.fz.louyouhui.client.YNavigationFragment;
import com.fz.louyouhui.elements.elements2.ShopElement;
import com.fz.louyouhui.elements.elements2.SupplierElement;
import com.fz.louyouhui.network.ConnectionManager;
import com.fz.louyouhui.response.response2.GoodsTypeResponse;
import com.fz.louyouhui.response.response2.ShopListResponse;
import com.fz.louyouhui.ui.SelectProvinceActivity;
import com.fz.louyouhui.ui.view.NoScrollGridView;
import com.fz.louyouhui.ui2.CouponZoneActivity;
import com.fz.louyouhui.ui2.MoreClassifyActivity;
import com.fz.louyouhui.ui2.ShopDetailActivity2;
import com.fz.louyouhui.ui2.ShopListActivity;
import com.fz.louyouhui.ui2.adapters.GoodsTypeAdapter;
import com.fz.louyouhui.ui2.adapters.ShopListAdapter;
import com.fz.louyouhui.ui2.view.SwipeMenu;
import com.fz.louyouhui.ui2.view.SwipeMenuCreator;
import com.fz.louyouhui.ui2.view.SwipeMenuItem;
import com.fz.louyouhui.ui2.view.SwipeMenuListView;
import com.fz.louyouhui.utils.Session;

import java.util.ArrayList;

public class TabHome2Fragment extends YNavigationFragment {
    private NoScrollGridView gvGoodsType;
    private SwipeMenuListView lvShop;
    /**
     * Replaced by each successful shop list reply, even when that reply's list is null or empty;
     * the adapter keeps what was added earlier.
     */
    public ArrayList<SupplierElement> supplierArr = new ArrayList<>();

    private ShopListAdapter shopListAdapter;
    private GoodsTypeAdapter goodsTypeAdapter;
    private TextView textLookShop;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.screen2_tab_home2, container, false);
        return v;
    }

    @SuppressLint("NewApi")
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        registerHeadComponent();
        getLeftImg().setVisibility(View.GONE);
        // The header calls run after registerHeadComponent, which comes first in this method.
        setHeadTitle(LyhApplication.getInstance().getCurrentBuiliding());
        getCenterPanel().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Session.getSession().put("TYPE", 1);
                startActivityForResult(SelectProvinceActivity.class, 100);
            }
        });
        Drawable left = getResources().getDrawable(R.mipmap.ic_location_home);
        Drawable right = getResources().getDrawable(R.mipmap.ic_details);
        // setCompoundDrawables draws nothing unless bounds are set, so each drawable gets bounds
        // equal to its minimum size.
        left.setBounds(0, 0, left.getMinimumWidth(), left.getMinimumHeight());
        right.setBounds(0, 0, right.getMinimumWidth(), right.getMinimumHeight());
        getHeadmTitle().setCompoundDrawables(left, null, right, null);
        // The padding is in pixels, not dp.
        getHeadmTitle().setCompoundDrawablePadding(5);
        registerComponent(getView());
        // Requests are sent only after registerComponent, because onNetworkAction writes into the
        // adapters created there.
        request();
        hideInputPanel();
    }

    private void registerComponent(View v) {
        gvGoodsType = (NoScrollGridView) v.findViewById(R.id.gv_goods_type);
        goodsTypeAdapter = new GoodsTypeAdapter(v.getContext());
        gvGoodsType.setAdapter(goodsTypeAdapter);
        gvGoodsType.setOnItemClickListener(goodsOnItemClickListener);
        lvShop = (SwipeMenuListView) v.findViewById(R.id.lv_shop);
        lvShop.setFocusable(false);
        shopListAdapter = new ShopListAdapter(v.getContext());
        lvShop.setAdapter(shopListAdapter);
        lvShop.setOnItemClickListener(itemClickListener);
        SwipeMenuCreator creator = new SwipeMenuCreator() {
            @Override
            public void create(SwipeMenu menu) {
                // create "delete" item
                SwipeMenuItem deleteItem = new SwipeMenuItem(
                        getView().getContext().getApplicationContext());
                deleteItem.setBackground(new ColorDrawable(Color.rgb(0xF9,
                        0x3F, 0x25)));
                // dp2px scales by screen density: 90 dp at a density of 2.0 gives 180 px.
                deleteItem.setWidth(dp2px(90));
                deleteItem.setIcon(R.mipmap.ic_delete);
                menu.addMenuItem(deleteItem);
            }
        };
        lvShop.setMenuCreator(creator);
        lvShop.setOnMenuItemClickListener(new SwipeMenuListView.OnMenuItemClickListener() {
                                              @Override
                                              public void onMenuItemClick(int position, SwipeMenu menu, int index) {
                                                  // Index 0 is the only menu item, the delete button.
                                                  // It drops the row at position from the list.
                                                  switch (index) {
                                                      case 0:
                                                          // Only the adapter's list changes; no request is
                                                          // sent from this handler.
                                                          shopListAdapter.remove((SupplierElement) shopListAdapter.getItem(position));
                                                          shopListAdapter.notifyDataSetChanged();
                                                          break;
                                                  }
                                              }
                                          }
        );
        lvShop.setOnSwipeListener(new SwipeMenuListView.OnSwipeListener() {

            @Override
            public void onSwipeStart(int position) {
                // swipe start
            }

            @Override
            public void onSwipeEnd(int position) {
                // swipe end
            }
        });
        textLookShop = (TextView) v.findViewById(R.id.text_look_shop);
        textLookShop.setOnClickListener(listener);
    }

    private void open(ShopElement item) {

    }

    private AdapterView.OnItemClickListener goodsOnItemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // The grid is given at most seven goods types. A tap on the last cell, "全部", opens
            // MoreClassifyActivity instead of the shop list.
            if (position == goodsTypeAdapter.getCount() - 1) {
                // For example, with a count of 8, position 7 opens MoreClassifyActivity and
                // positions 0 to 6 open the shop list.
                startActivity(MoreClassifyActivity.class);
            } else {
                // The whole goods type list goes into Session, not the tapped entry, and the
                // position is not stored.
                Session.getSession().put("GoodsTypeArr", goodsTypeAdapter.getDataSource());
                startActivity(ShopListActivity.class);
            }
        }
    };
    private AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // The row position is used directly as the adapter index.
            SupplierElement supplierEl = (SupplierElement) shopListAdapter.getItem(position);
            Session.getSession().put("ShopId", supplierEl.supplier_id);
            startActivity(ShopDetailActivity2.class);
        }
    };

    private View.OnClickListener listener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.layout2_coupon1:
                    startActivity(CouponZoneActivity.class);
                    break;
                case R.id.text_look_shop:
                    // Same hand-off as a grid tap: the full goods type list goes into Session
                    // before the shop list opens.
                    Session.getSession().put("GoodsTypeArr", goodsTypeAdapter.getDataSource());
                    startActivity(ShopListActivity.class);
                    break;
            }
        }
    };

    private void request() {
        // Both requests pass this fragment as the receiver; their replies arrive in
        // onNetworkAction.
        ConnectionManager.getInstance().requestGoodsType(true, this);
        ConnectionManager.getInstance().requestShopList(LyhApplication.getInstance().getCurrentRegionid(), "", "", "1", "10", "", true, this);
    }

    /**
     * Converts dp to pixels with the display metrics and truncates the float result; getView()
     * must be non-null when it is called.
     */
    private int dp2px(int dp) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp,
                getView().getContext().getResources().getDisplayMetrics());
    }

    @Override
    protected void onNetworkAction(int cmd, Response response) {
        // 4101: shop list, 4100: goods types
        if (cmd == 4101) {
            ShopListResponse resp = (ShopListResponse) response;
            // A flag of 0 is the only case handled; any other flag leaves the list and the adapter
            // unchanged.
            if (resp.flag == 0) {
                supplierArr = resp.supplierArr;
                if (null != supplierArr && supplierArr.size() > 0) {
                    // addItems appends, so a second reply adds its shops after the first rather
                    // than replacing them.
                    shopListAdapter.addItems(supplierArr);
                }
            }
        } else if (cmd == 4100) {
            GoodsTypeResponse resp = (GoodsTypeResponse) response;
            if (resp.flag == 0) {
                // The loop stops at seven or at the list's size, whichever comes first: 10 types
                // add the first 7, and 3 types add all 3. The items are appended to whatever the
                // grid already holds.
                for (int i = 0; i < 7 && i < resp.goodsTypeArr.size(); i++) {
                    goodsTypeAdapter.addItem(resp.goodsTypeArr.get(i));
                }
            }
        }
    }
}
