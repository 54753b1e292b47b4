/*
 * Binds each ImageItem to a cell with a checkbox and a loaded thumbnail. The selection state lives
 * on the shared ImageItem objects, so the caller reads it from the same list it passed in. The
 * Handler is the only channel back to the caller, and only for the over-limit case.
 */
package com.fz.louyouhui.ui.view;

import android.content.Context;
import android.graphics.Point;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;

import com.fz.louyouhui.R;
import com.fz.louyouhui.elements.ImageItem;
import com.fz.louyouhui.photos.beans.NativeImageLoader;

import java.util.ArrayList;

/**
 * The album grid of ImageGridActivity: a tap on a cell selects or clears its image, up to nine;
 * a tenth sends message 0 to the handler.
 */
public class ImageGridAdpater extends BaseAdapter {

	private static final int MAX = 9;

	private final LayoutInflater inflater;
	private final ArrayList<ImageItem> items;
	private final Handler handler;
	/**
	 * The same 120 by 120 point is handed to the loader for every cell.
	 */
	private final Point mPoint = new Point(120, 120);

	public ImageGridAdpater(Context context, ArrayList<ImageItem> items, Handler handler) {
		inflater = LayoutInflater.from(context);
		// A null list becomes an empty one, so getCount returns 0 instead of throwing.
		this.items = items == null ? new ArrayList<ImageItem>() : items;
		this.handler = handler;
	}

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public Object getItem(int position) {
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	/**
	 * Walks the whole list on each call, because the count is not cached. The tap handler calls it
	 * only when a tap would select an image.
	 */
	private int selectedCount() {
		int count = 0;
		for (ImageItem item : items) {
			if (item.isSelected) {
				count++;
			}
		}
		return count;
	}

	@Override
	public View getView(int position, View convertView, final ViewGroup parent) {
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.grid_item_image, parent, false);
		}
		final ImageItem item = items.get(position);
		final ImageView image = (ImageView) convertView.findViewById(R.id.grid_image);
		final CheckBox check = (CheckBox) convertView.findViewById(R.id.grid_check);
		// A recycled cell still holds its last checkbox state, so the state is reset from the item
		// on every bind.
		check.setChecked(item.isSelected);
		// Loads the thumbnail when the item has one and falls back to the full image path
		// otherwise.
		NativeImageLoader.getInstance().show(parent, image, item.thumbnailPath != null ? item.thumbnailPath : item.imagePath, mPoint);
		convertView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Clearing a selection is always allowed, but selecting is refused once nine are
				// chosen. For example, with 9 selected, a tap on an unselected cell sends message
				// 0 and changes nothing, while a tap on a selected cell drops the count to 8.
				if (!item.isSelected && selectedCount() >= MAX) {
					handler.sendEmptyMessage(0);
					return;
				}
				// The item itself is flipped, not the view, so the choice survives cell recycling.
				item.isSelected = !item.isSelected;
				check.setChecked(item.isSelected);
			}
		});
		return convertView;
	}
}
