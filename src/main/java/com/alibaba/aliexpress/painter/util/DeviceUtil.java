/*
 * Static device helpers: a debuggable flag read from the application's flags and cached in an
 * AtomicBoolean, a dp-to-pixel conversion, and the device model lookup.
 */
package com.alibaba.aliexpress.painter.util;

import android.content.Context;
import android.content.pm.ApplicationInfo;

import com.alibaba.wireless.security.aopsdk.replace.android.os.Build;

import java.util.concurrent.atomic.AtomicBoolean;

public class DeviceUtil {
    /**
     * Stays false until updateDebuggable has run; isDebuggable only reads this cache.
     */
    public static AtomicBoolean debuggable = new AtomicBoolean(false);
    public static int cachedFlagA = -1,cachedFlagB = -1;

    public static void updateDebuggable(Context context) {
        try {
            // A missing ApplicationInfo counts as not debuggable; an exception leaves the cached
            // value unchanged.
            boolean isDbg = context.getApplicationInfo() != null
                    && (context.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
            debuggable.set(isDbg);
        } catch (Exception ignored) {
        }
    }

    public static boolean isDebuggable() {
        return debuggable.get();
    }

    public static int dp2px(Context context, float val) {
        float density = 1;
        try {
            density = context.getResources().getDisplayMetrics().density;
        } catch (Exception ignored) {
        }
        // Rounds to the nearest pixel: 10 dp at density 2.75 gives 27.5 + 0.5 = 28; if the
        // resources throw, density 1 is used.
        return (int) (val * density + 0.5f);
    }

    public static String getModel() throws Throwable {
        return Build.getMODEL();
    }
}
