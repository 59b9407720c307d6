/*
 * Stand-in for the seller-center framework's page monitor (the maker's framework, not served): the
 * page in front, as the app's own tracker keeps it.
 */
package base.env.app.api.framework.lifecycle.monitor;

import android.app.Activity;

import com.global.seller.center.middleware.kit.utils.AppRuntimeUtils;

public class ActivityMonitor {
    public static Activity getTopActivity() {
        return AppRuntimeUtils.getCurrentActivity();
    }
}
