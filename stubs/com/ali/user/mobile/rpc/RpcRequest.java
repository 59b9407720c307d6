/*
 * Stand-in for the sign-in SDK's gateway request (a sign-in service, not rebuilt): the API, its
 * version and parameters, and the site that it is for.
 */
package com.ali.user.mobile.rpc;

import java.util.LinkedHashMap;
import java.util.Map;

public class RpcRequest {
    public String API_NAME;
    public String VERSION;
    public boolean NEED_SESSION;
    public boolean NEED_ECODE;
    public int requestSite;
    public final Map<String, String> params = new LinkedHashMap<>();

    public void addParam(String name, String value) {
        params.put(name, value);
    }
}
