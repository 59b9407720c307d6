/*
 * Funnels the many request overloads into a few abstract hooks that subclasses implement:
 * onSyncRequest, and two onAsyncRequest variants. Typed synchronous calls all narrow to
 * syncRequest(Request, Type, JsonObjectConvert) and then to onSyncRequest. Typed asynchronous
 * calls wrap the caller's listener so that every Result passes through onResponse(Result,
 * listener) first. The map-based legacy calls store the caller's listener in the result map under
 * "resultListener", and onResponse(int, Map) reads it back out. The deprecated MtopRequest calls
 * build an MtopBusiness directly, and only the synchronous one calls the tracking hooks.
 */
package com.taobao.message.kit.network;

import android.os.SystemClock;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.taobao.message.kit.core.BaseMsgRunnable;
import com.taobao.message.kit.core.Coordinator;
import com.taobao.message.kit.result.Result;
import com.taobao.message.kit.util.Env;
import com.taobao.message.kit.util.MessageLog;
import com.taobao.tao.remotebusiness.IRemoteListener;
import com.taobao.tao.remotebusiness.MtopBusiness;
import com.taobao.tao.remotebusiness.RemoteBusiness;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.Map;

import mtopsdk.mtop.domain.BaseOutDo;
import mtopsdk.mtop.domain.MethodEnum;
import mtopsdk.mtop.domain.MtopRequest;
import mtopsdk.mtop.domain.MtopResponse;
import mtopsdk.mtop.util.d_2;

public abstract class MtopConnectionAdapter implements IBaseConnectionAdapter {

    public static final String REQ_MODE_GET = "get";
    public static final String REQ_MODE_POST = "post";

    @Deprecated
    @Override
    public void asyncRequest(final Map<String, Object> request, final IResultListener resultListener) {
        // A work-thread listener gets its response re-posted through Coordinator.doBackGroundTask.
        // Any other listener is answered on whatever thread the subclass's onAsyncRequest calls
        // back on.
        if (resultListener instanceof IWorkThreadResultListener) {
            onAsyncRequest(request, new IResultListener() {
                @Override
                public void onResult(final int resultCode, Map<String, Object> target) {
                    // A null result map is replaced with an empty one, because the caller's
                    // listener can only reach onResponse by riding inside this map.
                    if (target == null) {
                        target = new HashMap<>();
                    }
                    target.put("resultListener", resultListener);
                    // This copy into a final local is needed because the anonymous runnable cannot
                    // capture the reassigned parameter.
                    final Map<String, Object> result = target;
                    Coordinator.doBackGroundTask(new BaseMsgRunnable() {
                        @Override
                        public void execute() {
                            MtopConnectionAdapter.this.onResponse(resultCode, result);
                        }
                    });
                }
            });
        } else {
            onAsyncRequest(request, new IResultListener() {
                @Override
                public void onResult(int resultCode, Map<String, Object> target) {
                    if (target == null) {
                        target = new HashMap<>();
                    }
                    target.put("resultListener", resultListener);
                    MtopConnectionAdapter.this.onResponse(resultCode, target);
                }
            });
        }

    }

    @Override
    public void onResponse(int resultCode, Map<String, Object> data) {
        // The result is delivered only when the map is non-null and holds an IResultListener under
        // "resultListener"; otherwise it is silently dropped. The map the listener receives still
        // contains that entry, and an override must keep this lookup or callers never hear back.
        if (data != null) {
            Object listener = data.get("resultListener");
            if (listener instanceof IResultListener) {
                IResultListener resultListener = (IResultListener) listener;
                resultListener.onResult(resultCode, data);
            }
        }
    }

    @Deprecated
    @Override
    public Map<String, Object> syncRequest(Map<String, Object> request) {
        return onSyncRequest(request);
    }

    /**
     * Typed sync overloads chain down: Request becomes Object.class, then Class becomes Type, then
     * Type is paired with a null converter in the private funnel.
     */
    @Override
    @NonNull
    public Result<Object> syncRequest(@NonNull Request request) {
        return syncRequest(request, Object.class);
    }

    @Override
    @NonNull
    public <T> Result<T> syncRequest(@NonNull Request request, @NonNull Class<T> clazz) {
        return syncRequest(request, (Type) clazz);
    }

    @Override
    @Nullable
    public Cancelable asyncRequest(@NonNull Request request, @Nullable IResponseListener<Object> responseListener) {
        return asyncRequest(request, Object.class, responseListener);
    }

    @Override
    public <T> void onResponse(@NonNull Result<T> result, @Nullable final IResponseListener<T> responseListener) {
        if (responseListener != null) {
            responseListener.onResponse(result);
        }
    }

    @Override
    @NonNull
    public <T> Result<T> syncRequest(@NonNull Request request, @NonNull final Type type) {
        return syncRequest(request, type, null);
    }

    @Nullable
    @Override
    public <T> Cancelable asyncRequest(@NonNull Request request, @NonNull Class<T> clazz,
                                       @Nullable IResponseListener<T> responseListener) {
        return asyncRequest(request, (Type) clazz, responseListener);

    }

    /**
     * The converter path passes a null Type, so onSyncRequest must accept either a type or a
     * converter being absent.
     */
    @Override
    @NonNull
    public <T> Result<T> syncRequest(@NonNull Request request, @NonNull JsonObjectConvert<T> jsonObjectConvert) {
        return syncRequest(request, null, jsonObjectConvert);
    }

