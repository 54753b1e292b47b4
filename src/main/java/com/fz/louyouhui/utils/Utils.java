package com.fz.louyouhui.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.fz.louyouhui.elements.CentersSetting;
import com.fz.louyouhui.records.frame.FileHandler;
import com.fz.louyouhui.ui.view.CameraUtlis;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

public class Utils {

	/**
	 * The sign of a request's "key=value" pairs, the same as MUtil's.
	 */
	public static String collecion(List<String> pairs) {
		return MUtil.collecion(pairs);
	}

	public static boolean isWeixinAvilible(Context context) {
		try {
			context.getPackageManager().getPackageInfo("com.tencent.mm", 0);
			return true;
		} catch (PackageManager.NameNotFoundException e) {
			return false;
		}
	}

	/**
	 * The custom form fields of an activity from their JSON array; empty for no text.
	 */
	public static List<CentersSetting> getActionFromJson(String json) {
		List<CentersSetting> list = new Gson().fromJson(json, new TypeToken<ArrayList<CentersSetting>>() {
		}.getType());
		return list == null ? new ArrayList<CentersSetting>() : list;
	}

	/**
	 * POSTs the form body and returns the reply's text, or null when the request fails.
	 */
	public static String loginByPost(String url, String body) {
		HttpURLConnection conn = null;
		try {
			conn = (HttpURLConnection) new URL(url).openConnection();
			conn.setConnectTimeout(10000);
			conn.setReadTimeout(10000);
			conn.setRequestMethod("POST");
			conn.setDoOutput(true);
			conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
			try (OutputStream out = conn.getOutputStream()) {
				out.write(body.getBytes("UTF-8"));
			}
			if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
				return null;
			}
			byte[] reply = FileHandler.getInstance().readBytes(conn.getInputStream());
			return reply == null ? null : new String(reply, "UTF-8");
		} catch (IOException e) {
			e.printStackTrace();
			return null;
		} finally {
			if (conn != null) {
				conn.disconnect();
			}
		}
	}

	/**
	 * Sets the list's height to that of all its rows, so it can sit inside a scroll view.
	 */
	public static void getTotalHeightofListView(ListView listView) {
		ListAdapter adapter = listView.getAdapter();
		if (adapter == null) {
			return;
		}
		int total = 0;
		for (int i = 0; i < adapter.getCount(); i++) {
			View item = adapter.getView(i, null, listView);
			item.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
					View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
			total += item.getMeasuredHeight();
		}
		ViewGroup.LayoutParams params = listView.getLayoutParams();
		params.height = total + listView.getDividerHeight() * Math.max(0, adapter.getCount() - 1);
		listView.setLayoutParams(params);
	}

	/**
	 * Opens the camera; the photo goes to the camera folder as "filename", where the caller reads
	 * it back.
	 */
	public static void callcamera(int requestCode, Activity activity) {
		FileHandler handler = FileHandler.getInstance();
		handler.createCameraPath();
		Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		intent.putExtra(MediaStore.EXTRA_OUTPUT, CameraUtlis.uri(activity, new File(handler.getCameraPath() + "filename")));
		activity.startActivityForResult(intent, requestCode);
	}

	/**
	 * Opens the gallery; the picked image comes back as the result's data Uri.
	 */
	public static void callmap(int requestCode, Activity activity) {
		Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
		activity.startActivityForResult(intent, requestCode);
	}

	/**
	 * Writes the bitmap as a JPEG to the path; null when it can't be written.
	 */
	public static File saveFile(String path, Bitmap bitmap) {
		File file = new File(path);
		try (OutputStream out = new FileOutputStream(file)) {
			bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
			return file;
		} catch (IOException e) {
			e.printStackTrace();
			return null;
		}
	}

	public static Bitmap zoomBitmap(Bitmap bitmap, int width, int height) {
		return Bitmap.createScaledBitmap(bitmap, width, height, true);
	}

	/**
	 * Decodes the image file halving it while it is more than twice the given size either way.
	 */
	public static Bitmap getBitmapWhieOptions(String path, int width, int height) {
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(path, options);
		int sample = 1;
		while (options.outWidth / sample > width * 2 || options.outHeight / sample > height * 2) {
			sample *= 2;
		}
		options.inJustDecodeBounds = false;
		options.inSampleSize = sample;
		return BitmapFactory.decodeFile(path, options);
	}

	/**
	 * Downloads and decodes an image; null when that fails. Not for the main thread.
	 */
	public static Bitmap getLoadBitmap(String url) {
		HttpURLConnection conn = null;
		try {
			conn = (HttpURLConnection) new URL(url).openConnection();
			conn.setConnectTimeout(10000);
			conn.setReadTimeout(10000);
			byte[] data = FileHandler.getInstance().readBytes(conn.getInputStream());
			return data == null ? null : BitmapFactory.decodeByteArray(data, 0, data.length);
		} catch (IOException e) {
			e.printStackTrace();
			return null;
		} finally {
			if (conn != null) {
				conn.disconnect();
			}
		}
	}

	/**
	 * Two decimals: 12.5f gives "12.50".
	 */
	public static String formatDecimal(float value) {
		return new DecimalFormat("0.00").format(value);
	}

	/**
	 * The app's folder for saved images, made when missing.
	 */
	public static File getImageDownloadDir(Context context) {
		File dir = new File(context.getExternalFilesDir(null), "images");
		dir.mkdirs();
		return dir;
	}
}
