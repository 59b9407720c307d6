/*
 * Stand-in for the other app version's runtime helper (its framework, which no file holds): the
 * middleware's own AppRuntimeUtils.
 */
package shared.seller.app.module.middleware.utils.runtime;

import android.content.Context;

public class AppRuntimeUtils {
    public static boolean isDebug() {
        return com.global.seller.center.middleware.kit.utils.AppRuntimeUtils.isDebug();
    }

    public static Context getContext() {
        return com.global.seller.center.middleware.kit.utils.AppRuntimeUtils.getContext();
    }
}
