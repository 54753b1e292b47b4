// Stand-in for the AMap search SDK's geocoder, which needs AMap's servers. A reverse-geocoding query is recorded in
// QUERIES and answered on the main thread: within its radius of this device's position (the setting read by the
// Baidu location stand-in, com.baidu.location.BDLocation) with that position's address, elsewhere with the point's
// coordinates.
package com.amap.api.services.geocoder;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.baidu.location.BDLocation;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class GeocodeSearch {
    public static final String AMAP = "amap";
    public static final List<RegeocodeQuery> QUERIES = new ArrayList<>();

    public interface OnGeocodeSearchListener {
        void onRegeocodeSearched(RegeocodeResult result, int rCode);

        void onGeocodeSearched(GeocodeResult result, int rCode);
    }

    private OnGeocodeSearchListener listener;

    public GeocodeSearch(Context context) {
    }

    public void setOnGeocodeSearchListener(OnGeocodeSearchListener listener) {
        this.listener = listener;
    }

    public void getFromLocationAsyn(RegeocodeQuery query) {
        QUERIES.add(query);
        BDLocation here = new BDLocation();
        double lat = query.point.getLatitude(), lng = query.point.getLongitude();
        double metres = 111320 * Math.hypot(lat - here.getLatitude(),
                (lng - here.getLongitude()) * Math.cos(Math.toRadians(lat)));
        RegeocodeResult result = new RegeocodeResult(new RegeocodeAddress(metres <= query.radius ? here.getAddrStr()
                : String.format(Locale.US, "%.6f,%.6f", lat, lng)));
        new Handler(Looper.getMainLooper()).post(() -> {
            if (listener != null) listener.onRegeocodeSearched(result, 1000);
        });
    }
}
