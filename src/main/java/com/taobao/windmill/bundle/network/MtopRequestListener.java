package com.taobao.windmill.bundle.network;

import mtopsdk.mtop.domain.MtopResponse;

/** Hears how an asynchronous gateway request ended: its parsed data, or the failed answer. */
public interface MtopRequestListener<T> {
    void onSuccess(T obj);

    void onFailure(MtopResponse response);
}
