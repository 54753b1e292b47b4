/*
 * Displays remote images into views through the shared Universal Image Loader singleton. Each
 * static method builds its own DisplayImageOptions with memory and disk caching and a placeholder
 * for loading and failure, and most also set one for an empty URI. Most methods prepend a fixed
 * base address to a relative path, while loadPic, imageloder and the three-argument loadImage1 use
 * the URL as given. The variants differ in placeholder resource, whether the view is cleared
 * first, and whether the image fades in or gets rounded corners.
 */
package com.fz.louyouhui.utils;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;

import com.fz.louyouhui.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;

public class ImageUtils {


	/**
	 * 加载图片通用方法(无则加载指定图片)
	 * 
	 * @param mImg
	 * @param url
	 */
	public static void loadImage(View mImg, String url) {

		DisplayImageOptions options = new DisplayImageOptions.Builder()
				.cacheInMemory(true)
				.cacheOnDisk(true)
				.showImageOnLoading(R.mipmap.is_default)
				.showImageForEmptyUri(R.mipmap.is_default)
				.showImageOnFail(R.mipmap.is_default)
				.build();
		// The cast throws ClassCastException unless mImg is an ImageView. Because the base is
		// concatenated, a null url becomes the text "null" appended to the base, so a request is
		// still made and the empty-URI placeholder does not apply.
		ImageLoader.getInstance().displayImage("http://img.example/" + url,
				(ImageView) mImg, options);
	}
	/**
	 * 加载图片通用方法(无则加载指定图片)
	 *
	 * @param mImg
	 * @param url
	 */
	public static void loadImage1(View mImg, String url) {

		// Same options and base address as the two-argument loadImage, so both give the same
		// result for the same input.
		DisplayImageOptions options = new DisplayImageOptions.Builder()
				.cacheInMemory(true)
				.cacheOnDisk(true)
				.showImageOnLoading(R.mipmap.is_default)
				.showImageForEmptyUri(R.mipmap.is_default)
				.showImageOnFail(R.mipmap.is_default)
				.build();
		ImageLoader.getInstance().displayImage("http://img.example/" + url,
				(ImageView) mImg, options);
	}

	/**
	 * 加载图片通用方法(无则加载指定图片)
	 * 
	 * @param mImg
	 * @param url
	 */
	public static void loadImage(View mImg, String url, int res) {

		// resetViewBeforeLoading clears the bitmap the view held before this request, so a
		// recycled row does not briefly show an earlier image; res supplies all three
		// placeholders.
		DisplayImageOptions options = new DisplayImageOptions.Builder()
				.cacheInMemory(true).cacheOnDisk(true).resetViewBeforeLoading(true)

				.showImageForEmptyUri(res)
				.showImageOnLoading(res)
				.showImageOnFail(res).build();
		ImageLoader.getInstance().displayImage("http://img.example/" + url,
				(ImageView) mImg, options);
	}
	/**
	 * Unlike the three-argument loadImage, no base is prepended, so url must already be a full
	 * address.
	 */
	public static void loadImage1(View mImg, String url, int res) {

		DisplayImageOptions options = new DisplayImageOptions.Builder()
				.cacheInMemory(true).cacheOnDisk(true).resetViewBeforeLoading(true)

				.showImageForEmptyUri(res)
				.showImageOnLoading(res)
				.showImageOnFail(res).build();
		// Concatenating with the empty string turns a null url into the text "null" rather than
		// passing null through.
		ImageLoader.getInstance().displayImage("" + url,
				(ImageView) mImg, options);
	}

