/*
 * Lists the publishable activity types in a grid and returns the tapped one to its caller.
 * onCreate sets up the header, binds the grid to an ATypeAdapter and requests the types.
 * onNetworkAction hands the types to the adapter when command 2000 answers with flag 0. A tap
 * writes the type's id and name to Session before closing with result 10, so the values are in
 * place when the caller sees the result.
 */
package com.fz.louyouhui.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;

import com.fz.louyouhui.R;
import com.fz.louyouhui.assigner.parser.Response;
import com.fz.louyouhui.client.YNavigationActivity;
import com.fz.louyouhui.elements.TopicElement;
import com.fz.louyouhui.network.ConnectionManager;
import com.fz.louyouhui.response.ActTypeResponse;
import com.fz.louyouhui.ui.adapters.ATypeAdapter;
import com.fz.louyouhui.utils.Session;

/**
 * 活动类型: the activity types to publish under; the one picked goes back in Session (MAct_ID, MAct_Name) with
 * result 10.
 */
public class ActTypeActivity extends YNavigationActivity {

    private ATypeAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.screen_act_type);
        registerHeadComponent();
        setHeadTitle("活动类型");
        getRightPanel().setVisibility(View.GONE);
        getRightOtherPanel().setVisibility(View.GONE);
        getRightNextPannel().setVisibility(View.GONE);
        GridView grid = (GridView) findViewById(R.id.grid_act_type);
        adapter = new ATypeAdapter(this);
        grid.setAdapter(adapter);
        grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                TopicElement type = (TopicElement) adapter.getItem(position);
                Session.getSession().put("MAct_ID", type.getTypeId());
                Session.getSession().put("MAct_Name", type.getTypeName());
                onBackAction(10);
            }
        });
        // Requested after the grid and its listener are set, so the reply always has an adapter to
        // fill.
        ConnectionManager.getInstance().requestActType(true, this);
    }

    @Override
    protected void onNetworkAction(int cmd, Response response) {
        if (cmd == 2000) {
            ActTypeResponse resp = (ActTypeResponse) response;
            // Any non-zero flag leaves the grid as it was and shows the server's message instead.
            if (resp.flag == 0) {
                adapter.setTopicArr(resp.topicArr);
            } else {
                showToast(resp.msg);
            }
        }
    }
}
