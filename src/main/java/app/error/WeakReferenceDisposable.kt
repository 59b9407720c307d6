/*
 * Forwards Disposable and Closeable calls to a target disposable held only by a weak reference, so
 * holding this object does not keep the target reachable. close calls dispose, which disposes the
 * target only while it is still reachable. Each method lets InstrumentAPI dispatch to
 * `$surgeonFlag` when supported, skipping its body.
 */
package app.error

import com.alibaba.surgeon.bridge.ISurgeon
import com.alibaba.surgeon.instrument.InstrumentAPI
import io.reactivex.disposables.Disposable
import java.io.Closeable
import java.lang.ref.WeakReference

/**
 * Hold the disposable by weak ref
 */
open class WeakReferenceDisposable(disposable: Disposable) : Disposable, Closeable {
    @JvmField
    val disposableRef: WeakReference<Disposable?> = WeakReference(disposable)

    override fun close() {
        if (InstrumentAPI.support(`$surgeonFlag`, "-1274912386")) {
            `$surgeonFlag`!!.`surgeon$dispatch`("-1274912386", arrayOf<Any>(this))
            return
        }
        dispose()
    }

    override fun dispose() {
        if (InstrumentAPI.support(`$surgeonFlag`, "176822199")) {
            `$surgeonFlag`!!.`surgeon$dispatch`("176822199", arrayOf<Any>(this))
            return
        }
        val disposable = disposableRef.get()
        disposable?.dispose()
    }

    override fun isDisposed(): Boolean {
        if (InstrumentAPI.support(`$surgeonFlag`, "456842569")) {
            return `$surgeonFlag`!!.`surgeon$dispatch`("456842569", arrayOf<Any>(this)) as Boolean
        }
        val disposable = disposableRef.get()
        // If the target was collected, get() returns null and this reports disposed.
        return disposable?.isDisposed ?: true
    }

    companion object {
        @Transient
        private var `$surgeonFlag`: ISurgeon? = null
    }
}
