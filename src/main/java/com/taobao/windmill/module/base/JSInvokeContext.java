/*
 * Carries the state of one call made from JS: the environment object, a weakly held Context, a
 * referrer, extra values and an event proxy. It turns a result into a Map with a status entry for
 * the subclass callbacks. Callers configure it with the with* methods, which return this for
 * chaining. They then end the call with success or one of the failed overloads, which record the
 * outcome returned by getStatus and hand the Map to callbackSuccess or callbackFailed.
 */
package com.taobao.windmill.module.base;

import android.content.Context;

import androidx.annotation.Nullable;
import androidx.annotation.RestrictTo;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;

/**
 * JS 接口调用上下文
 */
public abstract class JSInvokeContext<T> {

    /**
     * Null until success or failed runs; after that it holds the latest outcome.
     */
    @Nullable
    private Status mStatus = null;
    /**
     * Held weakly so the context can be garbage collected, in which case getContext returns null.
     */
    public WeakReference<Context> mContext;
    private EventProxy mEventProxy;
    public String mRefer;
    public Map<String, Object> mEnvInfo;
    public Map<String, String> mLocalExtra;
    private T mEnv;

    /**
     * 构造函数
     *
     * @param env env 信息
     */
    public JSInvokeContext(T env) {
        mEnv = env;
    }

    /**
     * 调用者 通用 Callback，
     *
     * @param data 数据
     */
    public void success(Object data) {
        mStatus = Status.SUCCESS;
        // A Map argument is used as the result itself: the status entry is put into the caller's
        // map, so that map must accept put, and any status key it already has is overwritten.
        // Anything else, including null, is wrapped, so success("ok") passes a map with the status
        // and data "ok".
        if (data instanceof Map) {
            Map map = (Map) data;
            map.put("status", Status.SUCCESS.statusText());
            callbackSuccess(map);
        } else {
            Map map = new HashMap();
            map.put("status", Status.SUCCESS.statusText());
            map.put("data", data);
            callbackSuccess(map);
        }
    }

    /**
     * 调用者 通用 Callback
     *
     * @param data 数据
     */
    public void failed(Object data) {
        failed(Status.FAILED, data);
    }

    /**
     * 调用失败，系统错误
     *
     * @param status     调用者 通用 Callback
     * @param extraError extraError 错误信息
     */
    public void failed(Status status, Object extraError) {
        mStatus = status;
        // Same wrapping as success, using the given status text instead of SUCCESS.
        if (extraError instanceof Map) {
            Map map = (Map) extraError;
            map.put("status", status.statusText());
            callbackFailed(map);
        } else {
            Map map = new HashMap();
            map.put("status", status.statusText());
            map.put("data", extraError);
            callbackFailed(map);
        }
    }

    /**
     * 调用失败，系统错误
     *
     * @param status status
     */
    public void failed(Status status) {
        // The empty map means the callback receives only the status entry.
        failed(status, new HashMap());
    }

    /**
     * env 信息
     */

    public T getEnv() {
        return mEnv;
    }

    /**
     * 处于成功调用流程的回调函数，交由子类实现
     *
     * @param data data
     */
    public abstract void callbackSuccess(Map<String, Object> data);

    /**
     * 处于失败调用流程的回调函数，交由子类实现
     *
     * @param data data
     */
    public abstract void callbackFailed(Map<String, Object> data);

    /**
     * 通过 eventProxy ，发送 event
     *
     * @param evetName evetName 事件名称
     * @param params   params 事件参数
     */
    public void fireEvent(String evetName, Map<String, Object> params) {
        if (mEventProxy != null) {
            // A name equal to the literal "globalEvetName" is routed to fireGlobalEvent and any
            // other name goes to fireEvent. Without a proxy both methods do nothing.
            if ("globalEvetName".equals(evetName)) {
                mEventProxy.fireGlobalEvent(evetName, params);
            } else {
                mEventProxy.fireEvent(evetName, params);
            }
        }
    }

    /**
     * 通过 eventProxy ，发送 event
     *
     * @param evetName evetName 事件名称
     * @param params   params 事件参数
     */
    public void fireGlobalEvent(String evetName, Map<String, Object> params) {
        if (mEventProxy != null) {
            mEventProxy.fireGlobalEvent(evetName, params);
        }
    }

    /**
     * 获取 context
     */
    @Nullable
    public Context getContext() {
        return mContext == null ? null : mContext.get();
    }

    /**
     * 获取调用前一个源
     */
    public String getRefer() {
        return mRefer;
    }

    /**
     * 调用过程中的最新状态
     *
     * @return return
     */
    @RestrictTo(RestrictTo.Scope.LIBRARY_GROUP)
    public @Nullable
    Status getStatus() {
        return mStatus;
    }

    public JSInvokeContext withContext(Context context) {
        mContext = new WeakReference<>(context);
        return this;
    }

    public JSInvokeContext withRefer(String refer) {
        mRefer = refer;
        return this;
    }

    public JSInvokeContext withEventProxy(EventProxy eventProxy) {
        mEventProxy = eventProxy;
        return this;
    }

    public JSInvokeContext withLocalExtra(String key, String value) {
        // Created on first use, so mLocalExtra stays null until a value is added.
        if (mLocalExtra == null) {
            mLocalExtra = new HashMap<>();
        }
        mLocalExtra.put(key, value);
        return this;
    }

    /**
     * event 代理
     *
     */
    public interface EventProxy {
        void fireEvent(String eventName, Map<String, Object> params);

        void fireGlobalEvent(String eventName, Map<String, Object> params);
    }
}
