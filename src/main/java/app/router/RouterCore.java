package app.router;

import android.app.Application;
import android.content.Context;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The app's router core: set up once at start (InitQAPLegacyPhase2Task) with the Application, then
 * asked for the services that route modules provide.
 */
public class RouterCore {

    private static final RouterCore INSTANCE = new RouterCore();

    private final Map<Class<?>, Object> services = new ConcurrentHashMap<>();
    private volatile Context context;

    public static RouterCore getInstance() {
        return INSTANCE;
    }

    public static void init(Application application) {
        INSTANCE.context = application;
    }

    /** The service registered for the given type, or null when no module provides one. */
    public <T> T getService(Class<T> type) {
        Object service = services.get(type);
        return type.isInstance(service) ? type.cast(service) : null;
    }
}
