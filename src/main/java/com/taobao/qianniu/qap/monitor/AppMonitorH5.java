/*
 * Defines the module, monitor point, measure, dimension and period names for H5 page monitoring,
 * plus two helpers that cut a URL down to the part before its query or fragment. appendUrlInfo
 * writes the result into a JSON object, and toNakeUrl returns it as a string. Both split on '?'
 * first and then on '#'.
 */
package com.taobao.qianniu.qap.monitor;

import com.alibaba.fastjson.JSONObject;

public class AppMonitorH5 {
    public static final String MODULE_PLUGIN = "Page_Plugin";
    public static final String MONITORPOINT_JS = "js";
    public static final String MONITORPOINT_JDY = "jdy";
    public static final String MONITORPOINT_TOP = "top";
    public static final String MONITORPOINT_AUTH = "auth";
    public static final String MONITORPOINT_REFRESHAUTH = "refreshAuth";
    public static final String MONITORPOINT_PAGE = "page";
    public static final String MONITORPOINT_SHOW = "Perf";
    public static final String MONITORPOINT_TOPPERF = "Top_Perf";
    public static final String MEASURE_TIME = "time";
    public static final String DIMENSION_APPNAME = "appName";
    public static final String DIMENSION_APPKEY = "appKey";
    public static final String DIMENSION_PERIOD = "period";
    public static final String DIMENSION_API = "api";
    public static final String DIMENSION_URL = "url";
    public static final String PERIOD_LOAD = "periodLoad";
    public static final String PERIOD_START = "periodStart";
    public static final String PERIOD_SHOW = "periodShow";
    public static final String PERIOD_ALL = "periodAll";
    public static final String S_TAG = "AppMonitorH5";

    public static void appendUrlInfo(String str, JSONObject jSONObject) {
        if (str == null) {
            return;
        }
        String trim = str.trim();
        // String.split drops trailing empty parts, so "a.html?" gives one part and falls through
        // to the '#' check, while "a.html?x=1" gives ["a.html", "x=1"] and keeps "a.html".
        String[] split = trim.split("[?]");
        if (trim.length() <= 0 || split.length <= 1 || split[0] == null) {
            // Reached when there is no usable query. "a.html#top" stores url "a.html" and urlHash
            // "top"; with several '#' only the second part becomes urlHash.
            String[] split2 = trim.split("[#]");
            if (trim.length() <= 0 || split2.length <= 1 || split2[0] == null) {
                jSONObject.put("url", trim);
                return;
            }
            jSONObject.put("url", split2[0]);
            jSONObject.put("urlHash", split2[1]);
            return;
        }
        // When a query is found, any fragment is dropped and no urlHash is written: "p?x#h" stores
        // only url "p".
        jSONObject.put("url", split[0]);
    }

    public static String toNakeUrl(String str) {
        if (str == null) {
            return "";
        }
        String trim = str.trim();
        String[] split = trim.split("[?]");
        if (trim.length() <= 0 || split.length <= 1 || split[0] == null) {
            String[] split2 = trim.split("[#]");
            // Same split as appendUrlInfo. A null input gives an empty string, and a blank one
            // gives the trimmed empty string.
            return (trim.length() <= 0 || split2.length <= 1 || split2[0] == null) ? trim : split2[0];
        }
        return split[0];
    }
}
