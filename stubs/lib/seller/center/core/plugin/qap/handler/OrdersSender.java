/*
 * Stand-in for the other app version's order sender (its framework, which no file holds): the
 * orders that a plug-in page picked ("data", a JSON array) posted as the page result of code 3,
 * which the chat's send-card handler turns into order cards (as the app's own order picker does).
 */
package lib.seller.center.core.plugin.qap.handler;

import com.alibaba.fastjson.JSONObject;
import com.taobao.qianniu.qap.bridge.BridgeResult;
import com.taobao.qianniu.qap.bridge.CallbackContext;

import lib.seller.center.core.base.module.event.PageStatusTracker;

public class OrdersSender {
    public void send(CallbackContext callbackContext, JSONObject biz) {
        post(3, callbackContext, biz);
    }

    static void post(int code, CallbackContext callbackContext, JSONObject biz) {
        BridgeResult result = new BridgeResult();
        String data = biz == null ? null : biz.getString("data");
        if (data == null) {
            result.setErrorCode("QAP_FAILURE");
            result.setErrorMsg("no data");
            callbackContext.fail(result);
            return;
        }
        PageStatusTracker.getInstance().post(code, data);
        result.setErrorCode("QAP_SUCCESS");
        callbackContext.success(result);
    }
}
