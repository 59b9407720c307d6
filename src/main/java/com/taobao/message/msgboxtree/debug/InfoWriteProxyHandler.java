/*
 * Wraps an object in a JDK dynamic proxy that logs each interface call with its thread, arguments
 * and return value, then forwards the call to the real object. Listener arguments of three
 * callback types are swapped in the argument array for wrappers. Each wrapper logs every callback
 * before passing it on, so asynchronous results appear in the same log under the target's class
 * name and the method that received the listener. Calls that throw are rethrown and get no return
 * log.
 */
package com.taobao.message.msgboxtree.debug;

import com.alibaba.fastjson.JSON;
import com.taobao.message.common.inter.service.event.Event;
import com.taobao.message.common.inter.service.event.EventListener;
import com.taobao.message.common.inter.service.listener.GetResultCacheListener;
import com.taobao.message.common.inter.service.listener.GetResultListener;
import com.taobao.message.kit.util.MessageLog;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.Arrays;

public class InfoWriteProxyHandler implements InvocationHandler {
    Object obj;         //被代理的对象

    public InfoWriteProxyHandler(Object obj) {
        this.obj = obj;
    }

    public static <T> T createProxy(T target) {
        InfoWriteProxyHandler handler = new InfoWriteProxyHandler(target);
        // Only interfaces declared directly on the target's own class are proxied, not those of
        // its superclasses, so T must be one of those interface types.
        return (T) Proxy.newProxyInstance(InfoWriteProxyHandler.class.getClassLoader(), target.getClass().getInterfaces(), handler);
    }

    @Override
    public Object invoke(Object proxy, Method method, Object[] args) throws  Throwable{
        String tag = obj.getClass().getSimpleName();
        String methodName = method.getName();
        // "/N" marks a call with no arguments, for which args is null.
        MessageLog.d(tag, Thread.currentThread().getName(), " [call] method: ", methodName, ", param: ", args == null ? "/N" : Arrays.toString(args));
        if (null != args){
            for (int i = 0; i < args.length; i++) {
                Object arg = args[i];
                if (arg instanceof EventListener){
                    // Replacing the element in place means the target receives the logging
                    // wrapper, and the return log below prints wrappers instead of the original
                    // listeners.
                    args[i] = new EventWrapper(tag, methodName, (EventListener)arg);
                }else if (arg instanceof GetResultCacheListener) {
                    args[i] = new GetResultCacheListenerWrapper(tag, methodName, (GetResultCacheListener) arg);
                }else if (arg instanceof GetResultListener) {
                    args[i] = new GetResultListenerWrapper(tag, methodName, (GetResultListener) arg);
                }
            }
        }
        Object returnValue;
        try {
            returnValue = method.invoke(obj, args);
        } catch (InvocationTargetException e) {
            throw e.getCause();
        }
        MessageLog.d(tag, Thread.currentThread().getName(), " [return] method: ", methodName, ", param: ", args == null ? "/N" : Arrays.toString(args), ", returnValue: ", returnValue == null ? "/N" : returnValue);
        return returnValue;
    }

    public static class EventWrapper implements EventListener {
        private String tag;
        private String method;
        private EventListener eventListener;

        public EventWrapper(String tag, String method, EventListener eventListener) {
            this.tag = tag;
            this.method = method;
            this.eventListener = eventListener;
        }

        /**
         * Equality depends only on the wrapped listener, so two wrappers made on separate calls
         * around the same listener compare equal.
         */
        @Override
        public boolean equals(Object o) {
            if (this == o) return true;
            if (o == null || getClass() != o.getClass()) return false;
            EventWrapper that = (EventWrapper) o;
            return eventListener != null ? eventListener.equals(that.eventListener) : that.eventListener == null;
        }
        @Override
        public void onEvent(Event<?> event) {
            // The event is serialized with fastjson only for the log; a null event logs as empty
            // text and is still passed on.
            MessageLog.d(tag, Thread.currentThread().getName(), " [callback] method: ", method, ", callbackMethod: onEvent, event: ", event == null ? "" : JSON.toJSONString(event));
            eventListener.onEvent(event);
        }
    }

    public static class GetResultCacheListenerWrapper implements GetResultCacheListener {
        private String tag;
        private String method;
        private GetResultCacheListener listener;

        public GetResultCacheListenerWrapper(String tag, String method, GetResultCacheListener listener) {
            this.tag = tag;
            this.method = method;
            this.listener = listener;
        }

        @Override
        public void onCache(Object result, Object option) {
            // Only result is serialized for the log; option is forwarded without being logged.
            MessageLog.d(tag, Thread.currentThread().getName(), " [callback] method: ", method, ", callbackMethod: onCache, result: ", result == null ? "" : JSON.toJSONString(result));
            listener.onCache(result, option);
        }

        @Override
        public void onError(String code, String message, Object result) {
            MessageLog.d(tag, Thread.currentThread().getName(), " [callback] method: ", method, ", callbackMethod: onChildError, errorCode: ", code, ", errorMsg: ", message, ", result: ", result == null ? "" : JSON.toJSONString(result));
            listener.onError(code, message, result);
        }

        @Override
        public void onSuccess(Object result, Object option) {
            MessageLog.d(tag, Thread.currentThread().getName(), " [callback] method: ", method, ", callbackMethod: onSuccess, result: ", result == null ? "" : JSON.toJSONString(result));
            listener.onSuccess(result, option);
        }
    }

    /**
     * Logs like the cache wrapper but has no onCache, and is chosen only for arguments that are
     * not GetResultCacheListener.
     */
    public static class GetResultListenerWrapper implements GetResultListener {
        private String tag;
        private String method;
        private GetResultListener listener;

        public GetResultListenerWrapper(String tag, String method, GetResultListener listener) {
            this.tag = tag;
            this.method = method;
            this.listener = listener;
        }

        @Override
        public void onError(String code, String message, Object result) {
            MessageLog.d(tag, Thread.currentThread().getName(), " [callback] method: ", method, ", callbackMethod: onChildError, errorCode: ", code, ", errorMsg: ", message, ", result: ", result == null ? "" : JSON.toJSONString(result));
            listener.onError(code, message, result);
        }

        @Override
        public void onSuccess(Object result, Object option) {
            MessageLog.d(tag, Thread.currentThread().getName(), " [callback] method: ", method, ", callbackMethod: onSuccess, result: ", result == null ? "" : JSON.toJSONString(result));
            listener.onSuccess(result, option);
        }
    }
}
