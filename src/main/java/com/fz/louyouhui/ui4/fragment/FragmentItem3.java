/*
 * Shows the service screen: a fully expanded, pinned-header list of service groups read from a
 * bundled JSON asset, plus the building labels and a map picker. onCreateView builds the views,
 * loads the list through setjson, and then takes coordinates from the application object. If none
 * are cached yet, it starts a one-shot location fix whose listener writes the result back to the
 * application. Tapping the building label opens SelectMapActivity once both location permissions
 * are granted, or requests them first. onRequestPermissionsResult then opens the map with a
 * different TYPE value.
 */
package com.fz.louyouhui.ui4.fragment;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.AssetManager;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClientOption;
import com.fz.louyouhui.R;
import com.fz.louyouhui.client.LyhApplication;
import com.fz.louyouhui.service.LocationService;
import com.fz.louyouhui.ui.SelectMapActivity;
import com.fz.louyouhui.ui2.view.PinnedHeaderExpandableListView;
import com.fz.louyouhui.ui2.view.StickyLayout;
import com.fz.louyouhui.ui4.adapter.ExpandableAdapter;
import com.fz.louyouhui.ui4.elements.DataAll;
import com.fz.louyouhui.ui4.elements.DataItems;
import com.fz.louyouhui.utils.Session;
import com.google.gson.Gson;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

