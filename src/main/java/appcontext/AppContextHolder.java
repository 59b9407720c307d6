package appcontext;

import android.app.Application;
import android.content.Context;

/**
 * Holds the application context for code that has none at hand. The Application sets it first
 * thing in its attach step (AEApp.onAttachBaseContext).
 */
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
