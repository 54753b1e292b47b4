// Stand-in for the Baidu map view, a renderer: a plain view that draws the markers of its BaiduMap as dots around
// the camera's centre and shows the pop-up view over its point.
package com.baidu.mapapi.map;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PointF;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.baidu.mapapi.model.LatLng;

/**
 * Draws markers as red dots on a flat background around the camera's centre; unlike the Baidu
 * view, it renders no map tiles.
 */
public class MapView extends FrameLayout {
    private final BaiduMap map = new BaiduMap(this);
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public MapView(Context context) {
        this(context, null);
    }

    public MapView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setWillNotDraw(false);
        setBackgroundColor(0xFFE8E4D8);
        paint.setColor(Color.RED);
    }

    public BaiduMap getMap() {
        return map;
    }

    /**
     * Ignores its argument; the Baidu view shows or hides its zoom buttons.
     */
    public void showZoomControls(boolean show) {
    }

    /**
     * Empty here, whereas the Baidu view resumes its map rendering with the host's lifecycle.
     */
    public void onResume() {
    }

    public void onPause() {
    }

    public void onDestroy() {
        map.clear();
    }

    /** Offset of a point from the centre in pixels (Web Mercator at the camera's zoom). */
    private PointF offset(LatLng p) {
        MapStatus s = map.getMapStatus();
        double scale = 256 * Math.pow(2, s.zoom) / 360 * getResources().getDisplayMetrics().density;
        return new PointF((float) ((p.longitude - s.target.longitude) * scale),
                (float) ((mercator(s.target.latitude) - mercator(p.latitude)) * scale));
    }

    private static double mercator(double lat) {
        return Math.toDegrees(Math.log(Math.tan(Math.PI / 4 + Math.toRadians(lat) / 2)));
    }

    void refresh() {
        InfoWindow w = map.infoWindow;
        if (w != null) {
            if (w.view.getParent() != this) {
                if (w.view.getParent() != null) ((ViewGroup) w.view.getParent()).removeView(w.view);
                addView(w.view, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
            }
            PointF o = offset(w.position);
            w.view.setTranslationX(o.x);
            w.view.setTranslationY(o.y + w.yOffset);
        }
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float r = 6 * getResources().getDisplayMetrics().density;
        for (Marker m : map.markers) {
            PointF o = offset(m.position);
            canvas.drawCircle(getWidth() / 2f + o.x, getHeight() / 2f + o.y, r, paint);
        }
    }
}
