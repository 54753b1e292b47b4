/*
 * Shows the photo URLs passed as imags in a swipeable ViewPager, one ImageView per URL, over a
 * half-transparent panel. onCreate rewrites thumbnail URLs to full-size ones and initView builds
 * and loads the image views. The adapter is attached only after that, because it serves that
 * prebuilt list.
 */
package com.fz.louyouhui.ui4;

import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.fz.louyouhui.R;
import com.fz.louyouhui.client.YNavigationActivity;
import com.fz.louyouhui.ui4.fragment.FragmentItem1;
import com.fz.louyouhui.utils.ImageUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 相册
 */
public class PhotosActivity extends YNavigationActivity {

	private ViewPager viewPager;
	private List<ImageView> views = new ArrayList<ImageView>();
	private String[] imags;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.photos_activity);
		if (getIntent() != null) {
			imags = getIntent().getExtras().getStringArray("imags");
		}
		if (imags.length > 0) {
			for (int i = 0; i < imags.length; i++) {
				if (imags[i] != null && !"".equals(imags[i])) {
					// 缩略图 name_xxx.jpg 换成原图 name.jpg
					int cut = imags[i].lastIndexOf("_");
					// Only an underscore after the last slash counts, and .jpg is always appended.
					// For example, .../p/img_200.png becomes .../p/img.jpg, while .../a_b/img.jpg
					// is left as is.
					if (cut > imags[i].lastIndexOf("/")) {
						imags[i] = imags[i].substring(0, cut) + ".jpg";
					}
				}
			}
		}
		registerHeadComponent();
		getTotalPanel().setBackgroundColor(getResources().getColor(R.color.bg_pop));
		// An alpha of 125 out of 255 gives roughly half opacity.
		getTotalPanel().getBackground().setAlpha(125);
		initView();
		viewPager.setAdapter(mPagerAdapter);
	}

	private void initView() {
		FragmentItem1.isSunm = false;
		viewPager = (ViewPager) findViewById(R.id.vp_photos);
				if (imags.length > 0) {
					LinearLayout.LayoutParams llp = new LinearLayout.LayoutParams(
							LinearLayout.LayoutParams.WRAP_CONTENT,
							LinearLayout.LayoutParams.WRAP_CONTENT);

					for (int i = 0; i < imags.length; i++) {
						ImageView imageView = new ImageView(this);
						imageView.setLayoutParams(llp);
						views.add(imageView);
						ImageUtils.loadImage1(views.get(i), imags[i]);
					}
				}
	}


	/**
	 * Each page is the prebuilt ImageView itself, so an identity comparison is enough, and pages
	 * are added and removed rather than recreated.
	 */
	PagerAdapter mPagerAdapter = new PagerAdapter() {

				@Override
				public int getCount() {

					return views.size();
				}

				@Override
				public boolean isViewFromObject(View arg0, Object arg1) {

					return arg0 == arg1;
				}

				@Override
				public void destroyItem(View container, int position, Object object) {
					((ViewPager) container).removeView(views.get(position));
				}

				@Override
				public Object instantiateItem(View container, int position) {
					((ViewPager) container).addView(views.get(position));
					return views.get(position);
				}
			};
}
