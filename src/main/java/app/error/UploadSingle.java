/*
 * Performs a file upload and emits the Gson-parsed response body as an RxJava Single. The
 * constructor fills a PhotoUploadRequest.Builder with the business code, host and files. On each
 * subscribe, a fresh UploadCallback is attached to that builder under its lock. The built request
 * is then wrapped in an OceanRequestTask, the task is handed to the callback for cancellation, and
 * it is executed. The callback parses the body into the target type and sends either the value or
 * an ApiLocalException. A response that is missing, unsuccessful, unparsable or parses to null
 * becomes an error tagged ErrorCodes.jsonParseError.
 */
package app.error;

import androidx.annotation.NonNull;

import com.bralelix.seller.common.rxjava.ApiLocalException;
import com.google.gson.Gson;

import io.reactivex.disposables.Disposable;
import io.reactivex.exceptions.CompositeException;
import io.reactivex.exceptions.Exceptions;

import java.io.File;
import java.lang.reflect.Type;
import java.util.Map;

import app.net.request.EngineResponse;
import app.task2.BaseTask2;
import app.upload.PhotoUploadRequest;
import codes.ErrorCodes;
import ocean.OceanRequestTask;
import ocean.OceanTaskFactory;
import io.reactivex.SingleEmitter;
import io.reactivex.SingleOnSubscribe;
import io.reactivex.plugins.RxJavaPlugins;

public class UploadSingle<T> implements SingleOnSubscribe<T> {

    /**
     * Shared by every subscription to this instance; only the callback changes per subscribe.
     */
    @NonNull
    public final PhotoUploadRequest.Builder builder;

    @NonNull
    public final Gson gson;

    @NonNull
    public final Type type;

    /**
     * A plain Class is passed on as a Type, so both overloads parse through the same Gson call.
     */
    public UploadSingle(@NonNull String path, @NonNull String host, @NonNull Map<String, File> files, @NonNull Class<T> clazz) {
        this(path, host, files, (Type) clazz);
    }

    public UploadSingle(@NonNull String path, @NonNull String host, @NonNull Map<String, File> files, @NonNull Type type) {
        // Without an explicit Gson, each UploadSingle gets its own default instance.
        this(path, host, files, type, new Gson());
    }

    public UploadSingle(@NonNull String path, @NonNull String host, @NonNull Map<String, File> files, @NonNull Type type, @NonNull Gson gson) {
        super();

        // The path argument is stored as the request's biz code.
        builder = new PhotoUploadRequest.Builder()
            .setBizCode(path)
            .setHost(host)
            .setFiles(files);
        this.gson = gson;
        this.type = type;
    }

    @Override
    public void subscribe(SingleEmitter<T> emitter) {
        if (emitter.isDisposed()) {
            return;
        }
        UploadCallback<T> callback = new UploadCallback<>(emitter, gson, type);
        PhotoUploadRequest request;
        // setCallback mutates the shared builder, so two concurrent subscribes could otherwise
        // build a request carrying the other's callback.
        synchronized (builder) {
            request = builder
                .setCallback(callback)
                .build2();
        }
        OceanRequestTask call = OceanTaskFactory.createDefault()
            .setBelveRel(request)
            .build();
        // Attached before execution so a dispose during the upload can cancel it; if the
        // subscriber is already disposed, setCall cancels the task here.
        callback.setCall(call);
        call.executeWithDefaultCallback();
    }

    public static final class UploadCallback<T>
        implements PhotoUploadRequest.ResultCallback, Disposable {

        @NonNull
        public final SingleEmitter<T> emitter;

        @NonNull
        public final Gson gson;

        @NonNull
        public final Type type;

        /**
         * Volatile because onResult reads it without the monitor that dispose holds.
         */
        public volatile boolean disposed;

        /**
         * Guarded by the monitor through setCall and dispose.
         */
        public OceanRequestTask call;

        /**
         * Set just before onSuccess is called. It sends any later failure
         * to the reporter instead of a second terminal signal.
         */
        public boolean emitted = false;

        public UploadCallback(@NonNull SingleEmitter<T> emitter, @NonNull Gson gson, @NonNull Type type) {
            super();

            this.emitter = emitter;
            this.gson = gson;
            this.type = type;
            emitter.setDisposable(this);
        }

        @Override
        public void onResult(EngineResponse response, long seqNo) {
            // Responses arriving after disposal are discarded without parsing.
            if (disposed) {
                return;
            }
            if (response != null && response.isSuccessful()) {
                try {
                    T data;
                    try {
                        // Parses into the Type given at construction, which can be a generic type
                        // such as a parameterized list.
                        data = gson.fromJson(response.body, type);
                    } catch (Exception e) {
                        // Any parse failure keeps the status code, the stringified engine error
                        // code and the cause, so the caller can still tell which response failed.
                        throw new ApiLocalException(
                            response.statusCode,
                            String.valueOf(response.errorCode),
                            "parse response error",
                            ErrorCodes.jsonParseError,
                            e
                        );
                    }
                    // A body that parses to null, such as JSON null, is treated as an error
                    // instead of emitting null, which a Single cannot do.
                    if (data == null) {
                        throw new ApiLocalException(
                            response.statusCode,
                            String.valueOf(response.errorCode),
                            "response body is null",
                            ErrorCodes.jsonParseError
                        );
                    }
                    emitted = true;
                    emitter.onSuccess(data);
                } catch (Throwable e) {
                    Exceptions.throwIfFatal(e);
                    // Once the value was delivered, later failures go to the global error handler.
                    if (emitted) {
                        RxJavaPlugins.onError(e);
                    } else if (!disposed) {
                        try {
                            emitter.onError(e);
                        } catch (Throwable e1) {
                            Exceptions.throwIfFatal(e1);
                            RxJavaPlugins.onError(new CompositeException(e, e1));
                        }
                    }
                }
            } else if (response != null) {
                // For example, errorCode 5 with statusCode 500 gives "error code: 5 status code:
                // 500".
                String message = "error code: " + response.errorCode + " status code: " + response.statusCode;
                // A non-successful response is tagged with the same jsonParseError code as a parse
                // failure; only the message and the status and error codes tell them apart.
                ApiLocalException throwable = new ApiLocalException(response.statusCode, String.valueOf(response.errorCode), message, ErrorCodes.jsonParseError);
                try {
                    emitter.onError(throwable);
                } catch (Throwable e1) {
                    Exceptions.throwIfFatal(e1);
                    RxJavaPlugins.onError(new CompositeException(throwable, e1));
                }
            } else {
                // With no response, there are no status or error codes to carry, so only the
                // message and code are set.
                ApiLocalException throwable = new ApiLocalException("response is null", ErrorCodes.jsonParseError);
                try {
                    emitter.onError(throwable);
                } catch (Throwable e1) {
                    Exceptions.throwIfFatal(e1);
                    RxJavaPlugins.onError(new CompositeException(throwable, e1));
                }
            }
        }

        /**
         * Cancels a task attached after disposal instead of storing it.
         */
        public synchronized void setCall(OceanRequestTask call) {
            if (disposed) {
                call.cancel();
            } else {
                this.call = call;
            }
        }

        @Override
        public synchronized void dispose() {
            // Set before reading call, so a later setCall sees it and cancels its task itself.
            disposed = true;

            BaseTask2 task = call;
            if (task != null) {
                task.cancel();
            }
        }

        @Override
        public boolean isDisposed() {
            return disposed;
        }

    }
}
