/*
 * Pages a list of ImageTag entries in a ViewPager, building a new TouchImageView for each page. A
 * page first shows the tag's bitmap or, lacking one, its resource id. It then asks
 * NativeImageLoader to load the tag's path and swaps in the result when the callback delivers a
 * non-null bitmap. The pager removes pages from the container when it discards them.
 */
package com.fz.louyouhui.photos.images;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import com.fz.louyouhui.photos.beans.NativeImageLoader;

import java.util.ArrayList;

public class TouchImageAdapter extends PagerAdapter {

	private ArrayList<ImageTag> dataArr = new ArrayList<ImageTag>();
	/**
	 * Request size handed to the loader for every page; all pages share this one point.
	 */
	private Point mPoint = new Point(500, 500);
	private Context context;

	public TouchImageAdapter(Context context) {
		super();
		this.context = context;
	}

	public void addItem(ImageTag bean) {
		dataArr.add(bean);
		// Each single add notifies the pager, so building a long list item by item triggers one
		// notification per item.
		notifyDataSetChanged();
	}

	public void addItems(ArrayList<ImageTag> arr) {
		dataArr.addAll(arr);
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return dataArr.size();
	}

	@Override
	public View instantiateItem(ViewGroup container, int position) {
		ImageTag bean = dataArr.get(position);
		final TouchImageView imageView = new TouchImageView(container.getContext());
		if(bean.bitmap!=null){
			imageView.setImageBitmap(bean.bitmap);
		}else{
			imageView.setImageResource(bean.resId);
		}
		NativeImageLoader.getInstance().loadImage(bean.path, mPoint, new NativeImageLoader.NativeImageCallBack() {
			
			@Override
			public void onImageLoader(Bitmap bmp, String path) {
				if(bmp!=null&&imageView!=null){
					imageView.setImageBitmap(bmp);
				}
			}
		});
		container.addView(imageView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
		return imageView;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView((View)object);
		System.gc();
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		// Pages are matched by identity because instantiateItem returns the view itself as the
		// page key.
		return view == object;
	}

}
