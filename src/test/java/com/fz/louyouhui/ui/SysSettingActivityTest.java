package com.fz.louyouhui.ui;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.os.Environment;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.fz.louyouhui.R;
import com.fz.louyouhui.StandInServer;
import com.fz.louyouhui.client.LyhApplication;
import com.fz.louyouhui.service.DownloadService;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Paths;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class SysSettingActivityTest {
    private SysSettingActivity screen;

    /** Signed in as a login leaves it, then the settings from the "mine" tab. */
    static void signIn(String id, String phone) {
        LyhApplication app = LyhApplication.getInstance();
        app.setCurrentUserID(id);
        app.setCurrentSession("seed-session-" + id);
        app.setCurrentMobile(phone);
        app.isLogin = true;
    }

    @Before
    public void open() {
        StandInServer.requireRunning();
        signIn("93", "13800000093");
        screen = Robolectric.buildActivity(SysSettingActivity.class).setup().get();
    }

    @After
    public void clearSettings() {
        System.clearProperty("louyouhui.qq.openid");
        System.clearProperty("louyouhui.weibo.uid");
    }

    private String text(int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    private static void confirm() {
        PopupWindow dialog = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        dialog.getContentView().findViewById(R.id.dialog_btn_ok).performClick();
    }

    @Test
    public void bindingsShowAndQqBindsWhileWeiboUnbindsAndBindsAgain() {
        StandInServer.await(() -> "已绑定".equals(text(R.id.tv_bind_weibo)));
        assertEquals("未绑定", text(R.id.tv_bind_qq));
        assertEquals("138****0093", text(R.id.tv_bind_phone));

        System.setProperty("louyouhui.qq.openid", "qq-openid-93-" + System.nanoTime());
        screen.findViewById(R.id.layout_bind_qq).performClick();
        StandInServer.await(() -> "已绑定".equals(text(R.id.tv_bind_qq)));

        screen.findViewById(R.id.layout_bind_sina).performClick();
        confirm();
        StandInServer.await(() -> "未绑定".equals(text(R.id.tv_bind_weibo)));
        assertEquals("解绑成功！", ShadowToast.getTextOfLatestToast());

        System.setProperty("louyouhui.weibo.uid", "wb-uid-6");
        screen.findViewById(R.id.layout_bind_sina).performClick();
        StandInServer.await(() -> "已绑定".equals(text(R.id.tv_bind_weibo)));

        // The bound QQ account now signs in as this user.
        LyhApplication.getInstance().logout();
        UserLoginActivity login = Robolectric.buildActivity(UserLoginActivity.class).setup().get();
        login.findViewById(R.id.login_img_qq).performClick();
        UserLoginActivityTest.next(login);
        assertEquals("93", LyhApplication.getInstance().getCurrentUserID());
    }

    @Test
    public void anUpdateIsFoundAndDownloadedFromTheServer() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE);
        screen.findViewById(R.id.layout_check_update).performClick();
        StandInServer.await(() -> shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow() != null);
        confirm();
        Intent download = shadowOf(screen).getNextStartedService();
        assertEquals(DownloadService.class.getName(), download.getComponent().getClassName());

        DownloadService service = Robolectric.buildService(DownloadService.class, download).create().get();
        service.onStartCommand(download, 0, 1);
        File apk = new File(Environment.getExternalStorageDirectory(), "/louyouhui/download/louyouhui-1.1.apk");
        // Downloaded, it hands the file to the installer.
        StandInServer.await(() -> shadowOf(service).peekNextStartedActivity() != null);
        Intent install = shadowOf(service).getNextStartedActivity();
        assertEquals("application/vnd.android.package-archive", install.getType());
        assertEquals(apk.getPath(), install.getData().getPath());
        byte[] served = new java.net.URL("http://admin.app.example/download/louyouhui-1.1.apk").openStream().readAllBytes();
        assertArrayEquals(served, Files.readAllBytes(Paths.get(apk.getPath())));
    }

    @Test
    public void aboutShowsTheVersionAndLogOutClearsTheUserAndOpensTheSignIn() {
        screen.findViewById(R.id.layout_about_lyh).performClick();
        AboutLyhActivity about = Robolectric.buildActivity(AboutLyhActivity.class,
                shadowOf(screen).getNextStartedActivity()).setup().get();
        assertEquals("For Android V1.0", ((TextView) about.findViewById(R.id.about_version_code)).getText().toString());

        screen.findViewById(R.id.btn_exit_account).performClick();
        confirm();
        assertEquals(UserLoginActivity.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
        assertTrue(screen.isFinishing());
        assertEquals("", LyhApplication.getInstance().getCurrentUserID());
        assertEquals("", LyhApplication.getInstance().getCurrentSession());
    }
}
