/*
 * Gives pages device abilities: beep tones, device info, vibration, and listeners for blowing,
 * gravity tilt and shake. Each bridge method parses its JSON params, adds the caller's
 * CallbackContext to a per-feature set and starts the matching source. Sensor listeners and the
 * main-looper Handler later push results to every callback in that set. The SensorManager and
 * Vibrator are fetched lazily and shared by all callers. The pause and resume overrides stop the
 * sources and later restart those that still have callbacks.
 */
package com.taobao.qianniu.qap.bridge.api;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.media.AudioManager;
import android.media.ToneGenerator;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.Vibrator;
import android.taobao.windvane.jsbridge.api.BlowSensor;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.wireless.security.aopsdk.replace.android.os.Build;
import com.taobao.qianniu.qap.QAPSDKManager;
import com.taobao.qianniu.qap.bridge.ApiPlugin;
import com.taobao.qianniu.qap.bridge.BridgeResult;
import com.taobao.qianniu.qap.bridge.CallbackContext;
import com.taobao.qianniu.qap.bridge.QAPPluginAnno;
import com.taobao.qianniu.qap.utils.QAPLogUtils;

import java.util.HashSet;
import java.util.Set;

/**
 * 传感器相关能力，目前包括震动、陀螺仪、吹气检测能力
 *
 */

public class QAPDeviceApi extends ApiPlugin implements Handler.Callback {

    /**
     * Message codes that handleMessage switches on; the handler that receives them is given to
     * BlowSensor in listenBlow.
     */
    private static final int HANDLER_ACTION_BLOW_FAIL = 4102;
    private static final int HANDLER_ACTION_BLOW_SUCCESS = 4101;

    private SensorManager mSensorManager;
    private Set<CallbackContext> shakeCallback = new HashSet<>();
    private BlowSensor blowSensor;
    private Set<CallbackContext> blowCallback = new HashSet<>();
    private Set<CallbackContext> gyroCallback = new HashSet<>();
    private Vibrator vibrator;
    /**
     * Bound to the main looper with this class as its callback, so handleMessage and every blow
     * notification run on the UI thread.
     */
    private Handler handler = new Handler(Looper.getMainLooper(), this);
    /**
     * Minimum milliseconds between gravity notifications; every listenGyro call overwrites it, so
     * the last caller's value applies to all gyro callbacks.
     */
    private long gyroFrequency;
    /**
     * Minimum milliseconds between accelerometer samples used for shake detection; every
     * listenShake call overwrites it, with a default of 500.
     */
    private long vibratorFrequency;

    /**
     * Plays "count" beeps on a background thread and reports success at once, before any tone has
     * played; a missing count reads as 0, so nothing sounds.
     */
    @QAPPluginAnno
    public void beep(String params, final CallbackContext callbackContext) {
        JSONObject paramsObj = JSON.parseObject(params);
        final int count = paramsObj.getIntValue("count");
        new Thread() {
            @Override
            public void run() {
                // One generator at volume 100 on the system stream serves the whole loop, with
                // tones started 500 ms apart.
                ToneGenerator tone = new ToneGenerator(AudioManager.STREAM_SYSTEM, 100);
                for (int i = 0; i < count; i++) {
                    tone.startTone(ToneGenerator.TONE_PROP_BEEP);
                    try {
                        Thread.sleep(500L);
                    } catch (InterruptedException e) {
                        // Interruption is only printed, so the loop continues with the next beep.
                        e.printStackTrace();
                    }
                }
                // Stop and release run once, after the loop, so the generator's native resources
                // are freed only when all beeps are done.
                tone.stopTone();
                tone.release();
            }
        }.start();
        callbackContext.success(new BridgeResult());

    }

    /**
     * Runs off the UI thread, sends the info through the callback and also returns the same result
     * object to the caller.
     */
    @QAPPluginAnno(runOnUIThread = false)
    public Object getInfo(String params, final CallbackContext callbackContext) throws Throwable {
        BridgeResult bridgeResult = new BridgeResult();
        JSONObject result = getInfoObj();
        bridgeResult.setData(result);
        callbackContext.success(bridgeResult);
        return bridgeResult.getResult();
    }

