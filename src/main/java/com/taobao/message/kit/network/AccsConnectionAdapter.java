/*
 * Dispatches incoming connection events to one receiver per event name, registered beforehand
 * through registerReceiver. Dispatch and registration both lock on the adapter instance, so they
 * never interleave on the shared map. Every request method is a placeholder: the four
 * Request-based syncRequest variants return an error Result wrapping NotSupportedException, while
 * the other request and response methods return null or do nothing. A subclass must override
 * whichever of them it needs.
 */
package com.taobao.message.kit.network;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.taobao.message.kit.exception.NotSupportedException;
import com.taobao.message.kit.result.Result;
import com.taobao.message.kit.util.MessageLog;
import com.taobao.tao.remotebusiness.IRemoteListener;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.Map;

import mtopsdk.mtop.domain.MtopRequest;

/**
 * 按 event 分发 onReceive 回调的 adapter，需先通过 {@link #registerReceiver(String, IConnectionReceiver)} 注册
 */
public abstract class AccsConnectionAdapter implements IBaseConnectionAdapter{

    /**
     * 这里做一个 map 来存放 Event -> Object 来区分 处理对象
     */
    private final Map<String,IConnectionReceiver> receiverMap = new HashMap<>();

    /**
     * @param event
     * @param data
     */
    @Override
    public synchronized void onReceive(String event, Map<String, Object> data){
        // An event with no registered receiver is dropped silently; the logged hash code tells
        // apart the maps of different adapter instances.
        IConnectionReceiver receiver = receiverMap.get(event);
        MessageLog.d("AccsConnectionAdapter","onReceive: receiverMap: " + receiverMap.hashCode());
        if (receiver != null){
            // The receiver runs while the adapter lock is held, so a receiver that blocks also
            // delays other dispatches and registrations.
            receiver.onReceive(event,data);
        }
    }

    /**
     * 线程安全的 注册
     * @param event
     * @param iReceiver
     */
    public synchronized void registerReceiver(String event, IConnectionReceiver iReceiver){
        // A null receiver is ignored rather than clearing the event; registering again for the
        // same event replaces the earlier receiver.
        if (iReceiver != null){
            MessageLog.d("AccsConnectionAdapter","registerReceiver: receiverMap: " + receiverMap.hashCode());
            receiverMap.put(event,iReceiver);
        }
    }

    @Override
    public Map<String,Object> syncRequest(Map<String, Object> request) {
        // The deprecated map-based request sends nothing and returns null.
        return null;
    }

    @Override
    @Deprecated
    public void asyncRequest(Map<String, Object> request, IResultListener listener) {

    }

    @Override
    public void asyncRequest(MtopRequest request, Class<?> responseClass, IRemoteListener listener) {

    }

    @Override
    public <T> Result<T> syncRequest(MtopRequest request, Class<?> responseClass, JsonObjectConvert<T> convert, boolean signature) {
        return null;
    }

    @NonNull
    @Override
    public Result<Object> syncRequest(@NonNull Request request) {
        // Returns an error result instead of null to keep the @NonNull contract.
        return Result.error(new NotSupportedException("not support syncRequest"));
    }

    @NonNull
    @Override
    public <T> Result<T> syncRequest(@NonNull Request request, @NonNull Type returnType) {
        return Result.error(new NotSupportedException("not support syncRequest"));
    }

    @NonNull
    @Override
    public <T> Result<T> syncRequest(@NonNull Request request, @NonNull Class<T> returnClazz) {
        return Result.error(new NotSupportedException("not support syncRequest"));
    }

    @NonNull
    @Override
    public <T> Result<T> syncRequest(@NonNull Request request, @NonNull JsonObjectConvert<T> convert) {
        return Result.error(new NotSupportedException("not support syncRequest"));
    }


    @Nullable
    @Override
    public Cancelable asyncRequest(@NonNull Request request, @Nullable IResponseListener<Object> responseListener) {
        // A null Cancelable means no request was sent, and in this class the listener is never
        // called.
        return null;
    }

    @Nullable
    @Override
    public <T> Cancelable asyncRequest(@NonNull Request request, @NonNull Type returnType, @Nullable IResponseListener<T> responseListener) {
        return null;
    }

    @Nullable
    @Override
    public <T> Cancelable asyncRequest(@NonNull Request request, @NonNull Class<T> returnClazz, @Nullable IResponseListener<T> responseListener) {
        return null;
    }

    @Nullable
    @Override
    public <T> Cancelable asyncRequest(@NonNull Request request, @NonNull JsonObjectConvert<T> convert, @Nullable IResponseListener<T> responseListener) {
        return null;
    }

    @Override
    @Deprecated
    public void onResponse(int event, Map<String, Object> data) {

    }

    @Override
    public <T> void onResponse(@NonNull Result<T> result, @Nullable IResponseListener<T> responseListener) {

    }
}
