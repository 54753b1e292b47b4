/*
 * Binds a list of map points to rows that show an icon, a region name and the straight-line
 * distance in meters to each point. Callers fill the list with setData, addItems or addItem, and
 * getView draws each row, marking position 0 as the current building. gps2m computes the distance
 * with the haversine formula on a sphere of EARTH_RADIUS meters. One click listener from the
 * constructor is shared by every row's item_layout_map view, and each bind tags that view with its
 * PointElement so the listener can tell which point was tapped.
 */
package com.fz.louyouhui.ui.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.fz.louyouhui.R;
import com.fz.louyouhui.client.LyhApplication;
import com.fz.louyouhui.elements.PointElement;

import java.util.ArrayList;
import java.util.List;

public class PointsAdapter extends BaseAdapter {
    private LayoutInflater inflater;
    /**
     * setData replaces this by reference and does not copy it, so later addItems, addItem and
     * clear calls change the caller's list too. It starts empty, so getCount is 0 until data
     * arrives.
     */
    private List<PointElement> pointsArr = new ArrayList<>();
    private double lat, lng;
    private int selectedIndex = -1;// 选中的位置
    /**
     * Earth radius in meters, the WGS-84 equatorial value; gps2m multiplies the central angle by
     * it to get meters.
     */
    private static final double EARTH_RADIUS = 6378137.0;
    private View.OnClickListener clickListener;

    public PointsAdapter(Context context, View.OnClickListener clickListener) {
        this.inflater = LayoutInflater.from(context);
        this.clickListener = clickListener;
    }

    public void setData(List<PointElement> pointsArr, double lat, double lng) {
        this.pointsArr = pointsArr;
        this.lat = lat;
        this.lng = lng;
        notifyDataSetChanged();
    }

    public void addItems(ArrayList<PointElement> arr) {
        for (PointElement element : arr) {
            pointsArr.add(element);
        }
        notifyDataSetChanged();
    }

    public void addItem(PointElement el) {
        pointsArr.add(el);
        notifyDataSetChanged();
    }

    public void setSelectedIndex(int i) {
        selectedIndex = i;
    }

    public void clear() {
        pointsArr.clear();
        notifyDataSetChanged();
    }


    @Override
    public int getCount() {
        return pointsArr.size();
    }

    @Override
    public Object getItem(int position) {
        return pointsArr.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = inflater.inflate(R.layout.list_item_map, null);
            holder.itemMap = convertView.findViewById(R.id.item_layout_map);
            // The listener is attached once, when a row is inflated; the tag set on each bind is
            // what tells it which point a recycled row now shows.
            holder.itemMap.setOnClickListener(clickListener);
            holder.itemIcon = (ImageView) convertView.findViewById(R.id.item_img_icon);
            holder.itemName = (TextView) convertView.findViewById(R.id.item_text_name);
            holder.itemDis = (TextView) convertView.findViewById(R.id.item_text_dis);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        final PointElement pointEl = pointsArr.get(position);

        // The first point is treated as the current building, with its own icon and a prefixed
        // label; every other row gets the tag icon and the plain name.
        if (position == 0) {
            holder.itemIcon.setImageResource(R.mipmap.icon_map_current);
            holder.itemName.setText("当前楼栋为：" + pointEl.getRegion_name());
        } else {
            holder.itemIcon.setImageResource(R.mipmap.icon_map_tag);
            holder.itemName.setText(pointEl.getRegion_name());
        }

        // Distance runs from the position stored on LyhApplication, not from the lat and lng given
        // to setData. The point's coordinates are strings, and parseDouble throws on null or
        // non-numeric text.
        double dis = gps2m(LyhApplication.getInstance().lat, LyhApplication.getInstance().lng,
                Double.parseDouble(pointEl.getLatitude()), Double.parseDouble(pointEl.getLongitude()));
        // gps2m returns whole meters as a double, so 123.0 becomes the text "123" once ".0" is
        // removed, and then 米 is appended.
        holder.itemDis.setText(Double.toString(dis).replace(".0","") + "米");

        holder.itemMap.setTag(pointEl);

        return convertView;
    }

    /**
     * Haversine distance: a and b are the latitude and longitude differences in radians, and s is
     * the central angle between the two points.
     */
    private double gps2m(double lat_a, double lng_a, double lat_b, double lng_b) {
        double radLat1 = (lat_a * Math.PI / 180.0);
        double radLat2 = (lat_b * Math.PI / 180.0);
        double a = radLat1 - radLat2;
        double b = (lng_a - lng_b) * Math.PI / 180.0;
        double s = 2 * Math.asin(Math.sqrt(Math.pow(Math.sin(a / 2), 2)
                + Math.cos(radLat1) * Math.cos(radLat2)
                * Math.pow(Math.sin(b / 2), 2)));
        s = s * EARTH_RADIUS;
        // Math.round returns a long and dividing it by the int 10000 truncates, so the result is
        // whole meters. For example, 123.4567 m gives round(1234567.0) = 1234567, and 1234567 /
        // 10000 = 123.
        s = Math.round(s * 10000) / 10000;
        return s;
    }

    class ViewHolder {
        public ImageView itemIcon;
        public TextView itemName;
        public TextView itemDis;
        public View itemMap;
    }
}
