/*
 * Implements the QAP user-tracking adapter with an empty body for every callback: package
 * download, page lifecycle, web init, stat, alarm, counter, crash info and troubleshooting. Calls
 * are accepted and their arguments discarded, so nothing is recorded, and callers need no null
 * checks before reporting. It also extends l_2.
 */
package com.taobao.qianniu.qap.app.weex;

import com.alibaba.fastjson.JSONObject;
import com.taobao.qianniu.qap.adapter.IQAPUserTrackAdapter;
import com.taobao.qianniu.qap.bridge.BridgeResult;
import com.taobao.qianniu.qap.bridge.RequestContext;

import h.d.c.a.m.l_2;

public class QAPWeexUserTrackAdapter extends l_2 implements IQAPUserTrackAdapter {

    @Override
    public void onPackageDownloadError(String appKey, String errorInfo, UTParams utParams) {

    }

    @Override
    public void onError(String app, String errorMsg, UTParams utParams) {

    }

    @Override
    public void setStartTime(long startTime) {

    }

    @Override
    public void onPackageDownloadSuccess(UTParams utParams) {

    }

    @Override
    public void onTroubleShooting(String troubleShootingType, RequestContext requestContext, BridgeResult bridgeResult) {

    }

    @Override
    public void onPageStart(long startTime, UTParams utParams) {

    }

    @Override
    public void onWebInit(long initTime, UTParams utParams) {

    }

    @Override
    public void onPageShow(UTParams utParams) {

    }

    @Override
    public void onPageHide(UTParams utParams) {

    }

    @Override
    public void onPageBack(UTParams utParams) {

    }

    @Override
    public void onPageFinish(long finishTime, UTParams utParams) {

    }

    @Override
    public void trackStat(String appKey, String api, JSONObject params) {

    }

    @Override
    public void trackAlarm(String appKey, String apiName, JSONObject params) {

    }

    @Override
    public void trackCounter(String appKey, String counterName, JSONObject params) {

    }

    @Override
    public void registerCrashInfo(JSONObject info) {

    }

    @Override
    public void onTroubleShooting(String errorType, String msg, boolean doLog, Object obj) {

    }
}
