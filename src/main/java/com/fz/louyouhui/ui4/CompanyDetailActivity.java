/*
 * Shows the details of one building, fetched by region_id, and lets the user join it. onCreate
 * wires the views, reads region_id from the launching intent and calls httpcompany. That method
 * posts a signed request and, on a 200 response, parses the body into companyDetailData and fills
 * the views through setData. companyDetailData is the shared state: both click paths do nothing
 * until it is set. The join path (httAddBuding) posts a second signed request built from that
 * data. On flag "0" it records the building in LyhApplication, finishes the main activity and this
 * one, and opens MyHomePageActivity.
 */
package com.fz.louyouhui.ui4;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fz.louyouhui.R;
import com.fz.louyouhui.client.LyhApplication;
import com.fz.louyouhui.client.YNavigationActivity;
import com.fz.louyouhui.ui4.elements.CompanyDetailAll;
import com.fz.louyouhui.ui4.elements.CompanyDetailData;
import com.fz.louyouhui.utils.ImageUtils;
import com.fz.louyouhui.utils.Utils;
import com.google.gson.Gson;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;
import org.json.JSONObject;

/**
 * 描述: 更多的小区或楼盘详细信息
 */
public class CompanyDetailActivity extends YNavigationActivity {
    // 入住
    private LinearLayout company_detail_enter;
    // 大楼详情
    private ImageView company_detail_bg;
    private TextView company_detail_num;
    private TextView company_detail_address;
    private TextView company_detail_period;
    private TextView company_detail_des;
    // 大楼详情扩展
    private View cdetail_layout_expand;
    private TextView company_detail_floors;
    private TextView company_detail_developer;
    private TextView company_detail_pcompany;
    private TextView company_detail_phone;
    private TextView company_detail_service;

    private View cdetail_layout_error;

    // 跳转ID
    private String region_id;

    /**
     * Set only in httpcompany's success callback and null until then, which is why both the enter
     * button and the friends row check it before acting.
     */
    private CompanyDetailData companyDetailData;

    private LinearLayout  bulding_frend;

