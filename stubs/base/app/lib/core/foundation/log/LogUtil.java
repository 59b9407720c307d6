/*
 * Stand-in for the seller-center framework's log (the other app version's framework, which no file
 * holds): to logcat.
 * The same lines as lib.middleware.common.android.framework.log.LogUtil.
 */
package base.app.lib.core.foundation.log;

public class LogUtil extends lib.middleware.common.android.framework.log.LogUtil {
}
