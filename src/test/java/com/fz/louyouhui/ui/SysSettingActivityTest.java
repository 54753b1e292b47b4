/*
 * Opens SysSettingActivity as user 93 against StandInServer and walks three paths: binding and
 * unbinding Weibo, WeChat and QQ (with a QQ sign-in while bound), an update check that downloads
 * and hands over an APK, and the about page followed by logout. signIn puts the user straight into
 * LyhApplication, and confirm taps OK on the newest popup. The system properties
 * louyouhui.weibo.uid and louyouhui.qq.openid are set before a bind and cleared after each test.
 */
package com.fz.louyouhui.ui;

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
import com.fz.louyouhui.ui4.MyHomePageActivity;
import com.fz.louyouhui.wxapi.WXEntryActivity;

import java.io.File;
import java.util.zip.ZipFile;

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
        // Cleared so an id set for a bind in one test does not carry over into the next.
        System.clearProperty("louyouhui.qq.openid");
        System.clearProperty("louyouhui.weibo.uid");
    }

    private String text(int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    /**
     * Acts on the most recent popup only, so it must follow straight after the tap that shows the
     * dialog.
     */
    private static void confirm() {
        PopupWindow dialog = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        dialog.getContentView().findViewById(R.id.dialog_btn_ok).performClick();
    }

    @Test
    public void eachAccountBindsAndUnbindsAndABoundQqAccountSignsIn() {
        // As seeded: Weibo bound, QQ and WeChat not; the test leaves it so.
        StandInServer.await(() -> "已绑定".equals(text(R.id.tv_bind_weibo)));
        assertEquals("未绑定", text(R.id.tv_bind_qq));
        // The phone shows its first three and last four digits: 13800000093 becomes 138****0093.
        assertEquals("138****0093", text(R.id.tv_bind_phone));

        // Tapping a bound account asks for confirmation and then unbinds; tapping an unbound one
        // binds with no dialog, as the second tap below shows.
        screen.findViewById(R.id.layout_bind_sina).performClick();
        confirm();
        StandInServer.await(() -> "未绑定".equals(text(R.id.tv_bind_weibo)));
        assertEquals("解绑成功！", ShadowToast.getTextOfLatestToast());
        // Set before the tap that follows, which now binds because the account was just unbound.
        System.setProperty("louyouhui.weibo.uid", "wb-uid-6");
        screen.findViewById(R.id.layout_bind_sina).performClick();
        StandInServer.await(() -> "已绑定".equals(text(R.id.tv_bind_weibo)));

        // WeChat answers through the app's callback screen, which hands the token to the home screen, which hands it
        // to the settings.
        screen.findViewById(R.id.layout_bind_weixin).performClick();
        // The WeChat callback screen is built from the intent the settings started; the next
        // intent started from the application is the home screen.
        Robolectric.buildActivity(WXEntryActivity.class, shadowOf(screen).getNextStartedActivity()).setup();
        Intent home = StandInServer.next(RuntimeEnvironment.getApplication());
        assertEquals(MyHomePageActivity.class.getName(), home.getComponent().getClassName());
        // (The home's tabs are not in the build yet: its hand-over, as it makes it.)
        screen = Robolectric.buildActivity(SysSettingActivity.class, new Intent(RuntimeEnvironment.getApplication(),
                SysSettingActivity.class).putExtra("jsonString", home.getStringExtra("jsonString"))).setup().get();
        // From here on the rebuilt settings screen, carrying the home's jsonString, is the one
        // checked; the first instance is no longer used.
        StandInServer.await(() -> "已绑定".equals(text(R.id.tv_bind_weixin)));
        screen.findViewById(R.id.layout_bind_weixin).performClick();
        confirm();
        StandInServer.await(() -> "未绑定".equals(text(R.id.tv_bind_weixin)));

        System.setProperty("louyouhui.qq.openid", "qq-openid-93");
        screen.findViewById(R.id.layout_bind_qq).performClick();
        StandInServer.await(() -> "已绑定".equals(text(R.id.tv_bind_qq)));
        // While QQ is bound, a QQ sign-in on the login screen leads to the home screen as user 93,
        // whose mobile is then current.
        UserLoginActivity login = Robolectric.buildActivity(UserLoginActivity.class).setup().get();
        login.findViewById(R.id.login_img_qq).performClick();
        assertEquals(MyHomePageActivity.class.getName(), StandInServer.next(login).getComponent().getClassName());
        assertEquals("13800000093", LyhApplication.getInstance().getCurrentMobile());
        // QQ is unbound again, leaving all three accounts as seeded.
        screen.findViewById(R.id.layout_bind_qq).performClick();
        confirm();
        StandInServer.await(() -> "未绑定".equals(text(R.id.tv_bind_qq)));
    }

    @Test
    public void anUpdateIsFoundAndDownloadedFromTheServer() throws Exception {
        // Storage permissions are granted first, since the download is saved under external
        // storage.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE);
        screen.findViewById(R.id.layout_check_update).performClick();
        // The update dialog appears only after the server answers, so the test waits for a popup
        // before confirming.
        StandInServer.await(() -> shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow() != null);
        confirm();
        Intent download = shadowOf(screen).getNextStartedService();
        assertEquals(DownloadService.class.getName(), download.getComponent().getClassName());

        // The service is only created; onStartCommand is called by hand with start id 1 to run the
        // download.
        DownloadService service = Robolectric.buildService(DownloadService.class, download).create().get();
        service.onStartCommand(download, 0, 1);
        File apk = new File(Environment.getExternalStorageDirectory(), "/louyouhui/download/louyouhui-1.1.apk");
        // Downloaded, it hands the file to the installer.
        Intent install = StandInServer.next(service);
        // The install intent carries the standard MIME type for an APK and points at the saved
        // file.
        assertEquals("application/vnd.android.package-archive", install.getType());
        assertEquals(apk.getPath(), install.getData().getPath());
        // An APK is a zip archive, so its manifest entry is read back as text and must name
        // version 1.1.
        try (ZipFile saved = new ZipFile(apk)) {
            String manifest = new String(saved.getInputStream(saved.getEntry("AndroidManifest.xml")).readAllBytes(), "UTF-8");
            assertTrue(manifest, manifest.contains("android:versionName=\"1.1\""));
        }
    }

    @Test
    public void aboutShowsTheVersionAndLogOutClearsTheUserAndOpensTheSignIn() {
        screen.findViewById(R.id.layout_about_lyh).performClick();
        AboutLyhActivity about = Robolectric.buildActivity(AboutLyhActivity.class,
                shadowOf(screen).getNextStartedActivity()).setup().get();
        // The about page shows the version as this exact text.
        assertEquals("For Android V1.0", ((TextView) about.findViewById(R.id.about_version_code)).getText().toString());

        screen.findViewById(R.id.btn_exit_account).performClick();
        confirm();
        // Logout starts the login screen, finishes the settings, and leaves an empty user id and
        // session.
        assertEquals(UserLoginActivity.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
        assertTrue(screen.isFinishing());
        assertEquals("", LyhApplication.getInstance().getCurrentUserID());
        assertEquals("", LyhApplication.getInstance().getCurrentSession());
    }
}
