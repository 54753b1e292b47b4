/*
 * Lets the user choose recent-demand tags. onCreate reads the tags already chosen from the
 * Demand_Tags extra. httpneed loads all tags, marks those whose type_id matches a chosen tag_type,
 * and feeds them to the grid adapter. Grid clicks toggle a tag's selected flag and its presence in
 * needTagsDataList. The confirm view posts the selected IDs through httpselect, which on success
 * returns result code 66 and closes the screen.
 */
package com.fz.louyouhui.ui4;

import android.os.Bundle;
import android.view.View;

import com.fz.louyouhui.R;
import com.fz.louyouhui.client.LyhApplication;
import com.fz.louyouhui.client.YNavigationActivity;
import com.fz.louyouhui.ui2.view.CustomGridView;
import com.fz.louyouhui.ui4.adapter.RequireKeyAdapter;
import com.fz.louyouhui.ui4.elements.NeedTagsAll;
import com.fz.louyouhui.ui4.elements.NeedTagsData;
import com.fz.louyouhui.ui4.elements.PITagsData;
import com.fz.louyouhui.utils.Utils;
import com.google.gson.Gson;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 我的信息-完善个人信息-近期需求标签
 */

public class RecentRequireActivity extends YNavigationActivity{

    /** 分类 */
    private CustomGridView rClassifyGrid;

    /** 分类-Adapter */
    private RequireKeyAdapter requireKeyAdapter;

