/*
 * Sets up the app's network stack at startup and keeps it tuned from remote config. init builds a
 * single GdmNetConfig from the environment, host lists, per-process push services, header and
 * trace providers. It then registers listeners whose pushed maps flow into handleNetConfig,
 * applyApiRouterUpdates and applyAsacUpdates. Preferences carry state between launches:
 * handleNetConfig and the keep-host-alive listener store flags that setupKeepHostAlive,
 * isHttp3Enabled and isAmdcRequestWithSid read at the next init, so those flags take effect on a
 * later init rather than at once. Many settings apply only in the main process.
 */
package accs;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.alibaba.aliexpress.gundam.init.GdmNetConfig;
import com.alibaba.icbu.app.aliexpress.seller.R;
import com.bralelix.app.optimize.startup.polymer.AESellerRemoteLogin;
import com.bralelix.common.config.EnvConfig;
import com.bralelix.common.util.PingScheduler;
import com.bralelix.seller.common.net.config.NetParamConfig;
import com.bralelix.seller.user.impl.UserManager;
import com.bralelix.seller.user.service.IUserService;
import com.bralelix.seller.user.service.pojo.ShopItem;
import com.bralelix.service.utils.AndroidUtil;
import com.bralelix.service.utils.Logger2;
import com.bralelix.service.utils.ProcessHelper;
import com.bralelix.service.utils.StringUtils;
import com.bralelix.service.utils.SwitchState;
import com.taobao.orange.OrangeConfig;

import appcontext.AppContextHolder;
import app.config4.ConfigManager2;
import app.config4.ConfigMapListener;
import app.config4.ConfigValueListener;
import devtools.NetworkMonitor;
import env.AppInfoProvider;
import env.EnvProvider;
import env.RuntimeManager;
import headers.RequestHeaderProvider;
import app.info.UserAgent;
import app.language.SellerLanguageManager;
import app.monitor4.TrackUtil;
import app.params.ExtraParamsProvider;
import app.preference.PreferenceManager2;
import region.RegionRouter;
import app.security.sign.RequestSecurity;
import launch.BaseService;
import app.support.CurrencyHolder;
import app.support.LocaleHelper;
import app.support.MtopRequestLogger;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;
import java.util.concurrent.atomic.AtomicBoolean;

public class NetworkInitializer {
    /**
     * Set to true inside init just before netConfig.init() runs, so isInitialized reports true
     * from that point even while the network config is still starting.
     */
    public static volatile AtomicBoolean initialized = new AtomicBoolean(false);

    /**
     * These host arrays are handed unchanged to the builder in init; acsHosts is also exposed
     * through getAcsHosts.
     */
    public static final String[] acsHosts = {
            "seller-acs.market.example",
            "pre-seller-acs.market.example",
            "pre-seller-acs.market.example"
    };

    public static final String[] msgHosts = {
            "msg-global.m.mall.example",
            "pre-msg.market.example",
            "pre-msg.market.example"
    };

    public static final String[] jmMsgHosts = {
            "jm-msg-global.market.example",
            "pre-jm-msg.market.example",
            "pre-jm-msg..market.example"
    };

    public static final String[] amdcHosts = {
            "amdc.market.example",
            "pre-amdc.market.example",
            "daily-amdc.market.example"
    };

    public static String[] getAcsHosts() {
        return acsHosts;
    }

    /**
     * Called by the network layer to add headers to a request. It sends the last tracked page name
     * cut to at most 100 characters: a 150-character name sends its first 100. It adds the
     * selected shop's channel id only when no global header is given, and it picks the Origin from
     * debug mode.
     */
    public static RequestHeaderProvider requestHeaderProvider = new RequestHeaderProvider() {
        @Override
        public void applyHeaders(HashMap headersMap, @Nullable String globalHeader) {
            String p = TrackUtil.lastPageName;
            if (!TextUtils.isEmpty(p)) {
                headersMap.put("p", p.length() > 100 ? p.substring(0, 100) : p);
            }

            IUserService userService = BaseService.getServiceInstance(IUserService.class);
            // The channel id is skipped when a global header is present, when the user service is
            // not registered, or when no shop or channel id is set.
            if (TextUtils.isEmpty(globalHeader) && userService != null) {
                ShopItem item = userService.getSelectedShopInfo();
                if (item != null && !TextUtils.isEmpty(item.channelId)) {
                    headersMap.put("aesellerappchannelid", item.channelId);
                }
            }

            // Unlike the user service, the env provider is not null-checked here.
            EnvProvider envProvider = RuntimeManager.getProvider(EnvProvider.class);
            if (envProvider.isDebugMode()) {
                headersMap.put("Origin", "pre-csp.market.example");
            } else {
                headersMap.put("Origin", "csp.market.example");
            }
        }
    };

