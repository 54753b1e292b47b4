/*
 * Lists activities for the current region in a paged ListView, filtered by a topic type picked
 * from a horizontal strip and ordered by one of six sort options picked from a drop-down.
 * onActivityCreated sets up the views, then asks the ConnectionManager for the topic types and the
 * first activity page. Replies come back through onNetworkAction (command 2000 for types, 1005 for
 * pages) or onErrorAction. Every reload goes through request(int, boolean), which clears the list,
 * resets the page to 1 and marks page responses still in flight as stale. Scrolling to the bottom
 * asks for the next page, and header taps open search or publishing.
 */
package com.fz.louyouhui.ui.home2;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.fz.louyouhui.R;
import com.fz.louyouhui.assigner.parser.Response;
import com.fz.louyouhui.assigner.request.RequestTask;
import com.fz.louyouhui.client.LyhApplication;
import com.fz.louyouhui.client.YNavigationFragment;
import com.fz.louyouhui.elements.ActElement;
import com.fz.louyouhui.elements.TopicElement;
import com.fz.louyouhui.network.ConnectionManager;
import com.fz.louyouhui.response.ActTypeResponse;
import com.fz.louyouhui.response.InterestActResponse;
import com.fz.louyouhui.ui.ActDetailActivity;
import com.fz.louyouhui.ui.PublishNewActivity;
import com.fz.louyouhui.ui.SearchActActivity;
import com.fz.louyouhui.ui.UserLoginActivity;
import com.fz.louyouhui.ui.adapters.ATopicAdapter;
import com.fz.louyouhui.ui.adapters.HNewActAdapter;
import com.fz.louyouhui.ui.adapters.HTopicAdapter;
import com.fz.louyouhui.ui.view.PopupAlertDialog;
import com.fz.louyouhui.utils.Session;

import java.util.ArrayList;

/**
 * Describe：活动专题
 */

public class ActNewFragment extends YNavigationFragment implements ATopicAdapter.MyItemClickListener {
    /**
     * Horizontal strip of topic types; its adapter calls back into this fragment's
     * onItemClick(View, int).
     */
    private RecyclerView recyclerView;
    private LinearLayoutManager mLayoutManager;
    private ATopicAdapter aTopicAdapter;

    private View conditionView;
    private ListView actLv;
    private ListView popupList;
    private TextView textActCondition;
    private ImageView imgActCondition;

    /**
     * Sort drop-down, built on first use in onShowAction and reused on every later show.
     */
    private PopupWindow mPopupFliter;
    //排序筛选弹出列表Adapter
    private HTopicAdapter hTopicAdapter;
    private HNewActAdapter hNewActAdapter;

