/*
 * Sets up the application in each of its processes, in a fixed order. The constructor marks
 * startup timers. onBeforeSuperAttachBaseContext sorts the process into processId. hookBaseContext
 * wraps the base context with the chosen language and day-mode UI. onAttachBaseContext configures
 * globals, the service locator, cached version data and the launcher controller, then publishes
 * instance. initAfterCreate runs flash recovery, the safe-mode check and launcher dispatch. The
 * class also routes SharedPreferences and database opening through its own wrappers. processId
 * starts at 0, which isMainProcess reads as the main process, so onBeforeSuperAttachBaseContext
 * must run before anything that asks.
 */
package com.bralelix.app;

import android.annotation.SuppressLint;
import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.database.DatabaseErrorHandler;
import android.database.sqlite.SQLiteDatabase;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.Log;
import android.webkit.CookieManager;

import androidx.annotation.NonNull;
import androidx.work.Configuration;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.alibaba.wireless.security.aopsdk.AopEntry;
import com.bralelix.android.aeflash.AESreFlash;
import com.bralelix.android.aeflash.monitor.SafeModeMonitor;
import com.bralelix.android.aeflash.safemode.SafemodeActivity;
import com.bralelix.android.aeflash.safemode.exception.FrequentlyCrashException;
import com.bralelix.android.aeflash.safemode.startup.StartupContext;
import com.bralelix.android.aeflash.utils.DisplayHelper;
import com.bralelix.android.seller.mine.feedback.ScreenshotDetector;
import com.bralelix.app.init.launcherImpl.AELauncherController;
import com.bralelix.app.optimize.startup.tasks.InitWorkManager;
import com.bralelix.common.util.PingScheduler;
import com.bralelix.module.launcher.BaseInitApplication;
import com.bralelix.service.app.BaseApplication;
import com.bralelix.service.utils.AndroidUtil;
import com.bralelix.service.utils.Logger2;
import com.bralelix.service.utils.ProcessHelper;
import com.bralelix.service.utils.ProcessUtil;
import com.bralelix.service.utils.StringUtils;
import com.bralelix.service.utils.SwitchState;
import com.taobao.android.job.core.graph.Graphs;
import com.taobao.monitor.impl.util.TimeUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

import app.whitelist.AccountSwitchHelper;
import app.accs3.AccsSettings;
import activity.ActivityTracker;
import appcontext.AppContextHolder;
import account.session.NoOpCallback;
import account.session.ProcessUtils2;
import account.session.UserInfoProvider;
import app.info.AppVersion;
import app.config.endpoints.AppInitializer;
import app.cache3.PrefetchCacheManager;
import startup.config.StartupConfig;
import db.CrashListener;
import launcher.log.DeviceUtils;
import env.EnvProvider;
import env.RuntimeManager;
import errors.ErrorMode;
import features.FeatureGate;
import app.runtime.global.AppGlobals;
import hooks.AppHookInstaller;
import accs.SurgeonPInitializer;
import app.language.SellerLanguageManager;
import app.process.AbnormalLaunchHelper;
import launchcontext.StartupContextHolder;
import runtime.config.ServiceLocator;
import login.LoginAware;
import app.net.request.AccountSessionInfo;
import perflog.PerfLogger;
import perflog.PerfTimer;
import app.preference.PreferenceManager2;
import app.privacy.PrivacyManager;
import abtest.task.SafeModeManager;
import app.startup.AppStartup;
import app.monitor4.TrackUtil;

public class AEApp extends BaseInitApplication implements BaseApplication.AppStateCallback, Configuration.Provider, LoginAware {

    /**
     * Shared dispatch hook checked at the top of every method: when InstrumentAPI.support accepts
     * it for the method's key string, surgeon$dispatch receives the arguments and its result is
     * returned, and the method's own body is skipped.
     */
    private static transient ISurgeon $surgeonFlag;
    /**
     * Assigned only near the end of the onAttachBaseContext branch. It stays null in process type
     * 2, while the privacy agreement is still pending, and until launcher init and
     * super.onAttachBaseContext have run.
     */
    public static AEApp instance;
    /**
     * Process type from ProcessUtils2.getProcessType. 0 means main process (see isMainProcess),
     * and 2 skips the attach-time setup. getLaunchFlag also returns this value.
     */
    public int processId;
    public final Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * Latched to true by the first onBackground; nothing in this class resets it.
     */
    public boolean enteredBackground = false;
    public boolean appAttached = false;
    /**
     * Wall-clock start handed to the launcher controller in onAttachBaseContext.
     */
    public long startTimeMillis;
    /**
     * Start time read through TimeUtils, exposed by getInitTimeMillis.
     */
    public final long initTimeMillis;

