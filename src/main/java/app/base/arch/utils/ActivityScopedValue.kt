package app.base.arch.utils

/** A value held for as long as an activity's lifecycle; AutoClearedActivityValueObserver clears it at ON_DESTROY. */
class ActivityScopedValue {
    @JvmField
    var value: Any? = null

    companion object {
        @JvmStatic
        fun setValue(holder: ActivityScopedValue?, value: Any?) {
            holder?.value = value
        }
    }
}
