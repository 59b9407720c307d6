/*
 * Stand-in for the plug-in host framework's log (the other app version's framework, which no file
 * holds): to logcat.
 * The same lines as lib.common.base.core.framework.log.LogUtil.
 */
package shared.seller.center.lib.middleware.log;

public class LogUtil extends lib.common.base.core.framework.log.LogUtil {
}
