/*
 * Process-wide registry of pluggable providers (log, login, pinyin, env params, file sync, time,
 * scheduling, language, tracking, key-value stores) plus a string config map. Start-up code calls
 * the setters, then check(), which fails fast when a required provider is missing and fills
 * defaults for time, timeout scheduling and language; other code reads providers back through the
 * getInstance() getters. All state lives in that one instance as plain, unsynchronized references.
 */
package com.taobao.message.kit;

import com.taobao.message.kit.provider.ConfigParamProvider;
import com.taobao.message.kit.provider.ConfigurableInfoProvider;
import com.taobao.message.kit.provider.DefaultTimeOutScheduleProvider;
import com.taobao.message.kit.provider.DefaultTimeProvider;
import com.taobao.message.kit.provider.EnvParamsProvider;
import com.taobao.message.kit.provider.FileSyncProvider;
import com.taobao.message.kit.provider.KVStoreProvider;
import com.taobao.message.kit.provider.Language;
import com.taobao.message.kit.provider.LogProvider;
import com.taobao.message.kit.provider.LoginProvider;
import com.taobao.message.kit.provider.MessageUTTrackProvider;
import com.taobao.message.kit.provider.MonitorProvider;
import com.taobao.message.kit.provider.MsgUIParamsProvider;
import com.taobao.message.kit.provider.MultiLanguageProvider;
import com.taobao.message.kit.provider.PinYinProvider;
import com.taobao.message.kit.provider.TimeOutScheduleProvider;
import com.taobao.message.kit.provider.TimeProvider;
import com.taobao.message.kit.provider.UTTrackProvider;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

/**
 * Configurable info
 *
 * 工程通用
 */

public class ConfigManager {

    /**
     * The instance is created when this holder class is first initialized, which is the first
     * getInstance call. ConfigManager declares no constructor, so other instances can be built
     * with new, but only this one is returned by getInstance.
     */
    public static class SingletonHolder {
        private static ConfigManager instance = new ConfigManager();

        private SingletonHolder() {
        }
    }

    public static ConfigManager getInstance() {
        return SingletonHolder.instance;
    }

    /**
     * Backs setConfig and getConfig; a later setConfig with the same key replaces the value, and
     * an unset key reads as null.
     */
    private Map<String, String> configStringMap = new HashMap<>();

    private EnvParamsProvider envParamsProvider;
    private MonitorProvider monitorAdapter;                               // 打点数据支持
    private UTTrackProvider utTrackProvider;                             // UT数据支持
    private LogProvider logAdapter;                                 // 日志支持
    private PinYinProvider pinYinAdapter;     //处理拼音

    private MultiLanguageProvider multiLanguageProvider;

    private TimeOutScheduleProvider timeOutScheduleProvider;

    private TimeProvider timeProvider;

    private FileSyncProvider mFileSyncProvider;

    private LoginProvider loginAdapter;                         // 登录实现

    /**
     * Stays 0 until setEnvType is called; no range is enforced.
     */
    private int envType = 0;                                    // 环境
    /**
     * Null until setLocalLanguage is called; check() gives it no default.
     */
    private Locale localLanguage;                               // 本地语言

    private MsgUIParamsProvider msgUIParamsProvider;            // UI参数

    private MessageUTTrackProvider messageUTTrackProvider;             // 消息特有的UT数据支持

    private KVStoreProvider mKvStoreProvider;                    // 本地轻量存储


    private ConfigParamProvider mConfigParamProvider;        //配置ID 变化的Provider


    /*配置化 Provider*/
    private ConfigurableInfoProvider mConfigurableInfoProvider;

    /**
     * Kept apart from mKvStoreProvider. PriviVelStore reads it and does nothing while it is unset.
     */
    private KVStoreProvider mPriviVelStoreProvider;
    /**
     * Returns the provider's map when both the provider and its map are non-null, otherwise null.
     * On success the provider's getConfigParams is called twice, once to test and once to return.
     */
    public Map<String, String> getConfigParams(){
        if (mConfigParamProvider != null && mConfigParamProvider.getConfigParams() != null){
            return  mConfigParamProvider.getConfigParams();
        }
        return null;
    }

    /**
     * Checks the five required providers in a fixed order, log, pinyin, env params, login, file
     * sync, and throws RuntimeException naming the first one missing. Only when all five are
     * present does it go on to install defaults for timeout scheduling, time and multi-language,
     * and only where those are still null, so providers set beforehand are kept and repeated calls
     * change nothing. Before check runs, those three getters can return null.
     */
    public void check() {
        if (logAdapter == null) {
            throw new RuntimeException("logAdapter is null");
        }
        if (pinYinAdapter == null) {
            throw new RuntimeException("pinYinAdapter is null");
        }

        if (envParamsProvider == null) {
            throw new RuntimeException("envProvider is null");
        }

        if (loginAdapter == null) {
            throw new RuntimeException("loginAdapter is null");
        }

        if (mFileSyncProvider == null) {
            throw new RuntimeException("FileSyncProvider is null");
        }
        if (timeOutScheduleProvider == null) {
            timeOutScheduleProvider = new DefaultTimeOutScheduleProvider();
        }
        if (timeProvider == null){
            timeProvider = new DefaultTimeProvider();
        }
        if (multiLanguageProvider == null) {
            // Fallback used when no language provider is set: getString hands back the given
            // default text, the language is always EN and the language code is null, so callers of
            // getCurLanguageCode must handle null.
            multiLanguageProvider =  new MultiLanguageProvider() {
                @Override
                public String getString(String key, String defaultStr) {
                    return defaultStr;
                }

                @Override
                public Language getCurrentLanguage() {
                    return Language.EN;
                }

                @Override
                public String getCurLanguageCode() {
                    return null;
                }
            };
        }
    }

