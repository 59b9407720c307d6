/*
 * String keys, flags, URL prefixes and a sample manifest, declared as compile-time constants with
 * no behavior of their own.
 */
package com.taobao.qianniu.qap.utils;

public class Constants {
    public static final String WHWEEX = "wh_weex";
    public static final String WXTPL = "_wx_tpl";
    public static final String LANDSCAPE = "landscape";
    public static final String QAP_APP_KEY = "appKey";
    public static final String QAP_APP_VERSION = "qapAppVersion";
    public static final String QAP_PARAM = "param";
    /**
     * The two flag values clearTop and clearAll share the clear prefix and are kept next to each
     * other.
     */
    public static final String FLAG_CLEAR_TOP = "clearTop";
    public static final String FLAG_CLEAR_ALL = "clearAll";
    /**
     * QAP_TITBLEBAE holds the key "navbar", and the two constants after it hold the keys "visible"
     * and "type".
     */
    public static final String QAP_TITBLEBAE = "navbar";
    public static final String QAP_TITLEBAE_VISIBLE = "visible";
    public static final String QAP_TITLEBAE_TYPE = "type";
    /**
     * A JSON manifest text with an appKey, a version, a pages array whose single entry is marked
     * default, and an iconfonts array that lists font URLs.
     */
    public static final String QAP_DEMO_MANIFEST = "{\n" +
            "    \"appKey\":\"YOUR_APP_KEY\",\n" +
            "    \"version\":\"1.0\",\n" +
            "    \"pages\":[{ \"default\":true, \"url\":\"qap://index.js\" } ],\n" +
            "    \"iconfonts\":[\n" +
            "        {\n" +
            "            \"url\":\"http://at.alicdn.com/t/font_1474198576_7440977.ttf\"\n" +
            "        }\n" +
            "    ]\n" +
            "}";
    /**
     * NAVIGATOR_URL, NAVIGATOR_PAGES and NAVIGATOR_INDEX hold the keys "url", "pages" and "index".
     */
    public static final String NAVIGATOR_URL = "url";
    public static final String NAVIGATOR_PAGES = "pages";
    public static final String NAVIGATOR_INDEX = "index";
    public static final String JDY_HEADER_STYLE = "JDYHeaderStyle";
    public static final String JDY_HEADER_STYLE_NORMAL = "normalStyle";
    public static final String JDY_HEADER_STYLE_JDY = "endAnamtionStyle";
    public static final String JDY_HEADER_TEXT = "text";
    public static final String KEY_QAP_SCHEMA_IDE = "qap://ide";
    /**
     * The value ends in "?" so query parameters can be appended directly.
     */
    public static final String KEY_QAP_SCHEMA_LOGIN = "qap://ide/login?";
    /**
     * The value ends in "debugInfo=" so the debug payload is concatenated straight after it.
     */
    public static final String KEY_QAP_DEGBUG_URL = "qap://debug?debugInfo=";
    /**
     * These four keys share the qap_plugin_debug prefix, followed by able, info, appid and
     * spaceid.
     */
    public static final String KEY_QAP_DEBUG_ABLE = "qap_plugin_debugable";
    public static final String KEY_QAP_DEBUG_INFO = "qap_plugin_debug_info";
    public static final String KEY_QAP_DEBUG_INFO_APPID = "qap_plugin_debug_appid";
    public static final String KEY_QAP_DEBUG_INFO_SPACEID = "qap_plugin_debug_spaceid";

}
