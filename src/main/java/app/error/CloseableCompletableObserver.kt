package app.error

import com.bralelix.seller.common.rxjava.ApiBaseException
import com.bralelix.seller.common.rxjava.ApiException
import com.bralelix.service.task.task.BusinessResult
import com.bralelix.service.utils.Logger2
import io.reactivex.subscribers.DisposableSubscriber
import java.io.Closeable

/**
 * A subscriber of a stream that ends in a completion (a download's progress values, then its end)
 * that can be closed like any Closeable (close() disposes it). onError reads the code, error code
 * and message that the failure carries and hands them to onError(code, ...), which, unless a
 * subclass handles it, logs the failure.
 */
abstract class CloseableCompletableObserver<T> : DisposableSubscriber<T>(), Closeable {
    override fun close() {
        dispose()
    }

    override fun onError(e: Throwable) {
        Logger2.logThrowable("CloseableCompletableObserver", e)
        if (e is ApiBaseException) {
            onError(e.code(), e.errorCode(), e.message(), (e as? ApiException)?.response())
        } else {
            onError(-1, null, e.message, null)
        }
    }

    open fun onError(code: Int, errorCode: String?, message: String?, response: BusinessResult?) {
        Logger2.error("CloseableCompletableObserver", "failed $code $errorCode: $message")
    }
}
