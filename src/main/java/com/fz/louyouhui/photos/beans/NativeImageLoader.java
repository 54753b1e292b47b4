package com.fz.louyouhui.photos.beans;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Point;
import android.os.Handler;
import android.os.Looper;
import android.util.LruCache;
import android.view.View;
import android.widget.ImageView;

import com.fz.louyouhui.R;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Decodes local images off the main thread, scaled down to about the size asked for, and keeps
 * them in a memory cache. Callbacks come on the main thread.
 */
public class NativeImageLoader {

	public interface NativeImageCallBack {
		void onImageLoader(Bitmap bitmap, String path);
	}

	private static final NativeImageLoader instance = new NativeImageLoader();

	private final LruCache<String, Bitmap> cache = new LruCache<String, Bitmap>(
			(int) (Runtime.getRuntime().maxMemory() / 8)) {
		@Override
		protected int sizeOf(String key, Bitmap bitmap) {
			return bitmap.getByteCount();
		}
	};
	private final ExecutorService pool = Executors.newFixedThreadPool(2);
	private final Handler mainHandler = new Handler(Looper.getMainLooper());

	public static NativeImageLoader getInstance() {
		return instance;
	}

	/**
	 * The cached bitmap at once, or null; a bitmap still to decode comes through the callback.
	 */
	public Bitmap loadNativeImage(String path, Point size, NativeImageCallBack callBack) {
		if (path == null) {
			return null;
		}
		Bitmap bitmap = cache.get(path);
		if (bitmap == null) {
			decode(path, size, callBack);
		}
		return bitmap;
	}

	/**
	 * Always answers through the callback, from the cache or after decoding.
	 */
	public void loadImage(final String path, Point size, final NativeImageCallBack callBack) {
		final Bitmap bitmap = loadNativeImage(path, size, callBack);
		if (bitmap != null) {
			mainHandler.post(new Runnable() {
				@Override
				public void run() {
					callBack.onImageLoader(bitmap, path);
				}
			});
		}
	}

	/**
	 * Shows the placeholder in the view, then the image once it is loaded, if the view under parent
	 * still shows that path (a recycled row may show another by then).
	 */
	public void show(final View parent, ImageView view, String path, Point size) {
		view.setTag(path);
		view.setImageResource(R.mipmap.photo_default_ic);
		Bitmap bitmap = loadNativeImage(path, size, new NativeImageCallBack() {
			@Override
			public void onImageLoader(Bitmap bmp, String p) {
				ImageView shown = (ImageView) parent.findViewWithTag(p);
				if (bmp != null && shown != null) {
					shown.setImageBitmap(bmp);
				}
			}
		});
		if (bitmap != null) {
			view.setImageBitmap(bitmap);
		}
	}

	private void decode(final String path, Point size, final NativeImageCallBack callBack) {
		final int width = size.x, height = size.y;
		pool.execute(new Runnable() {
			@Override
			public void run() {
				BitmapFactory.Options options = new BitmapFactory.Options();
				options.inJustDecodeBounds = true;
				BitmapFactory.decodeFile(path, options);
				options.inSampleSize = 1;
				while (width > 0 && height > 0 && options.outWidth / (options.inSampleSize * 2) >= width
						&& options.outHeight / (options.inSampleSize * 2) >= height) {
					options.inSampleSize *= 2;
				}
				options.inJustDecodeBounds = false;
				final Bitmap bitmap = BitmapFactory.decodeFile(path, options);
				if (bitmap != null) {
					cache.put(path, bitmap);
				}
				mainHandler.post(new Runnable() {
					@Override
					public void run() {
						callBack.onImageLoader(bitmap, path);
					}
				});
			}
		});
	}
}
