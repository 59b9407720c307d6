/*
 * Keeps the latest accelerometer and magnetic field readings. On every event from either sensor it
 * turns them into a heading in degrees and passes that to the callback. Until both sensors have
 * reported, one of the inputs is still the initial zero array.
 */
package com.taobao.windmill.api.basic.compass;

import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;

/**
 * 获取朝向变化
 */
public class DirectionListener implements SensorEventListener {

    private final static String TAG = "DirectionSensorEventLis";

    private float[] mAccelerometerValues = new float[3];
    private float[] mMagneticFieldValues = new float[3];
    private OnDirectionChangeListener mListener;

    @Override
    public void onSensorChanged(SensorEvent event) {

        if (event.sensor.getType() == Sensor.TYPE_ACCELEROMETER) {
            // Keeps the event's values array itself and does not copy it.
            mAccelerometerValues = event.values;
        }
        if (event.sensor.getType() == Sensor.TYPE_MAGNETIC_FIELD) {
            mMagneticFieldValues = event.values;
        }

        if (mListener != null) {
            // Called for events from either sensor, so each reading of one sensor yields a heading
            // using the other's last value.
            mListener.onDirectionChange(getOrientation(mAccelerometerValues, mMagneticFieldValues));
        }
    }


    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {

    }

    // 方向
    private float getOrientation(float[] accelerometerValues, float[] magneticFieldValues) {
        float[] values = new float[3];
        float[] R = new float[9];
        SensorManager.getRotationMatrix(R, null, accelerometerValues,
                magneticFieldValues);
        // values[0] is the azimuth in radians, from -π to π.
        SensorManager.getOrientation(R, values);

        // 要经过一次数据格式的转换，转换为度
        float degree = (float) Math.toDegrees(values[0]);

        // Maps the azimuth to the range (0, 360]. For example, -90 gives (90+360)%360 = 90, and
        // 360-90 = 270. 45 gives 315, then 45. 0 gives 0, then 360.
        return 360 - ((-degree + 360) % 360);
    }

    // 角度范围0-360
    public interface OnDirectionChangeListener {
        void onDirectionChange(float degree);
    }

    // 回调方向
    public void setOnDirectionChangeListener(OnDirectionChangeListener listener) {
        this.mListener = listener;
    }
}
