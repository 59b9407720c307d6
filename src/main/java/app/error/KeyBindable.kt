package app.error

import app.disposable.DisposableMap

/**
 * Binds a disposable to a key of a [DisposableMap].
 */
interface KeyBindable {
    /**
     * Calling again with another key, the shown implementations move the existing entry rather
     * than adding a second one.
     */
    fun register(mapCompositeDisposable: DisposableMap<String>, key: String)
}