public class FragmentItem3 extends Fragment implements PinnedHeaderExpandableListView.OnHeaderUpdateListener {
    /**
     * Asset file that setjson reads the service groups from.
     */
    private static final String fileName = "service.json";
    private TextView service_build, service_nearby;
    private StickyLayout stickyLayout;
    private PinnedHeaderExpandableListView expandableListView;
    private List<DataItems> dataItemsList = new ArrayList<DataItems>();
    private DataAll dataAll;
    private ExpandableAdapter expandableAdapter;
    private View view;
    /**
     * Only set when no cached coordinates exist; initLocation creates and starts it.
     */
    public LocationService locationService;
    public double lat,lng;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_item3, null);
        init();
        setjson();
        // Double.MIN_VALUE is the application's marker for "no fix yet"; any other value is
        // reused, and no new location request is made.
        if(LyhApplication.getInstance().lng != Double.MIN_VALUE){
            lng = LyhApplication.getInstance().lng;
            lat = LyhApplication.getInstance().lat;
        }else{
            initLocation();
        }
        return view;
    }

    /***定位结果回调**/
    private BDLocationListener mListener = new BDLocationListener() {

        @Override
        public void onReceiveLocation(BDLocation location) {

            if (null != location ) {
                //设置纬度经度
                lng = location.getLongitude();
                lat = location.getLatitude();
                // Stores the fix on the application so later screens find coordinates and skip
                // starting a location request.
                LyhApplication.getInstance().lng = lng;
                LyhApplication.getInstance().lat = lat;
            }
        }

    };
    private void initLocation(){
        locationService = new LocationService(LyhApplication.getInstance());
        LocationClientOption mOption = locationService.getDefaultLocationClientOption();
        mOption.setLocationMode(LocationClientOption.LocationMode.Battery_Saving);//定位模式：低功耗

        mOption.setCoorType("gcj02");//返回的定位结果坐标系

        mOption.setScanSpan(0);//仅定位一次

        mOption.setIsNeedAddress(true);//需要地址信息

        mOption.setOpenGps(true);//使用gps

        mOption.setIgnoreKillProcess(false);

        mOption.SetIgnoreCacheException(false);

        mOption.setEnableSimulateGps(false);

        // Options are applied before the listener is registered and the service started, so the
        // first fix already uses them.
        locationService.setLocationOption(mOption);
        locationService.registerListener(mListener);
        locationService.start();
    }
    private void init() {
        view.findViewById(R.id.rl_title).setBackgroundColor(getActivity().getResources().getColor(R.color.main));
        stickyLayout = (StickyLayout) view.findViewById(R.id.sticky_all);
        service_build = (TextView) view.findViewById(R.id.service_text_build);
        service_build.setText(LyhApplication.getInstance().getCurrentBuiliding());
        service_build.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //定位权限
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    // Both coarse and fine location must be granted before the map opens; either
                    // one missing leads to a permission request.
                    boolean a = ContextCompat.checkSelfPermission(v.getContext(), Manifest.permission.ACCESS_COARSE_LOCATION)
                            == PackageManager.PERMISSION_GRANTED;
                    boolean b = ActivityCompat.checkSelfPermission(v.getContext(), Manifest.permission.ACCESS_FINE_LOCATION)
                            == PackageManager.PERMISSION_GRANTED;
                    if (a && b){
                        Intent intent = new Intent();
                        intent.setClass(getActivity(), SelectMapActivity.class);
                        // TYPE "99" marks a map opened directly; the permission-result path sends
                        // "88" instead.
                        intent.putExtra("TYPE", "99");
                        // 501 is the request code for the map screen's result.
                        startActivityForResult(intent, 501);
                    }else {
                        Toast.makeText(getContext(), "没有权限,请手动开启定位权限", Toast.LENGTH_SHORT).show();
                        // 申请一个（或多个）权限，并提供用于回调返回的获取码（用户定义)
                        ActivityCompat.requestPermissions(getActivity(),
                                new String[]{Manifest.permission.ACCESS_COARSE_LOCATION,
                                        Manifest.permission.ACCESS_FINE_LOCATION},
                                REQUEST_CODE_ASK_SELECTMAP);
                    }
                } else {
                    Intent intent = new Intent();
                    intent.setClass(getActivity(), SelectMapActivity.class);
                    intent.putExtra("TYPE", "99");
                    startActivityForResult(intent, 501);
                }
            }
        });
        service_nearby = (TextView) view.findViewById(R.id.service_text_nearby);

        // Reads the nearby-building name stored in the shared session under "Bulding_now"; the
        // value is cast, so it must be a String.
        service_nearby.setText((String)Session.getSession().get("Bulding_now"));
        expandableListView = (PinnedHeaderExpandableListView) view.findViewById(R.id.service_expandable_list);
        expandableListView.setSelectionAfterHeaderView();
        expandableAdapter = new ExpandableAdapter(getActivity());
        expandableListView.setAdapter(expandableAdapter);
        // A null indicator removes the default expand arrow, since groups stay open.
        expandableListView.setGroupIndicator(null);
        // This fragment supplies the pinned header through getPinnedHeader and updatePinnedHeader.
        expandableListView.setOnHeaderUpdateListener(this);
    }

    /** The home makes every tab at once, before the feed's first reply has stored what is near: shown again, it reads it. */
    @Override
    public void onHiddenChanged(boolean hidden) {
        if (!hidden) {
            service_nearby.setText((String) Session.getSession().get("Bulding_now"));
        }
    }

    /**
     * Ties the permission request in init to the check in onRequestPermissionsResult.
     */
    public final int REQUEST_CODE_ASK_SELECTMAP = 219;

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (requestCode == REQUEST_CODE_ASK_SELECTMAP) {
            // grantResults follows the order in which permissions were requested, so index 0 is
            // the coarse-location answer.
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                Intent intent = new Intent();
                intent.setClass(getActivity(), SelectMapActivity.class);
                intent.putExtra("TYPE", "88");
                startActivityForResult(intent, 501);
            } else {
                Toast.makeText(getActivity(),"Permission Denied",Toast.LENGTH_SHORT).show();
            }
        } else {
            // Other request codes go to the default handling.
            super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    /**
     * 设置列表选择
     */
    private void setjson() {
        //设置数据
        dataAll = gsonParse(getJson(fileName));
        dataItemsList = dataAll.getContent();
        // The adapter must be filled before the loop below, because getGroupCount reads from it.
        expandableAdapter.addItems(dataItemsList);

        // Every group is opened once at start-up; with three groups, groups 0, 1 and 2 are
        // expanded.
        for (int i = 0; i < expandableAdapter.getGroupCount(); i++) {
            expandableListView.expandGroup(i);
        }

        expandableListView.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {

            @Override
            public boolean onGroupClick(ExpandableListView parent, View v,
                                        int groupPosition, long id) {
                // Returning true consumes the tap on a group header, so groups cannot be collapsed
                // after the expand loop.
                return true;
            }
        }, false);
    }

    /**
     * 获取JSON的string
     *
     * @param fileName
     * @return
     */
    public String getJson(String fileName) {
        //将json数据变成字符串
        StringBuilder stringBuilder = new StringBuilder();
        // Kept outside the try so that finally can close the reader if opening or reading fails.
        BufferedReader bf = null;
        try {
            //获取assets资源管理器
            AssetManager assetManager = getActivity().getAssets();
            //通过管理器打开文件并读取
            bf = new BufferedReader(new InputStreamReader(
                    assetManager.open(fileName)));
            String line;
            while ((line = bf.readLine()) != null) {
                // Lines are joined with no separator, which JSON allows because line breaks are
                // only whitespace.
                stringBuilder.append(line);
            }
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (bf != null) {
                try {
                    bf.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        // On an IOException this returns whatever was read before the failure.
        return stringBuilder.toString();
    }

    /**
     * 利用Gson解析
     * @param json
     * @return DataAll
     */
    private DataAll gsonParse(String json){
        Gson gson = new Gson();
        DataAll dataAll = gson.fromJson(json, DataAll.class);
        return dataAll;
    }

    @Override
    public View getPinnedHeader() {
        // Inflates a new header from the group-row layout on each call, so the pinned header looks
        // like a group row.
        View headerView = view.inflate(getContext(),
                R.layout.item4_expandable_parent, null);
        // The header spans the list's full width and takes only the height its content needs.
        headerView.setLayoutParams(new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        return headerView;
    }

    @Override
    public void updatePinnedHeader(View headerView, int firstVisibleGroupPos) {
    }
}
