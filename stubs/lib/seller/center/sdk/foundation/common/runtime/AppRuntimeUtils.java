/*
 * Stand-in for the seller-center SDK's runtime helper (the maker's framework, not served): the app's
 * context, its debug flag and whether the app's user is signed in.
 */
package lib.seller.center.sdk.foundation.common.runtime;

import app.runtime.global.AppGlobals;

public class AppRuntimeUtils extends shared.seller.app.common.middleware.core.runtime.AppRuntimeUtils {
    private static final Account ACCOUNT = new Account();

    public static Account getAccount() {
        return ACCOUNT;
    }

    public static class Account {
        public boolean isLogin() {
            return AppGlobals.getUserInfoProvider().isLoggedIn();
        }
    }
}