    public AEApp(){
        // Reference point for the PerfTimer.elapsedSinceStart costs logged at the end of attach
        // and create.
        PerfTimer.markStart();
        startTimeMillis = System.currentTimeMillis();
        initTimeMillis = TimeUtils.currentTimeMillis();

        PerfLogger.setEnabled(false);
        if (PerfLogger.isEnabled()){
            PerfLogger.setLevel(2);
            PerfTimer.enableAppTracing();
        }
    }

    /**
     * Returns null until onAttachBaseContext has finished its main branch in this process.
     */
    public static AEApp getInstance(){
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "356810061")) {
            return (AEApp) surgeon.surgeon$dispatch("356810061", new Object[0]);
        }
        return instance;
    }

    /**
     * Copies the current configuration and replaces the whole uiMode field with UI_MODE_NIGHT_NO,
     * so the returned context always resolves day-mode resources. If anything throws, the error is
     * logged and the input context is returned unchanged.
     */
    public static Context createLightModeContext(Context context){
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "-501328611")) {
            return (Context) surgeon.surgeon$dispatch("-501328611", new Object[]{context});
        }
        try {
            Resources resources = context.getResources();
            android.content.res.Configuration newConfig = new android.content.res.Configuration(resources.getConfiguration());
            newConfig.uiMode = android.content.res.Configuration.UI_MODE_NIGHT_NO;
            return context.createConfigurationContext(newConfig);
        }catch (Throwable t){
            Logger2.logThrowable("AEApp", t);
        }
        return context;
    }

    @Override
    public int getLaunchFlag() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1319759170")) {
            return (Integer) surgeon.surgeon$dispatch("1319759170", new Object[]{this});
        }
        return processId;
    }

    /**
     * Locale wrapping comes first. The day-mode configuration is then copied from the already
     * localized context, so it keeps that locale.
     */
    @Override
    public Context hookBaseContext(Context base) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "479519092")) {
            return (Context) surgeon.surgeon$dispatch("479519092", new Object[]{this, base});
        }
        base = applyLanguageContext(base);
        base = createLightModeContext(base);
        return base;
    }

    @Override
    public void onAttachBaseContext() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1046387693")) {
            surgeon.surgeon$dispatch("1046387693", new Object[]{this});
            return;
        }
        // Three cases by SDK level: above 35, 28 through 35, and below 28, which makes no call.
        int sdkInt = Build.VERSION.SDK_INT;
        if (sdkInt > 35){
            org.lsposed.hiddenapibypass.b_2.a("");
        }else if (sdkInt >= 28){
            org.lsposed.hiddenapibypass.n_2.b("");
        }

        // Stored first so the initializers below can reach the application context.
        AppContextHolder.setAppContext(this);
        FeatureGate.setEnabled(false);

        // The rest of the setup runs only outside process type 2 and only once no privacy
        // agreement is pending. Otherwise the method returns with just the context holder and
        // feature gate set, so super.onAttachBaseContext is not called and instance stays null.
        if (processId != 2 && PrivacyManager.needsPrivacyAgreement(this) == false){
            new StringBuilder().append("onAttachBaseContext, processId: ").append(processId).append(", name: ")
                    .append(ProcessUtils2.getProcessLabel(processId));

            AppInitializer.init(this);

            // The builder's values take effect only when apply() runs on the line below.
            AppGlobals.Builder builder = new AppGlobals.Builder()
                    .withContext(getBaseContext())
                    .withApplication(this)
                    .withMainHandler(new Handler(Looper.getMainLooper()))
                    .withDebuggable(false)
                    .withLogEnabled(false)
                    .withAppName("aeseller")
                    .withPackageName("com.alibaba.icbu.app.aliexpress.seller")
                    .withAppVersion("4.19.0")
                    .withVersionCode(414)
                    .withTestMode(false)
                    .withAppKey("YOUR_APP_KEY")
                    .withTtid("com.alibaba.icbu.app.aliexpress.seller")
                    .withVerbose(false);
            builder.apply();

            // One settings object fills five ServiceLocator roles, so all five lookups return the
            // same instance.
            AccsSettings settings = new AccsSettings();
            ServiceLocator.getInstance().setPolicy(settings);
            ServiceLocator.getInstance().setNameProvider(settings);
            ServiceLocator.getInstance().setExtraConfig(settings);
            ServiceLocator.getInstance().setResourceProvider(settings);
            ServiceLocator.getInstance().setAccountConfig(settings);

            // Runs after builder.apply(): test mode stays off in every process, the main one too.
            AppGlobals.setTestMode(false);
            AppGlobals.setUserInfoProvider(new UserInfoProvider());
            AppGlobals.setEventListener(new NoOpCallback());

            // Read once here and cached in AndroidUtil for later lookups.
            String versionName = AppVersion.getVersionName();
            int versionCode = AppVersion.getVersionCode();
            AndroidUtil.setCachedVersionName(versionName);
            AndroidUtil.setCachedVersionCode(versionCode);

            SwitchState.setFlagA(true);
            // Flags B and C copy StartupConfig switches, while A is always on.
            SwitchState.setFlagB(StartupConfig.getInstance().isOptimizeDetailDeeplink());
            SwitchState.setFlagC(StartupConfig.getInstance().isOptimizePageLoadBackup());

            // Times only the StartupContextHolder lookup; the cost is printed by the debug log two
            // steps later.
            long currentTime = SystemClock.elapsedRealtime();
            StartupContext startupContext = StartupContextHolder.getStartupContext();
            long elapsedRealtime = SystemClock.elapsedRealtime() - currentTime;

            AppStartup.INSTANCE.initialize(startupContext);

            PerfLogger.debug("AEApp", "before invoke HiddenApiBypass, startup context: %s, cost: %s", startupContext, elapsedRealtime);

            // In a process whose name contains ":channel", the calling thread is dropped to the
            // lowest priority. A null or empty name skips this.
            String processName = ProcessHelper.getProcessName(this);
            if (TextUtils.isEmpty(processName) == false && processName.contains(":channel")){
                android.os.Process.setThreadPriority(android.os.Process.THREAD_PRIORITY_LOWEST);
            }

            AccountSwitchHelper.handleAccountSwitch(this, this.processId);
            new HashMap<>();
            ErrorMode.setMode(RuntimeManager.getProvider(EnvProvider.class).isEnabled() ? ErrorMode.ENABLED : ErrorMode.DISABLED);
            Graphs.setSkipDetectCycle(true);
            // initAfterCreate initializes this again only if it is not ready, which covers
            // launches that skipped this branch.
            PreferenceManager2.getInstance().init(this);

            // The controller gets the constructor's start time before the base attach runs.
            AELauncherController launcherController = AELauncherController.INSTANCE;
            launcherController.init(this, startTimeMillis);
            super.onAttachBaseContext();
            AppHookInstaller.install(this);

            // Published before scheduleLaunch, so getInstance is non-null for everything scheduled
            // from here on.
            instance = this;
            launcherController.scheduleLaunch();

            PerfLogger.debug("AEApp", "afterAttach, end, cost: %s", PerfTimer.elapsedSinceStart());

            // Receives the application here; initAfterCreate later passes it again through
            // updateApp.
            SurgeonPInitializer.INSTANCE.initSurgeonP(this);
        }
    }

    @Override
    public void onBeforeSuperAttachBaseContext(Context base) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "611619681")) {
            surgeon.surgeon$dispatch("611619681", new Object[]{this, base});
            return;
        }
        // The base attach hook runs before processId is computed.
        super.onBeforeSuperAttachBaseContext(base);

        // Must be set before onAttachBaseContext, whose process-type check and isMainProcess calls
        // depend on it.
        processId = ProcessUtils2.getProcessType(base);
        new StringBuilder().append("onBeforeSuperAttachBaseContext, processId: ").append(processId).append(", name: ")
                .append(ProcessUtils2.getProcessLabel(processId));

        // Only now is processId known, so the main-process flag is accurate from this point.
        PerfLogger.setMainProcess(isMainProcess());
        // Records the language of Locale.getDefault() at this moment as the language manager's
        // default.
        SellerLanguageManager.setDefaultLanguage(Locale.getDefault().getLanguage());
    }

    @Override
    public void onBeforeSuperOnCreate() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "354142703")) {
            surgeon.surgeon$dispatch("354142703", new Object[]{this});
            return;
        }
        super.onBeforeSuperOnCreate();
    }

    @Override
    public void initAfterCreate() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "-940420652")) {
            surgeon.surgeon$dispatch("-940420652", new Object[]{this});
            return;
        }
        // Runs before the preference and safe-mode steps below.
        AopEntry.init(this);

        // Covers processes where onAttachBaseContext returned early without initializing
        // preferences.
        if (PreferenceManager2.getInstance().isReady() == false){
            PreferenceManager2.getInstance().init(this);
        }
        initFlashRecovery();

        // Computed before launcher dispatch, but its result only triggers a tracking event at the
        // end; creation continues either way.
        boolean shouldEnterSafeMode = checkSafeMode();

        ActivityTracker.getInstance().register(this);

        // When enabled, CookieManager.getInstance is called once on this thread and its elapsed
        // time is logged at error level. Any failure is ignored, and the time is logged anyway.
        if (StartupConfig.getInstance().isAnrFixNeeded()){
            long elapsedRealtime = SystemClock.elapsedRealtime();
            try {
                CookieManager.getInstance();
            }catch (Throwable t){
                // only the timing of the first access matters here
            }

            PerfLogger.error("AEApp", "android.webkit.CookieManager.getInstance, cost: %s", (SystemClock.elapsedRealtime() - elapsedRealtime));
        }

        AELauncherController launcherController = AELauncherController.INSTANCE;
        // Order matters: the begin notification, then the SurgeonP app update, then the created
        // notification and the boot-finished backup logic.
        launcherController.dispatchAppCreatedBegin(this);
        SurgeonPInitializer.INSTANCE.updateApp(this);

        StartupConfig.getInstance().isOptimizeEnabled();

        launcherController.dispatchAppCreated(this);
        launcherController.invokeBootFinishedBackupLogic(this);

        PerfLogger.debug("AEApp", "onAppCreated, end, cost: %s", PerfTimer.elapsedSinceStart());

        // Only the main process receives onBackground/onForeground through this callback and
        // registers the screenshot detector.
        if (isMainProcess()){
            addAppStateCallback(this);
            ScreenshotDetector.register(this);
        }

        if (shouldEnterSafeMode){
            PerfLogger.error("AEApp", "onInitialize, shouldEnterSafeMode true");
            // A failure to send the tracking event is swallowed so it cannot break startup.
            try {
                TrackUtil.trackPropertiesEvent("AE_app_shouldEnterSafeMode", null);
            }catch (Throwable t){
            }
        }
    }

    /**
     * Returns true only when a FrequentlyCrashException escapes the try block and no
     * SafeModeActivityGuard is active. In that case the safe-mode activity is started and the
     * crash count is marked. Any other throwable is printed and the method returns false. Example:
     * on an unsupported device the exception is thrown before the count is read, so markCrash
     * receives 0.
     */
    public final boolean shouldEnterCrashSafeMode(){
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "-1744118045")) {
            return (Boolean) surgeon.surgeon$dispatch("-1744118045", new Object[]{this});
        }
        int startupCrashCount = 0;
        try {
            if (DeviceUtils.isUnsupportedDevice()) {
                throw new FrequentlyCrashException("this device is not supported");
            }

            SafeModeManager safeModeManager = SafeModeManager.INSTANCE;
            safeModeManager.init(new CrashListener(), this, safeModeManager.isNativeCrashEnabled(this));

            new StringBuilder().append("crash count").append(safeModeManager.getCrashCount());
            startupCrashCount = safeModeManager.getStartupCrashCount();

            // From 2 startup crashes upward, a crash callback is registered; with a count of 1 the
            // guard is skipped, but the safe-mode check still runs.
            if (startupCrashCount >= 2){
                safeModeManager.registerCrashCallback(this);

                if (DisplayHelper.INSTANCE.isSafeDisplay(this)){
                    // Registers at most one guard, admitting only SafemodeActivity, and only when
                    // DisplayHelper reports a safe display.
                    if (SafeModeActivityGuard.Companion.isGuardActive() == false){
                        List<Class<?>> admitActivityList = new ArrayList<>();
                        admitActivityList.add(SafemodeActivity.class);
                        new SafeModeActivityGuard(this, admitActivityList).register();
                    }
                }
            }

            safeModeManager.startSafeModeCheck(this);

            // The startup context comes from AppStartup when optimization is on, and from
            // StartupContextHolder otherwise.
            if (StartupConfig.getInstance().isOptimizeEnabled()){
                safeModeManager.setStartupContext(AppStartup.INSTANCE.getStartupContext());
            }else {
                StartupContext startupContext = StartupContextHolder.getStartupContext();
                new StringBuilder().append("startup context ").append(startupContext);
                safeModeManager.setStartupContext(startupContext);
            }
        }catch (Throwable t){
            t.printStackTrace();
            if (t instanceof FrequentlyCrashException){
                // An already active guard means safe mode is being handled, so no second safe-mode
                // activity is launched.
                if (SafeModeActivityGuard.Companion.isGuardActive()){
                    return false;
                }

                SafeModeManager.INSTANCE.startSafeModeActivity(this);
                SafeModeMonitor.INSTANCE.markCrash(startupCrashCount);
                return true;
            }
        }
        return false;
    }

    public long getInitTimeMillis(){
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "-1352805561")) {
            return (Long) surgeon.surgeon$dispatch("-1352805561", new Object[]{this});
        }
        return initTimeMillis;
    }

    /**
     * Null or empty names are returned as given. For a name starting with "web", the part after
     * the first ':' of the process name becomes a prefix: in process "pkg:channel", "webview.db"
     * becomes "channel_webview.db". The main process has no ':' and keeps the plain name, as does
     * any process whose name is unavailable.
     */
    public final String resolveDatabaseName(String name){
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "-1977995333")) {
            return (String) surgeon.surgeon$dispatch("-1977995333", new Object[]{this, name});
        }
        if (StringUtils.isNotEmpty(name) == false){
            return name;
        }

        // web databases get the process suffix so that processes do not share them
        if (name.startsWith("web")){
            String processName = ProcessUtil.getCurrentProcessName(this);
            if (!StringUtils.isNotEmpty(processName)){
                return name;
            }

            String[] parts = processName.split(":");
            if (parts != null && parts.length > 1){
                String suffix = parts[1];
                return suffix + "_" + name;
            }else {
                return name;
            }
        }
        return name;
    }

    public AccountSessionInfo.AccountSessionCallback createTrackingListener(){
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "-514692548")) {
            return (AccountSessionInfo.AccountSessionCallback) surgeon.surgeon$dispatch("-514692548", new Object[]{this});
        }
        // Each call builds a new injector instance.
        return new PageParamsInjector();
    }

    public final void initFlashRecovery(){
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "-1853309463")) {
            surgeon.surgeon$dispatch("-1853309463", new Object[]{this});
            return;
        }
        // Flash recovery is set up in the main process only.
        if (isMainProcess() == false){
            return;
        }

        AESreFlash.Companion.getInstance().init(new AESreFlash.InitConfig()
                .setApp(this)
                .setDebug(AppGlobals.isDebuggable()));
    }

    /**
     * On API 24 and above, initializes the language manager on the raw base context, logs the
     * cost, and wraps the base in the manager's current locale. If any Exception is thrown, or on
     * older APIs, the base is returned unwrapped.
     */
    public final Context applyLanguageContext(Context base){
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "-551419814")) {
            return (Context) surgeon.surgeon$dispatch("-551419814", new Object[]{this, base});
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N){
            try {
                long startTime = SystemClock.elapsedRealtime();
                SellerLanguageManager.init(base);

                long elapsedTime = SystemClock.elapsedRealtime() - startTime;
                PerfLogger.warn("AEApp", "LanguageManager.initLanguageManagerContext, cost: ", elapsedTime);

                return SellerLanguageManager.wrapContext(base, SellerLanguageManager.getInstance().getLocale());
            }catch (Exception e){

            }
        }
        return base;
    }

    /**
     * In the main process with safe mode enabled, a positive crash decision returns true at once
     * and skips the last-safe-mode check and the abnormal-launch check. Every other path runs both
     * and returns false.
     */
    public boolean checkSafeMode(){
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "248939830")) {
            return (Boolean) surgeon.surgeon$dispatch("248939830", new Object[]{this});
        }
        if (this.isMainProcess()){
            if (SafeModeManager.INSTANCE.isSafeModeEnabled(this)){
                if (shouldEnterCrashSafeMode()){
                    return true;
                }
            }
        }else {
            // Other processes only log their startup context; they never run the crash safe-mode
            // decision.
            Log.e(" SRE safemode", "startup context in other process " + StartupContextHolder.getStartupContext());
        }

        SafeModeMonitor.INSTANCE.checkLastSafeMode();
        AbnormalLaunchHelper.INSTANCE.killIfAbnormalLaunch(this);
        return false;
    }

    @Override
    public boolean isMainProcess(){
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1884844863")) {
            return (Boolean) surgeon.surgeon$dispatch("1884844863", new Object[]{this});
        }
        return processId == 0;
    }

    @Override
    public void onBackground(Application application) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "-978990159")) {
            surgeon.surgeon$dispatch("-978990159", new Object[]{this, application});
            return;
        }
        Logger2.info("AEApp", "onApplicationEnterBackground");
        // The flag is set only once, but the cache clear and ping cancel below run on every move
        // to the background.
        if (enteredBackground == false){
            enteredBackground = true;
        }

        PrefetchCacheManager.getInstance().clearAll();
        PingScheduler.cancelAllPings();
    }

    @Override
    public void onForeground(Application application) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "-994206138")) {
            surgeon.surgeon$dispatch("-994206138", new Object[]{this, application});
            return;
        }
        Logger2.info("AEApp", "onApplicationEnterForeground");
    }

    @Override
    public SharedPreferences getSharedPreferences(String name, int mode) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "-369467001")) {
            return (SharedPreferences) surgeon.surgeon$dispatch("-369467001", new Object[]{this, name, mode});
        }
        // Each call returns a new SharedPreferencesWrapper around the platform instance for the
        // same name and mode.
        return new SharedPreferencesWrapper(super.getSharedPreferences(name, mode));
    }

    @Override
    @NonNull
    public Configuration getWorkManagerConfiguration() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "70941674")) {
            return (Configuration) surgeon.surgeon$dispatch("70941674", new Object[]{this});
        }
        // Supplies the WorkManager configuration through Configuration.Provider.
        return InitWorkManager.getConfiguration();
    }

    @SuppressLint({"NewApi"})
    @Override
    public void onTrimMemory(int level) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "-999409054")) {
            surgeon.surgeon$dispatch("-999409054", new Object[]{this, level});
            return;
        }
        super.onTrimMemory(level);
        // Every trim level, however mild, also runs the low-memory handling.
        this.onLowMemory();
    }

    @Override
    public SQLiteDatabase openOrCreateDatabase(String name, int mode, SQLiteDatabase.CursorFactory factory) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1742151660")) {
            return (SQLiteDatabase) surgeon.surgeon$dispatch("1742151660", new Object[]{this, name, mode, factory});
        }
        try {
            // The database name first passes through resolveDatabaseName. Any Exception is logged
            // and turned into a null return, so callers must handle null rather than catch an
            // exception.
            return super.openOrCreateDatabase(this.resolveDatabaseName(name), mode, factory);
        }catch (Exception e){
            Logger2.logThrowable("", e);
            return null;
        }
    }

    @SuppressLint({"NewApi"})
    @Override
    public SQLiteDatabase openOrCreateDatabase(String name, int mode, SQLiteDatabase.CursorFactory factory, DatabaseErrorHandler errorHandler) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "-137579006")) {
            return (SQLiteDatabase) surgeon.surgeon$dispatch("-137579006", new Object[]{this, name, mode, factory, errorHandler});
        }
        try {
            // Same name resolution and null-on-failure rule as the three-argument overload.
            return super.openOrCreateDatabase(this.resolveDatabaseName(name), mode, factory, errorHandler);
        }catch (Exception e){
            Logger2.logThrowable("", e);
            return null;
        }
    }
}
