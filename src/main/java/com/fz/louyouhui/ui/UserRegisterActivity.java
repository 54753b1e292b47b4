/*
 * Runs phone registration in server round trips that all return through onNetworkAction. A
 * pre-check of the number (5003) must succeed before a verification code is requested (5004) and a
 * 60-second countdown starts on the button; the register call itself answers as 5001. A successful
 * registration copies the returned user fields into the application object, then starts a one-shot
 * location fix once the location and storage permissions are held. The first fix stores the
 * coordinates in the activity and in the application and opens the map picker, and result codes
 * 113 and 115 from there are passed to onBackAction.
 */
package com.fz.louyouhui.ui;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Paint;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClientOption;
import com.fz.louyouhui.R;
import com.fz.louyouhui.assigner.parser.Response;
import com.fz.louyouhui.client.LyhApplication;
import com.fz.louyouhui.client.YNavigationActivity;
import com.fz.louyouhui.network.ConnectionManager;
import com.fz.louyouhui.response.CheckRegisterResponse;
import com.fz.louyouhui.response.UserRegisterResponse;
import com.fz.louyouhui.response.VertifyCodeResponse;
import com.fz.louyouhui.service.LocationService;
import com.fz.louyouhui.utils.StringTools;

public class UserRegisterActivity extends YNavigationActivity {
    /**
     * Request code for the runtime permission dialog; onRequestPermissionsResult matches it to
     * start location.
     */
    public static final int REQUEST_CODE_ASK_LOCATION = 111;
    private EditText editRegPhone, editRegVerCode, editRegNick, editRegPwd,
            editRegVerPwd;
    private Button btnVertifyCode, btnRegNow;
    private CheckBox cbRegAgree;
    private TextView tvRegProtocol;
    public double lng, lat;// 经度、 纬度
    private LyhApplication mApp;
    /**
     * time holds the seconds left in the resend countdown and is 60 when no countdown runs; isStar
     * is 0 before location starts, 1 while the first fix is awaited and 2 once the map picker has
     * been opened.
     */
    private int time = 60, isStar;
    private View.OnClickListener listener = new View.OnClickListener() {
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.register_btn_vertify:// 获取验证码
                    // Clicks are ignored while a countdown runs, because time equals 60 only
                    // before it starts and after it is reset.
                    if (time==60) {
                        onVertifyAction();
                    }
                    break;
                case R.id.register_tv_protocol:// 用户协议
                    startActivity(UserProtocolActivity.class);
                    break;
                case R.id.register_btn_now:// 立即注册
                    onRegisterAction();
                    break;
            }
        }
    };
    // 百度地图定位
    public LocationService locationService;
    /**
     * Every non-null fix updates both the activity and the application copies of the coordinates,
     * but only a fix that arrives while isStar is 1 opens the map picker.
     */
    private BDLocationListener mListener = new BDLocationListener() {

        @Override
        public void onReceiveLocation(BDLocation location) {
            if (location != null) {
                lng = location.getLongitude();
                lat = location.getLatitude();
                LyhApplication.getInstance().lng = lng;
                LyhApplication.getInstance().lat = lat;
                // Moving isStar to 2 before the jump keeps a later fix from opening the picker a
                // second time.
                if (isStar == 1) {
                    isStar = 2;
                    onJumpAction();
                }
            }
        }
    };
    /**
     * Each run decrements time and reposts itself one second later while time is above 1. Starting
     * from 60, the button shows 59 down to 2; when time reaches 1 it is reset to 60 and the button
     * is re-enabled, so the loop ends by itself.
     */
    Runnable runnable = new Runnable() {

        @Override
        public void run() {
            time--;
            if (time > 1) {
                handler.postDelayed(runnable, 1000);
                btnVertifyCode.setText(time + "秒后重新获取");
            } else {
                time = 60;
                btnVertifyCode.setEnabled(true);
                btnVertifyCode.setText("获取验证码");
            }
        }
    };
    /**
     * Serves only as the queue that runs runnable; handleMessage adds nothing to the default.
     */
    Handler handler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mApp = (LyhApplication) getApplication();
        setContentView(R.layout.screen_user_register);
        registerHeadComponent();
        setHeadTitle("立即注册");
        registerComponent();
    }

    @Override
    protected void onDestroy() {
        // Removing the pending tick stops runnable from touching the button after the screen is
        // gone; the location listener is detached and the service stopped for the same reason.
        handler.removeCallbacks(runnable);
        // locationService stays null unless registration succeeded and initLocation ran.
        if (locationService != null) {
            locationService.unregisterListener(mListener);
            locationService.stop();
        }
        super.onDestroy();
    }

    private void registerComponent() {
        editRegPhone = (EditText) findViewById(R.id.register_edit_phone);
        editRegVerCode = (EditText) findViewById(R.id.register_edit_vertify);
        btnVertifyCode = (Button) findViewById(R.id.register_btn_vertify);
        editRegNick = (EditText) findViewById(R.id.register_edit_nick);
        editRegPwd = (EditText) findViewById(R.id.register_edit_pwd);
        editRegVerPwd = (EditText) findViewById(R.id.register_edit_repwd);
        cbRegAgree = (CheckBox) findViewById(R.id.register_cb_protocol);
        tvRegProtocol = (TextView) findViewById(R.id.register_tv_protocol);
        tvRegProtocol.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);// 下划线
        tvRegProtocol.getPaint().setAntiAlias(true);// 抗锯齿
        btnRegNow = (Button) findViewById(R.id.register_btn_now);
        btnVertifyCode.setOnClickListener(listener);
        tvRegProtocol.setOnClickListener(listener);
        btnRegNow.setOnClickListener(listener);
    }

    // 获取验证码
    private void onVertifyAction() {
        String phone = editRegPhone.getText().toString().trim();
        if (StringTools.isNull(phone)) {
            showToast("手机号码不能为空");
        } else if (phone.length() < 11) {
            showToast("手机号码长度不对");
        } else if (!StringTools.isMobile(phone)) {
            showToast("请输入正确的手机号码");
        } else {
            // No code is requested yet; the code request and the countdown start in
            // onNetworkAction when this check returns flag 0.
            ConnectionManager.getInstance().requestCheckRegister(phone, true,
                    this);
        }
    }

    // 立即注册
    private void onRegisterAction() {
        // All fields are trimmed, so input of only spaces counts as empty; the checks run in a
        // fixed order and only the first failure is shown.
        String phone = editRegPhone.getText().toString().trim();
        String code = editRegVerCode.getText().toString().trim();
        String nick = editRegNick.getText().toString().trim();
        String pwd = editRegPwd.getText().toString().trim();
        String repwd = editRegVerPwd.getText().toString().trim();
        if (StringTools.isNull(phone)) {
            showToast("请输入手机号码");
        } else if (StringTools.isNull(code)) {
            showToast("请输入验证码");
        } else if (StringTools.isNull(nick)) {
            showToast("请输入昵称");
        } else if (StringTools.isNull(pwd)) {
            showToast("请输入密码");
        } else if (StringTools.isNull(repwd)) {
            showToast("请再次输入密码");
        } else if (!StringTools.isMobile(phone)) {
            showToast("请输入正确的手机号码");
        } else if (pwd.length() < 6 || pwd.length() > 18) {
            showToast("密码长度为6--18位之间");
        } else if (!repwd.equals(pwd)) {
            showToast("两次密码不一致，请重新输入");
        } else if (!cbRegAgree.isChecked()) {
            showToast("请先阅读用户协议");
        } else {
            // The answer arrives in onNetworkAction as command 5001.
            ConnectionManager.getInstance().requestUserRegister(phone, code,
                    nick, pwd, repwd, true, this);
        }
    }

    // 定位后跳转地图选择
    public void onJumpAction(){
        // Request code 501 and the TYPE extra "88" go to SelectMapActivity; onActivityResult
        // reacts to the result code only, not to this request code.
        Intent i = new Intent();
        i.setClass(this, SelectMapActivity.class);
        i.putExtra("TYPE", "88");
        startActivityForResult(i, 501);
    }

    // 定位
    private void initLocation() {
        // Set before the service starts so that the first fix received triggers onJumpAction.
        isStar = 1;
        locationService = new LocationService(getApplicationContext());
        LocationClientOption mOption = locationService
                .getDefaultLocationClientOption();
        mOption.setLocationMode(LocationClientOption.LocationMode.Battery_Saving);
        // Coordinates are requested as bd09ll, so lng and lat are in that coordinate system.
        mOption.setCoorType("bd09ll");
        // A scan span of 0 makes the location client locate once instead of repeating.
        mOption.setScanSpan(0);
        mOption.setIsNeedAddress(true);
        mOption.setOpenGps(true);
        mOption.setIgnoreKillProcess(false);
        mOption.SetIgnoreCacheException(false);
        mOption.setEnableSimulateGps(false);
        locationService.setLocationOption(mOption);
        locationService.registerListener(mListener);
        locationService.start();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           String[] permissions, int[] grantResults) {
        if (requestCode == REQUEST_CODE_ASK_LOCATION) {
            // Only the first entry, the coarse location result, is checked before location starts.
            if (grantResults.length > 0
                    && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                initLocation();
            } else {
                Toast.makeText(this, "Permission Denied", Toast.LENGTH_SHORT)
                        .show();
            }
        } else {
            super.onRequestPermissionsResult(requestCode, permissions,
                    grantResults);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only result codes 113 and 115 are forwarded to onBackAction with the code; any other
        // result is ignored here.
        if (resultCode == 113) {
            onBackAction(resultCode);
        } else if (resultCode == 115) {
            onBackAction(resultCode);
        }
    }

    @Override
    protected void onNetworkAction(int cmd, Response response) {
        if (cmd == 5003) {
            CheckRegisterResponse resp = (CheckRegisterResponse) response;
            // Flag 0 from the pre-check requests the code and starts a fresh 60-second countdown;
            // the button stays disabled until runnable finishes or a failed 5004 re-enables it.
            if (resp.flag == 0) {
                showToast(resp.msg);
                ConnectionManager.getInstance().requestVertifyCode(
                        editRegPhone.getText().toString().trim(), true, this);
                btnVertifyCode.setEnabled(false);
                time = 60;
                btnVertifyCode.setText(time + "秒后重新获取");
                handler.postDelayed(runnable, 1000);
            } else {
                showToast(resp.msg);
            }
        } else if (cmd == 5004) {
            VertifyCodeResponse resp = (VertifyCodeResponse) response;
            if (resp.flag == 0) {
                showToast(resp.msg);
            } else {
                // On failure the countdown is cancelled and time is reset to 60, so the next click
                // on the button is accepted at once.
                showToast(resp.msg);
                time = 60;
                btnVertifyCode.setText("重新获取");
                btnVertifyCode.setEnabled(true);
                handler.removeCallbacks(runnable);
            }
        } else if (cmd == 5001) {
            UserRegisterResponse resp = (UserRegisterResponse) response;
            // Success stores the returned user record in the application object and marks the user
            // as logged in before location is requested.
            if (resp.flag == 0) {
                mApp.setCurrentUserID(resp.userEl.getUser_id());
                mApp.setCurrentMobile(resp.userEl.getUser_phone());
                mApp.setCurrentUserName(resp.userEl.getUser_name());
                mApp.setNickName(resp.userEl.getUser_nickname());
                mApp.setCurrentSession(resp.userEl.getUser_session());
                mApp.setUserHead(resp.userEl.getUser_picture());
                mApp.setCurrentBuiliding(resp.userEl.getBuilding_name());
                mApp.setCurrentRegionid(resp.userEl.getUser_building());
                mApp.setCurrentSession(resp.userEl.getUser_session());
                mApp.setRegist_date(resp.userEl.getRegist_date());
                mApp.setYX_token(resp.userEl.getUser_yx_session());
                mApp.isLogin = true;
                // From API 23, location and both storage permissions must all be granted at
                // runtime; if any is missing, all three are requested and the flow resumes in
                // onRequestPermissionsResult. Older versions start location directly.
                if (Build.VERSION.SDK_INT >= 23) {
                    if (ContextCompat.checkSelfPermission(this,
                            Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED
                            && ContextCompat.checkSelfPermission(this,
                            Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED
                            && ContextCompat.checkSelfPermission(this,
                            Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
                        initLocation();
                    } else {
                        String[] permissions = new String[] {
                                Manifest.permission.ACCESS_COARSE_LOCATION,
                                Manifest.permission.WRITE_EXTERNAL_STORAGE,
                                Manifest.permission.READ_EXTERNAL_STORAGE };
                        ActivityCompat
                                .requestPermissions(this, permissions,
                                        REQUEST_CODE_ASK_LOCATION);
                    }
                } else {
                    initLocation();
                }
            } else {
                showToast(resp.msg);
            }
        }
    }
}
