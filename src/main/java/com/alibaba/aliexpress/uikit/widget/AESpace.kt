/*
 * An invisible spacer view whose measured height can be capped by a maxHeight attribute. It sizes
 * itself with its own resolution rule and never draws, not even its background.
 */
package com.alibaba.aliexpress.uikit.widget

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Canvas
import android.util.AttributeSet
import android.view.View
import app.resources.ResourceIds2
import kotlin.math.min

class AESpace @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet?,
    defStyleAttr: Int = 0,
    defStyleRes: Int = 0
) : View(context, attrs, defStyleAttr, defStyleRes) {

    /**
     * Cap in pixels; 0 or less means no cap.
     */
    private var maxHeight = 0
    init {
        context.obtainStyledAttributes(attrs, ResourceIds2.AESpace, defStyleAttr, defStyleRes)
            .apply {
                maxHeight = getDimensionPixelSize(ResourceIds2.AESpace_maxHeight, 0)
            }.recycle()
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        setMeasuredDimension(
            resolveSize(suggestedMinimumWidth, 0, widthMeasureSpec),
            resolveSize(suggestedMinimumHeight, maxHeight, heightMeasureSpec)
        )
    }

    @SuppressLint("MissingSuperCall")
    override fun draw(canvas: Canvas) {
        // ignore draw
    }

    fun getMaxHeight(): Int {
        return maxHeight
    }

    fun setMaxHeight(maxHeight: Int) {
        if (this.maxHeight != maxHeight) {
            this.maxHeight = maxHeight
            // The cap only takes effect on the next measure pass, so a new layout is requested.
            requestLayout()
        }
    }

    companion object {
        /**
         * UNSPECIFIED keeps size, AT_MOST takes the smaller of size and the spec, and EXACTLY
         * takes the spec. A positive maxSize then caps the result. Example: EXACTLY 300 with
         * maxHeight 120 gives 120. Width is resolved with maxSize 0, so it is never capped.
         */
        private fun resolveSize(size: Int, maxSize: Int, measureSpec: Int): Int {
            val specMode = View.MeasureSpec.getMode(measureSpec)
            val specSize = View.MeasureSpec.getSize(measureSpec)
            var standard = size
            when (specMode) {
                View.MeasureSpec.AT_MOST -> standard = min(size, specSize)
                View.MeasureSpec.EXACTLY -> standard = specSize
            }
            if (maxSize > 0) {
                standard = min(standard, maxSize)
            }
            return standard

        }
    }
}
