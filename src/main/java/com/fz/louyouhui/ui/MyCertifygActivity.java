/*
 * Drives a two-page certification screen: one page for real-name certification and one for
 * building certification, switched by a tab header with a sliding cursor or by swiping the
 * ViewPager. Each page holds three layouts (form, under review, passed), and the status fetched
 * for the selected page decides which one is shown. Tapping an upload image opens a camera/gallery
 * popup. The chosen picture comes back through onActivityResult, goes through a crop step, and is
 * saved to file or file1 depending on currIndex. Submitting posts the form and image, and on
 * success re-requests the status so onNetworkAction can switch the page to its review state.
 */
package com.fz.louyouhui.ui;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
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
import com.fz.louyouhui.response.LandlordAuthResponse;
import com.fz.louyouhui.response.LandlordStatusResponse;
import com.fz.louyouhui.response.UserInfoResponse;
import com.fz.louyouhui.ui.adapters.GeneralPagerAdapter;
import com.fz.louyouhui.ui.view.CameraUtlis;
import com.fz.louyouhui.utils.Utils;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 我的认证管理界面
 */
public class MyCertifygActivity extends YNavigationActivity {

    /**
     * Request code for the runtime camera and storage permission dialog;
     * onRequestPermissionsResult only acts on this code.
     */
    public static final int REQUEST_CODE_ASK_CAMERA=120;

    /**
     * Tab header views and their labels, indexed 0 for real-name and 1 for building, matching the
     * pager page order.
     */
    private ViewPager mPager;
    private View[] mViews;
    private TextView[] mLabels;

    /**
     * Number of pages; it sizes mViews and mLabels, bounds the page-building loop, and divides the
     * screen width in initCursor.
     */
    private int pages = 2;
    private GeneralPagerAdapter pAdapter;
    private ImageView imgUpload;
    private ImageView imgUploadPic;
    private PopupWindow mPopupFliter;
    private Button btnNum1, btnNum2, btnCancel;
    private CameraUtlis mCameraUtlis;
    /**
     * Content URI of the picture to be cropped, set from either the camera file or the gallery
     * result.
     */
    private Uri uri;
    /**
     * Cropped image for real-name certification; it stays null until a crop succeeds while page 0
     * is current, which blocks submission.
     */
    private File file = null;
    /**
     * Target file for a camera shot, created just before the camera starts and read back in
     * onActivityResult; it is kept in the saved state because it must survive a recreated
     * activity.
     */
    private File photoFile = null;
    private ImageView cursor; // 动画图片
    /**
     * Left margin that centres the cursor image inside one tab, computed in initCursor.
     */
    private int offset = 0; // 动画图片偏移量
    /**
     * Page last reported by onPageSelected; it both drives the cursor animation start point and
     * picks which file a cropped image is saved to.
     */
    private int currIndex = 0;// 当前页卡编号
    /**
     * Pixel width of the cursor bitmap, needed by initCursor and the page-change offsets.
     */
    private int bmpW;
    private boolean havePhoto = false;
    private Bitmap bitmap;
    private View childView;
    /**
     * Cropped image for building certification, filled only when a crop finishes while currIndex
     * is not 0.
     */
    private File file1 = null;

    /**
     * For each page exactly one of its three layouts is meant to be visible: the form (Vertify),
     * the passed view (Success) or the under-review view (Check).
     */
    private View nameVertifyLayout;
    private View landlordVertifyLayout;
    private View nameSuccessLayout;
    private View landlordSuccessLayout;
    private View nameCheckLayout;
    private View landlordCheckLayout;

