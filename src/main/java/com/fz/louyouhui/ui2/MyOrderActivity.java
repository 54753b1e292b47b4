/*
 * Shows the signed-in user's orders as five swipeable tabs: all orders, then orders filtered by
 * state "0", "1", "2" and "3", each a ListView with its own AOrderAdapter. One paged server
 * request fills all five lists: every row goes to the all-orders tab and is also copied into the
 * tab matching its state. Tab header clicks, pager swipes and the sliding red cursor are kept in
 * step through currIndex and setSelectedIndex. Row buttons and row clicks hand the chosen order to
 * other screens through the shared Session map and start them for a result. Some of those results
 * trigger a full reload from page 1.
 */
package com.fz.louyouhui.ui2;

import android.content.Intent;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Matrix;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.fz.louyouhui.R;
import com.fz.louyouhui.assigner.parser.Response;
import com.fz.louyouhui.client.LyhApplication;
import com.fz.louyouhui.client.YNavigationActivity;
import com.fz.louyouhui.elements.AOrderBean;
import com.fz.louyouhui.network.ConnectionManager;
import com.fz.louyouhui.response.IsCollectResponse;
import com.fz.louyouhui.response.response2.MyOrderResponse;
import com.fz.louyouhui.ui.adapters.AOrderAdapter;
import com.fz.louyouhui.ui.adapters.GeneralPagerAdapter;
import com.fz.louyouhui.ui.view.PopupAlertDialog;
import com.fz.louyouhui.utils.Session;

public class MyOrderActivity extends YNavigationActivity {

    /**
     * Holds one page per tab, added in tab order, so a pager position equals the tab index used by
     * mLabels and the adapters.
     */
    private ViewPager mPager;
    /**
     * Starting x of the cursor image, set once by initCursor.
     */
    private int offset = 0;
    /**
     * Tab the cursor currently sits on. onPageSelected animates away from it, and the row click
     * listener uses it to pick which adapter the clicked position belongs to.
     */
    private int currIndex = 0;
    private GeneralPagerAdapter pAdapter;
    /**
     * Width in pixels of the red line bitmap, used only to centre the cursor in the first slot.
     */
    private int bmpW;
    private ImageView cursor;

    //tab 的个数
    private int pages = 5;
    /**
     * Tab labels indexed 0..4 in the same order as the pager pages. setSelectedIndex recolours
     * them.
     */
    private TextView[] mLabels = new TextView[pages];
    /**
     * One-based page number of the next order request. It is shared by all tabs, because one
     * request fills every list.
     */
    private int pageIndex = 1;
    /**
     * Set while a load-more request is in flight so repeated scroll events do not send another
     * request. It is cleared by request(true) or by a successful order response.
     */
    private boolean isLoading = false;

    /**
     * Adapter of tab 0, which receives every order returned. The other four adapters receive only
     * the orders whose state matches their tab.
     */
    private AOrderAdapter aOrderAdapter;
    private AOrderAdapter noPayAdapter;
    private AOrderAdapter noSendAdapter;
    private AOrderAdapter noReceiveAdapter;
    private AOrderAdapter noEvaluteAdapter;


    /**
     * Tab to open first, read from Session in onCreate and updated when a tab header is clicked.
     */
    private int curPage = 0;
    /**
     * Mirrors the "isReceive" flag last written to Session for OrderDetailActivity. It is never
     * read back here.
     */
    private boolean isReceive = false;

    private String orderState;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Session must hold an Integer under "index" before this screen starts, because the cast
        // unboxes it. A missing value throws NullPointerException and a non-Integer throws
        // ClassCastException.
        super.onCreate(savedInstanceState);
        curPage = (int) Session.getSession().get("index");
        setContentView(R.layout.screen2_my_order);
        registerHeadComponent();
        setHeadTitle("我的订单");

