/*
 * Hub screen of four image buttons and a header label. Each sends a user who is not logged in to
 * UserLoginActivity and a logged-in user to its target screen. The changsha image adds a runtime
 * permission step from API 23: if location or either storage permission is missing, all three are
 * requested, and onRequestPermissionsResult opens LitChangShaActivity once the first one is
 * granted. onCreate hides two right-hand header panels and sets the remaining right label's text
 * to the winning-records entry, which onOtherRightAction handles.
 */
package com.fz.louyouhui.ui;

import android.Manifest;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import com.fz.louyouhui.R;
import com.fz.louyouhui.client.LyhApplication;
import com.fz.louyouhui.client.YNavigationActivity;

/**
 * 福利中心
 *
 */
public class WelfareCenterActivity extends YNavigationActivity {
    /**
     * This screen's own request code, matched in onRequestPermissionsResult; other codes go to the
     * superclass.
     */
    public static final int REQUEST_CODE_ASK_LOCATION = 121;
    private ImageView imgTurntable, imgShake, imgGuaGua, imgChangsha;
    /**
     * Set in onCreate before any click can arrive; every handler asks it for the login state.
     */
    private LyhApplication lyhApp;
    private View.OnClickListener listener = new View.OnClickListener() {
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.wcenter_img_turntable:// 大转盘
                    // Login is checked at click time rather than once in onCreate, so each click
                    // sees the current state.
                    if (!lyhApp.isLogin()) {
                        startActivity(UserLoginActivity.class);
                    } else {
                        startActivity(TurntableActivity.class);
                    }
                    break;
                case R.id.wcenter_img_shake:// 摇一摇
                    if (!lyhApp.isLogin()) {
                        startActivity(UserLoginActivity.class);
                    } else {
                        startActivity(ShakeActivity.class);
                    }
                    break;
                case R.id.wcenter_img_guagua:// 刮刮卡
                    if (!lyhApp.isLogin()) {
                        startActivity(UserLoginActivity.class);
                    } else {
                        startActivity(GuaGuaActivity.class);
                    }
                    break;
                case R.id.wcenter_img_changsha:// 长沙
                    if (!lyhApp.isLogin()) {
                        startActivity(UserLoginActivity.class);
                    } else {
                        // Below API 23, permissions are granted at install, so the screen opens
                        // directly; from 23 on, all three must be granted at runtime before it
                        // opens.
                        if (Build.VERSION.SDK_INT >= 23) {
                            if (ContextCompat
                                    .checkSelfPermission(
                                            WelfareCenterActivity.this,
                                            Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED
                                    && ContextCompat
                                    .checkSelfPermission(
                                            WelfareCenterActivity.this,
                                            Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED
                                    && ContextCompat
                                    .checkSelfPermission(
                                            WelfareCenterActivity.this,
                                            Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
                                startActivity(LitChangShaActivity.class);
                            } else {
                                // All three are requested even if only one is missing; the answer
                                // arrives later in onRequestPermissionsResult, not here.
                                String[] permissions = new String[] {
                                        Manifest.permission.ACCESS_COARSE_LOCATION,
                                        Manifest.permission.WRITE_EXTERNAL_STORAGE,
                                        Manifest.permission.READ_EXTERNAL_STORAGE };
                                ActivityCompat
                                        .requestPermissions(
                                                WelfareCenterActivity.this,
                                                permissions,
                                                REQUEST_CODE_ASK_LOCATION);
                            }
                        } else {
                            startActivity(LitChangShaActivity.class);
                        }
                    }
                    break;
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        lyhApp = (LyhApplication) getApplication();
        setContentView(R.layout.screen_welfare_certer);
        registerHeadComponent();
        setHeadTitle("福利中心");
        // Hiding the next panel and the right panel leaves the text label as the only right-hand
        // control in the header.
        getRightNextPannel().setVisibility(View.GONE);
        // The label reads "中奖记录" (winning records).
        getRightOtherLabel().setText("中奖记录");
        // Sets the label's text size to 15.
        getRightOtherLabel().setTextSize(15);
        getRightPanel().setVisibility(View.GONE);
        registerComponent();
    }

    @Override
    protected void onOtherRightAction() {
        if (!lyhApp.isLogin()) {
            startActivity(UserLoginActivity.class);
        } else {
            startActivity(WinRecordActivity.class);
        }
    }

    private void registerComponent() {
        imgTurntable = (ImageView) findViewById(R.id.wcenter_img_turntable);
        imgShake = (ImageView) findViewById(R.id.wcenter_img_shake);
        imgGuaGua = (ImageView) findViewById(R.id.wcenter_img_guagua);
        imgChangsha = (ImageView) findViewById(R.id.wcenter_img_changsha);

        imgTurntable.setOnClickListener(listener);
        imgShake.setOnClickListener(listener);
        imgGuaGua.setOnClickListener(listener);
        imgChangsha.setOnClickListener(listener);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           String[] permissions, int[] grantResults) {
        if (requestCode == REQUEST_CODE_ASK_LOCATION) {
            // Only the first entry, the coarse location result, is checked; login was already
            // confirmed before the request was made.
            if (grantResults.length > 0
                    && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                startActivity(LitChangShaActivity.class);
            } else {
                Toast.makeText(this, "Permission Denied", Toast.LENGTH_SHORT)
                        .show();
            }
        } else {
            super.onRequestPermissionsResult(requestCode, permissions,
                    grantResults);
        }
    }
}
