/*
 * Loads the notices the feed saved in the private preferences under a per-user key, restores them
 * to a list and shows them in reverse of their stored order. Nothing is fetched here, so the
 * screen shows only what was last saved.
 */
package com.fz.louyouhui.ui4;

import android.content.Context;
import android.os.Bundle;
import android.widget.ListView;

import com.fz.louyouhui.R;
import com.fz.louyouhui.client.YNavigationActivity;
import com.fz.louyouhui.client.LyhApplication;
import com.fz.louyouhui.ui4.adapter.DynamicDetailAdapter;
import com.fz.louyouhui.ui4.elements.DynamicNoticeData;
import com.fz.louyouhui.ui4.util.Utils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * 动态消息：the replies and likes on the user's moments, newest first, as the feed keeps them in the preferences.
 */
public class DynamicListActivity extends YNavigationActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.screen4_dynamic_list);
        registerHeadComponent();
        setHeadTitle("消息");

        List<DynamicNoticeData> notices = new ArrayList<>();
        // The key is "list" plus the current user id, for example "list42", so each account on the
        // device keeps its own notices.
        String saved = getSharedPreferences("com.yjl.louyouhui", Context.MODE_PRIVATE)
                .getString("list" + LyhApplication.getInstance().getCurrentUserID(), "");
        // A saved string of five characters or fewer counts as nothing saved, and that includes
        // the empty default.
        if (saved.length() > 5) {
            try {
                notices.addAll((List<DynamicNoticeData>) Utils.String2SceneList(saved));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // Reversing puts the last saved notice first.
        Collections.reverse(notices);
        DynamicDetailAdapter adapter = new DynamicDetailAdapter(this);
        ((ListView) findViewById(R.id.dynamic_list_notices)).setAdapter(adapter);
        adapter.setDynamicNoticeArr(notices);
    }
}
