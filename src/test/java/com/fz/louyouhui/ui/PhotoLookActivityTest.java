/*
 * Opens PhotoLookActivity the way a post hands over its images: a list of paths and the tapped
 * index in Session under PATH and CURRENTITEM. The pager must show both paths starting at index 1,
 * the page's image must load into a bitmap, and a tap on the image must close the screen.
 */
package com.fz.louyouhui.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

import com.fz.louyouhui.R;
import com.fz.louyouhui.StandInServer;
import com.fz.louyouhui.utils.Session;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PhotoLookActivityTest {

    @Test
    public void showsThePostsImagesFromTheTappedOneAndATapCloses() {
        StandInServer.requireRunning();
        // As the post's screen hands them on: the image paths and the tapped one.
        Session.getSession().put("PATH", new ArrayList<>(Arrays.asList("upload/info/1a.jpg", "upload/info/1b.jpg")));
        // Index 1 is the second path, so the pager must start on its last page rather than its
        // first.
        Session.getSession().put("CURRENTITEM", 1);
        PhotoLookActivity screen = Robolectric.buildActivity(PhotoLookActivity.class).setup().get();
        ViewPager pager = screen.findViewById(R.id.photo_pager);
        assertEquals(2, pager.getAdapter().getCount());
        assertEquals(1, pager.getCurrentItem());

        // The second child view is taken as the page for the current item.
        View page = pager.getChildAt(1);
        ImageView photo = page.findViewById(R.id.img);
        // The drawable becomes a BitmapDrawable only once the image has loaded; a width above zero
        // shows that it decoded.
        StandInServer.await(() -> photo.getDrawable() instanceof BitmapDrawable);
        assertTrue(((BitmapDrawable) photo.getDrawable()).getBitmap().getWidth() > 0);

        // A down and an up 50 ms apart make a tap; the looper is idled for a second so that a
        // handler which waits before acting still runs.
        long t = SystemClock.uptimeMillis();
        photo.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 50, 50, 0));
        photo.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, 50, 50, 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertTrue(screen.isFinishing());
    }
}
