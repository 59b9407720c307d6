/*
 * Stand-in for the Weex runtime's error codes (the maker's engine, not rebuilt): the ones that
 * the plug-in containers compare with, each its code and message.
 */
package com.taobao.weex.common;

public enum WXErrorCode {
    WX_DEGRAD_ERR("-1000", "degrade to the web page"),
    WX_DEGRAD_ERR_INSTANCE_CREATE_FAILED("-1001", "the instance could not be made"),
    WX_DEGRAD_ERR_NETWORK_BUNDLE_DOWNLOAD_FAILED("-1002", "the bundle could not be downloaded"),
    WX_DEGRAD_ERR_BUNDLE_CONTENTTYPE_ERROR("-1003", "the bundle's content type is wrong"),
    WX_DEGRAD_ERR_OTHER_CAUSE_DEGRADTOH5("-1004", "no Weex engine: degrade to the web page"),
    WX_DEGRAD_ERR_NETWORK_CHECK_CONTENT_LENGTH_FAILED("-1005", "the bundle's length does not match"),
    WX_ERR_JS_EXECUTE("-2013", "the page's script failed"),
    WX_ERR_INVOKE_NATIVE("-2001", "a native call failed");

    private final String errorCode;
    private final String errorMsg;

    WXErrorCode(String errorCode, String errorMsg) {
        this.errorCode = errorCode;
        this.errorMsg = errorMsg;
    }

    public String getErrorCode() {
        return errorCode;
    }

    public String getErrorMsg() {
        return errorMsg;
    }
}
