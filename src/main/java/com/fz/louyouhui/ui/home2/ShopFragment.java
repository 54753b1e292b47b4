/*
 * Home tab screen that shows goods-type shortcuts, a nearby shop list, promotion entries and a
 * limited-discount panel, filled from four network requests. onActivityCreated sets the header,
 * binds the views in registerComponent and then calls request(); each reply comes back through
 * onNetworkAction, which uses the command number to pick which adapter or panel to update. Tapping
 * the header title checks location and storage permissions, starts a single location fix and, on
 * the first fix, opens the map selection page. The goods-type list and the chosen shop id are
 * handed to later screens through Session.
 */
package com.fz.louyouhui.ui.home2;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClientOption;
import com.fz.louyouhui.R;
import com.fz.louyouhui.assigner.parser.Response;
import com.fz.louyouhui.client.LyhApplication;
import com.fz.louyouhui.client.YNavigationFragment;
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

public class ShopFragment extends YNavigationFragment {

    private View couponView;//优惠券专区
    private View dayCheapView;//天天低价
    private View limitDiscountView;//限时折扣
    private ShopListAdapter shopListAdapter;
    private EditText editSearch;
    private TextView textLookShop;
    private TextView tvShopName, tvLimitTime, tvIsHide, tvDiscount;
    private ImageView imgShopAvatar;
    /**
     * Holds the complete type list from the latest successful reply, even though the grid shows at
     * most seven of them; every screen opened from here gets this full list through Session.
     */
    private ArrayList<GoodsTypeElement> goodsType = new ArrayList<GoodsTypeElement>();
    /**
     * Starts as an empty element so the discount panel's click handler has an object before any
     * reply arrives; replaced by the first entry of a successful discount reply.
     */
    private SpecialShopElement specialShopElement = new SpecialShopElement();
    public ArrayList<SupplierElement> supplierArr = new ArrayList<SupplierElement>();
    private SwipeMenuListView lvShop;
    private GoodsTypeAdapter goodsTypeAdapter;
    private NoScrollGridView gvGoodsType;
    public LocationService locationService;
    /**
     * Coordinates from the most recent location fix, also copied into LyhApplication's static
     * fields.
     */
    public double lng, lat;
    public static final int REQUEST_CODE_ASK_LOCATION = 111;
    /**
     * Sent to the map page as the text of the number, "1".
     */
    private int type = 1;    //传给地图页的类型

    /**
     * One-shot jump state: 0 before any location request, 1 once initLocation arms it, 2 after the
     * first fix has opened the map page.
     */
    private int isStar;

