package com.fz.louyouhui.ui2;

import android.content.Intent;
import android.os.Bundle;
import android.widget.ExpandableListView;

import com.fz.louyouhui.R;
import com.fz.louyouhui.client.YNavigationActivity;
import com.fz.louyouhui.elements.elements2.GoodsTypeElement;
import com.fz.louyouhui.ui2.adapters.ExpandableListViewAdapter;
import com.fz.louyouhui.utils.Session;

import java.util.ArrayList;

/**
 * All shop categories (Session "GoodsTypeArr"), each unfolding to a grid of its sub-categories; a sub-category
 * opens the shop list filtered by it.
 */
public class MoreClassifyActivity extends YNavigationActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.screen2_more_classify);
        registerHeadComponent();
        setHeadTitle("全部分类");
        ExpandableListView list = (ExpandableListView) findViewById(R.id.list2_classify);
        ExpandableListViewAdapter adapter = new ExpandableListViewAdapter(this);
        list.setAdapter(adapter);
        list.setGroupIndicator(null);
        adapter.addItems((ArrayList<GoodsTypeElement>) Session.getSession().get("GoodsTypeArr"));
    }

    /** Opens the shop list of the category at groupPosition and its sub-category at position. */
    public void start(int groupPosition, int position) {
        Intent intent = new Intent(this, ShopListActivity.class);
        intent.putExtra("groupPosition", "" + groupPosition);
        intent.putExtra("position", "" + position);
        startActivity(intent);
    }
}
