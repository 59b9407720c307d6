/*
 * Tracks where a completable observer is registered: one key in a DisposableMap and one
 * CompositeDisposable, both held weakly. It undoes those registrations when it completes, fails or
 * is closed. register and addTo first drop any earlier registration, so the observer sits under at
 * most one key and one composite at a time. release is the shared cleanup behind close, onComplete
 * and onError. Each method lets InstrumentAPI dispatch to `$surgeonFlag` when supported, skipping
 * its own body.
 */
package app.error

import androidx.annotation.CallSuper
import app.disposable.DisposableMap
import com.alibaba.surgeon.bridge.ISurgeon
import com.alibaba.surgeon.instrument.InstrumentAPI
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import java.lang.ref.WeakReference

/**
 * CompletableObserver with key
 * When the Observer received an [onComplete] or [onError] emit, the disposable will be release from CompositeDisposable
 */
abstract class KeyedCompletableObserver<T> : CloseableCompletableObserver<T>(), KeyBindable {
    /**
     * Key under which this observer was last registered; null before registration and after
     * release.
     */
    @JvmField
    var key: String? = null
    @JvmField
    var compositeRef: WeakReference<CompositeDisposable>? = null
    @JvmField
    var mapRef: WeakReference<DisposableMap<String>>? = null

    override fun close() {
        if (InstrumentAPI.support(`$surgeonFlag`, "-214047636")) {
            `$surgeonFlag`!!.`surgeon$dispatch`("-214047636", arrayOf<Any>(this))
            return
        }
        super.close()
        release()
    }

    override fun register(mapCompositeDisposable: DisposableMap<String>, key: String) {
        if (InstrumentAPI.support(`$surgeonFlag`, "-1479977772")) {
            `$surgeonFlag`!!.`surgeon$dispatch`("-1479977772", arrayOf<Any>(this, mapCompositeDisposable, key))
            return
        }
        // Example: registered as "a", then register(map, "b") removes the ("a", this) entry from
        // the earlier map before replacing "b" with this in the new map.
        val oldKey = this.key
        if (oldKey != null) {
            mapRef?.get()?.removeEntry(oldKey, this)
        }
        mapRef = WeakReference(mapCompositeDisposable)
        this.key = key
        mapCompositeDisposable.replace(key, this)
    }

    open fun addTo(compositeDisposable: CompositeDisposable): Disposable {
        if (InstrumentAPI.support(`$surgeonFlag`, "-880529132")) {
            return `$surgeonFlag`!!.`surgeon$dispatch`("-880529132", arrayOf<Any>(this, compositeDisposable)) as Disposable
        }
        // Drops this observer from any composite it joined earlier, so calling addTo twice does
        // not leave it in two composites.
        compositeRef?.get()?.delete(this)
        compositeDisposable.add(this)
        val reference = WeakReference(compositeDisposable)
        compositeRef = reference
        // The wrapper shares the same weak composite reference, so disposing it by hand can also
        // delete this observer from the composite.
        return KeyedDisposableWrapper(this, reference)
    }

    fun release() {
        if (InstrumentAPI.support(`$surgeonFlag`, "-516575241")) {
            `$surgeonFlag`!!.`surgeon$dispatch`("-516575241", arrayOf<Any>(this))
            return
        }
        val currentKey = key
        if (currentKey != null) {
            mapRef?.get()?.removeEntry(currentKey, this)
        }
        key = (null)
        mapRef = (null)
        // CompositeDisposable.delete removes the entry without disposing it, so release only
        // unregisters and never disposes.
        compositeRef?.get()?.delete(this)
        compositeRef = null
    }

    /**
     * Sets the key without touching the map; KeyedDisposableWrapper.register calls this and
     * setMapRef and then stores the map entry itself.
     */
    fun setKey(key: String?) {
        if (InstrumentAPI.support(`$surgeonFlag`, "-1591936622")) {
            `$surgeonFlag`!!.`surgeon$dispatch`("-1591936622", arrayOf<Any?>(this, key))
            return
        }
        this.key = key
    }

    fun setMapRef(mapRef: WeakReference<DisposableMap<String>>?) {
        if (InstrumentAPI.support(`$surgeonFlag`, "-438851548")) {
            `$surgeonFlag`!!.`surgeon$dispatch`("-438851548", arrayOf<Any?>(this, mapRef))
            return
        }
        this.mapRef = mapRef
    }

    @CallSuper
    override fun onComplete() {
        if (InstrumentAPI.support(`$surgeonFlag`, "-82669650")) {
            `$surgeonFlag`!!.`surgeon$dispatch`("-82669650", arrayOf<Any>(this))
            return
        }
        release()
    }

    @CallSuper
    override fun onError(e: Throwable) {
        if (InstrumentAPI.support(`$surgeonFlag`, "-1382516422")) {
            `$surgeonFlag`!!.`surgeon$dispatch`("-1382516422", arrayOf<Any?>(this, e))
            return
        }
        super.onError(e)
        release()
    }

    companion object {
        @Transient
        private var `$surgeonFlag`: ISurgeon? = null
    }
}
