/*
 * Shows and edits the signed-in user's own profile: avatar, nickname, gender, company, birthday,
 * tags, album and moments. On start it shows the copy cached in LyhApplication at once, while
 * httpperson fetches a fresh copy in the background, stores it back in that cache and redraws it
 * through setData. Edits either post directly to the server (gender, avatar, birthday) or open
 * another screen whose result code makes onActivityResult patch the view or fetch again. The
 * avatar flow runs from the permission check, to the camera or gallery, to cropping, to a PNG
 * written to file, to the upload. The file field is shared across these steps and across activity
 * recreation.
 */
package com.fz.louyouhui.ui4;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fz.louyouhui.R;
import com.fz.louyouhui.client.LyhApplication;
import com.fz.louyouhui.client.YNavigationActivity;
import com.fz.louyouhui.selectdate.SelectBirthday;
import com.fz.louyouhui.ui.AlterCompanyActivity;
import com.fz.louyouhui.ui.AlterNickActivity;
import com.fz.louyouhui.ui.view.CameraUtlis;
import com.fz.louyouhui.ui4.adapter.RecyViewPAdapter;
import com.fz.louyouhui.ui4.elements.PITagsData;
import com.fz.louyouhui.ui4.elements.PersonalInfoAll;
import com.fz.louyouhui.ui4.elements.PersonalInfoData;
import com.fz.louyouhui.ui4.elements.PersonalInfoItem;
import com.fz.louyouhui.utils.Date_U;
import com.fz.louyouhui.utils.ImageUtils;
import com.fz.louyouhui.utils.MUtil;
import com.fz.louyouhui.utils.Session;
import com.fz.louyouhui.utils.Utils;
import com.google.gson.Gson;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The RecyViewPAdapter item-click callback is implemented, but its body is empty, so item clicks
 * do nothing here.
 */
public class PersonalInfoActivity extends YNavigationActivity implements RecyViewPAdapter.MyItemClickListener {

    private View layoutAvatar;
    private ImageView imgAvatar;
    private View layoutNick;
    private TextView textNick, textLyhId;
    private TextView textAblum, textOffice, textCompany;
    private TextView textDynamic;
    private TextView textNum;
    private View layoutOffice, layoutCompany;
    private View layoutPhone;
    private TextView textPhone;
    private View layoutEnjoy;
    private TextView textEnjoy;
    private View layoutNeed;
    private TextView textNeed;
    private View layoutConstellation;
    private TextView textConstellation;
    private View layoutBirthday;
    private TextView textBirthday;
    private View layoutRegtime;
    private TextView textRegtime;
    private View layout_gender;
    private TextView text_gender;
    private RelativeLayout mydynamic;
    private View ll_info_albun;// 照片墙

    /**
     * Last profile received or taken from the cache; stays null until one of these exists, and the
     * album click and result handlers check it for null before use.
     */
    private PersonalInfoData personalInfoData;

    private CameraUtlis mCameraUtlis;
    /**
     * Target of the current camera shot and later of the cropped PNG; kept in a field because the
     * camera result arrives in a separate callback.
     */
    File file;
    public static final int REQUEST_CODE_ASK_CAMERA = 120;// 相机权限
    private PopupWindow mPopupFliter;// 相册选择弹框
    private Button btnNum1, btnNum2, btnNum3, btnCancel;
    private Uri uri;
    private String path;

    private SelectBirthday birth;

    /**
     * Holds the cropped image returned under REQUEST_CODE_CUT until it has been written to file.
     */
    private Bitmap bitmap;

    private SharedPreferences pePreferences;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The camera app can run while this activity is destroyed; restoring the path saved in
        // onSaveInstanceState lets the TOOK_PHOTO result still find the shot.
        if (savedInstanceState != null) {
            file = (File) savedInstanceState.getSerializable("photo_file");
        }

        setContentView(R.layout.screen4_personal_info);
        registerHeadComponent();
        setHeadTitle("个人资料");
        registerComponent();

        // The request is asynchronous, so the cached profile below is normally drawn first and
        // overwritten when the response arrives.
        httpperson();
        //首先直接赋值
        personalInfoData = LyhApplication.getInstance().getPersonalInfoData();
        if (personalInfoData != null) {
            setData(personalInfoData);
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Saved only while a photo path exists, matching the null check when it is restored in
        // onCreate.
        if (file != null) {
            outState.putSerializable("photo_file", file);
        }
    }

