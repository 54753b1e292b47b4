/*
 * Drives a list view of shop entries: each row shows the shop's image, name, rating, review count,
 * distance from the app's current location, address and discount. setCollectShopArr replaces the
 * list, addItems appends to it and clear empties it, and each then calls notifyDataSetChanged so
 * the list redraws. getView inflates item2_shop only when there is no row to recycle, caches its
 * child views in a ViewHolder tag and refills them from the element at that position. gps2m turns
 * two latitude/longitude pairs into a distance in metres.
 */
package com.fz.louyouhui.ui2.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.fz.louyouhui.R;
import com.fz.louyouhui.client.LyhApplication;
import com.fz.louyouhui.elements.elements2.CollectShopElement;
import com.fz.louyouhui.utils.ImageUtils;

import java.util.ArrayList;

public class CollectShopAdapter extends BaseAdapter {

	// 用LayoutInfalter来加载listview每一条的view
	private LayoutInflater inflater;
	private Context mContext;
	
	/**
	 * Earth radius in metres used by gps2m; 6378137.0 is the WGS-84 equatorial radius, so
	 * distances come out in metres.
	 */
	private static final double EARTH_RADIUS = 6378137.0;

	/**
	 * Starts empty so getCount works before any data arrives; setCollectShopArr keeps the caller's
	 * list itself rather than a copy, so later addItems and clear change that same list.
	 */
	private ArrayList<CollectShopElement> collectShopArr = new ArrayList<CollectShopElement>();

	public CollectShopAdapter(Context context) {
		this.inflater = LayoutInflater.from(context);
		mContext = context;
	}

	public void setCollectShopArr(ArrayList<CollectShopElement> collectShopArr) {
		this.collectShopArr = collectShopArr;
		notifyDataSetChanged();
	}

	public void addItems(ArrayList<CollectShopElement> arr) {
		for(CollectShopElement c:arr){
			collectShopArr.add(c);
		}
		notifyDataSetChanged();
	}

	public void clear() {
		collectShopArr.clear();
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return collectShopArr.size();
	}

	@Override
	public Object getItem(int position) {
		return collectShopArr.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	public class ViewHolder {
		public ImageView shopImage;
		public TextView shopName;
		public RatingBar shopRatBar;
		public TextView shopEvlNum;
		public TextView shopDis;
		public TextView shopArea;
		public TextView shopDiscount;
		public TextView shopDescript;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// A null convertView means there is no row to recycle, so a new one is inflated and its
		// views cached; otherwise the cached holder is reused and every field below is
		// overwritten.
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = inflater.inflate(R.layout.item2_shop, null);
			holder.shopImage = (ImageView) convertView
					.findViewById(R.id.item2_shop_img);
			holder.shopName = (TextView) convertView
					.findViewById(R.id.item2_shop_name);
			holder.shopRatBar = (RatingBar) convertView
					.findViewById(R.id.item2_shop_ratbar);
			holder.shopEvlNum = (TextView) convertView
					.findViewById(R.id.item2_shop_evlnum);
			holder.shopDis = (TextView) convertView
					.findViewById(R.id.item_text_totalnum);
			holder.shopArea = (TextView) convertView
					.findViewById(R.id.item2_shop_area);
			holder.shopDiscount = (TextView) convertView
					.findViewById(R.id.item2_shop_discount);
			holder.shopDescript = (TextView) convertView
					.findViewById(R.id.item2_shop_descript);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		CollectShopElement collectShopEl = collectShopArr.get(position);
		ImageUtils.loadImage(holder.shopImage, collectShopEl.getSupplier_img());
		holder.shopName.setText(collectShopEl.getSupplier_name());
		holder.shopRatBar.setRating(Float.valueOf(collectShopEl
				.getComment_average()));
		holder.shopEvlNum
				.setText(collectShopEl.getComment_number() + "人评价");
		
		if (null != String.valueOf(collectShopEl.getLongitude())
				&& null != String.valueOf(collectShopEl.getLatitude())) {
			holder.shopDis.setVisibility(View.VISIBLE);
			// Measures from the app's stored position (first pair) to the shop (second pair) and
			// prints it in metres with up to four decimals, for example 1523.4567m.
			holder.shopDis.setText(String.valueOf(gps2m(LyhApplication.getInstance().lat,
					LyhApplication.getInstance().lng, collectShopEl.getLatitude(), collectShopEl.getLongitude())) + "m");
		}
		else
		{
			collectShopEl.setLongitude(0d);
			collectShopEl.setLatitude(0d);
			holder.shopDis.setVisibility(View.INVISIBLE);
		}
		holder.shopArea.setText(collectShopEl.getSupplier_address());

		// Only the exact strings 10.0 and 10 count as no discount; any other value, such as 8.5,
		// shows as 8.5折优惠 with an empty, visible description line.
		if (!(collectShopEl.getLong_discount().equals("10.0")) && !(collectShopEl.getLong_discount().equals("10"))) {

			holder.shopDiscount
					.setText(collectShopEl.getLong_discount() + "折优惠");
			holder.shopDescript.setText("");
			holder.shopDescript.setVisibility(View.VISIBLE);
		} else {
			holder.shopDiscount.setText("无优惠");
			holder.shopDescript.setVisibility(View.GONE);
		}

		return convertView;
	}
	
	/**
	 * Great-circle distance by the haversine formula: both latitudes and the longitude gap are
	 * converted to radians, s becomes the central angle, and multiplying by EARTH_RADIUS gives
	 * metres.
	 */
	private double gps2m(double lat_a, double lng_a, double lat_b, double lng_b) {   
	    double radLat1 = (lat_a * Math.PI / 180.0);   
	    double radLat2 = (lat_b * Math.PI / 180.0);   
	    double a = radLat1 - radLat2;   
	    double b = (lng_a - lng_b) * Math.PI / 180.0;   
	    double s = 2 * Math.asin(Math.sqrt(Math.pow(Math.sin(a/2),2) +    
	                Math.cos(radLat1)*Math.cos(radLat2)*Math.pow(Math.sin(b/2),2)));   
	    s = s * EARTH_RADIUS;   
	    // Rounds to four decimals: 123.456789 scales to 1234567.89, rounds to 1234568 and divides
	    // back to 123.4568.
	    s = Math.round(s * 10000) / 10000.0;
	    return s;   
	}  
}
