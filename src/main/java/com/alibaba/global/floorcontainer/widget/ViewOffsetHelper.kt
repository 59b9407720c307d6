/*
 * Keeps a view shifted by stored top and left offsets across layout passes. onViewLayout records
 * the position layout gave the view and then reapplies the offsets. Each setter stores its offset
 * and reapplies only on change, returning whether anything moved. onViewLayout must run after each
 * layout so the base position stays current.
 */
package com.alibaba.global.floorcontainer.widget

import android.view.View
import androidx.core.view.ViewCompat

internal class ViewOffsetHelper(private val view: View) {
    private var layoutTop = 0
    private var layoutLeft = 0
    private var topOffset = 0
    private var leftOffset = 0
    fun onViewLayout() {
        // Now grab the intended top
        layoutTop = view.top
        layoutLeft = view.left

        // And offset it as needed
        applyOffsets()
    }

    private fun applyOffsets() {
        // Moves only the difference between the wanted offset and the current shift. Example:
        // layoutTop 100, top now 110, topOffset 25, so the view moves by 15 and its top becomes
        // 125.
        ViewCompat.offsetTopAndBottom(view, topOffset - (view.top - layoutTop))
        ViewCompat.offsetLeftAndRight(view, leftOffset - (view.left - layoutLeft))
    }

    fun setTopAndBottomOffset(offset: Int): Boolean {
        if (topOffset != offset) {
            topOffset = offset
            applyOffsets()
            return true
        }
        return false
    }

    val topAndBottomOffset: Int
        get() = topOffset

    val leftAndRightOffset: Int
        get() = leftOffset

    fun setLeftAndRightOffset(offset: Int): Boolean {
        if (leftOffset != offset) {
            leftOffset = offset
            applyOffsets()
            return true
        }
        return false
    }
}
