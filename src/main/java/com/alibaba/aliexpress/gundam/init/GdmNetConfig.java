/*
 * Holds the network settings and applies them to the session center, the "INNER" Mtop instance and
 * its sign setup. A Builder gathers settings, and build() copies them into a new GdmNetConfig and
 * stores it as the shared static instance that getInstance() returns. init() then runs three steps
 * in order: SessionCleaner.clear, session center setup for the host of the chosen environment, and
 * configuration of the "INNER" Mtop instance, which hands initInnerSign to e_2.j as a Runnable.
 * Static helpers write, clear and end the login session on that same "INNER" instance without
 * reading any config field.
 */
package com.alibaba.aliexpress.gundam.init;

import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import anet.channel.Config;
import anet.channel.SessionCenter;
import anet.channel.SessionInfo;
import anet.channel.entity.ENV;
import anet.channel.g_2;
import anet.channel.util.ALog;

import com.alibaba.wireless.security.open.SecException;
import com.alibaba.wireless.security.open.SecurityGuardManager;
import com.alibaba.wireless.security.open.middletier.fc.IFCComponent;
import com.bralelix.service.utils.Logger2;
import com.bralelix.service.utils.SwitchState;
import com.taobao.accs.ACCSClient;
import com.taobao.accs.AccsException;
import com.taobao.tao.remotebusiness.login.IRemoteLogin;
import com.taobao.tao.remotebusiness.login.RemoteLogin;

import appcontext.AppContextHolder;

import cleanup.SessionCleaner;

import configutil.ConfigUtils;

import cookie.CookieStore;

import debug.DebugSettings;

import headers.RequestHeaderProvider;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import lifecycle.TbNetworkConfig;

import logging.LogConfig;

import mtopconfig.ExtraParams;
import mtopconfig.SignConfig;

import mtopsdk.common.util.TBSdkLog;
import mtopsdk.mtop.domain.EnvModeEnum;
import mtopsdk.mtop.intf.Mtop;
import mtopsdk.mtop.intf.c_2;
import mtopsdk.mtop.util.e_2;

import request.ConfigManager;

import security.SecurityConfig;

import strings.StringUtils;

import app.support.MtopRequestLogger;

public class GdmNetConfig {

    /**
     * The two values, 0 and 2, that initMtop passes to c_2.c for "INNER".
     */
    public static final int[] envIndexes = {0, 2};
    public GdmEnvModeEnum envMode;
    public Context context;
    public String ttid;
    /**
     * Default 15; setTimeout replaces it, and build() leaves it at the default.
     */
    public int timeout = 15;
    public boolean autoLogin = true;
    public boolean cacheEnabled = false;
    public int appKeyIndex;
    public int authCodeIndex;
    public boolean fallbackEnabled;
    public String[] spareHosts;
    public Map<String, String> globalParams;
    public Map<String, String> extraMappings;
    public Map<String, String> errorMappings;
    public boolean debugMode;
    /**
     * Raw map filled from Builder.setExtraHeaders; getDebugHeaders returns it under an unchecked
     * cast to String keys and values.
     */
    public HashMap headers;
    /**
     * Hosts indexed by GdmEnvModeEnum code: index 0 online, 1 prepare, 2 test. initMtop reads all
     * three, so the array needs at least three entries; getEnvHost reads the one for envMode.
     */
    public String[] envHosts;
    public String mtopTag;
    public SecurityConfig securityConfig;
    public String[] prepareHosts;
    public String[] domains;
    public String appKey;
    /**
     * build() fills this from Builder.autoLogin, apart from the autoLogin field, which only the
     * deprecated setter changes.
     */
    public boolean loginRequired;
    /**
     * build() copies Builder.strictMode here; when true, setupSessionCenter registers session info
     * for the host. build() does not set the strictMode field itself.
     */
    public boolean sessionInfoEnabled = false;
    public boolean strictMode = false;
    public IRemoteLogin remoteLogin = null;
    /** The push channel's, its second channel's and the address service's hosts, by environment. */
    public String[] msgHosts;
    public String[] jmMsgHosts;
    public String[] amdcHosts;
    public boolean mainProcess;
    /** The push services by name, as the push channel registers them. */
    public Map<String, String> services;
    public String userAgent;
    /** Adds the app's own headers to each request. */
    public RequestHeaderProvider requestHeaderProvider;
    public boolean keepHostAlive;
    /** The trace headers and trace user data of a staging project, or null. */
    public Map<String, String> traceHeaders;
    public Map<String, String> traceUserData;
    /** The network settings that the remote config gives (network_config). */
    public int maxConnectTime;
    public int maxSocketTime;
    public int errCount2DisableSpdy;
    public boolean downLevelCosmos;
    public boolean downlevelWhenIllegalArgument;
    public boolean enableDnsLookupNew;
    public boolean combineDuplicatedRequests;
    /**
     * The last config that Builder.build() made; each build replaces it.
     */
    public static GdmNetConfig instance;

