/*
 * Shows the daily sign-in screen: a circular month calendar marking the days the user has signed
 * in, the user's avatar and name, score statistics, scoring rules and a sign-in button. Three form
 * POSTs to one endpoint share a pattern: act, user_id and user_session as parameters, plus a sign
 * value from Utils.collecion built from the same pairs as key=value strings. httpQDS fills the
 * calendar, https fills the score panel through setData, and httpQD signs today in, marks it
 * locally and refreshes the score panel.
 */
package com.fz.louyouhui.calendar;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.fz.louyouhui.R;
import com.fz.louyouhui.client.LyhApplication;
import com.fz.louyouhui.client.YNavigationActivity;
import com.fz.louyouhui.elements.Integral;
import com.fz.louyouhui.elements.IntegralData;
import com.fz.louyouhui.elements.Sign;
import com.fz.louyouhui.elements.SignData;
import com.fz.louyouhui.ui.PointsRankingActivity;
import com.fz.louyouhui.ui.view.HeadImageView;
import com.fz.louyouhui.utils.ImageUtils;
import com.fz.louyouhui.utils.Utils;
import com.google.gson.Gson;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

public class ADCircleCalendarActivity extends YNavigationActivity {
    private ADCircleCalendarView circleCalendarView;
    private ADCircleMonthView circleMonthView;
    private int currYear;
    private int currMonth;
    private int currDay;
    private List<CalendarInfo> listdata;
    private List<SignData> lData;
    private HeadImageView iv_user_picture;
    private TextView tv_user_nickname;
    private TextView tv_ranking;
    private TextView tv_rules1;
    private TextView tv_rules2;
    private TextView tv_rules3;
    private TextView tv_proportion;
    private TextView tv_integrals;
    private TextView tv_days;
    private Button bt_qiandao;
    /**
     * Sign-in flag forwarded to the ranking screen. It is "0" until today's sign-in is known, and
     * becomes "1" once setData sees todaySignState "1" or httpQD succeeds.
     */
    private String  ismore ="0";
    /**
     * Score details from the last successful https() response. The field is null until then, and
     * httpQD and the ranking click check for that before using it.
     */
    private IntegralData data;//积分数据


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_adcircle_calendar_view);
        registerHeadComponent();
        getTotalPanel().setBackgroundResource(R.color.white);
        getHeadmTitle().setText("签到");
        getHeadmTitle().setTextColor(getResources().getColor(R.color.black));
        getLeftImg().setImageResource(R.mipmap.icon_return_black);

        Calendar cal = Calendar.getInstance();
        currYear = cal.get(Calendar.YEAR);
        // Calendar.MONTH is zero-based, so January 0 becomes 1, matching the 1-12 months parsed
        // from server dates in httpQDS.
        currMonth = cal.get(Calendar.MONTH) + 1;
        currDay = cal.get(Calendar.DAY_OF_MONTH);

        // initView starts the score and sign-list requests. Their success handlers use listdata
        // and circleCalendarView, which are assigned below; the handlers are delivered through the
        // main thread's message loop after onCreate has returned.
        initView();

        listdata = new ArrayList<CalendarInfo>();
        circleCalendarView = (ADCircleCalendarView) findViewById(R.id.circleMonthView);
        // Starts with an empty list. This same list object is later appended to and passed in
        // again to redraw the marks.
        circleCalendarView.setCalendarInfos(listdata, textViewYear, textViewMonth);
        circleCalendarView.setDateClick(new MonthView.IDateClick() {
            @Override
            public void onClickOnDate(int year, int month, int day) {

            }
        });

        // Kept so the left and right arrow clicks can page months through the inner month view.
        circleMonthView = circleCalendarView.getCircleMonthView();
    }

    private TextView textViewYear;
    private TextView textViewMonth;

    private void initView() {

        tv_rules1 = (TextView) findViewById(R.id.tv_rules1);
        tv_rules2 = (TextView) findViewById(R.id.tv_rules2);
        tv_rules3 = (TextView) findViewById(R.id.tv_rules3);
        tv_proportion = (TextView) findViewById(R.id.tv_proportion);
        tv_days = (TextView) findViewById(R.id.tv_days);
        tv_integrals = (TextView) findViewById(R.id.tv_integrals);
        iv_user_picture = (HeadImageView) findViewById(R.id.iv_user_picture);
        String picture_uri = LyhApplication.getInstance().getUserPicture();
        // The avatar is loaded only for a non-empty path, which is appended to the image host's
        // base address.
        if(picture_uri!=null &&!"".equals(picture_uri)){
            ImageUtils.imageloder("http://admin.example/" +picture_uri, iv_user_picture);
        }
        tv_user_nickname = (TextView) findViewById(R.id.tv_user_nickname);
        tv_user_nickname.setText(LyhApplication.getInstance().getUserName());
        tv_ranking = (TextView) findViewById(R.id.tv_ranking);
        tv_ranking.setOnClickListener(listener);
        bt_qiandao = (Button) findViewById(R.id.bt_qiandao);
        bt_qiandao.setOnClickListener(listener);
        findViewById(R.id.left).setOnClickListener(listener);
        findViewById(R.id.right).setOnClickListener(listener);

        textViewYear = (TextView) findViewById(R.id.year);
        textViewMonth = (TextView) findViewById(R.id.month);
        // The two requests run concurrently and fill separate parts of the screen, so their order
        // of arrival does not matter.
        https();
        httpQDS();
    }

    /**
     * 打卡过的日期
     */
    private void httpQDS() {
        AsyncHttpClient asyn = new AsyncHttpClient();
        RequestParams params = new RequestParams();
        params.put("act", "MonthsSignList");
        params.put("user_id", LyhApplication.getInstance().getCurrentUserID());
        params.put("user_session", LyhApplication.getInstance().getCurrentSession());

        List<String> list = new ArrayList<String>();
        list.add("act=MonthsSignList");
        list.add("user_id=" + LyhApplication.getInstance().getCurrentUserID());
        list.add("user_session=" + LyhApplication.getInstance().getCurrentSession());

        // The list mirrors the three params above as key=value strings, and Utils.collecion turns
        // it into the sign value.
        params.put("sign", Utils.collecion(list));

        asyn.post("https://admin.example/App/Api/v1/app.php", params, new AsyncHttpResponseHandler() {

            public void onSuccess(int statusCode, Header[] headers, byte... responseBody) {
                if (statusCode == 200) {
                    // Only a 200 status is processed. Flag "0" means success; any other flag shows
                    // the server's msg.
                    Sign sign = gsonParseSign(new String(responseBody));
                    if ("0".equals(sign.getFlag())) {
                        lData = sign.getData();
                        for (int i = 0; i < lData.size(); i++) {
                            // Keeps the part of create_time before the first space and splits it
                            // on '-' into year, month and day, which become a CalendarInfo with an
                            // empty description.
                            String[] dateAndTime = lData.get(i).getCreate_time().split(" ");
                            String[] ymd = dateAndTime[0].split("-");
                            listdata.add(new CalendarInfo(Integer.valueOf(ymd[0]), Integer.valueOf(ymd[1]), Integer.valueOf(ymd[2]), ""));
                        }
                        // Entries are appended to listdata rather than replacing it, and the whole
                        // list is handed to the view again to redraw.
                        circleCalendarView.setCalendarInfos(listdata, textViewYear, textViewMonth);
                    } else {
                        showToast(sign.getMsg());
                    }
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] bytes, Throwable throwable) {

            }
        });
    }
    /**
     * 点击签到
     */
    private void httpQD() {
        AsyncHttpClient asyn = new AsyncHttpClient();
        RequestParams params = new RequestParams();
        params.put("act", "DaySign");
        params.put("user_id", LyhApplication.getInstance().getCurrentUserID());
        params.put("user_session", LyhApplication.getInstance().getCurrentSession());

        List<String> list = new ArrayList<String>();
        list.add("act=DaySign");
        list.add("user_id=" + LyhApplication.getInstance().getCurrentUserID());
        list.add("user_session=" + LyhApplication.getInstance().getCurrentSession());

        params.put("sign", Utils.collecion(list));

        asyn.post("https://admin.example/App/Api/v1/app.php", params, new AsyncHttpResponseHandler() {

            public void onSuccess(int statusCode, Header[] headers, byte... responseBody) {
                if (statusCode == 200) {
                    try {
                        JSONObject jsonObject = new JSONObject(new String(responseBody));
                        if ("0".equals(jsonObject.getString("flag"))) {
                            // On flag "0", today's date captured in onCreate is marked locally
                            // instead of refetching the sign list.
                            listdata.add(new CalendarInfo(currYear, currMonth, currDay, ""));
                            circleCalendarView.setCalendarInfos(listdata, textViewYear, textViewMonth);
                                bt_qiandao.setBackgroundResource(R.mipmap.btn_yiqiandao);
                                // Marks today as signed for the ranking screen. The button keeps
                                // the disabled state it was given in onClick.
                                ismore = "1";
                                // Scores are reloaded only when an earlier https() response
                                // exists. https() ends in setData, which re-enables the button
                                // with the signed background once todaySignState is "1".
                                if(data!=null){
                                    data.getConSignDays();
                                    https();
                                }

                        } else {
                            showToast(jsonObject.getString("msg"));
                            // Each failure path (a non-zero flag, an unparsable body or a
                            // transport failure) re-enables the button so the user can retry.
                            bt_qiandao.setEnabled(true);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        bt_qiandao.setEnabled(true);
                    }
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] bytes, Throwable throwable) {
                bt_qiandao.setEnabled(true);
            }
        });
    }

    /**
     * 网络请求积分相关信息
     */
    private void https() {
        AsyncHttpClient asyn = new AsyncHttpClient();
        RequestParams params = new RequestParams();
        params.put("act", "ScoreDetail");
        params.put("user_id", LyhApplication.getInstance().getCurrentUserID());
        params.put("user_session", LyhApplication.getInstance().getCurrentSession());

        List<String> list = new ArrayList<String>();
        list.add("act=ScoreDetail");
        list.add("user_id=" + LyhApplication.getInstance().getCurrentUserID());
        list.add("user_session=" + LyhApplication.getInstance().getCurrentSession());

        params.put("sign", Utils.collecion(list));

        asyn.post("https://admin.example/App/Api/v1/app.php", params, new AsyncHttpResponseHandler() {

            public void onSuccess(int statusCode, Header[] headers, byte... responseBody) {
                if (statusCode == 200) {
                    Integral integral = gsonParse(new String(responseBody));
                    // On flag "0" the payload is stored in data and the views are filled.
                    // Otherwise the message is shown and data keeps its previous value.
                    if ("0".equals(integral.getFlag())) {
                        data = integral.getData();
                        setData();
                    } else {
                        showToast(integral.getMsg());
                    }
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] bytes, Throwable throwable) {

            }
        });

    }
    /**
     * Gson maps the ScoreDetail response's JSON fields onto Integral; gsonParseSign does the same
     * for the sign list with Sign.
     */
    public Integral gsonParse(String result) {
        Gson gson = new Gson();
        Integral integral = gson.fromJson(result, Integral.class);
        return integral;
    }
    public Sign gsonParseSign(String result) {
        Gson gson = new Gson();
        Sign sign= gson.fromJson(result, Sign.class);
        return sign;
    }

    /**
     * Fills the score panel from data, and does nothing while data is null.
     */
    private void setData() {
        if (data != null) {
            tv_proportion.setText("打败" + data.getBeatUser() + "%用户");
            tv_integrals.setText(data.getUserTotalScore());
            tv_days.setText("连续签到" + data.getConSignDays() + "天了~");
            // todaySignState "1" means the user has already signed in today. It sets ismore and
            // the signed background and enables the button.
            if ("1".equals(data.getTodaySignState())) {
                ismore = "1";
                bt_qiandao.setBackgroundResource(R.mipmap.btn_yiqiandao);
                bt_qiandao.setEnabled(true);
            }
            // The rules text is split on newline characters into the three rule views, so it is
            // expected to hold at least three lines.
            String[] temp = data.getScoreRules().split("\\n");
            tv_rules1.setText(temp[0]);
            tv_rules2.setText(temp[1]);
            tv_rules3.setText(temp[2]);
        }
    }


    /**
     * One listener serves the arrows, the sign-in button and the ranking link, dispatching on the
     * view id.
     */
    private View.OnClickListener listener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            int id = v.getId();
            if (id == R.id.left) {
                circleMonthView.onLeftClick();
            } else if (id == R.id.right) {
                circleMonthView.onRightClick();
            } else if (id == R.id.bt_qiandao) {
                // httpQD is asynchronous, so the button is disabled right after the request
                // starts. Only httpQD's failure paths or setData enable it again.
                httpQD();
                bt_qiandao.setEnabled(false);
            } else if (id == R.id.tv_ranking) {
                Intent intent = new Intent();
                intent.setClass(ADCircleCalendarActivity.this, PointsRankingActivity.class);
                // Extras are added only once score data has loaded; otherwise the ranking screen
                // starts without them.
                if(data!=null){
                    intent.putExtra("beatUser", data.getBeatUser());
                    intent.putExtra("score", data.getUserTotalScore());
                    intent.putExtra("ismore", ismore);
                }
                startActivity(intent);
            }
        }
    };
}
