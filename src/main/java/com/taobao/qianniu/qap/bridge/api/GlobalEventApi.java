/*
 * Lets pages in one app process exchange named events through LocalBroadcastManager. addListener
 * keeps each callback, grouped by event name, and registers one receiver per plugin instance the
 * first time. fireEvent sends the caller's JSON as one local broadcast, and every registered
 * receiver of every instance passes it to the callbacks stored for that event name. removeListener
 * and onDestroy unregister the receiver once no listeners remain or the plugin goes away.
 */
package com.taobao.qianniu.qap.bridge.api;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.taobao.qianniu.qap.bridge.ApiPlugin;
import com.taobao.qianniu.qap.bridge.BridgeResult;
import com.taobao.qianniu.qap.bridge.CallbackContext;
import com.taobao.qianniu.qap.bridge.QAPPluginAnno;
import com.taobao.qianniu.qap.utils.QAPLogUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class GlobalEventApi extends ApiPlugin {
    /**
     * Intent extra keys: the event name goes under BROADCAST_ACTION_KEY and the full JSON payload
     * under BROADCAST_ACTION_VALUE.
     */
    public final static String BROADCAST_ACTION_KEY = "com.taobao.qianniu.qap.broadcast.key";
    public final static String BROADCAST_ACTION_PREFIX = "com.taobao.qianniu.qap.broadcast.action_global";
    public final static String BROADCAST_ACTION_VALUE = "com.taobao.qianniu.qap.broadcast.value";
    public final static String RESULT_EVENT = "onResultEvent";
    public final static String EVENT_DATA = "info";
    public static final String CLASS_NAME = "QAPGlobalEventCenter";
    public static final String EVENT_KEY = "event";

    private final String mTAG = "GlobalEventApi";
    
    /**
     * Maps an event name to the callbacks to notify. The same callback added twice is notified
     * twice, since the lists do not drop duplicates.
     */
    private Map<String, List<CallbackContext>> broadCastCallbackContextMap = new HashMap<>();
    /**
     * Non-null exactly while registered with LocalBroadcastManager; removeListener and onDestroy
     * reset it to null.
     */
    public ContainerBroadcastReceiver containerBroadcastReceiver = null;


    /**
     * 注册全局监听器
     */
    @QAPPluginAnno(runOnUIThread = true)
    public void addListener(String param, CallbackContext callbackContext) {
        try {
            JSONObject obj = JSON.parseObject(param);
            String event = obj.getString(EVENT_KEY);

            // The receiver is registered only on its creating pass, so later calls do not register
            // it a second time.
            if (containerBroadcastReceiver == null) {
                synchronized (this) {
                    if (containerBroadcastReceiver == null) {
                        containerBroadcastReceiver = new ContainerBroadcastReceiver();
                    }
                    LocalBroadcastManager.getInstance(getRealContext())
                            .registerReceiver(containerBroadcastReceiver, new IntentFilter(BROADCAST_ACTION_PREFIX));
                }
            }
            List<CallbackContext> pluginCallbackContextArray = broadCastCallbackContextMap.get(event);

            // The first listener for an event starts a new list; later ones append to it.
            if (pluginCallbackContextArray == null) {
                pluginCallbackContextArray = new ArrayList<>();
            }
            pluginCallbackContextArray.add(callbackContext);
            broadCastCallbackContextMap.put(event, pluginCallbackContextArray);
            // Keep-alive lets this callback be invoked again for every matching broadcast, after
            // the immediate success.
            callbackContext.setKeepAlive(true);
            BridgeResult cc = new BridgeResult();
            callbackContext.success(cc);
        } catch (Exception e) {
            BridgeResult cc = new BridgeResult();
            cc.setErrorCode("QAP_FAILURE");
            cc.setErrorMsg(e.getMessage());
            callbackContext.fail(cc);
        }

    }

    /**
     * 移除注册的全局监听器
     */
    @QAPPluginAnno(runOnUIThread = true)
    public void removeListener(String param, CallbackContext callbackContext) {
        // An empty param removes every event's listeners; otherwise all callbacks for the named
        // event go at once.
        if (TextUtils.isEmpty(param)) {
            broadCastCallbackContextMap.clear();
        } else {
            JSONObject obj = JSON.parseObject(param);
            String event = obj.getString(EVENT_KEY);
            broadCastCallbackContextMap.remove(event);
        }
        // Unregistering only when nothing is left means a later addListener will create and
        // register a fresh receiver.
        if (broadCastCallbackContextMap.isEmpty()) {
            if (containerBroadcastReceiver != null) {
                LocalBroadcastManager.getInstance(getRealContext()).unregisterReceiver(containerBroadcastReceiver);
                containerBroadcastReceiver = null;
            }
        }
        callbackContext.success(new BridgeResult());
    }

    public void fireEvent(String param, CallbackContext callbackContext) {
        BridgeResult cc = new BridgeResult();
        // Payloads of 1,048,576 characters or more are rejected before parsing or broadcasting.
        if (param.length() >= 1024 * 1024) {
            cc.setErrorCode("QAP_INVALID_PARAM");
            cc.setErrorMsg("参数超过1M");
            callbackContext.fail(cc);
            return;
        }
        JSONObject obj = JSON.parseObject(param);
        String event = obj.getString(EVENT_KEY);
        try {
            // The action matches the filter used in addListener, so every instance with a listener
            // gets this, including the sender.
            Intent intent = new Intent(GlobalEventApi.BROADCAST_ACTION_PREFIX);
            intent.putExtra(BROADCAST_ACTION_KEY, event);
            // The whole parsed param, event field included, is sent back out as a JSON string.
            intent.putExtra(BROADCAST_ACTION_VALUE, obj.toJSONString());
            LocalBroadcastManager.getInstance(getRealContext()).sendBroadcast(intent);
        } catch (Exception e) {
            cc.setErrorCode("QAP_FAILURE");
            cc.setErrorMsg(e.getMessage());
        }
        if (cc.isSuccess()) {
            callbackContext.success(cc);
        } else {
            callbackContext.fail(cc);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // Unregistration errors are logged, not rethrown, so teardown carries on.
        try {
            if (containerBroadcastReceiver != null) {
                LocalBroadcastManager.getInstance(getRealContext()).unregisterReceiver(containerBroadcastReceiver);
                containerBroadcastReceiver = null;
            }
        } catch (Exception e) {
            if (getPageContext() != null){
                QAPLogUtils.e(getPageContext().getPluginId(), "Unregister receiver failed:", e);
            }
        }
    }

    /**
     * 全局事件中心接收器
     */
    public class ContainerBroadcastReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            try {
                // Ignores any intent whose action is not the global-event action.
                if (!TextUtils.equals(BROADCAST_ACTION_PREFIX, intent.getAction())) {
                    return;
                }
                Bundle bundle = intent.getExtras();
                String action = bundle.getString(BROADCAST_ACTION_KEY);
                // Returns early only when there is neither an event name nor any listener; a named
                // event with no listeners falls through to the null check below.
                if (TextUtils.isEmpty(action) && broadCastCallbackContextMap.isEmpty()) {
                    return;
                }
                // 按事件名分发
                List<CallbackContext> callbackContexts = broadCastCallbackContextMap.get(action);

                // 该事件没有注册过监听时callbackContexts为null
                if (callbackContexts != null) {
                    // One parsed object is shared by all callbacks of this event and gains a scope
                    // and a name field before each notify.
                    JSONObject data = JSON.parseObject(intent.getStringExtra(BROADCAST_ACTION_VALUE));
                    for (CallbackContext callbackContext : callbackContexts) {
                        BridgeResult cc = new BridgeResult();
                        data.put("scope","global");
                        data.put("name",action);
                        cc.setData(data);
                        // notify is used instead of success so that the kept-alive callback can
                        // fire again on later events.
                        callbackContext.notify(cc);
                    }
                }
            } catch (Exception e) {
                if (getPageContext() != null) {
                    QAPLogUtils.e(getPageContext().getPluginId(), "onReceive broadcast encountered exception:", e);
                }
            }
        }
    }

}
