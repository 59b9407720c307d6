/*
 * Turns one asynchronous BaseBelveRel execution into an RxJava Single. subscribe builds a
 * ResultObserver and hands it to source.executeAsync; the observer registers itself as the
 * emitter's Disposable. onResult then maps the BusinessResult to exactly one terminal signal,
 * using the ThrowableFactory to build error objects. setCall and dispose share the observer's
 * monitor, so the task gets cancelled whether disposal happens before or after the task is
 * attached.
 */
package app.error;

import androidx.annotation.NonNull;

import com.bralelix.seller.common.rxjava.DefaultExceptionFactory;
import com.bralelix.service.task.task.BusinessResult;

import io.reactivex.disposables.Disposable;
import io.reactivex.exceptions.CompositeException;
import io.reactivex.exceptions.Exceptions;

import app.belverel.BaseBelveRel;
import app.task2.BaseTask2;
import app.task2.ResultCallback;
import ocean.OceanRequestTask;
import io.reactivex.SingleEmitter;
import io.reactivex.SingleOnSubscribe;
import io.reactivex.plugins.RxJavaPlugins;

public class BusinessResultSingle<T> implements SingleOnSubscribe<T> {

    @NonNull
    public final BaseBelveRel<T> source;

    @NonNull
    public final ThrowableFactory exceptionFactory;

    /**
     * Uses the shared DefaultExceptionFactory instance, so every Single built this way maps errors
     * the same way.
     */
    public BusinessResultSingle(@NonNull BaseBelveRel<T> source) {
        this(source, DefaultExceptionFactory.getInstance());
    }

    public BusinessResultSingle(@NonNull BaseBelveRel<T> source, @NonNull ThrowableFactory exceptionFactory) {
        super();

        this.source = source;
        this.exceptionFactory = exceptionFactory;
    }

    @Override
    public void subscribe(@NonNull SingleEmitter<T> emitter) throws Exception {
        // A subscriber already disposed gets no observer, and the source is never started.
        if (emitter.isDisposed()) {
            return;
        }
        ResultObserver<T> observer = new ResultObserver<>(emitter, exceptionFactory);
        source.executeAsync(observer);
    }

    public static final class ResultObserver<T> implements ResultCallback, Disposable {

        @NonNull
        public final SingleEmitter<T> emitter;

        @NonNull
        public final ThrowableFactory exceptionFactory;

        /**
         * Volatile because onResult reads it without taking the monitor that dispose writes it
         * under.
         */
        public volatile boolean disposed;

        /**
         * Written only by setCall and read by dispose, both under the monitor.
         */
        public OceanRequestTask call;

        /**
         * Records that onSuccess returned while the subscriber was still live, so any later
         * exception goes to RxJavaPlugins instead of a second terminal signal.
         */
        public boolean emitted = false;

        public ResultObserver(@NonNull SingleEmitter<T> emitter, @NonNull ThrowableFactory exceptionFactory) {
            super();

            this.emitter = emitter;
            this.exceptionFactory = exceptionFactory;
            // Disposing the Single from downstream now calls dispose below, which cancels the
            // attached task.
            emitter.setDisposable(this);
        }

        @Override
        public void onResult(BusinessResult result) {
            // A result that arrives after disposal is dropped, and neither the factory nor the
            // emitter is touched.
            if (disposed) {
                return;
            }
            // Only a successful result that carries non-null data counts as a value; a successful
            // result with null data falls through to the business-error branch.
            if (result.isSuccessful() && result.getData() != null) {
                try {
                    emitter.onSuccess((T) result.getData());
                    if (!disposed) {
                        emitted = true;
                    }
                } catch (Throwable e) {
                    Exceptions.throwIfFatal(e);
                    // Once the value was delivered, later failures go to the global error handler.
                    if (emitted || disposed) {
                        RxJavaPlugins.onError(e);
                    } else {
                        if (!disposed) {
                            try {
                                emitter.onError(e);
                            } catch (Throwable e2) {
                                Exceptions.throwIfFatal(e2);
                                RxJavaPlugins.onError(new CompositeException(e, e2));
                            }
                        }
                    }
                }
            } else {
                // Successful result with no data: the factory's business error is used instead of
                // the result error.
                if (result.isSuccessful()) {
                    Throwable throwable = null;
                    try {
                        throwable = exceptionFactory.createBusinessError(result);
                        emitter.onError(throwable);
                    } catch (Throwable e) {
                        Exceptions.throwIfFatal(e);
                        // When the factory itself threw, nothing was built, so a generic
                        // RuntimeException is paired with the factory's failure in the reported
                        // composite.
                        if (throwable == null) {
                            throwable = new RuntimeException("crate success throwable error");
                        }
                        RxJavaPlugins.onError(new CompositeException(throwable, e));
                    }
                } else {
                    // Unsuccessful result: the factory turns it into an error, and any failure
                    // while building or delivering it is reported as a composite.
                    Throwable throwable = null;
                    try {
                        throwable = exceptionFactory.createResultError(result);
                        emitter.onError(throwable);
                    } catch (Throwable e) {
                        Exceptions.throwIfFatal(e);
                        if (throwable == null) {
                            throwable = new RuntimeException("crate throwable error");
                        }
                        RxJavaPlugins.onError(new CompositeException(throwable, e));
                    }
                }
            }
        }

        /**
         * If dispose already ran, the new task is cancelled at once rather than stored, so it
         * cannot outlive the subscription.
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
            // Set before reading call, so a setCall that runs after this cancels its own task.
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
