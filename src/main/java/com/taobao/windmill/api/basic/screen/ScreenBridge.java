/*
 * Lets script read and change screen settings on the Activity that hosts it: brightness,
 * keep-screen-on, screenshot protection and orientation. Every setter needs the invoking context
 * to be an Activity. Otherwise it fails with PARAM_ERR or NOT_SUPPORTED. Keep-screen-on and
 * capture share one helper that turns a boolean-like parameter into adding or clearing a window
 * flag.
 */
package com.taobao.windmill.api.basic.screen;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Log;
import android.view.Window;
import android.view.WindowManager;

import androidx.annotation.Nullable;
import androidx.collection.ArrayMap;
import androidx.collection.SimpleArrayMap;

import com.alibaba.fastjson.JSONObject;
import com.taobao.windmill.module.base.JSBridge;
import com.taobao.windmill.module.base.JSBridgeMethod;
import com.taobao.windmill.module.base.JSInvokeContext;
import com.taobao.windmill.module.base.Status;


import java.util.Map;

public class ScreenBridge extends JSBridge {

    private static final String TAG = "ScreenBridge";

    private static final String KEY_VALUE = "value";

    /**
     * Only an Activity context has a Window. Any other context returns null, which callers treat
     * as unsupported or as a parameter error.
     */
    @Nullable
    private Window getWindowIfExists(Context context) {
        if (context instanceof Activity) {
            return ((Activity) context).getWindow();
        }

        return null;
    }

    @JSBridgeMethod
    public void getScreenBrightness(Map<String, Object> params, JSInvokeContext context) {
        SimpleArrayMap<String, Object> resultData = new ArrayMap<>();
        try {
            float brightness;
            Window window = getWindowIfExists(context.getContext());
            if (null != window && (brightness = window.getAttributes().screenBrightness) >= 0 && brightness <= 1) {
                resultData.put(KEY_VALUE, brightness);
                context.success(resultData);
                return;
            }
            // The system value ranges from 0 to 255 and is scaled to 0 to 1. For example, 128
            // becomes about 0.502.
            brightness = (float) Settings.System.getInt(context.getContext().getContentResolver(), Settings.System.SCREEN_BRIGHTNESS) / 255;
            resultData.put(KEY_VALUE, brightness);
            context.success(resultData);
        } catch (Settings.SettingNotFoundException e) {
            Log.e(TAG, Log.getStackTraceString(e));
            context.failed(Status.EXCEPTION);
        }
    }

    /**
     * Accepts a Boolean, or a value whose toString is exactly "true" or "false" (case-sensitive).
     * reverse flips its meaning through XOR. With reverse true, an input of true clears the flag
     * and false adds it. A missing window, a missing value or any other value fails with
     * PARAM_ERR.
     */
    private void setOrClearFlags(JSInvokeContext context, final int flags, Object valueObj, boolean reverse) {
        Window window = getWindowIfExists(context.getContext());
        if (window != null && valueObj != null && (valueObj instanceof Boolean || TextUtils.equals(valueObj.toString(), Boolean.TRUE.toString()) || TextUtils.equals(valueObj.toString(), Boolean.FALSE.toString()))) {
            boolean set = ((valueObj instanceof Boolean) ? (Boolean) valueObj : Boolean.valueOf(valueObj.toString())) ^ reverse;
            try {
                if (set) {
                    window.addFlags(flags);
                    context.success(new ArrayMap<>());
                } else {
                    window.clearFlags(flags);
                    context.success(new ArrayMap<>());
                }
            } catch (Exception e) {
                context.failed(Status.EXCEPTION);
            }
        } else {
            context.failed(Status.PARAM_ERR);
        }
    }

    @JSBridgeMethod(uiThread = true)
    public void setAlwaysOn(Map<String, Object> params, JSInvokeContext context) {
        Object onObj = params.get("on");
        setOrClearFlags(context, WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON, onObj, false);
    }

    @JSBridgeMethod(uiThread = true)
    public void setCaptureEnabled(Map<String, Object> params, JSInvokeContext context) {
        Object captureEnabledObj = params.get("captureEnabled");
        // FLAG_SECURE blocks screenshots, so enabling capture means clearing the flag. That is why
        // reverse is true here.
        setOrClearFlags(context, WindowManager.LayoutParams.FLAG_SECURE, captureEnabledObj, true);
    }

    @JSBridgeMethod(uiThread = true)
    public void setBrightness(JSONObject params, JSInvokeContext context) {
        float brightness;
        try {
            // 获取屏幕亮度的值
            brightness = params.getFloat("brightness");
        } catch (RuntimeException re) {
            Log.e("Bridge", Log.getStackTraceString(re));
            context.failed(Status.PARAM_ERR);
            return;
        }
        // Clamps to [-1, 1]: 3.5 becomes 1 and -7 becomes -1. A negative screenBrightness drops
        // the window's override and returns to the system brightness.
        brightness = Math.max(-1, Math.min(1, brightness));
        Window window = getWindowIfExists(context.getContext());
        if (window != null) {
            try {
                WindowManager.LayoutParams params1 = window.getAttributes();
                params1.screenBrightness = brightness;
                window.setAttributes(params1);
                context.success(new ArrayMap<>());
            } catch (Exception e) {
                Log.e("Bridge", Log.getStackTraceString(e));
                context.failed(Status.EXCEPTION);
            }
        } else {
            context.failed(Status.NOT_SUPPORTED);
        }
    }

    @JSBridgeMethod(uiThread = true)
    public void setOrientation(JSONObject params, JSInvokeContext context) {

        if (context.getContext() instanceof Activity) {
            Activity activity = (Activity) context.getContext();

            // When no "orientation" key is given, the default is portrait.
            String orientation = "portrait";
            if (params != null && params.containsKey("orientation")) {
                orientation = params.getString("orientation");
            }
            // Only "landscape" and "portrait" are accepted, compared without regard to case. Any
            // other string falls through to PARAM_ERR.
            if (orientation.equalsIgnoreCase("landscape")) {
                activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                context.success(new ArrayMap<>());
                return;
            } else if (orientation.equalsIgnoreCase("portrait")) {
                activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                context.success(new ArrayMap<>());
                return;
            }
            context.failed(Status.PARAM_ERR);
        } else {
            context.failed(Status.NOT_SUPPORTED);
        }
    }
}
