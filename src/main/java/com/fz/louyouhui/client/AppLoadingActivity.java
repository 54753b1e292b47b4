/*
 * Guide screen shown on first launch: a pager of four full-screen images with a row of dot
 * indicators. Tapping the last image opens login and closes this screen.
 */
package com.fz.louyouhui.client;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.fz.louyouhui.R;
import com.fz.louyouhui.ui.UserLoginActivity;
import com.fz.louyouhui.ui.adapters.GeneralPagerAdapter;

public class AppLoadingActivity extends BaseActivity {

	private LinearLayout pointLayout;

	private ViewPager mPager;
	private GeneralPagerAdapter pagerAdapter;

	/**
	 * Must not exceed the length of mPics (4), or the loop in registerComponent indexes past the
	 * array.
	 */
	private int pages = 4;

	public static final int []  mPics={R.mipmap.loading1, R.mipmap.loading2, R.mipmap.loading3,
			R.mipmap.loading4};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.screen_app_loading);

		registerComponent();
	}


	/**
	 * Assumes pointLayout holds exactly one ImageView per adapter page, in the same order. The
	 * selected page's dot becomes the highlighted image and all others the normal one.
	 */
	private ViewPager.OnPageChangeListener pagerListener = new ViewPager.OnPageChangeListener() {
		@Override
		public void onPageSelected(int position) {
			int size = pagerAdapter.getCount();
			for (int i = 0; i < size; i++) {
				ImageView imgView = (ImageView) pointLayout.getChildAt(i);
				if (i == position) {
					imgView.setImageResource(R.mipmap.ic_point_p);
				} else {
					imgView.setImageResource(R.mipmap.ic_point_n);
				}
			}
		}

		@Override
		public void onPageScrolled(int arg0, float arg1, int arg2) {

		}

		@Override
		public void onPageScrollStateChanged(int arg0) {
		}
	};

	/**
	 * Fills the adapter before the views are shown; the listener is attached before the adapter is
	 * set.
	 */
	private void registerComponent(){
		mPager = (ViewPager)findViewById(R.id.vPager);
		pagerAdapter = new GeneralPagerAdapter();
		mPager.setOnPageChangeListener(pagerListener);
		mPager.setAdapter(pagerAdapter);
		pointLayout = (LinearLayout)findViewById(R.id.point_layout);
		// Each page and its dot are built in the same iteration, which keeps dot index i matched
		// to page i.
		for(int i=0;i<pages;i++){
			View view = inflate(R.layout.screen_loading_first);
			ImageView img  =(ImageView)view.findViewById(R.id.img_view);
			img.setImageResource(mPics[i]);
			ImageView imgView = new ImageView(this);
			// Page 0 is current at start, so only its dot begins highlighted.
			if(i==0){
				imgView.setImageResource(R.mipmap.ic_point_p);
			}else{
				imgView.setImageResource(R.mipmap.ic_point_n);
			}
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
			// Margins are in pixels, 5 on each side of every dot.
			params.setMargins(5, 0, 5, 0);
			pointLayout.addView(imgView, params);
			// Only the last page's image is clickable, so login is reachable only by swiping to
			// the end.
			if(i==pages-1){
				img.setOnClickListener(listener);
			}
			pagerAdapter.addView(view);
		}
		mPager.setCurrentItem(0);
	}

	/**
	 * Finishing after starting login keeps the guide out of the back stack.
	 */
	private View.OnClickListener listener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			startActivity(UserLoginActivity.class);
			finish();
		}
	};
}