    /**
     * "type", "serial" and "uuid" are always empty strings, and "manufacturer" holds the brand
     * value. "simulator" is true when the build fingerprint contains "generic".
     */
    public JSONObject getInfoObj() throws Throwable {
        JSONObject result = new JSONObject();
        result.put("type", "");
        result.put("model", Build.getMODEL());
        result.put("manufacturer", Build.getBRAND());
        result.put("serial", "");
        result.put("uuid", "");
        result.put("ttid", QAPSDKManager.getInstance().getEnvironmentInfo().getTtid());
        result.put("simulator", android.os.Build.FINGERPRINT.contains("generic"));
        return result;
    }

    /**
     * Gives the same data as getInfo but only as a return value, with no callback.
     */
    @QAPPluginAnno(runOnUIThread = false)
    public Object getInfoSync(String params) throws Throwable {
        BridgeResult bridgeResult = new BridgeResult();
        JSONObject result = getInfoObj();
        bridgeResult.setData(result);
        return bridgeResult.getResult();
    }

    /**
     * Listens to the gravity sensor, not a gyroscope, and throttles its output to gyroFrequency.
     */
    private SensorEventListener gyroListener = new SensorEventListener() {

        // Starts at 0, so the first gravity event always passes the throttle.
        private long currentTime;

        @Override
        public void onSensorChanged(SensorEvent event) {
            Sensor sensor = event.sensor;

            int sensorType = sensor.getType();

            switch (sensorType) {
                case Sensor.TYPE_GRAVITY:
                    // Example: with gyroFrequency 100 and the last send at t=1000, an event at
                    // 1050 is dropped (100 > 50), and one at 1100 is sent.
                    if (gyroFrequency <= System.currentTimeMillis() - currentTime) {
                        // Gravity values are in m/s², so negating them and dividing by 10 gives
                        // roughly -1..1; a phone lying flat gives z = -9.81/10 = -0.981.
                        float x = -event.values[0] / 10f;
                        float y = -event.values[1] / 10f;
                        float z = -event.values[2] / 10f;
                        JSONObject result = new JSONObject();
                        result.put("x", x);
                        result.put("y", y);
                        result.put("z", z);
                        BridgeResult bridgeResult = new BridgeResult();
                        bridgeResult.setData(result);
                        for (CallbackContext context : gyroCallback) {
                            context.notify(bridgeResult);
                        }

                        // The timestamp moves only when a send happens, so dropped events do not
                        // push the next send later.
                        currentTime = System.currentTimeMillis();
                    }
                    break;
                default:
                    break;
            }
        }

        @Override
        public void onAccuracyChanged(Sensor sensor, int accuracy) {

        }

    };

    /**
     * A fail code fails every blow callback. A success code notifies them only while the plugin is
     * alive. Any other code returns false so the handler does not claim it.
     */
    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            case HANDLER_ACTION_BLOW_FAIL:
                for (CallbackContext callbackContext : blowCallback) {
                    BridgeResult bridgeResult = new BridgeResult();
                    callbackContext.fail(bridgeResult);
                }
                return true;
            case HANDLER_ACTION_BLOW_SUCCESS:
                if (!isAlive) {
                    return true;
                }
                for (CallbackContext callbackContext : blowCallback) {
                    BridgeResult bridgeResult = new BridgeResult();
                    callbackContext.notify(bridgeResult);
                }

