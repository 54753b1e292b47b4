/*
 * Shows a paged list of offices for the current region, fetched from a remote API, with
 * pull-to-refresh, load-more and links to related screens. onCreateView builds the views in init
 * and then asks for page 1 through httpnearby. The list view calls back onRefresh and onLoadMore,
 * which set the shared page counter and call httpnearby again. Each successful reply is appended
 * to indexOfficeDatas, and the whole list is handed to the adapter. Failed requests roll the page
 * counter back, and onLoad then stops the list's refresh and load indicators.
 */
package com.fz.louyouhui.ui4.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.fz.louyouhui.R;
import com.fz.louyouhui.client.LyhApplication;
import com.fz.louyouhui.ui4.AddCompanyActivity;
import com.fz.louyouhui.ui4.NearbyOfficeActivity;
import com.fz.louyouhui.ui4.NeedKnowActivity;
import com.fz.louyouhui.ui4.OfficeDetailActivity;
import com.fz.louyouhui.ui4.SameBuildingActivity;
import com.fz.louyouhui.ui4.adapter.IOfficeListAdapter;
import com.fz.louyouhui.ui4.elements.IndexOfficeAll;
import com.fz.louyouhui.ui4.elements.IndexOfficeData;
import com.fz.louyouhui.utils.MUtil;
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
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 住宅办公页面
 *
 */

