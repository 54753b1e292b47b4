/*
 * Full-screen pager over every photo of the album that the grid stored in Session under "album",
 * opening at the intent's "index". A checkbox mirrors the current photo's isChecked flag. It edits
 * that flag in place on the shared PhotoBean objects, so the calling screen sees the changes
 * without any result data. The selected count starts from the intent's "count" and may not pass
 * "max". The header button shows count/max.
 */
package com.fz.louyouhui.photos.ui;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import com.fz.louyouhui.R;
import com.fz.louyouhui.client.YNavigationActivity;
import com.fz.louyouhui.photos.beans.AlbumBean;
import com.fz.louyouhui.photos.beans.PhotoBean;
import com.fz.louyouhui.photos.images.ExtendedViewPager;
import com.fz.louyouhui.photos.images.ImageTag;
import com.fz.louyouhui.photos.images.TouchImageAdapter;
import com.fz.louyouhui.utils.Session;

public class PhotoBrowerActivity extends YNavigationActivity {

	private ViewPager.OnPageChangeListener listener = new ViewPager.OnPageChangeListener() {

		@Override
		public void onPageScrollStateChanged(int state) {

		}

		@Override
		public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

		}

		@Override
		public void onPageSelected(int position) {
			// The label is one-based: page index 0 of 12 pages reads 1/12.
			curIndex = position;
			checkBox.setChecked(albumBean.sets.get(curIndex).isChecked);
			tvMark.setText((position + 1) + "/" + adapter.getCount());
		}
	};
	private AlbumBean albumBean;
	private int curIndex;
	private TextView tvMark;
	private CheckBox checkBox;
	private TouchImageAdapter adapter;
	private int selectedCount;
	private int maxSize;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.screen_photo_brower);
		albumBean = (AlbumBean) Session.getSession().get("album");
		// Missing extras fall back to 0; a max of 0 makes every check attempt roll back.
		curIndex = getIntent().getIntExtra("index", 0);
		selectedCount = getIntent().getIntExtra("count", 0);
		maxSize = getIntent().getIntExtra("max", 0);
		registerHeadComponent();
		setHeadTitle("图片预览");
		setRightButtonName();
		getRightNextPannel().setVisibility(View.GONE);
		getRightPanel().setVisibility(View.GONE);
		registeComponent();
	}

	@Override
	public void onOtherRightAction() {
		// With nothing selected, finishing marks the photo being viewed, so the done button
		// returns at least that one photo.
		if (selectedCount == 0) {
			albumBean.sets.get(curIndex).isChecked = true;
		}
		onBackAction(RESULT_OK);
	}

	private void registeComponent() {
		tvMark = (TextView) findViewById(R.id.tv_mark);
		checkBox = (CheckBox) findViewById(R.id.checkbox_selected);
		checkBox.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				boolean checked = checkBox.isChecked();
				if (checked) {
					// The count is raised first and rolled back if it passes maxSize. With max 9
					// and 9 already chosen it becomes 10, fails the check, returns to 9, and the
					// box is unchecked.
					selectedCount++;
					if (selectedCount <= maxSize) {
						albumBean.sets.get(curIndex).isChecked = true;
					} else {
						selectedCount--;
						checkBox.setChecked(false);
					}
				} else {
					// Unchecking lowers the count only when the box was checked, because the click
					// toggles it first.
					selectedCount--;
					albumBean.sets.get(curIndex).isChecked = false;
				}
				setRightButtonName();
			}
		});
		ExtendedViewPager mViewPager = (ExtendedViewPager) findViewById(R.id.view_pager);
		mViewPager.setOnPageChangeListener(listener);
		adapter = new TouchImageAdapter(this);
		for (PhotoBean bean : albumBean.sets) {
			// Each page gets the camera icon as its placeholder until its file loads.
			ImageTag tag = new ImageTag(bean.path, R.mipmap.camera_ic);
			adapter.addItem(tag);
		}
		mViewPager.setAdapter(adapter);
		// The adapter is attached and filled before the jump, so curIndex is a valid page when the
		// album is not empty.
		mViewPager.setCurrentItem(curIndex);
	}

	private void setRightButtonName() {
		if (selectedCount > 0) {
			getRightOtherLabel().setText("完成(" + selectedCount + "/" + maxSize + ")");
		} else {
			getRightOtherLabel().setText("完成");
		}
	}

}
