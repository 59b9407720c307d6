/*
 * Stand-in for the mini-app runtime's environment (the maker's runtime, which no file holds): the
 * names under which a scope's page calls each bridge method, the runtime's options and whether it
 * runs in Chinese.
 */
package com.taobao.windmill.rt.util;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

public class WMLEnv {
    private static final Map<String, String> API_MAPPING = new HashMap<>();

    public static void registerAPIMapping(String moduleMethod, String scope, String apiName) {
        API_MAPPING.put(scope + "." + apiName, moduleMethod);
    }

    public static String sUserAgent = System.getProperty("http.agent");

    public static final Map<String, Object> mOptions = new HashMap<>();

    private static com.alibaba.fastjson.JSONArray extraModulesMapping;

    public static Map<String, Object> getOptions() {
        return mOptions;
    }

    /** The modules that the host maps onto the app's APIs besides the registered ones; none here. */
    public static com.alibaba.fastjson.JSONArray getExtraModulesMapping() {
        return extraModulesMapping;
    }

    public static android.content.Context getApplicationContext() {
        return com.taobao.windmill.bundle.WML.getInstance().getApplicationContext();
    }

    public static boolean isDebug() {
        return false;
    }

    public static boolean isCN() {
        return "zh".equals(Locale.getDefault().getLanguage());
    }
}
