package pelrito.base

import app.error.KeyedSingleObserver

abstract class DXBaseEventHandler<T> : KeyedSingleObserver<T>() {
    /** An answer that carries no data. */
    open fun onSuccess() {}
}
