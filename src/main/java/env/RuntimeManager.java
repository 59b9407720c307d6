/*
 * Holds one process-wide registry of providers keyed by interface type. init stores the
 * Application, marks the manager initialized, registers a built-in ForegroundProvider backed by
 * ProcessLifecycleOwner, then the given providers; later init calls return at once. getProvider
 * throws until init has run, so init must come first.
 */
package env;

import android.app.Application;
import android.content.Context;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.lifecycle.DefaultLifecycleObserver;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.ProcessLifecycleOwner;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class RuntimeManager {

    public static class InstanceHolder {
        public static RuntimeManager instance = new RuntimeManager();
    }

    public static RuntimeManager getInstance() {
        return InstanceHolder.instance;
    }

    /**
     * Also rejects the base ContextProvider type; otherwise returns the provider stored under that
     * exact key, or null if none was registered, via an unchecked cast.
     */
    public static <T extends ContextProvider> T getProvider(Class<T> clz) {
        if (!initialized) {
            throw new  RuntimeException("please call init first!!!!");
        }
        if (clz == ContextProvider.class) {
            throw new  RuntimeException("clz should be extended from IEnvProvider");
        }
        return (T) getInstance().providers.get(clz);

    }

    public final Map<Class<? extends ContextProvider>, ContextProvider> providers = new ConcurrentHashMap<>();


    public Application application;

    public static volatile boolean initialized = false;


    public Application getApplication() {
        return application;
    }

    public Context getContext(){
        return application.getApplicationContext();
    }

    public void init(Application application, ContextProvider... providers) {
        if (initialized) {
            return;
        }
        this.application = application;
        initialized = true;
        // Clearing first, then registering the built-in ForegroundProvider before the caller's,
        // lets a caller-supplied ForegroundProvider replace it under the same key.
        this.providers.clear();
        setupLifecycle(this.application);
        if (providers != null && providers.length > 0) {
            for (ContextProvider provider : providers) {
                register(provider);
            }
        }
    }

    public void register(ContextProvider provider) {
        if (provider != null) {
            // Only interfaces the concrete class declares directly count, and only the first; e.g.
            // a class implementing EnvProvider, NameProvider is stored under EnvProvider alone, a
            // subclass declaring none is skipped, and a second provider with the same key replaces
            // the first.
            Class[] interfaces =  provider.getClass().getInterfaces();
            if (interfaces != null && interfaces.length > 0) {
                this.providers.put(interfaces[0], provider);
            }
        }
    }

    public final void setupLifecycle(Application app) {
        registerLifecycleCallbacks(app);
    }

    public final void registerLifecycleCallbacks(Application app)
    {
        ProcessLifecycleOwner.get().getLifecycle().addObserver(new DefaultLifecycleObserver() {
            @Override
            public void onStart(@NonNull LifecycleOwner owner) {
                Log.e("RuntimeManager", "onStart");
            }

            @Override
            public void onStop(@NonNull LifecycleOwner owner) {
                Log.e("RuntimeManager", "onStop");
            }
        });
        register(new ForegroundProvider() {
            @Override
            public boolean isForeground() {
                Lifecycle.State state =  ProcessLifecycleOwner.get().getLifecycle().getCurrentState();
                // STARTED or RESUMED counts as foreground; after onStop the state is CREATED, so
                // this returns false.
                boolean yes = state.isAtLeast(Lifecycle.State.STARTED);
                Log.e("RuntimeManager", "isForeground: "+ (yes) + ", state: " + state);
                return yes;
            }

            @Override
            public Context getContext() {
                return ProviderUtils2.getContext(this);
            }
        });
    }

    public RuntimeManager() {

    }


}