    /**
     * If no build has run yet, logs an error and builds a config from a fresh Builder with its
     * defaults (online environment, null context, no hosts); since build() stores it in instance,
     * later calls return that same object.
     */
    public static GdmNetConfig getInstance() {
        GdmNetConfig config = instance;
        if (config == null) {
            Logger2.error("Network.GdmNetConfig",
                    "currConfig cannot be null. Please run GdmNetBuilder#build first. Still init.");

            config = new Builder().build();
        }
        return config;
    }

    /**
     * Same as updateSession with a null domain, so the sid and uid go to the instance itself and
     * the nickname is stored.
     */
    public static void setLoginInfo(Context context, String sid, String uid, String nickName) {
       updateSession(context, null, sid, uid, nickName);
    }

    /**
     * Writes a login session for the "INNER" Mtop instance. A blank sidDomain hands sid and uid to
     * the instance and saves the nickname; any other domain stores sid and uid in CookieStore
     * under a key made from instance.k() and the domain, and ignores the nickname.
     */
    public static void updateSession(Context context, @Nullable String sidDomain, String sid, String uid, String nickName) {

        Mtop instance = Mtop.instance("INNER", context);
        String oldSid = instance.n(sidDomain);

        // Returns without writing when the new sid equals the one read for this domain, so
        // repeating the same login changes nothing.
        if (com.bralelix.service.utils.StringUtils.isEqual(sid, oldSid)) {
            return;
        }

        if (StringUtils.isBlank(sidDomain)) {
            instance.B(sid, uid);
            AppContextHolder.setNickName(nickName);

        } else {
            // clearSession builds the same key, so the entries it removes are exactly those
            // written here.
            String key = StringUtils.joinWithDollar(instance.k(), sidDomain);
            CookieStore.put(key, "sid", sid);
            CookieStore.put(key, "uid", uid);

        }
    }

    /**
     * A blank sidDomain logs out fully; otherwise only the sid and uid entries for that domain are
     * removed and the main session stays.
     */
    public static void clearSession(@NonNull Context context, @Nullable String sidDomain) {

        Mtop instance = Mtop.instance("INNER", context);

        if (StringUtils.isBlank(sidDomain)) {
            logout(context);
        } else {
            String key = StringUtils.joinWithDollar(instance.k(), sidDomain);
            CookieStore.remove(key, "sid");
            CookieStore.remove(key, "uid");
        }
    }

    /**
     * Ends the main session: calls v on the "INNER" instance, clears the nickname, then unbinds
     * the user from the "default" ACCS client. An AccsException there is printed and not thrown,
     * so callers never see it.
     */
    public static void logout(Context context) {
        Mtop.instance("INNER", context).v();
        AppContextHolder.setNickName(null);
        try {
            ACCSClient.getAccsClient("default").unbindUser();
        } catch (AccsException e) {
            e.printStackTrace();
        }
    }

    /**
     * Maps envMode to the Mtop enum; a null envMode gives ONLINE. For example TEST gives
     * EnvModeEnum.TEST.
     */
    public EnvModeEnum toMtopEnvMode() {
        EnvModeEnum mtopEnvMode = EnvModeEnum.ONLINE;

        if (this.envMode != null) {
            switch (this.envMode) {
                case PREPARE:
                    mtopEnvMode = EnvModeEnum.PREPARE;
                    break;
                case TEST:
                    mtopEnvMode = EnvModeEnum.TEST;
                    break;
                case ONLINE:
                default:
                    mtopEnvMode = EnvModeEnum.ONLINE;
            }
        }
        return mtopEnvMode;
    }

