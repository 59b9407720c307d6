/*
 * Stand-in for the middleware framework's runtime helper (the other app version's framework, which
 * no file holds): the app's context, its host name for app links, whether it is a debug build, and
 * the signed-in account (the sign-in SDK's user); the context and debug flag are
 * shared.seller.app.common.middleware.core.runtime.AppRuntimeUtils's.
 */
package lib.middleware.common.android.framework.env.runtime;

public class AppRuntimeUtils extends shared.seller.app.common.middleware.core.runtime.AppRuntimeUtils {
    public static class Account {
        private final String userId;

        Account(String userId) {
            this.userId = userId;
        }

        public String getUserId() {
            return userId;
        }
    }

    public static Account getAccount() {
        return new Account(com.taobao.login4android.Login.getUserId());
    }

    public static String getHost() {
        return getContext().getPackageName();
    }
}
