package com.fz.louyouhui;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManagerGlobal;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.fz.louyouhui.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;

/**
 * The app's start in Robolectric, run by the README's start command (`bash start`), not a test: the normal test run
 * leaves it out (its name matches no test pattern) and it asserts nothing. Robolectric makes the Application of the
 * manifest; this starts the activity that the manifest's MAIN/LAUNCHER intent resolves to, runs the main looper for
 * 8 seconds (the splash's timer, the server's replies), following each activity that the screen on show starts as
 * Android would (an update dialog that can be put off is put off: its texts are printed and 取消 tapped), then prints the activity on screen with its visible texts and those of any window over it (a
 * dialog), and saves a PNG of the screen as target/start/<activity>.png.
 * -Dstart.run=first (default) is the first run after installing; -Dstart.run=later is a later run, the seeded
 * user 1 (13800000001, building 10) kept signed in.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart {

    @Test
    public void start() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Installed with the permissions that the app asks for granted, as a person would grant them.
        shadowOf(app).grantPermissions(app.getPackageManager()
                .getPackageInfo(app.getPackageName(), android.content.pm.PackageManager.GET_PERMISSIONS)
                .requestedPermissions);
        if ("later".equals(System.getProperty("start.run"))) {
            SharedPreferences prefs = app.getSharedPreferences("com.yjl.louyouhui", 0);
            prefs.edit().putBoolean("loginfrist", false).putString("CurrentUserID", "1")
                    .putString("CurrentSession", "seed-session-1").putString("CurrentBuiliding", "湘江中心大厦")
                    .putString("CurrentRegionid", "10").putString("UserBuilding", "湘江中心大厦")
                    .putString("UserRegionid", "10").putString("CurrentMobile", "13800000001")
                    .putString("YX_token", "seed-yx-1").commit();
        }
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        ActivityController<? extends Activity> shown = start(launch);
        for (int i = 0; i < 80; i++) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idle();
            PopupWindow dialog = shadowOf(app).getLatestPopupWindow();
            View cancel = dialog == null ? null : dialog.getContentView().findViewById(R.id.dialog_btn_cancel);
            if (dialog != null && dialog.isShowing() && cancel != null && cancel.isShown()) {
                System.out.println("Dialog on " + shown.get().getClass().getSimpleName() + ":");
                printTexts(dialog.getContentView(), "  ");
                System.out.println("  (tapped 取消: a person who lets the update wait)");
                cancel.performClick();
            }
            Intent next = shadowOf(shown.get()).getNextStartedActivity();
            if (next != null && next.getComponent() != null) {
                ActivityController<? extends Activity> previous = shown;
                shown = start(next);
                previous.pause().stop();
                if (previous.get().isFinishing()) {
                    previous.destroy();
                }
            }
        }
        System.out.println("On screen: " + shown.get().getClass().getName());
        for (String root : WindowManagerGlobal.getInstance().getViewRootNames()) {
            View view = WindowManagerGlobal.getInstance().getRootView(root);
            if (view.isShown()) {
                printTexts(view, "  ");
            }
        }
        View screen = shown.get().getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(Math.max(screen.getWidth(), 1), Math.max(screen.getHeight(), 1),
                Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.WHITE);
        screen.draw(new Canvas(bitmap));
        File png = new File("target/start/" + shown.get().getClass().getSimpleName() + ".png");
        png.getParentFile().mkdirs();
        try (OutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screen saved as " + png.getPath());
    }

    @SuppressWarnings("unchecked")
    private static ActivityController<? extends Activity> start(Intent intent) throws ClassNotFoundException {
        System.out.println("Starting " + intent.getComponent().getClassName());
        Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup();
    }

    private static void printTexts(View view, String indent) {
        if (!view.isShown()) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println(indent + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                printTexts(((ViewGroup) view).getChildAt(i), indent);
            }
        }
    }
}
