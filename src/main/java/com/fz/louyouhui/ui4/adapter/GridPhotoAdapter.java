package com.fz.louyouhui.ui4.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.fz.louyouhui.R;
import com.fz.louyouhui.ui.view.AutoFitNoScrollGridView;

import java.util.ArrayList;
import java.util.List;

/**
 * The photos picked for a new moment, three a row, then a cell that adds more while there are fewer than nine.
 * Each cell's tag is its position, so the cell at bitmaps.size() is the add cell; taps go to the given listener.
 */
public class GridPhotoAdapter extends BaseAdapter {

    private static final int MAX = 9;

    private Context context;
    private AutoFitNoScrollGridView gridView;
    private View.OnClickListener listener;
    private List<Bitmap> bitmaps = new ArrayList<>();

    public GridPhotoAdapter(Context context, AutoFitNoScrollGridView gridView, View.OnClickListener listener) {
        this.context = context;
        this.gridView = gridView;
        this.listener = listener;
    }

    public void setData(List<Bitmap> bitmaps) {
        this.bitmaps = bitmaps;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return bitmaps.size() < MAX ? bitmaps.size() + 1 : MAX;
    }

    @Override
    public Object getItem(int position) {
        return position < bitmaps.size() ? bitmaps.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ImageView cell = convertView == null ? new ImageView(context) : (ImageView) convertView;
        int side = gridView.getWidth() > 0 ? gridView.getWidth() / 3 : context.getResources().getDisplayMetrics().widthPixels / 3;
        cell.setLayoutParams(new AbsListView.LayoutParams(side, side));
        cell.setScaleType(ImageView.ScaleType.CENTER_CROP);
        if (position < bitmaps.size()) {
            cell.setImageBitmap(bitmaps.get(position));
        } else {
            cell.setImageResource(R.mipmap.icon_addpic_unfocused);
        }
        cell.setTag(position);
        cell.setOnClickListener(listener);
        return cell;
    }
}
