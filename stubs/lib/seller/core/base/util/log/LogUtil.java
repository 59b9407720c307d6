/*
 * Stand-in for the seller-center framework's log helper (the maker's framework, not served): each
 * line to android.util.Log under its module and tag.
 * The same lines as lib.seller.app.core.util.log.LogUtil.
 */
package lib.seller.core.base.util.log;

public class LogUtil extends lib.seller.app.core.util.log.LogUtil {
}
