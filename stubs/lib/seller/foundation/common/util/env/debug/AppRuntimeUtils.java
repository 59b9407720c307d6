/*
 * Stand-in for the seller-center framework's runtime helper under another of its packages (the
 * maker's framework, not served): a debug build, and whether the app runs against a test
 * environment (the middleware's EnvConfig, other than online).
 */
package lib.seller.foundation.common.util.env.debug;

import com.global.seller.center.middleware.kit.env.EnvConfig;

public class AppRuntimeUtils extends lib.common.base.core.framework.runtime.env.AppRuntimeUtils {
    public static boolean isTestEnv() {
        return !EnvConfig.isOnline();
    }
}