    /**
     * Runs the setup steps in a set order: SessionCleaner first, then the session center with the
     * host for envMode, then the Mtop instance. context, envMode and envHosts must be set
     * beforehand, as the later steps read them.
     */
    public void init() {
        initSecurity();
        setupSessionCenter(getEnvHost());
        initMtop();
    }

    /**
     * Sets up the security component for the "INNER" sign config and does nothing if c_2.a returns
     * null. No exception leaves this method: a SecException is logged with its error code,
     * anything else with the key and auth code indexes.
     */
    public final void initInnerSign() {
        long innerInitStart = System.currentTimeMillis();
        SignConfig signConfig = c_2.a("INNER");
        if (signConfig != null) {
            try {
                Map<String, Object> extraInfo = new HashMap<>();
                boolean isLogin = false;
                try {
                    // The login flag is true only when RemoteLogin finds a login for the sign
                    // config's app key; an exception counts as not logged in.
                    isLogin = RemoteLogin.getLogin(signConfig.appKey) != null;
                } catch (Exception e) {
                    // treated as not logged in
                }

                extraInfo.put("key_login_module", isLogin);

                IFCComponent ifcComponent = SecurityGuardManager.getInstance(
                        signConfig.context).getInterface(IFCComponent.class);

                if (ifcComponent != null) {
                    ifcComponent.setUp(signConfig.context, extraInfo);
                    // 设置x-bx-version
                    signConfig.headers.put("x-bx-version", ifcComponent.getFCPluginVersion());
                    // Only when info logging is on, logs how long setup took in milliseconds,
                    // counted from innerInitStart.
                    if (TBSdkLog.j(TBSdkLog.LogEnable.InfoEnable)) {
                        TBSdkLog.h("mtopsdk.InnerSignImpl", signConfig.logTag
                                + " [GdmNetConfig#initMtop]init ifcComponent succeed." + "init time="
                                + (System.currentTimeMillis() - innerInitStart));
                    }
                }
            } catch (SecException e) {
                TBSdkLog.g("mtopsdk.InnerSignImpl",
                        signConfig.logTag + " [GdmNetConfig#initMtop]init ifcComponent failed with errorCode " + e.getErrorCode() + ",appKeyIndex=" + signConfig.appKeyIndex + ",authCode=" + signConfig.authCodeIndex, e);
            } catch (Exception e1) {
                TBSdkLog.g("mtopsdk.InnerSignImpl",
                        signConfig.logTag + " [GdmNetConfig#initMtop]init ifcComponent failed with unknown exception, appKeyIndex=" + signConfig.appKeyIndex + ",authCode=" + signConfig.authCodeIndex, e1);
            }
        }
    }

