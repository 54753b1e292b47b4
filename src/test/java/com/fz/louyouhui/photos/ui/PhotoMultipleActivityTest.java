/*
 * Seeds the media store before each test with two photos in DCIM/Camera and one in
 * Pictures/Screenshots, and records their file paths. The multiple picker is checked for its
 * maximum, its preview and the result it returns. The single picker is checked for switching
 * folders. The camera cell is checked for taking a photo through a content address, including
 * while the picker is recreated. The crop screen is checked for showing a photo. gridOf waits for
 * the grid's adapter and lays the grid out, so cells can be reached with getChildAt.
 */
package com.fz.louyouhui.photos.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;
import android.widget.CheckBox;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.fz.louyouhui.R;
import com.fz.louyouhui.StandInServer;
import com.fz.louyouhui.photos.beans.AlbumHelper;
import com.fz.louyouhui.photos.beans.PhotoBean;
import com.fz.louyouhui.records.frame.FileHandler;

import java.io.File;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/** The photo pickers over the device's media store: folders, the camera cell, preview and the limit. */
@RunWith(RobolectricTestRunner.class)
public class PhotoMultipleActivityTest {

    /**
     * The DATA paths of the Camera photos in insert order: b.png first, then a.png.
     */
    private final List<String> camera = new ArrayList<String>();
    /**
     * The DATA path of the Screenshots photo.
     */
    private String screenshot;

    /**
     * FileProvider keeps the camera folder it found first for good, and Robolectric gives each test another shared
     * storage: a test that hands the camera a photo address starts with this.
     */
    public static void newSharedStorage() throws Exception {
        // Reaches FileProvider's private static cache by reflection; clearing it makes the next
        // lookup read the roots from the current test's storage.
        Field cache = FileProvider.class.getDeclaredField("sCache");
        cache.setAccessible(true);
        ((Map<?, ?>) cache.get(null)).clear();
    }

