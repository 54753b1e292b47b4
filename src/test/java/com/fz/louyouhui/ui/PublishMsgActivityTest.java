/*
 * Publishes a board post as user 1201 the way the board does. MsgTypeActivity lists three types,
 * and a tap starts PublishMsgActivity for result with request code 702. On success the publish
 * screen finishes with result 888, and the type list passes this on by finishing too. The first
 * test adds a photo through the picker's result, fails once with an expired session, then
 * succeeds, and reads the stored post back to check its fields; the second checks the minimum
 * title length.
 */
package com.fz.louyouhui.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.fz.louyouhui.R;
import com.fz.louyouhui.StandInServer;
import com.fz.louyouhui.client.LyhApplication;
import com.fz.louyouhui.photos.beans.PhotoBean;
import com.fz.louyouhui.photos.ui.PhotoMultipleActivity;
import com.fz.louyouhui.ui4.Feeds;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class PublishMsgActivityTest {

    /** The board's publish button opens the type list; a type opens the publish screen, as MsgTypeActivity does. */
    private static PublishMsgActivity open(MsgTypeActivity types) {
        // Waits for the three types, taps the second, and builds the publish screen from the exact
        // intent started for result, so it carries whatever the tap put there.
        ListView list = types.findViewById(R.id.list_msg_type);
        StandInServer.await(() -> list.getAdapter().getCount() == 3);
        shadowOf(list).performItemClick(1);
        ShadowActivity.IntentForResult next = shadowOf(types).getNextStartedActivityForResult();
        assertEquals(702, next.requestCode);
        return Robolectric.buildActivity(PublishMsgActivity.class, next.intent).setup().get();
    }

    @Test
    public void aPostWithItsTypeTitleTextPhotoAndPlaceIsPublished() throws Exception {
        StandInServer.requireRunning();
        Feeds.signIn("1201", "10", "湘江中心大厦");
        MsgTypeActivity types = Robolectric.buildActivity(MsgTypeActivity.class).setup().get();
        PublishMsgActivity screen = open(types);

        GridView grid = screen.findViewById(R.id.noScrollgridview);
        // Before any photo is chosen the grid holds only the add cell; once one photo is chosen it
        // holds two cells.
        assertEquals("only the add cell", 1, grid.getAdapter().getCount());
        shadowOf(grid).performItemClick(0);
        ShadowActivity.IntentForResult picker = shadowOf(screen).getNextStartedActivityForResult();
        assertEquals(PhotoMultipleActivity.class.getName(), picker.intent.getComponent().getClassName());
        // The picker is asked for at most nine images.
        assertEquals(9, picker.intent.getIntExtra("MAXSIZE", 0));
        // A real 40 by 30 JPEG is written to the cache directory so that the screen gets a file
        // that decodes.
        File photo = new File(screen.getCacheDir(), "car.jpg");
        try (FileOutputStream out = new FileOutputStream(photo)) {
            Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        ArrayList<PhotoBean> images = new ArrayList<>();
        images.add(new PhotoBean("1", 0, "car.jpg", photo.getAbsolutePath(), true));
        // The picker's answer arrives as an activity result carrying a list of PhotoBean under the
        // images key.
        shadowOf(screen).receiveResult(picker.intent, Activity.RESULT_OK, new Intent().putExtra("images", images));
        StandInServer.await(() -> grid.getAdapter().getCount() == 2);

        ((TextView) screen.findViewById(R.id.pmsg_edit_title)).setText("周五晚上拼车回河西");
        ((TextView) screen.findViewById(R.id.pmsg_editor)).setText("七点从大厦出发，还有两个座位。");
        // A refused attempt (the session has run out) keeps the edits; the next one sends the photo once.
        LyhApplication.getInstance().setCurrentSession("expired");
        screen.findViewById(R.id.top_otherright_panel).performClick();
        StandInServer.await(() -> "请先登录".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(screen.isFinishing());
        LyhApplication.getInstance().setCurrentSession("seed-session-1201");
        screen.findViewById(R.id.top_otherright_panel).performClick();
        StandInServer.await(screen::isFinishing);
        // The type list receives 888 and must then finish too.
        assertEquals(888, shadowOf(screen).getResultCode());
        shadowOf(types).receiveResult(shadowOf(types).peekNextStartedActivity(), 888, null);
        assertTrue(types.isFinishing());

        // Reads back the user's first listed post. Type 2 matches the second type tapped and
        // region 10 matches the sign-in, and a single stored image shows the photo was sent once
        // across both attempts.
        JSONObject post = Feeds.post("Info", "act", "getinformationlist", "userid", "1201").getJSONArray("data").getJSONObject(0);
        assertEquals("周五晚上拼车回河西", post.getString("info_title"));
        assertEquals("七点从大厦出发，还有两个座位。", post.getString("info_content"));
        assertEquals("2", post.getString("type_id"));
        assertEquals("10", post.getString("region_id"));
        assertEquals("湖南省长沙市芙蓉区", post.getString("create_address"));
        assertEquals(28.195, Double.parseDouble(post.getString("Latitude")), 1e-6);
        assertEquals(1, post.getJSONArray("informationimg").length());
    }

    @Test
    public void aTitleUnderFourCharactersIsRefused() {
        StandInServer.requireRunning();
        Feeds.signIn("1201", "10", "湘江中心大厦");
        PublishMsgActivity screen = open(Robolectric.buildActivity(MsgTypeActivity.class).setup().get());
        ((TextView) screen.findViewById(R.id.pmsg_edit_title)).setText("拼车");
        ((TextView) screen.findViewById(R.id.pmsg_editor)).setText("有人吗");
        // The title check runs on the click itself: the toast is read without waiting, and the
        // screen stays open.
        screen.findViewById(R.id.top_otherright_panel).performClick();
        assertEquals("标题不能小于四位数", ShadowToast.getTextOfLatestToast());
        assertFalse(screen.isFinishing());
    }
}
