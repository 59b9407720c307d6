/*
 * Holds startup-optimisation switches read from the private SharedPreferences file
 * "ae_enable_startup_optimize_sp", where each is stored as the string "true" or "false". The
 * constructor copies them into final fields: five general flags in every process, then, only in
 * the main process, a master optimizeEnabled flag that each of the other optimisation flags is
 * ANDed with. saveConfigValue writes new strings to the same file, but the final fields of an
 * existing instance keep their values; only fresh getConfigBoolean reads or a new instance see the
 * change. Every method except the constructor first hands the call to $surgeonFlag when
 * InstrumentAPI.support reports a handler.
 */
package startup.config;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.SystemClock;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.bralelix.service.utils.ProcessHelper;
import com.taobao.android.launcher.common.api.switches.LocalSwitches;

import appcontext.AppContextHolder;
import perflog.PerfLogger;

public class StartupConfig {
    /**
     * These six flags and accsInitBackupActivity are forced to false or empty outside the main
     * process.
     */
    public final boolean optimizeEnabled;
    public final boolean optimizeDetailDeeplink;
    public final boolean optimizePageLoadBackup;
    public final boolean optimizeUcCoreInitWhenFirstActivity;
    public final boolean asyncInitSdkWhenFirstActivity;
    public final boolean skipOnCreateStageTaskForFirstActivity;
    public final String accsInitBackupActivity;

    /**
     * These five are read in every process, before the main-process check.
     */
    public final boolean fixAnrForInitCookieManager;
    public final boolean disableSurgeonMtopWhenNonUi;
    public final boolean enableSurgeonFgRequest;
    public final boolean enableAppForegroundBackgroundProcessor;
    public final boolean enableAccsBackManager;

    public static class InstanceHolder {
        /**
         * Built when InstanceHolder is first loaded, which happens on the first getInstance call.
         */
        public static StartupConfig INSTANCE = new StartupConfig();
    }

    public static StartupConfig getInstance(){
        if (InstrumentAPI.support($surgeonFlag, "-1031445640")) {
            return (StartupConfig) $surgeonFlag.surgeon$dispatch("-1031445640", new Object[0]);
        }
        return InstanceHolder.INSTANCE;
    }

