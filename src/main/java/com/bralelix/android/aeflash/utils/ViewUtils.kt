package com.bralelix.android.aeflash.utils

import android.view.View

/**
 * Where a view sits inside another.
 */
object ViewUtils {
    /** The view's left and top in the root's coordinates. */
    fun getLocation(view: View, root: View): IntArray {
        val inView = IntArray(2)
        val inRoot = IntArray(2)
        view.getLocationInWindow(inView)
        root.getLocationInWindow(inRoot)
        return intArrayOf(inView[0] - inRoot[0], inView[1] - inRoot[1])
    }
}
