/*
 * Stand-in for appcontext.AppContextHolder, a helper that no registry serves: holds the application context for code that has none at hand.
 */
package appcontext;

import android.app.Application;
import android.content.Context;

public class AppContextHolder {
    public static volatile Context context;

    public static void setAppContext(Context appContext) {
        context = appContext;
    }

    public static Context getContext() {
        return context;
    }

    public static Context get() {
        return context;
    }

    public static Context getApplicationContext() {
        return context == null ? null : context.getApplicationContext();
    }

    public static Application getApplication() {
        return (Application) getApplicationContext();
    }
}
