/*
 * Shows a paged list of SupplierElement entries for the current region. The list can be filtered
 * by a goods category, taken from the intent or picked in a horizontal category bar, or by a typed
 * keyword. The category tree comes from the shared Session under GoodsTypeArr. request and
 * requestSearch send page requests through ConnectionManager, and onNetworkAction appends each
 * returned page to shopListAdapter. TypeID, CtypeID, isSearch, submittedSearch and pageIndex hold
 * the current query, so the scroll listener can fetch the next page with the same filter. Tapping
 * a category that has subcategories opens a popup list, and a row click there sets CtypeID and
 * restarts from page one.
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
 * Implements MyRViewAdapter.MyItemClickListener so taps in the horizontal category bar arrive in
 * onItemClick below.
 */
public class ShopListActivity extends YNavigationActivity implements MyRViewAdapter.MyItemClickListener {

    private ListView listView; // 搜索结果列表
    private EditText editSearch; // 搜索编辑框
    private ImageView imgDel; // 删除按钮
    private TextView textSearch; // 搜索按钮
    private ShopListAdapter shopListAdapter;

    /**
     * Follows the edit box text, trimmed, on every change through mTextWatcher; paging therefore
     * reads submittedSearch instead.
     */
    private String shopSearch;
    /**
     * Keyword of the last accepted search; later pages send it, so edits that were not submitted
     * do not change the running search.
     */
    private String submittedSearch;
    /**
     * Top-level category last resolved by showShop or tapped in the bar; the popup row click reads
     * its subcategory list to turn a row into an id.
     */
    private GoodsTypeElement goodsTypeElement;
    private RecyclerView recyclerView;
    private PopupWindow pop;
    /**
     * Subcategory names of the tapped category, in the same order as its getGoodsCtypeArr list;
     * MyAdapter reads this field each time it draws, so replacing it before showPop shows the new
     * names.
     */
    private List<String> lvdata = new ArrayList<String>();
    private LayoutInflater inflater;

    /**
     * Top-level id sent in the parent slot of request; emptied when All is picked.
     */
    private String TypeID = "";
    /**
     * Subcategory id sent in the type slot of request; emptied for All or for a category without
     * subcategories.
     */
    private String CtypeID = "";
    private ArrayList<GoodsTypeElement> goodsTypeArr = new ArrayList<GoodsTypeElement>();
    /**
     * Page of the next request, starting at 1; every clearing request resets it and each
     * scroll-triggered load raises it by one.
     */
    private int pageIndex = 1;
    /**
     * Set while a next-page request is pending, so repeated scroll events do not send it again;
     * cleared when a flag 0 page arrives.
     */
    private boolean isLoading = false;
    private boolean isSearch = false;
    /**
     * Index into goodsTypeArr parsed from the groupPosition extra; stays 0 when the extra is
     * missing or empty.
     */
    private int isstart = 0;
    /**
     * Subcategory index parsed from the position extra; stays -1 when the extra is missing or
     * empty.
     */
    private int typeint = -1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // showShop and initHorizaontal index into this list, so it must already be in the Session
        // when this screen opens.
        goodsTypeArr = (ArrayList<GoodsTypeElement>) Session.getSession().get("GoodsTypeArr");
        if (getIntent() != null) {
            if (getIntent().getStringExtra("groupPosition") != null) {
                TypeID = getIntent().getStringExtra("groupPosition");
                if (!"".equals(TypeID)) {
                    // Integer.valueOf throws NumberFormatException on a non-numeric extra.
                    isstart = Integer.valueOf(TypeID);
                }
            }
            if (getIntent().getStringExtra("position") != null) {
                CtypeID = getIntent().getStringExtra("position");
                if (!"".equals(CtypeID)) {
                    typeint = Integer.valueOf(CtypeID);
                }
            }
        }
        setContentView(R.layout.screen2_shop_list);
        registerHeadComponent();
        setHeadTitle("商家");
        // registerComponent has to run before any request below, because request clears
        // shopListAdapter and registerComponent creates it.
        registerComponent();

