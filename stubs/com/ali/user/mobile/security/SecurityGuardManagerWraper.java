/*
 * Stand-in for the sign-in SDK's wrapper of the security SDK's signer (a sign-in service, not
 * rebuilt): no signing component is installed, so it refuses.
 */
package com.ali.user.mobile.security;

import java.util.Map;

public class SecurityGuardManagerWraper {
    public static String sign(String appKey, Map<String, String> params, String authCode) throws Exception {
        throw new Exception("no signing component");
    }
}
