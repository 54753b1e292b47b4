/*
 * Drives a two-page verification screen: a ViewPager holds a real-name page and a building
 * (landlord) page, and each page has guide, form, submitted, success and failure layouts. Status
 * replies reaching onNetworkAction choose which layout is shown. Form submits go out as signed
 * multipart posts, and a successful post triggers a fresh status request. Photos chosen through a
 * camera/gallery popup arrive in onActivityResult and are saved into file or file1 depending on
 * the page showing (currIndex). Tab clicks, pager swipes and the sliding cursor image are kept in
 * step through setSelectedIndex and the page-change listener.
 */
package com.fz.louyouhui.ui;

import android.Manifest;
import android.content.ContentResolver;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.fz.louyouhui.R;
import com.fz.louyouhui.assigner.parser.Response;
import com.fz.louyouhui.client.LyhApplication;
import com.fz.louyouhui.client.YNavigationActivity;
import com.fz.louyouhui.elements.Realstatus;
import com.fz.louyouhui.network.ConnectionManager;
import com.fz.louyouhui.records.frame.FileHandler;
import com.fz.louyouhui.response.LandlordAuthResponse;
import com.fz.louyouhui.response.LandlordStatusResponse;
import com.fz.louyouhui.response.UserInfoResponse;
import com.fz.louyouhui.ui.adapters.GeneralPagerAdapter;
import com.fz.louyouhui.ui.view.CameraUtlis;
import com.fz.louyouhui.ui4.MyHomePageActivity;
import com.fz.louyouhui.utils.Session;
import com.fz.louyouhui.utils.Utils;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

public class MyNCertifyActivity extends YNavigationActivity {

    private ViewPager mPager;
    private GeneralPagerAdapter pAdapter;
    /**
     * Left margin, in pixels, that centres the cursor bitmap under the first tab; set once by
     * initCursor and reused to size each cursor step.
     */
    private int offset = 0;
    /**
     * Page the cursor was last moved to. onPageSelected reads it as the animation start and then
     * overwrites it, and onActivityResult uses it to route a picked photo to the real-name or
     * landlord slot.
     */
    private int currIndex = 0;
    /**
     * Number of tabs and pager pages; it sizes mViews and mLabels and divides the screen width in
     * initCursor, so changing it needs matching tab lookups and page inflation in registerTopView
     * and registerComponent.
     */
    private int pages = 2;
    /**
     * Tab views and their labels, indexed by page; filled in registerTopView and restyled by
     * setSelectedIndex.
     */
    private View[] mViews = new View[pages];
    private TextView[] mLabels = new TextView[pages];
    private ImageView cursor;
    /**
     * Pixel width of the red underline bitmap, measured by decoding the resource once.
     */
    private int bmpW;
    /**
     * Last tab index read from a clicked tab's tag.
     */
    private int index;

    private View childView;
    private View rVGuideLayout;
    private Button rVGuideBtn;
    private View rVNameLayout;
    private ImageView rVNameImg;
    private EditText rVNameText;
    private EditText rVNamePhone;
    private EditText rVNameID;
    private EditText rVNameAddr;
    private Button rVNameBtn;
    private View rVSubmitLayout;
    private Button rVSubmitBtn;
    private View rVSuccessLayout;
    private Button rVSuccessBtn;
    private View rVFailureLayout;
    private Button rVFailureBtn;
    private TextView rVSuccessName;
    private TextView rVSuccessPhone;
    private TextView rVSuccessID;
    private TextView rVSuccessAddr;

    private View lVGuideLayout;
    private Button lVGuideBtn;
    private View lVLandlordLayout;
    private ImageView lVLandlordImg;
    private EditText lVLandlordName;
    private TextView lVLandlordSelect;
    private Button lVLandlordbBtn;
    private View lVSubmitLayout;
    private Button lVSubmitBtn;
    private View lVSuccessLayout;
    private TextView lVSuccessLandlord;
    private TextView lVSuccessNum;
    private TextView lVSuccessLName;
    private Button lVSuccessBBack;
    private Button lVSuccessBModify;
    private View lVFailureLayout;
    private Button lVFailureBtn;

    private CameraUtlis mCameraUtlis;
    /**
     * Replaced by a new popup on every showAvatarWindow call; the three button fields below point
     * at the latest popup's views.
     */
    private PopupWindow mPopupFliter;
    private Button btnNum1;
    private Button btnNum2;
    private Button btnCancel;
    /**
     * Reused by the real-name back buttons, which assign a fresh Intent to it before each
     * navigation.
     */
    Intent intent = new Intent();


    /**
     * Request code for the runtime permission prompt; onRequestPermissionsResult matches on it and
     * passes other codes to the superclass.
     */
    public static final int REQUEST_CODE_ASK_CAMERA = 0x78;

    private Uri uri;
    private boolean havePhoto = false;
    /**
     * Saved real-name photo. It stays null until a gallery or camera result arrives while page 0
     * is showing, and onRealNameAction refuses to submit while it is null.
     */
    private File file = null;
    /**
     * Saved landlord photo, filled the same way while page 1 is showing; onLandlordAction checks
     * it before anything else.
     */
    private File file1 = null;
	private Bitmap bitmap;
	/**
	 * Building id sent as regionid; it starts as the string "0" and changes only when a building
	 * selection result comes back in onActivityResult.
	 */
	private String buildingId="0";

