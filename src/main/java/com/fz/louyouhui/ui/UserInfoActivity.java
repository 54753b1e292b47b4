/*
 * Shows and edits the signed-in user's profile. On creation it asks the server for the user
 * record, and the network callback fills the avatar, nick, id, age, sex, company and building
 * views. Each tappable row starts its own edit path: nick and company hand off to other activities
 * through Session and come back in onActivityResult; age comes from a date picker and sex from a
 * two-button popup, both sent straight to the server; the avatar runs a camera or gallery, crop,
 * save and multipart upload chain; the building row takes a one-shot location fix and then opens a
 * map picker. Server replies arrive in onNetworkAction keyed by command number, and userEl, stored
 * from the user-info reply, is the model the later handlers update in place.
 */
package com.fz.louyouhui.ui;

import android.Manifest;
import android.app.DatePickerDialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClientOption;
import com.fz.louyouhui.R;
import com.fz.louyouhui.assigner.parser.Response;
import com.fz.louyouhui.client.LyhApplication;
import com.fz.louyouhui.client.YNavigationActivity;
import com.fz.louyouhui.elements.UserElement;
import com.fz.louyouhui.network.ConnectionManager;
import com.fz.louyouhui.photos.beans.NativeImageLoader;
import com.fz.louyouhui.photos.beans.PhotoBean;
import com.fz.louyouhui.response.AlterAgeResponse;
import com.fz.louyouhui.response.AlterAvatarResponse;
import com.fz.louyouhui.response.UserInfoResponse;
import com.fz.louyouhui.service.LocationService;
import com.fz.louyouhui.ui.view.CameraUtlis;
import com.fz.louyouhui.utils.Bimp;
import com.fz.louyouhui.utils.Date_U;
import com.fz.louyouhui.utils.ImageUtils;
import com.fz.louyouhui.utils.Session;
import com.fz.louyouhui.utils.Utils;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

public class UserInfoActivity extends YNavigationActivity {
    /**
     * Record from the latest successful user-info reply; it stays null until that reply arrives,
     * and the result handlers edit it in place before redrawing.
     */
    private UserElement userEl;
    private View layoutAvatar, layoutNick, layoutLyhId, layoutAge, layoutSex, layoutCompany, layoutLandlordId;
    private ImageView imgAvatar;
    private TextView tvNick, tvLyhId, tvAge, tvSex, tvCompany, tvLandlordId;

    /**
     * Shared by the avatar and sex popups; each show builds a new PopupWindow and overwrites this
     * reference, and the button listeners dismiss whichever one is stored here.
     */
    private PopupWindow mPopupFliter;
    private Button btnNum1, btnNum2;
    private Button btnCancel;

    private String nickName;

    /**
     * Set in the date callback before the age request is sent, then read again by the command 7003
     * handler, so the value shown is the one that was submitted.
     */
    private int age;
    /**
     * Either "1" or "2", set by the sex popup before the request; the command 7002 handler reads
     * it to pick the label.
     */
    private String sex;
    private String company;
    private String brithDate;

    /**
     * The picked fields start at today (see setData) and keep the last chosen date, so the picker
     * reopens on it; months are zero-based like Calendar.MONTH.
     */
    private int pickedYear;
    private int pickedMonth;
    private int pickedDay;
    private int nowYear;
    private int nowMonth;
    private int nowDay;
    /**
     * Today as produced by Date_U.dataOne; it must be a digit string, because the date callback
     * parses it with Long.parseLong.
     */
    private String nowDate;
    private Date_U date_U = new Date_U();

    private Bitmap avatarBitmap;
    /**
     * Kept in the saved instance state, because the activity can be recreated while the camera app
     * is in front and the TOOK_PHOTO result must still find this file.
     */
    File photoFile;   //拍照或裁剪后保存的头像文件
    private CameraUtlis mCameraUtlis;
    private Uri uri;
    private String path;

