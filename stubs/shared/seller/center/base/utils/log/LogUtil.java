/*
 * Stand-in for the other app version's log (its framework, which no file holds).
 * The same lines as lib.middleware.common.android.framework.log.LogUtil.
 */
package shared.seller.center.base.utils.log;

public class LogUtil extends lib.middleware.common.android.framework.log.LogUtil {
}