    /**
     * Registered as a callback at the end of init; each call builds a fresh map through
     * buildTimezoneParams.
     */
    public static final ExtraParamsProvider timezoneParamsSupplier = () -> buildTimezoneParams();

    /**
     * Synchronized so concurrent calls run one after another. isFirst gates request logging,
     * builder debug mode, trace headers and the debug callbacks; isMainProcess gates the extra
     * push services, keep-host-alive, HTTP/3, the ping rule, and several handleNetConfig keys.
     */
    public static synchronized void init(Context context, EnvConfig envConfig, boolean isFirst, final boolean isMainProcess) {
        if (isFirst) {
            MtopRequestLogger.enabled = NetworkMonitor.getInstance().isRequestLogEnabled(context);
        }

        // Route loading runs on its own thread, so routes may arrive after init returns;
        // applyApiRouterUpdates later replaces the map through the same singleton.
        new Thread(new Runnable() {
            @Override
            public void run() {
                com.alibaba.aliexpress.gundam.ocean.mtop.ApiRouteConfig.getInstance().loadRoutes(AppContextHolder.getContext());
            }
        }).start();

        // Service map passed to the builder, keyed by service name with a receiving class name as
        // value; every process gets the config service, and only the main process adds the
        // messaging, IM, traffic and user services below.
        HashMap<String, String> serviceMap = new HashMap<String, String>();
        serviceMap.put("orange", "com.taobao.orange.accssupport.OrangeAccsService");

        if (isMainProcess) {
            serviceMap.put("powermsg", "com.bralelix.module.ugc.adapter.powermsg.PowermsgAccsReceiveService");
            serviceMap.put("pmmonitor", "com.bralelix.module.ugc.adapter.powermsg.PowermsgAccsReceiveService");
            serviceMap.put("ae-lz-sync", "com.bralelix.module.imsdk.agoo.ImAccsService");
            serviceMap.put("ae-traffic", "com.bralelix.module.traffic.DDLAccsService");
            serviceMap.put("aeuic-accs-service", "com.bralelix.sky.user.service.SkyAccsService");
        }

        String appkey = RuntimeManager.getProvider(AppInfoProvider.class).getAppKey();

        GdmNetConfig.GdmEnvModeEnum gdmEnvModeEnum = toGdmEnvMode(envConfig);

        // Reads the flag that the keep-host-alive listener stored earlier, so a pushed change
        // shows here only on a later init.
        boolean keepHostAlive = setupKeepHostAlive(isMainProcess);
        // False outside the main process; in the main process it reads the preference that
        // handleNetConfig writes from the enableHttp3 key.
        boolean enableHttp3 = isHttp3Enabled(isMainProcess);
        anet.channel.b_2.j2(enableHttp3);

        // This flag is only switched on here, never off; a stored false leaves the library's
        // setting untouched.
        boolean amdcRequestWithSid = isAmdcRequestWithSid();
        if (amdcRequestWithSid) {
            anet.channel.b_2.G1(true);
        }
        Logger2.info("Network.init", "process launch setHttp3Enable enableHttp3:" + enableHttp3 + ", isAmdcRequestWithSid: " + amdcRequestWithSid + ", isMainProcess:" + isMainProcess);
        TrackUtil.setDevMode(enableHttp3);

        // Both messages come from app resources; the server message fills both the second and
        // third error mappings of the builder.
        String networkerror = context.getResources().getString(R.string.network_error);
        String servererror = context.getResources().getString(R.string.server_error);

        Map<String, String> asacLocalParams = null;
        Map<String, String> asacServerParams = null;
        // Trace headers are built only on the first init; otherwise both maps stay null and are
        // passed to the builder as null.
        if (isFirst) {
            NetworkMonitor monitor = NetworkMonitor.getInstance();
            String scmProject = monitor.getScmProject(context);
            asacLocalParams = buildEagleEyeHeaders(scmProject);
            asacServerParams = buildEagleEyeUserData(scmProject);
        }

        GdmNetConfig netConfig = new GdmNetConfig.Builder()
                .setDebugMode(isFirst)
                .setAppKey(appkey)
                .setTtid(AndroidUtil.getVersionName(context))
                .setContext(context)
                .setEnvHosts(getAcsHosts())
                .setMsgHosts(msgHosts)
                .setJmMsgHosts(jmMsgHosts)
                .setAmdcHosts(amdcHosts)
                .setMainProcess(isMainProcess)
                .setServices(serviceMap)
                .setEnvMode(gdmEnvModeEnum)
                .setUserAgent(UserAgent.getUserAgent())
                .setRequestHeaderProvider(requestHeaderProvider)
                .setKeepHostAlive(keepHostAlive)
                .setErrorMappings(networkerror, servererror, servererror)
                .setTraceHeaders(asacLocalParams)
                .setTraceUserData(asacServerParams)
                .setRemoteLogin(AESellerRemoteLogin.getInstance())
                .build();
        // The flag is set before netConfig.init(), so it is already true even if that call throws.
        initialized.compareAndSet(false, true);
        netConfig.init();

        // Language, currency and locale providers are installed after the network config is
        // initialised.
        registerSdkProviders();

        ConfigMapListener configMapListener = new ConfigMapListener() {
            @Override
            public void onConfigUpdate(String namespace, Map<String, String> map) {
                applyNetConfig(map);
            }
        };
        // Reads the current network_config map and applies it at once; later pushes reach
        // handleNetConfig through the listener.
        final Map<String, String> netConfigMap = ConfigManager2.getConfigsWithListener("network_config", configMapListener);
        handleNetConfig(netConfigMap);

        registerConfigListeners();

        // The ping rule is read only in the main process; the listener starts pinging from the
        // map's data value and then unregisters from network_ping, so only the first non-null
        // delivery starts a ping.
        if (isMainProcess) {
            ConfigMapListener pingConfigMap = new ConfigMapListener() {
                @Override
                public void onConfigUpdate(String s, Map<String, String> map) {
                    Logger2.info("Network.init", "ping rule " + map);
                    if (map != null) {
                        String data = map.get("data");
                        Logger2.info("Network.init", "ping rule " + data);
                        PingScheduler.startPing(data);
                        OrangeConfig.getInstance().unregisterListener(new String[]{"network_ping"});
                    }
                }
            };
            ConfigManager2.getConfigsWithListener("network_ping", pingConfigMap);
        }

        // The region router is released first, then reset either after a 6000 ms delay on the main
        // looper when the switch is on, or at once otherwise.
        final RegionRouter regionop = RegionRouter.instance;
        regionop.release();
        if (SwitchState.isOn()) {
            new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                @Override
                public void run() {
                    RegionRouter.instance.reset();
                }
            }, 6000);
        } else {
            regionop.reset();
        }

        // Failures in the debug callbacks are logged with the process name and do not stop init.
        if (isFirst) {
            try {
                initDebugLogic(context);
            } catch (Throwable e) {
                Logger2.warnWithThrowable("Network.init", "initDebugLogic occur error in %s", e, ProcessHelper.getProcessName(context));
            }
        }

        // Adds the timezone supplier each time init runs.
        NetParamConfig.getInstance().addCallback(timezoneParamsSupplier);
    }

    /**
     * Applies the current API-router and per-API code maps at once, and keeps listeners so later
     * pushes pass through the same update methods.
     */
    public static void registerConfigListeners() {
        ConfigMapListener apiRouterConfigMap = new ConfigMapListener() {
            @Override
            public void onConfigUpdate(String namespace, Map<String, String> map) {
                applyApiRouterConfig(map);
            }
        };
        Map<String, String> routerConfig = ConfigManager2.getConfigsWithListener("network_api_router", apiRouterConfigMap);
        applyApiRouterUpdates(routerConfig);

        ConfigMapListener asacConfigMap = new ConfigMapListener() {
            @Override
            public void onConfigUpdate(String namespace, Map<String, String> map) {
                applyAsacConfig(map);
            }
        };
        Map<String, String> asacConfig = ConfigManager2.getConfigsWithListener("network_api_asac", asacConfigMap);
        applyAsacUpdates(asacConfig);
    }

    /**
     * Maps TEST and PREPARE to their library counterparts; every other value, null included, maps
     * to ONLINE.
     */
    public static GdmNetConfig.GdmEnvModeEnum toGdmEnvMode(EnvConfig config) {
        if (config == EnvConfig.TEST) {
            return GdmNetConfig.GdmEnvModeEnum.TEST;
        } else {
            return config == EnvConfig.PREPARE
                    ? GdmNetConfig.GdmEnvModeEnum.PREPARE
                    : GdmNetConfig.GdmEnvModeEnum.ONLINE;
        }
    }

    /**
     * Returns null for an empty project. Otherwise it always sets the project header and adds the
     * two dpath headers only when the project ends in 6: for "proj6" these are AE_staging6_hz and
     * AE_Staging6_HZ.
     */
    public static Map<String, String> buildEagleEyeHeaders(String scmProject) {
        if (StringUtils.isNotEmpty(scmProject)) {
            Map<String, String> headers = new HashMap<>();
            headers.put("tb_eagleeyex_scm_project", scmProject);
            // Safe because the emptiness check above guarantees at least one character; this is
            // the project's last character.
            String subSystemCode = scmProject.substring(scmProject.length() - 1);
            if (StringUtils.isEqual("6", subSystemCode)) {
                String dpathEnv = new StringBuilder(64).append("AE_staging").append(subSystemCode).append("_hz").toString();
                headers.put("tb_eagleeyex_dpath_env", dpathEnv);
                dpathEnv = new StringBuilder(64).append("AE_Staging").append(subSystemCode).append("_HZ").toString();
                headers.put("EagleEye-UserData:dpath_env", dpathEnv);
            }
            return headers;
        }
        return null;
    }

    /**
     * Untyped entry point for the listener; it forwards to applyAsacUpdates.
     */
    public static void applyAsacConfig(Map configs) {
        applyAsacUpdates(configs);
    }

    /**
     * For each non-empty key, the part before the first slash names the API and the entry's value
     * becomes its code: key "api.name/1.0" with value "x" stores code "x" for "api.name". A
     * failure is logged and the loop goes on with the next entry; a null map does nothing.
     */
    public static void applyAsacUpdates(Map<String, String> configs) {
        if (configs != null) {
            String apiKey;
            String apiCode;
            for (Map.Entry<String, String> entry : configs.entrySet()) {
                apiKey = entry.getKey();
                if (StringUtils.isNotEmpty(apiKey)) {
                    String[] tabKeys = apiKey.split("/");
                    String apiName = tabKeys[0];
                    apiCode = entry.getValue();
                    try {
                        RequestSecurity.putApiCode(apiName, apiCode);
                    } catch (Exception e) {
                        Logger2.info("Network.init", "api asac update fail" + apiKey);
                    }
                }
            }
        }
    }

    /**
     * Returns null for an empty project; otherwise it returns a one-entry map. When the dev-tools
     * preference dpath_env is set, the value is "dpath_env=" plus the project. Otherwise it is
     * "scm_project=" plus the project, and a project ending in 6 also gets the two staging dpath
     * values appended with &.
     */
    public static Map<String, String> buildEagleEyeUserData(String scmProject) {
        if (StringUtils.isNotEmpty(scmProject)) {
            Map<String, String> headers = new HashMap<>();
            String subSystemCode = scmProject.substring(scmProject.length() - 1);
            StringBuilder sb = new StringBuilder(128);
            // Read from a private preferences file, so the format can be switched without a
            // rebuild.
            SharedPreferences sp = AppContextHolder.getContext().getApplicationContext().getSharedPreferences("ae_android_dev_tools", Context.MODE_PRIVATE);
            boolean useNewDpathEnv = sp.getBoolean("dpath_env", false);
            if (useNewDpathEnv) {
                sb.append("dpath_env=").append(scmProject);
            } else {
                sb.append("scm_project=").append(scmProject);
                if (StringUtils.isEqual("6", subSystemCode)) {
                    sb.append("&tb_eagleeyex_dpath_env=").append("AE_staging").append(subSystemCode).append("_hz");
                    sb.append("&dpath_env=").append("AE_Staging").append(subSystemCode).append("_HZ");
                }
            }
            headers.put("EagleEye-UserData", sb.toString());
            return headers;
        }
        return null;
    }

    /**
     * Untyped entry point for the listener; it forwards to applyApiRouterUpdates.
     */
    public static void applyApiRouterConfig(Map configs) {
        applyApiRouterUpdates(configs);
    }

    /**
     * Replaces the route map on the same singleton that init loads in the background; a null map
     * leaves the routes as they are.
     */
    public static void applyApiRouterUpdates(Map<String, String> configs) {
        if (configs != null) {
            com.alibaba.aliexpress.gundam.ocean.mtop.ApiRouteConfig.getInstance().setRouteMap(configs);
        }
    }

    public static void applyNetConfig(Map netConfigMap) {
        handleNetConfig(netConfigMap);
    }

    /**
     * Applies a pushed network_config map; a missing key leaves that setting unchanged and a null
     * map does nothing.
     */
    public static void handleNetConfig(Map<String, String> configs) {
        if(configs == null){
            return;
        }
        String maxConnectTime = configs.get("maxConnectTime");
        String maxSocketTime = configs.get("maxSocketTime");
        String errCount2DisableSpdy = configs.get("errCount2DisableSpdy");
        String downLevelCosmos = configs.get("downLevelCosmos");
        String enableCombineRequests = configs.get("enableCombineRequests");
        String downlevelWhenIllegalArgument = configs.get("downlevelWhenIllegalArgument");
        String enableDnsLookupNew = configs.get("enableDnsLookupNew");
        String enableHttp3 = configs.get("enableHttp3");
        String amdcRequestWithSid = configs.get("amdcRequestWithSid");

        String accsUseNewChannelHost = configs.get("accsUseNewChannelHost");
        String accsIsEnableForePing = configs.get("accsIsEnableForePing");
        String accsIsQuickReconnectEnable = configs.get("accsIsQuickReconnectEnable");

        // The three numeric values are parsed without a guard, so a non-numeric value throws out
        // of this method and none of the keys after it are applied in that call.
        if (maxConnectTime != null) {
            GdmNetConfig.getInstance().setMaxConnectTime(Integer.parseInt(maxConnectTime));
        }
        if (maxSocketTime != null) {
            GdmNetConfig.getInstance().setMaxSocketTime(Integer.parseInt(maxSocketTime));
        }
        if (errCount2DisableSpdy != null) {
            GdmNetConfig.getInstance().setErrCount2DisableSpdy(Integer.parseInt(errCount2DisableSpdy));
        }
        if (downLevelCosmos != null) {
            try {
                GdmNetConfig.getInstance().setDownLevelCosmos(Boolean.parseBoolean(downLevelCosmos));
            } catch (Exception ignored) {
            }
        }
        if (downlevelWhenIllegalArgument != null) {
            try {
                GdmNetConfig.getInstance().setDownlevelWhenIllegalArgument(Boolean.parseBoolean(downlevelWhenIllegalArgument));
            } catch (Exception ignored) {
            }
        }
        if (enableDnsLookupNew != null) {
            try {
                GdmNetConfig.getInstance().setEnableDnsLookupNew(Boolean.parseBoolean(enableDnsLookupNew));
            } catch (Exception ignored) {
            }
        }
        // Unlike the other boolean keys, this one is set only for a non-empty value.
        if (StringUtils.isNotEmpty(enableCombineRequests)) {
            GdmNetConfig.getInstance().setCombineDuplicatedRequests(Boolean.parseBoolean(enableCombineRequests));
        }
        // HTTP/3 is only saved to preferences here; isHttp3Enabled reads it at the next init.
        if (!TextUtils.isEmpty(enableHttp3)) {
            try {
                boolean isHttpEnable3 = Boolean.parseBoolean(enableHttp3);
                PreferenceManager2.getInstance().putBoolean("isHttp3Enable", isHttpEnable3);
            } catch (Exception e) {
            }
        }
        // These connection flags are saved only when running in the main process, the only process
        // that reads them during init.
        if (ProcessHelper.isMainProcess(AppContextHolder.getContext())) {
            if (!TextUtils.isEmpty(amdcRequestWithSid)) {
                try {
                    boolean isAmdcRequestWithSid = Boolean.parseBoolean(amdcRequestWithSid);
                    PreferenceManager2.getInstance().putBoolean("amdcRequestWithSid", isAmdcRequestWithSid);
                    Logger2.debug("Network.init", "handleNetConfig, save isAmdcRequestWithSid to sp, value: " + isAmdcRequestWithSid);
                } catch (Exception e) {
                }
            }
            if (!TextUtils.isEmpty(accsIsEnableForePing)) {
                try {
                    boolean enableForePing = Boolean.parseBoolean(accsIsEnableForePing);
                    PreferenceManager2.getInstance().putBoolean("accsIsEnableForePing", enableForePing);
                    Logger2.debug("Network.init", "handleNetConfig, save enableForePing to sp, value: " + enableForePing);
                } catch (Exception e) {
                }
            }
        }
        if (ProcessHelper.isMainProcess(AppContextHolder.getContext()) && !TextUtils.isEmpty(accsIsQuickReconnectEnable)) {
            try {
                boolean enableQuickReconnect = Boolean.parseBoolean(accsIsQuickReconnectEnable);
                PreferenceManager2.getInstance().putBoolean("accsIsQuickReconnectEnable", enableQuickReconnect);
            } catch (Exception e) {
            }
        }

        if (ProcessHelper.isMainProcess(AppContextHolder.getContext()) && !TextUtils.isEmpty(accsUseNewChannelHost)) {
            try {
                boolean useNewChannelHost = Boolean.parseBoolean(accsUseNewChannelHost);
                PreferenceManager2.getInstance().putBoolean("accsUseNewChannelHost", useNewChannelHost);
                Logger2.debug("Network.init", "handleNetConfig, save accsUseNewChannelHost to sp, value: " + useNewChannelHost);
            } catch (Exception e) {
            }
        }
    }

    /**
     * Outside the main process it returns false and registers nothing. In the main process the
     * listener stores true only for the exact value "true", and anything else stores false. The
     * return value is whatever was stored before this call, so a push that arrives now affects a
     * later init.
     */
    public static boolean setupKeepHostAlive(boolean isMainProcess) {
        boolean keepHostAlive = false;
        if (isMainProcess) {
            ConfigManager2.getConfigWithListener("launcher_config", "keep_host_alive", new ConfigValueListener() {
                @Override
                public void onConfigUpdate(String s) {
                    if (TextUtils.equals("true", s)) {
                        PreferenceManager2.getInstance().putBoolean("keep_host_alive", true);
                    } else {
                        PreferenceManager2.getInstance().putBoolean("keep_host_alive", false);
                    }
                }
            });
            keepHostAlive = PreferenceManager2.getInstance().getBoolean("keep_host_alive", false);
        }
        return keepHostAlive;
    }

    /**
     * The preference is read only in the main process; other processes always get false.
     */
    public static boolean isHttp3Enabled(boolean isMainProcess) {
        boolean enableHttp3 = false;
        if (isMainProcess) {
            enableHttp3 = PreferenceManager2.getInstance().getBoolean("isHttp3Enable", false);
        }
        return enableHttp3;
    }

    /**
     * Read in every process, but handleNetConfig writes it only from the main process.
     */
    public static boolean isAmdcRequestWithSid() {
        return PreferenceManager2.getInstance().getBoolean("amdcRequestWithSid", false);
    }

    /**
     * Registers connection and request callbacks that override no methods, so they get whatever
     * defaults the monitor's callback types provide.
     */
    public static void initDebugLogic(Context context) {
        NetworkMonitor.ConnectionCallback connectionCallback = new NetworkMonitor.ConnectionCallback() {
        };
        NetworkMonitor.getInstance().addConnectionCallback(connectionCallback);

        NetworkMonitor.RequestCallback requestCallback = new NetworkMonitor.RequestCallback() {
        };
        NetworkMonitor.getInstance().addRequestCallback(requestCallback);
    }

    /**
     * Language comes from the seller language manager, while currency and region are fixed to CNY
     * and CN; the locale country follows the device's default locale.
     */
    public static void registerSdkProviders() {
        LocaleHelper.setLanguageProvider(new LocaleHelper.LanguageProvider() {
            @Override
            public String getAppLanguage() {
                return SellerLanguageManager.getInstance().getLanguageCode();
            }

            @Override
            public String getLanguageCode() {
                return SellerLanguageManager.getDefaultLanguage();
            }
        });

        CurrencyHolder.setProvider(new CurrencyHolder.CurrencyProvider() {
            @Override
            public String getAppCurrencyCode() {
                return "CNY";
            }
        });

        LocaleHelper.setLocaleProvider(new LocaleHelper.LocaleProvider() {
            @Override
            public String getLocale() {
                return Locale.getDefault().getCountry();
            }

            @Override
            public String getRegion() {
                return "CN";
            }
        });
    }

    /**
     * Combines the user's time zone, or the manager's default, with the device's zone id, for
     * example Asia/Shanghai.
     */
    public static Map buildTimezoneParams() {
        Map map = new HashMap();
        map.put("timezone", UserManager.getTimeZoneOrDefault());
        map.put("clientTimezone", TimeZone.getDefault().getID());
        return map;
    }

    /**
     * Becomes true as soon as init reaches netConfig.init() and never returns to false.
     */
    public static boolean isInitialized() {
        return initialized.get();
    }
}
