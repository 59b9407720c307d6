/*
 * Turns the "remote_debuger_android" remote config namespace into TLog setup. initWithRemoteConfig
 * reads the namespace with a listener attached. Both that snapshot and each pushed update go
 * through handleInitConfig. It stores one flag in preferences, reads the upload switch, and starts
 * TLog through initTLog only when the switches or the device whitelist allow it. initTLog runs at
 * most once per process, guarded by initialized, and then applies the module filter and log level
 * through applyModuleConfig. logUploadEnabled is shared static state that TLogUploadHandler reads.
 */
package app.tlog;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.text.TextUtils;

import com.bralelix.service.utils.AndroidUtil;
import com.bralelix.service.utils.Logger2;
import com.bralelix.service.utils.ProcessHelper;
import com.bralelix.service.utils.StringUtils;
import com.taobao.android.tlog.message.TLogMessage;
import com.taobao.android.tlog.uploader.TLogUploader;
import com.taobao.tao.log.LogLevel;
import com.taobao.tao.log.TLogController;
import com.taobao.tao.log.TLogInitializer;
import com.taobao.tao.log.TLogUtils;

import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;

import app.config4.ConfigManager2;
import app.config4.ConfigMapListener;
import appcontext.AppContextHolder;
import y5.ConfigUtils;
import env.AppInfoProvider;
import env.RuntimeManager;
import env.ServerProvider;

public class TLogConfigController {
    public static AtomicBoolean initialized = new AtomicBoolean(false);

    public static String KEY_DESTROY = "tlog_destroy";
    public static String KEY_64_SWITCH = "tlog_64_switch";
    public static String KEY_32_SWITCH = "tlog_32_switch";
    public static String KEY_SWITCH = "tlog_switch";
    public static String KEY_UPLOAD_SWITCH = "tlog_upload_switch";
    public static String KEY_DEVICE_MODEL = "tlog_device_model";
    public static String KEY_LEVEL = "tlog_level";
    public static String KEY_MODULE = "tlog_module";
    public static String KEY_ENDTIME = "tlog_endtime";
    public static String KEY_AUTO_CLOSE = "tlog_auto_close";
    public static boolean logUploadEnabled = true;
    public static final AtomicBoolean configLoaded = new AtomicBoolean(false);
    public static volatile boolean tlogReady = false;

    public static void initTLog(Application application, boolean crashReportDetailEnabled, TLogCallback listener) {
        // getAndSet lets only the first caller through, and later calls return at once. The flag
        // is set before any work, so a call that throws part way is never retried.
        if (initialized.getAndSet(true)) return;
        Logger2.debug("Route.TLogConfigController", "initTLog");

        // The server provider's URL, API server and image server values are passed as the bucket
        // name, RSA key and security key below.
        String ossUrl = RuntimeManager.getProvider(ServerProvider.class).getServerUrl();

        String serverUrl = RuntimeManager.getProvider(ServerProvider.class).getApiServer();

        TLogInitializer.getInstance().accsServiceId = "ha-remote-debug";
        TLogInitializer.getInstance().ossBucketName = ossUrl;
        TLogInitializer.getInstance().changeRsaPublishKey(serverUrl);

        //配置初始化
        LogLevel envLogLevel = LogLevel.D;

        String process = ProcessHelper.getProcessName(application);
        String appkey = RuntimeManager.getProvider(AppInfoProvider.class).getAppKey();
        String siginKey = RuntimeManager.getProvider(ServerProvider.class).getImageServer();
        String appName = AndroidUtil.getVersionName(AppContextHolder.getContext());

        TLogInitializer.getInstance()
                .builder(application, envLogLevel, "logs", process, appkey, appName)
                .setApplication(application)
                .setSecurityKey(siginKey)
                .setUserNick("userNick")
                .setUtdid(ConfigUtils.getUtdid(application))
                .init();

        TLogUploader tLogUploadHandler = new TLogUploader();
        TLogInitializer.getInstance().setLogUploader(tLogUploadHandler);
        TLogMessage sender = new TLogMessage();
        TLogInitializer.getInstance().setMessageSender(sender);

        // Logging is opened only when detailed crash reports are off.
        TLogController.getInstance().openLog(!crashReportDetailEnabled);
        // Overrides the D level given to the builder; applyModuleConfig below may change it again.
        TLogController.getInstance().setLogLevel(LogLevel.W);
        // The callback runs before the module config is applied.
        if (listener != null) {
            listener.onComplete();
        }
        // The namespace is read again here, so the filter and level take effect even when the
        // start was triggered by a pushed update.
        Map<String, String> config = ConfigManager2.getConfigs2("remote_debuger_android");
        applyModuleConfig(config);
    }

