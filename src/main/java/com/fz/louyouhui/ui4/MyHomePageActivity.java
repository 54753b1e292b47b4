package com.fz.louyouhui.ui4;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.RadioGroup;
import android.widget.Toast;

import com.fz.louyouhui.R;
import com.fz.louyouhui.client.BaseActivity;
import com.fz.louyouhui.client.LyhApplication;
import com.fz.louyouhui.ui4.yunxin.about.DemoCache;
import com.jauker.widget.BadgeView;
import com.netease.nim.uikit.NimUIKit;
import com.netease.nimlib.sdk.RequestCallback;
import com.netease.nimlib.sdk.auth.LoginInfo;

/**
 * 主页：动态、写字楼、服务、我的四个页面，底部切换。
 * Extra "index" (String or int) picks the tab: 0 the feed ... 3 mine.
 */
public class MyHomePageActivity extends BaseActivity {

    private static final int[] TABS = {R.id.home_tab_feed, R.id.home_tab_office, R.id.home_tab_service, R.id.home_tab_mine};
    private static final int[] BUTTONS = {R.id.home_btn_feed, R.id.home_btn_office, R.id.home_btn_service, R.id.home_btn_mine};

    private BadgeView badgeView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.screen4_home_page);
        LyhApplication.getInstance().setMainActivity(this);

        badgeView = new BadgeView(this);
        badgeView.setTargetView(findViewById(R.id.home_btn_feed));
        badgeView.setBadgeCount(0);

        final RadioGroup tabs = (RadioGroup) findViewById(R.id.home_tabs);
        // The badge puts the feed's button in a frame of its own, out of the group's reach: a tap checks it in the group.
        findViewById(R.id.home_btn_feed).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                tabs.check(R.id.home_btn_feed);
            }
        });
        tabs.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                for (int i = 0; i < BUTTONS.length; i++) {
                    if (BUTTONS[i] == checkedId) {
                        showTab(i);
                    }
                }
            }
        });
        Object index = getIntent().getExtras() == null ? null : getIntent().getExtras().get("index");
        tabs.check(BUTTONS[index == null ? 0 : Integer.parseInt(index.toString())]);
        doLogin();

        // A WeChat sign-in started from the settings comes back here; the settings bind it.
        String jsonString = getIntent().getStringExtra("jsonString");
        if (jsonString != null) {
            Intent intent = new Intent().setClassName(this, "com.fz.louyouhui.ui.SysSettingActivity");
            intent.putExtra("jsonString", jsonString);
            startActivity(intent);
        }
    }

    /** Signs in to the IM with the user id and IM token that the sign-in kept, as the earlier home does. */
    private void doLogin() {
        final String account = LyhApplication.getInstance().getCurrentUserID();
        NimUIKit.doLogin(new LoginInfo(account, LyhApplication.getInstance().getYX_token()), new RequestCallback<LoginInfo>() {
            @Override
            public void onSuccess(LoginInfo param) {
                DemoCache.setAccount(account);
            }

            @Override
            public void onFailed(int code) {
                Toast.makeText(MyHomePageActivity.this, code == 302 || code == 404 ? getString(R.string.login_failed)
                        : "登录失败: " + code, Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onException(Throwable exception) {
                Toast.makeText(MyHomePageActivity.this, R.string.login_exception, Toast.LENGTH_LONG).show();
            }
        });
    }

    private void showTab(int index) {
        FragmentManager manager = getSupportFragmentManager();
        FragmentTransaction transaction = manager.beginTransaction();
        for (int i = 0; i < TABS.length; i++) {
            Fragment tab = manager.findFragmentById(TABS[i]);
            if (i == index) {
                transaction.show(tab);
            } else {
                transaction.hide(tab);
            }
        }
        transaction.commitAllowingStateLoss();
    }

    /** The count of unread moments, on the feed tab. */
    public void setNUM(int num) {
        badgeView.setBadgeCount(num);
    }

    /**
     * Permissions the tabs ask for through this activity (118 contacts and camera, 219 location for the building map, ...)
     * go back to the tab on show, which asked: the services tab's contacts and the mine tab's camera share 118.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        for (Fragment tab : getSupportFragmentManager().getFragments()) {
            if (!tab.isHidden()) {
                tab.onRequestPermissionsResult(requestCode, permissions, grantResults);
            }
        }
    }

    @Override
    protected void onDestroy() {
        if (LyhApplication.getInstance().getMainActivity() == this) {
            LyhApplication.getInstance().setMainActivity(null);
        }
        super.onDestroy();
    }
}