    /**
     * Topic types from the last successful type response; onItemClick reads it by the position the
     * strip shows, so it must stay in step with aTopicAdapter's data.
     */
    private ArrayList<TopicElement> topicArr = new ArrayList<TopicElement>();
    private String typeId = "0",stardistance = "0",enddistance = "0" ;
    /**
     * 1-based page number sent with each activity request; a reload sets it back to 1 and each
     * bottom-of-list fetch raises it by one before asking.
     */
    private int pageIndex = 1;
    /**
     * Set when a next-page fetch starts and cleared only by a page response with flag 0, so an
     * error or a non-zero flag leaves paging blocked until a later successful page, such as the
     * first page of a reload, arrives.
     */
    private boolean isLoading = false;
    // Page responses still due, and how many of them were asked for before the last reload: those are dropped on arrival.
    private int pendingActPages = 0, staleActPages = 0;
    private String lng, lat;
    private int sortId = 0;
    private int selectedIndex = 0;
    private int isTEdit = 0;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        return inflater.inflate(R.layout.screen_new_act_fragment, container, false);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        if (LyhApplication.getInstance().lng > 0) {
            lng = LyhApplication.getInstance().lng + "";
            lat = LyhApplication.getInstance().lat + "";
        }
        registerHeadComponent();
        getTotalPanel().setBackgroundResource(R.mipmap.icon_ahead_bg);
        getLeftImg().setImageResource(R.mipmap.icon_act_search);
        setHeadTitle("活动专题");
        getRightNextPannel().setVisibility(ViewGroup.GONE);
        getRightPanel().setVisibility(ViewGroup.GONE);
        getRightOtherImg().setVisibility(View.GONE);
        getRightOtherLabel().setText("发布活动");
        getRightOtherLabel().setTextSize(15f);
        // Views must exist before request() runs, because the replies fill aTopicAdapter and
        // hNewActAdapter.
        registerComponent(getView());
        request();
    }

    @Override
    protected void onBackAction() {
        // The left header image is set to the search icon, so the back action opens search
        // instead, with request code 801.
        startActivityForResult(SearchActActivity.class, 801);
    }

    /**
     * Publishing needs a logged-in user whose own building equals the building currently shown.
     */
    @Override
    protected void onOtherRightAction() {
        if (TextUtils.isEmpty(LyhApplication.getInstance().getCurrentUserID())) {
            showToast("您还没有登录");
            startActivity(UserLoginActivity.class);
        } else {
            //说明当前楼宇不是用户的楼宇
            if (!LyhApplication.getInstance().getCurrentBuiliding().equals(LyhApplication.getInstance().getUserBuilding())) {
                showDialog();
            } else {
                // isTEdit is never changed in this class, so the publish screen always finds 0
                // under "isEdit".
                Session.getSession().put("isEdit", isTEdit);
                startActivityForResult(PublishNewActivity.class, 802);
            }
        }
    }

    private void showDialog(){
        final PopupAlertDialog dialog = new PopupAlertDialog(getView().getContext());
        //隐藏默认图标
        dialog.getIconImg().setVisibility(View.GONE);
        dialog.getmTitle().setText("提示");
        dialog.setContent("当前楼宇与所在楼宇不符，无法发布活动");
        dialog.getBtnOk().setVisibility(View.VISIBLE);
        dialog.setPositiveButton("确定", new PopupAlertDialog.DialogOnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.close();
            }
        });
        dialog.getBtnCancel().setVisibility(View.GONE);
        // Integer division: for a 1080 by 1920 area this gives 1080 / 6 = 180, times 5 = 900 wide
        // and 960 high.
        dialog.show(mWidth / 6 * 5, mHeight / 2, Gravity.CENTER, 0, 0);
    }

    private void registerComponent(View v) {
        LyhApplication application = (LyhApplication) getActivity().getApplication();
        lat = "" + application.lat;
        lng = "" + application.lng;

        recyclerView = (RecyclerView) v.findViewById(R.id.recyclerview_horizontal);
        recyclerView.setHasFixedSize(true);
        mLayoutManager = new LinearLayoutManager(v.getContext());
        mLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        recyclerView.setLayoutManager(mLayoutManager);
        aTopicAdapter = new ATopicAdapter(v.getContext(), this);
        recyclerView.setAdapter(aTopicAdapter);

        conditionView = v.findViewById(R.id.layout_act_condition);
        textActCondition = (TextView) v.findViewById(R.id.text_act_condition);
        imgActCondition = (ImageView) v.findViewById(R.id.img_act_condition);
        conditionView.setOnClickListener(listener);

        actLv = (ListView) v.findViewById(R.id.act_lv);
        hNewActAdapter = new HNewActAdapter(v.getContext());
        actLv.setAdapter(hNewActAdapter);
        actLv.setOnItemClickListener(itemClickListener);
        actLv.setOnScrollListener(itemScrollListener);
    }

    /**
     * Full refresh: topic types plus the first activity page under the current sort.
     */
    private void request() {
        ConnectionManager.getInstance().requestActType(true, ActNewFragment.this);
        request(sortId, true);
    }

    /**
     * With clear true the list starts over from page 1; with false the list is kept and the
     * current pageIndex, already raised by the scroll listener, is asked for.
     */
    private void request(int index, boolean clear) {
        if (clear) {
            if (hNewActAdapter != null) {
                hNewActAdapter.clear();
            }
            // Every response still due now belongs to the old query. Example: page 2 in flight
            // (pending 1) when the sort changes gives stale 1, pending 2; the next page response
            // is dropped and the one after it is shown. Counts, not request identities, decide
            // which replies are dropped.
            staleActPages = pendingActPages;
            pageIndex = 1;
        }
        // Balanced by the decrements for command 1005 in onNetworkAction and onErrorAction.
        pendingActPages++;
        ConnectionManager.getInstance().requestIndexAct(LyhApplication.getInstance()
                .getCurrentRegionid(), typeId, 
                "", lng, lat ,
                index + "", pageIndex + "", 
                "10", 
                true, ActNewFragment.this);
    }

    private void onShowAction() {
        // Built once; -2 for both sizes is WRAP_CONTENT, and the true flag makes the popup
        // focusable so it takes touches while open.
        if (mPopupFliter == null) {
            View v = View.inflate(getView().getContext(), R.layout.view_pop, null);
            mPopupFliter = new PopupWindow(v, -2, -2, true);
            // A non-null background lets touches outside the popup dismiss it on older platform
            // versions.
            mPopupFliter.setBackgroundDrawable(new BitmapDrawable());
            mPopupFliter.setOutsideTouchable(true);
            popupList = (ListView) v.findViewById(R.id.pop_list);
            popupList.setOnItemClickListener(itemListener);
            hTopicAdapter = new HTopicAdapter(getView().getContext());
            popupList.setAdapter(hTopicAdapter);
        }
        mPopupFliter.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
            }
        });
        loadFilterChoose();
        if (!mPopupFliter.isShowing()) {
            mPopupFliter.showAsDropDown(conditionView, 0, 0);
        }
    }

    /**
     * Items are rebuilt on every show with ids 1 to 6 in list order, so position + 1 in
     * itemListener equals the tapped item's id.
     */
    private void loadFilterChoose() {
        hTopicAdapter.clear();
        hTopicAdapter.addItem(new TopicElement("离我最近", 1));
        hTopicAdapter.addItem(new TopicElement("最新发布", 2));
        hTopicAdapter.addItem(new TopicElement("报名人数", 3));
        hTopicAdapter.addItem(new TopicElement("免费活动", 4));
        hTopicAdapter.addItem(new TopicElement("收费活动", 5));
        hTopicAdapter.addItem(new TopicElement("往期回顾", 6));
        // Highlights the row chosen last, which selectedIndex keeps across shows.
        hTopicAdapter.setSelectedIndex(selectedIndex);
    }

    private void focusIndex() {
        textActCondition.setTextColor(getResources().getColor(R.color.red));
        imgActCondition.setImageResource(R.mipmap.icon_arrow_up);
    }

    private View.OnClickListener listener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.layout_act_condition:
                    onShowAction();
                    break;
                default:
                    break;
            }
        }
    };

    private AdapterView.OnItemClickListener itemListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

            if (mPopupFliter.isShowing()) {
                mPopupFliter.dismiss();
            }
            TopicElement el = (TopicElement) hTopicAdapter.getItem(position);
            textActCondition.setText(el.getTypeName());
            selectedIndex = position;
            // Tapping 最新发布 at position 1 sends sort 2; the starting sortId of 0 matches none of
            // these items.
            sortId = position+1 ;
            request(sortId, true);
        }
    };

    private AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // The detail screen gets the tapped activity through the shared Session under "ActEl";
            // request code 803.
            ActElement actEl = (ActElement) hNewActAdapter.getItem(position);
            Session.getSession().put("ActEl", actEl);
            startActivityForResult(ActDetailActivity.class, 803);
        }
    };

    private AbsListView.OnScrollListener itemScrollListener = new AbsListView.OnScrollListener() {
        @Override
        public void onScrollStateChanged(AbsListView view, int scrollState) {
            // Checked only once scrolling stops, so a single fling yields at most one page
            // request, and isLoading blocks more until a page arrives.
            if (scrollState == SCROLL_STATE_IDLE && !isLoading) {
                //滚动到底部时加载下一页
                if (view.getLastVisiblePosition() == view.getCount() - 1) {
                    isLoading = true;
                    pageIndex++;
                    request(sortId, false);
                }
            }
        }

        @Override
        public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        }
    };

    @Override
    public void onItemClick(View view, int position) {
        // Position 0 clears the type filter to an empty string instead of reading topicArr, so
        // topicArr's first entry is never sent as a type.
        if(position ==0){
            typeId = "";
        }else {
            TopicElement topicEl = topicArr.get(position);
            typeId = topicEl.getTypeId();
        }
        request(sortId, true);
    }

    /**
     * Takes the type id another screen left in the Session under "HTopic_Type_Id".
     */
    public void actFromFragment() {
        typeId = (String) Session.getSession().get("HTopic_Type_Id");
        // A tab not yet on show asks for its list itself, with this type, once its views exist.
        if (hNewActAdapter != null) {
            request(sortId, true);
        }
    }

    /**
     * Result 500 is ignored, 236 reloads the activity list under the current filters, 119 also
     * reloads the topic types, and any other code does nothing.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode != 500) {
            if (resultCode == 236) {
                request(sortId, true);
            } else if (resultCode == 119) {
                pageIndex = 1;
                request();
            }
        }
    }

    @Override
    protected void onErrorAction(int error, RequestTask task) {
        // A failed page request is still counted off, so it cannot leave a stale mark that would
        // drop a later fresh response.
        if (task.getCmdId() == 1005) {
            pendingActPages--;
            if (staleActPages > 0) {
                staleActPages--;
            }
        }
        super.onErrorAction(error, task);
    }

    @Override
    protected void onNetworkAction(int cmd, Response response) {
        if (cmd == 2000) {
            ActTypeResponse resp = (ActTypeResponse) response;
            if (resp.flag == 0) {
                // Kept so onItemClick(View, int) can map a strip position back to its type id.
                topicArr = resp.topicArr;
                aTopicAdapter.setData(resp.topicArr);
            } else {
                showToast("暂无更多数据");
            }
        } else if (cmd == 1005) {
            InterestActResponse resp = (InterestActResponse) response;
            // Counted off before the stale check, so dropped replies lower the pending count too.
            pendingActPages--;
            if (staleActPages > 0) {
                staleActPages--;
                return;
            }
            // A non-zero flag adds nothing and shows a toast, and isLoading stays set, so paging
            // stops there.
            if (resp.flag == 0) {
                hNewActAdapter.addItems(resp.actArr);
                isLoading = false;
            } else {
                showToast("暂无更多数据");
            }
        }
    }
}
