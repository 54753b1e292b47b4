/*
 * Drives the screen that lists one user's moments through Robolectric, reading rows the app loads
 * from whatever StandInServer.requireRunning checks is up. The first test finds moment "5" in the
 * list, taps its second photo, checks that the full-size pager holds all three pictures, then
 * shares the row to WeChat with a fake package installed and runs the callback activity WeChat
 * would start. The second test asks for a further page that comes back empty, waits for the
 * loading bar to hide, and checks that the row avatar still opens the profile. Each test calls
 * requireRunning and Feeds.signIn before building any activity.
 */
package com.fz.louyouhui.ui4;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;

import com.fz.louyouhui.R;
import com.fz.louyouhui.StandInServer;
import com.fz.louyouhui.ui4.elements.DynamicFeedData;
import com.fz.louyouhui.wxapi.WXEntryActivity;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import java.lang.reflect.Field;
import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MyDynamicActivityTest {

    @Test
    public void oneUsersMomentsOpenTheirPhotosFullSizeAndShareWithWeChatWhoseResultComesBack() throws Exception {
        StandInServer.requireRunning();
        Feeds.signIn("1", "10", "湘江中心大厦");
        MyDynamicActivity screen = Robolectric.buildActivity(MyDynamicActivity.class,
                new Intent().putExtra("user_ID", "2").putExtra("user_nickName", "麓谷阿敏")).setup().get();
        ListView list = screen.findViewById(R.id.list);
        // Rows arrive asynchronously, so the test polls until the adapter is non-empty before
        // reading it.
        StandInServer.await(() -> list.getAdapter().getCount() > 0);
        assertEquals("麓谷阿敏的动态", screen.getHeadmTitle().getText().toString());
        // Stays -1 if no row has id "5"; setSelection(-1) and the child lookup below would then
        // fail, so user 2's data must include moment 5.
        int noodles = -1;
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            DynamicFeedData row = (DynamicFeedData) list.getAdapter().getItem(i);
            // Every row must belong to user "2", the user_ID extra; a moment by anyone else fails
            // the test here.
            assertEquals("2", row.getUser_id());
            if ("5".equals(row.getId())) {
                noodles = i;
            }
        }
        list.setSelection(noodles);
        // Draining the main looper lets the ListView lay out after setSelection, so the row exists
        // as a child view.
        shadowOf(Looper.getMainLooper()).idle();
        // Child indices count from the first visible position: with noodles 4 and first visible 3,
        // the row is child 1.
        View row = list.getChildAt(noodles - list.getFirstVisiblePosition());
        GridView photos = row.findViewById(R.id.record_imgs);
        // Index 1 is the second thumbnail, yet the pager below must still hold all three pictures
        // of the moment.
        shadowOf(photos).performItemClick(1);
        Intent opened = shadowOf(screen).getNextStartedActivity();
        assertEquals(PhotosActivity.class.getName(), opened.getComponent().getClassName());

        // The feed shows thumbnails (name_s.jpg); the full-screen pages show the pictures (name.jpg).
        PhotosActivity pages = Robolectric.buildActivity(PhotosActivity.class, opened).setup().get();
        assertEquals(3, ((ViewPager) pages.findViewById(R.id.vp_photos)).getAdapter().getCount());
        // The full-size URLs are read from PhotosActivity's private field imags by reflection, so
        // renaming that field breaks this test.
        Field shown = PhotosActivity.class.getDeclaredField("imags");
        shown.setAccessible(true);
        assertArrayEquals(new String[] {"upload/moment/5a.jpg", "upload/moment/5b.jpg", "upload/moment/5c.jpg"},
                (String[]) shown.get(pages));

        PackageInfo weChat = new PackageInfo();
        weChat.packageName = "com.tencent.mm";
        // Registers a package named com.tencent.mm with the shadow package manager, so the share
        // runs with that package present.
        shadowOf(screen.getPackageManager()).installPackage(weChat);
        // SENT is read as a count before and after, so sends left over from earlier tests do not
        // matter; exactly one more is expected.
        int sent = WXAPIFactory.SENT.size();
        row.findViewById(R.id.ui4_share).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.share_weixin).performClick();
        assertEquals(sent + 1, WXAPIFactory.SENT.size());
        // WeChat comes back with the share's result to the app's callback, which tells it and closes.
        Intent answer = shadowOf(screen).getNextStartedActivity();
        assertEquals(WXEntryActivity.class.getName(), answer.getComponent().getClassName());
        WXEntryActivity callback = Robolectric.buildActivity(WXEntryActivity.class, answer).setup().get();
        assertTrue(ShadowToast.showedToast("分享成功"));
        assertTrue(callback.isFinishing());
    }

    @Test
    public void theirPictureStillOpensTheirProfileOnceNoMoreMomentsCome() {
        StandInServer.requireRunning();
        Feeds.signIn("1", "10", "湘江中心大厦");
        MyDynamicActivity screen = Robolectric.buildActivity(MyDynamicActivity.class,
                new Intent().putExtra("user_ID", "2")).setup().get();
        ListView list = screen.findViewById(R.id.list);
        StandInServer.await(() -> list.getAdapter().getCount() > 0);
        // Loading more brings an empty page: user 2 has only two moments.
        screen.onLoad(screen.findViewById(R.id.footer));
        // Advancing the main looper two seconds runs any delayed work that onLoad queued.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        View bar = screen.findViewById(R.id.tv_tobar);
        // tv_tobar turning GONE is the sign the test waits for that the empty page has been
        // handled.
        StandInServer.await(() -> bar.getVisibility() == View.GONE);
        // getView with a null convertView builds a fresh row 0; its avatar click must start the
        // profile with the row's user id.
        list.getAdapter().getView(0, null, list).findViewById(R.id.ui4_user_phot).performClick();
        Intent profile = shadowOf(screen).getNextStartedActivity();
        assertEquals(OthersInfoActivity.class.getName(), profile.getComponent().getClassName());
        assertEquals("2", profile.getStringExtra("other_userID"));
    }
}
