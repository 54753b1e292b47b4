// Stand-in for the Baidu map SDK's map controller. It keeps the camera, the markers, the pop-up and the listeners
// the app sets; setting the camera calls the status listener at once, and clickMarker / dragMarker act on a marker
// as a user's tap or drag would.
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;

import java.util.ArrayList;
import java.util.List;

public class BaiduMap {
    public static final int MAP_TYPE_NORMAL = 1;

    public interface OnMapStatusChangeListener {
        void onMapStatusChangeStart(MapStatus status);

        void onMapStatusChange(MapStatus status);

        void onMapStatusChangeFinish(MapStatus status);
    }

    public interface OnMarkerClickListener {
        boolean onMarkerClick(Marker marker);
    }

    public interface OnMarkerDragListener {
        void onMarkerDrag(Marker marker);

        void onMarkerDragEnd(Marker marker);

        void onMarkerDragStart(Marker marker);
    }

    /** The markers on the map, in the order they were added. */
    public final List<Marker> markers = new ArrayList<>();
    InfoWindow infoWindow;
    private final MapView view;
    private MapStatus status = new MapStatus(new LatLng(39.915, 116.404), 12);
    private OnMapStatusChangeListener statusListener;
    private OnMarkerClickListener clickListener;
    private OnMarkerDragListener dragListener;

    BaiduMap(MapView view) {
        this.view = view;
    }

    public void setMyLocationEnabled(boolean enabled) {
    }

    public void setMapType(int type) {
    }

    public MapStatus getMapStatus() {
        return status;
    }

    public void setMapStatus(MapStatusUpdate update) {
        MapStatus s = update.status;
        status = new MapStatus(s.target != null ? s.target : status.target, s.zoom > 0 ? s.zoom : status.zoom);
        view.refresh();
        if (statusListener == null) return;
        statusListener.onMapStatusChangeStart(status);
        statusListener.onMapStatusChange(status);
        statusListener.onMapStatusChangeFinish(status);
    }

    public void animateMapStatus(MapStatusUpdate update) {
        setMapStatus(update);
    }

    public void setOnMapStatusChangeListener(OnMapStatusChangeListener listener) {
        statusListener = listener;
    }

    public void setOnMarkerClickListener(OnMarkerClickListener listener) {
        clickListener = listener;
    }

    public void setOnMarkerDragListener(OnMarkerDragListener listener) {
        dragListener = listener;
    }

    public Marker addOverlay(OverlayOptions options) {
        Marker m = new Marker((MarkerOptions) options);
        markers.add(m);
        view.refresh();
        return m;
    }

    public void showInfoWindow(InfoWindow window) {
        if (infoWindow != null) view.removeView(infoWindow.view);
        infoWindow = window;
        view.refresh();
    }

    public void clear() {
        markers.clear();
        showInfoWindow(null);
    }

    /** Taps a marker; returns whether the app's listener took the tap. */
    public boolean clickMarker(Marker marker) {
        return clickListener != null && clickListener.onMarkerClick(marker);
    }

    /** Drags a draggable marker to a point. */
    public void dragMarker(Marker marker, LatLng to) {
        if (!marker.options.draggable) return;
        if (dragListener != null) dragListener.onMarkerDragStart(marker);
        marker.position = to;
        view.refresh();
        if (dragListener == null) return;
        dragListener.onMarkerDrag(marker);
        dragListener.onMarkerDragEnd(marker);
    }
}
