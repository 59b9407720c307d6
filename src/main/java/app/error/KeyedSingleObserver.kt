/*
 * Tracks where a Single observer is registered: one DisposableMap key and one CompositeDisposable,
 * both referenced weakly. It removes itself from both when it succeeds, fails or is closed.
 * register and addTo clear any previous registration first, so at any time the observer has at
 * most one key and one composite. release performs that cleanup for close, onSuccess and onError.
 * Every method may instead be dispatched to `$surgeonFlag` when InstrumentAPI.support allows it.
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
 * Observer of Single with key
 * When the Observer received an [onSuccess] or [onError] emit, the disposable will be release from CompositeDisposable
 */
abstract class KeyedSingleObserver<T> : CloseableSingleObserver<T>(), KeyBindable {
    /**
     * Current map key, or null when the observer is not registered or has been released.
     */
    @JvmField
    var key: String? = null
    @JvmField
    var compositeRef: WeakReference<CompositeDisposable>? = null
    @JvmField
    var mapRef: WeakReference<DisposableMap<String>>? = null

    override fun close() {
        if (InstrumentAPI.support(`$surgeonFlag`, "-593448876")) {
            `$surgeonFlag`!!.`surgeon$dispatch`("-593448876", arrayOf<Any>(this))
            return
        }
        super.close()
        release()
    }

    override fun register(mapCompositeDisposable: DisposableMap<String>, key: String) {
        if (InstrumentAPI.support(`$surgeonFlag`, "-792382996")) {
            `$surgeonFlag`!!.`surgeon$dispatch`("-792382996", arrayOf<Any>(this, mapCompositeDisposable, key))
            return
        }
        // Example: re-registering from "x" to "y" first removes ("x", this) through the old map
        // reference, then replaces "y" with this in the given map.
        val oldKey = this.key
        if (oldKey != null) {
            mapRef?.get()?.removeEntry(oldKey, this)
        }
        mapRef = WeakReference(mapCompositeDisposable)
        this.key = key
        mapCompositeDisposable.replace(key, this)
    }

    override fun addTo(compositeDisposable: CompositeDisposable): Disposable {
        if (InstrumentAPI.support(`$surgeonFlag`, "-209423316")) {
            return `$surgeonFlag`!!.`surgeon$dispatch`("-209423316", arrayOf<Any>(this, compositeDisposable)) as Disposable
        }
        // Leaves the composite from any earlier addTo, so the observer never sits in two
        // composites at once.
        compositeRef?.get()?.delete(this)
        compositeDisposable.add(this)
        val reference = WeakReference(compositeDisposable)
        compositeRef = reference
        // The returned wrapper reuses the weak composite reference, so disposing it manually also
        // deletes this observer from that composite.
        return KeyedDisposableWrapper(this, reference)
    }

    fun release() {
        if (InstrumentAPI.support(`$surgeonFlag`, "-895976481")) {
            `$surgeonFlag`!!.`surgeon$dispatch`("-895976481", arrayOf<Any>(this))
            return
        }
        val currentKey = key
        if (currentKey != null) {
            mapRef?.get()?.removeEntry(currentKey, this)
        }
        key = (null)
        mapRef = (null)
        // delete on CompositeDisposable removes without disposing, so release only detaches the
        // observer.
        compositeRef?.get()?.delete(this)
        compositeRef = null
    }

    /**
     * Assigns only the field; used by KeyedDisposableWrapper.register, which then replaces the map
     * entry itself.
     */
    fun setKey(key: String?) {
        if (InstrumentAPI.support(`$surgeonFlag`, "1941945722")) {
            `$surgeonFlag`!!.`surgeon$dispatch`("1941945722", arrayOf<Any?>(this, key))
            return
        }
        this.key = key
    }

    fun setMapRef(mapRef: WeakReference<DisposableMap<String>>?) {
        if (InstrumentAPI.support(`$surgeonFlag`, "880322060")) {
            `$surgeonFlag`!!.`surgeon$dispatch`("880322060", arrayOf<Any?>(this, mapRef))
            return
        }
        this.mapRef = mapRef
    }

    @CallSuper
    override fun onError(e: Throwable) {
        if (InstrumentAPI.support(`$surgeonFlag`, "-206911406")) {
            `$surgeonFlag`!!.`surgeon$dispatch`("-206911406", arrayOf<Any?>(this, e))
            return
        }
        super.onError(e)
        release()
    }

    /**
     * Success triggers release only, removing the key and composite entries for this observer.
     */
    @CallSuper
    override fun onSuccess(t: T) {
        if (InstrumentAPI.support(`$surgeonFlag`, "1133535236")) {
            `$surgeonFlag`!!.`surgeon$dispatch`("1133535236", arrayOf<Any?>(this, t))
            return
        }
        release()
    }

    companion object {
        @Transient
        private var `$surgeonFlag`: ISurgeon? = null
    }
}
