/*
 * Keeps a keyed map of RxJava disposables that can be disposed as a group, guarding every change
 * with a lock on the instance plus a volatile disposed flag checked both before and inside the
 * lock. put and replace add entries, and once the map is disposed any incoming disposable is
 * disposed at once and false is returned. clear and dispose detach the whole map under the lock
 * and then dispose its entries outside it. The backing map is created lazily on the first
 * successful put.
 */
package app.disposable

import androidx.collection.ArrayMap as ParamMap
import io.reactivex.disposables.Disposable
import io.reactivex.exceptions.CompositeException
import io.reactivex.exceptions.Exceptions
import io.reactivex.internal.util.ExceptionHelper
import java.util.ArrayList

class DisposableMap<T>(): Disposable {

    @JvmField
    @Volatile
    var disposed = false
    
    /**
     * Created on first put and set back to null by clear and dispose; read or changed only while
     * holding the instance lock.
     */
    @JvmField
    var disposables: ParamMap<T,Disposable>? = null
    
    fun clear() {
        if (disposed) return

        // The map is swapped out under the lock, but its entries are disposed after the lock is
        // released, so their dispose code runs outside it. Unlike dispose, clear leaves the flag
        // false, so later puts still succeed.
        val set = synchronized(this) {
            if (disposed) {
                return
            }
            val ret = disposables
            disposables = null
            ret
        }

        disposeAll(set)
    }

    fun remove(key: T): Disposable? {
        if (disposed) return null
        synchronized(this) {
            if (disposed) return null
            val ds = disposables ?: return null

            return ds.remove(key)
        }
    }

    // Returns true only when a matching entry was removed; the disposable is not disposed here.
    fun removeEntry(key: T, disposable: Disposable): Boolean {
        if (disposed) return false
        synchronized(this) {
            if (disposed) return false

            val ds = disposables ?: return false
            return ds.remove(key, disposable)
        }
    }

    /**
     * Disposes every value even when some throw: fatal errors are rethrown at once, others are
     * gathered, then a single error goes through ExceptionHelper.wrapOrThrow and two or more are
     * thrown together as a CompositeException.
     */
    fun disposeAll(set: ParamMap<T, Disposable>?) {
        if (set == null) return
        var errors: MutableList<Throwable>? = null
        for (d in set.values) {
            try {
                d.dispose()
            } catch (ex: Throwable) {
                Exceptions.throwIfFatal(ex)
                if (errors == null) {
                    errors = ArrayList()
                }
                errors.add(ex)
            }
        }
        if (errors != null) {
            if (errors.size == 1) {
                throw ExceptionHelper.wrapOrThrow(errors[0])
            }
            throw CompositeException(errors)
        }
    }

    override fun isDisposed(): Boolean = disposed

    override fun dispose() {
        if (disposed) return
        val set = synchronized(this) {
            if (disposed) {
                return
            }
            disposed = true
            val ret = disposables
            disposables = null
            ret
        }
        disposeAll(set)
    }


    fun replace(key: T, disposable: Disposable): Boolean {
        return put(key, disposable, true)
    }

    /**
     * The unlocked check is only a fast path; the check inside the lock decides, since dispose may
     * have run in between. With deleteOld false, a replaced value leaves the map but is not
     * disposed.
     */
    fun put(key: T, disposable: Disposable, deleteOld:Boolean): Boolean {
        if (!disposed) {
            synchronized(this) {
                if (!disposed) {
                    var ds = disposables
                    if (ds == null) {
                        ds = ParamMap<T, Disposable>()
                        disposables = ds
                    }
                    val old = ds.put(key, disposable)
                    if (old != null && deleteOld) {
                        old.dispose()
                    }
                    return true
                }
            }
        }
        // Reached only when the map is already disposed, so the new disposable is not left running
        // untracked.
        disposable.dispose()
        return false
    }

    fun removeAndDispose(key: T): Boolean {
        val old = remove(key)
        if (old != null) {
            old.dispose()
            return true
        }

        return false
    }
}
