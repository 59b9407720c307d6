package com.taobao.message.ripple.listener;

import com.taobao.message.common.inter.service.listener.GetResultListener;

/**
 * A send listener that is also told of the local steps: the messages ready to store, and whether
 * storing them worked, before the server answers.
 */
public interface LocalGetResultListener<T, H> extends GetResultListener<T, H> {

    void onLocalDataReady(T data, H context);

    void onLocalResultSuccess(T data, H context);

    void onLocalResultFailed(String code, String msg, H context);
}
