/*
 * Overrides Weex's openURL so that QAP pages navigate through the "navigator" API plugin's "push"
 * method with a {"url": ...} payload. Other pages rewrite the URL as a "link" and use the
 * inherited behaviour.
 */
package com.taobao.qianniu.qap.bridge.we;

import android.net.Uri;

import com.alibaba.fastjson.JSONObject;
import com.taobao.qianniu.qap.container.we.QAPWXSDKInstance;
import com.taobao.weex.annotation.JSMethod;

public class WXEventModule extends com.alibaba.aliweex.adapter.module.WXEventModule {

    private void callApiPlugin(String method, String params, String successCall, String failCall) {
        WXContainerManager.callApiPlugin(mWXSDKInstance, "navigator", method, params, successCall, failCall, "");
    }

    @Override
    @JSMethod(uiThread = false)
    public void openURL(final String url) {

        if (mWXSDKInstance instanceof QAPWXSDKInstance) {
            JSONObject json = new JSONObject();
            json.put("url", url);
            String params = json.toJSONString();
            // Empty callback ids mean no result reaches JS; WXCallbackContext only logs that the
            // callbacks are empty.
            callApiPlugin("push", params, "", "");
        } else {
            try {
                Uri rewriteUrl = this.mWXSDKInstance.rewriteUri(Uri.parse(url), "link");
                super.openURL(rewriteUrl.toString());
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
