/*
 * Plays the scratch-card screen as seed user 2 against StandInServer. The screen loads the day's
 * chances, a QQ share adds one, and each scratch draws once and counts a chance down. Touch events
 * go straight to the GuaGuaKa view, and the result dialogs are found through ShadowDialog. Between
 * draws, pause lets real time pass while idling the main looper, so the screen's requests come
 * back before the card is scratched again.
 */
package com.fz.louyouhui.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.MotionEvent;
import android.widget.TextView;

import com.fz.louyouhui.R;
import com.fz.louyouhui.StandInServer;
import com.fz.louyouhui.client.LyhApplication;
import com.fz.louyouhui.ui.view.GuaGuaKa;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class GuaGuaActivityTest {
    private GuaGuaActivity screen;

    /**
     * Reads the chance count as the screen shows it, as text.
     */
    private String chances() {
        return ((TextView) screen.findViewById(R.id.luck_num)).getText().toString();
    }

    /** Lets the screen's requests come back, as a person looks at the card a moment before scratching it. */
    private static void pause() {
        // Runs twenty rounds of 50 ms each, about one second in all, and idles the main looper
        // after each round so posted callbacks run.
        for (int i = 0; i < 20; i++) {
            try {
                Thread.sleep(50);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /** Rubs a finger over the whole card, row by row. */
    private void scratch() {
        GuaGuaKa card = screen.findViewById(R.id.guaguaka);
        // Uses the card's laid-out size, so the strokes below cover it whatever its dimensions.
        float w = card.getWidth(), h = card.getHeight();
        // The down event opens the gesture that the moves continue and the up event closes.
        card.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
        // Makes nine sweeps, at heights 0, h/8 and so on up to h, each from the left edge to the
        // right edge, covering the card from top to bottom.
        for (int row = 0; row <= 8; row++) {
            card.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_MOVE, 0, h * row / 8, 0));
            card.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_MOVE, w, h * row / 8, 0));
        }
        card.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, w, h, 0));
    }

    private Dialog shownDialog() {
        // Waits for a dialog that is showing, not just created, because getLatestDialog can still
        // return an older one.
        StandInServer.await(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        return ShadowDialog.getLatestDialog();
    }

    @Test
    public void eachScratchOpensANewDrawAndASharedChanceIsPlayedToo() {
        StandInServer.requireRunning();
        LyhApplication app = (LyhApplication) RuntimeEnvironment.getApplication();
        app.setCurrentUserID("2");
        app.setCurrentSession("seed-session-2");
        screen = Robolectric.buildActivity(GuaGuaActivity.class, new Intent(app, GuaGuaActivity.class)).setup().get();
        // The user starts with one chance.
        StandInServer.await(() -> chances().equals("1"));
        pause();

        // Sharing to QQ gives one more chance today.
        screen.findViewById(R.id.ll_share).performClick();
        // The share dialog is the latest dialog, and its QQ button is what earns the extra chance.
        ShadowDialog.getLatestDialog().findViewById(R.id.share_qq).performClick();
        StandInServer.await(() -> chances().equals("2"));

        // User 2 won the scratch card before, and it gives each user one win: each card says 谢谢惠顾.
        for (String left : new String[] {"1", "0"}) {
            scratch();
            Dialog noWin = shownDialog();
            assertTrue(noWin.findViewById(R.id.agin) != null);
            StandInServer.await(() -> chances().equals(left));
            noWin.findViewById(R.id.agin).performClick();
            pause();
        }
        // Clears the recorded dialogs so shownDialog cannot hand back the last no-win dialog for
        // the third scratch.
        ShadowDialog.reset();
        scratch();
        // With no chances left, the scratch shows a dialog with a submit button instead, and the
        // count stays at 0.
        Dialog noNum = shownDialog();
        assertEquals("0", chances());
        assertTrue(noNum.findViewById(R.id.submit) != null);
    }
}