    /**
     * Every public typed sync overload lands here with exactly one of type or converter set, and
     * the other null.
     */
    @NonNull
    private <T> Result<T> syncRequest(@NonNull Request request, @Nullable Type type, @Nullable JsonObjectConvert<T> jsonObjectConvert) {
        return onSyncRequest(request, type, jsonObjectConvert);
    }


    @Override
    @Nullable
    public <T> Cancelable asyncRequest(@NonNull Request request, @NonNull Type type, @Nullable final IResponseListener<T> responseListener) {
        return asyncRequest(request, type, null, responseListener);
    }

    @Nullable
    @Override
    public <T> Cancelable asyncRequest(@NonNull Request request, @NonNull JsonObjectConvert<T> jsonObjectConvert, @Nullable IResponseListener<T> responseListener) {
        return asyncRequest(request, null, jsonObjectConvert, responseListener);
    }

    /**
     * Always sends a POST and passes showLogin through. An exception from syncRequest is printed
     * and then handled as a null response. With a converter, the data JSON is converted. Otherwise
     * the byte data is parsed into clazz and its data is returned. If parsing yields null or null
     * data, control falls through to the trailing "10000" return.
     */
    @Deprecated
    @Override
    public <T> Result<T> syncRequest(MtopRequest request, Class<?> clazz, JsonObjectConvert<T> jsonObjectConvert, boolean showLogin) {
        MtopResponse mtopResponse = null;
        onTrackMtopStartReq(request);
        MtopBusiness mtopBusiness = getMtopBusiness(request).showLoginUI(showLogin).reqMethod(MethodEnum.POST);
        try {
            mtopResponse = mtopBusiness.syncRequest();
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (mtopResponse != null) {
            if (mtopResponse.isApiSuccess()) {
                onTrackMtopSuccess(request, mtopResponse);
                // Only conversion and parsing are timed, and the elapsed time is logged only in
                // debug builds, inside finally.
                long start = SystemClock.elapsedRealtime();
                try {
                    if (jsonObjectConvert != null) {
                        T result = jsonObjectConvert.convert(mtopResponse.getDataJsonObject());
                        return Result.obtain(result);
                    } else {
                        BaseOutDo baseOutDo = d_2.d(mtopResponse.getBytedata(), clazz);
                        if (baseOutDo != null && baseOutDo.getData() != null) {
                            try {
                                return Result.obtain(baseOutDo.getData());
                            } catch (final ClassCastException e) {
                                // A ClassCastException from the generic Result.obtain is mapped to
                                // code "10000" with the exception message.
                                return Result.obtain("10000", e.getMessage(), null);
                            }
                        }
                    }
                } catch (Exception exception) {
                    exception.printStackTrace();
                    return Result.error(exception);
                } finally {
                    if (Env.isDebug()) {
                        MessageLog.d("MtopConnectionAdapter", request.getApiName(), " cost time ", SystemClock.elapsedRealtime() - start);
                    }
                }
            } else {
                // For an API-level failure, MTOP's retCode and retMsg are copied into the Result.
                onTrackMtopError(request, mtopResponse);
                return Result.obtain(mtopResponse.getRetCode(), mtopResponse.getRetMsg(), null);
            }
        }
        // Reached when no response came back, including after a swallowed exception, or when
        // parsing produced no data.
        onTrackMtopError(request, mtopResponse);
        return Result.obtain("10000", "mtopResponse == null", null);
    }

    private <T> Cancelable asyncRequest(@NonNull Request request,
                                        @Nullable Type type, @Nullable JsonObjectConvert<T> jsonObjectConvert,
                                        @Nullable final IResponseListener<T> responseListener) {
        return onAsyncRequest(request, type, jsonObjectConvert, new IResponseListener<T>() {
            @Override
            public void onResponse(Result<T> result) {
                MtopConnectionAdapter.this.onResponse(result, responseListener);
            }
        });
    }

    @Deprecated
    @Override
    public void asyncRequest(MtopRequest request, Class<?> clazz, IRemoteListener remoteListener) {
        // Registers the remote listener and starts the request without calling any tracking hook.
        getMtopBusiness(request).registerListener(remoteListener).startRequest(clazz);
    }

    /**
     * Builds the business object with Env.getTTID(). Overriding this customises both deprecated
     * MtopRequest paths.
     */
    public MtopBusiness getMtopBusiness(MtopRequest mtopRequest) {
        return RemoteBusiness.build(mtopRequest, Env.getTTID());
    }

    @Override
    public void onReceive(String operation, Map<String, Object> data) {
    }

    /**
     * Implementations must eventually call responseListener. They may return null when the request
     * cannot be cancelled.
     */
    @Nullable
    public abstract <T> Cancelable onAsyncRequest(@NonNull Request request,
                                                  @Nullable final Type type, @Nullable final JsonObjectConvert<T> jsonObjectConvert,
                                                  @NonNull final IResponseListener<T> responseListener);

    /**
     * These no-op tracking hooks are called only from the deprecated synchronous MtopRequest path.
     */
    public void onTrackMtopStartReq(@NonNull MtopRequest request) {

    }

    public void onTrackMtopSuccess(@NonNull MtopRequest request, @Nullable MtopResponse response) {

    }

    public void onTrackMtopError(@NonNull MtopRequest request, @Nullable MtopResponse response) {

    }

    public abstract void onAsyncRequest(Map<String, Object> request, @NonNull IResultListener resultListener);

    @NonNull
    public abstract <T> Result<T> onSyncRequest(@NonNull Request request, @Nullable Type type, @Nullable JsonObjectConvert<T> jsonObjectConvert);

    @Deprecated
    public abstract Map<String, Object> onSyncRequest(Map<String, Object> request);

}