    /**
     * Order matters here: registerTopView fills mViews and mLabels before registerComponent ends
     * with setSelectedIndex(0), which writes to those arrays, so swapping the two calls would
     * reach unset slots.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.screen_my_certify);

        registerHeadComponent();
        registerTopView();
        registerComponent();

        // Only the real-name status is fetched at start; the landlord status is first requested
        // when the pager reaches page 1.
        request(0);
    }

    /**
     * Inflates the tab header, measures the cursor bitmap and tags each tab view with its page
     * index so the shared listener can read it back.
     */
    private void registerTopView(){
        View changeView = inflate(R.layout.screen_head_certify);
        cursor = (ImageView) changeView.findViewById(R.id.page_cursor);
        // The decoded bitmap is used only for its width; bmpW must be set before initCursor, which
        // subtracts it from the tab width.
        bmpW = BitmapFactory.decodeResource(getResources(), R.mipmap.ic_line_red).getWidth();
        initCursor();

        mLabels[0] = (TextView) changeView.findViewById(R.id.tv_name_certify);
        mLabels[1] = (TextView) changeView.findViewById(R.id.tv_landlord_certify);

        mViews[0] = changeView.findViewById(R.id.layout_name_certify);
        // The tag is read back as an Integer in listener, so it must stay a boxed int equal to the
        // page index.
        mViews[0].setTag(0);
        mViews[0].setOnClickListener(listener);

        mViews[1] = changeView.findViewById(R.id.layout_landlord_certify);
        mViews[1].setTag(1);
        mViews[1].setOnClickListener(listener);

        // The center panel is emptied first so the tab header is the only view it holds.
        getCenterPanel().removeAllViews();
        getCenterPanel().addView(changeView);
    }

