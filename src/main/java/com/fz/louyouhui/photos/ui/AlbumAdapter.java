/*
 * Feeds a ListView one row per album: a cover picture, the folder name and its photo count.
 * addItems appends and refreshes the list, and getView reuses row views and hands the cover to
 * NativeImageLoader together with the list view and one fixed Point.
 */
package com.fz.louyouhui.photos.ui;

import android.content.Context;
import android.graphics.Point;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.fz.louyouhui.R;
import com.fz.louyouhui.photos.beans.AlbumBean;
import com.fz.louyouhui.photos.beans.NativeImageLoader;

import java.util.ArrayList;
import java.util.List;

/**
 * The folder list of the pickers: each folder's first photo, its name and how many photos it holds.
 */
public class AlbumAdapter extends BaseAdapter {

	private final LayoutInflater inflater;
	private final ListView mListView;
	private final List<AlbumBean> albums = new ArrayList<AlbumBean>();
	private final Point mPoint = new Point(120, 120);

	public AlbumAdapter(Context context, ListView listView) {
		inflater = LayoutInflater.from(context);
		mListView = listView;
	}

	/**
	 * Appends rather than replaces, so passing the same list twice lists its albums twice; a null
	 * list only refreshes.
	 */
	public void addItems(List<AlbumBean> items) {
		if (items != null) {
			albums.addAll(items);
		}
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return albums.size();
	}

	@Override
	public Object getItem(int position) {
		return albums.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Reuses a recycled row, so every field of that row is set again below.
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.list_item_album, parent, false);
		}
		AlbumBean album = albums.get(position);
		ImageView cover = (ImageView) convertView.findViewById(R.id.album_cover);
		TextView name = (TextView) convertView.findViewById(R.id.album_name);
		// sets[0] is the camera cell, so the photos start at 1.
		name.setText(album.folderName + "（" + (album.sets.size() - 1) + "）");
		// An album whose sets hold only the camera cell passes a null path here, and its count
		// above reads 0.
		NativeImageLoader.getInstance().show(mListView, cover, album.sets.size() > 1 ? album.sets.get(1).path : null, mPoint);
		return convertView;
	}
}
