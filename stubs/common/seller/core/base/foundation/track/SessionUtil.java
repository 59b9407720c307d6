/*
 * Stand-in for the seller-center framework's page tracking under another of its packages (the
 * maker's framework, not served): the one in shared.sdk.core.common.framework.tracking.
 */
package common.seller.core.base.foundation.track;

public class SessionUtil extends shared.sdk.core.common.framework.tracking.SessionUtil {
}