    /**
     * Inflates both pages in index order and adds them to the adapter, so adapter position 0 is
     * the real-name page and 1 the landlord page; each page starts on its guide layout with every
     * other layout gone.
     */
    private void registerComponent(){
        mPager = (ViewPager) findViewById(R.id.vPager);
        mPager.setOnPageChangeListener(pagerListener);

        pAdapter = new GeneralPagerAdapter();
        mPager.setAdapter(pAdapter);

        for (int i = 0; i<pages; i++){
            if (i == 0){
                childView = inflate(R.layout.page_real_ncertify);

                rVGuideLayout = childView.findViewById(R.id.rvertify_layout_guide);
                rVGuideLayout.setVisibility(View.VISIBLE);
                rVGuideBtn = (Button) childView.findViewById(R.id.rvertify_btn_now);
                rVGuideBtn.setOnClickListener(childListener);
                rVNameLayout = childView.findViewById(R.id.rvertify_layout_name);
                rVNameLayout.setVisibility(View.GONE);
                rVNameImg = (ImageView) childView.findViewById(R.id.rvertify_img_upload);
                rVNameImg.setOnClickListener(childListener);
                rVNameText = (EditText) childView.findViewById(R.id.rvertify_edit_name);
                rVNamePhone = (EditText) childView.findViewById(R.id.rvertify_edit_phone);
                rVNameID = (EditText) childView.findViewById(R.id.rvertify_edit_id);
                rVNameAddr = (EditText) childView.findViewById(R.id.rvertify_edit_addr);
                rVNameBtn = (Button) childView.findViewById(R.id.rvertify_btn_submit);
                rVNameBtn.setOnClickListener(childListener);
                rVSubmitLayout = childView.findViewById(R.id.rvertify_layout_submit);
                rVSubmitLayout.setVisibility(View.GONE);
                rVSubmitBtn = (Button) childView.findViewById(R.id.rvertify_btn_sback);
                rVSubmitBtn.setOnClickListener(childListener);
                rVSuccessLayout = childView.findViewById(R.id.rvertify_layout_success);
                rVSuccessLayout.setVisibility(View.GONE);
                rVSuccessName = (TextView) childView.findViewById(R.id.rvertify_text_name);
                rVSuccessPhone = (TextView) childView.findViewById(R.id.rvertify_text_phone);
                rVSuccessID = (TextView) childView.findViewById(R.id.rvertify_text_vcode);
                rVSuccessAddr = (TextView) childView.findViewById(R.id.rvertify_text_address);
                rVSuccessBtn = (Button) childView.findViewById(R.id.rvertify_btn_back);
                rVSuccessBtn.setOnClickListener(childListener);
                rVFailureLayout = childView.findViewById(R.id.rvertify_layout_failure);
                rVFailureLayout.setVisibility(View.GONE);
                rVFailureBtn = (Button) childView.findViewById(R.id.rvertify_btn_frenew);
                rVFailureBtn.setOnClickListener(childListener);
            }else if (i == 1){
                childView = inflate(R.layout.page_landlord_ncertify);

                lVGuideLayout = childView.findViewById(R.id.lvertify_layout_guide);
                lVGuideLayout.setVisibility(View.VISIBLE);
                lVGuideBtn = (Button) childView.findViewById(R.id.lvertify_btn_now);
                lVGuideBtn.setOnClickListener(childListener);

                TextView lVGuideText = (TextView) childView.findViewById(R.id.textView190);
                // Colours characters 9 to 12 and 14 to 16 of the layout's guide text red. Span
                // ends are exclusive, and the text must be at least 17 characters long or setSpan
                // throws.
                SpannableStringBuilder style = new SpannableStringBuilder(lVGuideText.getText().toString());
                ForegroundColorSpan foregroundColorSpan = new ForegroundColorSpan(Color.RED);
                style.setSpan(foregroundColorSpan, 9, 13, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                ForegroundColorSpan foregroundColorSpan1 = new ForegroundColorSpan(Color.RED);
                style.setSpan(foregroundColorSpan1, 14, 17, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

                lVGuideText.setText(style);

                lVLandlordLayout = childView.findViewById(R.id.lvertify_layout_landlord);
                lVLandlordLayout.setVisibility(View.GONE);
                lVLandlordImg = (ImageView) childView.findViewById(R.id.lvertify_img_upload);
                lVLandlordImg.setOnClickListener(childListener);
                lVLandlordName = (EditText) childView.findViewById(R.id.lvertify_edit_name);

                lVLandlordSelect = (TextView) childView.findViewById(R.id.lvertify_landlord_select);
                // Prefilled with the building name stored in the application; buildingId is not
                // changed here and keeps its default.
                lVLandlordSelect.setText(LyhApplication.getInstance().getUserBuilding());
                lVLandlordSelect.setOnClickListener(childListener);

                lVLandlordbBtn = (Button) childView.findViewById(R.id.lvertify_btn_submit);
                lVLandlordbBtn.setOnClickListener(childListener);
                lVSubmitLayout = childView.findViewById(R.id.lvertify_layout_submit);
                lVSubmitLayout.setVisibility(View.GONE);
                lVSubmitBtn = (Button) childView.findViewById(R.id.lvertify_btn_sback);
                lVSubmitBtn.setOnClickListener(childListener);
                lVSuccessLayout = childView.findViewById(R.id.lvertify_layout_success);
                lVSuccessLayout.setVisibility(View.GONE);
                lVSuccessLandlord = (TextView) childView.findViewById(R.id.lvertify_text_landlord);
                lVSuccessNum = (TextView) childView.findViewById(R.id.lvertify_text_num);
                lVSuccessLName = (TextView) childView.findViewById(R.id.lvertify_text_landlordname);
                lVSuccessBBack = (Button) childView.findViewById(R.id.lvertify_btn_back);
                lVSuccessBBack.setOnClickListener(childListener);
                lVSuccessBModify = (Button) childView.findViewById(R.id.lvertify_btn_modify);
                lVSuccessBModify.setOnClickListener(childListener);
                lVFailureLayout = childView.findViewById(R.id.lvertify_layout_failure);
                lVFailureLayout.setVisibility(View.GONE);
                lVFailureBtn = (Button) childView.findViewById(R.id.lvertify_btn_renew);
                lVFailureBtn.setOnClickListener(childListener);
            }
            // childView is reassigned on each pass, so each page is added right after its fields
            // are looked up.
            pAdapter.addView(childView);
        }

        // Highlights the first tab and moves the pager to page 0; this runs after both pages are
        // added so the pager has pages to show.
        setSelectedIndex(0);
    }

    private int imageID = 0;

    /**
     * Creates the camera helper on first use, then opens the camera/gallery chooser; the image
     * that comes back is stored according to currIndex.
     */
    private void onRealPicAction(){
        if (mCameraUtlis == null){
            mCameraUtlis = new CameraUtlis(MyNCertifyActivity.this);
        }

        showAvatarWindow();
    }
    /**
     * Handles the reply to the prompt raised by either upload button. Only the first grant result
     * is checked, which is the camera permission because it comes first in the requested array;
     * when it is granted the chooser opens directly.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (requestCode == REQUEST_CODE_ASK_CAMERA){
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED){
                showAvatarWindow();
            }else {
                Toast.makeText(this, "Permission Denied", Toast.LENGTH_SHORT).show();
            }
        }else {
            super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    /**
     * Validates the four text fields in order and stops at the first problem with a toast. A phone
     * shorter than 11 characters is rejected but longer ones pass, and the photo is checked last,
     * after all text is filled.
     */
    private void onRealNameAction(){

        String rName = rVNameText.getText().toString().trim();
        String rPhone = rVNamePhone.getText().toString().trim();
        String rID = rVNameID.getText().toString().trim();
        String rAddr = rVNameAddr.getText().toString().trim();

        if(TextUtils.isEmpty(rName)){
            showToast("姓名不能为空");
        }else if(TextUtils.isEmpty(rPhone)){
            showToast("手机号码不能为空");
        }else if(rPhone.length() < 11){
            showToast("手机号码长度不对");
        }else if(TextUtils.isEmpty(rID)){
            showToast("身份证号码不能为空");
        }else if(TextUtils.isEmpty(rAddr)){
            showToast("地址不能为空");
        }else if(file == null){
            showToast("图片不能为空");
        }else{
            httpAuth(rName, rPhone, rID, rAddr);
        }
    }

    /**
     * Posts the real-name form as multipart data. Utils.collecion builds the sign from the text
     * fields as "key=value" strings in a fixed order; the image is not in that list, so a field
     * added to params but not to list is left out of the sign.
     */
    private void httpAuth(String rName, String rPhone, String rID, String rAddr){
        AsyncHttpClient asyn = new AsyncHttpClient();

        RequestParams params = new RequestParams();
        params.put("act", "realauthentication");
        params.put("usersession", LyhApplication.getInstance().getCurrentSession());
        params.put("userid", LyhApplication.getInstance().getCurrentUserID());
        params.put("username", rName);
        params.put("phone", rPhone);
        params.put("card", rID);
        // If the saved file can no longer be opened, the exception is only logged and the post
        // still goes ahead.
        try {
            params.put("Image0", file);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }
        params.put("address", rAddr);

        List<String> list = new ArrayList<String>();
        list.add("act=realauthentication");
        list.add("usersession="+LyhApplication.getInstance().getCurrentSession());
        list.add("userid="+LyhApplication.getInstance().getCurrentUserID());
        list.add("username="+rName);
        list.add("phone="+rPhone);
        list.add("card="+rID);
        list.add("address="+rAddr);

        params.put("sign", Utils.collecion(list));

        asyn.post("https://admin.example/App/Api/v1/app.php", params, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int i, Header[] headers, byte... bytes) {
                // Only an HTTP 200 body is parsed. Flag "0" means the form was accepted, and the
                // page is refreshed by requesting the real-name status again, whose reply reaches
                // onNetworkAction. Any other flag shows the server's msg, and a body that is not
                // JSON is only logged, leaving the form as it is.
                if (i == 200) {
                    try {
                        JSONObject jsonObject = new JSONObject(new String(bytes));
                        if ("0".equals(jsonObject.getString("flag"))) {
                            ConnectionManager.getInstance().requestRealStatus(LyhApplication.getInstance().getCurrentSession(), LyhApplication.getInstance().getCurrentUserID(), true, MyNCertifyActivity.this);
                        } else {
                            showToast(jsonObject.getString("msg"));
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }

            // Network errors and non-2xx replies show a toast and keep the form fields and chosen
            // photo for another try.
            @Override
            public void onFailure(int i, Header[] headers, byte[] bytes, Throwable throwable) {
                showToast("提交不成功，请检查网络！");
            }
        });
    }

    /**
     * Same steps as onRealPicAction; which page receives the photo is decided later from
     * currIndex.
     */
    private void onLandlordPicAction(){
        if (mCameraUtlis == null){
            mCameraUtlis = new CameraUtlis(MyNCertifyActivity.this);
        }
        showAvatarWindow();
    }

    /**
     * Checks the photo first, then the company name, then the building text. The building check
     * reads the text shown in lVLandlordSelect, while the id actually sent is buildingId.
     */
    private void onLandlordAction(){
        if(file1 == null){
            showToast("图片不能为空");
            return;
        }

        String lName = lVLandlordName.getText().toString().trim();
        String lLandlord = lVLandlordSelect.getText().toString().trim();

        if(TextUtils.isEmpty(lName)){
            showToast("公司名称不能为空");
        }else if(TextUtils.isEmpty(lLandlord)){
            showToast("所在楼宇不能为空");
        }else {
            httpupAnddown(lName, buildingId);
        }
    }

    private void onVertifyLandlord(){
        ConnectionManager.getInstance().requestLandlordAuth(LyhApplication.getInstance().getCurrentSession(), LyhApplication.getInstance().getCurrentUserID(), "", true, MyNCertifyActivity.this);
    }

    /**
     * Fetches the status for page 0 (real name) or page 1 (landlord); any other index sends
     * nothing. The reply arrives in onNetworkAction.
     */
    private void request(int index){

        if (index == 0){
            ConnectionManager.getInstance().requestRealStatus(LyhApplication.getInstance().getCurrentSession(), LyhApplication.getInstance().getCurrentUserID(), true, MyNCertifyActivity.this);
        }else if(index == 1){
            ConnectionManager.getInstance().requestLandlordStatus(LyhApplication.getInstance().getCurrentSession(), LyhApplication.getInstance().getCurrentUserID(), true, MyNCertifyActivity.this);
        }
    }

    /**
     * One listener for every button on both pages, dispatched by view id. The guide, renew and
     * modify buttons switch their page to its form layout, and the back buttons return to
     * MyHomePageActivity with index 3 and FLAG_ACTIVITY_CLEAR_TOP, then finish this screen.
     */
    private View.OnClickListener childListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()){
                case R.id.rvertify_btn_now:
                    rVGuideLayout.setVisibility(View.GONE);
                    rVNameLayout.setVisibility(View.VISIBLE);
                    rVSubmitLayout.setVisibility(View.GONE);
                    rVSuccessLayout.setVisibility(View.GONE);
                    rVFailureLayout.setVisibility(View.GONE);
                    break;
                case R.id.rvertify_img_upload:
                    // From API 23 four permissions are checked at runtime. When any is missing,
                    // the prompt asks for camera and both storage permissions, and the chooser
                    // then opens from onRequestPermissionsResult instead of here.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {

                        if (ContextCompat.checkSelfPermission(MyNCertifyActivity.this, Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED &&
                                ContextCompat.checkSelfPermission(MyNCertifyActivity.this, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED &&
                                ContextCompat.checkSelfPermission(MyNCertifyActivity.this, Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED &&
                                ContextCompat.checkSelfPermission(MyNCertifyActivity.this, Manifest.permission.WRITE_SETTINGS) == PackageManager.PERMISSION_GRANTED) {
                            onRealPicAction();
                        } else {
                            ActivityCompat.requestPermissions(MyNCertifyActivity.this, new String[]{Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE}, REQUEST_CODE_ASK_CAMERA);
                        }

                    } else {
                        onRealPicAction();
                    }
                    break;
                case R.id.rvertify_btn_submit:
                    onRealNameAction();
                    break;
                case R.id.rvertify_btn_back:
                    intent = new Intent();
                    intent.setClass(MyNCertifyActivity.this, MyHomePageActivity.class);
                    intent.putExtra("index", 3);
                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(intent);
                    finish();
                    break;
                case R.id.rvertify_btn_sback:
                    intent = new Intent();
                    intent.setClass(MyNCertifyActivity.this, MyHomePageActivity.class);
                    intent.putExtra("index", 3);
                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(intent);
                    finish();
                    break;
                case R.id.rvertify_btn_frenew:
                    rVGuideLayout.setVisibility(View.GONE);
                    rVNameLayout.setVisibility(View.VISIBLE);
                    rVSubmitLayout.setVisibility(View.GONE);
                    rVSuccessLayout.setVisibility(View.GONE);
                    rVFailureLayout.setVisibility(View.GONE);
                    break;
                case R.id.lvertify_btn_now:
                    lVGuideLayout.setVisibility(View.GONE);
                    lVLandlordLayout.setVisibility(View.VISIBLE);
                    lVSubmitLayout.setVisibility(View.GONE);
                    lVSuccessLayout.setVisibility(View.GONE);
                    lVFailureLayout.setVisibility(View.GONE);
                    break;
                case R.id.lvertify_img_upload:
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {

                        if (ContextCompat.checkSelfPermission(MyNCertifyActivity.this, Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED &&
                                ContextCompat.checkSelfPermission(MyNCertifyActivity.this, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED &&
                                ContextCompat.checkSelfPermission(MyNCertifyActivity.this, Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED &&
                                ContextCompat.checkSelfPermission(MyNCertifyActivity.this, Manifest.permission.WRITE_SETTINGS) == PackageManager.PERMISSION_GRANTED) {
                            onLandlordPicAction();
                        } else {
                            ActivityCompat.requestPermissions(MyNCertifyActivity.this, new String[]{Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE}, REQUEST_CODE_ASK_CAMERA);
                        }

                    } else {
                        onLandlordPicAction();
                    }
                    break;
                case R.id.lvertify_btn_submit:
                    onLandlordAction();
                    break;
                case R.id.lvertify_btn_back: {
                    Intent intent = new Intent();
                    intent.setClass(MyNCertifyActivity.this, MyHomePageActivity.class);
                    intent.putExtra("index", 3);
                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(intent);
                    finish();
                    break;
                }
                case R.id.lvertify_btn_modify:
                    lVGuideLayout.setVisibility(View.GONE);
                    lVLandlordLayout.setVisibility(View.VISIBLE);
                    lVSubmitLayout.setVisibility(View.GONE);
                    lVSuccessLayout.setVisibility(View.GONE);
                    lVFailureLayout.setVisibility(View.GONE);
                    break;
                case R.id.lvertify_btn_sback: {
                    Intent intent = new Intent();
                    intent.setClass(MyNCertifyActivity.this, MyHomePageActivity.class);
                    intent.putExtra("index", 3);
                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(intent);
                    finish();
                    break;
                }
                case R.id.lvertify_btn_renew:
                    lVGuideLayout.setVisibility(View.GONE);
                    lVLandlordLayout.setVisibility(View.VISIBLE);
                    lVSubmitLayout.setVisibility(View.GONE);
                    lVSuccessLayout.setVisibility(View.GONE);
                    lVFailureLayout.setVisibility(View.GONE);
                    break;
                // Opens the building picker with TYPE "6" under request code 666; the chosen id
                // and name come back through onActivityResult.
                case R.id.lvertify_landlord_select: {
                    Intent intent = new Intent();
                    intent.setClass(MyNCertifyActivity.this, SelectMapActivity.class);
                    intent.putExtra("TYPE","6");
                    startActivityForResult(intent,666);
                    break;
                }
            }
        }
    };


    /**
     * Maps the real-name status string to a layout: "1" shows the submitted layout, "2" the
     * success layout filled with masked details, and "3" the failure layout. Any other value
     * leaves the current layout unchanged. The checks are separate ifs, but only one can match
     * because the values differ.
     */
    private void onUpdateRealName(Realstatus realstatus){
        if (realstatus.getReal_status().equals("1")){
            rVGuideLayout.setVisibility(View.GONE);
            rVNameLayout.setVisibility(View.GONE);
            rVSubmitLayout.setVisibility(View.VISIBLE);
            rVSuccessLayout.setVisibility(View.GONE);
            rVFailureLayout.setVisibility(View.GONE);
        }

        if (realstatus.getReal_status().equals("2")){
            rVGuideLayout.setVisibility(View.GONE);
            rVNameLayout.setVisibility(View.GONE);
            rVSubmitLayout.setVisibility(View.GONE);
            rVSuccessLayout.setVisibility(View.VISIBLE);
            rVSuccessName.setText(realstatus.getReal_name());
            // Keeps the first three characters and everything from index 7 on, so 12345678901
            // becomes 123****8901; the phone must be at least 7 characters long or substring
            // throws.
            rVSuccessPhone.setText(realstatus.getReal_phone().substring(0,3) + "****" + realstatus.getReal_phone().substring(7,realstatus.getReal_phone().length()));
            // Keeps the first six characters and everything from index 14 on, replacing the eight
            // in between with twelve stars, so 123456789012345678 becomes 123456************5678;
            // the card must be at least 14 characters long.
            rVSuccessID.setText(realstatus.getReal_card().substring(0,6) + "************" + realstatus.getReal_card().substring(14,realstatus.getReal_card().length()));
            rVSuccessAddr.setText(realstatus.getReal_address());
            rVFailureLayout.setVisibility(View.GONE);
        }

        if (realstatus.getReal_status().equals("3")){
            rVGuideLayout.setVisibility(View.GONE);
            rVNameLayout.setVisibility(View.GONE);
            rVSubmitLayout.setVisibility(View.GONE);
            rVSuccessLayout.setVisibility(View.GONE);
            rVFailureLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Applies the same mapping to the landlord page, keyed on authen_status. On success it shows
     * the region name, the member count inside a fixed sentence, and the land name.
     */
    private void onUpdateLandlord(Realstatus realStatus){
        if (realStatus.getAuthen_status().equals("1")){
            lVGuideLayout.setVisibility(View.GONE);
            lVLandlordLayout.setVisibility(View.GONE);
            lVSubmitLayout.setVisibility(View.VISIBLE);
            lVSuccessLayout.setVisibility(View.GONE);
            lVFailureLayout.setVisibility(View.GONE);
        }

        if (realStatus.getAuthen_status().equals("2")){
            lVGuideLayout.setVisibility(View.GONE);
            lVLandlordLayout.setVisibility(View.GONE);
            lVSubmitLayout.setVisibility(View.GONE);
            lVSuccessLayout.setVisibility(View.VISIBLE);
            lVSuccessLandlord.setText(realStatus.getRegion_name());
            lVSuccessNum.setText("楼友汇第" + realStatus.getLandMemberCount() + "位楼友");
            lVSuccessLName.setText(realStatus.getLandName());
            lVFailureLayout.setVisibility(View.GONE);
        }

        if (realStatus.getAuthen_status().equals("3")){
            lVGuideLayout.setVisibility(View.GONE);
            lVLandlordLayout.setVisibility(View.GONE);
            lVSubmitLayout.setVisibility(View.GONE);
            lVSuccessLayout.setVisibility(View.GONE);
            lVFailureLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Posts the building form. As in httpAuth, the sign covers the text fields in list order but
     * not the image, and regionid carries the building id chosen earlier.
     */
    private void httpupAnddown(String lName, String lLandlordId){
        AsyncHttpClient asyn = new AsyncHttpClient();

        RequestParams params = new RequestParams();
        params.put("act","buildingauthentication");
        params.put("usersession",LyhApplication.getInstance().getCurrentSession());
        params.put("userid",LyhApplication.getInstance().getCurrentUserID());
        params.put("company",lName);
        params.put("regionid",lLandlordId);
        try {
            params.put("Image0", file1);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }

        List<String> list = new ArrayList<String>();
        list.add("act=buildingauthentication");
        list.add("usersession="+ LyhApplication.getInstance().getCurrentSession());
        list.add("userid="+LyhApplication.getInstance().getCurrentUserID());
        list.add("company="+lName);
        list.add("regionid="+lLandlordId);

        params.put("sign", Utils.collecion(list));

        asyn.post("https://admin.example/App/Api/v1/app.php", params, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int i, Header[] headers, byte... bytes) {
                // A 200 reply with flag "0" triggers a landlord status request to refresh the
                // page; other flags show msg, and JSON errors are only logged.
                if (i == 200){
                    try {
                        JSONObject jsonObject = new JSONObject(new String(bytes));
                        if ("0".equals(jsonObject.getString("flag"))) {
                            ConnectionManager.getInstance().requestLandlordStatus(LyhApplication.getInstance().getCurrentSession(), LyhApplication.getInstance().getCurrentUserID(), true, MyNCertifyActivity.this);
                        } else {
                            showToast(jsonObject.getString("msg"));
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void onFailure(int i, Header[] headers, byte[] bytes, Throwable throwable) {
                showToast("提交不成功，请检查网络状况");
            }
        });
    }

    /**
     * Receives ConnectionManager replies by command number. 3010 and 3040 only start a fresh
     * status request when their flag is 0. 3020 and 3050 carry a LandlordStatusResponse whose
     * realEl sets the real-name or landlord page, and a non-zero flag there shows the form so the
     * user can submit.
     */
    @Override
    protected void onNetworkAction(int cmd, Response response) {
        if (cmd == 3010){
            UserInfoResponse resp = (UserInfoResponse) response;

            if (resp.flag == 0){
                ConnectionManager.getInstance().requestRealStatus(LyhApplication.getInstance().getCurrentSession(), LyhApplication.getInstance().getCurrentUserID(), true, MyNCertifyActivity.this);
            }
        }else if(cmd == 3020){
            LandlordStatusResponse resp = (LandlordStatusResponse) response;

            if (resp.flag == 0){
                onUpdateRealName(resp.realEl);
            }else {
                rVNameLayout.setVisibility(View.VISIBLE);
                rVSubmitLayout.setVisibility(View.GONE);
                rVSuccessLayout.setVisibility(View.GONE);
                rVFailureLayout.setVisibility(View.GONE);
            }
        }else if(cmd == 3040){
            LandlordAuthResponse resp = (LandlordAuthResponse) response;

            if (resp.flag == 0){
                ConnectionManager.getInstance().requestLandlordStatus(LyhApplication.getInstance().getCurrentSession(), LyhApplication.getInstance().getCurrentUserID(), true, MyNCertifyActivity.this);
            }
        }else if(cmd == 3050){
            LandlordStatusResponse resp = (LandlordStatusResponse) response;

            if (resp.flag == 0){
                onUpdateLandlord(resp.realEl);
            }else {
                lVLandlordLayout.setVisibility(View.VISIBLE);
                lVSubmitLayout.setVisibility(View.GONE);
                lVSuccessLayout.setVisibility(View.GONE);
                lVFailureLayout.setVisibility(View.GONE);
            }
        }
    }

    /**
     * On a tab click, reads the page index from the tag set in registerTopView and selects it; the
     * pager's change listener then animates the cursor and requests that page's status.
     */
    private View.OnClickListener listener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            index = (Integer) v.getTag();
            setSelectedIndex(index);
        }
    };

    /**
     * Accepts only 0 or 1. Each index sets its own pair of background drawables on the two tabs,
     * then both labels are reset to white and the selected one gets the main colour before the
     * pager moves. onPageSelected also calls it after the pager has already moved to that page.
     */
    private void setSelectedIndex(int index) {

        if (index == 0){
            mViews[index].setBackgroundResource(R.drawable.head_left_bg);
            mViews[index+1].setBackgroundResource(R.drawable.head_right_bg);
        }

        if (index == 1){
            mViews[index-1].setBackgroundResource(R.drawable.head_right_bg1);
            mViews[index].setBackgroundResource(R.drawable.head_left_bg1);
        }

        mLabels[0].setTextColor(getResources().getColor(R.color.color_white));
        mLabels[1].setTextColor(getResources().getColor(R.color.color_white));
        mLabels[index].setTextColor(getResources().getColor(R.color.main));

        mPager.setCurrentItem(index);
    }

    /**
     * Places the cursor bitmap centred under the first tab. For example, with mWidth 720, pages 2
     * and bmpW 100, the offset is (360 - 100) / 2 = 130 pixels. mWidth comes from the base class,
     * and bmpW must already be set.
     */
    private void initCursor() {
        offset = (mWidth / pages - bmpW) / 2;
        Matrix matrix = new Matrix();
        matrix.postTranslate(offset, 0);
        cursor.setImageMatrix(matrix);
    }

    private ViewPager.OnPageChangeListener pagerListener = new ViewPager.OnPageChangeListener() {

        // Runs when the pager lands on a new page, whether from a swipe or from setCurrentItem,
        // and slides the cursor from the currIndex position to the new one.
        @Override
        public void onPageSelected(int index) {
            Animation animation = null;
            // one is the step between the cursor positions of adjacent tabs: the offset on both
            // sides plus the bitmap. With offset 130 and bmpW 100 it is 360, one tab width; two is
            // twice that.
            int one = offset * 2 + bmpW;
            int two = one * 2;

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
                default:
                    break;
            }

            // currIndex is updated before the highlight and the status request so both use the new
            // page. fillAfter keeps the cursor at its end position after the 300 ms slide.
            currIndex = index;
            animation.setFillAfter(true);
            animation.setDuration(300);
            cursor.startAnimation(animation);

            setSelectedIndex(currIndex);

            // Every page change fetches that page's status again, so the layouts follow the server
            // state each time a page is shown.
            request(currIndex);
        }

        @Override
        public void onPageScrollStateChanged(int index) {

        }

        @Override
        public void onPageScrolled(int arg0, float arg1, int arg2) {

        }
    };


    /**
     * Builds a new full-screen popup on each call. The camera button passes request code 10 to
     * Utils.callcamera and the gallery button passes 20 to Utils.callmap, which match the branches
     * in onActivityResult; each button dismisses the popup after launching.
     */
    private void showAvatarWindow() {
        View v = inflate(R.layout.view_choice);
        mPopupFliter = new PopupWindow(v, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
        // A background drawable is set so that the outside-touch setting can dismiss the popup.
        mPopupFliter.setBackgroundDrawable(new BitmapDrawable());
        mPopupFliter.setOutsideTouchable(true);

        btnNum1 = (Button) v.findViewById(R.id.btn_num1);
        btnNum1.setText("相机");
        btnNum1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Utils.callcamera(10, MyNCertifyActivity.this);
                mPopupFliter.dismiss();
            }
        });

        btnNum2 = (Button) v.findViewById(R.id.btn_num2);
        btnNum2.setText("从相册选择");
        btnNum2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Utils.callmap(20, MyNCertifyActivity.this);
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

        if (!mPopupFliter.isShowing()){
            mPopupFliter.showAtLocation(v, Gravity.BOTTOM, 0, 0);
        }

    }

    /**
     * Handles three kinds of result: a gallery pick (request 20), a camera shot (request 10), and
     * a building choice marked by result code 606 or 666. Each photo is decoded with the 600 by
     * 500 bounds, saved under a timestamped .jpg name in the image download directory, and stored
     * in file on page 0 or file1 otherwise, with a preview in that page's image view.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Counts every result, including cancelled ones, before it is routed.
        imageID++;
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 20 && resultCode == RESULT_OK) {
            if (data != null) {
                Uri uri = data.getData();
                // The gallery uri is first resolved to a file path, because the bitmap helper
                // takes a path.
                String path = getRealPathFromURI(uri);
                Bitmap bitmaps = Utils.getBitmapWhieOptions(path, 600, 500);
                String mFileName = System.currentTimeMillis() + ".jpg";
                File mCurrentPhotoFile = new File(Utils.getImageDownloadDir(this),
                        mFileName);
                String filePath = mCurrentPhotoFile.getAbsolutePath().trim();// 路径
                if (bitmaps != null) {
                    try {
                        if (currIndex==0) {
                            file = Utils.saveFile(filePath, bitmaps);
                            rVNameImg.setImageBitmap(Utils.zoomBitmap(bitmaps, 600, 500));
                        }else {
                            file1 = Utils.saveFile(filePath, bitmaps);
                            lVLandlordImg.setImageBitmap(Utils.zoomBitmap(bitmaps, 600, 500));
                        }


                    } catch (Exception e) {
                        e.printStackTrace();

                    }
                } else {
                    // A pick that cannot be decoded shows a toast and leaves file and file1
                    // unchanged.
                    showToast("请选择照片");
                }
            }
        } else if (requestCode == 10 && resultCode == RESULT_OK) {
            FileHandler fileHandler = FileHandler.getInstance();
            // The camera image is read from the FileHandler camera path joined with the fixed
            // suffix "filename"; the returned intent is not used here.
            String path = fileHandler.getCameraPath() + "filename";
            String mFileName = System.currentTimeMillis() + ".jpg";
            File mCurrentPhotoFile = new File(Utils.getImageDownloadDir(this),
                    mFileName);

            String filePath = mCurrentPhotoFile.getAbsolutePath().trim();

            try {
                Bitmap bitmap = Utils.getBitmapWhieOptions(path, 600, 500);
                if (bitmap != null) {
                    try {
                        if (currIndex==0) {
                            file = Utils.saveFile(filePath, bitmap);
                            rVNameImg.setImageBitmap(Utils.zoomBitmap(bitmap, 600, 500));
                        }else {
                            file1 = Utils.saveFile(filePath, bitmap);
                            lVLandlordImg.setImageBitmap(Utils.zoomBitmap(bitmap, 600, 500));
                        }

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if(resultCode==606){
        	buildingId=(String) Session.getSession().get("BuildingId");
        	String buildingName= (String) Session.getSession().get("BuildingName");
        	lVLandlordSelect.setText(buildingName);
        }else if (resultCode == 666){
			buildingId = data.getStringExtra("BulidingID");
			lVLandlordSelect.setText(data.getStringExtra("BulidingName"));


		}
    }

    /**
     * Resolves a uri to a filesystem path. A uri with no scheme or with the file scheme returns
     * its own path, and a content uri is looked up in the MediaStore DATA column. A null uri, any
     * other scheme, an empty cursor or a missing column gives null.
     */
    public String getRealPathFromURI(Uri contentUri) {
        String result = null;
        if (contentUri != null) {
            final String scheme = contentUri.getScheme();
            if (scheme == null)
                return contentUri.getPath();
            else if (ContentResolver.SCHEME_FILE.equals(scheme)) {
                return contentUri.getPath();
            } else if (ContentResolver.SCHEME_CONTENT.equals(scheme)) {
                Cursor cursor = getContentResolver().query(contentUri,
                        new String[]{MediaStore.Images.ImageColumns.DATA},
                        null, null, null);
                if (null != cursor) {
                    if (cursor.moveToFirst()) {
                        int index = cursor
                                .getColumnIndex(MediaStore.Images.ImageColumns.DATA);
                        if (index > -1) {
                            result = cursor.getString(index);
                        }
                    }
                    // The cursor is closed whether or not a row was found.
                    cursor.close();
                }
            }
        }
        return result;
    }

}
