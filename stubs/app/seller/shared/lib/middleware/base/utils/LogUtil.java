/*
 * Stand-in for the other app version's log helper (its framework, which no file holds): to logcat.
 * The same lines as common.seller.core.base.foundation.log.LogUtil.
 */
package app.seller.shared.lib.middleware.base.utils;

public class LogUtil extends common.seller.core.base.foundation.log.LogUtil {
}