    /** Two photos in DCIM/Camera and one in Pictures/Screenshots of the media store, newest first. */
    @Before
    public void mediaStore() throws Exception {
        newSharedStorage();
        ContentResolver resolver = RuntimeEnvironment.getApplication().getContentResolver();
        // Each row gives a folder, a name and DATE_MODIFIED in seconds. Newest first within Camera
        // gives b.png (200) and then a.png (100).
        String[][] photos = { { "DCIM/Camera", "b.png", "200" }, { "DCIM/Camera", "a.png", "100" }, { "Pictures/Screenshots", "s.png", "150" } };
        for (String[] photo : photos) {
            ContentValues values = new ContentValues();
            values.put(MediaStore.Images.Media.RELATIVE_PATH, photo[0]);
            values.put(MediaStore.Images.Media.DISPLAY_NAME, photo[1]);
            values.put(MediaStore.Images.Media.DATE_MODIFIED, Long.parseLong(photo[2]));
            values.put(MediaStore.Images.Media.MIME_TYPE, "image/png");
            Uri uri = resolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
            try (OutputStream out = resolver.openOutputStream(uri)) {
                // A real 40 by 30 PNG is written so the pickers and decoders find an image behind
                // each entry.
                Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            // The DATA column gives the file path, which is the form the pickers put in
            // PhotoBean.path.
            try (Cursor c = resolver.query(uri, new String[] { MediaStore.Images.Media.DATA }, null, null, null)) {
                c.moveToFirst();
                if (photo[0].contains("Camera")) camera.add(c.getString(0)); else screenshot = c.getString(0);
            }
        }
    }

    private static GridView gridOf(Activity a) {
        GridView grid = (GridView) a.findViewById(R.id.child_grid);
        // The adapter fills after the folders load, so the wait keeps the grid from being read
        // while it is still empty.
        StandInServer.await(() -> grid.getAdapter().getCount() > 0);
        // A grid that is never measured and laid out has no child views. A 320 by 2000 area is
        // tall enough to give all cells children.
        grid.measure(0, 0);
        grid.layout(0, 0, 320, 2000);
        return grid;
    }

    private static CheckBox boxAt(GridView grid, int position) {
        // Position 0 is the camera cell, whose checkbox is hidden; photo cells start at position
        // 1.
        return (CheckBox) grid.getChildAt(position).findViewById(R.id.child_checkbox);
    }

    @Test
    public void checksUpToTheMaximumPreviewsAndReturnsTheChecked() {
        // MAXSIZE 1 lets only one photo be checked.
        Intent start = new Intent(RuntimeEnvironment.getApplication(), PhotoMultipleActivity.class).putExtra("MAXSIZE", 1);
        ActivityController<PhotoMultipleActivity> c = Robolectric.buildActivity(PhotoMultipleActivity.class, start).setup();
        PhotoMultipleActivity picker = c.get();
        GridView grid = gridOf(picker);
        // The count is three: the camera cell plus the two Camera photos.
        assertEquals("the camera cell and the Camera folder's two photos", 3, grid.getAdapter().getCount());
        assertEquals("Camera", ((TextView) picker.findViewById(R.id.tv_catalog)).getText().toString());
        assertEquals(View_GONE, boxAt(grid, 0).getVisibility());

        // Cell 1 is b.png, the newest, which is camera.get(0). Cell 2 is a.png, whose click is
        // refused once the maximum is reached.
        boxAt(grid, 1).performClick();
        boxAt(grid, 2).performClick();
        assertFalse("a second photo passes the maximum of one", boxAt(grid, 2).isChecked());
        TextView done = (TextView) picker.findViewById(R.id.top_otherright_label);
        // The label reads checked count over maximum, here one of one.
        assertEquals("完成(1/1)", done.getText().toString());

        // The preview of the second photo: it can't be checked either, and 完成 goes back through the picker.
        grid.performItemClick(grid.getChildAt(2), 2, 2);
        Intent preview = shadowOf(picker).getNextStartedActivityForResult().intent;
        assertEquals(PhotoBrowerActivity.class.getName(), preview.getComponent().getClassName());
        PhotoBrowerActivity brower = Robolectric.buildActivity(PhotoBrowerActivity.class, preview).setup().get();
        // Grid position 2, the last photo, shows as "3/3" in the preview.
        assertEquals("3/3", ((TextView) brower.findViewById(R.id.tv_mark)).getText().toString());
        CheckBox box = (CheckBox) brower.findViewById(R.id.checkbox_selected);
        // The tap leaves the box unchecked because one photo is already checked and the maximum is
        // one.
        box.performClick();
        assertFalse(box.isChecked());
        brower.findViewById(R.id.top_otherright_panel).performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(brower).getResultCode());
        // Robolectric does not link the two screens, so the preview's result is handed to the
        // picker by hand.
        shadowOf(picker).receiveResult(preview, Activity.RESULT_OK, shadowOf(brower).getResultIntent());

        assertTrue(picker.isFinishing());
        @SuppressWarnings("unchecked")
        List<PhotoBean> images = (List<PhotoBean>) shadowOf(picker).getResultIntent().getSerializableExtra("images");
        assertEquals(1, images.size());
        // Only the photo checked in the grid, b.png, comes back.
        assertEquals(camera.get(0), images.get(0).path);
    }

    private static final int View_GONE = android.view.View.GONE;

    @Test
    public void singlePickerSwitchesFolderAndReturnsTheTappedPhoto() {
        // Built without an intent, so no MAXSIZE extra is passed.
        PhotoSingleActivity picker = Robolectric.buildActivity(PhotoSingleActivity.class).setup().get();
        gridOf(picker);
        picker.findViewById(R.id.layout_catalog).performClick();
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(popup.isShowing());
        ListView folders = (ListView) popup.getContentView().findViewById(R.id.list_catalog);
        // One entry per folder: Camera and Screenshots.
        assertEquals(2, folders.getAdapter().getCount());
        // Position 1 picks Screenshots, the second folder.
        folders.performItemClick(null, 1, 1);
        assertEquals("Screenshots", ((TextView) picker.findViewById(R.id.tv_catalog)).getText().toString());

        // gridOf runs again because the grid's contents change after the folder switch.
        GridView grid = gridOf(picker);
        // The camera cell plus the single screenshot.
        assertEquals(2, grid.getAdapter().getCount());
        // In the single picker a tap on a photo cell returns it at once, with no checkbox or 完成
        // step.
        grid.performItemClick(grid.getChildAt(1), 1, 1);
        @SuppressWarnings("unchecked")
        List<PhotoBean> images = (List<PhotoBean>) shadowOf(picker).getResultIntent().getSerializableExtra("images");
        assertEquals(screenshot, images.get(0).path);
        assertEquals(Activity.RESULT_OK, shadowOf(picker).getResultCode());
    }

