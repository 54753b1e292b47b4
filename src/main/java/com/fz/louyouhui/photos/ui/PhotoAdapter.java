/*
 * Backs the photo grid with the photos of one AlbumBean. Position 0 shows a camera icon with its
 * checkbox hidden. Every other position shows a placeholder, then a thumbnail from
 * NativeImageLoader. The thumbnail is either returned at once or delivered later through the
 * callback. Each image view is tagged with its photo path, so a late callback looks the cell up
 * with findViewWithTag. It skips the update when no view still carries that path, for example
 * after the cell was recycled to another photo. The checkbox carries its PhotoBean as tag for the
 * click listener.
 */
package com.fz.louyouhui.photos.ui;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.GridView;
import android.widget.ImageView;

import com.fz.louyouhui.R;
import com.fz.louyouhui.photos.beans.AlbumBean;
import com.fz.louyouhui.photos.beans.NativeImageLoader;
import com.fz.louyouhui.photos.beans.PhotoBean;

public class PhotoAdapter extends BaseAdapter {

	private LayoutInflater inflater;
	private GridView mGridView;
	private AlbumBean bean;
	/**
	 * Starts at 0x0 and becomes 120x120 once the first cell is inflated; every later thumbnail
	 * request shares this point.
	 */
	private Point mPoint = new Point(0, 0);
	private View.OnClickListener checkClickListener;
	/**
	 * 是否单选
	 */
	private boolean single = false;

	public PhotoAdapter(Context c, GridView grid, boolean single) {
		super();
		inflater = LayoutInflater.from(c);
		mGridView = grid;
		this.single = single;
	}

	/**
	 * Set this before the grid builds cells: only freshly inflated cells attach the listener, and
	 * recycled cells keep whatever they got then.
	 */
	public void setOnClickListener(View.OnClickListener l) {
		checkClickListener = l;
	}

	public void setDataSource(AlbumBean bean) {
		this.bean = bean;
		notifyDataSetChanged();
	}

	public AlbumBean getDataSource() {
		return bean;
	}

	@Override
	public int getCount() {
		// The count comes from bean.count, not sets.size(), while getItem indexes sets, so count
		// must not exceed the list's size.
		return (bean == null || bean.count == 0) ? 0 : bean.count;
	}

	@Override
	public Object getItem(int position) {
		return (bean == null) ? null : bean.sets.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup arg2) {
		final ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = inflater.inflate(R.layout.grid_item_pic_selected, null);
			holder.mImageView = (ImageView) convertView.findViewById(R.id.child_image);
			holder.mCheckBox = (CheckBox) convertView.findViewById(R.id.child_checkbox);
			holder.mCheckBox.setOnClickListener(checkClickListener);
			mPoint.set(120, 120);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		final PhotoBean ib = (PhotoBean) getItem(position);
		holder.mImageView.setTag(ib.path);
		holder.mCheckBox.setTag(ib);
		// Position 0 is reserved for the camera entry, yet its PhotoBean is still read and tagged
		// above, so sets must hold an element there.
		if (position == 0) {
			holder.mImageView.setImageResource(R.mipmap.camera_ic);
			holder.mCheckBox.setVisibility(View.GONE);
		} else {
			if (single) {
				holder.mCheckBox.setVisibility(View.GONE);
			} else {
				holder.mCheckBox.setVisibility(View.VISIBLE);
				holder.mCheckBox.setChecked(ib.isChecked);
			}
			holder.mImageView.setImageResource(R.mipmap.photo_default_ic);
			// The placeholder goes in first, so a recycled cell never shows the previous photo
			// while this one loads.
			Bitmap bitmap = NativeImageLoader.getInstance().loadNativeImage(ib.path, mPoint,
					new NativeImageLoader.NativeImageCallBack() {
						@Override
						public void onImageLoader(Bitmap bmp, String path) {
							ImageView mImageView = (ImageView) mGridView.findViewWithTag(ib.path);
							if (bmp != null && mImageView != null) {
								mImageView.setImageBitmap(bmp);
							}
						}
					});
			// A non-null return means the loader already had the image, so it replaces the
			// placeholder right away instead of waiting for the callback.
			if (bitmap != null) {
				holder.mImageView.setImageBitmap(bitmap);
			}
		}
		return convertView;
	}

	public static class ViewHolder {
		public ImageView mImageView;
		public CheckBox mCheckBox;
	}

}
