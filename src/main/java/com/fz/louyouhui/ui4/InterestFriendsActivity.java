/*
 * Lets the user choose interest tags for meeting neighbours in the same building and submit the
 * choice. onCreate reads the user's existing tags from the "Make_Tags" extra, wires the grid
 * adapter and the submit button, then calls httpneed. httpneed fetches up to 100 tags, marks those
 * whose type id matches an existing tag as selected, and hands the list to the adapter. A tap on a
 * tag item toggles its isBoole flag and its membership in interestTagsDataList. The submit button
 * calls httpselect, which posts the selected ids as a comma-joined string and, on flag "0",
 * returns result code 66 and closes.
 */
package com.fz.louyouhui.ui4;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.fz.louyouhui.R;
import com.fz.louyouhui.client.LyhApplication;
import com.fz.louyouhui.client.YNavigationActivity;
import com.fz.louyouhui.ui2.view.CustomGridView;
import com.fz.louyouhui.ui4.adapter.InterestFriendsAdapter;
import com.fz.louyouhui.ui4.elements.InterestTagsAll;
import com.fz.louyouhui.ui4.elements.InterestTagsData;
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
 * 同楼兴趣交友
 */
public class InterestFriendsActivity extends YNavigationActivity {
    private CustomGridView rClassifyGrid;

    /**
     * Built with the shared listener, so taps on grid items come back to the item_search_str case
     * below.
     */
    private InterestFriendsAdapter interestFriendsAdapter;

    private TextView interest_text_alter;

    // 兴趣标签
    private List<InterestTagsData> interestTagsDatas = new ArrayList<InterestTagsData>();

    /**
     * Selected tags in the order they were chosen; each entry also has isBoole set to true, and
     * httpselect joins their ids.
     */
    private List<InterestTagsData> interestTagsDataList = new ArrayList<InterestTagsData>();

    private InterestTagsData interestTagsData;

    // 我的兴趣标签
    private List<PITagsData> list = new ArrayList<PITagsData>();

  

