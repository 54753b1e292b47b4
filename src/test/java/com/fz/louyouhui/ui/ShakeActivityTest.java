/*
 * Checks the shake game for a user who has already won it: each draw is a miss, the chances run
 * out, a share adds one, and the rules screen lists the prizes. shake() sends an accelerometer
 * event through the shadow SensorManager and moves the main looper past the animation. The
 * accelerometer is added to the shadow manager before the screen is built, so the screen has a
 * sensor to listen on. After each draw, the no-win dialog's again button returns to the game.
 */
package com.fz.louyouhui.ui;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorManager;
import android.os.Looper;
import android.widget.ListView;
import android.widget.TextView;

import com.fz.louyouhui.R;
import com.fz.louyouhui.StandInServer;
import com.fz.louyouhui.client.LyhApplication;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ShakeActivityTest {
    private SensorManager sensors;
    private ShakeActivity screen;

    /** Shakes the phone and waits for the hand's animation (900 ms) and the draw that follows it. */
    private void shake() {
        SensorEvent event = SensorEventBuilder.newBuilder()
                .setSensor(sensors.getDefaultSensor(Sensor.TYPE_ACCELEROMETER)).setValues(new float[] {24f, 3f, 9.8f}).build();
        shadowOf(sensors).sendSensorEventToListeners(event);
        // Idling for 1000 ms covers the 900 ms animation and leaves room for the draw it posts.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
    }

    private String chances() {
        return ((TextView) screen.findViewById(R.id.shake_chancecount)).getText().toString();
    }

    @Test
    public void aUserWhoWonThisGameOnceWinsNoMoreUsesUpTheChancesAndGetsOneMoreBySharing() {
        StandInServer.requireRunning();
        LyhApplication app = (LyhApplication) RuntimeEnvironment.getApplication();
        app.setCurrentUserID("2");
        app.setCurrentSession("seed-session-2");
        sensors = (SensorManager) app.getSystemService(Context.SENSOR_SERVICE);
        shadowOf(sensors).addSensor(ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER));
        screen = Robolectric.buildActivity(ShakeActivity.class, new Intent(app, ShakeActivity.class)).setup().get();
        // User 2 starts with two chances, loaded from the server.
        StandInServer.await(() -> chances().equals("2"));

        // User 2 won the shake game before, and it gives each user one win: every draw is a miss.
        for (String left : new String[] {"1", "0"}) {
            shake();
            // The dialog appears only after the server's draw, so the test waits for it.
            StandInServer.await(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
            Dialog noWin = ShadowDialog.getLatestDialog();
            // Each draw lowers the count by one: 2 becomes 1, then 0.
            assertEquals(left, chances());
            noWin.findViewById(R.id.agin).performClick();
            // The count must still read the same once the dialog is closed.
            StandInServer.await(() -> chances().equals(left));
        }
        shake();
        // With no chances left, a shake only shows this toast, so the check needs no wait.
        assertEquals("当前抽奖次数已用完，赶紧分享给好友增加抽奖次数吧", ShadowToast.getTextOfLatestToast());

        // A share to QQ gives one more chance today.
        screen.findViewById(R.id.shake_share).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.share_qq).performClick();
        // One share brings the count from 0 back to 1.
        StandInServer.await(() -> chances().equals("1"));

        // The rules: the game's description and prizes.
        screen.findViewById(R.id.shake_rule).performClick();
        Intent rules = shadowOf(screen).getNextStartedActivity();
        GameRuleActivity rule = Robolectric.buildActivity(GameRuleActivity.class, rules).setup().get();
        assertEquals("摇一摇赢积分好礼。", ((TextView) rule.findViewById(R.id.luck_description)).getText().toString());
        // The rules list two prize rows.
        assertEquals(2, ((ListView) rule.findViewById(R.id.list_rule)).getAdapter().getCount());
    }
}
