package app.base.arch.utils

/** A value held for as long as an activity's lifecycle; AutoClearedActivityValueObserver clears it at ON_DESTROY. */
class ActivityScopedValue : ScopedValue() {
    companion object {
        @JvmStatic
        fun setValue(holder: ActivityScopedValue?, value: Any?) = ScopedValue.setValue(holder, value)
    }
}