        // -1: no category preselected, -2: whole category without subcategory
        if (typeint == -1 || typeint == -2) {
            // For -2, CtypeID is cleared and showShop keeps it empty because typeint is negative,
            // so only the top-level category filters.
            if (typeint == -2) {
                CtypeID = "";
                showShop();
            } else {
                // With typeint -1, request gets TypeID and CtypeID exactly as read from the
                // intent, without the lookup that showShop does.
                request(CtypeID, TypeID, true);
            }
        } else {
            showShop();
        }
        hideInputPanel();
        // Builds the category bar after the first request is sent; the reply arrives later through
        // onNetworkAction.
        initHorizaontal();
        // Only MyAdapter uses inflater, when the subcategory popup draws, which happens after
        // onCreate returns.
        inflater = LayoutInflater.from(this);
    }

    /**
     * Turns the indices from the intent into ids. isstart must be a valid index into goodsTypeArr.
     * Example: groupPosition "2" and position "3" give TypeID from goodsTypeArr[2] and CtypeID
     * from its fourth subcategory.
     */
    private void showShop() {
        // Throws IndexOutOfBoundsException unless isstart is below goodsTypeArr.size().
        goodsTypeElement = goodsTypeArr.get(isstart);
        TypeID = goodsTypeElement.getType_id();
        // Only a real subcategory index replaces CtypeID; -1 and -2 leave it as onCreate set it.
        if (typeint >= 0) {
            if (goodsTypeElement.getGoodsCtypeArr().size() > 0) {
                CtypeID = goodsTypeElement.getGoodsCtypeArr().get(typeint).getType_id();
            } else {
                // A category without subcategories falls back to an empty subcategory, whatever
                // index was passed.
                CtypeID = "";
            }
        }
        request(CtypeID, TypeID, true);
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
                // Clearing the text fires mTextWatcher, whose afterTextChanged hides this delete
                // icon again.
                editSearch.setText("");
            }
        });
        textSearch = (TextView) findViewById(R.id.shop_text_search);
        textSearch.setOnClickListener(listener);
    }

    /**
     * Keyword query with empty strings in both category slots; isSearch is left for the caller to
     * set.
     */
    private void requestSearch(String shopSearch, boolean clear) {
        if (clear) {
            // clear is true for a new search and false for scroll paging, which keeps the loaded
            // rows and the raised pageIndex.
            shopListAdapter.clear();
            pageIndex = 1;
        }
        // Page size is fixed at 10; the reply comes back through onNetworkAction.
        ConnectionManager.getInstance().requestShopList(LyhApplication.getInstance().getCurrentRegionid(), "", "",
                "" + pageIndex, "10", shopSearch, true, this);
    }

    /**
     * typID takes the subcategory and parentID the top-level id, because every caller passes
     * CtypeID and then TypeID; the keyword slot is empty.
     */
    private void request(String typID, String parentID, boolean clear) {
        if (clear) {
            // A clearing category request leaves search mode, so later scroll pages follow the
            // category instead of the keyword.
            isSearch = false;
            shopListAdapter.clear();
            pageIndex = 1;
        }
        ConnectionManager.getInstance().requestShopList(LyhApplication.getInstance().getCurrentRegionid(), typID,
                parentID, "" + pageIndex, "10", "", true, this);
    }

    @Override
    protected void onNetworkAction(int cmd, Response response) {
        // shop list response
        if (cmd == 4101) {
            // Example: on page 2 with 10 rows shown, a flag 0 reply adds its suppliers below those
            // 10, giving 20 if the page is full.
            ShopListResponse resp = (ShopListResponse) response;
            if (resp.flag == 0) {
                // A first page was cleared when it was requested, so each page appends.
                if (isSearch) {
                    shopListAdapter.addItems(resp.supplierArr);
                    isLoading = false;
                } else {
                    shopListAdapter.addItems(resp.supplierArr);
                    isLoading = false;
                }
            } else {
                // A non-zero flag only shows this toast; the list keeps its rows.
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
                // Paging stays in search mode until a category is requested.
                isSearch = true;
                // Saved apart from shopSearch, which follows every keystroke, so later pages keep
                // this keyword.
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
            // The delete icon is shown only while StringTools.isNull rejects the trimmed text.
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
            // The supplier id reaches ShopDetailActivity2 through the shared Session under ShopId,
            // not through intent extras.
            Session.getSession().put("ShopId", supplierEl.supplier_id);
            startActivity(ShopDetailActivity2.class);
        }
    };

    // loads the next page when the list is scrolled to its last item
    private AbsListView.OnScrollListener itemScrollListener = new AbsListView.OnScrollListener() {
        @Override
        public void onScrollStateChanged(AbsListView view, int scrollState) {
            if (!isLoading) {
                // Example: with 10 rows loaded, the last visible position is 9 and getCount() - 1
                // is 9, so page 2 is requested; the check runs on scroll state changes, not on
                // every scroll step.
                if (view.getLastVisiblePosition() == (view.getCount() - 1)) {
                    if (isSearch) {
                        isLoading = true;
                        pageIndex++;
                        // submittedSearch keeps the query the same as the first page, even if the
                        // box was edited since then.
                        requestSearch(submittedSearch, false);
                    } else {
                        isLoading = true;
                        pageIndex++;
                        // The current category ids carry the last category filter into the next
                        // page.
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
        // Position 0 is the All entry, so bar position p maps to goodsTypeArr[p - 1] in
        // onItemClick.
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
            // Kept in goodsTypeElement for MyOnItemClickListener, which maps a popup row to this
            // category's subcategory.
            goodsTypeElement = goodsTypeArr.get(position - 1);
            TypeID = goodsTypeElement.getType_id();
            lvdata = new ArrayList<String>();
            for (int i = 0; i < goodsTypeArr.get(position - 1).getGoodsCtypeArr().size(); i++) {
                lvdata.add(goodsTypeArr.get(position - 1).getGoodsCtypeArr().get(i).getType_name());
            }
            // A category with subcategories waits for a popup choice before requesting; one
            // without is requested at once with an empty subcategory.
            if (lvdata != null && lvdata.size() != 0) {
                showPop(view);
            } else {
                CtypeID = "";
                request(CtypeID, TypeID, true);
            }
        } else {
            // All empties both ids and restarts the list from page one.
            TypeID = "";
            CtypeID = "";
            request(CtypeID, TypeID, true);
        }
    }

    public void showPop(View v) {
        // Each tap builds a new list and popup, and pop keeps the latest one so a row click can
        // dismiss it.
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
        // Anchored under the category bar, not under the tapped item view.
        pop.showAsDropDown(recyclerView);

    }

    /**
     * Keeps the row TextView on the recycled view, so getView skips findViewById when a row is
     * reused.
     */
    class ViewHolder {
        TextView tv_name;
    }

    /**
     * Reads the lvdata field at call time, so it follows the list built for the latest tap.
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
                // Inflated from popwindow_lv without a parent; the holder is stored as the view
                // tag for reuse.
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
            // Row i is the i-th subcategory, because lvdata was filled from getGoodsCtypeArr in
            // order.
            CtypeID = goodsTypeElement.getGoodsCtypeArr().get(position).getType_id();
            // TypeID still holds the tapped category's id from onItemClick, so both levels are
            // sent.
            request(CtypeID, TypeID, true);
            pop.dismiss();
        }
    }

}