    /** 添加标签 */
    private View rRequireAdd;
    /** 整体需求标签集合 */
    private List<NeedTagsData> needTagsDatas = new ArrayList<>();
    /** 临时需求标签集合 */
    private List<NeedTagsData> needTagsDataList = new ArrayList<>();
    /** 最近点击的需求标签 */
    private NeedTagsData needTagsData = new NeedTagsData();
    /**
     * Tags previously chosen by the user, matched by tag_type against the type_id of each loaded
     * tag.
     */
    private List<PITagsData> list = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.screen4_recent_require);
        // Read before httpneed starts, because its callback iterates this list.
        list= (List<PITagsData>) getIntent().getSerializableExtra("Demand_Tags");
        registerHeadComponent();

        setHeadTitle("近期需求");

        registerComponent();
        httpneed();
    }
    /** 控件组装 */
    private void registerComponent() {
        // 分类
        rClassifyGrid = (CustomGridView) findViewById(R.id.require_grid_classify);
        // One listener handles both grid item clicks and the confirm view, told apart by view ID.
        requireKeyAdapter = new RequireKeyAdapter(RecentRequireActivity.this, listener);
        rClassifyGrid.setAdapter(requireKeyAdapter);
        // 修改
        rRequireAdd = findViewById(R.id.require_text_alter);
        rRequireAdd.setOnClickListener(listener);
    }
    //添加点击事件
    private View.OnClickListener listener=new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()){
                case R.id.item_search_str://选中
                    requireKeyAdapter.setSelectedIndex(true);
                    // The clicked item's tag holds its index into needTagsDatas. An unselected tag
                    // turns red and joins the selection; a selected one reverts and leaves it. The
                    // whole list is then handed back to the adapter to redraw.
                    int i=(int)v.getTag();
                    needTagsData=needTagsDatas.get(i);
                    if(!needTagsDatas.get(i).isBoole()){//判断是否是选中的状态，false为未选中
                        v.setBackgroundResource(R.drawable.alter_btn_red);//变色
                        needTagsDataList.add(needTagsDatas.get(i));//选中将这一个要发送到服务器的数据添加到集合中
                        needTagsDatas.get(i).setBoole(true);//是否为选中状态，为true
                    }else {
                        v.setBackgroundResource(R.drawable.btn_go_pressed);
                        needTagsDataList.remove(needTagsDatas.get(i));
                        needTagsDatas.get(i).setBoole(false);
                    }
                    requireKeyAdapter.setRequireKeys(needTagsDatas);
                    break;
                case R.id.require_text_alter:
                    httpselect();
                    break;
            }
        }
    };

    /**
     * 添加标签接口调用,确定按钮
     */
    private void httpselect() {
        // Joins the selected IDs with commas, so tags 3 and 7 give "3,7". With nothing selected,
        // type_ids is left out of both the request and the sign list.
        List<String> list = new ArrayList<String>();
        String typeids = "";//需求标签ID字符串
        AsyncHttpClient asyn = new AsyncHttpClient();
        RequestParams params = new RequestParams();

        params.put("act", "selectDemandTag");
        params.put("user_id", LyhApplication.getInstance().getCurrentUserID());
        params.put("user_session", LyhApplication.getInstance().getCurrentSession());
        if (needTagsDataList!=null&&needTagsDataList.size()>0){
            for (int i=0;i< needTagsDataList.size();i++){//遍历还选中的集合将需求标签ID提取出来
                if ("".equals(typeids)){
                    typeids= needTagsDataList.get(i).getType_id();
                }else {
                    typeids=typeids+","+ needTagsDataList.get(i).getType_id();
                }
            }
            params.put("type_ids",typeids);//需求标签ID的字符串
            list.add("type_ids"+"="+typeids);
        }

        // The sign is built by Utils.collecion from key=value strings matching each posted
        // parameter; here type_ids, when present, comes first in that list.
        list.add("act" + "=" + "selectDemandTag");
        list.add("user_id" + "=" + LyhApplication.getInstance().getCurrentUserID());
        list.add("user_session" + "=" + LyhApplication.getInstance().getCurrentSession());
        params.put("sign",Utils.collecion(list));
        asyn.post("https://admin.app.example/NewApp/v3/Api/Feed", params,
                new AsyncHttpResponseHandler() {

                    @Override
                    public void onSuccess(int arg0, Header[] arg1,
                                          byte[] arg2) {
                        if (arg0 == 200) {
                            String result = new String(arg2);
                            try {
                                JSONObject jsonObject = new JSONObject(result);
                                if ("0".equals(jsonObject
                                        .getString("flag"))) {
                                    //提交成功，更改界面状态
                                    showToast(jsonObject.getString("msg"));
                                    // Result code 66 is returned only on success; a non-zero flag
                                    // just shows the server message and keeps the screen open with
                                    // the selection intact.
                                    setResult(66);
                                    RecentRequireActivity.this.finish();
                                } else {
                                    showToast(jsonObject.getString("msg"));
                                }
                            } catch (JSONException e) {
                                // Malformed JSON and network failures end silently, and the
                                // selection remains for another try.
                                e.printStackTrace();
                            }
                        }
                    }

                    @Override
                    public void onFailure(int arg0, Header[] arg1,
                                          byte[] arg2, Throwable arg3) {

                    }
                });
    }
    /**
     * 需求标签接口调用，先获取所有的需求标签字段，将已经选择的需求标签拿出来与之相比较，相同的标记并将想要发送到服务器的字段收集
     */
    private void httpneed() {
        AsyncHttpClient asyn = new AsyncHttpClient();
        RequestParams params = new RequestParams();

        params.put("act", "demandTag");
        // Fetches page 1 with up to 100 tags in one request; tags beyond that are not loaded.
        params.put("pageindex", "1");
        params.put("pagesize", "100");
        List<String> list = new ArrayList<String>();
        list.add("act" + "=" + "demandTag");
        list.add("pageindex"+"="+"1");
        list.add("pagesize"+"="+"100");
        params.put("sign",Utils.collecion(list));
        asyn.post("http://admin.app.example/NewApp/v3/Api/Feed", params,
                new AsyncHttpResponseHandler() {

                    @Override
                    public void onSuccess(int arg0, Header[] arg1,
                                          byte[] arg2) {
                        if (arg0 == 200) {
                            String result = new String(arg2);
                            // There is no flag check here: the body goes straight to Gson, and the
                            // loaded list replaces needTagsDatas, which the click indices refer
                            // to.
                            NeedTagsAll data = gsonParse(result);
                            needTagsDatas = data.getData();
                            if (needTagsDatas!=null&&needTagsDatas.size()>0){
                                // Nested match: a loaded tag whose type_id equals the tag_type of
                                // any passed-in tag is marked selected and added to
                                // needTagsDataList, so confirming without changes resubmits the
                                // same IDs.
                                for (int i=0;i< needTagsDatas.size();i++){
                                    String oupid=needTagsDatas.get(i).getType_id();
                                    for (int j=0;j<RecentRequireActivity.this.list.size();j++){
                                        String innder=RecentRequireActivity.this.list.get(j).getTag_type();
                                        if (oupid.equals(innder)){
                                            needTagsDataList.add(needTagsDatas.get(i));
                                            needTagsDatas.get(i).setBoole(true);
                                        }
                                    }
                                }
                            }
                            // The adapter is refreshed even when the loaded list is empty or null.
                            requireKeyAdapter.setRequireKeys(needTagsDatas);
                        }
                    }

                    @Override
                    public void onFailure(int arg0, Header[] arg1,
                                          byte[] arg2, Throwable arg3) {

                    }
                });
    }
    /**
     * GSON解析
     */
    private NeedTagsAll gsonParse(String result) {
        // Maps the response body onto NeedTagsAll, whose data member holds the tag list.
        Gson gson = new Gson();
        NeedTagsAll datas = gson.fromJson(result, NeedTagsAll.class);
        return datas;
    }
}
