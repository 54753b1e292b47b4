/*
 * Publishes a moment from NewDynamicActivity and reads it back. The photo helper writes a small
 * JPEG into the cache dir for the picker result. The test checks that the grid starts with only
 * the add cell, delivers two picked photos as PickImageActivity's result, enters text, publishes,
 * waits for the screen to finish, then fetches user 1201's moments through Feeds.post and checks
 * the newest one's text, building and image count.
 */
package com.fz.louyouhui.ui4;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.widget.GridView;
import android.widget.TextView;

import com.fz.louyouhui.R;
import com.fz.louyouhui.StandInServer;
import com.netease.nim.uikit.common.media.picker.activity.PickImageActivity;
import com.netease.nim.uikit.common.media.picker.model.PhotoInfo;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

@RunWith(RobolectricTestRunner.class)
public class NewDynamicActivityTest {

    private static String photo(File dir, String name) throws Exception {
        File file = new File(dir, name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            // A 40×30 ARGB bitmap compressed to JPEG at quality 90 gives a real image file for the
            // screen to read.
            Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        return file.getAbsolutePath();
    }

    @Test
    public void aMomentWithTextAndPickedPhotosIsPublishedInTheBuilding() throws Exception {
        StandInServer.requireRunning();
        Feeds.signIn("1201", "10", "湘江中心大厦");
        NewDynamicActivity screen = Robolectric.buildActivity(NewDynamicActivity.class).setup().get();
        assertEquals("湘江中心大厦", ((TextView) screen.findViewById(R.id.new_dynamic_status)).getText().toString());
        GridView grid = screen.findViewById(R.id.noScrollgridview2);
        assertEquals("only the add cell", 1, grid.getAdapter().getCount());

        // Tapping the only cell, the add cell, must start PickImageActivity for a result.
        grid.getAdapter().getView(0, null, grid).performClick();
        ShadowActivity.IntentForResult picker = shadowOf(screen).getNextStartedActivityForResult();
        assertEquals(PickImageActivity.class.getName(), picker.intent.getComponent().getClassName());
        ArrayList<PhotoInfo> picked = new ArrayList<>();
        picked.add(new PhotoInfo(photo(screen.getCacheDir(), "a.jpg")));
        picked.add(new PhotoInfo(photo(screen.getCacheDir(), "b.jpg")));
        // The result carries the picked photos as the extra "photo_list", as the picker returns
        // them.
        shadowOf(screen).receiveResult(picker.intent, Activity.RESULT_OK, new Intent().putExtra("photo_list", picked));
        // The grid lists each picked photo plus the trailing add cell: 2 + 1 = 3.
        assertEquals("two photos and the add cell", 3, grid.getAdapter().getCount());

        ((TextView) screen.findViewById(R.id.new_dynamic_editor)).setText("楼顶花园开放了");
        screen.findViewById(R.id.top_right_panel).performClick();
        // The screen finishes once publishing has completed.
        StandInServer.await(screen::isFinishing);

        // Item 0 of the returned data array is taken as the newest moment, the one just published.
        JSONObject newest = Feeds.post("Feed", "act", "userMoments", "other_user_id", "1201", "user_session", "seed-session-1",
                "pageindex", "1", "pagesize", "10").getJSONArray("data").getJSONObject(0);
        assertEquals("楼顶花园开放了", newest.getString("content"));
        // The region must be "10", the building id given to Feeds.signIn.
        assertEquals("10", newest.getString("region_id"));
        assertEquals(2, newest.getJSONArray("imgList").length());
    }
}
