/*
 * Runs the shop home screen: product categories, a shop list, a limited-discount card and entry
 * points to the cheap-deal and coupon screens. onCreate titles the header with the building name,
 * wires the views and fires four ConnectionManager requests with this activity as receiver.
 * onNetworkAction sorts the replies by cmd and fills the grid, the list and the discount card, and
 * it shows or hides the timed-discount block. Taps pass data to the next screen through the shared
 * Session map before that screen starts. Tapping the title checks the coarse-location permission
 * and starts locating. The first fix stores the coordinates on LyhApplication and opens the map
 * picker.
 */
package com.fz.louyouhui.ui4;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.util.TypedValue;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClientOption;
import com.fz.louyouhui.R;
import com.fz.louyouhui.assigner.parser.Response;
import com.fz.louyouhui.client.LyhApplication;
import com.fz.louyouhui.client.YNavigationActivity;
import com.fz.louyouhui.elements.elements2.GoodsTypeElement;
import com.fz.louyouhui.elements.elements2.ShopElement;
import com.fz.louyouhui.elements.elements2.SpecialShopElement;
import com.fz.louyouhui.elements.elements2.SupplierElement;
import com.fz.louyouhui.network.ConnectionManager;
import com.fz.louyouhui.response.response2.GoodsTypeResponse;
import com.fz.louyouhui.response.response2.IsCollectShopResponse;
import com.fz.louyouhui.response.response2.LimitDiscountResponse;
import com.fz.louyouhui.response.response2.ShopListResponse;
import com.fz.louyouhui.service.LocationService;
import com.fz.louyouhui.ui.SelectMapActivity;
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

import java.util.ArrayList;

public class ShopActivity extends YNavigationActivity {

    /**
     * A new service is created on each call to initLocation, and it stays reachable here.
     */
    public LocationService locationService;
    private SwipeMenuListView lvShop;
    private ShopListAdapter shopListAdapter;
    private NoScrollGridView gvGoodsType;
    private ArrayList<GoodsTypeElement> goodsType = new ArrayList<>();
    private GoodsTypeAdapter goodsTypeAdapter;

    private View showView, limitDiscountView,isShowView;
    private TextView tvLimitTime, tvShopName, tvDiscount;
    private ImageView imgShopAvatar;

    private View dayCheapView, couponView;
    private TextView textLookShop,tvIsHide;
    private EditText editSearch;
    /**
     * Starts as a default-constructed element, so the discount card's tap has an object to read
     * before cmd 4102 arrives. A 4102 reply then replaces it with the first shop in the reply.
     */
    private SpecialShopElement specialShopElement = new SpecialShopElement();
    public ArrayList<SupplierElement> supplierArr = new ArrayList<>();
    /**
     * Never changed in this class, so onJumpAction always sends TYPE as "1".
     */
    private int type = 1;
    public double lng;
    public double lat;
    public static final int REQUEST_CODE_ASK_LOCATION = 111;

    private BDLocationListener mListener = new BDLocationListener() {

        @Override
        public void onReceiveLocation(BDLocation location) {
            // Each fix overwrites the coordinates here and on LyhApplication. Only the first fix
            // after initLocation has isStar at 1, and it moves isStar to 2, so the map screen
            // opens once and later fixes only update the coordinates.
            if (null != location) {
                lng = location.getLongitude();
                lat = location.getLatitude();
                LyhApplication.getInstance().lng = lng;
                LyhApplication.getInstance().lat = lat;
                if (isStar == 1) {
                    isStar = 2;
                    onJumpAction();
                }
            }
        }
    };
    private View.OnClickListener listener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.layout2_limit_discount:
                    // Always true in the code shown, since the field starts as an object and is
                    // only replaced with a list element. The supplier id is stored under ShopId
                    // for ShopDetailActivity2 to read.
                    if(specialShopElement != null) {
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
                case R.id.text_look_shop:
                    // The full category list, not only the seven cells in the grid, is handed to
                    // ShopListActivity through Session.
                    Session.getSession().put("GoodsTypeArr", goodsType);
                    startActivity(ShopListActivity.class);
                    break;
                case R.id.text_hide:
                    isShowView.setVisibility(View.GONE);
                    break;
                // The search field acts as a button: tapping it opens the shop list with the
                // categories, just like the look-shop link.
                case R.id.search_edit:
                    Session.getSession().put("GoodsTypeArr", goodsType);
                    startActivity(ShopListActivity.class);
                    break;

            }
        }
    };
    private AdapterView.OnItemClickListener goodsOnItemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // The last cell, after the (at most seven) categories that onNetworkAction adds, is
            // "全部" and opens the full category screen. Every other position opens the shop list
            // for that category.
            if (position == goodsTypeAdapter.getCount() - 1) {
                Session.getSession().put("GoodsTypeArr", goodsType);
                startActivity(MoreClassifyActivity.class);
            } else {
                // The tapped position is also kept in the static typid, where other classes can
                // read it. The intent extras are strings: groupPosition carries the position and
                // position carries "-2".
                typid = position;
                Session.getSession().put("GoodsTypeArr", goodsType);
                Intent intent = new Intent(ShopActivity.this, ShopListActivity.class);
                intent.putExtra("groupPosition", "" + position);
                intent.putExtra("position", "-2");
                startActivity(intent);
            }
        }
    };
    /**
     * Location step flag: 0 means not started, initLocation sets it to 1, and the first fix sets
     * it to 2.
     */
    private int isStar;

    private AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // The row's supplier id is put under ShopId before the detail screen starts, so that
            // screen can read which shop was tapped.
            SupplierElement supplierEl = (SupplierElement) shopListAdapter.getItem(position);
            Session.getSession().put("ShopId", supplierEl.supplier_id);
            startActivity(ShopDetailActivity2.class);
        }
    };