                return true;
        }
        return false;
    }


    // =======================
    // =====    吹气检测相关
    // =======================

    @QAPPluginAnno
    public void listenBlow(String params, final CallbackContext callbackContext) {
        // Only one BlowSensor exists. Turning on replaces it but keeps the earlier callbacks, so
        // all of them hear the new sensor. Turning off stops it for everyone, yet removes only
        // this caller's callback.
        JSONObject paramsObj = JSON.parseObject(params);
        if (paramsObj.getBooleanValue("isOn")) {
            if (blowSensor != null) {
                blowSensor.stop();
            }
            blowCallback.add(callbackContext);
            blowSensor = new BlowSensor(handler);
            // No success is sent on start; results arrive later as notify or fail through
            // handleMessage.
            blowSensor.start();
        } else {
            if (blowSensor != null) {
                blowSensor.stop();
                blowSensor = null;
            }
            blowCallback.remove(callbackContext);
            callbackContext.success(new BridgeResult());
        }

    }


    /**
     * "frequency" is read even when turning off, so a stop call also resets gyroFrequency.
     */
    @QAPPluginAnno
    public void listenGyro(String params, final CallbackContext callbackContext) throws Throwable {
        JSONObject paramsObj = JSON.parseObject(params);
        boolean isOn = paramsObj.getBooleanValue("isOn");
        gyroFrequency = paramsObj.getLongValue("frequency");
        // A missing, zero or negative frequency falls back to 100 ms.
        if (gyroFrequency <= 0) {
            gyroFrequency = 100;
        }
        if (isOn) {
            if (mSensorManager == null) {
                mSensorManager = (SensorManager) getRealContext().getSystemService(Context.SENSOR_SERVICE);
            }
            // getSystemService can return null; the caller then gets a fail and is not added to
            // the set.
            if (mSensorManager == null) {
                callbackContext.fail(new BridgeResult());
                return;
            }
            gyroCallback.add(callbackContext);
            mSensorManager.registerListener(gyroListener,
                    com.alibaba.wireless.security.aopsdk.replace.android.hardware.SensorManager.getDefaultSensor(
                            mSensorManager, Sensor.TYPE_GRAVITY), SensorManager.SENSOR_DELAY_GAME);
        } else {
            if (mSensorManager != null){
                mSensorManager.unregisterListener(gyroListener);
            }
            // Turning off drops every gravity callback, not just this caller's.
            gyroCallback.clear();
            callbackContext.success(new BridgeResult());
        }
    }


    // =======================
    // =====    震动检测相关
    // =======================


    //重力感应器感应获得变化数据
    private SensorEventListener shakeListener = new SensorEventListener() {

        // All last values start at 0, and a shake needs each last axis to be nonzero, so the first
        // sample only seeds state.
        private long mLastUpdateTime;
        private float mLastX;
        private float mLastY;
        private float mLastZ;

        @Override
        public void onSensorChanged(SensorEvent event) {
            if (event.sensor.getType() == Sensor.TYPE_ACCELEROMETER) {
                //现在检测时间
                long currentUpdateTime = System.currentTimeMillis();
                //两次检测的时间间隔
                long timeInterval = currentUpdateTime - mLastUpdateTime;
                //判断是否达到了检测时间间隔
                if (timeInterval < vibratorFrequency) {
                    return;
                }
                //获得x,y,z坐标
                float x = event.values[0];
                float y = event.values[1];
                float z = event.values[2];
                //获得x,y,z的变化值
                float deltaX = x - mLastX;
                float deltaY = y - mLastY;
                float deltaZ = z - mLastZ;
                // Speed is the length of the change between two samples taken at least
                // vibratorFrequency ms apart. Example: last (0.5, 9.8, 0.3), now (8.5, 3.8, 0.3)
                // gives delta (8, -6, 0) and speed 10, which is not over 10, so no notify.
                double speed = Math.sqrt(deltaX*deltaX+deltaY*deltaY+deltaZ*deltaZ);
                if (speed > 10 && Math.abs(mLastX)>0 &&Math.abs(mLastY)>0&&Math.abs(mLastZ)>0) {
                    for (CallbackContext callbackContext : shakeCallback) {
                        BridgeResult bridgeResult = new BridgeResult();
                        callbackContext.notify(bridgeResult);
                    }
                }
                // 现在的时间变成last时间
                mLastUpdateTime = currentUpdateTime;
                // 将现在的坐标变成last坐标
                mLastX = x;
                mLastY = y;
                mLastZ = z;
            }
        }

        @Override
        public void onAccuracyChanged(Sensor sensor, int accuracy) {
            //当传感器精度改变时回调该方法，一般无需处理
        }
    };

    @QAPPluginAnno
    public void listenShake(String params, final CallbackContext callbackContext) throws Throwable {
        JSONObject paramsObj = JSON.parseObject(params);
        boolean isOn = paramsObj.getBooleanValue("isOn");
        // A missing, zero or negative frequency becomes 500 ms in the next step.
        vibratorFrequency = paramsObj.getLongValue("frequency");
        if (vibratorFrequency <= 0) {
            vibratorFrequency = 500;
        }
        if (isOn) {
            if (mSensorManager == null) {
                mSensorManager = (SensorManager) getRealContext().getSystemService(Context.SENSOR_SERVICE);
            }
            if (mSensorManager == null) {
                callbackContext.fail(new BridgeResult());
                return;
            }
            shakeCallback.add(callbackContext);
            mSensorManager.registerListener(shakeListener,
                    com.alibaba.wireless.security.aopsdk.replace.android.hardware.SensorManager.getDefaultSensor(
                            mSensorManager, Sensor.TYPE_ACCELEROMETER), SensorManager.SENSOR_DELAY_GAME);
        } else {
            if (mSensorManager != null) {
                mSensorManager.unregisterListener(shakeListener);
            }
            // Turning off clears every shake callback at once and unregisters the single shared
            // listener.
            shakeCallback.clear();
            callbackContext.success(new BridgeResult());
        }
    }

    @QAPPluginAnno
    public void vibrate(String params, final CallbackContext callbackContext) {
        BridgeResult bridgeResult = new BridgeResult();
        JSONObject paramsObj = JSON.parseObject(params);
        // Duration is in milliseconds; a missing or non-positive value becomes 350.
        int duration = paramsObj.getIntValue("duration");
        if (duration <= 0) {
            duration = 350;
        }
        if (vibrator == null) {
            vibrator = (Vibrator) getRealContext().getSystemService(Context.VIBRATOR_SERVICE);
        }
        vibrator.vibrate(duration);
        // The log line needs a page context for its plugin id, so it is skipped when there is
        // none.
        if (getPageContext() != null) {
            QAPLogUtils.d(getPageContext().getPluginId(), "vibrate: start ...");
        }
        callbackContext.success(bridgeResult);
    }

    @Override
    public void onPause() {
        // The callback sets and the blowSensor reference are kept, so onResume can restart the
        // same sources.
        if (mSensorManager != null) {
            mSensorManager.unregisterListener(shakeListener);
            mSensorManager.unregisterListener(gyroListener);
        }
        if (blowSensor != null) {
            blowSensor.stop();
        }
        super.onPause();
    }

    @Override
    public void onResume() {
        try {
            // The superclass resumes first. Gravity comes back at SENSOR_DELAY_NORMAL, not the
            // GAME rate used in listenGyro. The blow sensor restarts only if it still exists and
            // has callbacks.
            super.onResume();
            if (mSensorManager != null) {
                if (shakeCallback.size()>0) {
                    mSensorManager.registerListener(shakeListener,
                            com.alibaba.wireless.security.aopsdk.replace.android.hardware.SensorManager.getDefaultSensor(
                                    mSensorManager, Sensor.TYPE_ACCELEROMETER), SensorManager.SENSOR_DELAY_GAME);
                }
                if (gyroCallback.size()>0) {
                    mSensorManager.registerListener(gyroListener,
                            com.alibaba.wireless.security.aopsdk.replace.android.hardware.SensorManager.getDefaultSensor(
                                    mSensorManager, Sensor.TYPE_GRAVITY), SensorManager.SENSOR_DELAY_NORMAL);
                }
            }
            if (blowCallback.size()>0) {
                if (blowSensor != null) {
                    blowSensor.start();
                }
            }
        } catch (Throwable e) {
            // Any Throwable, checked or not, is rethrown unchanged instead of being wrapped.
            throw sneakyThrow(e);
        }
    }

    @Override
    public void onDestroy() {

        // Only the blow sensor is stopped here before the superclass teardown.
        if (blowSensor != null) {
            blowSensor.stop();
        }
        super.onDestroy();
    }

    // Rethrows a checked throwable without wrapping it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable throwable) throws T {
        // The cast to T is erased at runtime, so the original throwable is thrown as is, while the
        // compiler sees only an unchecked path.
        throw (T) throwable;
    }

}