	/**
	 * 加载图片通用方法带入默认的图片
	 * 
	 * @param mImg
	 * @param url
	 */
	public static void loadImageWithNormal(View mImg, String url) {

		// Uses load_default instead of is_default for every placeholder state.
		DisplayImageOptions options = new DisplayImageOptions.Builder()
				.cacheInMemory(true)
				.cacheOnDisk(true)
				.showImageOnLoading(R.mipmap.load_default)
				.showImageForEmptyUri(R.mipmap.load_default)
				.showImageOnFail(R.mipmap.load_default).build();
		ImageLoader.getInstance().displayImage("http://img.example/" + url,
				(ImageView) mImg, options);
	}
	public static void loadImageWithNormal1(View mImg, String url) {

		DisplayImageOptions options = new DisplayImageOptions.Builder()
				.cacheInMemory(true)
				.cacheOnDisk(true)
				.showImageOnLoading(R.mipmap.load_default)
				.showImageForEmptyUri(R.mipmap.load_default)
				.showImageOnFail(R.mipmap.load_default).build();
		ImageLoader.getInstance().displayImage("http://img.example/" + url,
				(ImageView) mImg, options);
	}

	/**
	 * 加载网络图片方法
	 * 
	 * @param mImg
	 * @param url
	 */
	public static void loadPic(View mImg, String url) {

		// Fades the decoded bitmap in over 200 milliseconds, and no base is prepended to url.
		DisplayImageOptions options = new DisplayImageOptions.Builder()
				.cacheInMemory(true)
				.cacheOnDisk(true)
				.displayer(new FadeInBitmapDisplayer(200))
				.showImageOnLoading(R.mipmap.is_default)
				.showImageForEmptyUri(R.mipmap.is_default)
				.showImageOnFail(R.mipmap.is_default).build();
		ImageLoader.getInstance().displayImage(url, (ImageView) mImg, options);
	}

	/**
	 * 加载图片通用方法圆角图
	 * 
	 * @param mImg
	 * @param url
	 */
	public static void loadCicleImage(View mImg, String url) {
		// Clears the view first and draws with a corner radius of 999 pixels. Android caps a
		// rounded-rectangle radius at half the side, so a square bitmap under 1998 pixels wide
		// appears as a circle.
		DisplayImageOptions options = new DisplayImageOptions.Builder()
				.cacheInMemory(true)
				.cacheOnDisk(true)
				.resetViewBeforeLoading(true)
				.displayer(new RoundedBitmapDisplayer(999))
				.showImageForEmptyUri(R.mipmap.ic_default_critrl)
				.showImageOnFail(R.mipmap.ic_default_critrl)
				.showImageOnLoading(R.mipmap.ic_default_critrl)

				.showImageOnFail(R.mipmap.ic_default_critrl)
				.build();
		ImageLoader.getInstance().displayImage("http://img.example/" + url, (ImageView) mImg, options);
	}

	/**
	 * 加载图片通用方法圆角图
	 * @param mImg
	 * @param url
	 */
	public static void loadCicleImage(View mImg, String url, int res) {

		// Same rounded display as the two-argument version, but the caller's res covers every
		// placeholder state.
		DisplayImageOptions options = new DisplayImageOptions.Builder()
				.cacheInMemory(true)
				.cacheOnDisk(true)
				.resetViewBeforeLoading(true)
				.displayer(new RoundedBitmapDisplayer(999))
				.showImageForEmptyUri(res)
				.showImageOnLoading(res)
				.showImageOnFail(res).build();
		ImageLoader.getInstance().displayImage("http://img.example/" + url,
				(ImageView) mImg, options);
	}


	/**
	 * 加载网络图
	 * @param imageUrl
	 * @param imageView
	 */
	public static void imageloder(String imageUrl, ImageView imageView) {
		// No empty-URI placeholder is set here. RGB_565 stores each pixel in 2 bytes instead of
		// the 4 used by ARGB_8888, so a 1000 by 1000 image takes about 2 MB instead of 4 MB, at
		// the cost of transparency.
		DisplayImageOptions options = new DisplayImageOptions.Builder()
				.showImageOnLoading(R.mipmap.is_defalt) // 设置图片在下载期间显示的图片
				.showImageOnFail(R.mipmap.is_defalt) // 设置图片加载/解码过程中错误时候显示的图片
				.cacheInMemory(true)// 设置下载的图片是否缓存在内存中
				.cacheOnDisk(true)// 设置下载的图片是否缓存在SD卡中
				.bitmapConfig(Bitmap.Config.RGB_565)
				.build();
		ImageLoader.getInstance().displayImage(imageUrl, imageView, options);
	}

}
