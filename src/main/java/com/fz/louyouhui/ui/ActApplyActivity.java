/*
 * Lists who signed up for an activity on two pages, split by whether their ticket has been
 * checked, and lets the activity's creator export the list. onCreate reads the activity from
 * Session, builds both pages, then calls request; the reply arrives in onNetworkAction as cmd
 * 2020. That reply fills actHeadList1 and actHeadList2 and totalMoney, which onUpdateAction
 * renders into the visible page. It renders again on each page change. Export either asks the
 * server to send the list to an email address, or downloads it on a background thread into a
 * private file.
 */
package com.fz.louyouhui.ui;

import android.app.Dialog;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.fz.louyouhui.R;
import com.fz.louyouhui.assigner.parser.Response;
import com.fz.louyouhui.client.LyhApplication;
import com.fz.louyouhui.client.YNavigationActivity;
import com.fz.louyouhui.elements.ActElement;
import com.fz.louyouhui.elements.ApplyHeadlist;
import com.fz.louyouhui.network.ConnectionManager;
import com.fz.louyouhui.records.frame.FileHandler;
import com.fz.louyouhui.response.IsCollectResponse;
import com.fz.louyouhui.response.VertifyResultResponse;
import com.fz.louyouhui.ui.adapters.ActApplyAdapter;
import com.fz.louyouhui.ui.adapters.GeneralPagerAdapter;
import com.fz.louyouhui.ui.view.NoScrollListView;
import com.fz.louyouhui.ui.view.PopupEditDialog;
import com.fz.louyouhui.utils.Session;
import com.fz.louyouhui.utils.StringTools;
import com.fz.louyouhui.utils.Utils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 报名参加
 */
public class ActApplyActivity extends YNavigationActivity {

    /**
     * Starts as an empty ActElement and stays that way unless Session's "ComeType" is 1, so
     * request and the export checks read that object's fields in the other case.
     */
    private ActElement actEl = new ActElement();

    private NoScrollListView list;
    private ActApplyAdapter actApplyAdapter;

    private TextView tvPerson;

    private GeneralPagerAdapter pAdapter;
    private ViewPager mPager;

    private Button btnExport;
    private Button btnNum1;
    private Button btnNum2;
    private Button btnCancel;

    private ImageView cursor;
    /**
     * Sum of getActivity_money over entries whose is_ticket is "0", built in onNetworkAction and
     * only added to, never reset.
     */
    private double totalMoney = 0;
    /**
     * Left margin that centres the cursor bitmap in one tab, set by initCursor and reused in
     * onPageSelected to work out the slide distance.
     */
    private int offset = 0;
    private int currIndex = 0;
    /**
     * Replaced in registerComponent by the real width of ic_line_red before initCursor reads it.
     */
    private int bmpW = 50;

    private PopupWindow mPopupFliter;

    private int pages = 2;

    /**
     * All four arrays are indexed by page number 0 or 1, matching the view tags set in
     * registerComponent.
     */
    private View[] mViews = new View[pages];
    private TextView[] mLabels = new TextView[pages];
    private TextView[] mPersons = new TextView[pages];
    private ActApplyAdapter[] mAdapters = new ActApplyAdapter[pages];
    private ArrayList<ApplyHeadlist> actHeadArr = new ArrayList<ApplyHeadlist>();

    /**
     * Entries with is_ticket "0", shown on page 1; actHeadList2 holds all other entries and is
     * shown on page 0.
     */
    private ArrayList<ApplyHeadlist> actHeadList1 = new ArrayList<ApplyHeadlist>();
    private ArrayList<ApplyHeadlist> actHeadList2 = new ArrayList<ApplyHeadlist>();

    /**
     * Read from Session as an Integer and unboxed, so the session must hold a number under
     * "ComeType" before this screen starts.
     */
    private int toType;

