package login;

import app.runtime.global.AppGlobals;
import app.runtime.global.UserInfoProvider;

/**
 * An application that can tell whether a seller is logged in, through the user info provider that
 * it gave the app's globals.
 */
public interface LoginAware {

    default boolean isLoggedIn() {
        UserInfoProvider provider = AppGlobals.getUserInfoProvider();
        return provider != null && provider.isLoggedIn();
    }
}
