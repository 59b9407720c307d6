/*
 * Stand-in for the sign-in SDK's single-sign-on parameters (a sign-in service, not rebuilt): what
 * the signature covers.
 */
package com.ali.user.mobile.param;

import java.util.LinkedHashMap;
import java.util.Map;

public class SSOMasterParam {
    public String appKey;
    public String ssoToken;
    public long t;
    public String userId;
    public String ssoVersion;
    public String sign;

    public Map<String, String> toMap() {
        Map<String, String> map = new LinkedHashMap<>();
        map.put("appKey", appKey);
        map.put("ssoToken", ssoToken);
        map.put("t", String.valueOf(t));
        map.put("userId", userId);
        map.put("ssoVersion", ssoVersion);
        return map;
    }
}