    // 整个页面的点击事件
    private View.OnClickListener listener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.company_detail_enter: {
                    // The join request reads city, province and region ids from companyDetailData,
                    // so a tap before the details arrive is ignored here.
                    if (companyDetailData != null) {
                        httAddBuding();
                    }
                    break;
                }


            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.screen4_company_detail);

        // 初始化控制类
        registerHeadComponent();

        // 注册各控件
        registerComponent();


        // 接受前个数据
        if (getIntent() != null) {
            // Precondition: the launcher must put a "region_id" extra, since getExtras() is used
            // without a null check.
            region_id = getIntent().getExtras().getString("region_id");
            // The request starts only after registerComponent has run, so setData always finds its
            // views assigned when the response arrives.
            httpcompany();
        }
    }

    /**
     * 注册控件
     */
    private void registerComponent() {
        // 此楼有多少好友
        bulding_frend = (LinearLayout) findViewById(R.id.bulding_frend);

        bulding_frend .setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 楼盘数据尚未加载时不跳转
                if (companyDetailData == null) {
                    return;
                }
                Intent intent = new Intent();
                intent.setClass(CompanyDetailActivity.this, NeedKnowActivity.class);
                intent.putExtra("activity_id","4");
                intent.putExtra("region_id",region_id);
                // Passes the text currently shown as the owner count, which is whatever setData
                // last wrote from getRegion_joinNum.
                intent.putExtra("frend_numble", company_detail_num.getText());
                intent.putExtra("bulding_name", companyDetailData.getRegion_name());
                startActivity(intent);
            }
        });

        // 入住楼盘
        company_detail_enter = (LinearLayout) findViewById(R.id.company_detail_enter);
        // The shared listener dispatches on view id; a tap here leads to httAddBuding only once
        // the details have loaded.
        company_detail_enter.setOnClickListener(listener);

        // 背景图片
        company_detail_bg = (ImageView) findViewById(R.id.company_detail_bg);
        // 业主
        company_detail_num = (TextView) findViewById(R.id.company_detail_num);
        // 地址
        company_detail_address = (TextView) findViewById(R.id.company_detail_address);
        // 物业年限
        company_detail_period = (TextView) findViewById(R.id.company_detail_period);
        // 简介
        company_detail_des = (TextView) findViewById(R.id.company_detail_des);

        //楼盘介绍
        cdetail_layout_expand = findViewById(R.id.cdetail_layout_expand);
        cdetail_layout_expand.setOnClickListener(listener);

        // 楼层
        company_detail_floors = (TextView) findViewById(R.id.company_detail_floors);
        // 开发商
        company_detail_developer = (TextView) findViewById(R.id.company_detail_developer);
        // 物业公司
        company_detail_pcompany = (TextView) findViewById(R.id.company_detail_pcompany);
        // 电话
        company_detail_phone = (TextView) findViewById(R.id.company_detail_phone);
        // 物业服务
        company_detail_service = (TextView) findViewById(R.id.company_detail_service);

        cdetail_layout_error = findViewById(R.id.cdetail_layout_error);
    }

    /**
     * 楼盘详细信息
     */
    private void httpcompany() {
        AsyncHttpClient asyn = new AsyncHttpClient();
        RequestParams params = new RequestParams();
        //楼盘详情请求参数
        params.put("act", "regionDetail");
        params.put("region_id", region_id);
        // The sign list repeats each posted parameter as a "key=value" string, so any parameter
        // added to params also needs a matching entry here.
        List<String> list = new ArrayList<String>();
        list.add("act=regionDetail");
        list.add("region_id=" + region_id);
        // 参数验证
        params.put("sign", Utils.collecion(list));
        asyn.post("http://admin.backend.example/NewApp/v3/Api/Company", params, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                // Only status 200 is handled; on failure nothing is shown, companyDetailData stays
                // null and both click paths remain inert.
                if (statusCode == 200) {
                    // new String(byte[]) decodes with the platform default charset before Gson
                    // maps the JSON onto CompanyDetailAll.
                    CompanyDetailAll companyDetailAll = gsonParse(new String(responseBody));
                    companyDetailData = companyDetailAll.getData();
                    setData(companyDetailData);
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
            }
        });
    }

    /**
     * 楼盘添加入住
     */
    private void httAddBuding() {
        AsyncHttpClient asyn = new AsyncHttpClient();
        RequestParams params = new RequestParams();
        //添加入住楼盘请求参数
        params.put("act", "joinRegion");
        params.put("user_id", LyhApplication.getInstance().getCurrentUserID());
        params.put("user_city", companyDetailData.getCity_id());
        params.put("user_district", companyDetailData.getProvince_id());
        params.put("user_building", companyDetailData.getRegion_id());
        params.put("user_session", LyhApplication.getInstance().getCurrentSession());
        // These six pairs mirror the six posted parameters in the same order and are passed to
        // Utils.collecion to produce the sign value.
        List<String> list = new ArrayList<String>();
        list.add("act=joinRegion");
        list.add("user_id=" + LyhApplication.getInstance().getCurrentUserID());
        list.add("user_city=" + companyDetailData.getCity_id());
        list.add("user_district=" + companyDetailData.getProvince_id());
        list.add("user_building=" + companyDetailData.getRegion_id());
        list.add("user_session=" + LyhApplication.getInstance().getCurrentSession());
        // 参数验证
        params.put("sign", Utils.collecion(list));
        asyn.post("https://admin.backend.example/NewApp/v3/Api/User", params, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                if (statusCode == 200) {
                    String response = new String(responseBody);
                    try {
                        // Only flag "0" is a join; another flag shows the server's message and moves no one.
                        JSONObject jsonObject = new JSONObject(response);
                        // A non-"0" flag shows the server's msg and returns before any application
                        // state is changed.
                        if (!"0".equals(jsonObject.getString("flag"))) {
                            showToast(jsonObject.getString("msg"));
                            return;
                        }
                        // Finishing the stored main activity removes it from the back stack before
                        // the user is sent to the home page.
                        if (LyhApplication.getInstance().getMainActivity() != null) {
                            LyhApplication.getInstance().getMainActivity().finish();
                        }
                        // Both the current and the user building/region are set; setData compares
                        // getCurrentBuiliding by name, so on a later visit to this building the
                        // enter button is hidden.
                        LyhApplication.getInstance().setCurrentBuiliding(companyDetailData.getRegion_name());
                        LyhApplication.getInstance().setCurrentRegionid(companyDetailData.getRegion_id());
                        LyhApplication.getInstance().setUserBuilding(companyDetailData.getRegion_name());
                        LyhApplication.getInstance().setUserRegionid(companyDetailData.getRegion_id());
                        // 跳转到个人主页
                        Intent intent = new Intent();
                        intent.setClass(CompanyDetailActivity.this, MyHomePageActivity.class);
                        // With FLAG_ACTIVITY_CLEAR_TOP, an existing MyHomePageActivity in the task
                        // has the activities above it cleared, and finish() then closes this
                        // screen as well.
                        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        startActivity(intent);
                        finish();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
            }
        });
    }

    /**
     * Gson解析AllJsonStr
     */
    public CompanyDetailAll gsonParse(String AllJsonStr) {
        Gson gson = new Gson();
        // Gson throws JsonSyntaxException on malformed JSON, and that exception propagates to the
        // caller in httpcompany's callback.
        CompanyDetailAll companyShopDatas = gson.fromJson(AllJsonStr, CompanyDetailAll.class);
        return companyShopDatas;
    }

    /**
     * 填入控件数据
     */
    private void setData(CompanyDetailData dg) {
        setHeadTitle(dg.getRegion_name());
        // The match is by building name, not by id; the button is only ever hidden here, so
        // otherwise it keeps the visibility set in the layout.
        if (dg.getRegion_name().equals(LyhApplication.getInstance().getCurrentBuiliding())) {
            company_detail_enter.setVisibility(View.GONE);

        }
        // 背景图片
        ImageUtils.loadImage(company_detail_bg, dg.getRegion_pic(), R.mipmap.txl_banner);
        // 业主
        company_detail_num.setText(dg.getRegion_joinNum());
        // 地址
        company_detail_address.setText(dg.getRegion_address());
        // 物业年限
        company_detail_period.setText("");
        // 简介
        company_detail_des.setText("");
        // 楼层
        company_detail_floors.setText("");
        // 开发商
        company_detail_developer.setText("");
        // 物业公司
        company_detail_pcompany.setText("");
        // 电话
        company_detail_phone.setText("");
        // 物业服务
        company_detail_service.setText("");
    }


}
