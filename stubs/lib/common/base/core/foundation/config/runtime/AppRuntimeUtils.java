/*
 * Stand-in for the seller-center framework's runtime helper (the maker's framework, not served): the
 * signed-in account's id and picture, as the app's session keeps them.
 */
package lib.common.base.core.foundation.config.runtime;

import com.global.seller.center.foundation.session.LoginModule;

public class AppRuntimeUtils {
    private static final AppRuntimeUtils INSTANCE = new AppRuntimeUtils();

    public static AppRuntimeUtils getInstance() {
        return INSTANCE;
    }

    public String getUserId() {
        return LoginModule.getInstance().getUserId();
    }

    public String getAvatarUrl() {
        LoginModule session = LoginModule.getInstance();
        return session.loginItem == null ? null : session.loginItem.avatarUrl;
    }
}
