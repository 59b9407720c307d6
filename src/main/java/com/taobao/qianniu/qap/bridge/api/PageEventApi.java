/*
 * Lets pages register listeners for named events and fire those events over the bridge. Listener
 * callbacks are kept alive in a map from event name to a list, and each fire notifies them with
 * the event payload. A fire with no listeners either fails or, when marked sticky, is stored under
 * its raw argument string and replayed when a listener for that event name is added later.
 */
package com.taobao.qianniu.qap.bridge.api;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.taobao.qianniu.qap.bridge.ApiPlugin;
import com.taobao.qianniu.qap.bridge.BridgeResult;
import com.taobao.qianniu.qap.bridge.CallbackContext;
import com.taobao.qianniu.qap.bridge.QAPPluginAnno;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class PageEventApi extends ApiPlugin {

    public static final String CLASS_NAME = "QAPPageEventCenter";
    public static final String EVENT_KEY = "event";
    public static final String EVENT_DATA = "info";
    public static final String RESULT_EVENT = "onResultEvent";
    private final String mTAG = "PageEventApi";

    /**
     * Event name to the listener callbacks that each fire notifies; an entry exists from the first
     * addListener for that name until removeListener.
     */
    private Map<String, List<CallbackContext>> callbackContextMap;
    /**
     * Sticky events waiting for a listener: the raw fire arguments mapped to the firing caller's
     * callback, so a replay can still answer that caller.
     */
    private Map<String, CallbackContext> stickyEvent;

    public PageEventApi() {
        callbackContextMap = new ConcurrentHashMap<>();
        stickyEvent = new ConcurrentHashMap<>();
    }

    @QAPPluginAnno(runOnUIThread = true)
    public void addListener(String args, CallbackContext callbackContext) {
        JSONObject paramJson = JSON.parseObject(args);
        String event_key = paramJson.getString(EVENT_KEY);
        List<CallbackContext> callbackContexts = callbackContextMap.get(event_key);
        if (callbackContexts == null) {
            callbackContexts = new ArrayList<>();
        }
        if(getPageContext() != null && getPageContext().getType() == 0) {
            //类型为0的页面先清空已有监听
            callbackContexts.clear();
        }
        callbackContexts.add(callbackContext);
        // The list goes into the map before the replay below, so that fireEvent finds this
        // listener.
        callbackContextMap.put(event_key, callbackContexts);
        //分发粘性事件
        for (Map.Entry<String, CallbackContext> entry : stickyEvent.entrySet()) {
            String tmpArgs = entry.getKey();
            // Stored keys are raw argument strings, so each is parsed again to compare event
            // names; a successful replay removes the entry, which a ConcurrentHashMap iterator
            // tolerates.
            if (TextUtils.equals(event_key, JSON.parseObject(tmpArgs).getString(EVENT_KEY))) {
                //分发
                fireEvent(entry.getKey(), entry.getValue());
            }
        }
        //设置callback context持续有效
        callbackContext.setKeepAlive(true);
        callbackContext.success(new BridgeResult());
    }

    @QAPPluginAnno(runOnUIThread = true)
    public void fireEvent(String args, CallbackContext callbackContext) {
        JSONObject paramJson = JSON.parseObject(args);
        BridgeResult result = new BridgeResult();
        // The limit is 1024*1024 characters of the argument string, checked after parsing; longer
        // arguments fail with QAP_INVALID_PARAM.
        if (args.length() >= 1024 * 1024) {
            result.setErrorCode("QAP_INVALID_PARAM");
            result.setErrorMsg("参数超过1M");
            callbackContext.fail(result);
            return;
        }
        //给页面内的事件带上scope标记
        paramJson.put("scope","page");
        String eventName = paramJson.getString(EVENT_KEY);
        paramJson.put("name", eventName);
        result.setData(paramJson);
        // With listeners present, each one is notified, the firer succeeds and any sticky copy of
        // exactly these arguments is dropped, so later addListener calls do not replay it again.
        List<CallbackContext> callbackContexts = callbackContextMap.get(eventName);
        if (callbackContexts != null) {
            for (CallbackContext tempBackContext : callbackContexts) {
                tempBackContext.notify(result);
            }
            callbackContext.success(new BridgeResult());
            stickyEvent.remove(args);
        } else {

            // Without listeners, only sticky events are kept; the firer's callback gets no reply
            // until a matching listener arrives.
            if(paramJson.getBooleanValue("sticky")) {
                //粘性事件先保存下来
                stickyEvent.put(args, callbackContext);
            } else {
                result.setErrorCode("QAP_FAILURE");
                result.setErrorMsg("event listener not registered:" + eventName);
                callbackContext.fail(result);
            }
        }

    }

    /**
     * True once a "back" listener has been added and until that event's listeners are removed.
     */
    public boolean proxyBack() {
        return callbackContextMap.containsKey("back");
    }

    /**
     * Empty args drop every event's listeners; otherwise all listeners for the named event are
     * dropped, not only the caller's. Sticky events stay stored either way.
     */
    @QAPPluginAnno(runOnUIThread = true)
    public void removeListener(String args, CallbackContext callbackContext) {
        if (TextUtils.isEmpty(args)) {
            //移除所有事件
            callbackContextMap.clear();
            callbackContext.success(new BridgeResult());
        } else {
            JSONObject paramJson = JSON.parseObject(args);
            String eventName = paramJson.getString(EVENT_KEY);
            callbackContextMap.remove(eventName);
            callbackContext.success(new BridgeResult());
        }
    }

}
