/*
 * Stand-in for the seller-center framework's runtime helper under another of its packages (the
 * maker's framework, not served): the one in lib.common.base.core.framework.runtime.env, and
 * whether this is the app's main process.
 */
package lib.seller.app.core.foundation.common.runtime;

public class AppRuntimeUtils extends lib.common.base.core.framework.runtime.env.AppRuntimeUtils {
    public static boolean isMainProcess() {
        return com.global.seller.center.foundation.common.process.ProcessUtils.isMainProcess();
    }
}
