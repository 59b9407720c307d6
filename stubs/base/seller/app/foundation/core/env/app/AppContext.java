/*
 * Stand-in for the other app version's application context holder (its framework, which no file
 * holds): init takes the running application, which getContext hands out.
 */
package base.seller.app.foundation.core.env.app;

import android.content.Context;

import app.runtime.global.AppGlobals;

public class AppContext {
    private static final AppContext INSTANCE = new AppContext();
    private static Context context;

    public static AppContext getInstance() {
        return INSTANCE;
    }

    public void init() {
        if (context == null) {
            context = AppGlobals.getApplication();
        }
    }

    public static Context getContext() {
        INSTANCE.init();
        return context;
    }
}
