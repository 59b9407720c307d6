/*
 * Stand-in for the update SDK's gateway request: the update check's API name and the domains it
 * may use, and the check itself, sent through the gateway client (which goes to the replacement
 * server at the gateway.url setting).
 */
package com.t.u.datasource.mtop;

import android.content.Context;

import java.util.Map;

import mtopsdk.mtop.domain.MtopRequest;
import mtopsdk.mtop.domain.MtopResponse;
import mtopsdk.mtop.intf.Mtop;
import mtopsdk.mtop.intf.MtopBuilder;

public final class URequest {
    private static volatile String apiName;
    private static volatile String[] customDomains;

    private URequest() {
    }

    public static void setApiName(String name) {
        apiName = name;
    }

    public static void setCustomDomain(String[] domains) {
        customDomains = domains;
    }

    /** Sends the check with its parameters and waits for the answer. */
    public static MtopResponse request(Context context, Map<String, String> params) {
        MtopRequest request = new MtopRequest();
        request.setApiName(apiName);
        request.setVersion("1.0");
        request.dataParams.putAll(params);
        return new MtopBuilder(Mtop.instance(context), request, null).syncRequest();
    }
}
