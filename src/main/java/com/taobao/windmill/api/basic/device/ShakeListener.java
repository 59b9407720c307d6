/*
 * Listens to the accelerometer and calls its listener on each sample whose acceleration magnitude
 * exceeds 2.5 g. Registration happens in setOnShakeListener, not in the constructor, and stop()
 * unregisters it.
 */
package com.taobao.windmill.api.basic.device;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;

/** Tells its listener when the device is shaken (the accelerometer well past gravity). */
public class ShakeListener implements SensorEventListener {
    /**
     * About 24.5 m/s². A device at rest reads about 9.8, so only a hard shake passes.
     */
    private static final float SHAKE_ACCELERATION = 2.5f * SensorManager.GRAVITY_EARTH;
    private final SensorManager mSensorManager;
    private OnShakeListener mListener;

    public ShakeListener(Context context) {
        mSensorManager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
    }

    public void setOnShakeListener(OnShakeListener listener) {
        mListener = listener;
        // With no sensor service or no accelerometer, the listener is stored but never called.
        Sensor sensor = mSensorManager == null ? null : mSensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
        if (sensor != null) {
            mSensorManager.registerListener(this, sensor, SensorManager.SENSOR_DELAY_GAME);
        }
    }

    public void stop() {
        if (mSensorManager != null) {
            mSensorManager.unregisterListener(this);
        }
    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        float x = event.values[0], y = event.values[1], z = event.values[2];
        // Uses the length of the x, y, z vector, so direction does not matter. For example, (20,
        // 10, 9.8) gives about 24.4 and does not fire. A long shake fires on many samples.
        if (mListener != null && Math.sqrt(x * x + y * y + z * z) > SHAKE_ACCELERATION) {
            mListener.onShake();
        }
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {
    }

    public interface OnShakeListener {
        void onShake();
    }
}
