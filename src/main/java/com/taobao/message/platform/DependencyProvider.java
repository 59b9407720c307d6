/*
 * Declares the getters through which the message SDK reaches each service the host app supplies.
 * An implementation returns one provider per getter. getKVStoreProvider and
 * getPriviVelStoreProvider share the KVStoreProvider type, so the app can give them separate
 * stores or the same one.
 */
package com.taobao.message.platform;

import com.taobao.message.kit.provider.ConfigurableInfoProvider;
import com.taobao.message.kit.provider.EnvParamsProvider;
import com.taobao.message.kit.provider.KVStoreProvider;
import com.taobao.message.kit.provider.LogProvider;
import com.taobao.message.kit.provider.LoginProvider;
import com.taobao.message.kit.provider.MessageUTTrackProvider;
import com.taobao.message.kit.provider.MonitorProvider;
import com.taobao.message.kit.provider.MsgUIParamsProvider;
import com.taobao.message.kit.provider.MultiLanguageProvider;
import com.taobao.message.kit.provider.TimeProvider;
import com.taobao.message.kit.provider.UTTrackProvider;

/**
 * What the app hands the message SDK: its environment, login, log, time, stores, config, language,
 * monitor and tracking.
 */
public interface DependencyProvider {
    EnvParamsProvider getEnvParamsProvider();

    LogProvider getLogAdapter();

    LoginProvider getLoginAdapter();

    TimeProvider getTimeProvider();

    KVStoreProvider getKVStoreProvider();

    ConfigurableInfoProvider getConfigurableInfoProvider();

    MultiLanguageProvider getMultiLanguageProvider();

    MonitorProvider getMonitorProvider();

    MessageUTTrackProvider getMessageUTTrackProvider();

    /**
     * A second KVStoreProvider getter, besides getKVStoreProvider; callers pick the store by which
     * getter they use, not by type.
     */
    KVStoreProvider getPriviVelStoreProvider();

    MsgUIParamsProvider getMsgUIParamsProvider();

    /**
     * Tracking has two getters of different types, this one and getMessageUTTrackProvider, so an
     * implementation supplies both.
     */
    UTTrackProvider getUTTrackProvider();
}
