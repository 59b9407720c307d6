/*
 * Stand-in for the seller-center framework's runtime helper (the maker's framework, not served):
 * runs a task on the main thread, as shared.seller.app.common.middleware.core.runtime.AppRuntimeUtils.
 */
package base.shared.app.core.util.common.thread;

public class AppRuntimeUtils extends shared.seller.app.common.middleware.core.runtime.AppRuntimeUtils {
}
