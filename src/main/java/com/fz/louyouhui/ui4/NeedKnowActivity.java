/*
 * Shows a paged, pull-to-refresh list of people fetched from a signed HTTP API. The list is either
 * the "want to know" list or a same-building list, and the activity_id extra read in onCreate
 * picks which. onRefresh and onLoadMore move the shared page counter and call the matching loader.
 * Each loader appends the parsed page to needNowDatas, prunes NIM friends and the current user
 * through isShow, hands the list to the adapter, and calls onLoad to stop the list's spinners.
 * Tapping a row opens that user's profile. Tapping a row's add button looks the user up through
 * the NIM user cache, then sends a friend request.
 */
package com.fz.louyouhui.ui4;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;
import android.widget.Toast;

import com.fz.louyouhui.R;
import com.fz.louyouhui.client.LyhApplication;
import com.fz.louyouhui.client.YNavigationActivity;
import com.fz.louyouhui.ui4.adapter.NeedKnowAdapter;
import com.fz.louyouhui.ui4.elements.NeedNowAll;
import com.fz.louyouhui.ui4.elements.NeedNowData;
import com.fz.louyouhui.ui4.util.Utils;
import com.fz.louyouhui.ui4.yunxin.about.DemoCache;
import com.fz.louyouhui.xlistv.XListView;
import com.google.gson.Gson;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.netease.nim.uikit.cache.NimUserInfoCache;
import com.netease.nim.uikit.common.ui.dialog.DialogMaker;
import com.netease.nim.uikit.common.ui.dialog.EasyAlertDialogHelper;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.RequestCallback;
import com.netease.nimlib.sdk.ResponseCode;
import com.netease.nimlib.sdk.friend.FriendService;
import com.netease.nimlib.sdk.uinfo.model.NimUserInfo;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

public class NeedKnowActivity extends YNavigationActivity  implements XListView.IXListViewListener {

    /**
     * Pull-to-refresh list; both pull directions call back into onRefresh and onLoadMore on this
     * activity.
     */
    private XListView nknowLvFriends;
    /**
     * Header text with the resident count; it is made visible only in building modes 2, 3 and 4.
     */
    private TextView nknowTvFriend;

    /**
     * Rows gathered across all pages loaded so far; only onRefresh clears it. The adapter is given
     * this same list after each change.
     */
    private List<NeedNowData> needNowDatas;
    /**
     * actvity_id selects the mode for the whole screen; region_id is read only by httpdata1.
     */
    private String actvity_id,region_id;
    private NeedKnowAdapter needKnowAdapter;
    /**
     * Last add-friend button tapped; query's success callback relabels whichever view this holds
     * when the lookup returns.
     */
    private TextView addFriendView;

    /**
     * page is the 1-based page index sent to the server; numble is the row count shown in the
     * header, taken after pruning.
     */
    private int page=1,numble=0;
    /**
     * Filled only in mode 4 from extras; bulding_name feeds the header text.
     */
    private String bulding_numble="",bulding_name="";

    /**
     * The list is created here so callbacks and onRefresh can use it before the first load.
     */
    public NeedKnowActivity() {
        needNowDatas=new ArrayList<NeedNowData>();
        page = 1;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.screen4_need_know);
        registerHeadComponent();

        registerComponent();

