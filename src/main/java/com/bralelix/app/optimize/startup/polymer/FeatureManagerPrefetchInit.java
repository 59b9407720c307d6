/*
 * Schedules a one-time prefetch of missing dynamic features after startup, only in the main
 * process and only while FeatureGate is enabled. init checks whether the "ucSo" feature is
 * installed. If it is not, init waits for one of three extract or install broadcasts; if it is,
 * init waits for the boot-finished broadcast. Either receiver unregisters itself and calls
 * prefetchAfterBoot, which enqueues prefetchFeatureList only while an activity is open. An
 * install-failed broadcast also registers a foreground callback that calls initUC once, and each
 * method defers to surgeon$dispatch when InstrumentAPI supports its key.
 */
package com.bralelix.app.optimize.startup.polymer;

import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import com.alibaba.aliexpress.featuremanager.FeatureManager;
import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.bralelix.service.app.BaseApplication;
import com.bralelix.service.utils.ProcessHelper;
import com.welteria.module.webview.service.IModuleWebViewService;

import java.util.ArrayList;

import appcontext.AppContextHolder;
import broadcast.BroadcastHelper;
import features.FeatureGate;
import launch.BaseService;

public class FeatureManagerPrefetchInit {
    private static transient ISurgeon $surgeonFlag;
    /**
     * Static and mutable. This class only reads it, handing its current contents to
     * enqueueMissingFeatures, so entries must be added before a prefetch fires.
     */
    public static final ArrayList<String> prefetchFeatureList = new ArrayList<>();

    public static void init(Context context) {
        ISurgeon iSurgeon = $surgeonFlag;
        if (!InstrumentAPI.support(iSurgeon, "-2002008200")) {
            // A null context falls back to the application context from AppContextHolder.
            if (context == null) {
                context = AppContextHolder.getContext();
            }
            // Outside the main process, or with the gate off, init registers nothing, so no
            // prefetch is ever scheduled from here.
            if (ProcessHelper.isMainProcess(context) && FeatureGate.isEnabled()) {
                boolean isInstalled = false;
                // If FeatureManager throws a RuntimeException, it is printed and init returns
                // without registering any receiver, so no prefetch is scheduled.
                try {
                    isInstalled = FeatureManager.getOrCreateInstance(context).isFeatureInstalled("ucSo");
                } catch (RuntimeException e) {
                    e.printStackTrace();
                    return;
                }
                System.out.println("FeatureManagerPrefetchInit, init, ucSoInstalled: " + isInstalled);
                if (!isInstalled) {
                    // Wait for the UC library to be extracted (or fail) before prefetching
                    IntentFilter filter = new IntentFilter();
                    // All three actions lead to the same prefetch; only the aab-install-failed
                    // action also triggers the UC init retry.
                    filter.addAction("DynamicUCManager_on_uc_7z_lib_extract_finish");
                    filter.addAction("DynamicUCManager_on_uc_7z_lib_extract_failed");
                    filter.addAction("DynamicUCManager_on_uc_aab_install_failed");
                    BroadcastHelper.get(context).register(new BroadcastReceiver() {
                        private static transient ISurgeon $surgeonFlag;

                        @Override
                        public void onReceive(Context context, Intent intent) {
                            ISurgeon iSurgeon = $surgeonFlag;
                            if (!InstrumentAPI.support(iSurgeon, "243820850")) {
                                // A null intent is logged as "EMPTY" and handled like a
                                // non-failure action: prefetch only, no retry.
                                String action = intent != null ? intent.getAction() : "EMPTY";
                                System.out.println("FeatureManagerPrefetchInit, init, onReceive action: " + action);
                                // Unregistering before prefetching stops later broadcasts of these
                                // actions from starting another prefetch through this receiver.
                                BroadcastHelper.get(context).unregister(this);
                                FeatureManagerPrefetchInit.prefetchAfterBoot(context);
                                if ("DynamicUCManager_on_uc_aab_install_failed".equals(action)) {
                                    FeatureManagerPrefetchInit.retryUcInit();
                                    return;
                                }
                                return;
                            }
                            iSurgeon.surgeon$dispatch("243820850", new Object[]{this, context, intent});
                        }
                    }, filter);
                    return;
                }
                // When the feature is already installed, the prefetch waits for the boot-finished
                // broadcast instead.
                IntentFilter filter2 = new IntentFilter("AELauncherStageEvent_onBootFinished");
                BroadcastHelper.get(context).register(new BroadcastReceiver() {
                    private static transient ISurgeon $surgeonFlag;

                    @Override
                    public void onReceive(Context context, Intent intent) {
                        ISurgeon iSurgeon = $surgeonFlag;
                        if (!InstrumentAPI.support(iSurgeon, "-1930859247")) {
                            System.out.println("FeatureManagerPrefetchInit, init, onReceive ACTION_ON_BOOT_FINISHED");
                            // Like the other receiver, it removes itself first so the prefetch is
                            // requested once per init call.
                            BroadcastHelper.get(context).unregister(this);
                            FeatureManagerPrefetchInit.prefetchAfterBoot(context);
                            return;
                        }
                        iSurgeon.surgeon$dispatch("-1930859247", new Object[]{this, context, intent});
                    }
                }, filter2);
            }
        } else {
            iSurgeon.surgeon$dispatch("-2002008200", new Object[]{context});
        }
    }

