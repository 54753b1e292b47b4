/*
 * Shows a full-screen, swipeable gallery of remote images. Their relative paths and the starting
 * index are read from Session under PATH and CURRENTITEM, which MySmsActivity fills before
 * starting this screen. SamplePagerAdapter inflates each page on demand, loads its image
 * asynchronously with ImageLoader and shows a spinner until the load ends. A PhotoViewAttacher
 * gives each image zoom handling and closes the activity on a single tap. The CirclePageIndicator
 * is bound to the pager, and the selected position is kept in currentItem.
 */
package com.fz.louyouhui.ui;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.fz.louyouhui.R;
import com.fz.louyouhui.client.BaseActivity;
import com.fz.louyouhui.ui.view.CirclePageIndicator;
import com.fz.louyouhui.utils.Session;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import java.util.ArrayList;

import uk.co.senab.photoview.PhotoViewAttacher;

public class PhotoLookActivity extends BaseActivity {

    private int currentItem = 0;
    private ProgressBar mProgressBar;
    private SamplePagerAdapter mAdapter;
    private int type;
    private LayoutInflater mInflater;

    private CirclePageIndicator indicator;
    private ViewPager mViewPager;
    private ArrayList<String> mPhotos = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The window is made full screen before setContentView, so the layout is drawn without the
        // status bar.
        getWindow().setFlags(
            WindowManager.LayoutParams.FLAG_FULLSCREEN,
            WindowManager.LayoutParams.FLAG_FULLSCREEN);

        // Both Session values are read before registerComponent, because the adapter's count and
        // the starting page depend on them.
        currentItem = (Integer) Session.getSession().get("CURRENTITEM");
        mPhotos = (ArrayList<String>) Session.getSession().get("PATH");

        setContentView(R.layout.screen_photo_look);
        registerComponent();
    }

    private void registerComponent() {
        mInflater = LayoutInflater.from(this);
        mViewPager = (ViewPager) findViewById(R.id.photo_pager);
        indicator = (CirclePageIndicator) findViewById(R.id.indicator);
        mProgressBar = (ProgressBar) findViewById(R.id.progressBar1);
        mProgressBar.setVisibility(View.GONE);
        mAdapter = new SamplePagerAdapter();
        mViewPager.setAdapter(mAdapter);
        // Leaves 96 px of empty space between neighbouring photos while swiping.
        mViewPager.setPageMargin(32 * 3);
        // Keeps up to eight pages alive on each side of the current one, so nearby photos are not
        // torn down and reloaded during swipes.
        mViewPager.setOffscreenPageLimit(8);

        // The starting page is chosen before the indicator is attached, so the indicator opens on
        // the same photo.
        mViewPager.setCurrentItem(currentItem);

        indicator.setViewPager(mViewPager);
        indicator.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i2) {

            }

            @Override
            public void onPageSelected(int position) {
                currentItem = position;
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    class SamplePagerAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            // One page per stored path.
            return mPhotos.size();
        }

        @Override
        public View instantiateItem(ViewGroup container, int position) {
            View view = mInflater.inflate(R.layout.view_img_look, null);
            final ImageView photoView = (ImageView) view.findViewById(R.id.img);
            final ProgressBar progress = (ProgressBar) view.findViewById(R.id.progressBar2);
            final PhotoViewAttacher attacher = new PhotoViewAttacher(photoView);
            // The stored path is relative; a fixed server base is put in front of it to form the
            // full image URL.
            String path = "http://admin.example/" + mPhotos.get(position);
            ImageLoader.getInstance().loadImage(path, new ImageLoadingListener() {

                @Override
                public void onLoadingStarted(String imageUri, View view) {
                    progress.setVisibility(View.VISIBLE);
                }

                @Override
                public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                    progress.setVisibility(View.GONE);
                }

                @Override
                public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {

                    photoView.setImageBitmap(loadedImage);
                    // The attacher was built before the bitmap arrived, so update makes it
                    // recompute its display for the new image.
                    attacher.update();

                    progress.setVisibility(View.GONE);

                }

                @Override
                public void onLoadingCancelled(String imageUri, View view) {
                    progress.setVisibility(View.GONE);
                }
            });
            attacher.setOnViewTapListener(new PhotoViewAttacher.OnViewTapListener() {
                @Override
                public void onViewTap(View view, float x, float y) {
                    // A single tap anywhere on the photo closes the gallery.
                    finish();
                }
            });
            // The page must be added to the container here, because the pager expects
            // instantiateItem to attach it.
            container.addView(view, ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT);

            return view;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // instantiateItem returns the page view itself as its key, so identity is the match
            // test.
            return view == object;
        }

    }
}
