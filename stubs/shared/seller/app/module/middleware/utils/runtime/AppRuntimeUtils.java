/*
 * Stand-in for the other app version's runtime helper (its framework, which no file holds): the
 * middleware's own AppRuntimeUtils.
 */
package shared.seller.app.module.middleware.utils.runtime;

public class AppRuntimeUtils extends com.global.seller.center.middleware.kit.utils.AppRuntimeUtils {
}