    public static void prefetchFeatures(Context context) {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "-1448611780")) {
            iSurgeon.surgeon$dispatch("-1448611780", new Object[]{context});
        } else if (BaseApplication.hasActivities()) {
            System.out.println("FeatureManagerPrefetchInit, invoke prefetchFeatures");
            FeatureManager.getOrCreateInstance(context).enqueueMissingFeatures(prefetchFeatureList);
        } else {
            System.err.println("FeatureManagerPrefetchInit, prefetchFeatures, hasOpenActivity false, do nothing");
        }
    }

    public static void registerUcInitCallback() {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "-699293492")) {
            iSurgeon.surgeon$dispatch("-699293492", new Object[0]);
        } else {
            Context appContext = AppContextHolder.getContext();
            // If the application context is not a BaseApplication, no callback is added and the UC
            // init retry never happens.
            if (appContext instanceof BaseApplication) {
                BaseApplication app = (BaseApplication) appContext;
                app.addAppStateCallback(new BaseApplication.AppStateCallback() {
                    private static transient ISurgeon $surgeonFlag;

                    @Override
                    public void onForeground(Application application) {
                        ISurgeon iSurgeon = $surgeonFlag;
                        if (InstrumentAPI.support(iSurgeon, "-960065960")) {
                            iSurgeon.surgeon$dispatch("-960065960", new Object[]{this, application});
                            return;
                        }
                        // One-shot: initialise UC the next time the app comes to the foreground
                        app.removeAppStateCallback(this);
                        // A missing webview service skips initUC without notice. An exception from
                        // initUC is printed and swallowed so the callback finishes normally.
                        IModuleWebViewService webviewService = BaseService.getServiceInstance(IModuleWebViewService.class);
                        if (webviewService != null) {
                            try {
                                webviewService.initUC();
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }

                    @Override
                    public void onBackground(Application application) {
                        ISurgeon iSurgeon = $surgeonFlag;
                        if (InstrumentAPI.support(iSurgeon, "-944849981")) {
                            iSurgeon.surgeon$dispatch("-944849981", new Object[]{this, application});
                        }
                    }
                });
            }
        }
    }

    /**
     * Entry point for both broadcast receivers; it forwards straight to prefetchFeatures.
     */
    public static void prefetchAfterBoot(Context context) {
        prefetchFeatures(context);
    }

    /**
     * Called from the install-failed receiver; each call adds another one-shot foreground
     * callback.
     */
    public static void retryUcInit() {
        registerUcInitCallback();
    }
}
