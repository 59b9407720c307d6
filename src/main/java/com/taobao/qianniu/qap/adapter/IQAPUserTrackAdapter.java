/*
 * Declares the tracking hooks a host supplies to record page lifecycle, web view setup, errors,
 * bridge troubleshooting, monitor points, crash info and package downloads. It extends the Weex
 * user-track adapter, so one implementation can serve both. UTParams is the shared argument bag:
 * callers fill its public fields, and an implementation turns it into a string map with build().
 * The constant strings are shared key names that implementations can use.
 */
package com.taobao.qianniu.qap.adapter;

import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.taobao.qianniu.qap.bridge.BridgeResult;
import com.taobao.qianniu.qap.bridge.RequestContext;
import com.taobao.weex.adapter.IWXUserTrackAdapter;

import java.util.HashMap;
import java.util.Map;

public interface IQAPUserTrackAdapter extends IWXUserTrackAdapter {

    /**
     * Interface fields are implicitly public static final, so these keys are compile-time
     * constants available to any implementation.
     */
    String VALUE = "value";
    String ERRORCODE = "errorCode";
    String ERRORMSG = "errorMsg";
    String SUCCESS = "isSuccess";
    String ARG = "arg";
    String DIMENSION = "dimensionValues";
    String MEASURE = "measureValues";

    void setStartTime(long startTime);

    void onPageStart(long startTime, UTParams utParams);

    void onPageFinish(long finishTime, UTParams utParams);

    void onError(String errorCode, String errorMsg, UTParams utParams);

    void onWebInit(long initTime, UTParams utParams);

    void onPageShow(UTParams utParams);

    void onPageHide(UTParams utParams);

    void onPageBack(UTParams utParams);

    /**
     * One overload takes the raw function, module, success flag and arguments; the other takes a
     * bridge request and its result.
     */
    void onTroubleShooting(String functionName, String moudle, boolean success, Object args);

    void onTroubleShooting(String moduleName, RequestContext requestContext, BridgeResult bridgeResult);

    void trackAlarm(String module, String monitorPoint, JSONObject params);

    void trackStat(String module, String monitorPoint, JSONObject params);

    void trackCounter(String module, String monitorPoint, JSONObject params);

    void registerCrashInfo(JSONObject crashInfo);

    void onPackageDownloadSuccess(UTParams utParams);

    void onPackageDownloadError(String errorCode,String errorMsg,UTParams utParams);

    /**
     * Plain mutable holder where every field is public and may be left null.
     */
    public static class UTParams {
        public String page;
        public String user_country;
        public String network;
        public String errorCode;
        public String errorMsg;
        public String url;
        public String urlKey;
        public String appKey;
        public String offlinePackageVersion;

        /**
         * Returns a fresh map holding only the fields that are neither null nor empty, each keyed
         * by its field name; e.g. page="home", url="" and the rest null gives {page=home}, and an
         * untouched instance gives an empty map.
         */
        public Map<String, String> build()
        {
            Map<String,String> map =new HashMap<>();
            if(!TextUtils.isEmpty(page)){
                map.put("page", page);
            }
            if(!TextUtils.isEmpty(user_country)){
                map.put("user_country", user_country);
            }
            if(!TextUtils.isEmpty(network)){
                map.put("network", network);
            }
            if(!TextUtils.isEmpty(errorCode)){
                map.put("errorCode", errorCode);
            }
            if(!TextUtils.isEmpty(errorMsg)){
                map.put("errorMsg", errorMsg);
            }
            if(!TextUtils.isEmpty(url)){
                map.put("url", url);
            }
            if(!TextUtils.isEmpty(urlKey)){
                map.put("urlKey", urlKey);
            }
            if(!TextUtils.isEmpty(appKey)){
                map.put("appKey", appKey);
            }
            if(!TextUtils.isEmpty(offlinePackageVersion)){
                map.put("offlinePackageVersion", offlinePackageVersion);
            }
            return map;
        }

        @Override
        public String toString() {
            // Unlike build(), this prints every field, so unset ones appear as 'null'.
            return "UTParams{" +
                    "page='" + page + '\'' +
                    ", user_country='" + user_country + '\'' +
                    ", network='" + network + '\'' +
                    ", errorCode='" + errorCode + '\'' +
                    ", errorMsg='" + errorMsg + '\'' +
                    ", url='" + url + '\'' +
                    ", urlKey='" + urlKey + '\'' +
                    ", appKey='" + appKey + '\'' +
                    ", offlinePackageVersion='" + offlinePackageVersion + '\'' +
                    '}';
        }
    }
}
