/*
 * Stand-in for the seller-center framework's sign-in trace (the maker's framework, not served):
 * where a sign-in step was called from.
 */
package base.seller.center.foundation.kit.base.trace;

import com.global.seller.center.foundation.basic.monitor.LoggingCenter;

public class LoginTraceUtil {
    public static void reset() {
    }

    public static String stackTrace(int depth) {
        return LoggingCenter.createStackMsg(depth);
    }
}
