/*
 * Drives one-time startup of the UC web core and records its progress in static fields. initUCCore
 * registers initCallback with the registry, checks prerequisites, and claims initStarted so that
 * one attempt runs at a time. initUCLib then picks a loading mode: compressed-lib mode first, an
 * extracted library directory next, and a 7z path last. Later reports arrive through initCallback,
 * which sets initState to 1 on reset, 2 on success and 3 on failure, and updates corePrepared and
 * initError to match.
 */
package android.taobao.windvane.extra.uc;

import android.content.Context;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.AndroidRuntimeException;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.taobao.uc.UCSoSettings;

import java.util.concurrent.atomic.AtomicBoolean;

import ucinit.AppContext;
import logging.WVLogger;
import ucsupport.UCSupportManager;
import web.core.CoreEventCallbackResult;
import web.core.CoreEventHandler;
import android.taobao.windvane.config.WVGlobalConfig;
import android.taobao.zenlarex.extra.uc.WVUCWebView;

public class UCWebviewInitializer {
    /**
     * True while an attempt is running or after success; it is cleared on failure or when no
     * library source exists, so initUCCore can try again.
     */
    public static AtomicBoolean initStarted = new AtomicBoolean(false);
    public static boolean corePrepared = false;
    public static Long initStartTime = null;
    public static Long initDuration = null;
    @Nullable
    public static CoreEventCallbackResult initError = null;
    public static int initState = 0;

    public static void computeInitDuration() {
        // Only the first call after a start is recorded, for example a start at 1000 and a call at
        // 1450 give 450, and later calls keep 450.
        if (initStartTime != null && initDuration == null) {
            initDuration = System.currentTimeMillis() - initStartTime;
        }
    }

    public static void markInitStart() {
        // Only the first call sets the start, so a retry still measures from the first attempt.
        if (initStartTime == null) {
            initStartTime = System.currentTimeMillis();
        }
    }

    public static void initUCCore(@NonNull Context context) {
        System.out.println("UCWebviewInitializer initUCCore start");
        markInitStart();
        // 注册一个ucinit的监听
        UCCallbackRegistry.getInstance().addInitCallback(initCallback);
        AppContext appContext = AppContext.getInstance();
        // These early returns leave initStarted untouched, while initCallback stays registered for
        // later reports.
        if (appContext.getUcKey() == null) {
            new AndroidRuntimeException("UCWebviewInitializer: can not init uc core for uc key is null").printStackTrace();
            return;
        }
        if (AppContext.context == null) {
            new AndroidRuntimeException("UCWebviewInitializer: can not init uc core for context is nulll").printStackTrace();
            return;
        }
        // On an x86 ABI without x86 core support, the core is not loaded.
        if (!DeviceCheck.isX86CoreSupported() && DeviceCheck.isCpuAbi("x86")) {
            WVLogger.log("UCWebviewInitializer", "UCCore use x86 core");
            return;
        }
        WVUCWebView.setUseSystemWebView(WVGlobalConfig.commonConfig.useSystemWebView);
        boolean ucSupport = UCSupportManager.getInstance().isUCSupport();
        if (ucSupport) {
            System.out.println("UCWebviewInitializer uc already init isUCSupport " + ucSupport);
            return;
        }
        boolean isMultiProcess = FloorRenderer.isSubProcess(context);
        if (isMultiProcess) {
            WVLogger.log("UCWebviewInitializer", "no need to init in sub process");
            return;
        }
        // Only the caller that flips false to true goes on, and a concurrent second call returns
        // here.
        if (!initStarted.compareAndSet(false, true)) {
            return;
        }
        try {
            System.out.println("UCWebviewInitializer init uclib inner");
            AppContext config = AppContext.getInstance();
            if (config != null) {
                System.out.println("UCWebviewInitializer init uclib config:"
                    + " ucLibDir:" + config.getUcLibDir()
                    + " uc7ZPath:" + config.getUc7ZPath());
                initUCLib(config.getUcKey(), AppContext.context);
            } else {
                System.out.println("UCWebviewInitializer init uclib config is null");
                initUCLib(null, AppContext.context);
            }
        } catch (Throwable throwable) {
            System.out.println("UCWebviewInitializer init uclib initUCCore failed: " + throwable);
            // Any throwable releases the claim and marks the state as failed (3), so a later call
            // can retry.
            initStarted.set(false);
            setInitState(3);
        }
    }

