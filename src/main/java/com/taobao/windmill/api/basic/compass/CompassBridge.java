/*
 * Runs a compass for page script from the accelerometer and the magnetic field sensor. start looks
 * up the sensor manager and both sensors once and caches them in fields. It then registers one
 * DirectionListener for both sensors. onCompassChange also installs a callback that sends a
 * thinned stream of headings back through the same invocation context. mHasStart and mHasChange
 * track whether listening is on and whether a change callback is installed. stop clears both flags
 * and unregisters, and onDestroy also drops the manager and the listener.
 */
package com.taobao.windmill.api.basic.compass;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorManager;

import androidx.collection.ArrayMap;

import com.taobao.windmill.module.base.JSBridge;
import com.taobao.windmill.module.base.JSBridgeMethod;
import com.taobao.windmill.module.base.JSInvokeContext;
import com.taobao.windmill.module.base.Status;

import java.util.Map;

/**
 * 罗盘
 */
public class CompassBridge extends JSBridge {

    private static final String KEY_DIRECTION = "direction";

    private static final String TAG = "CompassBridge";

    // 罗盘
    private SensorManager mSensorManager;

    // 加速度传感器
    private Sensor mAccelerometerSensor;

    // 地磁场传感器
    private Sensor mMagneticSensor;

    // 方向
    private DirectionListener mDirectionListener;

    // 事件监听是否已经开启
    private boolean mHasStart = false;

    // 是否改变
    private boolean mHasChange = false;

    // 采样频率
    private static final int SAMPLE_RATE = 20;

    /**
     * -1 means no heading has been sent yet. After each send it counts skipped events. Sending
     * happens on the first event and then whenever the count has reached 20. That gives one send,
     * then 20 skipped events, then a send on the 21st.
     */
    private int mSample = -1;

    @JSBridgeMethod
    public void startCompass(Map<String, Object> params, JSInvokeContext jsb) throws Throwable {

        start(params, jsb);
    }

    @JSBridgeMethod
    public void stopCompass(Map<String, Object> params, JSInvokeContext jsb) {

        stop(jsb);
    }

    @JSBridgeMethod
    public void onCompassChange(Map<String, Object> params, final JSInvokeContext jsb) throws Throwable {
        // When already started with a callback installed, it returns without replying to this
        // call.
        if (mHasStart && mHasChange) {
            return;
        }
        // Set before start so registerEventListener skips its plain success reply. This call's
        // replies then carry heading data instead.
        mHasChange = true;
        // One map is reused for every reply, and each heading overwrites the previous direction
        // value.
        final ArrayMap<String, Object> empty = new ArrayMap<>();
        start(params, jsb);
        // The listener is null here only when start returned before registerEventListener ran.
        if (mDirectionListener != null) {
            mDirectionListener.setOnDirectionChangeListener(new DirectionListener.OnDirectionChangeListener() {
                @Override
                public void onDirectionChange(float degree) {
                    if (mSample == -1 || mSample == SAMPLE_RATE) {
                        empty.put(KEY_DIRECTION, degree);
                        jsb.success(empty);
                        mSample = 0;
                    } else {
                        mSample ++;
                    }
                }
            });
        } else {
            jsb.failed(Status.FAILED);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The cached sensors stay in their fields, and only the manager and listener are dropped.
        if (mSensorManager != null && mDirectionListener != null) {
            mSensorManager.unregisterListener(mDirectionListener);
            mSensorManager = null;
            mDirectionListener = null;
        }
    }

    /**
     * 注册监听
     */
    private void registerEventListener(Map<String, Object> params, JSInvokeContext jsb) {
        // The listener is created once and reused across stop and start, so a change callback set
        // earlier stays attached.
        if (mDirectionListener == null) {
            mDirectionListener = new DirectionListener();
        }
        // Both sensors feed the same listener, which needs readings from each to compute a
        // heading.
        if (mSensorManager != null && mAccelerometerSensor != null && mMagneticSensor != null) {
            // 两个都需要注册
            // 加速度传感器
            mSensorManager.registerListener(mDirectionListener, mAccelerometerSensor,
                    SensorManager.SENSOR_DELAY_NORMAL);
            // 磁场传感器
            mSensorManager.registerListener(mDirectionListener, mMagneticSensor,
                    SensorManager.SENSOR_DELAY_NORMAL);
            mHasStart = true;
            if (!mHasChange) {
                jsb.success(Status.SUCCESS);
            }
        } else {
            jsb.failed(Status.FAILED);
        }
    }

    /**
     * Fills each cached field only when it is null. The first lookup that fails sends FAILED or
     * NOT_SUPPORTED and returns without registering.
     */
    private void start(Map<String, Object> params, JSInvokeContext jsb) throws Throwable {
        if (mSensorManager == null) {
            mSensorManager = (SensorManager) jsb.getContext().getSystemService(Context.SENSOR_SERVICE);
            if (mSensorManager == null) {
                jsb.failed(Status.FAILED);
                return;
            }
        }

        if (mAccelerometerSensor == null) {
            mAccelerometerSensor = com.alibaba.wireless.security.aopsdk.replace.android.hardware.SensorManager.getDefaultSensor(mSensorManager,
                    Sensor.TYPE_ACCELEROMETER);
            if (mAccelerometerSensor == null) {
                jsb.failed(Status.NOT_SUPPORTED);
                return;
            }
        }

        if (mMagneticSensor == null) {
            mMagneticSensor = com.alibaba.wireless.security.aopsdk.replace.android.hardware.SensorManager.getDefaultSensor(mSensorManager,
                    Sensor.TYPE_MAGNETIC_FIELD);
            if (mMagneticSensor == null) {
                jsb.failed(Status.NOT_SUPPORTED);
                return;
            }
        }
        registerEventListener(params, jsb);
    }

    private void stop(JSInvokeContext jsb) {
        // Fails when start never reached registration or onDestroy has run. mSample is not reset,
        // so the throttle continues its count after a restart.
        if (mSensorManager == null || mDirectionListener == null) {
            jsb.failed(Status.FAILED);
            return;
        }
        mSensorManager.unregisterListener(mDirectionListener);
        mHasStart = false;
        mHasChange = false;
        jsb.success(Status.SUCCESS);
    }
}
