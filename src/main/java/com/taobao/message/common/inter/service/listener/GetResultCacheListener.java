package com.taobao.message.common.inter.service.listener;

/**
 * A data call's answer that first hands over what the local cache holds, then the server's result.
 */
public interface GetResultCacheListener<T, H> extends GetResultListener<T, H> {

    void onCache(T data, H handler);
}
