/*
 * Stand-in for the seller-center framework's runtime helper under another of its packages (the
 * maker's framework, not served): the one in lib.common.base.core.framework.runtime.env.
 */
package lib.seller.app.core.foundation.common.runtime;

public class AppRuntimeUtils extends lib.common.base.core.framework.runtime.env.AppRuntimeUtils {
}