    /**
     * Configures logging and the "INNER" Mtop instance from this config's fields. The c_2 calls
     * for "INNER" run before Mtop.instance creates the instance with appKey; initInnerSign is
     * passed to e_2.j; hosts and environment are set last.
     */
    public final void initMtop() {

        // Debug builds pass verbose settings to TBSdkLog, turn tlog off and set LogConfig to its
        // debug level and output; other builds turn tlog on and pass WarnEnable only when
        // SwitchState is on.
        if (debugMode) {
            TBSdkLog.p(false);
            TBSdkLog.o(true);
            TBSdkLog.n(TBSdkLog.LogEnable.VerboseEnable);
            ALog.setUseTlog(false);
            LogConfig.setLevel(LogConfig.DEBUG_LEVEL);
            LogConfig.setOutput(LogConfig.DEBUG_OUTPUT);

            // With request logging on, compression, caching and ConfigManager are switched off as
            // well.
            if (MtopRequestLogger.enabled) {
                TbNetworkConfig.setCompressEnabled(false);
                TbNetworkConfig.setCacheEnabled(false);
                ConfigManager.getInstance().setEnabled(false);
            }
        } else {
            TBSdkLog.p(true);
            TBSdkLog.o(false);
            ALog.setUseTlog(true);
            if (SwitchState.isOn()) {
                TBSdkLog.n(TBSdkLog.LogEnable.WarnEnable);
            }
        }

        // Error mapping strings go into the static ExtraParams.map, shared by all callers; a later
        // init adds to it and overwrites the keys it repeats.
        if (errorMappings != null) {
            ExtraParams.map.putAll(errorMappings);
        }

        // The ttid is passed to c_2.b only when SwitchState is on.
        if (SwitchState.isOn()) {
            c_2.b("INNER", ttid);
        }

        c_2.c("INNER", envIndexes[0], envIndexes[1]);
        c_2.d("INNER", mtopTag);
        c_2.f("INNER", "ENABLE_NEW_DEVICE_ID", false);
        c_2.e("INNER", new provider.ProviderImpl());

        Mtop instance = Mtop.instance("INNER", context, appKey);
        instance.y(ConfigUtils.getDeviceId(context));
        instance.C(appKey);

        // Without a remoteLogin nothing is set here, and the instance keeps whatever login
        // implementation it already had.
        if (this.remoteLogin != null) {
            RemoteLogin.setLoginImpl(instance, this.remoteLogin);

        }

        if (debugMode) {
            instance.u(true);
        }

        e_2.j(new Runnable() {
            @Override
            public void run() {
                initInnerSign();
            }
        });

        // Reads envHosts at 0, 1 and 2 through the enum codes, so an envHosts array shorter than
        // three throws ArrayIndexOutOfBoundsException.
        c_2.g("INNER", envHosts[GdmEnvModeEnum.ONLINE.getEnvMode()],
                envHosts[GdmEnvModeEnum.PREPARE.getEnvMode()], envHosts[GdmEnvModeEnum.TEST.getEnvMode()]);

        // envMode must not be null here, as setMtopEnv calls methods on it.
        setMtopEnv(instance, this.envMode);

    }

    /**
     * Builds the session center Config from ttid, the mapped environment and "default",
     * initialises SessionCenter with it, then calls registerPublicKey with 5 for the given host
     * and for two fixed hosts.
     */
    public final void setupSessionCenter(String host) {
        anet.channel.b_2.s1(false);

        // Only ONLINE and PREPARE are mapped; TEST leaves env at ENV.ONLINE, while setMtopEnv maps
        // TEST to EnvModeEnum.TEST.
        ENV env = ENV.ONLINE;
        if (envMode.isOnline()) {
            env = ENV.ONLINE;
        } else if (envMode.isPrepare()) {
            env = ENV.PREPARE;
        }

        Config config = new Config.Builder()
            .c(ttid)
            .e(env)
            .f("default")
            .a();
        SessionCenter.init(context, config);

        g_2.x(appKey);
        // Session info for the host is registered only when sessionInfoEnabled, which build()
        // takes from Builder.strictMode.
        if (isSessionInfoEnabled()) {
            SessionInfo info = SessionInfo.createWithCallback(host, true, false, null, null, null);
            SessionCenter.getInstance(config).registerSessionInfo(info);
        }

        SessionCenter.getInstance(config).registerPublicKey(host, 5);
        SessionCenter.getInstance(config).registerPublicKey("api.marketplace.example", 5);
        SessionCenter.getInstance(config).registerPublicKey("gtr.marketplace.example", 5);
        Logger2.info("Network.GdmNetConfig", "setupSessionCenter, mtopHost: " + host + ", env " + env);
    }

    /**
     * PREPARE and TEST map to the Mtop enum of the same name and anything else to ONLINE, then the
     * result goes to instance.E; a null envMode throws NullPointerException.
     */
    public final void setMtopEnv(Mtop instance, GdmEnvModeEnum envMode) {
        EnvModeEnum targetEnv = EnvModeEnum.ONLINE;
        if (envMode.isPrepare()) {
            targetEnv = EnvModeEnum.PREPARE;
        } else if (envMode.isTest()) {
            targetEnv = EnvModeEnum.TEST;
        }
        instance.E(targetEnv);
    }