    public static void initUCLib(String ucKey [], Context context) {
        FloorRenderer.prepare(context);
        // With UC_DEBUGGABLE equal to "true" the text reads " debuggable uc kernel", and otherwise
        // "no debuggable uc kernel".
        String currentModeSuffix = String.format(
            "type:%s, %s  debuggable uc kernel",
            UCSoSettings.getInstance().UC_CORE_TYPE,
            "true".equals(UCSoSettings.getInstance().UC_DEBUGGABLE)? "" : "no");
        System.out.println("UCWebviewInitializer: initUCLib entry " + currentModeSuffix);
        // Compressed-lib mode takes precedence even when an extracted directory or 7z path is also
        // configured.
        if (UCSupportManager.getInstance().isCompressedLibMode(context)) {
            System.out.println("UCWebviewInitializercurrent:" + currentModeSuffix);
            // Elapsed-realtime timing is only logged and does not affect the init fields.
            long s = SystemClock.elapsedRealtime();
            FloorRenderer.initU4ByCompressedLib(context, ucKey, GlobalContext.getCompressedLibPath(context));
            long t = (SystemClock.elapsedRealtime() - s);
            System.out.println("UCWebviewInitializer, initUCLIb, initU4ByCompressedLib cost: " + t);
            return;
        }
        String u = AppContext.getInstance().getUcLibDir();
        if (!TextUtils.isEmpty(u)) {
            System.out.println("UCWebviewInitializer当前已解压" + currentModeSuffix);
            long s = SystemClock.elapsedRealtime();
            FloorRenderer.initU4ByExtractedDir(context, ucKey, u);
            long t = (SystemClock.elapsedRealtime() - s);
            System.out.println("UCWebviewInitializer, initUCLIb, initU4ByExtractedDir cost: " + t);
            return;
        }
        String z = AppContext.getInstance().getUc7ZPath();
        if (!TextUtils.isEmpty(z)) {
            System.out.println("UCWebviewInitializercurrent:" + currentModeSuffix);
            long s = SystemClock.elapsedRealtime();
            FloorRenderer.initU4ByCompressedLib(context, ucKey, z);
            long t = (SystemClock.elapsedRealtime() - s);
            System.out.println("UCWebviewInitializer, initUCLIb, initU4ByCompressedLib zip cost: " + t);
        } else {
            // With no library source at all, the claim is released so a later initUCCore can try
            // again, and initState is left as it was.
            initStarted.set(false);
        }
    }


    /**
     * One shared handler, so each report overwrites the same static fields whichever attempt
     * produced it.
     */
    public static CoreEventHandler initCallback = new CoreEventHandler() {
        @Override
        public void init() {
            super.init();
            // Marks the attempt as started even when init() runs straight from addInitCallback, so
            // a later initUCCore stops at the compareAndSet.
            getInitStarted().set(true);
            WVLogger.log("UCWebviewInitializer", "onUCCorePrepared");
            setCorePrepared(true);
            setInitError(null);
            setInitState(2);
        }

        @Override
        public void onEvent(CoreEventCallbackResult initResult) {
            WVLogger.log("UCWebviewInitializer", "onUCCoreInitFailed: " + initResult.toString());
            // Clearing the flag lets the next initUCCore claim a new attempt, while initError
            // keeps the failure details.
            getInitStarted().set(false);
            setInitError(initResult);
            setInitState(3);
        }

        @Override
        public void onReset() {
            super.onReset();
            WVLogger.log("UCWebviewInitializer", "onUCCoreInitStart");
            // A new start clears corePrepared but leaves initError from an earlier failure in
            // place.
            setCorePrepared(false);
            setInitState(1);
        }
    };

    public static AtomicBoolean getInitStarted() {
        return initStarted;
    }

    /**
     * The setters return the value they store, so a caller can assign and test in one expression.
     */
    public static CoreEventCallbackResult setInitError(CoreEventCallbackResult initError) {
        UCWebviewInitializer.initError = initError;
        return initError;
    }

    public static int setInitState(int state) {
        initState = state;
        return state;
    }

    public static boolean setCorePrepared(boolean corePrepared) {
        UCWebviewInitializer.corePrepared = corePrepared;
        return corePrepared;
    }
}