    private EditText editName, editPhone, editID, editAddr;
    private Button btnSubmit;
    private Button btnSubmitPic;
    /**
     * Tab index last tapped in the header, read from the tapped view's tag.
     */
    private int index;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Restores the pending camera file path so a photo taken while the activity was destroyed
        // can still be found in onActivityResult.
        if (savedInstanceState != null && savedInstanceState.getString("photo_file") != null) {
            photoFile = new File(savedInstanceState.getString("photo_file"));
        }
        setContentView(R.layout.screen_my_certify);
        registerHeadComponent();
        registerTopView();
        registerComponent();
        // Only the real-name status is fetched at start; the building status is fetched when page
        // 1 is selected.
        request(0);
        hideInputPanel();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Stores the camera target path under the same key onCreate reads back.
        if (photoFile != null) {
            outState.putString("photo_file", photoFile.getPath());
        }
    }

    private void registerTopView() {
        // The tab header replaces whatever the navigation bar's centre panel held.
        View tabView = inflate(R.layout.screen_head_certify);

        cursor = (ImageView) tabView.findViewById(R.id.page_cursor);
        Bitmap bmp = BitmapFactory.decodeResource(getResources(),
                R.mipmap.ic_line_red);
        bmpW = bmp.getWidth();
        // initCursor must run after bmpW is read, since the offset is derived from it.
        initCursor();

        mViews = new View[pages];
        mLabels = new TextView[pages];

        mLabels[0] = (TextView) tabView.findViewById(R.id.tv_name_certify);
        mLabels[1] = (TextView) tabView.findViewById(R.id.tv_landlord_certify);
        mViews[0] = tabView.findViewById(R.id.layout_name_certify);
        // The tag holds the tab's page index; the shared click listener casts it back to Integer.
        mViews[0].setTag(0);
        mViews[0].setOnClickListener(listener);
        mViews[1] = tabView.findViewById(R.id.layout_landlord_certify);
        mViews[1].setTag(1);
        mViews[1].setOnClickListener(listener);

        // Clearing first keeps the centre panel to this single tab header.
        getCenterPanel().removeAllViews();
        getCenterPanel().addView(tabView);
    }

    private void registerComponent() {
        mPager = (ViewPager) findViewById(R.id.vPager);
        // Page changes, whether from a swipe or from setCurrentItem, go through pagerListener,
        // which updates currIndex and fetches that page's status.
        mPager.setOnPageChangeListener(pagerListener);
        pAdapter = new GeneralPagerAdapter();
        mPager.setAdapter(pAdapter);
        // Inflates page 0 (real-name) then page 1 (building) and appends each to the adapter in
        // that order, so adapter position equals tab index.
        for (int i = 0; i < pages; i++) {// 用一个循环来切换添加布局
            if (i == 0) {
                childView = inflate(R.layout.page_name_certify);// 实名认证布局
                nameVertifyLayout = childView
                        .findViewById(R.id.nvertify_layout_name);
                // Form shown by default; the status response may later swap it for the review or
                // passed layout.
                nameVertifyLayout.setVisibility(View.VISIBLE);
                imgUpload = (ImageView) childView
                        .findViewById(R.id.nvertify_img_upload);
                imgUpload.setOnClickListener(childListener);
                editName = (EditText) childView
                        .findViewById(R.id.nvertify_edit_name);
                editPhone = (EditText) childView
                        .findViewById(R.id.nvertify_edit_phone);
                editID = (EditText) childView.findViewById(R.id.nvertify_edit_id);
                editAddr = (EditText) childView
                        .findViewById(R.id.nvertify_edit_addr);
                btnSubmit = (Button) childView
                        .findViewById(R.id.nvertify_btn_submit);
                btnSubmit.setOnClickListener(childListener);

                nameSuccessLayout = childView
                        .findViewById(R.id.nsuccess_layout_name);
                nameSuccessLayout.setVisibility(View.GONE);
                nameCheckLayout = childView.findViewById(R.id.ncheck_layout_name);
                nameCheckLayout.setVisibility(View.GONE);

            } else if (i == 1) {
                childView = inflate(R.layout.page_landlord_certify);// 楼栋认证布局
                landlordVertifyLayout = childView
                        .findViewById(R.id.lvertify_layout_landlord);
                landlordVertifyLayout.setVisibility(View.VISIBLE);
                // 上传楼栋证
                imgUploadPic = (ImageView) childView
                        .findViewById(R.id.lvertify_img_upload);
                imgUploadPic.setOnClickListener(childListener);
                // 提交
                btnSubmitPic = (Button) childView
                        .findViewById(R.id.lvertify_btn_submit);
                btnSubmitPic.setOnClickListener(childListener);

                landlordSuccessLayout = childView
                        .findViewById(R.id.lsuccess_layout_landlord);
                landlordSuccessLayout.setVisibility(View.GONE);
                landlordCheckLayout = childView
                        .findViewById(R.id.lcheck_layout_landlord);
                landlordCheckLayout.setVisibility(View.GONE);

            }
            // childView holds whichever page was inflated in this iteration.
            pAdapter.addView(childView);
        }
        // Highlights the first tab and moves the pager to page 0.
        setSelectedIndex(0);
    }

    private View.OnClickListener childListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.nvertify_img_upload:// 实名认证上传照片
                    //检测有没有相机权限
                    if (Build.VERSION.SDK_INT>=23){

                        if (ContextCompat.checkSelfPermission(MyCertifygActivity.this, Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED
                                && ContextCompat.checkSelfPermission(MyCertifygActivity.this, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED
                                && ContextCompat.checkSelfPermission(MyCertifygActivity.this, Manifest.permission.READ_EXTERNAL_STORAGE)==PackageManager.PERMISSION_GRANTED) {
                            onRealPicAction();
                        } else {
                            // Requests all three permissions at once; the answer arrives in
                            // onRequestPermissionsResult with REQUEST_CODE_ASK_CAMERA.
                            ActivityCompat.requestPermissions(MyCertifygActivity.this, new String[]{Manifest.permission.CAMERA,Manifest.permission.WRITE_EXTERNAL_STORAGE,android.Manifest.permission.READ_EXTERNAL_STORAGE},REQUEST_CODE_ASK_CAMERA);
                        }
                    }else {
                        onRealPicAction();
                    }

                    break;
                case R.id.nvertify_btn_submit:
                    // 提交
                    onRealNameAction();
                    break;
                case R.id.lvertify_img_upload:// 楼栋认证上传照片
                    //检测有没有相机权限
                    if (Build.VERSION.SDK_INT>=23){
                        if (ContextCompat.checkSelfPermission(MyCertifygActivity.this, Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED
                                && ContextCompat.checkSelfPermission(MyCertifygActivity.this, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED
                                && ContextCompat.checkSelfPermission(MyCertifygActivity.this, Manifest.permission.READ_EXTERNAL_STORAGE)==PackageManager.PERMISSION_GRANTED){
                            onLandlordPicAction();
                        }else {
                            ActivityCompat.requestPermissions(MyCertifygActivity.this, new String[]{Manifest.permission.CAMERA,Manifest.permission.WRITE_EXTERNAL_STORAGE,android.Manifest.permission.READ_EXTERNAL_STORAGE},REQUEST_CODE_ASK_CAMERA);
                        }
                    }else {
                        onLandlordPicAction();
                    }
                    break;
                case R.id.lvertify_btn_submit:
                    // 提交
                    onLandlordAction();
                    break;

                default:
                    break;
            }
        }
    };

    /**
     * Lazily creates the camera helper, then shows the source picker; the page the image belongs
     * to is decided later from currIndex, not here.
     */
    private void onRealPicAction() {
        if (mCameraUtlis == null) {
            mCameraUtlis = new CameraUtlis(MyCertifygActivity.this);
        }
        showAvatarWindow();
    }
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {

        // Only the camera permission request code is handled here; other codes go to the
        // superclass.
        if (requestCode==REQUEST_CODE_ASK_CAMERA){
            // Only the first result, the camera permission, is checked before opening the picker.
            if (grantResults.length > 0 && grantResults[0]==PackageManager.PERMISSION_GRANTED){
                onRealPicAction();
            }else {
                Toast.makeText(this,"Permission Denied",Toast.LENGTH_SHORT).show();
            }
        }else {
            super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    /**
     * Checks run in this order and stop at the first failure, showing one toast: name, phone
     * present, phone length, ID, address, then the cropped image.
     */
    private void onRealNameAction() {
        final String rName = editName.getText().toString().trim();
        final String rPhone = editPhone.getText().toString().trim();
        final String rID = editID.getText().toString().trim();
        final String rAddr = editAddr.getText().toString().trim();
        if (TextUtils.isEmpty(rName)) {
            showToast("姓名不能为空");
        } else if (TextUtils.isEmpty(rPhone)) {
            showToast("手机号码不能为空");
        } else if (rPhone.length()<11){
            showToast("手机号码长度不对");
        } else if (TextUtils.isEmpty(rID)) {
            showToast("身份证号码不能为空");
        } else if (TextUtils.isEmpty(rAddr)) {
            showToast("地址不能为空");
        } else if (file ==null) {
            showToast("图片不能为空");
        } else {
            httpAuth(rName, rPhone, rID, rAddr);
        }
    }

    /**
     * Same as onRealPicAction; the saved image goes to file1 only because currIndex is 1 when the
     * crop returns.
     */
    private void onLandlordPicAction() {
        if (mCameraUtlis == null) {
            mCameraUtlis = new CameraUtlis(MyCertifygActivity.this);
        }
        showAvatarWindow();
    }

    /**
     * Building certification needs only the cropped image; without file1 nothing is sent.
     */
    private void onLandlordAction() {
        if (file1 == null) {
            showToast("图片不能为空");
            return;
        }
        httpupAnddown();
    }

    private void onVertifyLandlord() {
        ConnectionManager.getInstance().requestLandlordAuth(
                LyhApplication.getInstance().getCurrentSession(),
                LyhApplication.getInstance().getCurrentUserID(), "", true, this);
    }

    /**
     * Page 0 asks for the real-name status and any other index asks for the building status;
     * results come back through onNetworkAction.
     */
    private void request(int index) {
        if (index == 0) {
            ConnectionManager.getInstance().requestRealStatus(
                    LyhApplication.getInstance().getCurrentSession(),
                    LyhApplication.getInstance().getCurrentUserID(), true, this);
        } else {
            ConnectionManager.getInstance().requestLandlordStatus(
                    LyhApplication.getInstance().getCurrentSession(),
                    LyhApplication.getInstance().getCurrentUserID(), true, this);
        }
    }

    private void onUpdateRealName(Realstatus realstatus) {
        // Status "1" shows the review layout, "2" the passed layout and "3" the form; any other
        // value leaves the layouts unchanged.
        if (realstatus.getReal_status().equals("1")) {
            nameVertifyLayout.setVisibility(View.GONE);
            nameSuccessLayout.setVisibility(View.GONE);
            nameCheckLayout.setVisibility(View.VISIBLE);
            showToast("您的实名认证正在审核中");
        }
        if (realstatus.getReal_status().equals("2")) {
            nameVertifyLayout.setVisibility(View.GONE);
            nameSuccessLayout.setVisibility(View.VISIBLE);
            nameCheckLayout.setVisibility(View.GONE);
            showToast("您的实名认证已通过");
        }
        if (realstatus.getReal_status().equals("3")) {
            nameVertifyLayout.setVisibility(View.VISIBLE);
            nameSuccessLayout.setVisibility(View.GONE);
            nameCheckLayout.setVisibility(View.GONE);
        }
    }

    private void onUpdateLandlord(Realstatus realStatus) {
        // Same mapping as onUpdateRealName but on the building status field and the building
        // page's layouts.
        if (realStatus.getAuthen_status().equals("1")) {
            landlordVertifyLayout.setVisibility(View.GONE);
            landlordSuccessLayout.setVisibility(View.GONE);
            landlordCheckLayout.setVisibility(View.VISIBLE);
            showToast("您的楼栋认证正在审核中");
        }
        if (realStatus.getAuthen_status().equals("2")) {
            landlordVertifyLayout.setVisibility(View.GONE);
            landlordSuccessLayout.setVisibility(View.VISIBLE);
            landlordCheckLayout.setVisibility(View.GONE);
            showToast("您的楼栋认证已通过");
        }
        if (realStatus.getAuthen_status().equals("3")) {
            landlordVertifyLayout.setVisibility(View.VISIBLE);
            landlordSuccessLayout.setVisibility(View.GONE);
            landlordCheckLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Sets the tab backgrounds for the chosen side, recolours both labels, then moves the pager,
     * which fires onPageSelected when the page actually changes.
     */
    private void setSelectedIndex(int index) {
        if (index == 0) {
            mViews[index].setBackgroundResource(R.drawable.head_left_bg);
            mViews[index + 1].setBackgroundResource(R.drawable.head_right_bg);
        }
        if (index == 1) {
            mViews[index - 1].setBackgroundResource(R.drawable.head_right_bg1);
            mViews[index].setBackgroundResource(R.drawable.head_left_bg1);
        }
        // Resets both labels to white before colouring the selected one, so only one label shows
        // the main colour.
        mLabels[0].setTextColor(getResources().getColor(R.color.color_white));
        mLabels[1].setTextColor(getResources().getColor(R.color.color_white));
        mLabels[index].setTextColor(getResources().getColor(R.color.main));
        mPager.setCurrentItem(index);
    }

    private View.OnClickListener listener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Tags were set to 0 and 1 in registerTopView, so index is always a valid page.
            index = (Integer) v.getTag();
            setSelectedIndex(index);
        }
    };

    private ViewPager.OnPageChangeListener pagerListener = new ViewPager.OnPageChangeListener() {

        @Override
        public void onPageScrollStateChanged(int arg0) {

        }

        @Override
        public void onPageScrolled(int arg0, float arg1, int arg2) {
        }

        // Slides the cursor from the old tab to the new one; with mWidth 720 and bmpW 100, offset
        // is 130, so one is 130*2+100 = 360, a full tab width, and two is 720.
        @Override
        public void onPageSelected(int index) {
            Animation animation = null;
            int one = offset * 2 + bmpW;// 页卡1 -> 页卡2 偏移量
            // Two tab widths, used only by the third-page cases.
            int two = one * 2;// 页卡1 -> 页卡3 偏移量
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
            // currIndex must be updated before the image is saved in onActivityResult, which reads
            // it to choose file or file1.
            currIndex = index;
            // Keeps the cursor at the end position, since the animation does not move the view
            // itself.
            animation.setFillAfter(true);// True:图片停在动画结束位置
            animation.setDuration(300);
            cursor.startAnimation(animation);
            // Re-applies tab highlighting so a swipe updates the header the same way a tap does.
            setSelectedIndex(currIndex);
            // Fetches the status of the page just shown, so each page's layouts reflect the server
            // state whenever it is selected.
            request(currIndex);
        }
    };

    private void initCursor() {
        // Centres the cursor in the first tab, e.g. mWidth 720, pages 2, bmpW 100 gives
        // (360-100)/2 = 130.
        offset = (mWidth / pages - bmpW) / 2;// 计算偏移量
        Matrix matrix = new Matrix();
        matrix.postTranslate(offset, 0);
        cursor.setImageMatrix(matrix);
    }

    private void showAvatarWindow() {
        View v = inflate(R.layout.view_choice);
        // The popup fills the screen (-1 is match_parent) and takes focus; a new popup is built on
        // every call.
        mPopupFliter = new PopupWindow(v, -1, -1, true);
        // A background drawable is what lets outside touches dismiss the popup together with
        // setOutsideTouchable.
        mPopupFliter.setBackgroundDrawable(new BitmapDrawable());
        mPopupFliter.setOutsideTouchable(true);
        btnNum1 = (Button) v.findViewById(R.id.btn_num1);
        btnNum1.setText("相机");
        btnNum1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 点击相机实现拍摄功能
                photoFile = mCameraUtlis.file();
                mCameraUtlis.photoToCamera(photoFile);
                mPopupFliter.dismiss();
            }
        });
        btnNum2 = (Button) v.findViewById(R.id.btn_num2);
        btnNum2.setText("从相册选择");
        btnNum2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The gallery result returns with CameraUtlis.TOOK_PIC and carries the picked
                // image's URI in its data.
                mCameraUtlis.photoTogallery();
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
        // Shown at the bottom of the inflated view's window only when not already visible.
        if (!mPopupFliter.isShowing()) {
            mPopupFliter.showAtLocation(v, Gravity.BOTTOM, 0, 0);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled or failed results are ignored, so the previously chosen image, if any, is
        // kept.
        if (resultCode != RESULT_OK) {
            return;
        } else {
            // The helper may be null here if the activity was recreated while the camera or
            // cropper was open.
            if (mCameraUtlis == null) {
                mCameraUtlis = new CameraUtlis(MyCertifygActivity.this);
            }
            try {
                // Camera and gallery results both go to the crop step with a 1:1 aspect and
                // 250x250 output; the crop result arrives later with REQUEST_CODE_CUT.
                if (requestCode == CameraUtlis.TOOK_PHOTO) {
                    if (photoFile != null && photoFile.exists()) {
                        uri = CameraUtlis.uri(this, photoFile);
                        mCameraUtlis.crop(uri, 1, 1, 250, 250);
                    }
                } else if (requestCode == CameraUtlis.TOOK_PIC) {

                    // A gallery result supplies the image URI in its intent data.
                    uri = data.getData();
                    mCameraUtlis.crop(uri, 1, 1, 250, 250);
                } else if (requestCode == CameraUtlis.REQUEST_CODE_CUT && data != null) {
                    // The cropped bitmap comes back inline in the "data" extra rather than as a
                    // file.
                    bitmap = data.getParcelableExtra("data");
                    // 根据当前页卡保存为实名认证或楼栋认证图片
                    if (currIndex == 0) {
                        file = mCameraUtlis.file();
                        FileOutputStream outputStream = new FileOutputStream(file);
                        bitmap.compress(Bitmap.CompressFormat.PNG, 100, outputStream);
                        outputStream.close();
                        imgUpload.setImageBitmap(bitmap);
                    } else {
                        file1 = mCameraUtlis.file();
                        FileOutputStream outputStream = new FileOutputStream(file1);
                        bitmap.compress(Bitmap.CompressFormat.PNG, 100, outputStream);
                        outputStream.close();
                        imgUploadPic.setImageBitmap(bitmap);
                    }
                }

            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 实名认证
     */
    private void httpAuth(String rName, String rPhone, String rID, String rAddr) {
        // Sends the real-name form as a multipart POST with the cropped image under Image0.
        AsyncHttpClient asyn = new AsyncHttpClient();
        RequestParams params = new RequestParams();
        params.put("act", "realauthentication");
        params.put("usersession", LyhApplication.getInstance().getCurrentSession());
        params.put("userid", LyhApplication.getInstance().getCurrentUserID());
        params.put("username", rName);
        params.put("phone", rPhone);
        params.put("card", rID);
        try {
            // Adding a File throws FileNotFoundException if it cannot be read; the request is then
            // abandoned with the empty-image toast.
            params.put("Image0", file);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            showToast("图片不能为空");
            return;
        }
        params.put("address",rAddr);

        // The sign value is built by Utils.collecion from these key=value strings; they repeat the
        // text parameters, and the image is not among them.
        List<String> list = new ArrayList<String>();
        list.add("act=realauthentication");
        list.add("usersession=" + LyhApplication.getInstance().getCurrentSession());
        list.add("userid=" + LyhApplication.getInstance().getCurrentUserID());
        list.add("username=" + rName);
        list.add("phone=" + rPhone);
        list.add("card=" + rID);
        list.add("address=" + rAddr);
        params.put("sign", Utils.collecion(list));
        asyn.post("https://admin.app.example/App/Api/v1/app.php", params, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int i, Header[] headers, byte... bytes) {
                // Only HTTP 200 bodies are parsed; other success codes are ignored silently.
                if (i == 200) {
                    try {
                        JSONObject jsonObject = new JSONObject(new String(bytes));
                        // A flag of "0" means accepted: the status is re-fetched so
                        // onNetworkAction can switch to the review layout; otherwise the server's
                        // msg is shown.
                        if ("0".equals(jsonObject.getString("flag"))) {
                            ConnectionManager.getInstance().requestRealStatus(
                                    LyhApplication.getInstance().getCurrentSession(),
                                    LyhApplication.getInstance().getCurrentUserID(), true, MyCertifygActivity.this);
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
                showToast("网络请求失败");
            }
        });
    }

    /**
     * 楼栋认证
     */
    private void httpupAnddown(){
        // Sends the building certification image together with session and user ID as a multipart
        // POST.
        AsyncHttpClient asyn =new AsyncHttpClient();
        RequestParams params=new RequestParams();
        params.put("act","buildingauthentication");
        params.put("usersession", LyhApplication.getInstance().getCurrentSession());
        params.put("userid",LyhApplication.getInstance().getCurrentUserID());
        try {
            params.put("Image0",file1);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            showToast("图片不能为空");
            return;
        }
        // The sign covers only act, usersession and userid, the text parameters of this request.
        List<String>list = new ArrayList<String>();
        list.add("act=buildingauthentication");
        list.add("usersession=" + LyhApplication.getInstance().getCurrentSession());
        list.add("userid=" + LyhApplication.getInstance().getCurrentUserID());
        params.put("sign", Utils.collecion(list));
        asyn.post("https://admin.app.example/App/Api/v1/app.php", params, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int i, Header[] headers, byte... bytes) {
                if (i==200){
                    try {
                        JSONObject jsonObject=new JSONObject(new String(bytes));
                        if ("0".equals(jsonObject.getString("flag"))){
                            // On success the building status is re-fetched so its page moves to
                            // the review or passed layout.
                            ConnectionManager.getInstance().requestLandlordStatus(
                                    LyhApplication.getInstance().getCurrentSession(),
                                    LyhApplication.getInstance().getCurrentUserID(), true, MyCertifygActivity.this);
                        }else {
                            showToast(jsonObject.getString("msg"));
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
            @Override
            public void onFailure(int i, Header[] headers, byte[] bytes, Throwable throwable) {
                showToast("网络请求失败");
            }
        });
    }

    @Override
    protected void onNetworkAction(int cmd, Response response) {
        // Results of ConnectionManager requests arrive here keyed by command number, and each
        // branch casts the response to the type that command carries.
        if (cmd == 3010) {
            UserInfoResponse resp = (UserInfoResponse) response;
            if (resp.flag == 0) {
                ConnectionManager.getInstance().requestRealStatus(
                        LyhApplication.getInstance().getCurrentSession(),
                        LyhApplication.getInstance().getCurrentUserID(), true, this);
            }
        } else if (cmd == 3020) {
            // The 3020 result updates the real-name page; a non-zero flag falls back to showing
            // the form.
            LandlordStatusResponse resp = (LandlordStatusResponse) response;
            if (resp.flag == 0) {
                onUpdateRealName(resp.realEl);
            } else {
                // With no usable status the user can fill in and submit the form.
                nameVertifyLayout.setVisibility(View.VISIBLE);
                nameSuccessLayout.setVisibility(View.GONE);
                nameCheckLayout.setVisibility(View.GONE);
            }
        } else if (cmd == 3040) {
            // After a 3040 result with flag 0 the building status is requested again, which later
            // arrives as a status response.
            LandlordAuthResponse resp = (LandlordAuthResponse) response;
            if (resp.flag == 0) {
                ConnectionManager.getInstance().requestLandlordStatus(
                        LyhApplication.getInstance().getCurrentSession(),
                        LyhApplication.getInstance().getCurrentUserID(), true, this);
            }
        } else if (cmd == 3050) {
            // The 3050 result updates the building page from the same realEl field, using its
            // authen_status rather than real_status.
            LandlordStatusResponse resp = (LandlordStatusResponse) response;
            if (resp.flag == 0) {
                onUpdateLandlord(resp.realEl);
            } else {
                landlordVertifyLayout.setVisibility(View.VISIBLE);
                landlordSuccessLayout.setVisibility(View.GONE);
                landlordCheckLayout.setVisibility(View.GONE);
            }
        }
    }
}