    // 整个页面的点击事件
    private View.OnClickListener listener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.item_search_str: {
                    // 动态传递位置
                    int post = (Integer) v.getTag();
                    interestTagsData = interestTagsDatas.get(post);
                    // Example: tapping an unselected tag at index 2 turns it red, appends it and
                    // sets its flag; tapping it again restores the pressed background, removes it
                    // and clears the flag.
                    if (!interestTagsDatas.get(post).isBoole()) {
                        v.setBackgroundResource(R.drawable.alter_btn_red);
                        interestTagsDataList.add(interestTagsDatas.get(post));
                        interestTagsDatas.get(post).setBoole(true);
                    } else {
                        v.setBackgroundResource(R.drawable.btn_go_pressed);
                        // remove(Object) finds the same instance that was added, so the list and
                        // the flags stay in step.
                        interestTagsDataList.remove(interestTagsDatas.get(post));
                        interestTagsData.setBoole(false);
                    }

                    // The whole list is re-sent so the adapter redraws with the updated flags.
                    interestFriendsAdapter.setInterestKeys(interestTagsDatas);
                    break;
                }
                case R.id.interest_text_alter: {
                    // 选择兴趣标签
                    httpselect();
                    break;
                }
            }

        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.screen4_interest_friends);
        // Precondition: the launcher must supply "Make_Tags", because httpneed iterates this list
        // without a null check.
        list = (List<PITagsData>) getIntent().getSerializableExtra("Make_Tags");
        // 初始化控制类
        registerHeadComponent();

        // 设置头部名称
        setHeadTitle("同楼兴趣交友");

        // 控件分配
        registerComponent();

        // 获取兴趣标签
        httpneed();

    }

    /**
     * 控件分配
     */
    private void registerComponent() {
        // 分类
        rClassifyGrid = (CustomGridView) findViewById(R.id.interest_grid_classify);
        interestFriendsAdapter = new InterestFriendsAdapter(this, listener);
        rClassifyGrid.setAdapter(interestFriendsAdapter);

        // 开始兴趣标签
        interest_text_alter = (TextView) findViewById(R.id.interest_text_alter);
        interest_text_alter.setOnClickListener(listener);


    }


    /**
     * 提交选择的兴趣标签
     */
    private void httpselect() {
        // tagid starts empty, and the "".equals test below decides whether a comma is needed; for
        // example, ids "3" then "7" give "3,7".
        String tagid = "";
        List<String> list = new ArrayList<String>();
        AsyncHttpClient asyn = new AsyncHttpClient();
        RequestParams params = new RequestParams();
        //兴趣标签请求参数
        params.put("act", "selectMakeFriendsTag");
        params.put("user_id", LyhApplication.getInstance().getCurrentUserID());
        params.put("user_session", LyhApplication.getInstance().getCurrentSession());
        // With nothing selected, type_ids is neither posted nor added to the sign list; only act,
        // user_id and user_session are sent.
        if (interestTagsDataList != null && interestTagsDataList.size() > 0) {
            for (int i = 0; i < interestTagsDataList.size(); i++) {

                if ("".equals(tagid)) {
                    tagid = interestTagsDataList.get(i).getType_id();
                } else {
                    tagid = tagid + "," + interestTagsDataList.get(i).getType_id();
                }
            }
            params.put("type_ids", tagid);
            // The type_ids pair goes into the sign list ahead of the act and user pairs, while it
            // is put into params after them.
            list.add("type_ids=" + tagid);
        }
        list.add("act=selectMakeFriendsTag");
        list.add("user_id=" + LyhApplication.getInstance().getCurrentUserID());
        list.add("user_session=" + LyhApplication.getInstance().getCurrentSession());
        // 参数验证
        params.put("sign", Utils.collecion(list));
        asyn.post("https://admin.backend.example/NewApp/v3/Api/Feed", params, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                if (statusCode == 200) {
                    String response = new String(responseBody);
                    try {
                        JSONObject j = new JSONObject(response);
                        if ("0".equals(j.getString("flag"))) {
                            showToast(j.getString("msg"));
                            // Result code 66 is set before finish() so the calling activity
                            // receives it in its result callback.
                            setResult(66);
                            finish();

                        } else {
                            showToast(j.getString("msg"));

                        }

                    } catch (JSONException e) {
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
     * 网络兴趣标签
     */
    private void httpneed() {
        AsyncHttpClient asyn = new AsyncHttpClient();
        RequestParams params = new RequestParams();
        //兴趣标签请求参数
        params.put("act", "makeFriendsTag");
        // Only page 1 with a size of 100 is requested, so tags beyond the first 100 are never
        // offered.
        params.put("pageindex", "1");
        params.put("pagesize", "100");
        List<String> signList = new ArrayList<String>();
        signList.add("act=makeFriendsTag");
        signList.add("pageindex=1");
        signList.add("pagesize=100");
        // 参数验证
        params.put("sign", Utils.collecion(signList));
        asyn.post("http://admin.backend.example/NewApp/v3/Api/Feed", params, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                if (statusCode == 200) {
                    String response = new String(responseBody);
                    // 数据解析抽取出来
                    InterestTagsAll interestTagsAll = gsonParse(new String(responseBody));
                    // Replaces the list that the click handler indexes by position, so positions
                    // always refer to the latest server data.
                    interestTagsDatas = interestTagsAll.getData();
                    if (interestTagsDatas != null && interestTagsDatas.size() > 0){
                        for (int i = 0; i < interestTagsDatas.size(); i++) {
                            String inetrest = interestTagsDatas.get(i).getType_id();
                            //  遍历标签类型
                            for (int j = 0; j < list.size(); j++) {
                                String myIntest = list.get(j).getTag_type();
                                // A server tag is pre-selected when its type_id equals a
                                // PITagsData's tag_type; such tags are then resubmitted by
                                // httpselect unless the user deselects them.
                                if (inetrest.equals(myIntest)) {
                                    interestTagsDataList.add(interestTagsDatas.get(i));
                                    interestTagsDatas.get(i).setBoole(true);
                                }
                            }

                        }
                    }

                    // Called even when the data is null or empty, passing whatever the server
                    // returned.
                    interestFriendsAdapter.setInterestKeys(interestTagsDatas);
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
            }
        });
    }

    /**
     * Gson解析
     */
    private InterestTagsAll gsonParse(String AllJsonStr) {
        Gson gson = new Gson();
        InterestTagsAll interestTagsAll = gson.fromJson(AllJsonStr, InterestTagsAll.class);
        return interestTagsAll;
    }

}
