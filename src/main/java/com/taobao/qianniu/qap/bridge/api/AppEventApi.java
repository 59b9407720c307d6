/*
 * Implements an in-app event bus for one plugin over LocalBroadcastManager. Every broadcast uses
 * an action built from a fixed prefix plus the page's plugin id. addListener keeps callbacks per
 * event name and announces itself with a TYPE_NOTIFY broadcast. fireEvent sends TYPE_FIRE and, for
 * sticky events, also parks its callback until some receiver delivers the event. The inner
 * receiver dispatches on the broadcast type: fire notifies listeners and retires the sticky entry
 * everywhere via TYPE_REMOVE, remove drops it locally, and notify replays matching sticky events.
 * removeListener and onDestroy unregister the receiver.
 */
package com.taobao.qianniu.qap.bridge.api;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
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

/**
 * 应用内事件系统，可以监听和触发指定名字的事件
 */
public class AppEventApi extends ApiPlugin {
    public static final String CLASS_NAME = "QAPAppEventCenter";
    public static final String BROADCAST_ACTION_PREFIX = "com.taobao.qianniu.qap.broadcast.action_app_";
    private final String TAG = "AppEventApi";

    public final static String EVENT_KEY = "event";

    public final static String EVENT_DATA = "info";

    public static final String RESULT_EVENT = "onResultEvent";

    /**
     * 广播传输的key
     */
    public static final String BROADCAST_ACTION_KEY = "com.taobao.qianniu.qap.broadcast.key";

    /**
     * 广播传输的type
     */
    public static final String BROADCAST_ACTION_TYPE = "com.taobao.qianniu.qap.broadcast.type";

    /**
     * 广播传输的value
     */
    public static final String BROADCAST_ACTION_VALUE = "com.taobao.qianniu.qap.broadcast.value";

    /**
     * Values of the BROADCAST_ACTION_TYPE extra. The receiver handles any value other than
     * TYPE_FIRE and TYPE_REMOVE as TYPE_NOTIFY, and a missing extra reads as 0, which is
     * TYPE_FIRE.
     */
    public static final int TYPE_FIRE = 0;
    public static final int TYPE_NOTIFY = 1;
    public static final int TYPE_REMOVE = 2;

    /**
     * Listeners per event name, each called through notify every time that event fires;
     * removeListener drops a name's whole list at once.
     */
    private Map<String, List<CallbackContext>> broadCastCallbackContextMap = new HashMap<>();

    /**
     * Pending sticky fires, keyed by the fired params serialized as JSON text and mapped to the
     * fireEvent caller's callback. That callback gets success once an instance that has listeners
     * for the event delivers it.
     */
    private  Map<String,CallbackContext> stickyEvent = new HashMap<>();

    public ContainerBroadcastReceiver containerBroadcastReceiver = null;

