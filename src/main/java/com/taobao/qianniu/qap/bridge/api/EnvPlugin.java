/*
 * Gives pages read access to environment values: global entries in PageDataManager, looked up by
 * the raw parameter, and page parameters stored under a hash of the page token and value. The user
 * agent is a special case and is read from the SDK's custom options instead.
 */
package com.taobao.qianniu.qap.bridge.api;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.taobao.qianniu.qap.QAPSDKManager;
import com.taobao.qianniu.qap.bridge.ApiPlugin;
import com.taobao.qianniu.qap.bridge.BridgeResult;
import com.taobao.qianniu.qap.bridge.CallbackContext;
import com.taobao.qianniu.qap.bridge.QAPPluginAnno;
import com.taobao.qianniu.qap.utils.MD5Utils;

public class EnvPlugin extends ApiPlugin {

    @QAPPluginAnno(runOnUIThread = false)
    public void getGlobal(String key, CallbackContext callbackContext) {
        BridgeResult cc = new BridgeResult();
        // The whole parameter string is used as the lookup key, not parsed as JSON.
        cc.setData(PageDataManager.getData(key));
        callbackContext.success(cc);
    }

    @QAPPluginAnno(runOnUIThread = false)
    public void getPageParam(String params, CallbackContext callbackContext) {
        BridgeResult cc = new BridgeResult();
        JSONObject jsonObject = JSON.parseObject(params);
        String key = jsonObject.getString("key");

        // Answered before any page context is needed, so it works even without one.
        if ("userAgent".equals(key)) {// 直接从customOptions里拿
            cc.setData(QAPSDKManager.getInstance().getCustomOptions().get("userAgent"));
            callbackContext.success(cc);
            return;
        }

        JSONObject json = null;
        if (getPageContext() != null){
            // Page parameters are found by the MD5 of the token followed by the page value; with
            // no page context json stays null and the call fails.
            json = PageDataManager.getData(MD5Utils.getMD5String(getPageContext().getToken() + getPageContext().getValue()));
        }
        if (json != null) {
            cc.setData(json.get(key));
            callbackContext.success(cc);
        } else {
            cc.setErrorCode("QAP_FAILURE");
            cc.setErrorMsg("no data in storage");
            callbackContext.fail(cc);
        }
    }
}