public class FragmentItem2 extends Fragment implements XListView.IXListViewListener {
    private TextView top_center_label, top_right_label;
    private EditText nOfficeSearch;
    private ImageView nOfficcDel;
    private XListView nOfficeList;
    /**
     * Holds every row loaded since the last refresh; the adapter is given this same list after
     * each page arrives.
     */
    private List<IndexOfficeData> indexOfficeDatas = new ArrayList<>();
    private IOfficeListAdapter iOfficeListAdapter;
    private View view;
    /**
     * The 1-based page number sent as pageindex: load-more raises it, refresh resets it to 1, and
     * failed requests lower it again.
     */
    private int page = 1;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_item2, null);
        // init must run before httpnearby, because the response handler uses the adapter and list
        // view that init creates.
        init();

        httpnearby();
        return view;
    }


    private void init() {
        view.findViewById(R.id.rl_title).setBackgroundColor(getActivity().getResources().getColor(R.color.main));
        nOfficeList = (XListView) view.findViewById(R.id.office_info_list);
        top_center_label = (TextView) view.findViewById(R.id.tv_center_click);
        // The title shows the building name currently held by the application object.
        top_center_label.setText(LyhApplication.getInstance().getCurrentBuiliding());
        top_right_label = (TextView)view.findViewById(R.id.tv_right);
        top_right_label.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.setClass(getActivity(), NearbyOfficeActivity.class);
                startActivity(intent);
            }
        });
        nOfficeList.setPullLoadEnable(true);
        nOfficeList.setPullRefreshEnable(true);
        // This fragment receives the pull-down (onRefresh) and pull-up (onLoadMore) callbacks
        // enabled just above.
        nOfficeList.setXListViewListener(this);
        iOfficeListAdapter = new IOfficeListAdapter(view.getContext());
        nOfficeList.setAdapter(iOfficeListAdapter);

        nOfficeList.setOnItemClickListener(itemClickListener);
        view.findViewById(R.id.service_text_build).setOnClickListener(listener);
        view.findViewById(R.id.service_text_nearby).setOnClickListener(listener);
        view.findViewById(R.id.office_add_company).setOnClickListener(listener);

    }

    /**
     * 条目点击事件
     */
    private AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // The click position is one more than the index in indexOfficeDatas, so position 1
            // opens the first loaded office.
            IndexOfficeData arr = indexOfficeDatas.get(position-1);
            Intent intent = new Intent(view.getContext(), OfficeDetailActivity.class);
            intent.putExtra("company_id", arr.getCompany_id());
            intent.putExtra("company_name", arr.getCompany_name());
            startActivity(intent);
        }
    };
     /**
         * 点击跳转
         */
        private View.OnClickListener listener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent;
                switch (v.getId()) {
                    case R.id.service_text_build://需要了解
                        intent = new Intent(getActivity(), NeedKnowActivity.class);
                        // NeedKnowActivity receives the fixed activity_id "1".
                        intent.putExtra("activity_id", "1");
                        startActivity(intent);
                        break;
                    case R.id.service_text_nearby://同楼服务
                        intent = new Intent(getActivity(), SameBuildingActivity.class);
                        startActivity(intent);
                        break;
                    case R.id.office_add_company:
                        startActivity(new Intent(getActivity(), AddCompanyActivity.class));
                        break;
                }
            }
        };

    /**
     *获取网络数据
     */
    private void httpnearby(){
        // A new client is made for each request, so no connection settings carry over between
        // pages.
        AsyncHttpClient asyn = new AsyncHttpClient();
        RequestParams params = new RequestParams();
        params.put("act", "Index");
        params.put("region_id", LyhApplication.getInstance().getCurrentRegionid());
        params.put("pageindex",page);
        params.put("pagesize","10");
        // The same four fields are repeated as name=value strings, and MUtil.collecion turns them
        // into the sign parameter sent with the request.
        List<String> elements = new ArrayList<>();
        elements.add("act=Index");
        elements.add("region_id="+LyhApplication.getInstance().getCurrentRegionid());
        elements.add("pageindex="+page);
        elements.add("pagesize="+"10");
        params.put("sign", MUtil.collecion(elements));
        asyn.post("http://admin.example/NewApp/v3/Api/Company", params, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int i, Header[] headers, byte[] response) {
                // Only status 200 is handled here; any other code leaves the list and the refresh
                // indicators as they are.
                if (i == 200) {
                    try {
                        JSONObject jsonAll = new JSONObject(new String(response));
                        // A flag of "0" marks a good reply; any other flag shows the server's msg
                        // text as a toast.
                        if ("0".equals(jsonAll.getString("flag")))
                        {
                            IndexOfficeAll iOfficeAll = gsonParse(new String(response));
                            // The new page is appended rather than replacing the list, so
                            // load-more grows the rows shown.
                            indexOfficeDatas.addAll(iOfficeAll.getData());
                            iOfficeListAdapter.setIndexOfficeArr(indexOfficeDatas);
                        }else{
                            Toast.makeText(getActivity(),jsonAll.getString("msg"),Toast.LENGTH_SHORT).show();
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        // A JSON error undoes the page step: a failed page 3 drops page back to 2,
                        // while page 1 stays at 1.
                        if (page > 1) page -= 1;
                    }
                    // Ends both refresh and load-more indicators whichever branch ran, as long as
                    // the status was 200.
                    onLoad();
                }

            }

            @Override
            public void onFailure(int i, Header[] headers, byte[] response, Throwable throwable) {
                // Network failure rolls back the page in the same way as a parse error, so the
                // next load-more retries that page.
                if (page > 1) page -= 1;
                onLoad();
            }
        });
    }

    private IndexOfficeAll gsonParse(String json){
        Gson gson = new Gson();
        IndexOfficeAll iOfficeAll = gson.fromJson(json, IndexOfficeAll.class);
        return iOfficeAll;
    }


    private void onLoad() {
        nOfficeList.stopRefresh();
        nOfficeList.stopLoadMore();
        // The refresh label shows only the local time of day, such as 14:05:09.
        DateFormat datef = new SimpleDateFormat("HH:mm:ss");
        String time = datef.format(new Date());//获得系统时间.
        nOfficeList.setRefreshTime(time);
    }

    @Override
    public void onRefresh() {
        // Refresh restarts from page 1 and clears the rows first, so the old data is not mixed
        // with the new.
        page = 1;
        indexOfficeDatas.clear();
        iOfficeListAdapter.setIndexOfficeArr(indexOfficeDatas);
        httpnearby();
    }

    @Override
    public void onLoadMore() {
        // Moves to the next page before requesting it; from page 1 this asks for pageindex=2.
        page += 1;
        httpnearby();
    }
}
