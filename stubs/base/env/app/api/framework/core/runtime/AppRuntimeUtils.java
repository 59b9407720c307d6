/*
 * Stand-in for the seller-center framework's runtime helper (the maker's framework, not served): the
 * app's context and the signed-in account as the app keeps them.
 */
package base.env.app.api.framework.core.runtime;

import android.content.Context;

import app.runtime.global.AppGlobals;
import app.runtime.global.UserInfoProvider;

public class AppRuntimeUtils {
    public static Context getContext() {
        return AppGlobals.application;
    }

    public static UserInfoProvider getAccount() {
        return AppGlobals.getUserInfoProvider();
    }
}
