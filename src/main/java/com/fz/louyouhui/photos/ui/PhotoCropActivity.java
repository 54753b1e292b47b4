/*
 * Shows one photo, passed as a serialized PhotoBean under the intent key "image", in a
 * TouchImageView. The view shows the camera icon until NativeImageLoader delivers the file at the
 * 600x600 request size, then switches to the loaded bitmap. onCreate reads the bean before
 * registerComponent because that method uses bean.path.
 */
package com.fz.louyouhui.photos.ui;

import android.graphics.Bitmap;
import android.graphics.Point;
import android.os.Bundle;

import com.fz.louyouhui.R;
import com.fz.louyouhui.client.YNavigationActivity;
import com.fz.louyouhui.photos.beans.NativeImageLoader;
import com.fz.louyouhui.photos.beans.PhotoBean;
import com.fz.louyouhui.photos.images.TouchImageView;

public class PhotoCropActivity extends YNavigationActivity {
	private TouchImageView imageView;
	/**
	 * Size passed to the loader for the single photo.
	 */
	private Point mPoint = new Point(600, 600);
	private PhotoBean bean;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.screen_photo_crop);
		registerHeadComponent();
		setHeadTitle("裁剪");
		bean = (PhotoBean) getIntent().getSerializableExtra("image");
		registerComponent();
	}

	private void registerComponent() {
		imageView = (TouchImageView) findViewById(R.id.touch_img);
		imageView.setImageResource(R.mipmap.camera_ic);
		NativeImageLoader.getInstance().loadImage(bean.path, mPoint, new NativeImageLoader.NativeImageCallBack() {

					@Override
					public void onImageLoader(Bitmap bmp, String path) {
						if (bmp != null && imageView != null) {
							imageView.setImageBitmap(bmp);
						}
					}
				});
	}
}
