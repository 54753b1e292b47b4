/*
 * Feeds the album grid ten image items through the "imagelist" extra, lays the grid out so its
 * cells have views, and taps all ten cells in turn. The tenth tap must be refused with the
 * nine-photo toast, so exactly nine check boxes end up checked.
 */
package com.fz.louyouhui.ui;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.CheckBox;
import android.widget.GridView;

import com.fz.louyouhui.R;
import com.fz.louyouhui.elements.ImageItem;

import java.util.ArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** The album grid: a tap selects or clears a photo, nine at most. */
@RunWith(RobolectricTestRunner.class)
public class ImageGridActivityTest {

    @Test
    public void imageGridSelectsNineAtMost() {
        ArrayList<ImageItem> items = new ArrayList<ImageItem>();
        for (int i = 0; i < 10; i++) {
            ImageItem item = new ImageItem();
            item.imagePath = "/sdcard/DCIM/Camera/" + i + ".jpg";
            items.add(item);
        }
        Intent start = new Intent(RuntimeEnvironment.getApplication(), ImageGridActivity.class).putExtra("imagelist", items);
        ImageGridActivity screen = Robolectric.buildActivity(ImageGridActivity.class, start).setup().get();
        GridView grid = (GridView) screen.findViewById(R.id.gv_image);
        // Measuring with unspecified specs and laying out at 320 by 2000 makes the grid create its
        // cell views, so getChildAt can reach them.
        grid.measure(0, 0);
        grid.layout(0, 0, 320, 2000);
        for (int i = 0; i < 10; i++) {
            grid.getChildAt(i).performClick();
        }
        // Runs the work posted to the main looper so the toast is shown before its text is read.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertEquals("最多选择9张照片", ShadowToast.getTextOfLatestToast());
        // Counts checked boxes across all ten cells. A count of nine means the tap that broke the
        // limit left its box clear.
        int selected = 0;
        for (int i = 0; i < 10; i++) {
            if (((CheckBox) grid.getChildAt(i).findViewById(R.id.grid_check)).isChecked()) selected++;
        }
        assertEquals(9, selected);
    }
}
