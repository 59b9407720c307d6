/*
 * Adapts one asynchronous request on an IBaseConnectionAdapter into an RxJava Single. subscribe
 * creates a RequestListener bound to the emitter and starts the request with a converter, a
 * response type, or JSONObject as the fallback type. It then hands the returned Cancelable back to
 * the listener. The listener turns the Result into onSuccess or onError, maps failures through the
 * ThrowableFactory, and sends errors it cannot deliver to RxJavaPlugins. dispose and setCancelable
 * are synchronized on the listener, so a request disposed early is still cancelled once its handle
 * arrives.
 */
package net.rentarex;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.error.ThrowableFactory;

import com.alibaba.fastjson.JSONObject;
import com.bralelix.seller.common.rxjava.DefaultExceptionFactory;
import com.taobao.message.kit.network.Cancelable;
import com.taobao.message.kit.network.IBaseConnectionAdapter;
import com.taobao.message.kit.network.IResponseListener;
import com.taobao.message.kit.network.JsonObjectConvert;
import com.taobao.message.kit.network.Request;
import com.taobao.message.kit.result.Result;

import io.reactivex.disposables.Disposable;

import io.reactivex.exceptions.CompositeException;
import io.reactivex.exceptions.Exceptions;

import java.lang.reflect.Type;

import io.reactivex.SingleEmitter;
import io.reactivex.SingleOnSubscribe;
import io.reactivex.plugins.RxJavaPlugins;

public class RequestSingle<T> implements SingleOnSubscribe<T> {
    @NonNull
    public final IBaseConnectionAdapter adapter;
    @NonNull
    public final Request request;
    @NonNull
    public final ThrowableFactory exceptionFactory;
    /**
     * Optional, and consulted only when converter is null.
     */
    public final Type responseType;
    /**
     * Optional; when set it is used instead of responseType.
     */
    public final JsonObjectConvert<T> converter;

    public static final class RequestListener<T> implements IResponseListener<T>, Disposable {
        @NonNull
        public final SingleEmitter<T> emitter;
        @NonNull
        public final ThrowableFactory exceptionFactory;
        /**
         * Volatile because onResponse and isDisposed read it without the lock that dispose and
         * setCancelable hold.
         */
        public volatile boolean disposed;
        public boolean succeeded = false;
        public Cancelable cancelable;

        public RequestListener(@NonNull SingleEmitter<T> emitter, @NonNull ThrowableFactory exceptionFactory) {
            this.emitter = emitter;
            this.exceptionFactory = exceptionFactory;
            // Registering as the emitter's disposable means disposing the subscription calls
            // dispose, which cancels the request.
            emitter.setDisposable(this);
        }

        /**
         * If dispose already ran, the new handle is cancelled at once; otherwise it is stored so a
         * later dispose can cancel it.
         */
        public synchronized void setCancelable(Cancelable cancelable) {
            if (disposed) {
                cancelable.cancel();
                return;
            }
            this.cancelable = cancelable;
        }

        @Override
        public synchronized void dispose() {
            disposed = true;
            if (cancelable != null) {
                cancelable.cancel();
            }
        }

        @Override
        public boolean isDisposed() {
            return disposed;
        }

        @Override
        public void onResponse(Result<T> response) {
            if (disposed) {
                return;
            }
            // Success needs both the flag and non-null data, so a successful Result with null data
            // is handled as an error below.
            if (response.isSuccess() && response.getData() != null) {
                try {
                    emitter.onSuccess(response.getData());
                    if (!disposed) {
                        succeeded = true;
                    }
                } catch (Throwable t) {
                    // Fatal errors are rethrown. Anything else goes to onError while the subscriber
                    // is live, else to the global reporter, as does a throw from onError itself.
                    Exceptions.throwIfFatal(t);
                    if (succeeded || disposed) {
                        RxJavaPlugins.onError(t);
                    } else {
                        try {
                            emitter.onError(t);
                        } catch (Throwable inner) {
                            Exceptions.throwIfFatal(inner);
                            RxJavaPlugins.onError(new CompositeException(t, inner));
                        }
                    }
                }
            } else {
                Throwable throwable = null;
                // A success without data has no exception to wrap, so the factory's default error
                // is emitted instead.
                if (response.isSuccess()) {
                    try {
                        throwable = exceptionFactory.createDefaultError();
                        emitter.onError(throwable);
                    } catch (Throwable t) {
                        Exceptions.throwIfFatal(t);
                        // If the factory itself threw, throwable is still null, so a
                        // RuntimeException is created to pair with t in the CompositeException.
                        if (throwable == null) {
                            throwable = new RuntimeException("crate success throwable error");
                        }
                        RxJavaPlugins.onError(new CompositeException(throwable, t));
                    }
                } else {
                    try {
                        // A failed Result without an exception gets a generic Exception, so
                        // wrapThrowable always receives input.
                        Exception e = response.getException();
                        if (e == null) {
                            e = new Exception("response is not success");
                        }
                        throwable = exceptionFactory.wrapThrowable(e);
                        emitter.onError(throwable);
                    } catch (Throwable t) {
                        Exceptions.throwIfFatal(t);
                        if (throwable == null) {
                            throwable = new RuntimeException("crate throwable error");
                        }
                        RxJavaPlugins.onError(new CompositeException(throwable, t));
                    }
                }
            }
        }
    }

    public RequestSingle(@NonNull IBaseConnectionAdapter adapter, @NonNull Request request, @NonNull Type responseType) {
        // Uses no converter and the shared default exception factory.
        this(adapter, request, responseType, null, DefaultExceptionFactory.getInstance());
    }

    public RequestSingle(@NonNull IBaseConnectionAdapter adapter, @NonNull Request request,
                         @Nullable Type responseType, @Nullable JsonObjectConvert<T> converter,
                         @NonNull ThrowableFactory exceptionFactory) {
        this.adapter = adapter;
        this.request = request;
        this.responseType = responseType;
        this.converter = converter;
        this.exceptionFactory = exceptionFactory;
    }

    @Override
    public void subscribe(@NonNull SingleEmitter<T> emitter) throws Exception {
        // No request is started for a subscriber that is already disposed.
        if (emitter.isDisposed()) {
            return;
        }

        RequestListener listener = new RequestListener(emitter, exceptionFactory);

        Cancelable cancelable;
        // A converter takes precedence over responseType; with neither, the response is parsed as
        // a JSONObject.
        if(converter!=null){
            cancelable = adapter.asyncRequest(request, converter, listener);
        }else {
            if (responseType != null) {
                cancelable = adapter.asyncRequest(request, responseType, listener);
            } else {
                cancelable = adapter.asyncRequest(request, (Type) JSONObject.class, listener);
            }
        }

        // Called after asyncRequest returns, so a dispose that lands in between is caught by the
        // disposed check in setCancelable.
        listener.setCancelable(cancelable);
    }
}
