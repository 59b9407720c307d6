package com.alibaba.aliexpress.gundam.ocean;

import java.util.UUID;

/** The network layer's one-time values. */
public class ProxyGuard {

    /** A value that no other request gets: the request's id and its "_aop_nonce" header. */
    public static String generateNonce() {
        return UUID.randomUUID().toString();
    }
}