        // Mode 1 loads the wantToKnow list; modes 2 and 3 use the current region from the
        // application; mode 4 takes the region and building name from the extras.
        if(getIntent()!=null){
            actvity_id=getIntent().getExtras().getString("activity_id");
            if ("1".equals(actvity_id)) {//1 想要认识 2同栋的人 3同栋的人
                this.setHeadTitle("想要认识");
                httpdata();
            }else if ("2".equals(actvity_id)){
                this.setHeadTitle("同栋的人");
                region_id=LyhApplication.getInstance().getCurrentRegionid();
                nknowTvFriend.setVisibility(View.VISIBLE);
                httpdata1();
            }else if("3".equals(actvity_id)){
                this.setHeadTitle("同栋的人");
                region_id=LyhApplication.getInstance().getCurrentRegionid();
                nknowTvFriend.setVisibility(View.VISIBLE);
                httpdata1();
            }else if ("4".equals(actvity_id)){
                this.setHeadTitle("同栋的人");
                region_id=getIntent().getExtras().getString("region_id");
                bulding_numble=getIntent().getExtras().getString("frend_numble");
                bulding_name=getIntent().getExtras().getString("bulding_name");
                nknowTvFriend.setVisibility(View.VISIBLE);
                httpdata1();
            }
        }
    }

    private void registerComponent() {
        nknowTvFriend=(TextView)findViewById(R.id.need_know_friend);
        nknowLvFriends=(XListView)findViewById(R.id.need_know_friends);

        nknowLvFriends.setPullLoadEnable(true);
        nknowLvFriends.setPullRefreshEnable(true);
        nknowLvFriends.setXListViewListener(this);
        nknowLvFriends.setVerticalScrollBarEnabled(false);
        // The adapter gets llisten so button taps inside rows come back to this activity.
        needKnowAdapter=new NeedKnowAdapter(this,llisten);
        nknowLvFriends.setAdapter(needKnowAdapter);

        nknowLvFriends.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent=new Intent();
                intent.setClass(NeedKnowActivity.this, OthersInfoActivity.class);
                // Position 0 is treated as the list header, so data row n maps to needNowDatas
                // index n-1; the first data row arrives as 1 and reads index 0.
                intent.putExtra("other_userID",needNowDatas.get(position-1).getUser_id());
                startActivity(intent);

            }
        });
    }

    private View.OnClickListener llisten = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.item4_text4_enter:
                    // The view's tag carries the target user id as a String. The button is
                    // relabelled and disabled only once the lookup finds the user.
                    final String user_id = (String) v.getTag();
                    addFriendView=(TextView)v;
                    // Comparing with the logged-in NIM account keeps a user from sending a request
                    // to themselves.
                    if (user_id.equals(DemoCache.getAccount())) {
                        Toast.makeText(NeedKnowActivity.this, R.string.add_friend_self_tip, Toast.LENGTH_SHORT).show();
                    } else {

                        query(user_id);
                    }
                    break;

            }
        }
    };

    /**
     * Shows a blocking progress dialog, then fetches the account from the remote user cache; every
     * callback dismisses the dialog before doing anything else.
     */
    private void query(String account) {
        DialogMaker.showProgressDialog(this, null, false);
        NimUserInfoCache.getInstance().getUserInfoFromRemote(account, new RequestCallback<NimUserInfo>() {
            @Override
            public void onSuccess(NimUserInfo user) {
                DialogMaker.dismissProgressDialog();
                // A null user on success means the account does not exist, so only a one-button
                // alert is shown.
                if (user == null) {
                    EasyAlertDialogHelper.showOneButtonDiolag(NeedKnowActivity.this, R.string.user_not_exsit, R.string.user_tips, R.string.ok, false, null);
                } else {
                    addFriendView.setText("已发验证");
                    addFriendView.setClickable(false);
                    Utils.doAddFriend(getString(R.string.add_friend_verify_tip), false, account,NeedKnowActivity.this);
                }
            }

            @Override
            public void onFailed(int code) {
                DialogMaker.dismissProgressDialog();
                // A timeout is reported as no network; other codes are shown raw.
                if (code == ResponseCode.RES_ETIMEOUT) {
                    Toast.makeText(NeedKnowActivity.this, R.string.network_is_not_available, Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(NeedKnowActivity.this, "on failed:" + code, Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onException(Throwable exception) {
                DialogMaker.dismissProgressDialog();
                Toast.makeText(NeedKnowActivity.this, "on exception:" + exception.getMessage(), Toast.LENGTH_SHORT).show();
            }
        });
    }


    /**
     * Posts the wantToKnow action to the User endpoint for the current page, with a fixed page
     * size of 10.
     */
    private void httpdata(){
        AsyncHttpClient asyn=new AsyncHttpClient();
        RequestParams params=new RequestParams();
        params.put("act","wantToKnow");
        params.put("region_id",LyhApplication.getInstance().getCurrentRegionid());
        params.put("user_id", LyhApplication.getInstance().getCurrentUserID());
        params.put("user_session",LyhApplication.getInstance().getCurrentSession());
        params.put("pageindex", page + "");
        params.put("pagesize", "10");

        // The list repeats each parameter as key=value in the same order, and collecion turns it
        // into the sign value; change both together when editing a parameter.
        List<String> list=new ArrayList<>();
        list.add("act=wantToKnow");
        list.add("region_id=" + LyhApplication.getInstance().getCurrentRegionid());
        list.add("user_id=" + LyhApplication.getInstance().getCurrentUserID());
        list.add("user_session=" + LyhApplication.getInstance().getCurrentSession());
        list.add("pageindex=" + page);
        list.add("pagesize=10");

        params.put("sign",com.fz.louyouhui.utils.Utils.collecion(list));
        asyn.post("https://api.app.example/NewApp/v3/Api/User",params,new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int i, Header[] headers, byte[] bytes) {
                if (i==200) {
                    try {
                        JSONObject jsobj=new JSONObject(new String(bytes));
                        String flag=jsobj.getString("flag");
                        // A flag of "0" means success; any other flag shows the server's msg text
                        // instead.
                        if ("0".equals(flag)) {
                            NeedNowAll needKnow=gsonParse(new String(bytes));
                                needNowDatas.addAll(needKnow.getData());
                                isShow();
                                needKnowAdapter.setNeedNowArr(needNowDatas);

                                // An empty page only shows the no-more-data toast; rows already
                                // loaded stay in place.
                                if (needKnow.getData().size()==0) {
                                    Toast.makeText(NeedKnowActivity.this,"没有更多数据了",Toast.LENGTH_SHORT).show();
                                }
                        }else {

                               Toast.makeText(NeedKnowActivity.this,jsobj.getString("msg"),Toast.LENGTH_SHORT).show();

                        }

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                   // Runs after parsing, even after a JSONException, so the refresh and load-more
                   // indicators stop.
                   onLoad();
                }
            }

            @Override
            public void onFailure(int i, Header[] headers, byte[] bytes, Throwable throwable) {
                // Undoes the increment made by onLoadMore so the next load-more asks for the same
                // page again. For example, page 3 fails and becomes 2, so the next pull requests 3
                // again. Page never drops below 1.
                if (page>1) {
                    page=page-1;
                }
                onLoad();
            }
        });
    }

    /**
     * Removes from needNowDatas each row whose user is a NIM friend, and each row for the current
     * user. It walks a snapshot copy lt so that removals from the real list do not change the
     * outer loop.
     */
    private void isShow() {
        List<NeedNowData> lt=new ArrayList<>();
        boolean is=true;
        if (needNowDatas!=null&&needNowDatas.size()>0) {
            lt.addAll(needNowDatas);
            for (int i = 0; i < lt.size(); i++) {
                String uset_id = lt.get(i).getUser_id();
                if (NIMClient.getService(FriendService.class).isMyFriend(uset_id)) {
                    for (int j = 0; j < needNowDatas.size(); j++) {
                        String uset_id1 = needNowDatas.get(j).getUser_id();
                        if (uset_id1.equals(uset_id)) {
                            needNowDatas.remove(j);
                            is=false;
                        }
                    }
                }
                // is stays true only when this row was not removed as a friend, so the self check
                // runs just for non-friend rows.
                if (is && uset_id.equals(LyhApplication.getInstance().getCurrentUserID())) {//自己
                    for (int i1 = 0; i1 < needNowDatas.size(); i1++) {
                        String uset_id2 = needNowDatas.get(i1).getUser_id();
                        if (uset_id2.equals(uset_id)) {
                            needNowDatas.remove(i1);
                        }
                    }
                }
                // Reset before the next snapshot row.
                is=true;
            }
        }
    }

    /**
     * Same paging and signing as httpdata, but posts sameRegionPerson to the Company endpoint with
     * the mode's region_id.
     */
    private void httpdata1(){
        AsyncHttpClient asyn=new AsyncHttpClient();
        RequestParams params=new RequestParams();
        params.put("act","sameRegionPerson");
        params.put("region_id",region_id);
        params.put("user_id",LyhApplication.getInstance().getCurrentUserID());
        params.put("user_session",LyhApplication.getInstance().getCurrentSession());
        params.put("pageindex", page + "");
        params.put("pagesize", "10");
        List<String> list=new ArrayList<>();
        list.add("act=sameRegionPerson");
        list.add("region_id=" + region_id);
        list.add("user_id=" + LyhApplication.getInstance().getCurrentUserID());
        list.add("user_session=" + LyhApplication.getInstance().getCurrentSession());
        list.add("pageindex=" + page);
        list.add("pagesize=10");

        params.put("sign",com.fz.louyouhui.utils.Utils.collecion(list));
        asyn.post("https://api.app.example/NewApp/v3/Api/Company",params,new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int i, Header[] headers, byte[] bytes) {
                if (i==200) {
                    try {
                        JSONObject jsobj=new JSONObject(new String(bytes));
                        String flag=jsobj.getString("flag");
                        if ("0".equals(flag)) {
                            NeedNowAll needKnow=gsonParse(new String(bytes));
                            // Only a page that brought data is appended; the header count and
                            // adapter are updated either way.
                            if (needKnow.getData()!=null&&needKnow.getData().size()>0) {
                                needNowDatas.addAll(needKnow.getData());
                                isShow();
                            }
                                // Counts the rows left after pruning. For example, two pages of 10
                                // with one friend removed show 19 in the header.
                                numble=needNowDatas.size();
                                needKnowAdapter.setNeedNowArr(needNowDatas);

                                // Modes 2 and 3 label the header with the application's current
                                // building; mode 4 uses the bulding_name extra.
                                if ("2".equals(actvity_id)||"3".equals(actvity_id)) {
                                    nknowTvFriend.setText(LyhApplication.getInstance().getCurrentBuiliding() + "已入驻"+numble+"楼友");
                                }else if ("4".equals(actvity_id)){
                                    nknowTvFriend.setText(bulding_name + "已入驻" + numble + "楼友");
                                }

                            if (needKnow.getData().size()==0) {
                                Toast.makeText(NeedKnowActivity.this,"没有更多数据了",Toast.LENGTH_SHORT).show();
                            }
                        }else {

                                Toast.makeText(NeedKnowActivity.this,jsobj.getString("msg"),Toast.LENGTH_SHORT).show();

                        }

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                   onLoad();
                }
            }

            @Override
            public void onFailure(int i, Header[] headers, byte[] bytes, Throwable throwable) {
                // Same page rollback as in httpdata, plus a no-network toast.
                if (page>1) {
                    page=page-1;
                }
                Toast.makeText(NeedKnowActivity.this, R.string.network_is_not_available, Toast.LENGTH_SHORT).show();
                onLoad();
            }
        });
    }

    /**
     * Maps the whole response body onto NeedNowAll; its getData holds the page's rows.
     */
    private NeedNowAll gsonParse(String str){
        Gson gson=new Gson();
        NeedNowAll need=gson.fromJson(str,NeedNowAll.class);
        return need;
    }

    /**
     * Stops both list animations and stamps the refresh time as HH:mm:ss, for example 14:05:09.
     */
    private void onLoad() {
        nknowLvFriends.stopRefresh();
        nknowLvFriends.stopLoadMore();
        SimpleDateFormat fomart=new SimpleDateFormat("HH:mm:ss");
        String date=fomart.format(new Date());
        nknowLvFriends.setRefreshTime(date);
    }

    @Override
    public void onRefresh() {
        // Resets the page and count and empties both the list and the adapter before reloading
        // page 1, so old rows are not shown beside new ones.
        page=1;
        numble=0;
        needNowDatas.clear();
        needKnowAdapter.setNeedNowArr(needNowDatas);
        if ("1".equals(actvity_id)) {//1 想要认识 2同栋的人 3同栋的人
            httpdata();
        } else if ("2".equals(actvity_id)||"3".equals(actvity_id)||"4".equals(actvity_id)) {
            httpdata1();
        }
    }

    @Override
    public void onLoadMore() {
        // The page is incremented before the request; both failure handlers roll it back.
        page=page+1;
        if ("1".equals(actvity_id)) {//1 想要认识 2同栋的人 3同栋的人
            httpdata();
        }else if ("2".equals(actvity_id)||"3".equals(actvity_id)||"4".equals(actvity_id)){
            httpdata1();
        }
    }
}
