/*
 * Stand-in for the seller-center framework's log helper (the maker's framework, not served): each
 * line to android.util.Log under its module and tag.
 * The same lines as lib.common.base.core.foundation.log.LogUtil.
 */
package shared.lib.app.core.framework.log;

public class LogUtil extends lib.common.base.core.foundation.log.LogUtil {
}