    public class ContainerBroadcastReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            try {
                // Rechecks the action against the current genBroadcastAction, which is an empty
                // string once there is no page context, so nothing is dispatched then.
                if (!TextUtils.equals(genBroadcastAction(), intent.getAction())) {
                    return;
                }
                int type = intent.getExtras().getInt(BROADCAST_ACTION_TYPE);
                if (type == TYPE_FIRE) {
                    String key = intent.getExtras().getString(BROADCAST_ACTION_KEY);
                    // Returns early only when the key is empty and there are no listeners at all;
                    // otherwise a key without a listener list simply does nothing below.
                    if (TextUtils.isEmpty(key) && broadCastCallbackContextMap.isEmpty()) {
                        return;
                    }
                    List<CallbackContext> callbackContexts = broadCastCallbackContextMap.get(key);
                    if (callbackContexts != null) {
                        JSONObject jsonObject = JSON.parseObject(intent.getStringExtra(BROADCAST_ACTION_VALUE));
                        // The cleaned text is then used to look up stickyEvent, so it has to equal
                        // the string fireEvent stored for the same params.
                        jsonObject.remove(BROADCAST_ACTION_KEY);
                        jsonObject.remove(BROADCAST_ACTION_TYPE);
                        // 事件已触发，清理对应的sticky数据
                        CallbackContext stickyCallback = stickyEvent.remove(jsonObject.toJSONString());
                        // 通知其他监听方移除这条sticky事件
                        try{
                            // Tells other receivers on the same action to drop their copy of this
                            // sticky entry; send failures are swallowed so local listeners are
                            // still notified.
                            Intent intentPost = new Intent(genBroadcastAction());
                            intentPost.putExtra(BROADCAST_ACTION_TYPE, TYPE_REMOVE);
                            intentPost.putExtra(BROADCAST_ACTION_VALUE, jsonObject.toJSONString());
                            LocalBroadcastManager.getInstance(getRealContext()).sendBroadcast(intentPost);
                        } catch (Exception ex){
                        }
                        // Each listener gets its own BridgeResult, but all of them share this one
                        // payload object, stamped with scope "app" and the event name.
                        for (CallbackContext callback : callbackContexts) {
                            BridgeResult result = new BridgeResult();
                            jsonObject.put("scope", "app");
                            jsonObject.put("name", key);
                            result.setData(jsonObject);
                            callback.notify(result);
                        }
                        // The sticky sender is answered only after the listeners ran, and only by
                        // an instance that holds listeners for this key.
                        if(stickyCallback != null){
                            stickyCallback.success(new BridgeResult());
                        }
                    }
                } else if (type == TYPE_REMOVE){
                    // 收到这条事件已经被触发的通知，移除对应的sticky事件
                    JSONObject jsonObject = JSON.parseObject(intent.getStringExtra(BROADCAST_ACTION_VALUE));
                    jsonObject.remove(BROADCAST_ACTION_KEY);
                    jsonObject.remove(BROADCAST_ACTION_TYPE);
                    stickyEvent.remove(jsonObject.toJSONString());
                } else {
                    // 有新的监听加入时，重新触发匹配的sticky事件
                    String key = intent.getExtras().getString(EVENT_KEY);
                    if (key == null) {
                        JSONObject value = JSON.parseObject(intent.getStringExtra(BROADCAST_ACTION_VALUE));
                        if (value != null) {
                            key = value.getString(EVENT_KEY);
                        }
                    }
                    // Example: a sticky {event:"x",sticky:true} fired before anyone listened is
                    // fired again here when addListener for "x" broadcasts NOTIFY. Re-storing it
                    // reuses the same key, which only replaces the value.
                    for (Map.Entry<String, CallbackContext> entry : stickyEvent.entrySet()) {
                        if(TextUtils.equals(key, JSON.parseObject(entry.getKey()).getString(EVENT_KEY))){
                            fireEvent(entry.getKey(), entry.getValue());
                        }
                    }
                }
            } catch (Exception ex) {
                if (getPageContext() != null) {
                    QAPLogUtils.e(getPageContext().getPluginId(), "onReceive broadcast encountered exception:", ex);
                }
            }
        }
    }

    /**
     * 新增一个广播监听
     */
    @QAPPluginAnno(runOnUIThread = true)
    public void addListener(String jsParams, CallbackContext callbackContext) {
        try {
            JSONObject jsonObject = JSON.parseObject(jsParams);
            String event = jsonObject.getString(EVENT_KEY);

            // The receiver is created by the first addListener or sticky fireEvent and registered
            // for this plugin's action inside the lock.
            if (containerBroadcastReceiver == null) {
                synchronized (this) {
                    if (containerBroadcastReceiver == null) {
                        containerBroadcastReceiver = new ContainerBroadcastReceiver();
                    }
                    LocalBroadcastManager.getInstance(getRealContext()).registerReceiver(containerBroadcastReceiver, new IntentFilter(genBroadcastAction()));
                }
            }

            // Listeners accumulate per event name; adding the same callback twice makes it
            // notified twice per fire.
            List<CallbackContext> callbackContexts = broadCastCallbackContextMap.get(event);
            if (callbackContexts == null) {
                callbackContexts = new ArrayList<>();
            }
            callbackContexts.add(callbackContext);
            broadCastCallbackContextMap.put(event, callbackContexts);
            try{
                // Broadcasts TYPE_NOTIFY with the listener's params so any instance holding a
                // matching sticky event replays it; send failures are ignored.
                Intent intent = new Intent(genBroadcastAction());
                intent.putExtra(BROADCAST_ACTION_TYPE, TYPE_NOTIFY);
                intent.putExtra(BROADCAST_ACTION_VALUE, jsonObject.toJSONString());
                LocalBroadcastManager.getInstance(getRealContext()).sendBroadcast(intent);
            } catch (Exception ex){
            }
            // keepAlive is set because notify will be called on this callback for every later
            // fire, after this immediate success.
            callbackContext.setKeepAlive(true);
            callbackContext.success(new BridgeResult());
        } catch (Exception ex) {
            // Unparseable or null params end here with FAIL and the exception message.
            BridgeResult result = new BridgeResult();
            result.setErrorCode(BridgeResult.FAIL);
            result.setErrorMsg(ex.getMessage());
            callbackContext.fail(result);
        }
    }

    /**
     * 移除一个广播监听
     */
    @QAPPluginAnno(runOnUIThread = true)
    public void removeListener(String jsParams, CallbackContext callbackContext) {
        // An empty params string removes every listener. Otherwise all callbacks for the named
        // event go, not just this caller's.
        if (TextUtils.isEmpty(jsParams)) {
            broadCastCallbackContextMap.clear();
        } else {
            JSONObject jsonObject = JSON.parseObject(jsParams);
            broadCastCallbackContextMap.remove(jsonObject.getString(EVENT_KEY));
        }
        // Once no listeners remain the receiver is unregistered, which also stops sticky replay
        // and removal until something registers it again.
        if (broadCastCallbackContextMap.isEmpty() && containerBroadcastReceiver != null) {
            LocalBroadcastManager.getInstance(getRealContext()).unregisterReceiver(containerBroadcastReceiver);
            containerBroadcastReceiver = null;
        }
        callbackContext.success(new BridgeResult());
    }

    /**
     * 应用内广播触发
     */
    @QAPPluginAnno(runOnUIThread = true)
    public void fireEvent(String jsParams, CallbackContext callbackContext) {
        BridgeResult result = new BridgeResult();
        // Params of 1,048,576 characters or more, counted in chars and not bytes, are rejected
        // with PARAM_ERR before any parsing.
        if (jsParams.length() >= 1 * 1024 * 1024) {
            result.setErrorCode(BridgeResult.PARAM_ERR);
            result.setErrorMsg("param is larger than 1 MB");
            callbackContext.fail(result);
            return;
        }

        JSONObject jsonObject = JSON.parseObject(jsParams);
        String key = jsonObject.getString(EVENT_KEY);
        // A sticky fire leaves its callback unanswered for now and makes sure the receiver is
        // registered, so this instance can later replay or retire the event.
        boolean isSticky = jsonObject.getBooleanValue("sticky");
        if (isSticky) {
            // Stored under the re-serialized params JSON. Firing identical params again replaces
            // the earlier callback, which is then never answered.
            stickyEvent.put(jsonObject.toJSONString(), callbackContext);
            if (containerBroadcastReceiver == null) {
                synchronized (this) {
                    if (containerBroadcastReceiver == null) {
                        containerBroadcastReceiver = new ContainerBroadcastReceiver();
                    }
                    LocalBroadcastManager.getInstance(getRealContext()).registerReceiver(containerBroadcastReceiver, new IntentFilter(genBroadcastAction()));
                }
            }
        }

        try {
            Intent intent = new Intent(genBroadcastAction());
            intent.putExtra(BROADCAST_ACTION_KEY, key);
            intent.putExtra(BROADCAST_ACTION_TYPE, TYPE_FIRE);
            intent.putExtra(BROADCAST_ACTION_VALUE, jsonObject.toJSONString());
            LocalBroadcastManager.getInstance(getRealContext()).sendBroadcast(intent);
        } catch (Exception ex) {
            result.setErrorCode(BridgeResult.FAIL);
            result.setErrorMsg(ex.getMessage());
        }

        // Only non-sticky fires are answered here. A sticky caller waits for the receiver to call
        // success, and stays waiting if the send failed.
        if (!jsonObject.getBooleanValue("sticky")) {
            if (result.isSuccess()) {
                callbackContext.success(result);
            } else {
                callbackContext.fail(result);
            }
        }
    }

    /**
     * Without a page context it logs and returns an empty string, so any broadcast built at that
     * moment uses an empty action.
     */
    public String genBroadcastAction() {
        if (getPageContext() != null) {
            return BROADCAST_ACTION_PREFIX + this.getPageContext().getPluginId();
        } else {
            QAPLogUtils.e(TAG, "genBroadcastAction: ");
            return "";
        }
    }

    @Override
    public void onDestroy() {
        // Unregister errors are logged, not thrown, so destruction carries on.
        super.onDestroy();
        try {
            if (containerBroadcastReceiver != null) {
                LocalBroadcastManager.getInstance(getRealContext()).unregisterReceiver(containerBroadcastReceiver);
                containerBroadcastReceiver = null;
            }
        } catch (Exception ex) {
            if (getPageContext() != null) {
                QAPLogUtils.e(getPageContext().getPluginId(), "Unregister receiver failed:", ex);
            }
        }
    }
}
