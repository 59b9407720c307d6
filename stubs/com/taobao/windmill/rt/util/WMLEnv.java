/*
 * Stand-in for the mini-app runtime's environment (the maker's runtime, which no file holds): the
 * names under which a scope's page calls each bridge method.
 */
package com.taobao.windmill.rt.util;

import java.util.HashMap;
import java.util.Map;

public class WMLEnv {
    private static final Map<String, String> API_MAPPING = new HashMap<>();

    public static void registerAPIMapping(String moduleMethod, String scope, String apiName) {
        API_MAPPING.put(scope + "." + apiName, moduleMethod);
    }
}
