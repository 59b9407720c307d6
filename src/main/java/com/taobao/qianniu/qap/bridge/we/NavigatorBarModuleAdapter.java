/*
 * Adapts the Weex navigation-bar module to the QAP container. Hide, show, title and style requests
 * are forwarded as calls to the container's `navigator` API plugin, each returning a fresh
 * `WXError`. Every other request, such as height queries, menu items and transparency, answers
 * with a `WX_NOT_SUPPORTED` result, and no options menu is created.
 */
package com.taobao.qianniu.qap.bridge.we;

import android.view.Menu;

import com.alibaba.aliweex.WXError;
import com.alibaba.aliweex.adapter.INavigationBarModuleAdapter;
import com.alibaba.fastjson.JSONObject;
import com.taobao.weex.WXSDKInstance;

public class NavigatorBarModuleAdapter extends INavigationBarModuleAdapter {

    /**
     * Sends a navigator plugin call for the instance. Null params become an empty string, and the
     * three trailing arguments (dependent class, dependent API and request token) are always
     * empty, so no dependency or token is attached.
     */
    private void callApiPlugin(WXSDKInstance instance, String functionName, JSONObject params) {
        WXContainerManager.callApiPlugin(instance,
                "navigator",
                functionName,
                params == null ? "" : params.toJSONString(),
                "",
                "",
                "");
    }

    @Override
    public boolean onCreateOptionsMenu(WXSDKInstance instance, Menu menu) {
        // Returning false reports that this adapter contributes no options menu.
        return false;
    }

    @Override
    public WXError getHeight(WXSDKInstance instance) {
        // Marks the query as unsupported, so the caller receives `WX_NOT_SUPPORTED` instead of a
        // bar height.
        WXError wxError = new WXError();
        wxError.result = "WX_NOT_SUPPORTED";
        return wxError;
    }

    @Override
    public WXError getStatusBarHeight(WXSDKInstance instance) {
        WXError wxError = new WXError();
        wxError.result = "WX_NOT_SUPPORTED";
        return wxError;
    }

    @Override
    public WXError hasMenu(WXSDKInstance instance, JSONObject options) {
        WXError wxError = new WXError();
        wxError.result = "WX_NOT_SUPPORTED";
        return wxError;
    }

    @Override
    public WXError hide(WXSDKInstance instance, JSONObject options) {
        // The options object is forwarded unchanged as the plugin's JSON params.
        callApiPlugin(instance, "setNavBarHide", options);
        return new WXError();
    }

    @Override
    public WXError setBadgeStyle(WXSDKInstance instance, JSONObject styles) {
        WXError wxError = new WXError();
        wxError.result = "WX_NOT_SUPPORTED";
        return wxError;
    }

    @Override
    public WXError setLeftItem(WXSDKInstance instance, JSONObject styles, INavigationBarModuleAdapter.OnItemClickListener listener) {
        WXError wxError = new WXError();
        wxError.result = "WX_NOT_SUPPORTED";
        return wxError;
    }

    @Override
    public WXError setMoreItem(WXSDKInstance instance, JSONObject options, INavigationBarModuleAdapter.OnItemClickListener listener) {
        WXError wxError = new WXError();
        wxError.result = "WX_NOT_SUPPORTED";
        return wxError;
    }

    @Override
    public WXError setRightItem(WXSDKInstance instance, JSONObject options, INavigationBarModuleAdapter.OnItemClickListener listener) {
        WXError wxError = new WXError();
        wxError.result = "WX_NOT_SUPPORTED";
        return wxError;
    }

    @Override
    public WXError setStyle(WXSDKInstance instance, JSONObject options) {
        if (options != null) {
            // The plugin reads `color`, so `backgroundColor` is copied under that key; for
            // example, `{"backgroundColor":"#fff"}` is sent as
            // `{"backgroundColor":"#fff","color":"#fff"}`. The original key stays in place.
            options.put("color", options.getString("backgroundColor"));
        }
        // A null options object still triggers the call, with empty params.
        callApiPlugin(instance, "setBackground", options);
        return new WXError();
    }

    @Override
    public WXError setTitle(WXSDKInstance instance, JSONObject styles) {
        callApiPlugin(instance, "setNavBarTitle", styles);
        return new WXError();
    }

    @Override
    public WXError setTransparent(WXSDKInstance instance, JSONObject options) {
        WXError wxError = new WXError();
        wxError.result = "WX_NOT_SUPPORTED";
        return wxError;
    }

    @Override
    public WXError show(WXSDKInstance instance, JSONObject options) {
        callApiPlugin(instance, "setNavBarShow", options);
        return new WXError();
    }
}
