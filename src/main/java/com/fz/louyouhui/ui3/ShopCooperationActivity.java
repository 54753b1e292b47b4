/*
 * Lists partner shops for the current region in pages of ten and lets the user become, or stop
 * being, a shop's distributor. onCreate builds the horizontal category bar, wires the list, asks
 * for goods categories (answer 4100) and loads page 1 of shops (answer 1201). Picking a category
 * in the bar, or a sub-category in a drop-down popup, stores TypeID and CtypeID and reloads from
 * page 1, while scrolling to the bottom fetches the next page with the same filters. Tapping a
 * row's proxy button opens a confirm popup whose 确定 sends an add or exit request based on the
 * shop's distribution_state, and the 1204 or 1205 answer updates that remembered shop in place.
 */
package com.fz.louyouhui.ui3;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.fz.louyouhui.R;
import com.fz.louyouhui.assigner.parser.Response;
import com.fz.louyouhui.client.LyhApplication;
import com.fz.louyouhui.client.YNavigationActivity;
import com.fz.louyouhui.elements.elements2.GoodsCtypeElement;
import com.fz.louyouhui.elements.elements2.GoodsTypeElement;
import com.fz.louyouhui.elements.elements3.ShopCooperElement;
import com.fz.louyouhui.network.ConnectionManager;
import com.fz.louyouhui.response.response2.GoodsTypeResponse;
import com.fz.louyouhui.response.response3.IsDistributionResponse;
import com.fz.louyouhui.response.response3.ShopCooperResponse;
import com.fz.louyouhui.ui.adapters.MyRViewAdapter;
import com.fz.louyouhui.ui3.adapter3.ShopCooperAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 商家合作
 */
public class ShopCooperationActivity extends YNavigationActivity {
    /**
     * Adapter of the horizontal category bar; its list is dataset, whose first entry becomes "全部".
     */
    private MyRViewAdapter adapter;
    private Button btnNum1;
    private Button btnNum2;
    private RecyclerView recyclerView;
    private PopupWindow mPopupFliter;
    private Button btnCancel;
    private PopupWindow pop;/* PopuWindow 选项框 */
    /**
     * Sub-category names of the category last picked in the bar; MyAdapter reads it to fill the
     * drop-down.
     */
    private List<String> lvdata = new ArrayList<>();
    /**
     * Category last picked in the bar; MyOnItemClickListener looks up the sub-category id in it by
     * popup position.
     */
    private GoodsTypeElement goodsTypeElement;
    /**
     * When "全部" is picked, both are emptied and sent as empty strings. They are kept for
     * loading further pages.
     */
    private String TypeID = "";
    private String CtypeID = "";

