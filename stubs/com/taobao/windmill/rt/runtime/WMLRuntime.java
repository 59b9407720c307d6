/*
 * Stand-in for the mini-app runtime (the maker's runtime, which no file holds): runs a bridge call
 * on the main thread, and makes and keeps the running apps. It runs web apps (the project's
 * WVAppInstance); no Weex or canvas engine is here, so it has no maker for those kinds.
 */
package com.taobao.windmill.rt.runtime;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.taobao.windmill.bridge.WMLPerfLog;
import com.taobao.windmill.rt.util.PerformanceAnalysis;
import com.taobao.windmill.rt.web.app.WVAppInstance;

import java.lang.ref.WeakReference;
import java.util.EnumMap;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArraySet;

public class WMLRuntime {
    private static final WMLRuntime INSTANCE = new WMLRuntime();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final Map<WMLAppType, AppInstanceFactory> factories = new EnumMap<>(WMLAppType.class);
    private final Set<AppInstance> apps = new CopyOnWriteArraySet<>();

    private WMLRuntime() {
        factories.put(WMLAppType.WEB, new AppInstanceFactory() {
            @Override
            public AppInstance createAppInstance(Context context, WeakReference<WMLPerfLog> perfLog) {
                return new WVAppInstance(context, perfLog);
            }
        });
    }

    public static WMLRuntime getInstance() {
        return INSTANCE;
    }

    public void runOnUiThread(Runnable task) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            task.run();
        } else {
            mainHandler.post(task);
        }
    }

    /** A runtime plug-in's maker of the kind, in place of the one that it had. */
    public void registerAppInstanceFactory(WMLAppType type, AppInstanceFactory factory) {
        factories.put(type, factory);
    }

    public AppInstanceFactory getAppInstanceFactory(WMLAppType type) {
        return factories.get(type);
    }

    public AppInstance createNewApp(Context context, WMLAppType type, WMLPerfLog perfLog) {
        return createNewApp(context, type, perfLog, null);
    }

    /** A new running app of the kind, or null when the runtime cannot run that kind. */
    public AppInstance createNewApp(Context context, WMLAppType type, WMLPerfLog perfLog, PerformanceAnalysis analysis) {
        AppInstanceFactory factory = factories.get(type);
        if (factory == null) {
            return null;
        }
        AppInstance app = factory.createAppInstance(context, new WeakReference<>(perfLog));
        app.registerPagePerformanceUT(analysis);
        apps.add(app);
        return app;
    }

    public void removeAppFromRuntime(AppInstance app) {
        apps.remove(app);
    }
}
