/*
 * Shows the neighbours who live in the current user's building. onCreate sets up the header and
 * the list, then sends one form POST built from the region, user and session held by
 * LyhApplication. On a 200 reply, the JSON body is parsed with Gson. The adapter then gets the
 * returned list, and the header line reports how many entries it holds.
 */
package com.fz.louyouhui.ui4;

import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.fz.louyouhui.R;
import com.fz.louyouhui.client.LyhApplication;
import com.fz.louyouhui.client.YNavigationActivity;
import com.fz.louyouhui.ui4.adapter.SameBuildingAdapter;
import com.fz.louyouhui.ui4.elements.SameBuildingAll;
import com.fz.louyouhui.ui4.elements.SameBuildingData;
import com.fz.louyouhui.utils.Utils;
import com.google.gson.Gson;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;

public class SameBuildingActivity extends YNavigationActivity {
    private TextView nknowTvFriend;
    private ListView nknowLvFriends;
    private SameBuildingAdapter sameBuildingAdapter;
    private List<SameBuildingData> sameBuildingDatas =new ArrayList<>();

    private View.OnClickListener listenerr = new View.OnClickListener() {
        @Override
        public void onClick(View v) {

        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.screen4_same_building);
        registerHeadComponent();
        setHeadTitle("同栋的人");
        registerComponent();
        httpdata();
    }

    /**
     * 初始化组件
     */
    private void registerComponent() {
        nknowTvFriend = (TextView) findViewById(R.id.same_building_person);
        nknowLvFriends = (ListView) findViewById(R.id.same_building_friends);
        // The adapter is bound to the field's still-empty list, so the ListView has a source
        // before the reply arrives. onSuccess later gives the adapter the parsed list instead.
        sameBuildingAdapter = new SameBuildingAdapter(this, listenerr);
        sameBuildingAdapter.setSameBuildingArr(sameBuildingDatas);
        nknowLvFriends.setAdapter(sameBuildingAdapter);
    }

    private void httpdata() {
        AsyncHttpClient asyn =new AsyncHttpClient();
        RequestParams requestParams =new RequestParams();
        requestParams.put("act","sameRegionPerson");
        requestParams.put("region_id", LyhApplication.getInstance().getCurrentRegionid());
        requestParams.put("user_id", LyhApplication.getInstance().getCurrentUserID());
        requestParams.put("user_session", LyhApplication.getInstance().getCurrentSession());
        // Only page 1 is requested, with a page size of 10, and this class never asks for a later
        // page.
        requestParams.put("pageindex","1");
        requestParams.put("pagesize","10");
        requestParams.put("sign","55555s5ddsds");
        // The same key=value pairs, in the same order and without sign, are collected as strings.
        // They are handed to Utils.collecion, and its result is put under sign as the value sent
        // with the request.
        List<String> list = new ArrayList<>();
        list.add("act=sameRegionPerson");
        list.add("region_id=" + LyhApplication.getInstance().getCurrentRegionid());
        list.add("user_id=" + LyhApplication.getInstance().getCurrentUserID());
        list.add("user_session=" + LyhApplication.getInstance().getCurrentSession());
        list.add("pageindex=1");
        list.add("pagesize=10");
        requestParams.put("sign", Utils.collecion(list));
        asyn.post("https://admin.api.example/NewApp/v3/Api/Company", requestParams, new AsyncHttpResponseHandler() {


            @Override
            public void onSuccess(int statusCode, Header[] headers, byte... bytes) {
                // Only status 200 is parsed. Any other status, like onFailure, leaves the list and
                // the header as they were.
                if(statusCode == 200){
                    SameBuildingAll  sameBuildingAll = gsonParse(new String(bytes));
                    // This local list shadows the field, so the field keeps its original empty
                    // list while the adapter and header use the parsed one. For example, building
                    // A with 3 entries returned gives the header text A已入住3位楼友.
                    final List<SameBuildingData> sameBuildingDatas = sameBuildingAll.getData();
                    sameBuildingAdapter.setSameBuildingArr(sameBuildingDatas);
                    nknowTvFriend.setText(LyhApplication.getInstance().getCurrentBuiliding() + "已入住" + sameBuildingDatas.size() + "位楼友");

                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] bytes, Throwable throwable) {

            }
        });

    }

    /**
     * A new Gson instance maps the whole response body onto SameBuildingAll, and onSuccess reads
     * the neighbour list from it with getData.
     */
    private SameBuildingAll gsonParse(String s) {
        Gson gson =new Gson();
        SameBuildingAll sameBuildingAll =gson.fromJson(s,SameBuildingAll.class);
        return sameBuildingAll;
    }




}