public static int typid=0;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.screen2_tab_home2);
        registerHeadComponent();
        // When the current building is the string "0", the user's own building name is shown
        // instead.
        if (LyhApplication.getInstance().getCurrentBuiliding().equals("0")) {
            setHeadTitle(LyhApplication.getInstance().getUserBuilding());
        } else {
            setHeadTitle(LyhApplication.getInstance().getCurrentBuiliding());
        }
        // Tapping the building's name locates the user (once the permission is granted), and the
        // first fix opens the map page.
        getCenterPanel().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (ContextCompat.checkSelfPermission(ShopActivity.this, Manifest.permission.ACCESS_COARSE_LOCATION)
                        == PackageManager.PERMISSION_GRANTED) {
                    initLocation();
                } else {
                    ActivityCompat.requestPermissions(ShopActivity.this,
                            new String[]{Manifest.permission.ACCESS_COARSE_LOCATION}, REQUEST_CODE_ASK_LOCATION);
                }
            }
        });

        registerComponent();
        request();
        // Runs after the views and requests are set up, so the search EditText does not open the
        // keyboard when the screen appears.
        hideInputPanel();
    }

    private void initLocation() {
        isStar = 1;
        // -----------location config ------------
        locationService = new LocationService(this);
        //获取locationservice实例
        LocationClientOption mOption = locationService.getDefaultLocationClientOption();
        // Uses bd09ll coordinates with the address requested; with these options set, the service
        // is started after mListener is registered.
        mOption.setLocationMode(LocationClientOption.LocationMode.Battery_Saving);
        mOption.setCoorType("bd09ll");
        mOption.setScanSpan(0);
        mOption.setIsNeedAddress(true);
        mOption.setOpenGps(true);
        mOption.setIgnoreKillProcess(false);
        mOption.SetIgnoreCacheException(false);
        mOption.setEnableSimulateGps(false);
        locationService.setLocationOption(mOption);
        locationService.registerListener(mListener);
        locationService.start();

    }
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (requestCode == REQUEST_CODE_ASK_LOCATION) {
            // grantResults can be empty when the permission dialog is interrupted, so the length
            // check comes before reading index 0.
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                initLocation();
            } else {
                showToast("Permission Denied");
            }
        } else {
            super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }
    private void onJumpAction() {
        Intent intent = new Intent();
        intent.setClass(this, SelectMapActivity.class);
        intent.putExtra("TYPE", type + "");
        // Request code 100. onActivityResult only passes the result to super, so the map screen's
        // reply is not used here.
        startActivityForResult(intent, 100);
    }
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

        super.onActivityResult(requestCode, resultCode, data);
    }
    private void registerComponent() {
        gvGoodsType = (NoScrollGridView) findViewById(R.id.gv_goods_type);
        goodsTypeAdapter = new GoodsTypeAdapter(this);
        gvGoodsType.setAdapter(goodsTypeAdapter);
        gvGoodsType.setOnItemClickListener(goodsOnItemClickListener);

        showView = findViewById(R.id.layout_timed_discount);
        // 限时折扣
        limitDiscountView = findViewById(R.id.layout2_limit_discount);
        limitDiscountView.setOnClickListener(listener);
        tvLimitTime = (TextView) findViewById(R.id.text2_limit_time);
        imgShopAvatar = (ImageView) findViewById(R.id.img2_shop_avatar);
        tvShopName = (TextView) findViewById(R.id.text2_shop_name);
        tvDiscount = (TextView) findViewById(R.id.text2_discount);

        dayCheapView = findViewById(R.id.layout2_day_cheap1);
        couponView = findViewById(R.id.layout2_coupon1);
        dayCheapView.setOnClickListener(listener);
        couponView.setOnClickListener(listener);

        lvShop = (SwipeMenuListView) findViewById(R.id.lv_shop);
        lvShop.setFocusable(false);  //列表不获取焦点
        shopListAdapter = new ShopListAdapter(this);
        lvShop.setAdapter(shopListAdapter);
        lvShop.setOnItemClickListener(itemClickListener);

        // Each row gets exactly one swipe action, a red 80dp delete button, so it is always at
        // menu index 0.
        SwipeMenuCreator creator = new SwipeMenuCreator() {
            @Override
            public void create(SwipeMenu menu) {
                SwipeMenuItem deleteItem = new SwipeMenuItem(
                        getApplicationContext());
                deleteItem.setBackground(new ColorDrawable(getResources().getColor(R.color.red)));
                deleteItem.setWidth(dp2px(80));
                deleteItem.setTitle("删除");
                deleteItem.setTitleSize(16);
                deleteItem.setTitleColor(Color.WHITE);
                menu.addMenuItem(deleteItem);
            }
        };

        lvShop.setMenuCreator(creator);

        // 滑动菜单项点击：删除该商家
        lvShop.setOnMenuItemClickListener(new SwipeMenuListView.OnMenuItemClickListener() {
            @Override
            public void onMenuItemClick(int position, SwipeMenu menu, int index) {
                switch (index) {
                    case 0:
                        SupplierElement supplierEl = (SupplierElement)shopListAdapter.getItem(position);
                        // Removes the shop from the adapter only, and no request is sent from
                        // here, so a new shop-list reply can show it again.
                        shopListAdapter.remove(supplierEl);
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

        textLookShop = (TextView) findViewById(R.id.text_look_shop);
        textLookShop.setOnClickListener(listener);

        isShowView = findViewById(R.id.layout_is_show);
        tvIsHide =  (TextView) findViewById(R.id.text_hide);
        tvIsHide.setOnClickListener(listener);

        editSearch = (EditText) findViewById(R.id.search_edit);
        editSearch.setOnClickListener(listener);
    }

    private void open(ShopElement item) {
    }

    private void request() {
        // 请求商品分类
        ConnectionManager.getInstance().requestGoodsType(true, this);
        // 请求商家列表
        ConnectionManager.getInstance().requestShopList(LyhApplication.getInstance().getCurrentRegionid(),
                "", "", "1", "10", "", true, this);
        // The replies to these four requests are handled in onNetworkAction, each under its own
        // cmd.
        ConnectionManager.getInstance().requestActSwitch(true, this);
        ConnectionManager.getInstance().requestLimitDiscount(LyhApplication.getInstance().getCurrentRegionid(),
                true, this);

    }


    /**
     * Converts dp to pixels for the current display and drops the fraction. For example, 80dp at a
     * density of 2.0 gives 160px, and at 1.5 gives 120px.
     */
    private int dp2px(int dp) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, getResources()
                .getDisplayMetrics());
    }

    private void updateLimitDiscount(SpecialShopElement specialShopElement) {
        tvLimitTime.setText(specialShopElement.getLeft_time());
        ImageUtils.loadImage(imgShopAvatar, specialShopElement.getSupplier_img());
        tvShopName.setText(specialShopElement.getSupplier_name());
        // The long discount value is shown with 折 appended, so a value of 8 reads 8折.
        tvDiscount.setText(specialShopElement.getLong_discount() + "折");
    }

    @Override
    protected void onNetworkAction(int cmd, Response response) {
        if (cmd == 4101) {
            ShopListResponse resp = (ShopListResponse) response;
            // flag 0 marks success. The shops from the reply are appended to the adapter, and an
            // empty or null list adds nothing.
            if (resp.flag == 0) {
                supplierArr = resp.supplierArr;
                if (supplierArr != null && supplierArr.size() > 0) {
                    shopListAdapter.addItems(supplierArr);
                }
            }
        } else if (cmd == 4100) {
            GoodsTypeResponse resp = (GoodsTypeResponse) response;
            if (resp.flag == 0) {
                // goodsType keeps every category for the later screens, while the grid gets at
                // most the first seven. With 12 categories, for example, the grid receives indexes
                // 0 to 6 and goodsType still holds all 12.
                goodsType = resp.goodsTypeArr;
                for (int i = 0; i < 7 && i < resp.goodsTypeArr.size(); i++) {
                    goodsTypeAdapter.addItem(resp.goodsTypeArr.get(i));
                }
            }
        } else if (cmd == 4102) {
            LimitDiscountResponse resp = (LimitDiscountResponse) response;
            if (resp.flag == 0) {
                // Only the first special shop is shown, and it is kept for the card's tap.
                specialShopElement = resp.specialShopArr.get(0);
                updateLimitDiscount(resp.specialShopArr.get(0));
            }
        } else if (cmd == 5101) {
            IsCollectShopResponse resp = (IsCollectShopResponse) response;
            if (resp.flag == 0) {
                // flag 0 in the IsCollectShopResponse shows the timed-discount block, and any
                // other flag hides it.
                showView.setVisibility(View.VISIBLE);
            } else {
                showView.setVisibility(View.GONE);
            }

        }

    }


}