    public StartupConfig(){
        long start = SystemClock.elapsedRealtime();
        Context context = AppContextHolder.getContext();
        // A null context counts as not the main process.
        boolean isMainProcess = (context != null && ProcessHelper.isMainProcess(context));

        fixAnrForInitCookieManager = getConfigBoolean("fix_anr_for_init_cookie_manager", true);
        disableSurgeonMtopWhenNonUi = getConfigBoolean("disable_surgeon_mtop_when_non_ui", true);
        enableSurgeonFgRequest = getConfigBoolean("enable_surgeon_fg_request", true);
        enableAppForegroundBackgroundProcessor = getConfigBoolean("enable_app_foreground_background_processor", true);
        // Unlike its neighbours this one defaults to false, so it is on only if the stored value
        // is "true".
        enableAccsBackManager = getConfigBoolean("enable_accs_back_manager_init", false);
        PerfLogger.error("StartupAB", "constructor, fixAnrForInitCookieManager: %s, disableSurgeonMtopWhenNonUi: %s, enableSurgeonFgRequest: %s, enableAppForegroundBackgroundProcessor: %s",
                fixAnrForInitCookieManager, disableSurgeonMtopWhenNonUi, enableSurgeonFgRequest, enableAppForegroundBackgroundProcessor);

        // Non-main processes return here without reading the master switch or the accs value.
        if (!isMainProcess) {
            optimizeEnabled = false;
            optimizeDetailDeeplink = false;
            optimizePageLoadBackup = false;
            optimizeUcCoreInitWhenFirstActivity = false;
            asyncInitSdkWhenFirstActivity = false;
            skipOnCreateStageTaskForFirstActivity = false;
            accsInitBackupActivity = "";
            PerfLogger.warn("StartupAB", "constructor, not main process, process: %s", ProcessHelper.getProcessName(context));
            return;
        }

        // 先评估是否启用了线上分组
        boolean tempOptimizeEnabled = isStartupOptimizeEnabled();
        PerfLogger.warn("StartupAB", "constructor, config enable: " + tempOptimizeEnabled);
        // 线上 AB 没有开启时，走本地开关参数判断是否启用
        if (PerfLogger.isEnabled() && !tempOptimizeEnabled) {
            tempOptimizeEnabled = LocalSwitches.isSwitchOn(".ae_startup_optimize_on");
            PerfLogger.warn("StartupAB", "constructor, local switches enable: " + tempOptimizeEnabled);
        }
        optimizeEnabled = tempOptimizeEnabled;

        accsInitBackupActivity = getAccsInitBackupActivity();

        boolean tempOptimizeDetailDeeplink = getConfigBoolean("optimize_detail_deeplink", true);
        if (PerfLogger.isEnabled() && !tempOptimizeDetailDeeplink) {
            tempOptimizeDetailDeeplink = LocalSwitches.isSwitchOn(".ae_startup_optimize_detail_deeplink");
            PerfLogger.warn("StartupAB", "constructor, local switches tempOptimizeDetailDeeplink: %s", tempOptimizeDetailDeeplink);
        }
        // Each optimisation flag below requires the master switch; with tempOptimizeEnabled false
        // they all end up false whatever their own keys hold.
        optimizeDetailDeeplink = tempOptimizeEnabled && tempOptimizeDetailDeeplink;

        boolean tempOptimizePageLoadBackupLogic = getConfigBoolean("optimize_page_load_backup_logic", true);
        optimizePageLoadBackup = tempOptimizeEnabled && tempOptimizePageLoadBackupLogic;

        // Defaults to false, so it needs an explicit "true" stored as well as the master switch.
        optimizeUcCoreInitWhenFirstActivity = tempOptimizeEnabled && getConfigBoolean("optimize_uc_core_init_when_first_activity", false);

        asyncInitSdkWhenFirstActivity = tempOptimizeEnabled && getConfigBoolean("is_async_init_sdk_when_first_activity", true);

        skipOnCreateStageTaskForFirstActivity = tempOptimizeEnabled && getConfigBoolean("skip_on_create_stage_task_for_first_activity", true);

        // Elapsed milliseconds spent in the constructor, logged with the final values.
        long cost = SystemClock.elapsedRealtime() - start;
        PerfLogger.debug("StartupAB", "constructor, final isEnable: %s, accsInitBackupValue: %s, optimizeDetailDeeplinkCase: %s, optimizePageLoadBackupLogic: %s, isNeedUcCoreInitWhenFirstActivity: %s, isAsyncInitSDKWhenFirstActivity: %s, skipOnCreateStageTaskForFirstActivity: %s, cost: %s",
                tempOptimizeEnabled, accsInitBackupActivity, optimizeDetailDeeplink, optimizePageLoadBackup, optimizeUcCoreInitWhenFirstActivity, asyncInitSdkWhenFirstActivity, skipOnCreateStageTaskForFirstActivity, cost);
    }

    public boolean isSurgeonFgRequestEnabled(){
        if (InstrumentAPI.support($surgeonFlag, "-1511745605")) {
            return (boolean) $surgeonFlag.surgeon$dispatch("-1511745605", new Object[]{this});
        }
        return enableSurgeonFgRequest;
    }

    public boolean isAnrFixNeeded(){
        if (InstrumentAPI.support($surgeonFlag, "1314175231")) {
            return (boolean) $surgeonFlag.surgeon$dispatch("1314175231", new Object[]{this});
        }
        // Applies only on API level 25 (N_MR1) or lower, and only if the stored flag allows it.
        return Build.VERSION.SDK_INT <= Build.VERSION_CODES.N_MR1 && fixAnrForInitCookieManager;
    }

