/*
 * TypesScreen builds the shared header and loading panel in code and asks ConnectionManager for
 * the activity types during onCreate. Its two overrides log each callback in order, with the
 * thread it ran on and the progress panel's visibility. The test waits for the reply and then
 * compares the whole log. This shows that the progress hook ran first with the panel visible, and
 * that the reply arrived on the main thread after the panel was hidden.
 */
package com.fz.louyouhui.client;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.widget.LinearLayout;

import com.fz.louyouhui.R;
import com.fz.louyouhui.StandInServer;
import com.fz.louyouhui.assigner.network.NetworkTask;
import com.fz.louyouhui.assigner.parser.Response;
import com.fz.louyouhui.network.ConnectionManager;
import com.fz.louyouhui.response.ActTypeResponse;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class YNavigationActivityTest {

    /** A screen with the shared header and loading panel that asks for the activity types. */
    public static class TypesScreen extends YNavigationActivity {
        /**
         * The callback events in call order, written on the screen's callbacks and read by the
         * test once reply is set.
         */
        final List<String> seen = new ArrayList<String>();
        /**
         * Stays null until onNetworkAction runs, so the test's wait polls it to know the reply has
         * come.
         */
        Response reply;

        @Override
        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            LinearLayout content = new LinearLayout(this);
            content.setOrientation(LinearLayout.VERTICAL);
            // Inflating with content as the root attaches both layouts as its children, header
            // first, before setContentView.
            getLayoutInflater().inflate(R.layout.screen_head, content);
            getLayoutInflater().inflate(R.layout.screen_loading, content);
            setContentView(content);
            // registerHeadComponent runs after setContentView, so the header views it looks up are
            // already in the window.
            registerHeadComponent();
            setHeadTitle("活动类型");
            ConnectionManager.getInstance().requestActType(true, this);
        }

        @Override
        protected void onShowProgressAction(NetworkTask task) {
            super.onShowProgressAction(task);
            // The entry is added after super, so it records the visibility the base class has just
            // set.
            seen.add("panel " + getProgressPanel().getVisibility());
        }

        @Override
        protected void onNetworkAction(int id, Response response) {
            // Looper.myLooper() equals the main looper only when the reply is delivered on the UI
            // thread, so the log records where it arrived.
            seen.add("reply " + id + " on main " + (Looper.myLooper() == Looper.getMainLooper())
                    + ", panel " + getProgressPanel().getVisibility());
            reply = response;
        }
    }

    @Test
    public void replyReachesTheScreenOnTheMainThreadAfterTheProgressShowedAndHid() throws Exception {
        StandInServer.requireRunning();
        TypesScreen screen = Robolectric.buildActivity(TypesScreen.class).setup().get();
        StandInServer.await(() -> screen.reply != null);
        // The exact list shows there was one progress event and then one reply. 2000 is the
        // reply's command id for the types request, and the panel was GONE by the time the reply
        // ran.
        assertEquals(List.of("panel " + View.VISIBLE, "reply 2000 on main true, panel " + View.GONE), screen.seen);
        ActTypeResponse resp = (ActTypeResponse) screen.reply;
        assertEquals(0, resp.flag);
        // A flag of 0 is the success code, and at least one type must have been parsed.
        assertTrue(resp.topicArr.size() > 0);
    }
}
