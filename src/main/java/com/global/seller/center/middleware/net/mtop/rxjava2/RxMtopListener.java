/*
 * Bridges MTOP finish events and cached JSON into an emitter stream of parsed values. A success
 * code parses the data with the supplied parser, emits it and completes; cached data is parsed and
 * emitted without completing, so a later network result can follow. Session, system, network and
 * similar failures end the stream with a plain RuntimeException carrying the message, while other
 * business failures end it with MtopResponseErrorException carrying both code and message.
 */
package com.global.seller.center.middleware.net.mtop.rxjava2;

import com.global.seller.center.middleware.log.AppLog;
import com.global.seller.center.middleware.net.mtop.CacheListener;
import com.global.seller.center.middleware.net.mtop.rxjava2.exception.MtopResponseErrorException;

import mtopsdk.mtop.common.MtopCallback;
import mtopsdk.mtop.common.MtopFinishEvent;
import mtopsdk.mtop.domain.MtopResponse;

import org.json.JSONObject;

import rz.n_2;

import parser.ResponseParser;

class RxMtopListener<T> implements MtopCallback.MtopFinishListener, CacheListener<JSONObject> {

    private static final String SUCCESS = "Success";

    private n_2<T> emitter;

    private ResponseParser<T> mParser;

    public RxMtopListener(n_2<T> emitter, ResponseParser<T> parser) {
        this.emitter = emitter;
        this.mParser = parser;
    }

    public void onError(MtopResponse response) {
        // Emitter failures are caught and printed so they never propagate into the network
        // callback; if emitter.onError throws, the log line after it is skipped.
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
    public void onFinished(MtopFinishEvent event, Object object) {
        MtopResponse response = event.getMtopResponse();
        String retCode = response.getRetCode();
        JSONObject jsonData = response.getDataJsonObject();
        // Example: a retCode of "success" also matches, since the comparison ignores case.
        if (SUCCESS.equalsIgnoreCase(retCode)) {
            onResponseSuccess(response.getRetCode(), response.getRetMsg(), jsonData);
        } else if (response.isSessionInvalid()) {
            onSystemError(response.getRetCode(), response.getRetMsg(), jsonData);
        } else if (response.isSystemError() || response.isNetworkError() || response.isExpiredRequest()
                || response.is41XResult() || response.isApiLockedResult() || response.isMtopSdkError()) {
            onSystemError(response.getRetCode(), response.getRetMsg(), jsonData);
        } else {
            onError(response);
        }
    }

    /**
     * The public entry always treats the data as a network result and therefore completes the
     * stream.
     */
    public void onResponseSuccess(String retCode, String retMsg, JSONObject data) {
        onResponseSuccess(retCode,retMsg,data,false);
    }



    public void onSystemError(String retCode, String retMsg, JSONObject data) {
        try {
            emitter.onError(new RuntimeException(retMsg));
        } catch (Throwable throwable) {
            throwable.printStackTrace();
        }
    }



    private void onResponseSuccess(String retCode, String retMsg, JSONObject data, boolean isCache){
        // Unlike the error paths this call is not wrapped in try/catch, so an exception from the
        // parser or emitter propagates to the caller.
        emitter.onNext(mParser.parse(data));

        // cached results leave the stream open for the network result
        if(!isCache){
            emitter.onComplete();
        }
    }


    @Override
    public void onCache(JSONObject response) {
        onResponseSuccess("cache", "cache result", response,true);
    }

}
