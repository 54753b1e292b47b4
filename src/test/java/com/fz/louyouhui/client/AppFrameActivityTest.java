/*
 * Starts the launcher screen the way the system does and follows where it routes. The installed
 * version name is set first, and it decides whether an update dialog appears against the newest
 * version, 1.1. The screen then opens one of three places: the guide on first run, sign-in when no
 * user is kept, or the home screen for a kept user. startAndWaitForNext is shared by the routing
 * tests and also asserts that the splash finishes. The update test follows the dialog's button
 * into DownloadService and waits for the installer intent.
 */
package com.fz.louyouhui.client;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.fz.louyouhui.R;
import com.fz.louyouhui.StandInServer;
import com.fz.louyouhui.service.DownloadService;
import com.fz.louyouhui.ui.UserLoginActivity;
import com.fz.louyouhui.ui4.MyHomePageActivity;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AppFrameActivityTest {

    /**
     * The Robolectric application for the current test; setUp fetches it again before each test.
     */
    private Application app;

    @Before
    public void setUp() {
        StandInServer.requireRunning();
        app = RuntimeEnvironment.getApplication();
    }

    /** The app as installed in this version; the stand-in's newest is 1.1. */
    private void installed(String version) {
        // Edits the package info that Robolectric's package manager hands out, so the splash reads
        // this versionName when it compares versions.
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).versionName = version;
    }

    /** Starts the launcher as Android does and waits for the screen that it opens. */
    private Intent startAndWaitForNext() {
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        // Checks that the manifest's launcher entry is the splash itself, not only that the class
        // can start.
        assertEquals(AppFrameActivity.class.getName(), launch.getComponent().getClassName());
        Activity splash = Robolectric.buildActivity(AppFrameActivity.class, launch).setup().get();
        Intent next = StandInServer.next(splash);
        // The splash must finish after routing, so Back from the next screen does not return to
        // it.
        assertTrue(splash.isFinishing());
        return next;
    }

    @Test
    public void firstRunWithNoNewerVersionShowsTheGuideWhoseLastPageOpensSignIn() {
        // "1.1" equals the newest version, so no update dialog interrupts the routing.
        installed("1.1");
        Intent guide = startAndWaitForNext();
        assertEquals(AppLoadingActivity.class.getName(), guide.getComponent().getClassName());

        AppLoadingActivity screen = Robolectric.buildActivity(AppLoadingActivity.class, guide).setup().get();
        ViewPager pager = screen.findViewById(R.id.vPager);
        // The guide has four pages, and index 3 is the last, the one whose click leads to sign-in.
        assertEquals(4, pager.getAdapter().getCount());
        pager.setCurrentItem(3);
        // Idling the main looper lets the pager lay out the selected page so its click listener is
        // attached before the clicks below.
        shadowOf(Looper.getMainLooper()).idle();
        // Every child with a listener is clicked instead of looking up the last page's view,
        // because the pager's child order need not follow page order.
        for (int i = 0; i < pager.getChildCount(); i++) {
            if (pager.getChildAt(i).hasOnClickListeners()) {
                pager.getChildAt(i).performClick();
            }
        }
        assertEquals(UserLoginActivity.class.getName(),
                shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void laterRunsOpenTheHomeForAKeptUserAndSignInForNobody() {
        installed("1.1");
        // The key "loginfrist" is spelled as the app reads it, and false marks the guide as
        // already seen. commit() writes synchronously, so the value is in place before the splash
        // starts.
        app.getSharedPreferences("com.yjl.louyouhui", 0).edit().putBoolean("loginfrist", false).commit();
        assertEquals(UserLoginActivity.class.getName(), startAndWaitForNext().getComponent().getClassName());

        // With a user id and a building kept, the second launch goes home; the first launch, with
        // neither set, went to sign-in.
        LyhApplication.getInstance().setCurrentUserID("1");
        LyhApplication.getInstance().setCurrentBuiliding("湘江中心大厦");
        Intent home = startAndWaitForNext();
        assertEquals(MyHomePageActivity.class.getName(), home.getComponent().getClassName());
        assertEquals("0", home.getStringExtra("index"));
    }

    @Test
    public void aNewerVersionShowsTheUpdateDialogWhoseUpdateDownloadsTheFile() {
        // "1.0" is older than the newest "1.1", so the splash shows the update dialog.
        installed("1.0");
        // The permissions are granted up front so the download has external storage to write to
        // and no grant prompt stops the flow.
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.ACCESS_COARSE_LOCATION,
                Manifest.permission.WRITE_APN_SETTINGS, Manifest.permission.GET_TASKS);
        // Unlike startAndWaitForNext, this builds the splash without the launch intent, because
        // only the dialog and its download matter here.
        AppFrameActivity splash = Robolectric.buildActivity(AppFrameActivity.class).setup().get();
        StandInServer.await(() -> shadowOf(app).getLatestPopupWindow() != null);
        PopupWindow dialog = shadowOf(app).getLatestPopupWindow();
        String text = ((TextView) dialog.getContentView().findViewById(R.id.dialog_content)).getText().toString();
        // Only the leading version line is checked; the assertion message prints the whole text
        // when it fails.
        assertTrue(text, text.startsWith("最新版本：v1.1,当前版本：v1.0"));
        dialog.getContentView().findViewById(R.id.dialog_btn_ok).performClick();

        // The update button hands the work to DownloadService, so the intent is taken from the
        // splash's started services.
        Intent download = shadowOf(splash).getNextStartedService();
        assertEquals(DownloadService.class.getName(), download.getComponent().getClassName());
        DownloadService service = Robolectric.buildService(DownloadService.class, download).create().get();
        // onStartCommand is called by hand because the service controller's create() does not
        // deliver the start intent.
        service.onStartCommand(download, 0, 1);
        File apk = new File(Environment.getExternalStorageDirectory(), "/louyouhui/download/louyouhui-1.1.apk");
        // Downloaded, the file goes to the installer; the splash meanwhile went on to the guide.
        List<Intent> started = new ArrayList<>();
        StandInServer.await(() -> {
            // getNextStartedActivity removes what it returns, so every intent is drained into the
            // list on each poll. Without this, the guide intent started meanwhile could hide the
            // installer's ACTION_VIEW.
            for (Intent next; (next = shadowOf(app).getNextStartedActivity()) != null; ) {
                started.add(next);
            }
            return started.stream().anyMatch(i -> Intent.ACTION_VIEW.equals(i.getAction()));
        });
        // A non-empty file shows that the download wrote the APK before the installer intent was
        // sent.
        assertTrue(apk.length() > 0);
        assertFalse(dialog.isShowing());
    }
}
