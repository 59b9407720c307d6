/*
 * Bridges device features to script calls: shake detection, screenshot notification and vibration.
 * The bridge keeps one ScreenShotListenManager and one ShakeListener in fields and creates each
 * lazily on the first call that needs it. The screenshot manager is stopped and cleared by
 * offUserCaptureScreen or onDestroy, and the shake listener by a detected shake or a call with on
 * set to false. Listener callbacks answer the JSInvokeContext of the call that registered them, so
 * a later registration replaces the context that gets notified. Vibration calls keep no state and
 * use the system Vibrator service.
 */
package com.taobao.windmill.api.basic.device;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Vibrator;
import android.util.Log;

import com.taobao.windmill.api.basic.utils.ConvertUtils;
import com.taobao.windmill.module.base.JSBridge;
import com.taobao.windmill.module.base.JSBridgeMethod;
import com.taobao.windmill.module.base.JSInvokeContext;
import com.taobao.windmill.module.base.Status;

import java.util.HashMap;
import java.util.Map;

public class DeviceBridge extends JSBridge {
    public static final String TAG = "DeviceBridge";

    /**
     * Lazily created screenshot watcher shared by onUserCaptureScreen and offUserCaptureScreen;
     * null means nothing is listening.
     */
    private ScreenShotListenManager manager;
    /**
     * Current shake watcher; set to null after a shake fires or when shaking is switched off, so
     * the next call builds a new one.
     */
    private ShakeListener shakeListener;
    /**
     * Request code passed to requestPermissions for the storage permission prompt.
     */
    private static final int PERMISSION_READ_EXTERNAL_STORAGE = 1;

    @JSBridgeMethod(uiThread = true)
    public void offUserCaptureScreen(Map<String, Object> params, JSInvokeContext context) {
        // Stopping and dropping the manager means a later onUserCaptureScreen starts from a fresh
        // instance.
        if (manager != null) {
            manager.stopListen();
            manager = null;
        }
        context.success(Status.SUCCESS);
    }

    @Override
    public void onDestroy() {
        // super.onDestroy runs first, then any screenshot listening is stopped so the manager no
        // longer calls back into this bridge.
        super.onDestroy();
        if (manager != null) {
            manager.stopListen();
            manager = null;
        }
    }

    @JSBridgeMethod(uiThread = true)
    public void onShake(Map<String, Object> params, final JSInvokeContext context) throws Throwable {
        // The on flag falls back to true, so a call with no parameters starts watching.
        boolean on = ConvertUtils.getBoolean(params.get("on"), true);
        if (shakeListener == null) {
            shakeListener = new ShakeListener(context.getContext());
        }
        if (on) {
            // The callback fires once: after reporting success it stops and clears the listener,
            // so script must call again to watch for the next shake.
            shakeListener.setOnShakeListener(new ShakeListener.OnShakeListener() {
                @Override
                public void onShake() {
                    context.success(Status.SUCCESS);
                    shakeListener.stop();
                    shakeListener = null;
                }
            });
        } else {
            if (shakeListener != null) {
                shakeListener.stop();
                shakeListener = null;
            }

            context.success(Status.SUCCESS);
        }
    }

    @JSBridgeMethod(uiThread = true)
    public void watchShake(Map<String, Object> params, final JSInvokeContext context) throws Throwable {
        // Behaves exactly like onShake and shares its listener field.
        onShake(params, context);
    }

    @JSBridgeMethod(uiThread = true)
    public void onUserCaptureScreen(Map<String, Object> params, final JSInvokeContext context) throws Throwable {
        // Runtime permission checks exist only from API 23 (M), so older devices skip this branch.
        // The cast requires the bridge context to be an Activity. The call fails right after
        // prompting, so script must call again once the user has granted the permission.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M
                &&context.getContext().checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                != PackageManager.PERMISSION_GRANTED) {
            ((Activity) context.getContext()).requestPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, PERMISSION_READ_EXTERNAL_STORAGE);
            ((Activity) context.getContext()).shouldShowRequestPermissionRationale(Manifest.permission.WRITE_EXTERNAL_STORAGE);
            Log.e(TAG, "Permission denied");
            Map<String, Object> map = new HashMap<>();
            context.failed(Status.FAILED);
            return;
        }
        if (manager == null) {
            // Built once with the application context and reused until offUserCaptureScreen or
            // onDestroy clears it.
            manager = ScreenShotListenManager.newInstance(context.getContext().getApplicationContext());
        }

        // Setting a new listener means only the most recent caller's context is answered; each
        // reported shot calls success on it.
        manager.setListener(
                new ScreenShotListenManager.OnScreenShotListener() {
                    @Override
                    public void onShot(String imagePath) {
                        context.success(Status.SUCCESS);
                    }
                }
        );
        manager.startListen();
    }

    @JSBridgeMethod
    public void vibrate(Map<String, Object> params, final JSInvokeContext context) {
        Vibrator vibrator = (Vibrator) context.getContext().getSystemService(Context.VIBRATOR_SERVICE);
        if (vibrator == null) {
            context.failed(Status.NOT_SUPPORTED);
            return;
        }
        // Vibrator.vibrate takes milliseconds; the duration parameter falls back to 350, while a
        // duration of 1000 vibrates for one second.
        vibrator.vibrate(ConvertUtils.getLong(params.get("duration"), 350));
        context.success(Status.SUCCESS);
    }

    @JSBridgeMethod
    public void vibrateShort(Map<String, Object> params, final JSInvokeContext context) {
        Vibrator vibrator = (Vibrator) context.getContext().getSystemService(Context.VIBRATOR_SERVICE);
        if (vibrator == null) {
            context.failed(Status.NOT_SUPPORTED);
            return;
        }
        // Same flow as vibrate but with a 30 ms fallback for a short pulse.
        vibrator.vibrate(ConvertUtils.getLong(params.get("duration"), 30));
        context.success(Status.SUCCESS);
    }
}
