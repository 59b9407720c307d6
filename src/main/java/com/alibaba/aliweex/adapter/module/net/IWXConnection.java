/*
 * Declares a network-status source: callers read its type, network type and maximum downlink,
 * register one change listener, and release the source with destroy.
 */
package com.alibaba.aliweex.adapter.module.net;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * 网络接口
 */
public interface IWXConnection {

    @Retention(RetentionPolicy.SOURCE)
    @interface Type {

    }

    @NonNull
    String getType();

    @NonNull
    String getNetworkType();

    double getDownlinkMax();

    void setNetworkChangeListener(@Nullable NetworkChangeListener listener);

    void destroy();

    interface NetworkChangeListener {
        void onNetworkChange();
    }
}
