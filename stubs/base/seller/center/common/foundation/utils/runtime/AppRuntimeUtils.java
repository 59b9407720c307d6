/*
 * Stand-in for the seller-center framework's runtime helper (the maker's framework, not served): the
 * app's context and its main thread, those of the middleware's AppRuntimeUtils.
 */
package base.seller.center.common.foundation.utils.runtime;

import android.content.Context;

public class AppRuntimeUtils {
    public static Context getContext() {
        return com.global.seller.center.middleware.kit.utils.AppRuntimeUtils.getContext();
    }

    public static void postDelayed(Runnable task, long delayMillis) {
        com.global.seller.center.middleware.kit.utils.AppRuntimeUtils.postDelayed(task, delayMillis);
    }
}
