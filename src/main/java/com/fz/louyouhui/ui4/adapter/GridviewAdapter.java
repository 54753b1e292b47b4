/*
 * Shows a grid of images loaded from each item's URL, each stretched into a square cell whose side
 * comes from the screen width. setpams must be called with the column count before the grid is
 * drawn, because both cell sides start at 0.
 */
package com.fz.louyouhui.ui4.adapter;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.fz.louyouhui.R;
import com.fz.louyouhui.ui4.elements.ImageItem;
import com.fz.louyouhui.utils.ImageUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 创建GridView listview 的适配器
 */
public class GridviewAdapter extends BaseAdapter {

    /**
     * The list constructor and setDate replace this field with the caller's list object, so later
     * changes the caller makes to that list show on the next refresh.
     */
    private List<ImageItem> imageItems = new ArrayList<>();
    private LayoutInflater inflater;
    private Context context;
    private  int screenW;
    private  int screenH;
    DisplayMetrics display;

    public GridviewAdapter(Context context) {
        this.context = context;
        inflater = LayoutInflater.from(context);
    }

    public GridviewAdapter( Context context,List<ImageItem> imageItems) {
        this.context = context;
        inflater = LayoutInflater.from(context);
        this.imageItems = imageItems;
    }

    public void setpams(int num){
        // The side is the screen width split by the column count, minus 4 pixels, using integer
        // division: 1080 pixels and 3 columns give 356. A column count of 0 throws
        // ArithmeticException.
        screenW= (context.getResources().getDisplayMetrics().widthPixels)/num-4;
        screenH= (context.getResources().getDisplayMetrics().widthPixels)/num-4;
    }
    @Override
    public int getCount() {
        return imageItems.size();
    }

    public void setDate(List<ImageItem> imageItems){
        this.imageItems = imageItems;
        this.notifyDataSetChanged();
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if(convertView == null) {
            holder = new ViewHolder();
            convertView = inflater.inflate(R.layout.imageview, null);
            holder.itemMsgImage = (ImageView)convertView.findViewById(R.id.blog_adapter_photo);
            convertView.setTag(holder);
        }else {
            holder = (ViewHolder) convertView.getTag();
        }

        ImageItem imageItem = imageItems.get(position);
        // FIT_XY with equal width and height stretches every image to a square, ignoring its
        // aspect ratio.
        holder.itemMsgImage.setScaleType(ImageView.ScaleType.FIT_XY);
        // These are LinearLayout params, meant for an image whose parent in R.layout.imageview is
        // a LinearLayout.
        holder.itemMsgImage.setLayoutParams(new LinearLayout.LayoutParams(screenW,screenH));
        ImageUtils.loadImageWithNormal1(holder.itemMsgImage,imageItem.getImg_url());
        holder.itemMsgImage.setTag(imageItems);
        return convertView;
    }

    public class ViewHolder{
        public ImageView itemMsgImage;
    }
}