    /**
     * Set to 1 when a location request starts; the first fix moves it to 2, so the map picker
     * opens once per request even if more fixes arrive.
     */
    private int landlordStep;
    public LocationService locationService;
    /**
     * Both stay 0 until the first fix and are copied to the application singleton whenever a fix
     * arrives.
     */
    public double lng = 0, lat = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // photoFile is restored before anything else, so a camera result delivered to a recreated
        // activity can still locate the captured image.
        if (savedInstanceState != null) {
            photoFile = (File) savedInstanceState.getSerializable("photo_file");
        }
        setContentView(R.layout.screen_user_info);
        registerHeadComponent();
        setHeadTitle("个人信息");

        // Views are bound before the request goes out, because the reply handler writes straight
        // into them.
        registerComponent();
        request();
        // Fills the now and picked date fields, which getTime needs before the picker is first
        // shown.
        setData();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // Only a non-null photoFile is stored; on restore, getSerializable then returns null and
        // the field stays unset.
        super.onSaveInstanceState(outState);
        if (photoFile != null) {
            outState.putSerializable("photo_file", photoFile);
        }
    }

    /**
     * Starts a single location fix and leads to the map picker through mListener. Any earlier
     * service is detached and stopped first, so repeated taps never leave two listeners firing
     * onLandlordAction.
     */
    private void initLocation() {
        landlordStep = 1;
        if (locationService != null) {
            locationService.unregisterListener(mListener);
            locationService.stop();
        }
        locationService = new LocationService(getApplicationContext());
        LocationClientOption mOption = locationService.getDefaultLocationClientOption();
        mOption.setLocationMode(LocationClientOption.LocationMode.Battery_Saving);//低功耗定位模式
        mOption.setCoorType("bd09ll");//返回百度经纬度坐标系
        int span = 0;
        mOption.setScanSpan(span);//0 表示仅定位一次
        mOption.setIsNeedAddress(true);//需要地址信息
        mOption.setOpenGps(true);//使用 gps
        mOption.setIgnoreKillProcess(false);
        mOption.SetIgnoreCacheException(false);
        mOption.setEnableSimulateGps(false);
        locationService.setLocationOption(mOption);
        // The listener is registered before start so the first fix is not missed.
        locationService.registerListener(mListener);
        locationService.start();
    }

    @Override
    protected void onDestroy() {
        // Detaching the listener stops late fixes from calling onLandlordAction on a destroyed
        // activity.
        if (locationService != null) {
            locationService.unregisterListener(mListener);
            locationService.stop();
        }
        super.onDestroy();
    }

    public static final int REQUEST_CODE_ASK_LOCATION = 111;
    public static final int REQUEST_CODE_ASK_CAMERA = 120;

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (requestCode == REQUEST_CODE_ASK_LOCATION) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                initLocation();
            } else {
                Toast.makeText(this, "Permission Denied", Toast.LENGTH_SHORT).show();
            }
        } else if (requestCode == REQUEST_CODE_ASK_CAMERA) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                showAvatarWindow();
            } else {
                Toast.makeText(this, "Permission Denied", Toast.LENGTH_SHORT).show();
            }
        } else {
            super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    private BDLocationListener mListener = new BDLocationListener() {
        @Override
        public void onReceiveLocation(BDLocation location) {
            // A null location is ignored and landlordStep is left unchanged, so a later non-null
            // fix can still open the map.
            if (location != null) {
                lng = location.getLongitude();
                lat = location.getLatitude();
                LyhApplication.getInstance().lng = lng;
                LyhApplication.getInstance().lat = lat;

                // 首次定位成功后进入地图选择
                if (landlordStep == 1) {
                    landlordStep = 2;
                    onLandlordAction();
                }
            }
        }
    };

    /**
     * The id row gets no click listener, so it is display-only; every other row routes through the
     * shared listener below.
     */
    private void registerComponent() {
        layoutAvatar = findViewById(R.id.uinfo_layout_avatar);
        layoutNick = findViewById(R.id.uinfo_layout_nick);
        layoutLyhId = findViewById(R.id.uinfo_layout_lyhId);
        layoutAge = findViewById(R.id.uinfo_layout_age);
        layoutSex = findViewById(R.id.uinfo_layout_sex);
        layoutCompany = findViewById(R.id.uinfo_layout_company);
        layoutLandlordId = findViewById(R.id.uinfo_layout_landlordId);

        imgAvatar = (ImageView) findViewById(R.id.uinfo_img_avatar);
        tvNick = (TextView) findViewById(R.id.uinfo_text_nick);
        tvLyhId = (TextView) findViewById(R.id.uinfo_text_lyhId);
        tvAge = (TextView) findViewById(R.id.uinfo_text_age);
        tvSex = (TextView) findViewById(R.id.uinfo_text_sex);
        tvCompany = (TextView) findViewById(R.id.uinfo_text_company);
        tvLandlordId = (TextView) findViewById(R.id.uinfo_text_landlordId);

        layoutAvatar.setOnClickListener(listener);
        layoutNick.setOnClickListener(listener);
        layoutAge.setOnClickListener(listener);
        layoutSex.setOnClickListener(listener);
        layoutCompany.setOnClickListener(listener);
        layoutLandlordId.setOnClickListener(listener);
    }

    private OnClickListener listener = new OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                // The camera helper is created lazily; onActivityResult also recreates it, because
                // a recreated activity starts without one.
                case R.id.uinfo_layout_avatar:
                    if (mCameraUtlis == null)
                        mCameraUtlis = new CameraUtlis(UserInfoActivity.this);
                    if (Build.VERSION.SDK_INT >= 23) {
                        // Camera and both storage permissions must all be granted before the
                        // chooser opens; otherwise all three are requested together, and the
                        // chooser opens later from onRequestPermissionsResult.
                        if (ContextCompat.checkSelfPermission(UserInfoActivity.this, Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED
                                && ContextCompat.checkSelfPermission(UserInfoActivity.this, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED
                                && ContextCompat.checkSelfPermission(UserInfoActivity.this, Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
                            showAvatarWindow();
                        } else {
                            ActivityCompat.requestPermissions(UserInfoActivity.this, new String[]{Manifest.permission.CAMERA,
                                            Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE},
                                    REQUEST_CODE_ASK_CAMERA);
                        }
                    } else {
                        showAvatarWindow();
                    }
                    break;
                case R.id.uinfo_layout_nick:
                    // The current nick goes into Session for the edit screen. The result-code 123
                    // branch of onActivityResult reads the edited value back from Session under a
                    // different key.
                    Session.getSession().put("NickName", tvNick.getText().toString().trim());
                    LyhApplication.getInstance().setUserName(tvNick.getText().toString().trim());
                    // Request code 321 is not checked on return; onActivityResult branches on the
                    // result code alone.
                    startActivityForResult(AlterNickActivity.class, 321);
                    break;
                case R.id.uinfo_layout_age:
                    getTime();
                    break;
                case R.id.uinfo_layout_sex:
                    onSexAction();
                    break;
                case R.id.uinfo_layout_company:
                    // Same hand-off as the nick row; the edited company comes back through the
                    // result-code 234 branch.
                    Session.getSession().put("Company", tvCompany.getText().toString().trim());
                    startActivityForResult(AlterCompanyActivity.class, 432);
                    break;
                case R.id.uinfo_layout_landlordId:
                    // Location plus storage permissions are checked; initLocation then leads to
                    // the map picker once the first fix arrives.
                    if (Build.VERSION.SDK_INT >= 23) {
                        if (ContextCompat.checkSelfPermission(UserInfoActivity.this, Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED
                                && ContextCompat.checkSelfPermission(UserInfoActivity.this, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED
                                && ContextCompat.checkSelfPermission(UserInfoActivity.this, Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
                            initLocation();
                        } else {
                            ActivityCompat.requestPermissions(UserInfoActivity.this, new String[]{Manifest.permission.ACCESS_COARSE_LOCATION,
                                            Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE},
                                    REQUEST_CODE_ASK_LOCATION);
                        }
                    } else {
                        initLocation();
                    }

                    break;
                default:
                    break;
            }
        }
    };

    /**
     * Asks the server for the current user's record; the reply is handled as command 5009 in
     * onNetworkAction, which also runs again after an avatar upload or a map selection.
     */
    private void request() {
        ConnectionManager.getInstance().requestUserInfo(
                LyhApplication.getInstance().getCurrentSession(),
                LyhApplication.getInstance().getCurrentUserID(), true, this);
    }

    /**
     * Camera or gallery chooser for the avatar. A focusable full-screen popup with a background
     * drawable lets a touch outside or the back key dismiss it.
     */
    private void showAvatarWindow() {
        View v = inflate(R.layout.view_choice);
        mPopupFliter = new PopupWindow(v, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, true);
        mPopupFliter.setBackgroundDrawable(new BitmapDrawable());
        mPopupFliter.setOutsideTouchable(true);
        btnNum1 = (Button) v.findViewById(R.id.btn_num1);
        btnNum1.setText("相机");
        btnNum1.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // photoFile is assigned before the camera starts, because the TOOK_PHOTO branch of
                // onActivityResult crops this same file.
                photoFile = mCameraUtlis.file();
                mCameraUtlis.photoToCamera(photoFile);
                mPopupFliter.dismiss();
            }
        });
        btnNum2 = (Button) v.findViewById(R.id.btn_num2);
        btnNum2.setText("从相册选择");
        btnNum2.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The gallery path needs no file yet; the chosen image comes back as a Uri and is
                // cropped first.
                mCameraUtlis.photoTogallery();
                mPopupFliter.dismiss();
            }
        });
        btnCancel = (Button) v.findViewById(R.id.btn_cancel);
        btnCancel.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                mPopupFliter.dismiss();
            }
        });
        if (!mPopupFliter.isShowing()) {
            mPopupFliter.showAtLocation(v, Gravity.BOTTOM, 0, 0);
        }
    }

    /**
     * Sends photoFile through ConnectionManager rather than posting it directly as httpupAnddown
     * does.
     */
    private void updatePhoto() {
        ConnectionManager.getInstance().requestAlterAvatar(
                LyhApplication.getInstance().getCurrentSession(),
                LyhApplication.getInstance().getCurrentUserID(), photoFile, true, this);
    }

    private void onSexAction() {
        showPopupWindow();
    }

    /**
     * Sex chooser built on the same layout as the avatar chooser. The button sets the sex field
     * before sending the request, because the reply handler reads that field to choose the label.
     */
    private void showPopupWindow() {
        View v = inflate(R.layout.view_choice);
        mPopupFliter = new PopupWindow(v, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, true);
        mPopupFliter.setBackgroundDrawable(new BitmapDrawable());
        mPopupFliter.setOutsideTouchable(true);
        btnNum1 = (Button) v.findViewById(R.id.btn_num1);
        btnNum1.setText("男");
        btnNum1.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                sex = "1";
                updateSex(sex);
                mPopupFliter.dismiss();
            }
        });
        btnNum2 = (Button) v.findViewById(R.id.btn_num2);
        btnNum2.setText("女");
        btnNum2.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                sex = "2";
                updateSex(sex);
                mPopupFliter.dismiss();
            }
        });
        btnCancel = (Button) v.findViewById(R.id.btn_cancel);
        btnCancel.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                mPopupFliter.dismiss();
            }
        });
        if (!mPopupFliter.isShowing()) {
            mPopupFliter.showAtLocation(v, Gravity.BOTTOM, 0, 0);
        }
    }

    private void updateSex(String sex) {
        // The reply is handled as command 7002 in onNetworkAction, and only then does the label
        // change.
        ConnectionManager.getInstance().requestAlterSex(sex, LyhApplication.getInstance().getCurrentSession(),
                LyhApplication.getInstance().getCurrentUserID(), true, this);
    }

    /**
     * Opens the map picker with TYPE "2" under request code 501; result code 964 from that request
     * reloads the profile in onActivityResult.
     */
    private void onLandlordAction() {
        Intent intent = new Intent();
        intent.setClass(this, SelectMapActivity.class);
        intent.putExtra("TYPE", "2");
        startActivityForResult(intent, 501);
    }

    /**
     * Records today as both the now and the picked date, then builds nowDate. Calendar.MONTH is
     * zero-based, so month index 8 becomes "09" and index 9 becomes "10", which is why the pad
     * test is below 9. Days are one-based, so 7 becomes "07".
     */
    private void setData() {
        Calendar c = Calendar.getInstance();
        nowYear = c.get(Calendar.YEAR);
        pickedYear = c.get(Calendar.YEAR);

        nowMonth = c.get(Calendar.MONTH);
        pickedMonth = c.get(Calendar.MONTH);

        nowDay = c.get(Calendar.DAY_OF_MONTH);
        pickedDay = c.get(Calendar.DAY_OF_MONTH);
        String sm = (nowMonth < 9) ?
                "0" + (nowMonth + 1) : "" + (nowMonth + 1);
        String sd = (nowDay < 10) ?
                "0" + nowDay : "" + nowDay;
        String date1 = String.valueOf(nowYear) + "-" + sm + "-" + sd + "-00-00-00"; //最后三位是时 分 秒
        nowDate = date_U.dataOne(date1);
    }

    /**
     * 日期选择器
     */
    public void getTime() {
        // The picker opens on the last picked date and cannot be cancelled by touching outside it
        // or pressing back; Holo light is used from Honeycomb on.
        DatePickerDialog dialog = new DatePickerDialog(this,
                android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB ? DatePickerDialog.THEME_HOLO_LIGHT : DatePickerDialog.THEME_DEVICE_DEFAULT_LIGHT,
                new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePicker view, int year,
                                          int monthOfYear, int dayOfMonth) {
                        pickedYear = year;
                        pickedMonth = monthOfYear;
                        // Same padding as in setData: a zero-based month below 9 gets a leading
                        // zero after the +1.
                        String sm = (pickedMonth < 9) ?
                                "0" + (pickedMonth + 1) : "" + (pickedMonth + 1);
                        pickedDay = dayOfMonth;
                        String sd = (pickedDay < 10) ?
                                "0" + pickedDay : "" + pickedDay;
                        String date2 = String.valueOf(pickedYear) + "-" + sm + "-" + sd + "-00-00-00"; //最后三位是时 分 秒

                        brithDate = date_U.dataOne(date2);
                        long nowdate = Long.parseLong(nowDate);
                        long brithdate = Long.parseLong(brithDate);
                        long l = nowdate - brithdate;

                        // Rejects a birthday on or after today by comparing year, then month, then
                        // day. For example, with today at month 5 day 10, a pick of month 5 day 10
                        // in the same year is refused, while day 9 is accepted.
                        if (nowYear < pickedYear) {
                            showToast("您的生日不能小于或等于当前时间");
                        } else if (nowYear == pickedYear && nowMonth < pickedMonth) {
                            showToast("您的生日不能小于或等于当前时间");
                        } else if (nowYear == pickedYear && nowMonth == pickedMonth && nowDay <= pickedDay) {
                            showToast("您的生日不能小于或等于当前时间");
                        } else {
                            // The picked date is rebuilt in a form SimpleDateFormat can parse,
                            // turned into a Date and passed to getAgeByBirthday; the result is
                            // then sent as the new age.
                            String dates = String.valueOf(pickedYear) + "-" + sm + "-" + sd + " 00:00:00";
                            Date d = null;
                            try {
                                SimpleDateFormat sim = new SimpleDateFormat("yyyy-MM-dd hh:mm:ss");
                                d = sim.parse(dates);
                            } catch (ParseException e) {
                                e.printStackTrace();
                            }
                            age = getAgeByBirthday(d);
                            System.out.print(age + "     ========          ");
                            onUpdateAgeAction("" + age);
                        }
                    }
                }, pickedYear, pickedMonth, pickedDay);
        dialog.setCancelable(false);
        dialog.show();
    }

    /**
     * Age in whole years as of now: it takes the year difference, then subtracts one when the
     * birthday's month has not come yet, or when it is the same month and the day has not come
     * yet. For example, a 30-year difference with now on month 3 day 5 gives 29 for a birth on
     * month 3 day 6, and 30 for a birth on month 3 day 5.
     */
    public static int getAgeByBirthday(Date birthday) {
        Calendar cal = Calendar.getInstance();
        if (cal.before(birthday)) {
            throw new IllegalArgumentException("The birthDay is before Now.It's unbelievable!");
        }
        int yearNow = cal.get(Calendar.YEAR);
        // Both months get +1 so they are compared on the same one-based scale.
        int monthNow = cal.get(Calendar.MONTH) + 1;
        int dayOfMonthNow = cal.get(Calendar.DAY_OF_MONTH);
        cal.setTime(birthday);
        int yearBirth = cal.get(Calendar.YEAR);
        int monthBirth = cal.get(Calendar.MONTH) + 1;
        int dayOfMonthBirth = cal.get(Calendar.DAY_OF_MONTH);
        int age = yearNow - yearBirth;
        if (monthNow <= monthBirth) {
            if (monthNow == monthBirth) {
                if (dayOfMonthNow < dayOfMonthBirth) {
                    age--;
                }
            } else {
                age--;
            }
        }
        return age;
    }

    /**
     * The reply comes back as command 7003, which copies the age field into the model and the
     * view.
     */
    private void onUpdateAgeAction(String age) {
        ConnectionManager.getInstance().requestAlterAge(age, LyhApplication.getInstance().getCurrentSession(),
                LyhApplication.getInstance().getCurrentUserID(), true, this);
    }

    /**
     * Redraws every row from a record. Sex "2" shows 女, and any other value shows 男. The building
     * name is also pushed to the application singleton.
     */
    private void onRefreshAction(UserElement el) {
        ImageUtils.loadCicleImage(imgAvatar, el.getUser_picture());
        tvNick.setText(el.getUser_nickname());
        tvLyhId.setText(el.getUser_id());
        tvAge.setText(el.getUser_age());

        if (el.getUser_sex().equals("2")) {
            tvSex.setText("女");
        } else {
            tvSex.setText("男");
        }

        tvCompany.setText(el.getUser_company());
        tvLandlordId.setText(el.getBuilding_name());
        LyhApplication.getInstance().setUserBuilding(el.getBuilding_name());
    }

    /**
     * Uploads photoFile as a multipart post with act, usersession, userid and img. The sign is
     * built by Utils.collecion from the same three text pairs, so the image is not part of it.
     */
    private void httpupAnddown() {
        String url = "https://admin.app.example/App/Api/v1/app.php";
        AsyncHttpClient asyn = new AsyncHttpClient();
        RequestParams params = new RequestParams();
        params.put("act", "updateuserpicture");
        params.put("usersession", LyhApplication.getInstance().getCurrentSession());
        params.put("userid", LyhApplication.getInstance().getCurrentUserID());
        try {
            params.put("img", photoFile);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }
        List<String> list = new ArrayList<>();
        list.add("act=" + "updateuserpicture");
        list.add("usersession=" + LyhApplication.getInstance().getCurrentSession());
        list.add("userid=" + LyhApplication.getInstance().getCurrentUserID());
        String sign = Utils.collecion(list);
        params.put("sign", sign);

        asyn.post(url, params, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] bytes) {
                // A flag of "0" counts as success; the profile is then reloaded so the new picture
                // comes back from the server. Any other flag shows the server's msg.
                if (statusCode == 200) {
                    try {
                        JSONObject jsonObject = new JSONObject(new String(bytes));
                        if ("0".equals(jsonObject.getString("flag"))) {
                            request();
                        } else {
                            showToast(jsonObject.getString("msg"));
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseString, Throwable throwable) {

            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == 123) {
            nickName = (String) Session.getSession().get("User_Nick_Name");
            userEl.setUser_nickname(nickName);
            onRefreshAction(userEl);
            tvNick.setText(nickName);
        } else if (resultCode == 234) {
            company = (String) Session.getSession().get("User_Company_Name");
            userEl.setUser_company(company);
            onRefreshAction(userEl);
            tvCompany.setText(company);
        } else if (resultCode == RESULT_OK) {
            if (mCameraUtlis == null) {
                mCameraUtlis = new CameraUtlis(UserInfoActivity.this);
            }
            try {
                if (requestCode == CameraUtlis.TOOK_PHOTO) {
                    // The camera branch crops only if the captured file exists, which covers
                    // returning from the camera without a saved shot.
                    if (photoFile != null && photoFile.exists()) {
                        uri = CameraUtlis.uri(this, photoFile);
                        mCameraUtlis.crop(uri, 1, 1, 250, 250);
                    }
                } else if (requestCode == CameraUtlis.TOOK_PIC) {
                    uri = data.getData();
                    mCameraUtlis.crop(uri, 1, 1, 250, 250);
                } else if (requestCode == CameraUtlis.REQUEST_CODE_CUT && data != null) {
                    // The cropped image comes back as a Bitmap extra, which is saved as PNG into a
                    // fresh file so httpupAnddown can post it as a file part.
                    avatarBitmap = data.getParcelableExtra("data");
                    photoFile = mCameraUtlis.file();
                    FileOutputStream outputStream = new FileOutputStream(photoFile);
                    avatarBitmap.compress(Bitmap.CompressFormat.PNG, 100, outputStream);
                    outputStream.close();
                    httpupAnddown();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        } else if (requestCode == 501 && resultCode == 964) {
            request();
        }
    }

    /**
     * 按 120x120 加载图片并加入 Bimp.bmp
     *
     * @param bean
     */
    private void zoom(PhotoBean bean) {
        // Loads a 120x120 thumbnail; the bitmap goes into Bimp.bmp from the returned value when it
        // is non-null, or from the callback.
        Bitmap bm = NativeImageLoader.getInstance().
                loadNativeImage(bean.path, new Point(120, 120), new NativeImageLoader.NativeImageCallBack() {
                    @Override
                    public void onImageLoader(Bitmap bmp, String path) {
                        Bimp.bmp.add(bmp);
                    }
                });
        if (null != bm) {
            Bimp.bmp.add(bm);
        }
    }

    @Override
    protected void onNetworkAction(int cmd, Response response) {
        // Reply to request(): on flag 0 it keeps the record, copies the picture and nickname to
        // the application singleton, and redraws.
        if (cmd == 5009) {
            UserInfoResponse resp = (UserInfoResponse) response;
            if (resp.flag == 0) {
                userEl = resp.userEl;
                LyhApplication.getInstance().setUserPicture(userEl.getUser_picture());
                LyhApplication.getInstance().setUserName(userEl.getUser_nickname());

                onRefreshAction(userEl);
            } else {
                showToast(resp.msg);
            }
        } else if (cmd == 7003) {
            AlterAgeResponse resp = (AlterAgeResponse) response;
            if (resp.flag == 0) {
                userEl.setUser_age("" + age);
                tvAge.setText("" + age);
            } else {
                showToast(resp.msg);
            }
        } else if (cmd == 7002) {
            AlterAgeResponse resp = (AlterAgeResponse) response;
            if (resp.flag == 0) {
                if (sex.equals("1")) {
                    tvSex.setText("男");
                }
                if (sex.equals("2")) {
                    tvSex.setText("女");
                }
            } else {
                showToast(resp.msg);
            }
        } else if (cmd == 7000) {
            AlterAvatarResponse resp = (AlterAvatarResponse) response;
            showToast(resp.msg);
            if (resp.flag == 0) {
                onRefreshAction(userEl);
            } else {
                showToast(resp.msg);
            }
        }
    }
}
