package com.global.seller.center.foundation.router.service;

/** The answer of a service's asynchronous call: its result, or an error's code and message. */
public interface ServiceResultListener<T> {
    void onSuccess(T result);

    void onError(String errorCode, String errorMsg);
}
