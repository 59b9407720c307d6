/*
 * Stand-in for the seller-center framework's runtime helper (the maker's framework, not served): the
 * app's context and the signed-in account as the app keeps them, the middleware's AppRuntimeUtils.
 */
package base.env.app.api.framework.core.runtime;

import app.runtime.global.UserInfoProvider;

public class AppRuntimeUtils extends com.global.seller.center.middleware.kit.utils.AppRuntimeUtils {
    public static UserInfoProvider getAccount() {
        return getUserInfo();
    }
}
