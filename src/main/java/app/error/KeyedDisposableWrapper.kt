/*
 * Wraps a keyed observer by weak reference so that disposing the wrapper by hand also removes the
 * observer from its DisposableMap key and from the CompositeDisposable it joined. register moves
 * the observer to a new key. For KeyedSingleObserver and KeyedCompletableObserver it pushes the
 * map and key into their fields and stores the entry. Any other KeyBindable target gets the call
 * delegated.
 */
package app.error

import com.alibaba.surgeon.bridge.ISurgeon
import com.alibaba.surgeon.instrument.InstrumentAPI
import app.disposable.DisposableMap
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import java.lang.ref.WeakReference

/**
 * In order to release the disposable when [dispose] is called manually
 */
open class KeyedDisposableWrapper(disposable: Disposable, @JvmField val compositeRef: WeakReference<CompositeDisposable>) : WeakReferenceDisposable(disposable), KeyBindable {
    @JvmField
    var key: String? = null
    @JvmField
    var mapRef: WeakReference<DisposableMap<String>>? = null

    override fun register(mapCompositeDisposable: DisposableMap<String>, key: String) {
        if (InstrumentAPI.support(`$surgeonFlag`, "-1190790153")) {
            `$surgeonFlag`!!.`surgeon$dispatch`("-1190790153", arrayOf<Any>(this, mapCompositeDisposable, key))
            return
        }
        // Once the observer has been collected or this wrapper disposed, the reference is null and
        // registration is skipped entirely.
        val disposable = disposableRef.get() ?: return
        val oldKey = this.key
        if (oldKey != null) {
            mapRef?.get()?.removeEntry(oldKey, disposable)
        }
        mapRef = WeakReference(mapCompositeDisposable)
        this.key = key
        if (disposable is KeyedSingleObserver<*>) {
            disposable.setMapRef(mapRef)
            disposable.setKey(key)
            mapCompositeDisposable.replace(key, disposable)
        } else if (disposable is KeyedCompletableObserver<*>) {
            disposable.setMapRef(mapRef)
            disposable.setKey(key)
            mapCompositeDisposable.replace(key, disposable)
        } else if (disposable is KeyBindable) {
            disposable.register(mapCompositeDisposable, key)
        }
    }

    override fun dispose() {
        if (InstrumentAPI.support(`$surgeonFlag`, "1825868258")) {
            `$surgeonFlag`!!.`surgeon$dispatch`("1825868258", arrayOf<Any>(this))
            return
        }
        // super.dispose disposes the observer first. The reference is then cleared, so a second
        // dispose finds null and returns early.
        super.dispose()
        val disposable = disposableRef.get() ?: return
        disposableRef.clear()
        val currentKey = key
        if (currentKey != null) {
            mapRef?.get()?.removeEntry(currentKey, disposable)
        }
        key = (null)
        mapRef = (null)
        // Removes the observer from the composite without disposing it again, then clears the weak
        // composite reference.
        compositeRef.get()?.delete(disposable)
        compositeRef.clear()
    }

    companion object {
        @Transient
        private var `$surgeonFlag`: ISurgeon? = null
    }
}
