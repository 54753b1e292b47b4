/*
 * Shows a paged list of SupplierElement entries for the current region, filtered through a
 * horizontal category bar or a typed keyword, with "0" as the unset category id. The category tree
 * comes from the shared Session under GoodsTypeArr. request and requestSearch send page requests
 * through ConnectionManager, and onNetworkAction appends each page to shopListAdapter. TypeID,
 * CtypeID, isSearch, submittedSearch and pageIndex carry the current query from a first request to
 * the scroll-triggered next pages. Tapping a category that has subcategories opens a popup, and a
 * row click there sets CtypeID and restarts from page one.
 */
package com.fz.louyouhui.ui2;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.fz.louyouhui.R;
import com.fz.louyouhui.assigner.parser.Response;
import com.fz.louyouhui.client.LyhApplication;
import com.fz.louyouhui.client.YNavigationActivity;
import com.fz.louyouhui.elements.elements2.GoodsTypeElement;
import com.fz.louyouhui.elements.elements2.SupplierElement;
import com.fz.louyouhui.network.ConnectionManager;
import com.fz.louyouhui.response.response2.ShopListResponse;
import com.fz.louyouhui.ui.adapters.MyRViewAdapter;
import com.fz.louyouhui.ui2.adapters.ShopListAdapter;
import com.fz.louyouhui.utils.Session;
import com.fz.louyouhui.utils.StringTools;

import java.util.ArrayList;
import java.util.List;

/**
 * Implements MyRViewAdapter.MyItemClickListener so taps in the category bar arrive in onItemClick
 * below.
 */
public class SupplierListActivity extends YNavigationActivity implements MyRViewAdapter.MyItemClickListener {

    private ListView listView; // 搜索结果列表
    private EditText editSearch; // 搜索编辑框
    private ImageView imgDel; // 删除按钮
    private TextView textSearch; // 搜索按钮
    private ShopListAdapter shopListAdapter;

    private String shopSearch;
    /**
     * Keyword of the last accepted search; later pages reuse it, so edits that were not submitted
     * do not alter the running query.
     */
    private String submittedSearch;
    /**
     * Category last tapped in the bar; the popup row click reads its subcategory list.
     */
    private GoodsTypeElement goodsTypeElement;
    private RecyclerView recyclerView;
    private PopupWindow pop;
    /**
     * Subcategory names of the tapped category, in getGoodsCtypeArr order; MyAdapter reads this
     * field when it draws.
     */
    private List<String> lvdata = new ArrayList<String>();
    private LayoutInflater inflater;

    /**
     * Parent id slot; it is "0" when no top-level filter is set, including after a category
     * without subcategories is tapped.
     */
    private String TypeID = "0";
    /**
     * Type id slot: "0" for All, a subcategory id after a popup pick, or a top-level id for a
     * category without subcategories.
     */
    private String CtypeID = "0";
    private ArrayList<GoodsTypeElement> goodsTypeArr = new ArrayList<GoodsTypeElement>();
    /**
     * Next page to request; clearing requests reset it to 1 and the scroll listener raises it.
     */
    private int pageIndex = 1;
    /**
     * True while a next-page request is pending; cleared when a flag 0 page arrives.
     */
    private boolean isLoading = false;
    private boolean isSearch = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Shared category tree that initHorizaontal and onItemClick index into.
        goodsTypeArr = (ArrayList<GoodsTypeElement>) Session.getSession().get("GoodsTypeArr");
        setContentView(R.layout.screen2_shop_list);
        registerHeadComponent();
        setHeadTitle("商家");
        registerComponent();

