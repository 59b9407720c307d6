/*
 * Stand-in for the seller-center framework's log (the maker's framework, not served): the platform log.
 * The same lines as lib.common.base.core.framework.log.LogUtil.
 */
package base.env.app.api.framework.log;

public class LogUtil extends lib.common.base.core.framework.log.LogUtil {
}
