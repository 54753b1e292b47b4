/*
 * Checks that BaseActivity opens LogActivity on volume-down only when the music stream is at zero.
 * LogActivity keeps the log hidden until the password field holds the right value, and then shows
 * the crash that the app's default uncaught-exception handler recorded.
 */
package com.fz.louyouhui.client;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.fz.louyouhui.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class LogActivityTest {

    @Test
    public void volumeDownOnASilentPhoneOpensTheLogWhichShowsOnlyAfterThePassword() {
        BaseActivity screen = Robolectric.setupActivity(BaseActivity.class);
        AudioManager audio = (AudioManager) screen.getSystemService(Context.AUDIO_SERVICE);
        // With both streams at 5, the first volume-down must open nothing.
        audio.setStreamVolume(AudioManager.STREAM_MUSIC, 5, 0);
        audio.setStreamVolume(AudioManager.STREAM_RING, 5, 0);
        screen.onKeyDown(KeyEvent.KEYCODE_VOLUME_DOWN, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_DOWN));
        assertEquals(null, shadowOf(screen).getNextStartedActivity());

        // Only the music stream drops to 0 while the ring stream stays at 5, so the music volume
        // alone decides whether the log opens.
        audio.setStreamVolume(AudioManager.STREAM_MUSIC, 0, 0);
        screen.onKeyDown(KeyEvent.KEYCODE_VOLUME_DOWN, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_DOWN));
        Intent opened = shadowOf(screen).getNextStartedActivity();
        assertEquals(LogActivity.class.getName(), opened.getComponent().getClassName());

        // A crash the app's handler records goes to today's log.
        Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(),
                new IllegalStateException("签到失败"));
        LogActivity log = Robolectric.buildActivity(LogActivity.class, opened).setup().get();
        EditText password = log.findViewById(R.id.et_pwd);
        View logPanel = log.findViewById(R.id.layout_log);

        // Visibility is checked right after setText with no submit, so the screen reacts to each
        // text change; a wrong value keeps the panel hidden.
        password.setText("123456");
        assertEquals(View.GONE, logPanel.getVisibility());

        password.setText("LOG_VIEWER_PASSWORD");
        assertEquals(View.VISIBLE, logPanel.getVisibility());
        // On the right password the panel appears and the password entry is hidden.
        assertEquals(View.GONE, log.findViewById(R.id.layout_pwd).getVisibility());
        String text = ((TextView) log.findViewById(R.id.tv_log)).getText().toString();
        // The log text must hold the exception class and message as the handler wrote them.
        assertTrue(text, text.contains("java.lang.IllegalStateException: 签到失败"));
    }
}
