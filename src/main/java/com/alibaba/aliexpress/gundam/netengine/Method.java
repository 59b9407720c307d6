package com.alibaba.aliexpress.gundam.netengine;

/**
 * The HTTP method of a request that an engine sends.
 */
public enum Method {
    GET,
    POST
}
