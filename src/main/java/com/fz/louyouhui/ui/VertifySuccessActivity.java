/*
 * Shows the details of one ApplyHeadlist record passed in through the shared Session under
 * AppHeadEl. onCreate reads the record, then registerComponent finds the views and calls initData
 * to fill in fee, avatar, nickname, time, name and phone. The two buttons act as on the failure
 * screen: one closes through onBackAction, the other stores ComeType and opens ActApplyActivity
 * with request code 115.
 */
package com.fz.louyouhui.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.fz.louyouhui.R;
import com.fz.louyouhui.client.YNavigationActivity;
import com.fz.louyouhui.elements.ApplyHeadlist;
import com.fz.louyouhui.utils.ImageUtils;
import com.fz.louyouhui.utils.Session;

/**
 * 验票成功
 *
 */
public class VertifySuccessActivity extends YNavigationActivity {
    private Button btnQRContinue, btnQRSee;
    private TextView tvQRFee, tvQRNick, tvQRTime, tvQRName, tvQRPhone;
    private ImageView imgQRAvatar;
    /**
     * This default is replaced in onCreate by the session value before any field is read.
     */
    private ApplyHeadlist applyHeadlist = new ApplyHeadlist();
    /**
     * Never changed in this class, so 0 is the value stored under ComeType.
     */
    private int comeType = 0;
    private View.OnClickListener listener = new View.OnClickListener() {
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.qr_btn_continue:// 继续扫描
                    onBackAction();
                    break;
                case R.id.qr_btn_see:// 查看报名
                    Session.getSession().put("ComeType", comeType);
                    startActivityForResult(ActApplyActivity.class, 115);
                    break;
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must run before registerComponent, which passes this field to initData; the session must
        // already hold an ApplyHeadlist under AppHeadEl when this screen opens.
        applyHeadlist = (ApplyHeadlist) Session.getSession().get("AppHeadEl");
        setContentView(R.layout.screen_vertify_success);
        registerHeadComponent();
        setHeadTitle("验票成功");
        registerComponent();
    }

    private void registerComponent() {
        tvQRFee = (TextView) findViewById(R.id.qr_tv_fee);
        imgQRAvatar = (ImageView) findViewById(R.id.qr_img_avatar);
        tvQRNick = (TextView) findViewById(R.id.qr_tv_nick);
        tvQRTime = (TextView) findViewById(R.id.qr_tv_time);
        tvQRName = (TextView) findViewById(R.id.qr_tv_name);
        tvQRPhone = (TextView) findViewById(R.id.qr_tv_phone);

        btnQRContinue = (Button) findViewById(R.id.qr_btn_continue);
        btnQRSee = (Button) findViewById(R.id.qr_btn_see);
        btnQRContinue.setOnClickListener(listener);
        btnQRSee.setOnClickListener(listener);
        // Called last so that every view is found before initData sets values on it.
        initData(applyHeadlist);
    }

    private void initData(ApplyHeadlist applyHeadlist) {
        tvQRFee.setText(applyHeadlist.getActivity_money());
        ImageUtils.loadCicleImage(imgQRAvatar, applyHeadlist.getUser_picture());
        tvQRNick.setText(applyHeadlist.getUser_nickname());
        tvQRTime.setText(applyHeadlist.getReg_date());
        tvQRName.setText(applyHeadlist.getUser_name());
        tvQRPhone.setText(applyHeadlist.getUser_phone());
    }
}
