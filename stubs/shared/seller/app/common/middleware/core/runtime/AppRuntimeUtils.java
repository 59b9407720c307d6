/*
 * Stand-in for the seller-center framework's runtime helper (the maker's framework, not served):
 * the app's context, whether it is a debug build, and the main thread.
 */
package shared.seller.app.common.middleware.core.runtime;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import app.runtime.global.AppGlobals;

public class AppRuntimeUtils {
    public static Context getContext() {
        return AppGlobals.getContext();
    }

    public static boolean isDebug() {
        return AppGlobals.isDebuggable();
    }

    public static void runOnUiThread(Runnable task) {
        new Handler(Looper.getMainLooper()).post(task);
    }
}
