package app.error;

import androidx.annotation.NonNull;

import com.bralelix.seller.common.rxjava.DefaultExceptionFactory;

import io.reactivex.exceptions.CompositeException;
import io.reactivex.exceptions.Exceptions;

import app.belverel.BaseBelveRel;
import io.reactivex.SingleEmitter;
import io.reactivex.SingleOnSubscribe;
import io.reactivex.plugins.RxJavaPlugins;

/**
 * Runs the scene synchronously on the subscribing thread, which blocks until executeSync returns.
 */
public class CallableSingle<T> implements SingleOnSubscribe<T> {

    @NonNull
    public final BaseBelveRel<T> callable;

    @NonNull
    public final ThrowableFactory exceptionFactory;

    public CallableSingle(@NonNull BaseBelveRel<T> callable) {
        this(callable, DefaultExceptionFactory.getInstance());
    }

    public CallableSingle(@NonNull BaseBelveRel<T> callable, @NonNull ThrowableFactory exceptionFactory) {
        super();

        this.callable = callable;
        this.exceptionFactory = exceptionFactory;
    }

    @Override
    public void subscribe(@NonNull SingleEmitter<T> emitter) throws Exception {
        boolean emitted = false;
        if (emitter.isDisposed()) {
            return;
        }
        try {
            T data = callable.executeSync();
            // A result that arrives after disposal is dropped, whether it is null or not.
            if (!emitter.isDisposed()) {
                if (data != null) {
                    emitted = true;
                    emitter.onSuccess(data);
                } else {
                    // Set before onError, so an exception thrown from onError goes to the reporter
                    // instead of a second onError. It is likewise set before onSuccess, so an
                    // exception thrown from onSuccess also goes to the reporter.
                    emitted = true;
                    emitter.onError(exceptionFactory.createDefaultError());
                }
            }
        } catch (Throwable e) {
            Exceptions.throwIfFatal(e);
            // After a terminal signal was sent, failures go to the global error handler.
            if (emitted) {
                RxJavaPlugins.onError(e);
            } else {
                if (!emitter.isDisposed()) {
                    try {
                        emitter.onError(exceptionFactory.wrapThrowable(e));
                    } catch (Throwable e2) {
                        Exceptions.throwIfFatal(e2);
                        RxJavaPlugins.onError(new CompositeException(e, e2));
                    }
                }
            }
        }
    }
}
