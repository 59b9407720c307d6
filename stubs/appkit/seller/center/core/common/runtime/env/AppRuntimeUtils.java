/*
 * Stand-in for the framework's runtime helper (the maker's framework, not served): the app's
 * context, the signed-in account, and the build and environment flags as the app keeps them;
 * lib.common.base.core.framework.runtime.env.AppRuntimeUtils's gateway country switch.
 */
package appkit.seller.center.core.common.runtime.env;

import android.content.Context;

import com.global.seller.center.middleware.kit.env.EnvConfig;

import app.runtime.global.AppGlobals;
import app.runtime.global.UserInfoProvider;

public class AppRuntimeUtils extends lib.common.base.core.framework.runtime.env.AppRuntimeUtils {
    public static Context getAppContext() {
        return AppGlobals.getContext();
    }

    public static UserInfoProvider getAccount() {
        return AppGlobals.getUserInfoProvider();
    }

    public static boolean isDebugMode() {
        return AppGlobals.isDebuggable();
    }

    public static boolean isPreRelease() {
        return EnvConfig.isPreOnline();
    }
}
