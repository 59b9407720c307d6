/*
 * Holds one gateway call's settings as public fields that callers set directly; only the name and
 * version go through the constructor.
 */
package com.zalnotra.android.share.network;

import com.alibaba.fastjson.JSONObject;

import mtopsdk.mtop.domain.MethodEnum;

/**
 * One gateway API call of the share SDK: its name, version, parameters and options.
 */
public class LazMtopRequest {

    public String mtopApiName;
    public String mtopApiVersion;
    public JSONObject requestParams;
    /**
     * GET unless set; the flags start false, and the timeouts and retry count start at 0.
     */
    public MethodEnum httpMethod = MethodEnum.GET;
    public boolean sessionSensitive;
    public boolean useWua;
    public String isolateTag;
    public int connectionTimeoutMills;
    public int socketTimeoutMills;
    public int retryTimes;

    public LazMtopRequest(String apiName, String apiVersion) {
        this.mtopApiName = apiName;
        this.mtopApiVersion = apiVersion;
    }

    public void setRequestParams(JSONObject requestParams) {
        this.requestParams = requestParams;
    }

    /**
     * Needs a non-empty API name and version; the parameters and options aren't checked, so null
     * parameters pass.
     */
    public boolean checkValid() {
        return mtopApiName != null && !mtopApiName.isEmpty()
                && mtopApiVersion != null && !mtopApiVersion.isEmpty();
    }
}
