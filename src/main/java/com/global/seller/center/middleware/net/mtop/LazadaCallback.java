package com.global.seller.center.middleware.net.mtop;

/**
 * Declares no methods.
 */
public interface LazadaCallback {
}
