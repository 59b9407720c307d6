package com.alibaba.aliexpress.gundam.netengine.config;

/**
 * The network engine that carried a request: plain HTTP or the long-lived TNet channel.
 */
public enum GdmEngineMode {
    HttpEngine,
    TNetEngine
}
