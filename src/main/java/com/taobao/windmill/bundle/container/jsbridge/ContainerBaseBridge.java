/*
 * Base JS bridge with two failure helpers: one packs an error type and message into a JSON object
 * with errorCode and errorMsg keys, the other forwards any error object unchanged.
 */
package com.taobao.windmill.bundle.container.jsbridge;

import com.alibaba.fastjson.JSONObject;
import com.taobao.windmill.module.base.JSBridge;
import com.taobao.windmill.module.base.JSInvokeContext;

public class ContainerBaseBridge extends JSBridge {
    public void callError(JSInvokeContext context, String errorType, String errorMsg) {
        JSONObject error = new JSONObject();
        error.put("errorCode", errorType);
        error.put("errorMsg", errorMsg);
        context.failed(error);
    }

    public void callError(JSInvokeContext context, Object error) {
        context.failed(error);
    }
}
