/*
 * Stand-in for the seller-center framework's runtime helper (the maker's framework, not served):
 * runs a task on the main thread.
 */
package base.shared.app.core.util.common.thread;

import android.os.Handler;
import android.os.Looper;

public class AppRuntimeUtils {
    public static void runOnUiThread(Runnable task) {
        new Handler(Looper.getMainLooper()).post(task);
    }
}
