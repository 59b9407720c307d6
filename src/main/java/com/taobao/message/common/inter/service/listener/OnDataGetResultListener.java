package com.taobao.message.common.inter.service.listener;

/**
 * Answer of a data call that may come in parts: each part with where it comes from, then the end,
 * or an error; each with the caller's context.
 */
public interface OnDataGetResultListener<T, C> {

    void onData(T data, DataInfo dataInfo, C context);

    void onComplete(C context);

    void onError(String errorCode, String errorMsg, C context);
}
