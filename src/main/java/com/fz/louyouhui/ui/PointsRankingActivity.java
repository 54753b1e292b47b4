/*
 * Shows the user's points summary and a paged list of point records. The score, beat percentage
 * and sign-in state come from the starting Intent, and the name and picture come from
 * LyhApplication. The list rows come from a signed POST built in https() and parsed with Gson into
 * IntegralWater. XListView pull actions drive the paging: load-more raises pageIndx and requests
 * that page, while pull-to-refresh only resets the list's indicators.
 */
package com.fz.louyouhui.ui;

import android.content.Intent;
import android.os.Bundle;
import android.widget.ImageView;
import android.widget.TextView;

import com.fz.louyouhui.R;
import com.fz.louyouhui.client.LyhApplication;
import com.fz.louyouhui.client.YNavigationActivity;
import com.fz.louyouhui.elements.IntegralWater;
import com.fz.louyouhui.ui.adapters.PointsRankingAdapter;
import com.fz.louyouhui.utils.ImageUtils;
import com.fz.louyouhui.utils.Utils;
import com.fz.louyouhui.xlistv.XListView;
import com.google.gson.Gson;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.apache.http.Header;

/**
 * 积分页面
 */
public class PointsRankingActivity extends YNavigationActivity implements XListView.IXListViewListener {
    private XListView lv_points_list;
    private PointsRankingAdapter pointsRankingAdapter;
    private TextView tv_score;
    private TextView mine2_text_more;
    private TextView tv_beatuser;
    private TextView tv_username;
    private ImageView iv_user_image;
    /**
     * Starts as true; only an ismore extra equal to "0" makes it false.
     */
    private boolean ismore = true;
    /**
     * Page sent on the next request. Load-more raises it, and a failed request lowers it again,
     * but never below 1.
     */
    private int pageIndx = 1;
    private String score = "";
    private String beatUser = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.points_ranking_activity);

        Intent intent = getIntent();
        if (intent != null) {
            score = intent.getStringExtra("score");
            beatUser = intent.getStringExtra("beatUser");
            String ismor = intent.getStringExtra("ismore");
            // Any other value, including a missing extra, leaves ismore true.
            if ("0".equals(ismor)) {
                ismore = false;
            } else {
                ismore = true;
            }
        }

        registerHeadComponent();
        setHeadTitle("签到");
        initView();
    }

    private void initView() {
        tv_score = (TextView) findViewById(R.id.tv_score);
        tv_score.setText(score);
        tv_beatuser = (TextView) findViewById(R.id.tv_beatuser);
        // The extra is shown as a percentage; for example, "85" shows as "85%".
        tv_beatuser.setText(beatUser + "%");
        tv_username = (TextView) findViewById(R.id.tv_username);
        tv_username.setText(LyhApplication.getInstance().getUserName());
        iv_user_image = (ImageView) findViewById(R.id.iv_user_image);
        //加载图片
        String picture_uri = LyhApplication.getInstance().getUserPicture();
        // The avatar is fetched only when a picture path exists; otherwise the layout's own image
        // stays.
        if (picture_uri != null && !"".equals(picture_uri)) {
            ImageUtils.imageloder("http://admin.example/" + picture_uri, iv_user_image);
        }
        mine2_text_more = (TextView) findViewById(R.id.mine2_text_more);
        if (ismore) {
            mine2_text_more.setText("已签到");
        } else {
            mine2_text_more.setText("未签到");
        }

        lv_points_list = (XListView) findViewById(R.id.lv_points_list);
        lv_points_list.setPullLoadEnable(true);
        lv_points_list.setPullRefreshEnable(true);
        lv_points_list.setXListViewListener(this);
        pointsRankingAdapter = new PointsRankingAdapter(this);
        lv_points_list.setAdapter(pointsRankingAdapter);
        // The first page is fetched once the adapter is attached, so a reply always has somewhere
        // to go.
        https();
    }

    /**
     * 获取积分信息
     */
    private void https() {
        AsyncHttpClient asyn = new AsyncHttpClient();
        RequestParams params = new RequestParams();
        params.put("act", "getScoreFlow");
        params.put("user_id", LyhApplication.getInstance().getCurrentUserID());
        params.put("user_session", LyhApplication.getInstance().getCurrentSession());
        params.put("pageindex", pageIndx);
        // The list repeats the four posted parameters as key=value strings in the same order, as
        // input for the sign value.
        List<String> list = new ArrayList<String>();
        list.add("act=getScoreFlow");
        list.add("user_id=" + LyhApplication.getInstance().getCurrentUserID());
        list.add("user_session=" + LyhApplication.getInstance().getCurrentSession());
        list.add("pageindex=" + pageIndx + "");
        // The sign field is computed by Utils.collecion from that list, so any parameter change
        // here also has to be made in the list.
        params.put("sign", Utils.collecion(list));
        asyn.post("https://admin.example/App/Api/v1/app.php", params, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte... responseBody) {
                // Inside onSuccess, any status other than 200 is dropped without a message.
                if (statusCode == 200) {
                    IntegralWater integralWater = gsonParse(new String(responseBody));
                    // The flag is compared as the string "0"; any other value shows the server's
                    // msg instead of rows.
                    if ("0".equals(integralWater.getFlag())) {
                        pointsRankingAdapter.setData(integralWater.getData());
                    } else {
                        showToast(integralWater.getMsg());
                    }
                }

            }

            // On failure the list keeps its current rows and a load-more page is stepped back.
            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                if (pageIndx > 1) {
                    pageIndx--;
                }
                showToast("网络请求失败");
            }
        });
    }

    //解析gson
    public IntegralWater gsonParse(String json) {
        // Gson fills IntegralWater from JSON fields that match its members.
        Gson gson = new Gson();//创建解析类
        IntegralWater couponall = gson.fromJson(json, IntegralWater.class);//解析json
        return couponall;
    }

    /**
     * Stops both XListView indicators and stamps the current 24-hour time, for example "14:05:09",
     * as the last refresh time.
     */
    private void onLoad() {
        lv_points_list.stopRefresh();
        lv_points_list.stopLoadMore();
        DateFormat datef = new SimpleDateFormat("HH:mm:ss");
        String time = datef.format(new Date());
        lv_points_list.setRefreshTime(time);
    }

    @Override
    public void onRefresh() {
        // Pull-to-refresh sends no request; it only ends the refresh animation and updates the
        // time.
        onLoad();
    }

    @Override
    public void onLoadMore() {
        // pageIndx is raised before https() because the request reads it. onLoad then runs at
        // once, right after sending, not when the reply arrives.
        pageIndx++;
        https();
        onLoad();
    }
}
