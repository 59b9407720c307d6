package com.taobao.message.common.inter.service.listener;

/**
 * Answer of a data call: the result or an error code and message, each with the caller's handler.
 */
public interface GetResultListener<T, H> {

    void onSuccess(T result, H handler);

    void onError(String code, String msg, H handler);
}
