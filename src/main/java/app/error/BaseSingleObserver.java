package app.error;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bralelix.seller.common.rxjava.ApiBaseException;
import com.bralelix.seller.common.rxjava.ApiException;
import com.bralelix.seller.common.rxjava.SuccessApiException;
import com.bralelix.service.task.task.BusinessResult;

import java.util.concurrent.atomic.AtomicReference;

import io.reactivex.SingleObserver;
import io.reactivex.disposables.Disposable;
import io.reactivex.internal.disposables.DisposableHelper;

/**
 * An observer of one request's Single that sorts its end: a value, a success without data (the
 * request factories' SuccessApiException), a refusal that the server gave (ApiException, with the
 * business result) or any other failure (with its throwable). It can be disposed, which cancels
 * the request.
 */
public abstract class BaseSingleObserver<T> implements SingleObserver<T>, Disposable {
    private final AtomicReference<Disposable> upstream = new AtomicReference<>();

    @Override
    public final void onSubscribe(@NonNull Disposable d) {
        DisposableHelper.setOnce(upstream, d);
    }

    @Override
    public final void onError(@NonNull Throwable e) {
        if (e instanceof SuccessApiException) {
            onSuccess();
        } else if (e instanceof ApiException) {
            ApiException error = (ApiException) e;
            onError(error.code(), error.errorCode(), error.message(), error.response());
        } else if (e instanceof ApiBaseException) {
            ApiBaseException error = (ApiBaseException) e;
            onError(e, error.code(), error.errorCode(), error.message(), null);
        } else {
            onError(e, -1, null, e.getMessage(), null);
        }
    }

    /** The request ended well but gave no data. */
    public abstract void onSuccess();

    /** The server refused the request. */
    public abstract void onError(int responseCode, @Nullable String retCode, @Nullable String retMsg,
                                 @Nullable BusinessResult businessResult);

    /** The request failed before or without an answer of the server. */
    public abstract void onError(@NonNull Throwable e, int responseCode, @Nullable String retCode,
                                 @Nullable String retMsg, @Nullable BusinessResult businessResult);

    @Override
    public final void dispose() {
        DisposableHelper.dispose(upstream);
    }

    @Override
    public final boolean isDisposed() {
        return upstream.get() == DisposableHelper.DISPOSED;
    }
}
