package com.alibaba.aliexpress.gundam.netengine.config;

/**
 * The network engine that carried a request: plain HTTP, the long-lived TNet channel or the
 * gateway's client.
 */
public enum GdmEngineMode {
    HttpEngine,
    TNetEngine,
    MtopEngine
}