    /**
     * Uses the enum code as the index: with envMode PREPARE the result is envHosts[1].
     */
    public final String getEnvHost() {
        return envHosts[envMode.getEnvMode()];
    }

    /**
     * Returns a new array with the first three domains, so domains needs at least three entries
     * and any more are left out; changing the returned array leaves domains as it is.
     */
    public String[] getDomains() {
        return new String[]{domains[0], domains[1], domains[2]};
    }

    public SecurityConfig getSecurityConfig() {
        return securityConfig;
    }

    public Map<String, String> getGlobalParams() {
        return globalParams;
    }

    /** The query parameters that a debug build adds to each gateway request off the online environment. */
    public Map<String, String> getDebugQueryParams() {
        return globalParams;
    }

    /** The headers that a debug build adds to each gateway request off the online environment. */
    @SuppressWarnings("unchecked")
    public Map<String, String> getDebugHeaders() {
        return headers;
    }

    public Map<String, String> getExtraMappings() {
        return extraMappings;
    }

    /**
     * Clears stored session data for context through SessionCleaner; init runs it before any
     * network setup.
     */
    public final void initSecurity() {
        SessionCleaner.clear(context);
    }

    public GdmEnvModeEnum getEnvMode2() {
        return this.envMode;
    }

    public String getTtid() {
        return ttid;
    }

    public boolean isDebugMode() {
        return debugMode;
    }

    public boolean isFallbackEnabled() {
        return fallbackEnabled;
    }

    public boolean isStrictMode() {
        return strictMode;
    }

    public boolean isSessionInfoEnabled() {
        return sessionInfoEnabled;
    }

    public void setCacheEnabled(boolean cacheEnabled) {
        this.cacheEnabled = cacheEnabled;
    }

    /**
     * Writes autoLogin only; loginRequired, which build() fills, does not change.
     */
    @Deprecated
    public void setAutoLogin(boolean autoLogin) {
        this.autoLogin = autoLogin;
    }

    public void setFallbackEnabled(boolean fallbackEnabled) {
        this.fallbackEnabled = fallbackEnabled;
    }

    public void setStrictMode(boolean strictMode) {
        this.strictMode = strictMode;
    }

    public void setTimeout(int timeout) {
        this.timeout = timeout;
    }

    public void setAppKeyIndex(int appKeyIndex) {
        this.appKeyIndex = appKeyIndex;
    }

    public void setAuthCodeIndex(int authCodeIndex) {
        this.authCodeIndex = authCodeIndex;
    }

    /**
     * This setter and those below up to setCombineDuplicatedRequests only store a value; build()
     * sets none of them, so they keep their Java defaults of 0 or false until called.
     */
    public void setMaxConnectTime(int maxConnectTime) {
        this.maxConnectTime = maxConnectTime;
    }

    public void setMaxSocketTime(int maxSocketTime) {
        this.maxSocketTime = maxSocketTime;
    }

    public void setErrCount2DisableSpdy(int errCount2DisableSpdy) {
        this.errCount2DisableSpdy = errCount2DisableSpdy;
    }

    public void setDownLevelCosmos(boolean downLevelCosmos) {
        this.downLevelCosmos = downLevelCosmos;
    }

    public void setDownlevelWhenIllegalArgument(boolean downlevelWhenIllegalArgument) {
        this.downlevelWhenIllegalArgument = downlevelWhenIllegalArgument;
    }

    public void setEnableDnsLookupNew(boolean enableDnsLookupNew) {
        this.enableDnsLookupNew = enableDnsLookupNew;
    }

    public void setCombineDuplicatedRequests(boolean combineDuplicatedRequests) {
        this.combineDuplicatedRequests = combineDuplicatedRequests;
    }

    public boolean isCombineDuplicatedRequests() {
        return combineDuplicatedRequests;
    }

    /**
     * The codes 0, 1 and 2 double as indexes into envHosts.
     */
    public enum GdmEnvModeEnum {
        ONLINE(0), //线上环境
        PREPARE(1), //准发布环境
        TEST(2); //日常测试环境

        private final int envMode;

