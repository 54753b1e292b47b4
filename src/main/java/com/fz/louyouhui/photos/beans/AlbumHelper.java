/*
 * Reads the images of the device's media store and groups them into albums by the name of the
 * folder each file lies in. getFolders queries the store newest first, skips rows whose file is
 * gone, and opens each album with a camera cell before adding its photos. The albums come back in
 * the order their newest photo was met.
 */
package com.fz.louyouhui.photos.beans;

import android.content.Context;
import android.database.Cursor;
import android.provider.MediaStore;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Reads the images of the device's media store and groups them by the folder they lie in.
 */
public class AlbumHelper {

	private final Context context;

	private AlbumHelper(Context context) {
		this.context = context;
	}

	public static AlbumHelper newInstance(Context context) {
		// Keeps the application context rather than the one passed in, so the helper does not hold
		// on to a short-lived screen.
		return new AlbumHelper(context.getApplicationContext());
	}

	/**
	 * The folders, newest photo first in each. Each folder starts with a camera cell (no path).
	 */
	public List<AlbumBean> getFolders() {
		// A LinkedHashMap keeps the folders in the order they are first met; with the newest-first
		// query, the folder of the newest photo comes first.
		Map<String, AlbumBean> folders = new LinkedHashMap<String, AlbumBean>();
		// The cursor is read by position further down, so 0 is _ID, 1 DISPLAY_NAME, 2 DATA (the
		// path) and 3 DATE_MODIFIED; reordering this array means changing those indexes.
		String[] columns = { MediaStore.Images.Media._ID, MediaStore.Images.Media.DISPLAY_NAME,
				MediaStore.Images.Media.DATA, MediaStore.Images.Media.DATE_MODIFIED };
		Cursor cursor = context.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, columns,
				null, null, MediaStore.Images.Media.DATE_MODIFIED + " DESC");
		// A null cursor yields an empty list rather than an exception.
		if (cursor == null) {
			return new ArrayList<AlbumBean>();
		}
		try {
			while (cursor.moveToNext()) {
				String path = cursor.getString(2);
				// Rows with no path, or whose file no longer exists on disk, are skipped, so a
				// stale row never yields a photo.
				if (path == null || !new File(path).isFile()) {
					continue;
				}
				// The key is only the parent folder's name, so photos from two folders with the
				// same name in different places land in one album.
				String folderName = new File(path).getParentFile().getName();
				AlbumBean album = folders.get(folderName);
				if (album == null) {
					album = new AlbumBean();
					album.folderName = folderName;
					// The camera cell is added before any photo, so it sits at index 0; count
					// includes it, and a folder with three photos gets a count of 4.
					album.addItem(Collections.singletonList(new PhotoBean(null, 0L, null, null, false)));
					folders.put(folderName, album);
				}
				// Passes the _ID, DATE_MODIFIED, DISPLAY_NAME and path of the row.
				album.addItem(Collections.singletonList(
						new PhotoBean(cursor.getString(0), cursor.getLong(3), cursor.getString(1), path, false)));
			}
		} finally {
			// Closing in finally releases the cursor even if reading a row throws.
			cursor.close();
		}
		// Returns a new list of the albums, in the map's insertion order.
		return new ArrayList<AlbumBean>(folders.values());
	}
}