    /**
     * Plain map lookup with no fallback; returns null for keys never set.
     */
    public String getConfig(String key) {
        return configStringMap.get(key);
    }

    public ConfigParamProvider getConfigParamProvider() {
        return mConfigParamProvider;
    }

    public ConfigurableInfoProvider getConfigurableInfoProvider() {
        return mConfigurableInfoProvider;
    }

    public EnvParamsProvider getEnvParamsProvider() {
        return envParamsProvider;
    }

    public int getEnvType() {
        return envType;
    }

    public FileSyncProvider getFileSyncProvider() {
        return mFileSyncProvider;
    }

    public KVStoreProvider getKvStoreProvider() {
        return mKvStoreProvider;
    }

    public Locale getLocalLanguage() {
        return localLanguage;
    }

    public LogProvider getLogAdapter() {
        return logAdapter;
    }

    public LoginProvider getLoginAdapter() {
        return loginAdapter;
    }

    public MessageUTTrackProvider getMessageUTTrackProvider() {
        return messageUTTrackProvider;
    }

    public MonitorProvider getMonitorAdapter() {
        return monitorAdapter;
    }

    public MsgUIParamsProvider getMsgUIParamsProvider() {
        return msgUIParamsProvider;
    }

    /**
     * Null until setMultiLanguageProvider or check() supplies one.
     */
    public MultiLanguageProvider getMultiLanguageProvider() {
        return multiLanguageProvider;
    }

    /**
     * Read by PriviVelStore on every call, so changing it takes effect on the next store access.
     */
    public KVStoreProvider getPriviVelStoreProvider() {
        return mPriviVelStoreProvider;
    }

    public PinYinProvider getPinYinAdapter() {
        return pinYinAdapter;
    }

    /**
     * Null until set, or until check() installs DefaultTimeOutScheduleProvider.
     */
    public TimeOutScheduleProvider getTimeOutScheduleProvider() {
        return timeOutScheduleProvider;
    }

    /**
     * Null until set, or until check() installs DefaultTimeProvider.
     */
    public TimeProvider getTimeProvider() {
        return timeProvider;
    }

    public UTTrackProvider getUtTrackProvider() {
        return utTrackProvider;
    }

    public void setConfig(String key, String value) {
        configStringMap.put(key, value);
    }

    public void setConfigParamProvider(ConfigParamProvider configParamProvider) {
        mConfigParamProvider = configParamProvider;
    }

    public void setConfigurableInfoProvider(ConfigurableInfoProvider configurableInfoProvider) {
        mConfigurableInfoProvider = configurableInfoProvider;
    }

    public void setEnvParamsProvider(EnvParamsProvider envParamsProvider) {
        this.envParamsProvider = envParamsProvider;
    }

    public void setEnvType(int envType) {
        this.envType = envType;
    }

    /**
     * Stores into mFileSyncProvider, the value check() requires and getFileSyncProvider returns.
     */
    public void setFileUploadProvider(FileSyncProvider fileSyncProvider) {
        mFileSyncProvider = fileSyncProvider;
    }
    public void setKvStoreProvider(KVStoreProvider kvStoreProvider) {
        mKvStoreProvider = kvStoreProvider;
    }

    public void setLocalLanguage(Locale localLanguage) {
        this.localLanguage = localLanguage;
    }

    public void setLogAdapter(LogProvider logAdapter) {
        this.logAdapter = logAdapter;
    }

    public void setLoginAdapter(LoginProvider loginAdapter) {
        this.loginAdapter = loginAdapter;
    }

    public void setMessageUTTrackProvider(MessageUTTrackProvider messageUTTrackProvider) {
        this.messageUTTrackProvider = messageUTTrackProvider;
    }

    public void setMonitorAdapter(MonitorProvider monitorAdapter) {
        this.monitorAdapter = monitorAdapter;
    }

    public void setMsgUIParamsProvider(MsgUIParamsProvider msgUIParamsProvider) {
        this.msgUIParamsProvider = msgUIParamsProvider;
    }

    public void setMultiLanguageProvider(MultiLanguageProvider multiLanguageAdaptor) {
        this.multiLanguageProvider = multiLanguageAdaptor;
    }

    /**
     * Passing null turns PriviVelStore reads into null results and its writes into no-ops.
     */
    public void setPriviVelStoreProvider(KVStoreProvider kvStoreProvider) {
        mPriviVelStoreProvider = kvStoreProvider;
    }

    public void setPinYinAdapter(PinYinProvider pinYinAdapter) {
        this.pinYinAdapter = pinYinAdapter;
    }

    /**
     * Accepts null; a null set after check() stays null until check() runs again and reinstalls
     * the default.
     */
    public void setTimeOutScheduleProvider(TimeOutScheduleProvider timeOutScheduleProvider) {
        this.timeOutScheduleProvider = timeOutScheduleProvider;
    }

    public void setTimeProvider(TimeProvider timeProvider) {
        this.timeProvider = timeProvider;
    }

    public void setUtTrackProvider(UTTrackProvider utTrackProvider) {
        this.utTrackProvider = utTrackProvider;
    }
}