        GdmEnvModeEnum(int envMode) {
            this.envMode = envMode;
        }

        public int getEnvMode() {
            return envMode;
        }

        /**
         * The isX checks compare codes, which matches comparing constants because each code is
         * unique.
         */
        public boolean isOnline() {
            return ONLINE.getEnvMode() == this.getEnvMode();
        }

        public boolean isPrepare() {
            return PREPARE.getEnvMode() == this.getEnvMode();
        }

        public boolean isTest() {
            return TEST.getEnvMode() == this.getEnvMode();
        }

        /**
         * Maps a code back to a constant: 1 gives PREPARE, 2 gives TEST, and 0 or any other value,
         * such as 5 or -1, gives ONLINE. This overloads the generated valueOf(String).
         */
        public static GdmEnvModeEnum valueOf(int domain) {
            switch (domain) {
                case 2:
                    return TEST;
                case 1:
                    return PREPARE;
                case 0:
                default:
                    return ONLINE;
            }
        }
    }

    /**
     * Collects settings through chained setters that return this; each stores the given reference
     * as is, without copying arrays or maps. Defaults are the online environment, autoLogin and
     * fallbackEnabled true, strictMode false.
     */
    public static class Builder {
        public Context context;
        public String appKey;
        public String ttid;

        public boolean debugMode;

        public String mtopTag;
        public boolean autoLogin = true;
        public GdmEnvModeEnum envMode = GdmEnvModeEnum.ONLINE;
        public String[] envHosts;
        public String[] domains;
        public String[] prepareHosts;
        public String[] spareHosts;
        public HashMap extraHeaders;
        public SecurityConfig securityConfig;
        public Map<String, String> globalParams;
        public int appKeyIndex;
        public int authCodeIndex;
        public boolean fallbackEnabled = true;
        public boolean strictMode = false;
        public Map<String, String> errorMappings;

        public Map<String, String> extraMappings;
        public IRemoteLogin remoteLogin = null;
        public String[] msgHosts;
        public String[] jmMsgHosts;
        public String[] amdcHosts;
        public boolean mainProcess;
        public Map<String, String> services;
        public String userAgent;
        public RequestHeaderProvider requestHeaderProvider;
        public boolean keepHostAlive;
        public Map<String, String> traceHeaders;
        public Map<String, String> traceUserData;


        public Builder() {}

        public Builder setMsgHosts(String[] msgHosts) {
            this.msgHosts = msgHosts;
            return this;
        }

        public Builder setJmMsgHosts(String[] jmMsgHosts) {
            this.jmMsgHosts = jmMsgHosts;
            return this;
        }

        public Builder setAmdcHosts(String[] amdcHosts) {
            this.amdcHosts = amdcHosts;
            return this;
        }

        public Builder setMainProcess(boolean mainProcess) {
            this.mainProcess = mainProcess;
            return this;
        }

        public Builder setServices(Map<String, String> services) {
            this.services = services;
            return this;
        }

        public Builder setUserAgent(String userAgent) {
            this.userAgent = userAgent;
            return this;
        }

        public Builder setRequestHeaderProvider(RequestHeaderProvider requestHeaderProvider) {
            this.requestHeaderProvider = requestHeaderProvider;
            return this;
        }

        public Builder setKeepHostAlive(boolean keepHostAlive) {
            this.keepHostAlive = keepHostAlive;
            return this;
        }

        public Builder setTraceHeaders(Map<String, String> traceHeaders) {
            this.traceHeaders = traceHeaders;
            return this;
        }

        public Builder setTraceUserData(Map<String, String> traceUserData) {
            this.traceUserData = traceUserData;
            return this;
        }

