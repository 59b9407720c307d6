/*
 * Delivers a bridge call's outcome to the page as an onResultEvent event rather than through a
 * direct reply. success and fail build the same payload: the original className, methodName and
 * params plus the BridgeResult from getResult. Each logs that payload under the container's plugin
 * id and fires it on the IPageContext; notify ignores its argument. The page can tell success from
 * failure only by the code inside "data".
 */
package com.taobao.qianniu.qap.bridge;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.taobao.qianniu.qap.container.IPageContext;
import com.taobao.qianniu.qap.utils.QAPLogUtils;

/**
 * 将调用结果以 onResultEvent 事件通知页面的回调
 */

public class ResultEventContext extends CallbackContext {
    private static final String sTAG = "ResultEventContext";
    private IPageContext mContainer;
    private RequestContext  context;

    public ResultEventContext(IPageContext container, RequestContext requestContext) {
        mContainer = container;
        this.context = requestContext;
    }

    @Override
    public void success(BridgeResult result) {
        JSONObject resultObj = new JSONObject();
        resultObj.put("className", context.className);
        resultObj.put("methodName", context.methodName);
        // params is sent as a parsed JSON object when it parses as one. Otherwise the exception is
        // caught and the raw string is sent, so malformed params still reach the page.
        try {
            resultObj.put("params", JSON.parseObject(context.params));
        } catch (Exception ex){
            resultObj.put("params", context.params);
        }

        resultObj.put("data",result.getResult());
        StringBuilder d = new StringBuilder(128)
                .append("触发成功恢复通知");
        QAPLogUtils.d(mContainer.getPluginId(), d.toString(),  " result:"+resultObj.toJSONString());
        mContainer.fireEvent("onResultEvent",resultObj);
    }

    @Override
    public void fail(BridgeResult result) {
        JSONObject resultObj = new JSONObject();
        resultObj.put("className", context.className);
        resultObj.put("methodName", context.methodName);
        try {
            resultObj.put("params", JSON.parseObject(context.params));
        } catch (Exception ex){
            resultObj.put("params", context.params);
        }

        resultObj.put("data", result.getResult());
        StringBuilder d = new StringBuilder(128)
                .append("触发失败恢复通知");
        QAPLogUtils.d(mContainer.getPluginId(),d.toString() ,  " result:"+resultObj.toJSONString());
        mContainer.fireEvent("onResultEvent", resultObj);
    }

    @Override
    public void notify(BridgeResult result) {

    }
}
