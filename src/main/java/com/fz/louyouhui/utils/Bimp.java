package com.fz.louyouhui.utils;

import android.content.Context;
import android.graphics.Bitmap;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * Shared holder for the photos picked for a post: their thumbnails (bmp), the picked file paths
 * (drr) and how many of those paths have been decoded so far (max).
 */
public class Bimp {

	public static List<Bitmap> bmp = new ArrayList<Bitmap>();
	public static List<String> drr = new ArrayList<String>();
	public static int max = 0;

	/**
	 * The bitmap scaled to a square of dp density-independent pixels, or null without a bitmap.
	 */
	public static Bitmap comp(Context context, Bitmap bitmap, float dp) {
		if (bitmap == null) {
			return null;
		}
		int px = Math.max(1, (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f));
		return Bitmap.createScaledBitmap(bitmap, px, px, true);
	}

	/**
	 * Decodes the image file halving its size until both sides are at most 1000 pixels.
	 */
	public static Bitmap revitionImageSize(String path) throws IOException {
		if (!new File(path).isFile()) {
			throw new FileNotFoundException(path);
		}
		return Utils.getBitmapWhieOptions(path, 500, 500);
	}
}