        // The first load is the All list, with both ids "0"; registerComponent must already have
        // created shopListAdapter, which request clears.
        request(CtypeID, TypeID, true);
        hideInputPanel();
        initHorizaontal();
        // Needed only by MyAdapter when the popup draws, which happens after onCreate.
        inflater = LayoutInflater.from(this);
    }

    private void registerComponent() {
        listView = (ListView) findViewById(R.id.list2_shop);
        listView.setFocusable(false);

        shopListAdapter = new ShopListAdapter(this);
        listView.setAdapter(shopListAdapter);
        listView.setOnItemClickListener(itemClickListener);
        listView.setOnScrollListener(itemScrollListener);

        editSearch = (EditText) findViewById(R.id.search_edit);
        editSearch.addTextChangedListener(mTextWatcher);

        imgDel = (ImageView) findViewById(R.id.search_img_del);
        imgDel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                editSearch.setText("");
            }
        });
        textSearch = (TextView) findViewById(R.id.shop_text_search);
        textSearch.setOnClickListener(listener);
    }

    private void requestSearch(String shopSearch, boolean clear) {
        // clear is true for a new search and false for a scroll page, which keeps the loaded rows.
        if (clear) {
            shopListAdapter.clear();
            pageIndex = 1;
        }
        // Both category slots are "0" during a search; the caller sets isSearch before this runs.
        ConnectionManager.getInstance().requestShopList(LyhApplication.getInstance().getCurrentRegionid(), "0", "0",
                "" + pageIndex, "10", shopSearch, true, this);
    }

    /**
     * typID carries CtypeID and parentID carries TypeID, because every caller passes them in that
     * order; the keyword slot is empty.
     */
    private void request(String typID, String parentID, boolean clear) {
        if (clear) {
            shopListAdapter.clear();
            pageIndex = 1;
            // Leaving search mode here sends later scroll pages to the category query.
            isSearch = false;
        }
        ConnectionManager.getInstance().requestShopList(LyhApplication.getInstance().getCurrentRegionid(), typID,
                parentID, "" + pageIndex, "10", "", true, this);
    }

    @Override
    protected void onNetworkAction(int cmd, Response response) {
        // shop list response
        if (cmd == 4101) {
            ShopListResponse resp = (ShopListResponse) response;
            if (resp.flag == 0) {
                // In search mode, the first page replaces the list and later pages append to it.
                if (isSearch) {
                    if (pageIndex == 1) {
                        shopListAdapter.clear();
                    }
                    shopListAdapter.addItems(resp.supplierArr);
                    isLoading = false;
                } else {
                    shopListAdapter.addItems(resp.supplierArr);
                    isLoading = false;
                }
            } else {
                // A non-zero flag only shows this toast and keeps the rows.
                showToast("暂无更多数据");
            }
        }
    }

    private View.OnClickListener listener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Trimmed before StringTools.isNull decides whether to search.
            shopSearch = editSearch.getText().toString().trim();
            if (StringTools.isNull(shopSearch)) {
                showToast("请输入搜索关键字");
            } else {
                // A category request sets isSearch back to false, which ends search mode.
                isSearch = true;
                // shopSearch tracks every keystroke, so the submitted keyword is kept apart for
                // paging.
                submittedSearch = shopSearch;
                if (isSearch) {
                    requestSearch(shopSearch, true);
                }
                hideInputPanel(editSearch);
            }
        }
    };

    private TextWatcher mTextWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            shopSearch = s.toString().trim();
        }

        @Override
        public void afterTextChanged(Editable s) {
            shopSearch = editSearch.getText().toString().trim();
            // The delete icon shows only while StringTools.isNull rejects the trimmed text.
            if (StringTools.isNull(shopSearch)) {
                imgDel.setVisibility(View.GONE);
            } else {
                imgDel.setVisibility(View.VISIBLE);
            }
        }
    };

    private AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            SupplierElement supplierEl = (SupplierElement) shopListAdapter.getItem(position);
            // The id reaches ShopDetailActivity2 through the Session under ShopId, not through
            // intent extras.
            Session.getSession().put("ShopId", supplierEl.supplier_id);
            startActivity(ShopDetailActivity2.class);
        }
    };

    // loads the next page when the list is scrolled to its last item
    private AbsListView.OnScrollListener itemScrollListener = new AbsListView.OnScrollListener() {
        @Override
        public void onScrollStateChanged(AbsListView view, int scrollState) {
            if (!isLoading) {
                // Example: with 20 rows, the last visible position 19 equals getCount() - 1, so
                // pageIndex goes from 2 to 3 and page 3 is requested.
                if (view.getLastVisiblePosition() == (view.getCount() - 1)) {
                    if (isSearch) {
                        isLoading = true;
                        pageIndex++;
                        // submittedSearch makes every page of a search use the same keyword.
                        requestSearch(submittedSearch, false);
                    } else {
                        isLoading = true;
                        pageIndex++;
                        request(CtypeID, TypeID, false);
                    }
                }
            }
        }

        @Override
        public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        }
    };

    private void initHorizaontal() {
        recyclerView = (RecyclerView) findViewById(R.id.recyclerview_horizontal);
        recyclerView.setHorizontalScrollBarEnabled(false);
        recyclerView.setVerticalScrollBarEnabled(false);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        recyclerView.setLayoutManager(layoutManager);
        List<String> dataset = new ArrayList<String>();
        // All sits at position 0, so bar position p maps to goodsTypeArr[p - 1].
        dataset.add("全部");
        for (int i = 0; i < goodsTypeArr.size(); i++) {
            dataset.add(goodsTypeArr.get(i).getType_name());
        }
        MyRViewAdapter adapter = new MyRViewAdapter(this, dataset, this);
        recyclerView.setAdapter(adapter);
    }

    @Override
    public void onItemClick(View view, int position) {
        if (position != 0) {
            // Kept in goodsTypeElement so the popup row click can look up this category's
            // subcategories.
            goodsTypeElement = goodsTypeArr.get(position - 1);
            TypeID = goodsTypeElement.getType_id();
            lvdata = new ArrayList<String>();
            for (int i = 0; i < goodsTypeArr.get(position - 1).getGoodsCtypeArr().size(); i++) {
                lvdata.add(goodsTypeArr.get(position - 1).getGoodsCtypeArr().get(i).getType_name());
            }
            if (lvdata != null && lvdata.size() != 0) {
                showPop(view);
            } else {
                // No subcategories: the category's own id moves into the type slot and the parent
                // becomes "0". For example, id 12 is sent as type 12, parent 0.
                CtypeID = TypeID;
                TypeID = "0";
                request(CtypeID, TypeID, true);
            }
        } else {
            // All resets both ids to "0", the same query as the first load.
            TypeID = "0";
            CtypeID = "0";
            request(CtypeID, TypeID, true);
        }
    }

    public void showPop(View v) {
        ListView listView = new ListView(this);
        listView.setDividerHeight(1);// 设置下划线
        listView.setAdapter(new MyAdapter());
        listView.setOnItemClickListener(new MyOnItemClickListener());
        DisplayMetrics outMetrics = new DisplayMetrics();
        WindowManager manager = (WindowManager) this.getSystemService(Context.WINDOW_SERVICE);
        // The popup height is a third of the display height; for example, 1920 pixels gives 640.
        Display display = manager.getDefaultDisplay();
        // 创建一个PopuWidow对象
        pop = new PopupWindow(listView, ViewGroup.LayoutParams.MATCH_PARENT, display.getHeight() / 3);
        pop.setFocusable(true);// 使其它控件不可用
        // Anchored under the category bar; pop keeps the latest popup so a row click can dismiss
        // it.
        pop.showAsDropDown(recyclerView);

    }

    /**
     * Holds the row TextView in the view tag, so reused rows skip findViewById.
     */
    class ViewHolder {
        TextView tv_name;
    }

    /**
     * Reads the lvdata field at call time, so it shows the list built for the latest tap.
     */
    class MyAdapter extends BaseAdapter {
        @Override
        public int getCount() {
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
            ViewHolder holder = null;
            if (convertView == null) {
                holder = new ViewHolder();
                // Inflated from popwindow_lv with no parent, using the inflater set in onCreate.
                convertView = inflater.inflate(R.layout.popwindow_lv, null);
                holder.tv_name = (TextView) convertView.findViewById(R.id.tv_popwindow);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            holder.tv_name.setText(lvdata.get(position));
            return convertView;
        }

    }

    class MyOnItemClickListener implements AdapterView.OnItemClickListener {

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // Row i is the i-th subcategory, because lvdata was filled in getGoodsCtypeArr order;
            // TypeID still holds the tapped category's id.
            CtypeID = goodsTypeElement.getGoodsCtypeArr().get(position).getType_id();
            request(CtypeID, TypeID, true);
            // These stay set, so page loads triggered by scrolling afterwards send the same ids.
            pop.dismiss();
        }
    }
}
