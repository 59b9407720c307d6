/*
 * Formats launch and package events into single lines and routes them through write, which sends
 * errors to the runtime's log service when one is registered and prints the rest to logcat under
 * one tag.
 */
package com.taobao.windmill.bundle.container.utils;

import android.util.Log;

import com.taobao.windmill.bundle.WML;
import com.taobao.windmill.service.IWMLLogService;

/** The container's remote log lines and package monitor, through the runtime's log service (else logcat). */
public class WMLLogUtils {
    private static final String TAG = "WMLLog";

    static void write(int level, String message) {
        IWMLLogService service = WML.getInstance().getService(IWMLLogService.class);
        // Only ERROR and above go to the service, always through loge; lower levels, or no
        // service, go to logcat.
        if (service != null && level >= Log.ERROR) {
            service.loge(TAG, message);
        } else {
            Log.println(level, TAG, message);
        }
    }

    public static class RemoteLog {
        public static void log(int level, String appId, String code, String message, String key, String value) {
            // Fields join with spaces, e.g. (a1, E01, fail, step, init) gives "a1 E01 fail
            // step=init".
            write(level, appId + " " + code + " " + message + " " + key + "=" + value);
        }
    }

    public static class Package {
        public static void monitorAppLauncherSuccess(String appId) {
            write(Log.INFO, appId + " launched");
        }
    }
}
