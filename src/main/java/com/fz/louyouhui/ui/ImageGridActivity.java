/*
 * Shows a grid of local images to pick from. The image list arrives as the serializable intent
 * extra imagelist, and the type extra, defaulting to 1, is read into TYPE. The grid adapter is
 * handed mHandler, and message 0 from it is shown as a toast about the nine-photo limit.
 */
package com.fz.louyouhui.ui;

import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.widget.GridView;

import com.fz.louyouhui.R;
import com.fz.louyouhui.client.YNavigationActivity;
import com.fz.louyouhui.elements.ImageItem;
import com.fz.louyouhui.ui.view.ImageGridAdpater;
import com.fz.louyouhui.utils.AlbumHelper;

import java.util.ArrayList;

/**
 * 选择本地图片
 */

public class ImageGridActivity extends YNavigationActivity {

	private AlbumHelper helper;
	private GridView gridView;
	private ImageGridAdpater imageGridAdpater;
	private ArrayList<ImageItem> imageItems = new ArrayList<ImageItem>();
	private String rightStr;
	private int TYPE;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		helper = AlbumHelper.getHelper();
		// The album helper is set up with the application context rather than this activity.
		helper.init(getApplicationContext());
		imageItems = (ArrayList<ImageItem>) getIntent().getSerializableExtra(
				"imagelist");
		TYPE = getIntent().getIntExtra("type", 1);

		setContentView(R.layout.screen_image_grid);
		registerHeadComponent();
		setHeadTitle("选择照片");
		registerComponent();

	}

	private void registerComponent() {
		gridView = (GridView) findViewById(R.id.gv_image);
		// A transparent ColorDrawable removes the grid's default selection highlight.
		gridView.setSelector(new ColorDrawable(0));
		imageGridAdpater = new ImageGridAdpater(this, imageItems, mHandler);
		gridView.setAdapter(imageGridAdpater);

	}

	Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {
			// Only what 0 is handled; other codes are ignored.
			switch (msg.what) {
			case 0:
				showToast("最多选择9张照片");
				break;

			default:
				break;
			}
		};
	};

}