    public static void handleInitConfig(Map<String, String> config, Application app, boolean crashReportDetailEnabled, TLogCallback listener) {
        // A null map is logged and ignored, so TLog is not started.
        if (config == null) {
            Logger2.info("Route.TLogConfigController", "handleTLogInitConfig, map == null, return");
            return;
        }
        Logger2.info("Route.TLogConfigController", "init config: " + config);

        saveUseSgConfig(config);

        String switchConfig = config.get(KEY_SWITCH);
        String uploadSwitch = config.get(KEY_UPLOAD_SWITCH);
        // Only the exact string "false" disables uploads. Nothing in this class sets the flag back
        // to true.
        if (StringUtils.isEqual("false", uploadSwitch)) logUploadEnabled = false;
        String switch3264 = "true";
        // A device reporting any 64-bit ABI uses tlog_64_switch, and a missing value blocks the
        // start. Other devices use tlog_32_switch, which defaults to "true" when absent.
        if (Build.SUPPORTED_64_BIT_ABIS.length > 0) {
            switch3264 = config.get(KEY_64_SWITCH);
        } else {
            switch3264 = config.get(KEY_32_SWITCH);
            if (switch3264 == null) switch3264 = "true";
        }
        String devicesWhiteList = config.get(KEY_DEVICE_MODEL);
        boolean deviceModelMatch = false;
        if (!StringUtils.isEmpty(devicesWhiteList)) {
            // The "BRAND_MODEL" string is matched as a substring of the raw config value. For
            // example, brand Acme with model M1 gives Acme_M1, which matches a list such as
            // "Acme_M1,Other_M2".
            String deviceSymbol = com.alibaba.wireless.security.aopsdk.replace.android.os.Build.getBRAND() + "_"
                    + com.alibaba.wireless.security.aopsdk.replace.android.os.Build.getMODEL();
            deviceModelMatch = devicesWhiteList.contains(deviceSymbol);
        }

        // TLog starts when tlog_switch and the ABI switch both equal "true", or on a whitelist
        // match alone. For example, a 64-bit device with tlog_switch "true" but no tlog_64_switch
        // starts only through the whitelist.
        if ((StringUtils.isEqual("true", switchConfig) && StringUtils.isEqual("true", switch3264)) || deviceModelMatch) {
            // Exceptions are logged. Because initialized is already true, later configs cannot
            // start TLog again.
            try {
                initTLog(app, crashReportDetailEnabled, listener);

            } catch (Exception e) {
                Logger2.errorWithThrowable("Route.TLogConfigController", "onInit:", e);
            }
        }
    }

    public static void applyModuleConfig(Map<String, String> config) {
        if (null == config) return;
        Logger2.info("Route.TLogConfigController", "moduel config " + config);

        // A present tlog_module value replaces the module filter, even when empty. The level is
        // set only from a non-empty value, and a failed conversion is logged without changing it.
        String taopai_module_level = config.get("tlog_module");
        if (taopai_module_level != null) {
            TLogController.getInstance().setModuleFilter(TLogUtils.makeModule(taopai_module_level));
        }

        String tlogLevel = config.get(KEY_LEVEL);
        if (!TextUtils.isEmpty(tlogLevel)) {
            try {
                TLogController.getInstance().setLogLevel(TLogUtils.convertLogLevel(tlogLevel));
            } catch (Throwable e) {
                Logger2.errorWithThrowable("Route.TLogConfigController", "handleTlogConfig, setLogLevel error, tlogLevel: " + tlogLevel, e);
            }
        }
    }

    public static void initWithRemoteConfig(Application app, boolean crashReportDetailEnabled, TLogCallback listener) {
        if (app == null ) return;
        // The listener captures the same app, flag and callback, so pushed updates are handled
        // like the initial snapshot.
        ConfigMapListener listener1 = (namespace, config) -> onRemoteConfigUpdate(app, crashReportDetailEnabled, listener, namespace, config);
        Map<String, String> config = ConfigManager2.getConfigsWithListener("remote_debuger_android",listener1);
        handleInitConfig(config, app, crashReportDetailEnabled, listener);
    }

    public static void onRemoteConfigUpdate(Application app, boolean crashReportDetailEnabled, TLogCallback listener, String namespace, Map config) {
        // Unregisters the namespace's listeners first, then handles the pushed map the same way as
        // the first one.
        ConfigManager2.getInstance().unregisterListeners(new String[]{"remote_debuger_android"});
        handleInitConfig(config, app, crashReportDetailEnabled, listener);
    }

    public static void saveUseSgConfig(Map<String, String> config) {
        Context context = AppContextHolder.getContext();
        // Only the main process writes the preference; other processes return without touching
        // storage.
        if (!ProcessHelper.isMainProcess(context)) {
            return;
        }

        // A key that is present with a null value is logged but not stored.
        if (config != null && config.containsKey("use_sg_tlog_config")) {
            String value = config.get("use_sg_tlog_config");
            Logger2.info("Route.TLogConfigController", "saveUseSgConfig, value: %s", value);
            if (value != null) {
                SharedPreferences sp = context.getSharedPreferences("ae_component_tlog_sp", Context.MODE_PRIVATE);
                sp.edit().putString("use_sg_tlog_config", value).apply();
            }
        }
    }

    /**
     * Called by initTLog after TLog is built and its level set, and not called when initTLog
     * returns early.
     */
    public interface TLogCallback {
        void onComplete();
    }

    public static boolean isLogUploadEnabled() {
        return logUploadEnabled;
    }

}
