/*
 * Makes a DisposableSingleObserver closeable and lets it join a CompositeDisposable only through a
 * DisposableHolder that holds it weakly, so the composite does not keep the observer reachable.
 * close() disposes the observer directly. Disposing the holder, or the composite that owns it,
 * reaches the observer only while it is still reachable. Each method first asks
 * InstrumentAPI.support whether `$surgeonFlag` handles it. If so, the call and its arguments go
 * there and the body is skipped.
 */
package app.error

import com.alibaba.surgeon.bridge.ISurgeon
import com.alibaba.surgeon.instrument.InstrumentAPI
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import io.reactivex.observers.DisposableSingleObserver
import java.io.Closeable
import java.lang.ref.WeakReference

abstract class CloseableKeyedObserver<T> : DisposableSingleObserver<T>(), Closeable {
    override fun close() {
        if (InstrumentAPI.support(`$surgeonFlag`, "-780448315")) {
            `$surgeonFlag`!!.`surgeon$dispatch`("-780448315", arrayOf<Any>(this))
            return
        }
        dispose()
    }

    open fun addTo(compositeDisposable: CompositeDisposable): Disposable {
        if (InstrumentAPI.support(`$surgeonFlag`, "-597884901")) {
            return `$surgeonFlag`!!.`surgeon$dispatch`("-597884901", arrayOf<Any>(this, compositeDisposable)) as Disposable
        }
        // The same holder instance is stored in the composite and returned, so the caller can
        // dispose exactly the entry the composite holds.
        val wrapper: Disposable = DisposableHolder(this)
        compositeDisposable.add(wrapper)
        return wrapper
    }

    /**
     * Holds the wrapped disposable by a weak reference
     */
    open class DisposableHolder(disposable: Disposable) : Disposable, Closeable {
        @JvmField
        val disposableRef: WeakReference<Disposable?>

        init {
            disposableRef = WeakReference(disposable)
        }

        override fun close() {
            if (InstrumentAPI.support(`$surgeonFlag`, "-473604460")) {
                `$surgeonFlag`!!.`surgeon$dispatch`("-473604460", arrayOf<Any>(this))
                return
            }
            dispose()
        }

        override fun dispose() {
            if (InstrumentAPI.support(`$surgeonFlag`, "1434593101")) {
                `$surgeonFlag`!!.`surgeon$dispatch`("1434593101", arrayOf<Any>(this))
                return
            }
            val disposable = disposableRef.get()
            disposable?.dispose()
        }

        override fun isDisposed(): Boolean {
            if (InstrumentAPI.support(`$surgeonFlag`, "1415093747")) {
                return `$surgeonFlag`!!.`surgeon$dispatch`("1415093747", arrayOf<Any>(this)) as Boolean
            }
            val disposable = disposableRef.get()
            // A collected observer makes get() return null, which counts as disposed, so the
            // holder reports true once the observer is gone.
            return disposable?.isDisposed ?: true
        }

        companion object {
            @Transient
            private var `$surgeonFlag`: ISurgeon? = null
        }
    }

    companion object {
        @Transient
        private var `$surgeonFlag`: ISurgeon? = null
    }
}
