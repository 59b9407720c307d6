/*
 * Adds a configCenterData action to the WindVane develop-tool bridge that returns the Orange
 * ConfigCenter index and configs to the JavaScript caller.
 */
package com.bralelix.seller.android.webview.impl.plugin;

import android.taobao.windvane.jsbridge.WVCallBackContext;
import android.taobao.windvane.jsbridge.WVResult;
import android.taobao.windvane.jsbridge.api.WVDevelopTool;

import com.taobao.orange.ConfigCenter;

public class AEWVDevelopTool extends WVDevelopTool {

    private void configCenterData(String action, WVCallBackContext callback) {
        WVResult result = new WVResult();
        result.setData(ConfigCenter.getInstance().getIndexAndConfigs());
        callback.success(result);
    }

    @Override
    public boolean execute(String action, String params, WVCallBackContext callback) {
        // Returning true marks the action as handled; every other action falls through to
        // WVDevelopTool.
        if ("configCenterData".equals(action)) {
            configCenterData(params, callback);
            return true;
        }
        return super.execute(action, params, callback);
    }
}