    @Test
    public void cameraCellTakesAPhotoAndAddsItToTheMediaStore() throws Exception {
        PhotoMultipleActivity picker = Robolectric.buildActivity(PhotoMultipleActivity.class).setup().get();
        GridView grid = gridOf(picker);
        // Position 0 is the camera cell, which starts the capture instead of selecting a photo.
        grid.performItemClick(grid.getChildAt(0), 0, 0);
        Intent capture = shadowOf(picker).getNextStartedActivityForResult().intent;
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, capture.getAction());
        Uri shot = capture.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        assertEquals("the camera app gets a content address, not the file's", ContentResolver.SCHEME_CONTENT, shot.getScheme());
        // The camera file's path joins the camera folder with the content address's last segment.
        // The next assertion shows the picker made that folder before starting the camera.
        String path = FileHandler.getInstance().getCameraPath() + shot.getLastPathSegment();
        assertTrue("the camera folder is made", new File(path).getParentFile().isDirectory());

        // Writing through the content address plays the part of the camera app, which never sees
        // the file path.
        try (OutputStream out = picker.getContentResolver().openOutputStream(shot)) { // the camera app writes the photo
            Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        // Result data is null, as with EXTRA_OUTPUT, so the picker has to rely on the address it
        // kept when it started the capture.
        shadowOf(picker).receiveResult(capture, Activity.RESULT_OK, null);
        @SuppressWarnings("unchecked")
        List<PhotoBean> images = (List<PhotoBean>) shadowOf(picker).getResultIntent().getSerializableExtra("images");
        assertEquals(path, images.get(0).path);
        // A fresh AlbumHelper reads the media store again, so the new photo is listed only if the
        // picker added it.
        List<com.fz.louyouhui.photos.beans.AlbumBean> folders = AlbumHelper.newInstance(picker).getFolders();
        assertEquals("Camera", folders.get(0).folderName);
        assertTrue("the new photo, first in the Camera folder",
                new File(folders.get(0).sets.get(1).path).getName().startsWith(new File(path).getName().replace(".jpg", "")));
        // Equal lengths show that the media store entry holds the same bytes the camera wrote.
        assertEquals(new File(path).length(), new File(folders.get(0).sets.get(1).path).length());
    }

    /** Takes a photo with the picker's camera cell while the system recreates the picker, and checks it comes back. */
    private static void photoTakenWhileRecreated(Class<? extends Activity> type) throws Exception {
        // The controller is kept because recreate replaces the activity, and c.get() returns the
        // current instance each time.
        ActivityController<? extends Activity> c = Robolectric.buildActivity(type).setup();
        GridView grid = gridOf(c.get());
        grid.performItemClick(grid.getChildAt(0), 0, 0);
        Intent capture = shadowOf(c.get()).getNextStartedActivityForResult().intent;
        Uri shot = capture.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        String path = FileHandler.getInstance().getCameraPath() + shot.getLastPathSegment();
        try (OutputStream out = c.get().getContentResolver().openOutputStream(shot)) {
            Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        // The picker is recreated between starting the capture and getting its result. The result
        // then reaches the new instance, so the photo's address must survive the recreation.
        c.recreate();
        shadowOf(c.get()).receiveResult(capture, Activity.RESULT_OK, null);
        @SuppressWarnings("unchecked")
        List<PhotoBean> images = (List<PhotoBean>) shadowOf(c.get()).getResultIntent().getSerializableExtra("images");
        assertEquals(path, images.get(0).path);
    }

    @Test
    public void singlePickerReturnsThePhotoTakenWhileItWasRecreated() throws Exception {
        photoTakenWhileRecreated(PhotoSingleActivity.class);
    }

    @Test
    public void multiplePickerReturnsThePhotoTakenWhileItWasRecreated() throws Exception {
        photoTakenWhileRecreated(PhotoMultipleActivity.class);
    }

    @Test
    public void cropScreenShowsThePhoto() {
        Intent start = new Intent(RuntimeEnvironment.getApplication(), PhotoCropActivity.class)
                .putExtra("image", new PhotoBean(null, 0L, null, camera.get(0), false));
        PhotoCropActivity crop = Robolectric.buildActivity(PhotoCropActivity.class, start).setup().get();
        android.widget.ImageView image = (android.widget.ImageView) crop.findViewById(R.id.touch_img);
        // The wait ends once the image view holds a decoded bitmap, since the photo loads after
        // setup returns.
        StandInServer.await(() -> image.getDrawable() instanceof BitmapDrawable);
    }
}
