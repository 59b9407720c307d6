package com.taobao.message.msgboxtree.engine;

import com.taobao.message.common.inter.service.listener.DataInfo;

/**
 * Receives what a task of the message box tree gives: its data (any number of times), then either
 * its completion or its error.
 */
public interface TaskObserver<T> {

    void onData(T data, DataInfo dataInfo);

    void onCompleted();

    void onError(String code, String message, Object object);
}