        /**
         * Each call starts a new map, dropping earlier mappings. Empty or null strings are
         * skipped, which also keeps null out of the ConcurrentHashMap, which would throw on it;
         * for example ("a", "", null) leaves only NETWORK_ERROR_MAPPING.
         */
        public Builder setErrorMappings(String netErrorMapping, String flowLimitMapping, String serviceMapping) {
            errorMappings = new ConcurrentHashMap<>(3);
            if (!TextUtils.isEmpty(netErrorMapping)) {
                errorMappings.put("NETWORK_ERROR_MAPPING", netErrorMapping);
            }
            if (!TextUtils.isEmpty(flowLimitMapping)) {
                errorMappings.put("FLOW_LIMIT_ERROR_MAPPING", flowLimitMapping);
            }
            if (!TextUtils.isEmpty(serviceMapping)) {
                errorMappings.put("SERVICE_ERROR_MAPPING", serviceMapping);
            }
            return this;
        }

        public Builder setDebugMode(boolean debugMode) {
            this.debugMode = debugMode;
            return this;
        }

        public Builder setAutoLogin(boolean autoLogin) {
            this.autoLogin = autoLogin;
            return this;
        }

        public Builder setPrepareHosts(String[] preHost) {
            this.prepareHosts = preHost;
            return this;
        }

        public Builder setSpareHosts(String[] spareHost) {
            this.spareHosts = spareHost;
            return this;
        }

        public Builder setDomains(String[] domains) {
            this.domains = domains;
            return this;
        }

        public Builder setTtid(String ttid) {
            this.ttid = ttid;
            return this;
        }

        public Builder setMtopTag(String mtopTag) {
            this.mtopTag = mtopTag;
            return this;
        }

        public Builder setContext(Context context) {
            this.context = context;
            return this;
        }

        public Builder setExtraHeaders(HashMap headers) {
            this.extraHeaders = headers;
            return this;
        }

        public Builder setStrictMode(boolean strictMode) {
            this.strictMode = strictMode;
            return this;
        }


        public Builder setEnvMode(GdmEnvModeEnum envMode) {
            this.envMode = envMode;
            return this;
        }

        public Builder setSecurityConfig(SecurityConfig config) {
            this.securityConfig = config;
            return this;
        }

        public Builder setGlobalParams(Map<String, String> globalParams) {
            this.globalParams = globalParams;
            return this;
        }

        public Builder setEnvHosts(String[] gdmHosts) {
            this.envHosts = gdmHosts;
            return this;
        }

        public Builder setRemoteLogin(IRemoteLogin remoteLogin) {
            this.remoteLogin = remoteLogin;
            return this;
        }

        public Builder setExtraMappings(Map<String, String> mappings) {
            this.extraMappings = mappings;
            return this;
        }

        public Builder setAppKey(String appKey) {
            this.appKey = appKey;
            return this;
        }

        /**
         * Sets the static DebugSettings.debug first, then copies the settings into a new config
         * without checking them and stores it as the shared instance that getInstance returns.
         * autoLogin lands in loginRequired, extraHeaders in headers and strictMode in
         * sessionInfoEnabled.
         */
        public GdmNetConfig build() {
            DebugSettings.debug = debugMode;


            GdmNetConfig config = new GdmNetConfig();
            config.appKey = appKey;
            config.ttid = ttid;
            config.mtopTag = mtopTag;
            config.debugMode = debugMode;
            config.context = context;
            config.envHosts = envHosts;
            config.spareHosts = spareHosts;
            config.prepareHosts = prepareHosts;
            config.domains = domains;
            config.loginRequired = autoLogin;
            config.envMode = envMode;
            config.headers = extraHeaders;
            config.securityConfig = securityConfig;
            config.setAuthCodeIndex(authCodeIndex);
            config.setAppKeyIndex(appKeyIndex);
            config.setFallbackEnabled(fallbackEnabled);
            config.sessionInfoEnabled = strictMode;
            config.errorMappings = errorMappings;
            config.globalParams = globalParams;
            config.extraMappings = extraMappings;
            config.remoteLogin = remoteLogin;
            config.msgHosts = msgHosts;
            config.jmMsgHosts = jmMsgHosts;
            config.amdcHosts = amdcHosts;
            config.mainProcess = mainProcess;
            config.services = services;
            config.userAgent = userAgent;
            config.requestHeaderProvider = requestHeaderProvider;
            config.keepHostAlive = keepHostAlive;
            config.traceHeaders = traceHeaders;
            config.traceUserData = traceUserData;


            instance = config;
            return config;
        }

    }

}