    @Override
    protected void onBackAction() {
        // Result code 110 tells the caller this screen was left through the header back action.
        setResult(110);
        finish();
    }

    // 注册组件
    private void registerComponent() {
        // 跳转到我的动态

        mydynamic = (RelativeLayout) findViewById(R.id.ll_mydynamic);
        // Every row shares the one listener field, which dispatches on the view id; rows it does
        // not list, such as office, phone, constellation and regtime, get a listener but trigger
        // nothing.
        mydynamic.setOnClickListener(listener);
        // 更改头像
        layoutAvatar = findViewById(R.id.pinfo_layout_avatar);
        imgAvatar = (ImageView) findViewById(R.id.pinfo_img_avatar);
        layoutAvatar.setOnClickListener(listener);
        // 更改昵称
        layoutNick = findViewById(R.id.pinfo_layout_nick);
        textNick = (TextView) findViewById(R.id.pinfo_text_nick);
        layoutNick.setOnClickListener(listener);
        // 更改性别
        layout_gender = findViewById(R.id.pinfo_layout_gender);
        text_gender = (TextView) findViewById(R.id.pinfo_text_gender);
        layout_gender.setOnClickListener(listener);

        // 用户号
        textLyhId = (TextView) findViewById(R.id.pinfo_text_lyhId);
        //我的相册
        textAblum = (TextView) findViewById(R.id.pinfo_text_album);
        ll_info_albun = findViewById(R.id.ll_info_albun);
        ll_info_albun.setOnClickListener(listener);
        //我的动态
        textNum = (TextView) findViewById(R.id.pinfo_text_num);
        textDynamic = (TextView) findViewById(R.id.pinfo_text_dynamic);

        // 所在楼宇
        layoutOffice = findViewById(R.id.pinfo_layout_office);
        textOffice = (TextView) findViewById(R.id.pinfo_text_office);
        layoutOffice.setOnClickListener(listener);
        // 所在公司
        layoutCompany = findViewById(R.id.pinfo_layout_company);
        textCompany = (TextView) findViewById(R.id.pinfo_text_company);
        layoutCompany.setOnClickListener(listener);

        // 手机号码
        layoutPhone = findViewById(R.id.pinfo_layout_phone);
        textPhone = (TextView) findViewById(R.id.pinfo_text_phone);
        layoutPhone.setOnClickListener(listener);
        // 我喜欢的标签类型
        layoutEnjoy = findViewById(R.id.pinfo_layout_enjoy);
        textEnjoy = (TextView) findViewById(R.id.pinfo_text_enjoy);
        layoutEnjoy.setOnClickListener(listener);
        // 近期需求类型
        layoutNeed = findViewById(R.id.pinfo_layout_need);
        textNeed = (TextView) findViewById(R.id.pinfo_text_need);
        layoutNeed.setOnClickListener(listener);
        // 星座
        layoutConstellation = findViewById(R.id.pinfo_layout_constellation);
        textConstellation = (TextView) findViewById(R.id.pinfo_text_constellation);
        layoutConstellation.setOnClickListener(listener);
        // 生日
        layoutBirthday = findViewById(R.id.pinfo_layout_birthday);
        textBirthday = (TextView) findViewById(R.id.pinfo_text_birthday);
        layoutBirthday.setOnClickListener(listener);
        // 注册时间
        layoutRegtime = findViewById(R.id.pinfo_layout_regtime);
        textRegtime = (TextView) findViewById(R.id.pinfo_text_regtime);
        layoutRegtime.setOnClickListener(listener);
    }

