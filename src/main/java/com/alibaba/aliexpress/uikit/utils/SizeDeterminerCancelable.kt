/*
 * A handle for a pending size wait: cancel removes the watcher's pre-draw listener once, while
 * clearSizeDeterminer only drops the watcher after the size has arrived.
 */
package com.alibaba.aliexpress.uikit.utils

internal class SizeDeterminerCancelable (sizeDeterminer: ViewSizeWatcher): Cancelable2 {
    private var sizeDeterminer: ViewSizeWatcher? = sizeDeterminer

    override fun cancel() {
        if (sizeDeterminer != null) {
            sizeDeterminer!!.removePreDrawListener()
        }
        sizeDeterminer = null
    }

    fun clearSizeDeterminer() {
        sizeDeterminer = null
    }
}
