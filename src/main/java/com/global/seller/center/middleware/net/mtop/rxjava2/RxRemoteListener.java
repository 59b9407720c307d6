/*
 * Bridges remote-business callbacks and cache notices into an emitter stream. No parsing takes
 * place: a success emits Boolean true, cast to T. A network success, a null success response and a
 * cache hit each complete the stream, while cached data emits true and leaves it open. Errors end
 * the stream with MtopResponseErrorException or a RuntimeException.
 */
package com.global.seller.center.middleware.net.mtop.rxjava2;

import com.global.seller.center.middleware.log.AppLog;
import com.global.seller.center.middleware.net.mtop.CacheHitListener;
import com.global.seller.center.middleware.net.mtop.CacheListener;
import com.global.seller.center.middleware.net.mtop.rxjava2.exception.MtopResponseErrorException;
import com.taobao.tao.remotebusiness.IRemoteBaseListener;

import mtopsdk.mtop.domain.BaseOutDo;
import mtopsdk.mtop.domain.MtopResponse;

import org.json.JSONObject;

import rz.n_2;

import parser.ResponseParser;

class RxRemoteListener<T> implements IRemoteBaseListener, CacheListener<JSONObject>, CacheHitListener {

    private n_2<T> emitter;

    private ResponseParser<T> mParser;

    public RxRemoteListener(n_2<T> emitter, ResponseParser<T> parser) {
        this.emitter = emitter;
        this.mParser = parser;
    }


    @Override
    public void onError(int arg0, MtopResponse response, Object arg2) {
        try {
            if (response == null) {
                emitter.onError(new RuntimeException("error, mtop response is null"));
            } else {
                emitter.onError(new MtopResponseErrorException(response.getRetCode(), response.getRetMsg()));
                AppLog.logDefault(response.getRetMsg());
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onSuccess(int arg0, MtopResponse response, BaseOutDo baseOutDo, Object arg3) {
        if (response != null){
            // isApiSuccess decides what is emitted: true gives Boolean true, false gives a null
            // reference.
            onSuccess(response.getDataJsonObject(),response.isApiSuccess(),false);
        }else{
            // A null response completes the stream without emitting any value.
            emitter.onComplete();
        }
    }

    @Override
    public void onSystemError(int arg0, MtopResponse response, Object arg2) {
        String errorMsg;
        if (response == null) {
            errorMsg = "system error, mtop response is null";
        } else {
            errorMsg = response.getRetMsg();
        }
        try {
            emitter.onError(new RuntimeException(errorMsg));
        } catch (Throwable throwable) {
            throwable.printStackTrace();
        }
        // Logged outside the try, so the message is written even when emitter.onError throws.
        AppLog.logDefault(errorMsg);
    }

    @Override
    public void onCache(JSONObject data) {
        onSuccess(data,true,true);
    }

    private void onSuccess(JSONObject data, boolean isSuccess, boolean isCache) {

        Boolean result = isSuccess ? new Boolean(true):null;
        emitter.onNext((T) result);

        // cached results leave the stream open for the network result
        if (!isCache) {
            emitter.onComplete();
        }
    }


    @Override
    public void onCacheHit() {
        // Completes the stream as soon as a cache hit is reported, without waiting for a network
        // result.
        emitter.onComplete();
    }

}
