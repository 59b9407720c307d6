package com.taobao.message.kit.network;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.taobao.message.kit.result.Result;
import com.taobao.tao.remotebusiness.IRemoteListener;

import java.lang.reflect.Type;
import java.util.Map;

import mtopsdk.mtop.domain.MtopRequest;

public interface IBaseConnectionAdapter {


    /**
     * 同步网络请求
     * @param request mTop 请求
     * @return 请求返回
     */
    @NonNull
    Result<Object> syncRequest(@NonNull Request request);

    /**
     * 同步网络请求
     * @param request mTop 请求
     * @param returnType 返回数据类型
     * @return 请求返回数据转换类
     */
    @NonNull
    <T> Result<T> syncRequest(@NonNull Request request, @NonNull Type returnType);

    /**
     * 同步网络请求
     * @param request mTop 请求
     * @param returnClazz 返回数据类型
     * @return 请求返回数据转换类
     */
    @NonNull
    <T> Result<T> syncRequest(@NonNull Request request, @NonNull Class<T> returnClazz);

    /**
     * 同步网络请求
     * @param request mTop 请求
     * @param convert 类型转换器
     * @return 请求返回数据转换类
     */
    @NonNull
    <T> Result<T> syncRequest(@NonNull Request request, @NonNull JsonObjectConvert<T> convert);

    /**
     * 异步网络请求
     * @param request mTop 请求
     * @return 可以通过 Cancelable.isCanceled 判断 cancel 是否调用成功一般只需要执行 cancel 方法即可
     */
    @Nullable
    Cancelable asyncRequest(@NonNull Request request, @Nullable IResponseListener<Object> responseListener);

    /**
     * 异步网络请求
     * @param request mTop 请求
     * @param returnType 返回数据类型
     * @return 可以通过 Cancelable.isCanceled 判断 cancel 是否调用成功一般只需要执行 cancel 方法即可
     */
    @Nullable
    <T> Cancelable asyncRequest(@NonNull Request request, @NonNull Type returnType, @Nullable IResponseListener<T> responseListener);



    /**
     * 异步网络请求
     * @param request mTop 请求
     * @param returnClazz 返回数据类型
     * @return 可以通过 Cancelable.isCanceled 判断 cancel 是否调用成功一般只需要执行 cancel 方法即可
     */
    @Nullable
    <T> Cancelable asyncRequest(@NonNull Request request, @NonNull Class<T> returnClazz, @Nullable IResponseListener<T> responseListener);

    /**
     * 异步网络请求
     * @param request mTop 请求
     * @param convert 类型转换器
     * @return 可以通过 Cancelable.isCanceled 判断 cancel 是否调用成功一般只需要执行 cancel 方法即可
     */
    @Nullable
    <T> Cancelable asyncRequest(@NonNull Request request, @NonNull JsonObjectConvert<T> convert, @Nullable IResponseListener<T> responseListener);


    <T> void onResponse(@NonNull Result<T> result, @Nullable IResponseListener<T> responseListener);

    /**
     * Push entry point. AccsConnectionAdapter treats the first argument as the event key that
     * selects a registered receiver.
     */
    void onReceive(String messageId, Map<String,Object> newMessage);



    /**
     * The deprecated Map and MtopRequest forms are still part of the contract, so every
     * implementer has to provide them.
     */
    @Deprecated
    Map<String,Object> syncRequest(Map<String, Object> body);
    @Deprecated
    void asyncRequest(Map<String, Object> body, IResultListener resultListener);
    @Deprecated
    void asyncRequest(MtopRequest request, final Class<?> responseClass, IRemoteListener listener);
    @Deprecated
    <T> Result<T> syncRequest(MtopRequest request, Class<?> responseClass, JsonObjectConvert<T> convert, boolean useWua);
    @Deprecated
    void onResponse(int event, Map<String, Object> data);
}
