/*
 * Screen with two buttons: one closes it through onBackAction, and the other stores comeType in
 * the shared Session and opens ActApplyActivity with request code 115.
 */
package com.fz.louyouhui.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.fz.louyouhui.R;
import com.fz.louyouhui.client.YNavigationActivity;
import com.fz.louyouhui.utils.Session;

public class VertifyFailureActivity extends YNavigationActivity {
    private Button btnQRContinue, btnQRSee;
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
                    // Stored before the activity starts, so the value is already in the session
                    // when that screen opens.
                    Session.getSession().put("ComeType", comeType);
                    startActivityForResult(ActApplyActivity.class, 115);
                    break;
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.screen_vertify_failure);
        registerHeadComponent();
        setHeadTitle("验票失败");
        registerComponent();
    }

    private void registerComponent() {
        btnQRContinue = (Button) findViewById(R.id.qr_btn_continue);
        btnQRSee = (Button) findViewById(R.id.qr_btn_see);
        btnQRContinue.setOnClickListener(listener);
        btnQRSee.setOnClickListener(listener);
    }
}
