package com.global.seller.center.middleware.net.mtop;

/**
 * A request's answer as the listeners hand it on: its result, or its return code and message.
 */
public interface LazadaCallback {

    void onResponseSuccess(Object result);

    void onResponseFailure(String retCode, String retMsg);
}