        // The adapters must exist before request(true) runs, because request clears all five of
        // them.
        registerComponent();
        request(true);
    }

    private void registerComponent() {

        cursor = (ImageView) findViewById(R.id.page_cursor);
        // Decoding the bitmap is only a way to learn its width. The decoded pixels are not kept.
        bmpW = BitmapFactory.decodeResource(getResources(), R.mipmap.ic_line_red).getWidth();
        initCursor();

        mLabels[0] = (TextView) findViewById(R.id.text2_all_order);
        mLabels[1] = (TextView) findViewById(R.id.text2_nopay_order);
        mLabels[2] = (TextView) findViewById(R.id.text2_nosend_order);
        mLabels[3] = (TextView) findViewById(R.id.text2_noreceive_order);
        mLabels[4] = (TextView) findViewById(R.id.text2_noeval_order);

        // Each header's tag is its tab index, which the shared click listener reads back to choose
        // the page.
        View v = findViewById(R.id.layout2_all_order);
        v.setTag(0);
        v.setOnClickListener(listener);
        v = findViewById(R.id.layout2_nopay_order);
        v.setTag(1);
        v.setOnClickListener(listener);
        v = findViewById(R.id.layout2_nosend_order);
        v.setTag(2);
        v.setOnClickListener(listener);
        v = findViewById(R.id.layout2_noreceive_order);
        v.setTag(3);
        v.setOnClickListener(listener);
        v = findViewById(R.id.layout2_noeval_order);
        v.setTag(4);
        v.setOnClickListener(listener);

        mPager = (ViewPager) findViewById(R.id.vPager);
        mPager.setOnPageChangeListener(pagerListener);

        pAdapter = new GeneralPagerAdapter();
        mPager.setAdapter(pAdapter);
        // Builds one list page per tab. Each list gets its own adapter, but all lists share the
        // same row-click and scroll listeners, so those listeners must work out which tab they are
        // serving.
        for (int i = 0; i < pages; i++) {
            View page = inflate(R.layout.list_item_msms);
            ListView list = (ListView) page.findViewById(R.id.list_msms);
            list.setCacheColorHint(Color.TRANSPARENT);

            if (i == 0) {
                list.setTag(i);
                aOrderAdapter = new AOrderAdapter(this, listen);
                list.setAdapter(aOrderAdapter);
            } else if (i == 1) {
                list.setTag(i);
                noPayAdapter = new AOrderAdapter(this, listen);
                list.setAdapter(noPayAdapter);
            } else if (i == 2) {
                list.setTag(i);
                noSendAdapter = new AOrderAdapter(this, listen);
                list.setAdapter(noSendAdapter);
            } else if (i == 3) {
                list.setTag(i);
                noReceiveAdapter = new AOrderAdapter(this, listen);
                list.setAdapter(noReceiveAdapter);
            } else {
                list.setTag(i);
                noEvaluteAdapter = new AOrderAdapter(this, listen);
                list.setAdapter(noEvaluteAdapter);
            }
            list.setOnItemClickListener(itemClickListener);
            list.setOnScrollListener(itemScrollListener);
            pAdapter.addView(page);
        }

        // This runs only after all pages are added, so setCurrentItem has a page to move to.
        // Starting on a non-zero tab fires onPageSelected, which slides the cursor from slot 0.
        setSelectedIndex(curPage);
    }

    /**
     * Handler passed to every adapter for the action control inside a row. It expects the clicked
     * view's tag to be that row's AOrderBean. State "0" opens payment with request 180, "1" and
     * "4" open details with request 181, "2" asks to confirm receipt, and "3" opens evaluation
     * with request 183. Any other state does nothing.
     */
    private View.OnClickListener listen = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            AOrderBean orderEl = (AOrderBean) view.getTag();
            if (orderEl.getState().equals("0")) {
                // GoodsPayWayActivity reads the order through these Session keys, so they must be
                // written before it starts.
                Session.getSession().put("OrderId", orderEl.getId());
                Session.getSession().put("OrderImage", orderEl.getOrder_image());
                Session.getSession().put("OrderOrigin", orderEl.getOrigin());
                Session.getSession().put("OrderTitle", orderEl.getOrder_title());
                startActivityForResult(GoodsPayWayActivity.class, 180);
            } else if (orderEl.getState().equals("1")) {
                isReceive = true;
                // Details get isReceive true for state "1" here. The state "4" branch below passes
                // false.
                Session.getSession().put("isReceive", isReceive);
                Session.getSession().put("OrderEl", orderEl);
                startActivityForResult(OrderDetailActivity.class, 181);
            } else if (orderEl.getState().equals("4")) {
                isReceive = false;
                Session.getSession().put("isReceive", isReceive);
                Session.getSession().put("OrderEl", orderEl);
                startActivityForResult(OrderDetailActivity.class, 181);
            } else if (orderEl.getState().equals("2")) {
                // No screen is opened for this state. The dialog calls the confirm-receipt request
                // directly.
                showConfirmDialog(orderEl.getId());
            } else if (orderEl.getState().equals("3")) {
                // Unlike the payment branch, OrderOrigin is not written here, so evaluation sees
                // whatever value an earlier payment click left in Session.
                Session.getSession().put("OrderId", orderEl.getId());
                Session.getSession().put("OrderImage", orderEl.getOrder_image());
                Session.getSession().put("OrderTitle", orderEl.getOrder_title());
                startActivityForResult(EvaluteShopActivity.class, 183);
            }


        }
    };

    /**
     * Opens order details with request 184 for a tapped row. The row is looked up in the adapter
     * of the tab currIndex names, which is correct only while currIndex matches the visible page.
     * In every tab, states "2", "3" and "4" pass isReceive true and state "1" passes false. State
     * "0" rows and unknown states do nothing.
     */
    private AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
            if (currIndex == 0) {
                AOrderBean orderEl = (AOrderBean) aOrderAdapter.getItem(position);
                if (orderEl.getState().equals("2")) {
                    isReceive = true;
                    Session.getSession().put("isReceive", isReceive);
                    Session.getSession().put("OrderEl", orderEl);
                    startActivityForResult(OrderDetailActivity.class, 184);
                } else if (orderEl.getState().equals("3")) {
                    isReceive = true;
                    Session.getSession().put("isReceive", isReceive);
                    Session.getSession().put("OrderEl", orderEl);
                    startActivityForResult(OrderDetailActivity.class, 184);
                } else if (orderEl.getState().equals("4")) {
                    isReceive = true;
                    Session.getSession().put("isReceive", isReceive);
                    Session.getSession().put("OrderEl", orderEl);
                    startActivityForResult(OrderDetailActivity.class, 184);
                } else if (orderEl.getState().equals("1")) {
                    isReceive = false;
                    Session.getSession().put("isReceive", isReceive);
                    Session.getSession().put("OrderEl", orderEl);
                    startActivityForResult(OrderDetailActivity.class, 184);
                }
            } else if (currIndex == 1) {
                // The position is an index into this tab's filtered adapter, not into the
                // all-orders list. For example, the second row on this tab may be the fifth row of
                // tab 0.
                AOrderBean orderEl = (AOrderBean) noPayAdapter.getItem(position);
                if (orderEl.getState().equals("2")) {
                    isReceive = true;
                    Session.getSession().put("isReceive", isReceive);
                    Session.getSession().put("OrderEl", orderEl);
                    startActivityForResult(OrderDetailActivity.class, 184);
                } else if (orderEl.getState().equals("3")) {
                    isReceive = true;
                    Session.getSession().put("isReceive", isReceive);
                    Session.getSession().put("OrderEl", orderEl);
                    startActivityForResult(OrderDetailActivity.class, 184);
                } else if (orderEl.getState().equals("4")) {
                    isReceive = true;
                    Session.getSession().put("isReceive", isReceive);
                    Session.getSession().put("OrderEl", orderEl);
                    startActivityForResult(OrderDetailActivity.class, 184);
                } else if (orderEl.getState().equals("1")) {
                    isReceive = false;
                    Session.getSession().put("isReceive", isReceive);
                    Session.getSession().put("OrderEl", orderEl);
                    startActivityForResult(OrderDetailActivity.class, 184);
                }
            } else if (currIndex == 2) {
                AOrderBean orderEl = (AOrderBean) noSendAdapter.getItem(position);
                if (orderEl.getState().equals("2")) {
                    isReceive = true;
                    Session.getSession().put("isReceive", isReceive);
                    Session.getSession().put("OrderEl", orderEl);
                    startActivityForResult(OrderDetailActivity.class, 184);
                } else if (orderEl.getState().equals("3")) {
                    isReceive = true;
                    Session.getSession().put("isReceive", isReceive);
                    Session.getSession().put("OrderEl", orderEl);
                    startActivityForResult(OrderDetailActivity.class, 184);
                } else if (orderEl.getState().equals("4")) {
                    isReceive = true;
                    Session.getSession().put("isReceive", isReceive);
                    Session.getSession().put("OrderEl", orderEl);
                    startActivityForResult(OrderDetailActivity.class, 184);
                } else if (orderEl.getState().equals("1")) {
                    isReceive = false;
                    Session.getSession().put("isReceive", isReceive);
                    Session.getSession().put("OrderEl", orderEl);
                    startActivityForResult(OrderDetailActivity.class, 184);
                }
            } else if (currIndex == 3) {
                AOrderBean orderEl = (AOrderBean) noReceiveAdapter.getItem(position);
                if (orderEl.getState().equals("2")) {
                    isReceive = true;
                    Session.getSession().put("isReceive", isReceive);
                    Session.getSession().put("OrderEl", orderEl);
                    startActivityForResult(OrderDetailActivity.class, 184);
                } else if (orderEl.getState().equals("3")) {
                    isReceive = true;
                    Session.getSession().put("isReceive", isReceive);
                    Session.getSession().put("OrderEl", orderEl);
                    startActivityForResult(OrderDetailActivity.class, 184);
                } else if (orderEl.getState().equals("4")) {
                    isReceive = true;
                    Session.getSession().put("isReceive", isReceive);
                    Session.getSession().put("OrderEl", orderEl);
                    startActivityForResult(OrderDetailActivity.class, 184);
                } else if (orderEl.getState().equals("1")) {
                    isReceive = false;
                    Session.getSession().put("isReceive", isReceive);
                    Session.getSession().put("OrderEl", orderEl);
                    startActivityForResult(OrderDetailActivity.class, 184);
                }
            } else if (currIndex == 4) {
                AOrderBean orderEl = (AOrderBean) noEvaluteAdapter.getItem(position);
                if (orderEl.getState().equals("2")) {
                    isReceive = true;
                    Session.getSession().put("isReceive", isReceive);
                    Session.getSession().put("OrderEl", orderEl);
                    startActivityForResult(OrderDetailActivity.class, 184);
                } else if (orderEl.getState().equals("3")) {
                    isReceive = true;
                    Session.getSession().put("isReceive", isReceive);
                    Session.getSession().put("OrderEl", orderEl);
                    startActivityForResult(OrderDetailActivity.class, 184);
                } else if (orderEl.getState().equals("4")) {
                    isReceive = true;
                    Session.getSession().put("isReceive", isReceive);
                    Session.getSession().put("OrderEl", orderEl);
                    startActivityForResult(OrderDetailActivity.class, 184);
                } else if (orderEl.getState().equals("1")) {
                    isReceive = false;
                    Session.getSession().put("isReceive", isReceive);
                    Session.getSession().put("OrderEl", orderEl);
                    startActivityForResult(OrderDetailActivity.class, 184);
                }
            }
        }
    };

    /**
     * Loads the next page when scrolling stops or starts while the last row is visible. For
     * example, with 25 rows loaded, reaching position 24 sets pageIndex to 2 and appends the next
     * 25.
     */
    private AbsListView.OnScrollListener itemScrollListener = new AbsListView.OnScrollListener() {
        @Override
        public void onScrollStateChanged(AbsListView absListView, int scrollState) {
            // isLoading stays true after a response with a non-zero flag, so no further page is
            // requested until a clear reload resets it.
            if (!isLoading && absListView.getLastVisiblePosition() == absListView.getCount() - 1) {
                isLoading = true;
                pageIndex++;
                // false keeps the rows already shown. The response is appended to every adapter,
                // not just the scrolled tab.
                request(false);
            }
        }

        @Override
        public void onScroll(AbsListView absListView, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

        }
    };

    /**
     * 显示确认对话框
     */
    private void showConfirmDialog(String orderId) {

        // Sends the confirmation only from the positive button. Cancel just closes the dialog, so
        // nothing changes on the server.
        PopupAlertDialog dialog = new PopupAlertDialog(this);
        dialog.getIconImg().setVisibility(View.GONE);
        dialog.getmTitle().setText("提示");

        dialog.setContent("要确认收货吗？");
        dialog.getBtnOk().setTextColor(getResources().getColor(R.color.color_btn_blue));
        dialog.setNegativeButton("取消", new PopupAlertDialog.DialogOnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.close();
            }
        });

        dialog.getBtnCancel().setTextColor(getResources().getColor(R.color.color_btn_blue));
        dialog.setPositiveButton("确定", new PopupAlertDialog.DialogOnClickListener() {
            @Override
            public void onClick(View view) {
                // The request is sent before the dialog closes. Its reply arrives later in
                // onNetworkAction as cmd 7105, which reloads the lists on success.
                onConfirmAction(orderId);
                dialog.close();
            }
        });
        dialog.show(Gravity.CENTER);
    }

    private void onConfirmAction(String orderId) {
        // The reply is delivered to this activity's onNetworkAction.
        ConnectionManager.getInstance().requestConfirmGet(
                LyhApplication.getInstance().getCurrentUserID(),
                LyhApplication.getInstance().getCurrentSession(),
                orderId,
                true,
                this);
    }


    /**
     * Click handler shared by the five tab headers. It reads the tab index from the header's tag
     * set in registerComponent.
     */
    private View.OnClickListener listener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            int index = (int) view.getTag();
            curPage = index;
            // Moving the pager here also fires onPageSelected when the page changes, which
            // animates the cursor and updates currIndex.
            setSelectedIndex(index);
        }
    };

    /**
     * Highlights the label at index and shows that page. index must be 0..4 or mLabels throws
     * ArrayIndexOutOfBoundsException. This is called again from onPageSelected, and setting the
     * pager to the item it already shows ends that round trip.
     */
    private void setSelectedIndex(int index) {
        // All labels are reset first, so only one label keeps the focus colour.
        mLabels[0].setTextColor(getResources().getColor(R.color.tab_label_normal_color));
        mLabels[1].setTextColor(getResources().getColor(R.color.tab_label_normal_color));
        mLabels[2].setTextColor(getResources().getColor(R.color.tab_label_normal_color));
        mLabels[3].setTextColor(getResources().getColor(R.color.tab_label_normal_color));
        mLabels[4].setTextColor(getResources().getColor(R.color.tab_label_normal_color));

        mLabels[index].setTextColor(getResources().getColor(R.color.tab_label_focus_color));

        mPager.setCurrentItem(index);
    }

    private void initCursor() {
        // For example, a width of 1080 gives a slot of 216. With a 100-pixel line this yields (216
        // - 100) / 5 = 23, so the cursor starts 23 pixels in.
        offset = (mWidth / pages - bmpW) / 5;
        Matrix matrix = new Matrix();
        // The offset is applied through the image matrix. The slide animations below move the
        // whole view and do not add this offset again.
        matrix.postTranslate(offset, 0);
        cursor.setImageMatrix(matrix);
    }

    private ViewPager.OnPageChangeListener pagerListener = new ViewPager.OnPageChangeListener() {
        @Override
        public void onPageScrolled(int arg0, float arg1, int arg2) {
        }

        // Runs for both swipes and programmatic setCurrentItem calls. The cursor is animated from
        // currIndex to the new index, and currIndex is then updated so row clicks use the right
        // adapter.
        @Override
        public void onPageSelected(int index) {
            Animation animation = null;
            // one is the width of one tab slot, e.g. 1080 / 5 = 216. two, three and four are 432,
            // 648 and 864. The cursor slides from the old slot's x to the new one. Leaving tab 0
            // starts at 0, and arriving at tab 0 ends at 0.
            int one = mWidth / pages;
            int two = one * 2;
            int three = one * 3;
            int four = one * 4;

            switch (index) {
                case 0:
                    if (currIndex == 1) {
                        animation = new TranslateAnimation(one, 0, 0, 0);
                    } else if (currIndex == 2) {
                        animation = new TranslateAnimation(two, 0, 0, 0);
                    } else if (currIndex == 3) {
                        animation = new TranslateAnimation(three, 0, 0, 0);
                    } else if (currIndex == 4) {
                        animation = new TranslateAnimation(four, 0, 0, 0);
                    }
                    break;
                case 1:
                    if (currIndex == 0) {
                        animation = new TranslateAnimation(0, one, 0, 0);
                    } else if (currIndex == 2) {
                        animation = new TranslateAnimation(two, one, 0, 0);
                    } else if (currIndex == 3) {
                        animation = new TranslateAnimation(three, one, 0, 0);
                    } else if (currIndex == 4) {
                        animation = new TranslateAnimation(four, one, 0, 0);
                    }
                    break;
                case 2:
                    if (currIndex == 0) {
                        animation = new TranslateAnimation(0, two, 0, 0);
                    } else if (currIndex == 1) {
                        animation = new TranslateAnimation(one, two, 0, 0);
                    } else if (currIndex == 3) {
                        animation = new TranslateAnimation(three, two, 0, 0);
                    } else if (currIndex == 4) {
                        animation = new TranslateAnimation(four, two, 0, 0);
                    }
                    break;
                case 3:
                    if (currIndex == 0) {
                        animation = new TranslateAnimation(0, three, 0, 0);
                    } else if (currIndex == 1) {
                        animation = new TranslateAnimation(one, three, 0, 0);
                    } else if (currIndex == 2) {
                        animation = new TranslateAnimation(two, three, 0, 0);
                    } else if (currIndex == 4) {
                        animation = new TranslateAnimation(four, three, 0, 0);
                    }
                    break;
                case 4:
                    if (currIndex == 0) {
                        animation = new TranslateAnimation(0, four, 0, 0);
                    } else if (currIndex == 1) {
                        animation = new TranslateAnimation(one, four, 0, 0);
                    } else if (currIndex == 2) {
                        animation = new TranslateAnimation(two, four, 0, 0);
                    } else if (currIndex == 3) {
                        animation = new TranslateAnimation(three, four, 0, 0);
                    }
                    break;
            }
            currIndex = index;
            // setFillAfter keeps the cursor at the end slot after the 300 ms slide. Without it the
            // cursor would jump back to its start position.
            animation.setFillAfter(true);
            animation.setDuration(300);
            cursor.startAnimation(animation);

            // Re-highlighting the tab here covers swipes, which do not pass through the header
            // click listener.
            setSelectedIndex(currIndex);
        }

        @Override
        public void onPageScrollStateChanged(int arg0) {
        }
    };


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == 222) {
            pageIndex = 1;
            request(true);
        } else if (resultCode == 600) {
            pageIndex = 1;
            request(true);
        }
    }

    /**
     * Requests one page of 25 orders for the current user and session. With clear true, it first
     * empties all five adapters and restarts paging at page 1, so a reload never mixes old and new
     * rows. The reply is handled as cmd 5080 in onNetworkAction.
     */
    private void request(boolean clear) {
        if (clear) {
            aOrderAdapter.clear();
            noPayAdapter.clear();
            noSendAdapter.clear();
            noReceiveAdapter.clear();
            noEvaluteAdapter.clear();
            // Resetting here makes callers' own pageIndex = 1 assignments harmless duplicates of
            // this one.
            pageIndex = 1;
            isLoading = false;
        }
        ConnectionManager.getInstance().requestMyOrder(
                LyhApplication.getInstance().getCurrentUserID(),
                LyhApplication.getInstance().getCurrentSession(),
                "" + pageIndex,
                "25",
                true,
                this);
    }

    @Override
    protected void onNetworkAction(int cmd, Response response) {

        // 5080: order list, 7105: confirm receipt
        if (cmd == 5080) {
            // The cast relies on cmd 5080 always carrying a MyOrderResponse.
            MyOrderResponse resp = (MyOrderResponse) response;
            if (resp.flag == 0) {
                // Tab 0 gets the whole page, including states such as "4" that have no tab of
                // their own. For example, a page with states "0", "2" and "4" adds three rows to
                // tab 0, one to the state "0" tab, one to the state "2" tab and none elsewhere.
                aOrderAdapter.addItems(resp.aOrdersBean);
                // Clearing the flag lets the next scroll to the bottom request the following page.
                isLoading = false;
                for (AOrderBean el : resp.aOrdersBean) {
                    if (el.getState().equals("0")) {
                        noPayAdapter.addItem(el);
                    } else if (el.getState().equals("1")) {
                        noSendAdapter.addItem(el);
                    } else if (el.getState().equals("2")) {
                        noReceiveAdapter.addItem(el);
                    } else if (el.getState().equals("3")) {
                        noEvaluteAdapter.addItem(el);
                    }
                }
            } else {
                // A non-zero flag leaves the lists and pageIndex as they were. pageIndex has
                // already advanced, so a later load-more asks for the page after it.
                showToast("暂无更多数据");
            }
        } else if (cmd == 7105) {
            // The confirm-receipt reply is read only for its flag.
            IsCollectResponse resp = (IsCollectResponse) response;
            if (resp.flag == 0) {
                showToast("确认收货成功");
                // After a successful confirmation, the confirmed order appears under its new state
                // only after this full reload.
                request(true);
            } else {
                showToast("确认收货失败");
            }

        }
    }

}