    // 设置头像弹框
    private void showAvatarWindow() {
        View v = inflate(R.layout.view_choice);
        // A full-screen, focusable popup; on older platform versions a PopupWindow only reacts to
        // outside touches and the back key when it has a background, hence the empty
        // BitmapDrawable.
        mPopupFliter = new PopupWindow(v, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
        mPopupFliter.setBackgroundDrawable(new BitmapDrawable());
        mPopupFliter.setOutsideTouchable(true);

        btnNum1 = (Button) v.findViewById(R.id.btn_num1);
        btnNum1.setText("相机");
        btnNum1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The new path is stored in the field before the camera starts, so
                // onActivityResult can check that the shot exists and crop it.
                file = mCameraUtlis.file();
                mCameraUtlis.photoToCamera(file);
                mPopupFliter.dismiss();
            }
        });
        btnNum2 = (Button) v.findViewById(R.id.btn_num2);
        btnNum2.setText("从相册选择");
        btnNum2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The gallery result comes back as TOOK_PIC, with the picture URI in the intent
                // data instead of in file.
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

        // A new popup is built on each call, so this check only guards the instance just created.
        if (!mPopupFliter.isShowing()) {
            mPopupFliter.showAtLocation(v, Gravity.BOTTOM, 0, 0);
        }
    }

    // 设置性别弹框
    private void showAvatarWindow1() {
        // Reuses the avatar choice layout for gender, replacing mPopupFliter; each button sends
        // the server code for its choice and closes the popup.
        View v = inflate(R.layout.view_choice);
        mPopupFliter = new PopupWindow(v, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
        mPopupFliter.setBackgroundDrawable(new BitmapDrawable());
        mPopupFliter.setOutsideTouchable(true);

        btnNum1 = (Button) v.findViewById(R.id.btn_num1);
        btnNum1.setText("男");
        btnNum1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Gender codes used throughout: "1" male, "2" female, "0" kept private, which
                // matches the labels in setData.
                String sex = "1";
                httpsex(sex);
                mPopupFliter.dismiss();
            }
        });
        btnNum2 = (Button) v.findViewById(R.id.btn_num2);
        btnNum2.setText("女");
        btnNum2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String sex = "2";
                httpsex(sex);
                mPopupFliter.dismiss();
            }
        });

        btnNum3 = (Button) v.findViewById(R.id.btn_num3);
        // The third button is shown only for the gender choice; the avatar popup leaves it as the
        // layout defines it.
        btnNum3.setVisibility(v.VISIBLE);
        btnNum3.setText("保密");
        btnNum3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String sex = "0";
                httpsex(sex);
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


    // 网络请求性别数据

    private void httpsex(final String sex) {
        // Posts the gender change. The sign value is built from the same key=value pairs as the
        // plain params, here with MUtil.collecion rather than the Utils version that the other
        // requests use.
        AsyncHttpClient asyn = new AsyncHttpClient();
        RequestParams params = new RequestParams();
        params.put("act", "updateusersex");
        params.put("usersex", sex);
        params.put("userid", LyhApplication.getInstance().getCurrentUserID());
        params.put("usersession", LyhApplication.getInstance().getCurrentSession());

        List<String> list = new ArrayList<>();
        list.add("act=updateusersex");
        list.add("usersex=" + sex);
        list.add("userid=" + LyhApplication.getInstance().getCurrentUserID());
        list.add("usersession=" + LyhApplication.getInstance().getCurrentSession());
        params.put("sign", MUtil.collecion(list));
        asyn.post("https://admin.service.example/App/Api/v1/app.php", params, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int i, Header[] headers, byte... bytes) {
                if (i == 200) {
                    String str = new String(bytes);
                    JSONObject jsonObject;
                    try {
                        jsonObject = new JSONObject(str);
                        String flag = jsonObject.getString("flag");
                        // Flag "0" means success: the label is updated from the chosen code and
                        // the full profile is fetched again so the cache matches; the server
                        // message is shown in either case.
                        if ("0".equals(flag)) {
                            if ("0".equals(sex)) {
                                text_gender.setText("保密");
                            } else if ("1".equals(sex)) {
                                text_gender.setText("男");
                            } else if ("2".equals(sex)) {
                                text_gender.setText("女");
                            }
                            httpperson();
                        }
                        showToast(jsonObject.getString("msg"));
                    } catch (JSONException e) {
                        // A non-JSON body, or one without flag or msg, ends here with no message
                        // to the user; non-200 responses and failures are ignored as well.
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void onFailure(int i, Header[] headers, byte[] bytes, Throwable throwable) {

            }
        });
    }

    // 请求个人资料数据
    private void httpperson() {
        // Fetches the full profile of the current user, sent as other_user_id together with the
        // session, to the User endpoint.
        AsyncHttpClient asyn = new AsyncHttpClient();
        RequestParams params = new RequestParams();
        params.put("act", "getPersonDetail");
        params.put("other_user_id", LyhApplication.getInstance().getCurrentUserID());
        params.put("user_session", LyhApplication.getInstance().getCurrentSession());
        List<String> list = new ArrayList<>();
        list.add("act=getPersonDetail");
        list.add("other_user_id=" + LyhApplication.getInstance().getCurrentUserID());
        list.add("user_session=" + LyhApplication.getInstance().getCurrentSession());
        params.put("sign", Utils.collecion(list));
        asyn.post("https://admin.service.example/NewApp/v3/Api/User", params,
                new AsyncHttpResponseHandler() {

                    @Override
                    public void onSuccess(int i, Header[] headers, byte... bytes) {
                        if (i == 200) {
                            String str = new String(bytes);
                            JSONObject jsonObject;
                            try {
                                jsonObject = new JSONObject(str);

                                String flag = jsonObject.getString("flag");
                                // Only flag "0" counts as success; the body is then parsed a
                                // second time with Gson into PersonalInfoAll, and its data part
                                // replaces the field and the application-wide cache.
                                if ("0".equals(flag)) {
                                    PersonalInfoAll personalInfoAll = gsonParse(str);
                                    personalInfoData = personalInfoAll.getData();
                                    LyhApplication.getInstance().setPersonalInfoData(personalInfoData);
                                    setData(personalInfoData);
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }

                        }
                    }

                    @Override
                    public void onFailure(int i, Header[] headers, byte[] bytes, Throwable throwable) {

                    }
                });
    }

    /**
     * Maps the whole JSON body onto PersonalInfoAll; the field names must match the server keys
     * for Gson to fill them.
     */
    private PersonalInfoAll gsonParse(String str) {
        Gson gson = new Gson();
        PersonalInfoAll personalInfoAll = gson.fromJson(str, PersonalInfoAll.class);
        return personalInfoAll;
    }

    // 赋值
    private void setData(PersonalInfoData personalInfoData) {

        // These tag lists are what alterenjoy and alterneed pass on, so they reflect the last
        // profile drawn.
        makeTags = personalInfoData.getUser_MakeFriendsTagsList();
        demandTags = personalInfoData.getUser_DemandTagsList();
        //头像
        ImageUtils.loadCicleImage(imgAvatar, personalInfoData.getUser_picture());
        //昵称
        textNick.setText(personalInfoData.getUser_nickname());
        //用户号
        textLyhId.setText(personalInfoData.getUser_id());
        //我的照片
        textAblum.setText(personalInfoData.getUser_PhotosCount());
        // 我的动态
        textNum.setText(personalInfoData.getUser_MomentsCount());
        textDynamic.setText(personalInfoData.getUser_lastMoments());
        //所在楼宇
        textOffice.setText(personalInfoData.getBuilding_name());
        //所在公司
        textCompany.setText(personalInfoData.getUser_company());
        //性别
        String sex = personalInfoData.getUser_sex();
        // Any value other than "1" or "2", null included, is shown as kept private.
        if ("1".equals(sex)) {
            text_gender.setText("男");
        } else if ("2".equals(sex)) {
            text_gender.setText("女");
        } else {
            text_gender.setText("保密");
        }
        //手机号码
        String phone = personalInfoData.getUser_phone();
        // A null phone or the literal text "null" shows eleven asterisks; an empty string leaves
        // the label as it was.
        if (!"null".equals(phone) && phone != null) {
            if (phone.length() != 0) {
                // Masks characters 3 to 6: "13812345678" becomes "138****5678". It expects at
                // least seven characters, as a full mobile number has.
                phone = phone.substring(0, 3) + "****" + phone.substring(7, phone.length());
                textPhone.setText(phone);
            }
        } else {
            textPhone.setText("***********");
        }
        //我喜欢的类型
        textEnjoy.setText(personalInfoData.getUser_MakeFriendsTags());
        textNeed.setText(personalInfoData.getUser_DemandTags());

        textConstellation.setText(personalInfoData.getUser_Constellation());
        textBirthday.setText(personalInfoData.getUser_Birthday());
        textRegtime.setText(personalInfoData.getRegist_date());
    }

    // 接收返回结果
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // RESULT_OK covers the avatar pipeline: camera or gallery, then crop, then save and
        // upload. The custom result codes further down come from child screens of this activity.
        if (resultCode == Activity.RESULT_OK) {
            // The activity may have been recreated while the camera or gallery was open, leaving
            // this helper null, so it is rebuilt before cropping.
            if (mCameraUtlis == null) {
                mCameraUtlis = new CameraUtlis(PersonalInfoActivity.this);
            }
            try {
                if (requestCode == CameraUtlis.TOOK_PHOTO) {
                    // 返回相机拍摄的照片
                    if (file != null && file.exists()) {
                        uri = CameraUtlis.uri(this, file);

                        mCameraUtlis.crop(uri, 1, 1, 250, 250);
                    }
                } else if (requestCode == CameraUtlis.TOOK_PIC) {
                    // 获取图片的信息
                    uri = data.getData();
                    // Gallery pictures go to the same crop call with the same values as camera
                    // shots.
                    mCameraUtlis.crop(uri, 1, 1, 250, 250);
                } else if (requestCode == CameraUtlis.REQUEST_CODE_CUT) {
                    if (data != null) {
                        // The cropped image is read from the "data" extra as a Bitmap, then
                        // written as PNG; the quality 100 has no effect on PNG, which is lossless.
                        bitmap = data.getParcelableExtra("data");
                        // A fresh file from the helper replaces the camera path, and httpupAnddown
                        // uploads whatever file then points to.
                        file = mCameraUtlis.file();
                        FileOutputStream outputStream = new FileOutputStream(file);
                        try {
                            bitmap.compress(Bitmap.CompressFormat.PNG, 100, outputStream);
                            outputStream.flush();
                        } finally {
                            // Closing in finally releases the stream even when compress or flush
                            // throws; that IOException is then caught below.
                            outputStream.close();
                        }

                        httpupAnddown();
                    }
                }

            } catch (IOException e) {
                e.printStackTrace();
            }

        } else if (resultCode == 123) {
            String username = (String) Session.getSession().get("User_Nick_Name");
            if (personalInfoData != null) {
                personalInfoData.setUser_nickname(username);
                setData(personalInfoData);
            }
            textNick.setText(username);
        } else if (resultCode == 234) {
            String company = (String) Session.getSession().get("User_Company_Name");
            if (personalInfoData != null) {
                personalInfoData.setUser_company(company);
                setData(personalInfoData);
            }
            textCompany.setText(company);
        } else if (resultCode == 111) {
            httpperson();
        } else if (resultCode == 66) {
            httpperson();
        }
    }

    // 网络请求上传图片
    private void httpupAnddown() {
        // Uploads the cropped avatar as the multipart field "img". The sign covers only act,
        // session and user id, not the image.
        AsyncHttpClient asyn = new AsyncHttpClient();
        RequestParams params = new RequestParams();
        params.put("act", "updateUserPicture");
        params.put("user_session", LyhApplication.getInstance().getCurrentSession());
        params.put("user_id", LyhApplication.getInstance().getCurrentUserID());
        try {
            // If file is missing at this point the exception is only logged and the request still
            // goes out without the image.
            params.put("img", file);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }
        List<String> list = new ArrayList<>();
        list.add("act=updateUserPicture");
        list.add("user_session=" + LyhApplication.getInstance().getCurrentSession());
        list.add("user_id=" + LyhApplication.getInstance().getCurrentUserID());
        params.put("sign", Utils.collecion(list));
        asyn.post("https://admin.service.example/NewApp/v3/Api/User", params, new AsyncHttpResponseHandler() {

            @Override
            public void onFailure(int i, Header[] headers, byte[] bytes, Throwable throwable) {

            }

            @Override
            public void onSuccess(int i, Header[] headers, byte... bytes) {
                if (i == 200) {

                    JSONObject jsonObject;
                    try {
                        jsonObject = new JSONObject(new String(bytes));
                        String flag = jsonObject.getString("flag");
                        // On flag "0" the profile is fetched again to show the new avatar.
                        // "YX_phone" is also set to "0" in the "com.yjl.louyouhui" preferences,
                        // opened with mode 0, which is MODE_PRIVATE. commit writes it
                        // synchronously.
                        if ("0".equals(flag)) {
                            httpperson();
                            pePreferences = getSharedPreferences("com.yjl.louyouhui", 0);
                            pePreferences.edit().putString("YX_phone", "0").commit();
                        } else {
                            showToast(jsonObject.getString("msg"));
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
        });
    }

    // 页面跳转
    private List<PITagsData> makeTags = new ArrayList<>();
    private List<PITagsData> demandTags = new ArrayList<>();
    /**
     * One click handler for every row, dispatching on the view id. Request codes 321, 432 and 66
     * are not checked in onActivityResult, which branches on result codes only.
     */
    private View.OnClickListener listener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.pinfo_layout_avatar://设置头像
                    if (mCameraUtlis == null) {
                        mCameraUtlis = new CameraUtlis(PersonalInfoActivity.this);
                    }
                    // From Android 6.0 on, camera and storage must be granted at runtime; the
                    // popup opens only when all three are held, otherwise they are requested
                    // together and onRequestPermissionsResult reopens it.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                        if (ContextCompat.checkSelfPermission(PersonalInfoActivity.this, Manifest.permission.CAMERA) ==
                                PackageManager.PERMISSION_GRANTED &&
                                ContextCompat.checkSelfPermission(PersonalInfoActivity.this, Manifest.permission.WRITE_EXTERNAL_STORAGE) ==
                                        PackageManager.PERMISSION_GRANTED &&
                                ContextCompat.checkSelfPermission(PersonalInfoActivity.this, Manifest.permission.READ_EXTERNAL_STORAGE) ==
                                        PackageManager.PERMISSION_GRANTED) {
                            showAvatarWindow();
                        } else {
                            ActivityCompat.requestPermissions(PersonalInfoActivity.this, new String[]{Manifest.permission.CAMERA,
                                            Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE},
                                    REQUEST_CODE_ASK_CAMERA);
                        }
                    } else {
                        showAvatarWindow();
                    }
                    break;
                case R.id.pinfo_layout_nick:
                    // 昵称通过 Session 传递
                    Session.getSession().put("NickName", textNick.getText().toString().trim());
                    Intent intent1 = new Intent(PersonalInfoActivity.this, AlterNickActivity.class);
                    intent1.putExtra("ENTER_PAGE", 1);
                    startActivityForResult(intent1, 321);
                    break;
                case R.id.pinfo_layout_gender:
                    showAvatarWindow1();
                    break;
                case R.id.ll_mydynamic:
                    Intent intent4 = new Intent(PersonalInfoActivity.this, MyDynamicActivity.class);
                    intent4.putExtra("user_ID", LyhApplication.getInstance().getCurrentUserID());
                    startActivityForResult(intent4, 321);
                    break;
                case R.id.pinfo_layout_company:
                    // The current company goes through Session under "Company", in the same way as
                    // the nickname.
                    Session.getSession().put("Company", textCompany.getText().toString().trim());
                    Intent intent = new Intent(PersonalInfoActivity.this,
                            AlterCompanyActivity.class);
                    intent.putExtra("ENTER_PAGE", 1);
                    startActivityForResult(intent, 432);

                    break;

                case R.id.pinfo_layout_enjoy:
                    alterenjoy();
                    break;
                case R.id.pinfo_layout_need:
                    alterneed();
                    break;
                case R.id.pinfo_layout_birthday:
                    alterbirth();
                    break;
                case R.id.ll_info_albun://进入个人相册
                    // Nothing happens until a profile exists; with no photos a toast is shown
                    // instead of opening the viewer.
                    if (personalInfoData != null && !"null".equals(personalInfoData)) {
                        List<PersonalInfoItem> photos = personalInfoData.getUser_Photos();
                        if (photos != null && photos.size() > 0) {
                            // The photo items are flattened into a String array of their image
                            // URLs, which PhotosActivity receives as "imags".
                            String[] imags = new String[photos.size()];
                            for (int i = 0; i < photos.size(); i++) {
                                imags[i] = photos.get(i).getImg_url();
                            }
                            Intent intent5 = new Intent();
                            intent5.setClass(PersonalInfoActivity.this, PhotosActivity.class);
                            intent5.putExtra("imags", imags);
                            startActivity(intent5);
                        } else {
                            showToast("没有照片");
                        }
                    }

                    break;
            }
        }
    };

    @Override
    public void onItemClick(View view, int postion) {

    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == REQUEST_CODE_ASK_CAMERA) {
            // An empty result array, which the platform returns when the request is interrupted,
            // counts as denied; any single refusal also blocks the popup, and a denial gives no
            // feedback.
            boolean granted = grantResults.length > 0;
            for (int result : grantResults) {
                if (result != PackageManager.PERMISSION_GRANTED) {
                    granted = false;
                }
            }
            if (granted) {
                showAvatarWindow();
            }
        }
    }

    // 生日
    private void alterbirth() {
        // Opens the date picker popup at the bottom of the root_all view; the chosen date comes
        // back through setDate.
        birth = new SelectBirthday(PersonalInfoActivity.this);
        birth.showAtLocation(findViewById(R.id.root_all), Gravity.BOTTOM, 0, 0);
        birth.setActivity(false);
    }

    private int year, month, day, year2, month2, day2;
    private String nowDate, brithDate;
    private int age;
    private Date_U date_U = new Date_U();

    /**
     * Takes the first ten characters of the picker's value as a yyyy-MM-dd date, e.g.
     * "1990-05-01", converts it with Date_U.getTimeStamp and posts the result; the value needs at
     * least ten characters.
     */
    public void setDate() {
        String s = birth.getAge().substring(0, 10);
        String millis = Date_U.getTimeStamp(s, "yyyy-MM-dd");
        httpbirth(millis);
    }

    /**
     * Posts the new birthday, with the converted date value included in the signed key=value list.
     */
    private void httpbirth(String s) {
        AsyncHttpClient asyn = new AsyncHttpClient();
        RequestParams params = new RequestParams();
        params.put("act", "updateUserBirthday");
        params.put("user_id", LyhApplication.getInstance().getCurrentUserID());
        params.put("user_session", LyhApplication.getInstance().getCurrentSession());
        params.put("user_birthday", s);

        List<String> list = new ArrayList<>();
        list.add("act=updateUserBirthday");
        list.add("user_session=" + LyhApplication.getInstance().getCurrentSession());
        list.add("user_id=" + LyhApplication.getInstance().getCurrentUserID());
        list.add("user_birthday=" + s);
        params.put("sign", Utils.collecion(list));
        asyn.post("https://admin.service.example/NewApp/v3/Api/User", params,
                new AsyncHttpResponseHandler() {

                    @Override
                    public void onFailure(int i, Header[] headers, byte[] bytes, Throwable throwable) {

                    }

                    @Override
                    public void onSuccess(int i, Header[] headers, byte... bytes) {
                        if (i == 200) {
                            String str = new String(bytes);
                            JSONObject jsonObject;
                            try {
                                jsonObject = new JSONObject(str);
                                String msg = jsonObject.getString("msg");
                                // Success is accepted in three ways: msg equal to "修改成功", a
                                // numeric flag of 0, or the string flag "0". Because of
                                // short-circuiting, flag is not read when msg already matches. A
                                // missing key throws and ends in the catch without a toast.
                                if ("修改成功".equals(msg) || 0 == jsonObject.getInt("flag")
                                        || "0".equals(jsonObject.getString("flag"))) {
                                    showToast("修改成功");
                                    // After success the profile is fetched again, so the birthday
                                    // and any fields derived from it redraw from the server.
                                    httpperson();
                                } else {
                                    showToast("修改失败");
                                }

                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                });
    }

    /*
     * 喜好设置
     */
    private void alterenjoy() {
        Intent intent1 = new Intent();
        intent1.setClass(PersonalInfoActivity.this, InterestFriendsActivity.class);
        Bundle bundle = new Bundle();
        // The current friend-tag list from the last setData goes along as "Make_Tags". The child
        // screen's result code 66, if returned, triggers a fresh fetch.
        bundle.putSerializable("Make_Tags", (Serializable) makeTags);
        intent1.putExtras(bundle);
        startActivityForResult(intent1, 66);
    }

    /*
     * 需求设置
     */
    private void alterneed() {
        Intent intent2 = new Intent();
        intent2.setClass(PersonalInfoActivity.this, RecentRequireActivity.class);
        Bundle bundle = new Bundle();
        // The demand-tag list goes to RecentRequireActivity as "Demand_Tags", with the same
        // request code 66 as the friend-tag screen.
        bundle.putSerializable("Demand_Tags", (Serializable) demandTags);
        intent2.putExtras(bundle);
        startActivityForResult(intent2, 66);
    }
}
