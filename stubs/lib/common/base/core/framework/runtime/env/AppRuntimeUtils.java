/*
 * Stand-in for the seller-center framework's runtime helper (the maker's framework, not served).
 * The replacement gateway server serves every country at one address, so switching the gateway's
 * country has nothing to change.
 */
package lib.common.base.core.framework.runtime.env;

public class AppRuntimeUtils extends shared.seller.app.common.middleware.core.runtime.AppRuntimeUtils {
    private static final AppRuntimeUtils INSTANCE = new AppRuntimeUtils();

    public static AppRuntimeUtils getInstance() {
        return INSTANCE;
    }

    public void switchMtopCountry() {
    }

    public static void runOnMain(Runnable task) {
        runOnUiThread(task);
    }

    public static void runOnMainThread(Runnable task) {
        runOnUiThread(task);
    }
}
