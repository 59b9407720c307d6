package app.router;

import android.app.Application;
import android.content.Context;

import app.module.ServiceLocator;

/**
 * The app's router core: set up once at start (InitQAPLegacyPhase2Task) with the Application, then
 * asked for the services that route modules provide.
 */
public class RouterCore {

    private static final RouterCore INSTANCE = new RouterCore();

    private volatile Context context;

    public static RouterCore getInstance() {
        return INSTANCE;
    }

    public static void init(Application application) {
        INSTANCE.context = application;
    }

    /** The service that a module provides for the given type (the app's locator), or null when none does. */
    public <T> T getService(Class<T> type) {
        return ServiceLocator.getInstance().getOrCreate(type);
    }
}
