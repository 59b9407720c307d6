package com.taobao.message.kit.network;

import com.taobao.message.kit.result.Result;

/**
 * 异步网络结果回调
 * @param <T>
 */
public interface IResponseListener<T> {

    /**
     * 请求的回调
     * @param response
     */
    void onResponse(Result<T> response);


}
