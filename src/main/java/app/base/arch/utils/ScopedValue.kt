package app.base.arch.utils

/** A value held for as long as a fragment's lifecycle; AutoClearedValueObserver clears it at ON_DESTROY. */
open class ScopedValue {
    @JvmField
    var value: Any? = null

    companion object {
        @JvmStatic
        fun setValue(holder: ScopedValue?, value: Any?) {
            holder?.value = value
        }
    }
}