    //选中的商品分类位置
    public static int typid = 0;
    /**
     * Shown or hidden by the reply handled in the 5101 branch of onNetworkAction.
     */
    private View showView; //根据开关结果显示或隐藏
    /**
     * Only ever hidden, by tapping text_hide; nothing in this class shows it again.
     */
    private View isShowView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        return inflater.inflate(R.layout.screen2_tab_home2, container, false);
    }

    @SuppressLint("NewApi")
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        registerHeadComponent();
        getLeftImg().setVisibility(View.GONE);
        // The value "0" means no current building is set, so the header falls back to the user's
        // own building.
        if (LyhApplication.getInstance().getCurrentBuiliding().equals("0")) {
            setHeadTitle(LyhApplication.getInstance()
                    .getUserBuilding());
        } else {
            setHeadTitle(LyhApplication.getInstance().getCurrentBuiliding());
        }
        getCenterPanel().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Permissions are granted at runtime only from API 23; on older systems the
                // install-time grant covers them, so location starts at once.
                if (Build.VERSION.SDK_INT >= 23) {
                    int permissionCheck = ContextCompat.checkSelfPermission(getView().getContext(), Manifest.permission.ACCESS_COARSE_LOCATION);
                    int permissionStorageCheck = ContextCompat.checkSelfPermission(getView()
                            .getContext(), Manifest.permission.WRITE_EXTERNAL_STORAGE);
                    int permissionStorageReadCheck = ContextCompat.checkSelfPermission(getView()
                            .getContext(), Manifest.permission.READ_EXTERNAL_STORAGE);
                    // All three permissions must be granted. If any one is missing, all three are
                    // requested together and the answer arrives in onRequestPermissionsResult with
                    // code 111.
                    if (permissionCheck == PackageManager.PERMISSION_GRANTED && permissionStorageCheck
                            == PackageManager.PERMISSION_GRANTED && permissionStorageReadCheck
                            == PackageManager.PERMISSION_GRANTED) {
                        initLocation();
                    } else {
                        ActivityCompat.requestPermissions((Activity) getView().getContext(),
                                new String[]{Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.WRITE_EXTERNAL_STORAGE,
                                        Manifest.permission.READ_EXTERNAL_STORAGE},
                                REQUEST_CODE_ASK_LOCATION);
                    }
                } else {
                    initLocation();
                }
            }
        });
        // These lines add a location icon to the left of the title and a details icon to its
        // right.
        Drawable drawable = getResources().getDrawable(R.mipmap.ic_location_home);
        Drawable drawable2 = getResources().getDrawable(R.mipmap.ic_details);
        //这一步必须要做,否则不会显示.
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        drawable2.setBounds(0, 0, drawable2.getMinimumWidth(), drawable2.getMinimumHeight());
        getHeadmTitle().setCompoundDrawables(drawable, null, drawable2, null);
        //设置图片和文字的间隔距离
        getHeadmTitle().setCompoundDrawablePadding(5);
        // Views and adapters must be bound before request() runs, because onNetworkAction writes
        // straight into goodsTypeAdapter, shopListAdapter and the discount views.
        registerComponent(getView());
        request();
        hideInputPanel();
    }

    private void initLocation() {
        // Arms the listener so that only the first fix after this call opens the map page.
        isStar = 1;
        locationService = new LocationService(getView().getContext());
        LocationClientOption mOption = locationService
                .getDefaultLocationClientOption();
        mOption.setLocationMode(LocationClientOption.LocationMode.Battery_Saving);//设置定位模式
        mOption.setCoorType("bd09ll");//返回的定位结果是百度经纬度,默认值gcj02
        mOption.setScanSpan(0);//只定位一次
        mOption.setIsNeedAddress(true);//返回的定位结果包含地址信息
        mOption.setOpenGps(true);//打开GPS
        // Every call creates a new LocationService and registers the listener again; tapping the
        // header re-arms isStar, so each tap can lead to one more jump.
        mOption.setIgnoreKillProcess(false);
        mOption.SetIgnoreCacheException(false);
        mOption.setEnableSimulateGps(false);
        locationService.setLocationOption(mOption);
        locationService.registerListener(mListener);
        locationService.start();
    }

    /*****
     * 定位监听：保存经纬度，首次定位成功后跳转到地图页
     */
    private BDLocationListener mListener = new BDLocationListener() {

        @Override
        public void onReceiveLocation(BDLocation location) {
            if (null != location) {
                // Each fix updates the coordinates, but only the first one after arming triggers
                // onJumpAction; setting isStar to 2 first stops later fixes from opening the map
                // page again.
                lng = location.getLongitude();
                lat = location.getLatitude();
                LyhApplication.getInstance();
                LyhApplication.lng = lng;
                LyhApplication.getInstance();
                LyhApplication.lat = lat;
                if (isStar == 1) {
                    isStar = 2;
                    onJumpAction();
                }
            }
        }
    };

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (requestCode == REQUEST_CODE_ASK_LOCATION) {
            // Only the first entry is checked, which is ACCESS_COARSE_LOCATION in the requested
            // order, so location starts even if storage access was refused.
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
        Intent _intent = new Intent();
        _intent.setClass(getActivity(), SelectMapActivity.class);
        _intent.putExtra("TYPE", "" + type);
        // Request code 100 identifies this launch; onActivityResult passes it to the base class
        // without handling it here.
        startActivityForResult(_intent, 100);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    private void registerComponent(View v) {
        gvGoodsType = (NoScrollGridView) v.findViewById(R.id.gv_goods_type);
        goodsTypeAdapter = new GoodsTypeAdapter(v.getContext());
        gvGoodsType.setAdapter(goodsTypeAdapter);
        // Grid positions match indices in goodsType, because the grid is filled with its first
        // seven entries in order.
        gvGoodsType.setOnItemClickListener(goodsOnItemClickListener);

        showView = v.findViewById(R.id.layout_timed_discount);
        limitDiscountView = v.findViewById(R.id.layout2_limit_discount);
        limitDiscountView.setOnClickListener(listener);
        tvLimitTime = (TextView) v.findViewById(R.id.text2_limit_time);//限时折扣
        imgShopAvatar = (ImageView) v.findViewById(R.id.img2_shop_avatar);//商铺头像
        tvShopName = (TextView) v.findViewById(R.id.text2_shop_name);//商铺名称
        tvDiscount = (TextView) v.findViewById(R.id.text2_discount);//折扣多少
        dayCheapView = v.findViewById(R.id.layout2_day_cheap1);//天天低价
        couponView = v.findViewById(R.id.layout2_coupon1);//优惠券专区
        dayCheapView.setOnClickListener(listener);
        couponView.setOnClickListener(listener);

        lvShop = (SwipeMenuListView) v.findViewById(R.id.lv_shop);
        // Takes focus away from the list so it does not pull the page's scroll position to itself
        // when it is filled.
        lvShop.setFocusable(false);
        shopListAdapter = new ShopListAdapter(v.getContext());
        lvShop.setAdapter(shopListAdapter);
        lvShop.setOnItemClickListener(itemClickListener);

        SwipeMenuCreator creator = new SwipeMenuCreator() {

            @Override
            public void create(SwipeMenu menu) {
                // Each row gets one red swipe button 80 dp wide; it is menu index 0 in
                // onMenuItemClick.
                SwipeMenuItem deleteItem = new SwipeMenuItem(
                        getView().getContext().getApplicationContext());
                deleteItem.setBackground(new ColorDrawable(getResources().getColor(R.color.red)));
                deleteItem.setWidth(dp2px(80));
                deleteItem.setTitle("删除");
                deleteItem.setTitleSize(16);
                deleteItem.setTitleColor(Color.WHITE);
                menu.addMenuItem(deleteItem);
            }
        };

        lvShop.setMenuCreator(creator);
        lvShop.setOnMenuItemClickListener(new SwipeMenuListView.OnMenuItemClickListener() {
            @Override
            public void onMenuItemClick(int position, SwipeMenu menu, int index) {
                switch (index) {
                    case 0:
                        SupplierElement supplierEl = (SupplierElement) shopListAdapter.getItem(position);
                        // Removes the shop from the adapter only; no request is sent here, so the
                        // shop returns when the list is loaded again.
                        shopListAdapter.remove(supplierEl);
                        break;
                    default:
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

        textLookShop = (TextView) v.findViewById(R.id.text_look_shop);//查看更多商铺
        textLookShop.setOnClickListener(listener);
        isShowView = v.findViewById(R.id.layout_is_show);
        tvIsHide = (TextView) v.findViewById(R.id.text_hide);
        tvIsHide.setOnClickListener(listener);
        editSearch = (EditText) v.findViewById(R.id.search_edit);
        editSearch.setOnClickListener(listener);
    }

    private OnClickListener listener = new OnClickListener() {

        @Override
        public void onClick(View view) {
            switch (view.getId()) {
                case R.id.search_edit:
                    // The search box does not accept typing here; a tap opens ShopListActivity
                    // with the full type list, as "查看更多商铺" does.
                    Session.getSession().put("GoodsTypeArr", goodsType);
                    startActivity(ShopListActivity.class);
                    break;
                case R.id.layout2_limit_discount:
                    // This check passes before any reply because the field starts as a new
                    // element, so the id sent then is whatever an empty element returns.
                    if (specialShopElement != null) {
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

                    Session.getSession().put("GoodsTypeArr", goodsType);
                    startActivity(ShopListActivity.class);
                    break;
                case R.id.text_hide:
                    isShowView.setVisibility(View.GONE);
                    break;
            }
        }
    };

    private OnItemClickListener goodsOnItemClickListener = new OnItemClickListener() {

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position,
                                long id) {
            // The grid is filled with at most seven types, so a tap on the last cell, "全部", opens
            // the full classification page instead of a filtered shop list.
            if (position == goodsTypeAdapter.getCount() - 1) {
                Session.getSession().put("GoodsTypeArr", goodsType);
                startActivity(MoreClassifyActivity.class);
            } else {
                // Example: tapping the third cell sets typid to 2 and sends groupPosition "2",
                // with position fixed at "-2".
                typid = position;
                Session.getSession().put("GoodsTypeArr", goodsType);
                Intent intent = new Intent(getView().getContext(), ShopListActivity.class);
                intent.putExtra("groupPosition", position + "");
                intent.putExtra("position", "-2");
                startActivity(intent);
            }

        }
    };

    private OnItemClickListener itemClickListener = new OnItemClickListener() {

        @Override
        public void onItemClick(AdapterView<?> parent, View view,
                                int position, long id) {
            SupplierElement supplierEl = (SupplierElement) shopListAdapter
                    .getItem(position);
            // ShopDetailActivity2 reads the chosen supplier's id from Session under "ShopId",
            // which the discount panel also uses.
            Session.getSession().put("ShopId", supplierEl.supplier_id);
            startActivity(ShopDetailActivity2.class);
        }
    };

    private void open(ShopElement item) {

    }

    private void request() {
        // All four requests pass this fragment as the callback; their replies are delivered to
        // onNetworkAction in whatever order they arrive.
        ConnectionManager.getInstance().requestGoodsType(true, this);
        ConnectionManager.getInstance().requestShopList(
                LyhApplication.getInstance().getCurrentRegionid(), "", "", "1", "10", "", true, this);
        ConnectionManager.getInstance().requestActSwitch(true, this);
        ConnectionManager.getInstance().requestLimitDiscount(LyhApplication.getInstance().getCurrentRegionid(), true, this);
    }

    private int dp2px(int dp) {
        // Converts using the screen density and cuts off the fraction, e.g. 80 dp at density 1.5
        // gives 120 px and at density 2.75 gives 220 px.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, getView()
                        .getContext().getResources().getDisplayMetrics());
    }

    /**
     * 更新限时折扣
     *
     * @param specialShopElement
     */
    private void updateLimitDiscount(SpecialShopElement specialShopElement) {
        tvLimitTime.setText(specialShopElement.getLeft_time());
        ImageUtils.loadImage(imgShopAvatar, specialShopElement.getSupplier_img());
        tvShopName.setText(specialShopElement.getSupplier_name());
        // The discount value is shown with "折" appended, so a value of 8 reads "8折".
        tvDiscount.setText(specialShopElement.getLong_discount() + "折");
    }

    @Override
    protected void onNetworkAction(int cmd, Response response) {
        // A flag of 0 is the only case that changes the screen; in every other case the current
        // content stays as it is.
        if (cmd == 4101) {
            ShopListResponse resp = (ShopListResponse) response;

            if (resp.flag == 0) {
                supplierArr = resp.supplierArr;
                if (supplierArr != null && supplierArr.size() > 0) {
                    // addItems appends, so a second successful reply adds its shops below the ones
                    // already listed instead of replacing them.
                    shopListAdapter.addItems(supplierArr);
                }
            }
        } else if (cmd == 4100) {
            GoodsTypeResponse resp = (GoodsTypeResponse) response;
            if (resp.flag == 0) {
                // The grid gets at most seven entries while goodsType keeps all of them; with ten
                // types the grid shows seven and Session still passes all ten.
                goodsType = resp.goodsTypeArr;
                for (int i = 0; i < 7 && i < resp.goodsTypeArr.size(); i++) {
                    goodsTypeAdapter.addItem(resp.goodsTypeArr.get(i));
                }
            }
        } else if (cmd == 4102) {
            LimitDiscountResponse resp = (LimitDiscountResponse) response;
            if (resp.flag == 0) {
                // Only the first discount entry is used, both for the panel text and as the target
                // of the panel's click.
                specialShopElement = resp.specialShopArr.get(0);
                updateLimitDiscount(resp.specialShopArr.get(0));
            }
        } else if (cmd == 5101) {
            IsCollectShopResponse resp = (IsCollectShopResponse) response;

            if (resp.flag == 0) {
                // A flag of 0 shows the layout_timed_discount block; any other flag hides it.
                showView.setVisibility(View.VISIBLE);
            } else {
                showView.setVisibility(View.GONE);
            }
        }
    }
}
