/*
 * Stand-in for the seller-center SDK's runtime helper (the other app version's framework, which no
 * file holds): the app's context and its main thread, those of the middleware's AppRuntimeUtils.
 */
package sdk.shared.core.base.foundation.common.runtime;

import android.content.Context;

public class AppRuntimeUtils {
    public static Context getAppContext() {
        return com.global.seller.center.middleware.kit.utils.AppRuntimeUtils.getContext();
    }

    public static void postDelayed(Runnable task, long delayMillis) {
        com.global.seller.center.middleware.kit.utils.AppRuntimeUtils.postDelayed(task, delayMillis);
    }
}
