/*
 * Adapts an RxJava DisposableSubscriber to Closeable, so close() ends the subscription by calling
 * dispose(). If InstrumentAPI.support accepts the `$surgeonFlag` handler for close, the call is
 * dispatched there and dispose() is skipped.
 */
package app.error

import com.alibaba.surgeon.bridge.ISurgeon
import com.alibaba.surgeon.instrument.InstrumentAPI
import io.reactivex.subscribers.DisposableSubscriber
import java.io.Closeable

abstract class CloseableDisposableSubscriber<T> : DisposableSubscriber<T>(), Closeable {
    override fun close() {
        if (InstrumentAPI.support(`$surgeonFlag`, "1374923421")) {
            `$surgeonFlag`!!.`surgeon$dispatch`("1374923421", arrayOf<Any>(this))
            return
        }
        dispose()
    }

    companion object {
        @Transient
        private var `$surgeonFlag`: ISurgeon? = null
    }
}
