/*
 * A GradientDrawable with a fixed intrinsic size: when handed bounds wider or taller than that
 * size, it shrinks them evenly on both sides around their centre before storing them.
 */
package app.drawable

import android.graphics.drawable.GradientDrawable
import kotlin.jvm.JvmOverloads

/**
 * 默认固定大小的 GradientDrawable：
 * 设置的边界大于固有大小时，居中缩小到固有大小，避免背景溢出
 */
class FixedSizeGradientDrawable @JvmOverloads constructor(width: Int = -1, height: Int = -1) :
    GradientDrawable() {
    /**
     * Passing -1 for either dimension leaves that intrinsic size unset, so the matching check in
     * setBounds never shrinks it.
     */
    init {
        setSize(width, height)
    }

    override fun setBounds(left: Int, top: Int, right: Int, bottom: Int) {
        var left = left
        var right = right
        var top = top
        var bottom = bottom
        // For example, intrinsic width 40 with bounds 0..100 gives diff 30 and bounds 30..70; an
        // odd excess of 41 leaves the result one pixel wider.
        if (intrinsicWidth > 0 && right - left > intrinsicWidth) {
            val diff: Int = (right - left - intrinsicWidth) / 2
            left += diff
            right -= diff
        }
        if (intrinsicHeight > 0 && bottom - top > intrinsicHeight) {
            val diff: Int = (bottom - top - intrinsicHeight) / 2
            top += diff
            bottom -= diff
        }
        super.setBounds(left, top, right, bottom)
    }
}
