/* Stand-in for the other app version's context helper (its framework, which no file holds): the application and whether this is the app's main process. */
package shared.lib.app.core.support.env.context;

import android.content.Context;

import com.global.seller.center.foundation.common.process.ProcessUtils;

import app.runtime.global.AppGlobals;

public class AppContext {
    public static Context getContext() {
        return AppGlobals.getContext();
    }

    public static boolean isMainProcess() {
        return ProcessUtils.isMainProcess();
    }
}
