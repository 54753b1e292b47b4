/*
 * Lists nearby office buildings, binding each NearbyOfficeData into an item4_noffice_list row with
 * its picture, name and address. Each row also shows a distance in metres from the position held
 * in LyhApplication.lat and lng. gps2m computes that distance per row, and it passes through the
 * dis field before being formatted with a 米 suffix.
 */
package com.fz.louyouhui.ui4.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.fz.louyouhui.R;
import com.fz.louyouhui.client.LyhApplication;
import com.fz.louyouhui.ui4.elements.NearbyOfficeData;
import com.fz.louyouhui.utils.ImageUtils;

import java.util.ArrayList;
import java.util.List;

public class NOfficeListAdapter extends BaseAdapter {
	private List<NearbyOfficeData> nearbyOfficeDatas = new ArrayList<NearbyOfficeData>();
	private LayoutInflater inflater;
	private Context mContext;
	
	public NOfficeListAdapter(Context context) {
		inflater = LayoutInflater.from(context);
		mContext = context;
	}

	/**
	 * The given list itself becomes the backing list, so addItems afterwards appends into the
	 * caller's list.
	 */
	public void setNearbyOfficeArr(List<NearbyOfficeData> nearbyOfficeDatas) {
		this.nearbyOfficeDatas = nearbyOfficeDatas;
		notifyDataSetChanged();
	}

	public void addItems(NearbyOfficeData c) {
		nearbyOfficeDatas.add(c);
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return nearbyOfficeDatas.size();
	}

	@Override
	public Object getItem(int position) {
		return nearbyOfficeDatas.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = inflater.inflate(R.layout.item4_noffice_list, null);
			holder.itemNoImg = (ImageView) convertView.findViewById(R.id.item4_img4_avatar);
			holder.itemNoName = (TextView) convertView.findViewById(R.id.item4_text4_name);
			holder.itemNoKey = (TextView) convertView.findViewById(R.id.item4_text4_key);
			holder.itemNoAddr = (TextView) convertView.findViewById(R.id.item4_text4_addr);
			holder.itemNoDis = (TextView) convertView.findViewById(R.id.item4_text4_dis);
			// The key view is filled during binding but hidden once at inflation and never shown
			// again, so it stays invisible in every row.
			holder.itemNoKey.setVisibility(View.INVISIBLE);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		NearbyOfficeData nearbyOfficeData = nearbyOfficeDatas.get(position);
		ImageUtils.loadImage(holder.itemNoImg,nearbyOfficeData.getRegion_pic());
		holder.itemNoName.setText(nearbyOfficeData.getRegion_name());
		holder.itemNoKey.setText("hkhkhkh");
		holder.itemNoAddr.setText(nearbyOfficeData.getRegion_address());
		
		// Building coordinates arrive as strings and are parsed here; any exception from reading
		// or parsing them is caught so the row is still bound.
		try{
			dis=gps2m(LyhApplication.lat,LyhApplication.lng,Double.parseDouble(nearbyOfficeData.getLatitude()),Double.parseDouble(nearbyOfficeData.getLongitude()));
		}catch(Exception e)
		{		}
		
		//在 米字前面去掉.0
		holder.itemNoDis.setText(Double.toString(dis).replace(".0","")+"米");
		return convertView;
	}
	public class ViewHolder {
		public TextView  itemNoAddr;
		public TextView  itemNoDis;
		public ImageView itemNoImg;
		public TextView  itemNoKey;
		public TextView  itemNoName;
	}
	/**
	 * Earth's equatorial radius in metres, which makes gps2m return metres.
	 */
	private final double EARTH_RADIUS = 6378137.0;
	/**
	 * Haversine distance: both latitudes and the longitude difference are converted to radians,
	 * 2·asin of the root of sin²(Δlat/2) + cos·cos·sin²(Δlng/2) gives the central angle, and the
	 * radius scales it. Two points 0.001° of latitude apart give about 1.745e-5 rad, roughly 111
	 * m.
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
		s = Math.round(s * 10000) / 10000;
		return s;
	}
	/**
	 * Shared by all getView calls; each bind overwrites it with the current row's distance before
	 * displaying it.
	 */
	private double dis = 0.0;
	 
}