    public final SharedPreferences getPrefs(){
        if (InstrumentAPI.support($surgeonFlag, "396636528")) {
            return (SharedPreferences) $surgeonFlag.surgeon$dispatch("396636528", new Object[]{this});
        }
        // Callers getConfigBoolean and getAccsInitBackupActivity wrap this in try, so a failure
        // there yields their defaults.
        return AppContextHolder.getContext().getSharedPreferences("ae_enable_startup_optimize_sp", Context.MODE_PRIVATE);
    }

    /**
     * Only the string opposite to defVal, compared ignoring case, changes the result. With defVal
     * true, a stored "FALSE" gives false, while "0", an empty string or a missing key give true.
     * Any exception, such as a non-string value stored under the key, also returns defVal.
     */
    public final boolean getConfigBoolean(String spKey, boolean defVal) {
        if (InstrumentAPI.support($surgeonFlag, "143072905")) {
            return (boolean) $surgeonFlag.surgeon$dispatch("143072905", new Object[]{this, spKey, defVal});
        }
        boolean result = defVal;
        try {
            SharedPreferences sp = getPrefs();
            String value = sp.getString(spKey, String.valueOf(defVal));
            if (defVal) {
                if ("false".equalsIgnoreCase(value)) {
                    result = false;
                }
            } else if ("true".equalsIgnoreCase(value)) {
                result = true;
            }
        } catch (Exception e) {
            PerfLogger.error("StartupAB", ("isConfigOpen occur error, " + e));
        }
        PerfLogger.warn("StartupAB", ("isConfigOpen, spKey: %s, defVal: %s, result: %s"), spKey, defVal, result);
        return result;
    }

    public boolean isOptimizeEnabled(){
        if (InstrumentAPI.support($surgeonFlag, "510804338")) {
            return (boolean) $surgeonFlag.surgeon$dispatch("510804338", new Object[]{this});
        }
        return optimizeEnabled;
    }

    /**
     * 判断是否开启了线上AB
     */
    public boolean isStartupOptimizeEnabled(){
        if (InstrumentAPI.support($surgeonFlag, "46653552")) {
            return (boolean) $surgeonFlag.surgeon$dispatch("46653552", new Object[]{this});
        }
        // Reads the stored value again on each call, unlike isOptimizeEnabled, which returns the
        // constructor snapshot, including any local-switch override.
        return getConfigBoolean("enable_startup_optimize", true);
    }

    public boolean isOptimizeDetailDeeplink(){
        if (InstrumentAPI.support($surgeonFlag, "-1022383759")) {
            return (boolean) $surgeonFlag.surgeon$dispatch("-1022383759", new Object[]{this});
        }
        return optimizeDetailDeeplink;
    }

    public boolean isOptimizePageLoadBackup(){
        if (InstrumentAPI.support($surgeonFlag, "597130515")) {
            return (boolean) $surgeonFlag.surgeon$dispatch("597130515", new Object[]{this});
        }
        return optimizePageLoadBackup;
    }

    public final String getAccsInitBackupActivity(){
        if (InstrumentAPI.support($surgeonFlag, "1620650377")) {
            return (String) $surgeonFlag.surgeon$dispatch("1620650377", new Object[]{this});
        }
        try {
            SharedPreferences sp = getPrefs();
            // Returns an empty string when the key is unset or reading fails.
            return sp.getString("accs_init_backup_activity", "");
        } catch (Exception e) {
            return "";
        }
    }

    public void saveConfigValue(String key, String value){
        if (InstrumentAPI.support($surgeonFlag, "-112968687")) {
            $surgeonFlag.surgeon$dispatch("-112968687", new Object[]{this, key, value});
            return;
        }
        PerfLogger.error("StartupAB", "saveConfigValue, key: %s, value: %s", key, value);
        // A null key or value is ignored, so this cannot clear a stored entry.
        if (key == null || value == null){
            return;
        }
        // apply writes asynchronously, and this instance's final fields are not updated.
        getPrefs().edit().putString(key, value).apply();
    }
    /**
     * When InstrumentAPI.support reports a handler for it, each method routes its call through
     * this object instead of running its own body.
     */
    private static transient ISurgeon $surgeonFlag;
}
