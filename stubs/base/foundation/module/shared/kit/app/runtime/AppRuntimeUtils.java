/*
 * Stand-in for the other app version's runtime helper (its framework, which no file holds): the
 * middleware framework's (context, signed-in account), the main thread, and whether this is the
 * app's main process.
 */
package base.foundation.module.shared.kit.app.runtime;

import app.process.ProcessUtils2;

public class AppRuntimeUtils extends lib.middleware.common.android.framework.env.runtime.AppRuntimeUtils {
    public static void runOnMainThread(Runnable task) {
        runOnUiThread(task);
    }

    public static boolean isMainProcess() {
        return ProcessUtils2.isMainProcess(getContext());
    }
}
