package app.error

import com.bralelix.service.utils.Logger2
import io.reactivex.observers.DisposableCompletableObserver
import java.io.Closeable

/**
 * A completable observer that can be closed like any Closeable (close() disposes it); its
 * failure, unless a subclass handles it, is logged.
 */
abstract class CloseableCompletableObserver<T> : DisposableCompletableObserver(), Closeable {
    override fun close() {
        dispose()
    }

    override fun onError(e: Throwable) {
        Logger2.logThrowable("CloseableCompletableObserver", e)
    }
}
