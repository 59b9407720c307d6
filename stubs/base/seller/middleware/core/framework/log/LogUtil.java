/*
 * Stand-in for the seller-center framework's log helper under another of its packages (the
 * maker's framework, not served): lib.seller.app.core.util.log's.
 */
package base.seller.middleware.core.framework.log;

public class LogUtil extends lib.seller.app.core.util.log.LogUtil {
}