    private View.OnClickListener listen = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.btn_export_excel:
                    // Only the activity's creator, compared by user ID, gets the export choices;
                    // anyone else sees a tip that explains why not.
                    if (actEl.getActCreator().equals(LyhApplication.getInstance().getCurrentUserID())) {
                        showDialog();
                    } else {
                        showNoDialog();
                    }
                    break;
            }
        }
    };


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        toType = (Integer) Session.getSession().get("ComeType");
        if (toType == 1) {
            actEl = (ActElement) Session.getSession().get("ActEl");
        }
        setContentView(R.layout.screen_act_apply);
        registerHeadComponent();
        setHeadTitle("报名参加的人");
        getRightNextPannel().setVisibility(View.GONE);
        getRightOtherImg().setImageResource(R.mipmap.ic_right_scan);
        getRightPanel().setVisibility(View.GONE);
        registerComponent();
        request();
    }

    @Override
    protected void onOtherRightAction() {
        // Request code 150 identifies the scan screen's result when it returns.
        startActivityForResult(QRScanActivity.class, 150);
    }

    private void registerComponent() {

        //页签游标
        cursor = (ImageView) findViewById(R.id.page_cursor);
        // The bitmap is decoded only to learn its width, so initCursor can centre a cursor of that
        // size.
        bmpW = BitmapFactory.decodeResource(getResources(), R.mipmap.ic_line_red).getWidth();
        initCursor();

        mLabels[0] = (TextView) findViewById(R.id.my_vertify_ticket);
        mLabels[1] = (TextView) findViewById(R.id.my_novertify_ticket);

        mViews[0] = findViewById(R.id.layout_vertify_ticket);
        mViews[0].setTag(0);
        mViews[0].setOnClickListener(listener);

        mViews[1] = findViewById(R.id.layout_novertify_ticket);
        mViews[1].setTag(1);
        mViews[1].setOnClickListener(listener);

        mPager = (ViewPager) findViewById(R.id.vPager);
        mPager.setOnPageChangeListener(pagerListener);
        pAdapter = new GeneralPagerAdapter();
        mPager.setAdapter(pAdapter);

        // Each page keeps its summary and adapter; onUpdateAction fills those of the page shown.
        for (int i = 0; i < pages; i++) {
            View page = inflate(R.layout.page_panel);

            tvPerson = (TextView) page.findViewById(R.id.tv_person);

            list = (NoScrollListView) page.findViewById(R.id.list_msg);
            actApplyAdapter = new ActApplyAdapter(this);
            list.setAdapter(actApplyAdapter);
            list.setCacheColorHint(0);
            list.setTag(i);
            mPersons[i] = tvPerson;
            mAdapters[i] = actApplyAdapter;
            pAdapter.addView(page);
        }

        // Colours label 0 red and shows page 0 before any data has arrived.
        setSelectedIndex(0);

        btnExport = (Button) findViewById(R.id.btn_export_excel);
        btnExport.setOnClickListener(listen);
    }


    private void request() {
        // The result comes back through onNetworkAction with cmd 2020.
        ConnectionManager.getInstance().requestVertifyResult(actEl.getActId(), true, this);
    }

    private void showDialog() {
        View v = inflate(R.layout.view_choice);
        // Focusable and sized to fill the screen, so the choice sheet takes input until one of its
        // buttons dismisses it.
        mPopupFliter = new PopupWindow(v, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
        // PopupWindow needs a background drawable for outside touches and the back key to close
        // it; the empty BitmapDrawable serves only that purpose.
        mPopupFliter.setBackgroundDrawable(new BitmapDrawable());
        mPopupFliter.setOutsideTouchable(true);

        btnNum1 = (Button) v.findViewById(R.id.btn_num1);
        btnNum1.setText("以邮件形式导出");
        btnNum1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mPopupFliter.dismiss();
                showEmailDialog();
            }
        });

        btnNum2 = (Button) v.findViewById(R.id.btn_num2);
        btnNum2.setText("直接下载导出到本地");
        btnNum2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The download runs on its own thread, so dismissing right after it does not wait
                // for the file.
                httping();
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

        if (!mPopupFliter.isShowing()) {
            mPopupFliter.showAtLocation(v, Gravity.BOTTOM, 0, 0);
        }
    }

    private void showEmailDialog() {
        final PopupEditDialog dialog = new PopupEditDialog(this);
        dialog.setTitle("请输入要导出的邮箱地址");
        dialog.getBtnOk().setTextColor(getResources().getColor(R.color.color_btn_blue));
        dialog.setNegativeButton("取消", new PopupEditDialog.DialogOnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.close();
            }
        });

        dialog.getBtnCancel().setTextColor(getResources().getColor(R.color.color_btn_blue));
        dialog.setPositiveButton("确定", new PopupEditDialog.DialogOnClickListener() {
            @Override
            public void onClick(View v) {
                String email = dialog.getmMessage().getText().toString().trim();

                if (StringTools.isNull(email)) {
                    showToast("请输入要导出的邮箱地址");
                } else {

                    Pattern p = Pattern.compile("\\w+([-+.]\\w+)*@\\w+([-.]\\w+)*\\.\\w+([-.]\\w+)*");
                    Matcher m = p.matcher(email);

                    // matches() tests the whole address, not a part of it, so trailing junk is
                    // rejected.
                    if (!m.matches()) {
                        showToast("请输入要导出的有效邮箱地址");
                    } else {
                        // The dialog closes only after a valid address is sent; the two toasts
                        // above leave it open so the user can correct the input.
                        ConnectionManager.getInstance().requestExportToEmail(LyhApplication.getInstance().getCurrentUserID(), actEl.getActId(), email, true, ActApplyActivity.this);
                        dialog.close();
                    }

                }
            }
        });
        dialog.show(Gravity.CENTER);
    }

    private void showNoDialog() {
        final Dialog alertDialog;
        // A plain Dialog with the app's theme, so the window can be sized below to the full width
        // and wrapped height.
        alertDialog = new Dialog(this, R.style.Theme_Light_Dialog);

        View dialogView = LayoutInflater.from(this).inflate(R.layout.view_tip, null);

        Window window = alertDialog.getWindow();
        window.setGravity(Gravity.CENTER);
        window.setWindowAnimations(R.style.dialogStyle);
        window.getDecorView().setPadding(0, 0, 0, 0);
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
        lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        window.setAttributes(lp);

        alertDialog.setContentView(dialogView);
        alertDialog.show();

        // The view_tip views are found through the window because setContentView placed them
        // there.
        TextView tvTitle = (TextView) window.findViewById(R.id.dialog_title);
        tvTitle.setText("提示");

        TextView tvContent = (TextView) window.findViewById(R.id.dialog_content);
        tvContent.setText("非活动创建者不能导出该列表");

        Button btnExit = (Button) window.findViewById(R.id.dialog_btn_ok);
        btnExit.setText("确定");
        btnExit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alertDialog.dismiss();
            }
        });

    }


    private void httping() {

        // Android forbids network calls on the main thread, so the POST runs on a new Thread.
        new Thread(new Runnable() {
            @Override
            public void run() {
                List<String> list = new ArrayList<String>();
                list.add("act=activitySignUpListOutputExcel");
                list.add("activity_id=" + actEl.getActId());

                // The sign value is computed from the same two key=value pairs that form the body,
                // in the same order.
                String dt = "act=activitySignUpListOutputExcel&activity_id=" + actEl.getActId() + "&sign=" + Utils.collecion(list);

                // dt is sent as the POST body, not appended to the URL.
                httpExcle("http://admin.example/App/Api/v1/app.php", dt);
            }
        }).start();
    }

    private void httpExcle(String path, String data) {
        new StringBuffer();
        HttpURLConnection conn = null;
        try {
            URL url = new URL(path);
            conn = (HttpURLConnection) url.openConnection();
            // Gives up connecting after 5000 ms, and the IOException is then only printed.
            conn.setConnectTimeout(5000);
            conn.setRequestMethod("POST");
            // Needed before getOutputStream so the connection carries a request body.
            conn.setDoOutput(true);
            OutputStream out = conn.getOutputStream();
            try {
                out.write(data.getBytes());
            } finally {
                out.close();
            }
            // Only an HTTP 200 reply is saved; any other code leaves no file and gives the user no
            // message.
            if (conn.getResponseCode() == 200) {
                InputStream in = conn.getInputStream();
                try {
                    // The whole body, however it arrives (available() counts only what is buffered).
                    byte[] by = FileHandler.getInstance().readBytes(in);

                    // Writes into the app's private storage; MODE_PRIVATE replaces any earlier
                    // text.xls instead of appending to it.
                    FileOutputStream fout = openFileOutput("text.xls", MODE_PRIVATE);
                    try {
                        fout.write(by);
                    } finally {
                        fout.close();
                    }
                } finally {
                    in.close();
                }
            }
        } catch (MalformedURLException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            // Disconnects on every path, including after an exception, so the connection is not
            // left open.
            if (conn != null) {
                conn.disconnect();
            }
        }
    }

    public String getSDPath() {
        File sdDir = null;
        // Checks that external storage is mounted before taking its root directory.
        boolean sdCardExist = Environment.getExternalStorageState().equals(android.os.Environment.MEDIA_MOUNTED);
        if (sdCardExist)
            sdDir = Environment.getExternalStorageDirectory();
        // Builds a path such as "<storage root>/Test/text.xls" from the storage root.
        String dir = sdDir.toString() + "/Test/text.xls";
        return dir;
    }

    /**
     * 设置选择的page label
     *
     * @param index
     */
    private void setSelectedIndex(int index) {
        // Greys both labels first so only the chosen one stays red, with index 0 or 1.
        mLabels[0].setTextColor(getResources().getColor(R.color.gray));
        mLabels[1].setTextColor(getResources().getColor(R.color.gray));
        mLabels[index].setTextColor(getResources().getColor(R.color.red));
        // When the index differs from the current page, ViewPager calls
        // pagerListener.onPageSelected, which moves the cursor and refreshes the summary.
        mPager.setCurrentItem(index);
    }


    private void initCursor() {
        // With mWidth 720, pages 2 and bmpW 60, offset is (360 - 60) / 2 = 150, centring the line
        // in the first tab.
        offset = (mWidth / pages - bmpW) / 2;
        Matrix matrix = new Matrix();
        matrix.postTranslate(offset, 0);
        cursor.setImageMatrix(matrix);
    }

    /**
     * 滑动事件
     */
    private ViewPager.OnPageChangeListener pagerListener = new ViewPager.OnPageChangeListener() {

        @Override
        public void onPageScrolled(int arg0, float arg1, int arg2) {
        }

        @Override
        public void onPageSelected(int index) {
            Animation animation = null;
            // One tab's width from cursor start to the next cursor start: with offset 150 and bmpW
            // 60, one is 360, so moving to page 1 slides the cursor 360 pixels right.
            int one = offset * 2 + bmpW;
            int two = one + one;

            switch (index) {
                case 0:
                    if (currIndex == 1) {
                        animation = new TranslateAnimation(one, 0, 0, 0);
                    } else if (currIndex == 2) {
                        animation = new TranslateAnimation(two, 0, 0, 0);
                    }
                    break;
                case 1:
                    if (currIndex == 0) {
                        animation = new TranslateAnimation(0, one, 0, 0);
                    } else if (currIndex == 2) {
                        animation = new TranslateAnimation(two, one, 0, 0);
                    }
                    break;
                case 2:
                    if (currIndex == 0) {
                        animation = new TranslateAnimation(offset, two, 0, 0);
                    } else if (currIndex == 1) {
                        animation = new TranslateAnimation(one, two, 0, 0);
                    }
                    break;
            }
            // Updated before setSelectedIndex and onUpdateAction, both of which act on the new
            // page.
            currIndex = index;
            animation.setFillAfter(true);
            animation.setDuration(300);
            cursor.startAnimation(animation);
            setSelectedIndex(currIndex);
            // Passes the stored lists so the newly shown page gets its entries and summary, which
            // onNetworkAction filled only for the page visible then.
            onUpdateAction(actHeadList1, actHeadList2);
        }

        @Override
        public void onPageScrollStateChanged(int index) {
        }
    };

    private View.OnClickListener listener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // The tag is 0 or 1, as set on mViews in registerComponent.
            int index = (Integer) v.getTag();
            setSelectedIndex(index);
        }
    };

    private void onUpdateAction(ArrayList<ApplyHeadlist> arr1, ArrayList<ApplyHeadlist> arr2) {
        // Switches the shared fields to the visible page's summary and adapter before filling
        // them.
        tvPerson = mPersons[currIndex];
        actApplyAdapter = mAdapters[currIndex];
        // Page 1 shows actHeadList1 (is_ticket "0") and page 0 shows actHeadList2; an empty list
        // leaves the adapter as it was.
        if (currIndex == 1) {
            if (arr1 != null && arr1.size() > 0) {
                actApplyAdapter.setApplyHeadArr(arr1);
            }
            // With 5 sign-ups, 3 having is_ticket "0" at 10 each, the text reads
            // "5人报名，3人已付款，共30.0元，2人已验票", the same on both pages.
            tvPerson.setText(actHeadArr.size() + "人报名，" + arr1.size() + "人已付款，共" + String.valueOf(totalMoney) + "元，" + arr2.size() + "人已验票");
        } else if (currIndex == 0) {
            if (arr2 != null && arr2.size() > 0) {
                actApplyAdapter.setApplyHeadArr(arr2);
            }
            tvPerson.setText(actHeadArr.size() + "人报名，" + arr1.size() + "人已付款，共" + String.valueOf(totalMoney) + "元，" + arr2.size() + "人已验票");
        }
    }

    @Override
    protected void onNetworkAction(int cmd, Response response) {
        // 2020 is the sign-up list requested in request.
        if (cmd == 2020) {
            VertifyResultResponse resp = (VertifyResultResponse) response;
            if (resp.flag == 0) {
                // Each entry goes into exactly one list by is_ticket, and only the "0" entries add
                // their money; Double.valueOf throws on money text that is not a number.
                actHeadArr = resp.applyHeadArr;

                for (int i = 0; i < actHeadArr.size(); i++) {
                    ApplyHeadlist applyHeadlist = actHeadArr.get(i);
                    if (actHeadArr.get(i).getIs_ticket().equals("0")) {
                        //未验票
                        actHeadList1.add(applyHeadlist);
                        totalMoney += Double.valueOf(applyHeadlist.getActivity_money());

                    } else {
                        actHeadList2.add(applyHeadlist);
                    }
                }

                // Renders only the visible page; the other page fills when it is selected.
                onUpdateAction(actHeadList1, actHeadList2);
            } else {
                showToast(resp.msg);
            }
        } else if (cmd == 2030) {
            IsCollectResponse resp = (IsCollectResponse) response;
            if (resp.flag == 0) {
                showToast(resp.msg);
            } else {
                showToast(resp.msg);
            }
        }
    }
}
