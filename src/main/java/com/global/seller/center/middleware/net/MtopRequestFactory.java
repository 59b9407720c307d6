/*
 * Builds an MtopRequest from an API name, a version and an optional string map, with needEcode set
 * to true on every request.
 */
package com.global.seller.center.middleware.net;

import android.text.TextUtils;

import java.util.Map;

import mtopsdk.mtop.domain.MtopRequest;
import mtopsdk.mtop.util.ReflectUtil;

public class MtopRequestFactory {

    public static MtopRequest buildRequest(String apiName, String version, Map<String, String> postBody) {
        // Empty strings are rejected as well, and failure throws a NullPointerException rather
        // than returning null.
        if (TextUtils.isEmpty(apiName) || TextUtils.isEmpty(version)) {
            throw new NullPointerException("apiName or version is null");
        }

        MtopRequest mtopRequest = new MtopRequest();
        mtopRequest.setApiName(apiName);
        mtopRequest.setVersion(version);
        mtopRequest.setNeedEcode(true);
        if (postBody != null) {
            mtopRequest.setData(ReflectUtil.a(postBody));
        }

        return mtopRequest;
    }

}
