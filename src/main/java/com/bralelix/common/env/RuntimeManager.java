/*
 * Keeps one process-wide RuntimeManager that holds the Application and maps provider interfaces to
 * their implementations. init must run first. It records the app, registers an app-state provider
 * that reads the process lifecycle, and then registers the caller's providers. After that,
 * getProvider looks providers up by interface. Calls to getProvider before init throw, and any
 * init call after the first does nothing.
 */
package com.bralelix.common.env;

import android.app.Application;
import android.content.Context;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.lifecycle.DefaultLifecycleObserver;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.ProcessLifecycleOwner;

import core.market.common.env.IAppStateProvider;
import core.market.common.env.IEnvProvider;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class RuntimeManager {

    /**
     * Keyed by the first interface of each provider's class, so a later provider with the same
     * first interface replaces the earlier one. The caller's providers are registered after the
     * built-in app-state provider, so one whose first interface is IAppStateProvider replaces it.
     */
    public final Map<Class<? extends IEnvProvider>, IEnvProvider> providers = new ConcurrentHashMap<>();
    public Application application;

    /**
     * Static flag read by getProvider; init sets it once and nothing in this class clears it.
     */
    public static volatile boolean initialized = false;

    /**
     * Returns null when nothing is registered under clz. The key must be the exact interface used
     * at registration, so asking by a subinterface or by the implementing class finds nothing.
     */
    public static <T extends IEnvProvider> T getProvider(Class<T> clz) {
        if (!initialized) {
            throw new RuntimeException("please call init first!!!!");
        }
        if (clz == IEnvProvider.class) {
            throw new RuntimeException("clz should be extended from IEnvProvider");
        }
        return (T) RuntimeManager.getInstance().providers.get(clz);
    }


    public Application getApplication() {
        return application;
    }

    public Context getContext() {
        // Throws NullPointerException if called before init has set application.
        return application.getApplicationContext();
    }

    private RuntimeManager() {}

    public void init(Application app, IEnvProvider...providers) {
        if (!initialized) {
            application = app;
            initialized = true;
            // Clearing here drops anything registerProvider put into the map before init ran.
            this.providers.clear();
            initComponents(application);
            if (providers != null && providers.length > 0) {
                for (IEnvProvider provider: providers) {
                    registerProvider(provider);
                }
            }
        }
    }

    // Registers the provider under the first interface its class implements
    public void registerProvider(IEnvProvider provider) {
        if (provider != null && provider.getClass() != null) {
            Class<?>[] clzArr = provider.getClass().getInterfaces();
            if (clzArr != null && clzArr.length > 0) {
                providers.put((Class<? extends IEnvProvider>) clzArr[0], provider);
            }
        }
    }

    public final void setupLifecycle(Application application) {
        ProcessLifecycleOwner.get().getLifecycle().a(new DefaultLifecycleObserver() {
            @Override
            public void onStart(@NonNull LifecycleOwner owner) {
                Log.e("RuntimeManager", "onStart");
            }

            @Override
            public void onStop(@NonNull LifecycleOwner owner) {
                Log.e("RuntimeManager", "onStop");
            }
        });
        // Stored under IAppStateProvider, since that is the only interface this anonymous class
        // implements.
        IAppStateProvider appStateProvider = new IAppStateProvider() {
            @Override
            public boolean isForeground() {
                Lifecycle.State currentState = ProcessLifecycleOwner.get().getLifecycle().getCurrentState();
                // STARTED and RESUMED count as foreground; INITIALIZED, CREATED and DESTROYED do
                // not.
                boolean isAppInForeground = currentState.isAtLeast(Lifecycle.State.STARTED);
                Log.e("RuntimeManager", "isForeground: " + isAppInForeground + ", state: " + currentState);
                return isAppInForeground;
            }
        };
        registerProvider(appStateProvider);
    }

    public final void initComponents(Application application) {
        setupLifecycle(application);
    }

    public static class Holder {
        /**
         * Built when Holder is first initialised, which happens on the first getInstance call;
         * class initialisation runs once, so every caller gets this same instance.
         */
        public static RuntimeManager instance = new RuntimeManager();
    }

    public static RuntimeManager getInstance() {
        return Holder.instance;
    }
}
