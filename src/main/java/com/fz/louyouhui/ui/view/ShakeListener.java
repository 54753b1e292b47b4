/*
 * Watches the accelerometer between start() and stop() and computes the length of each
 * acceleration vector. It reports a shake to the single listener when that length exceeds the
 * threshold, rate-limited by lastShake.
 */
package com.fz.louyouhui.ui.view;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.SystemClock;

/**
 * 摇一摇检测：监听加速度传感器，手机被用力摇动（加速度超过约两倍重力）时回调 onShake，
 * 两次回调之间至少隔一秒。
 */
public class ShakeListener implements SensorEventListener {
    /** Acceleration, in m/s², above which a reading counts as a shake (about twice gravity). */
    private static final float SHAKE_THRESHOLD = 2 * SensorManager.GRAVITY_EARTH;
    /**
     * The interval is in milliseconds because it is compared with SystemClock.elapsedRealtime().
     */
    private static final long SHAKE_INTERVAL = 1000;

    private final SensorManager sensorManager;
    private OnShakeListener onShakeListener;
    /**
     * A value of 0 means no shake has been reported yet, so the first shake always passes the
     * interval check.
     */
    private long lastShake;

    public ShakeListener(Context context) {
        sensorManager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
    }

    public void setOnShakeListener(OnShakeListener listener) {
        onShakeListener = listener;
    }

    public void start() {
        // On a device without an accelerometer, start() registers nothing and no shake is ever
        // reported.
        Sensor sensor = sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
        if (sensor != null) {
            sensorManager.registerListener(this, sensor, SensorManager.SENSOR_DELAY_GAME);
        }
    }

    public void stop() {
        // This removes this listener from every sensor, so one stop() undoes any number of start()
        // calls.
        sensorManager.unregisterListener(this);
    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        // Accelerometer readings include gravity, so a phone at rest reads about 9.8. A reading of
        // (15, 10, 9.8) gives a length of about 20.5, which is above the threshold of about 19.6
        // and counts as a shake.
        float x = event.values[0], y = event.values[1], z = event.values[2];
        // elapsedRealtime keeps running and ignores wall-clock changes, so the interval cannot be
        // skewed by the user setting the time.
        long now = SystemClock.elapsedRealtime();
        if (Math.sqrt(x * x + y * y + z * z) > SHAKE_THRESHOLD && (lastShake == 0 || now - lastShake >= SHAKE_INTERVAL)) {
            lastShake = now;
            if (onShakeListener != null) {
                onShakeListener.onShake();
            }
        }
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {
    }

    public interface OnShakeListener {
        void onShake();
    }
}
