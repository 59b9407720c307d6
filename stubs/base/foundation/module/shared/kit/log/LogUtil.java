/*
 * Stand-in for the other app version's log (its framework, which no file holds): the middleware
 * framework's, to logcat.
 */
package base.foundation.module.shared.kit.log;

public class LogUtil extends lib.middleware.common.android.framework.log.LogUtil {
}
