/*
 * Lets a web page trigger a native back press on its hosting SimpleWebViewActivity. Both supported
 * actions press back; they differ only in the success payload they return.
 */
package com.bralelix.seller.android.webview.impl.plugin;

import android.taobao.windvane.jsbridge.WVApiPlugin;
import android.taobao.windvane.jsbridge.WVCallBackContext;
import android.taobao.windvane.jsbridge.WVResult;

import com.welteria.module.webview.SimpleWebViewActivity;

/**
 * Lets the page drive native back navigation of the hosting web container page (SimpleWebViewActivity).
 */
public class WebAppInterface extends WVApiPlugin {

    /**
     * Despite its name this hooks nothing; it performs a back press at once. Any other host
     * context is left untouched, and the call still succeeds with "ok".
     */
    private void enableHookNativeBack(String params, WVCallBackContext callback) {
        if (mContext != null) {
            if (mContext instanceof SimpleWebViewActivity) {
                SimpleWebViewActivity context = (SimpleWebViewActivity) mContext;
                context.onBackPressed();
            }
        }
        callback.success("ok");
    }

    private void pop(String params, WVCallBackContext callback) {
        // An empty WVResult is returned as the success payload, unlike the "ok" string above.
        WVResult result = new WVResult();
        if (mContext != null) {
            if (mContext instanceof SimpleWebViewActivity) {
                SimpleWebViewActivity context = (SimpleWebViewActivity) mContext;
                context.onBackPressed();
            }
        }
        callback.success(result);
    }

    // Bridge to native
    @Override
    public boolean execute(String action, String params, WVCallBackContext callback) {
        if ("enableHookNativeBack".equals(action)) {
            enableHookNativeBack(params, callback);
        } else if ("pop".equals(action)) {
            pop(params, callback);
        }
        // Returns true for every action, including unknown ones. Those are claimed as handled
        // without any callback being invoked.
        return true;
    }
}