    /**
     * Replaced by the server's category list; index i here matches bar position i + 1 because "全部"
     * sits at position 0.
     */
    private ArrayList<GoodsTypeElement> goodsTypeArr = new ArrayList<>();
    private List<String> dataset = new ArrayList<>();
    private ListView listview;
    private ShopCooperAdapter shopCooperAdapter;
    /**
     * 1-based page number sent with each shop request; it is reset to 1 whenever the list is
     * cleared.
     */
    private int pageIndex = 1;
    /**
     * Blocks further page requests while one is outstanding; it is set on reaching the bottom and
     * cleared only when a 1201 answer has flag 0.
     */
    private boolean isLoading = false;
    /** The shop whose proxy state the confirm popup last toggled. */
    private ShopCooperElement proxyEl;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.screen3_shop_cooperation);
        registerHeadComponent();
        setHeadTitle("商家合作");

        initHorizaontal();
        registerComponent();
        // Two different overloads: the no-argument request loads categories, and the
        // three-argument one clears the list and loads shops with the empty filters.
        request();
        request(TypeID, CtypeID, true);
    }

    private void registerComponent() {
        listview = (ListView) findViewById(R.id.list3_shop);
        shopCooperAdapter = new ShopCooperAdapter(this, listen);
        listview.setAdapter(shopCooperAdapter);
        listview.setOnScrollListener(scrollListener);
    }

    private void request() {
        /* 获取商品类别 */
        ConnectionManager.getInstance().requestGoodsType(true, this);
    }

    /**
     * 加载更多的 监听事件
     */
    private AbsListView.OnScrollListener scrollListener = new AbsListView.OnScrollListener() {
        @Override
        public void onScrollStateChanged(AbsListView view, int scrollState) {
            /**
             * 判断是否滚动到最后一项（触底、加载更多）
             */
            if (!isLoading && view.getLastVisiblePosition() == view.getCount() - 1) {
                //代表滚动到底部
                isLoading = true;
                // The page number is raised before the request, so from page 1 the first
                // bottom-reach asks for page 2 with the current TypeID and CtypeID.
                pageIndex++;
                request(TypeID, CtypeID, false);
            }
        }

        @Override
        public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

        }
    };

    /**
     * parentID is the top category and typID the sub-category; requestShopCooper receives them in
     * the order typID, parentID.
     */
    private void request(String parentID, String typID,boolean clear) {
        if (clear) {
            // With clear, the rows are dropped and paging restarts at 1 before sending; without
            // it, the answer's rows are appended by addItems.
            shopCooperAdapter.clear();
            pageIndex = 1;
        }
        /* 获取商家合作 列表 */
        ConnectionManager.getInstance().requestShopCooper(LyhApplication.getInstance().getCurrentRegionid(),
                typID, parentID, pageIndex + "", "10", true, this);
    }

    private View.OnClickListener listen = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            final ShopCooperElement shopCooperEl = (ShopCooperElement) v.getTag();
            switch (v.getId()) {
                case R.id.btn3_proxy:
                    onProxyAction(shopCooperEl);/* 商家合作，代理 */
                    break;
            }
        }
    };

    private void onProxyAction(final ShopCooperElement shopCooperElement) {
        /*弹出确认弹框*/
        proxyEl = shopCooperElement;
        View v = inflate(R.layout.view_choice);
        // Full-screen focusable popup; a background drawable is set together with outside touch so
        // a tap outside can dismiss it.
        mPopupFliter = new PopupWindow(v, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
        mPopupFliter.setBackgroundDrawable(new BitmapDrawable());
        mPopupFliter.setOutsideTouchable(true);

        btnNum1 = (Button) v.findViewById(R.id.btn_num1);
        btnNum1.setTextColor(getResources().getColor(R.color.tab_label_normal_color));
        // A state of "0" asks to become a distributor; any other value asks to cancel.
        if (shopCooperElement.getDistribution_state().equals("0")) {
            btnNum1.setText("确定要进行代理吗？");
        } else {
            btnNum1.setText("确定要取消代理吗？");
        }

        btnNum2 = (Button) v.findViewById(R.id.btn_num2);
        btnNum2.setText("确定");
        btnNum2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The state is read again when 确定 is pressed, so the request matches what the
                // element holds at that moment.
                if (shopCooperElement.getDistribution_state().equals("0")) {
                    onAddAction(shopCooperElement);
                } else {
                    onCancelAction(shopCooperElement);
                }
                mPopupFliter.dismiss();
            }
        });

        btnCancel = (Button) v.findViewById(R.id.btn_cancel);
        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mPopupFliter.dismiss();
            }
        });

        // A new PopupWindow is built on each call, so this check passes every time here.
        if (!mPopupFliter.isShowing()) {
            mPopupFliter.showAtLocation(v, Gravity.BOTTOM, 0, 0);
        }
    }

    private void onAddAction(ShopCooperElement shopCooperEl) {
        /* 商家合作 ，添加代理 */
        ConnectionManager.getInstance().requestAddDistribution
                (LyhApplication.getInstance().getCurrentSession(), LyhApplication.getInstance().getCurrentUserID(),
                        shopCooperEl.getSupplier_id(), true, this);
    }

    private void onCancelAction(ShopCooperElement shopCooperEl) {
        /* 商家合作 ，取消代理 */
        ConnectionManager.getInstance().requestExitDistribution
                (LyhApplication.getInstance().getCurrentSession(), LyhApplication.getInstance().getCurrentUserID(),
                        shopCooperEl.getSupplier_id(), true, this);
    }

    @Override
    protected void onNetworkAction(int cmd, Response response) {
        if (cmd == 1201) {
            ShopCooperResponse resp = (ShopCooperResponse) response;
            if (resp.flag == 0) {
                // Each successful page is appended, and isLoading is released only here.
                shopCooperAdapter.addItems(resp.shopCooperArr);
                isLoading = false;
            } else {
                // Any non-zero flag for a shop page is shown as "暂无更多数据".
                showToast("暂无更多数据");
            }
        } else if (cmd == 1206) {
            IsDistributionResponse resp = (IsDistributionResponse) response;
            // Both outcomes of 1206 only show the server's message.
            if (resp.flag == 0) {
                showToast(resp.msg);
            } else {
                showToast(resp.msg);
            }

        } else if (cmd == 4100) {/* 获取商品类别 */
            GoodsTypeResponse resp = (GoodsTypeResponse) response;
            if (resp.flag == 0) {
                // dataset is appended to and not cleared, so each successful category answer adds
                // another "全部" plus the names; onCreate asks once.
                if (resp.goodsTypeArr != null && resp.goodsTypeArr.size() > 0) {
                    goodsTypeArr = resp.goodsTypeArr;
                    dataset.add("全部");
                    for (int i = 0; i < goodsTypeArr.size(); i++) {
                        dataset.add(goodsTypeArr.get(i).getType_name());
                    }
                    adapter.setList(dataset);
                }
            } else {
                showToast(resp.msg);
            }
        } else if (cmd == 1205) {
            IsDistributionResponse resp = (IsDistributionResponse) response;
            if (resp.flag == 0) {
                // On success the shop's state is set and the adapter redraws it. Nothing is
                // fetched again.
                proxyEl.setDistribution_state("0");
                shopCooperAdapter.notifyDataSetChanged();
            } else {
                showToast(resp.msg);
            }
        } else if (cmd == 1204) {
            IsDistributionResponse resp = (IsDistributionResponse) response;
            if (resp.flag == 0) {
                // Mirrors the 1205 branch, but sets the state to "1".
                proxyEl.setDistribution_state("1");
                shopCooperAdapter.notifyDataSetChanged();
            } else {
                showToast(resp.msg);
            }
        }

    }

    private MyRViewAdapter.MyItemClickListener itemClickListen = new MyRViewAdapter.MyItemClickListener() {
        @Override
        public void onItemClick(View view, int position) {
            // Position 0 is "全部"; position p maps to goodsTypeArr index p - 1, so tapping position
            // 3 selects element 2.
            if (position != 0) {
                goodsTypeElement = goodsTypeArr.get(position - 1);
                TypeID = goodsTypeElement.getType_id();
                /* 分类 */
                lvdata = new ArrayList<>();
                for (int i = 0; i < goodsTypeArr.get(position - 1).getGoodsCtypeArr().size(); i++) {
                    lvdata.add(goodsTypeArr.get(position - 1).getGoodsCtypeArr().get(i).getType_name());
                }
                // A category without sub-categories loads at once with CtypeID cleared; otherwise
                // the drop-down lets the user pick one first.
                if (lvdata == null || lvdata.size() == 0) {
                    CtypeID = "";
                    request(TypeID, CtypeID, true);
                } else {
                    showPop(view);
                }
            } else {
                TypeID = "";
                CtypeID = "";
                request(TypeID, CtypeID, true);
            }
        }
    };

    private void initHorizaontal() {
        //添加水平RecyclerView
        recyclerView = (RecyclerView) findViewById(R.id.recyclerview_horizontal);
        recyclerView.setHorizontalScrollBarEnabled(false);// 隐藏滚动条
        recyclerView.setVerticalScrollBarEnabled(false);// 隐藏滚动条
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        recyclerView.setLayoutManager(linearLayoutManager);
        // The bar adapter shares dataset, which stays empty until the 4100 answer fills it.
        adapter = new MyRViewAdapter(this, dataset, itemClickListen);
        recyclerView.setAdapter(adapter);
    }

    public void showPop(View view) {
        ListView listView = new ListView(this);
        listView.setDividerHeight(1);
        MyAdapter adapter = new MyAdapter();
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new MyOnItemClickListener());
        DisplayMetrics metrics = new DisplayMetrics();
        WindowManager manager = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
        Display display = manager.getDefaultDisplay();
        // The drop-down takes a third of the display height, e.g. 640 px on a 1920 px screen, and
        // is anchored under the category bar rather than the tapped view.
        pop = new PopupWindow(listView, ViewGroup.LayoutParams.MATCH_PARENT, display.getHeight() / 3);
        pop.setFocusable(true);
        pop.setOutsideTouchable(true);
        pop.showAsDropDown(recyclerView);
    }

    class MyAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            // Reads lvdata at call time, so each newly built popup shows the latest category.
            return lvdata.size();
        }

        @Override
        public Object getItem(int position) {
            return lvdata.get(position);
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            // Rows are inflated once and reused; the holder cached in the tag saves the
            // findViewById lookup.
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = LayoutInflater.from(getBaseContext()).inflate(R.layout.popwindow_lv, null);
                holder.tv_name = (TextView) convertView.findViewById(R.id.tv_popwindow);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            holder.tv_name.setText(lvdata.get(position));
            return convertView;
        }
    }

    class ViewHolder {
        TextView tv_name;
    }

    class MyOnItemClickListener implements AdapterView.OnItemClickListener {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // position indexes goodsCtypeArr of goodsTypeElement, which lines up with lvdata
            // because lvdata was built from the same list in the same order.
            CtypeID = goodsTypeElement.getGoodsCtypeArr().get(position).getType_id();
            // TypeID stays as set by the bar click, and the list restarts from page 1 with both
            // filters.
            request(TypeID, CtypeID,true);
            pop.dismiss();
        }
    }
}
