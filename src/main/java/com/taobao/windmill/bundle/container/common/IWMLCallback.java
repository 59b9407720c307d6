package com.taobao.windmill.bundle.container.common;

/** The answer of a mini-app container's service: a result, an error or progress. */
public interface IWMLCallback<T> {
    void onSuccess(T result);

    void onError(String errorCode, String errorMessage);

    void onProgress(int progress);
}
