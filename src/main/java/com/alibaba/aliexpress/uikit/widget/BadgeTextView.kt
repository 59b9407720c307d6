/*
 * A text view drawn on a GradientDrawable background that becomes a circle or a pill depending on
 * its text. Colors and stroke come from styled attributes, with red as the default fill. onMeasure
 * picks the shape and size on every pass. The setters either change the drawable directly or
 * request a new layout when the size rule changes.
 */
package com.alibaba.aliexpress.uikit.widget

import android.content.Context
import android.content.res.ColorStateList
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.util.AttributeSet
import com.google.android.material.textview.MaterialTextView
import app.resources.AttrIds
import app.resources.ResourceIds2
import kotlin.math.max

class BadgeTextView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null, defStyleAttr: Int = AttrIds.badgeTextViewStyle, defStyleRes: Int = 0
) : MaterialTextView(context, attrs, defStyleAttr, defStyleRes) {
    private val shape = GradientDrawable()
    /**
     * Diameter in pixels for an empty badge; -1 or 0 means the badge is measured normally instead.
     */
    private var emptySize = -1
    private var alwaysCircle = false

    init {
        context.obtainStyledAttributes(attrs, ResourceIds2.BadgeTextView, defStyleAttr, defStyleRes)
            .run {
                val backgroundColor = getColorStateList(ResourceIds2.BadgeTextView_backgroundColor)
                    ?: ColorStateList.valueOf(Color.RED)
                val strokeColor = getColorStateList(ResourceIds2.BadgeTextView_strokeColor)
                val strokeWidth =
                    getDimensionPixelSize(ResourceIds2.BadgeTextView_strokeWidth, 0)
                emptySize = getDimensionPixelSize(ResourceIds2.BadgeTextView_emptySize, -1)
                alwaysCircle =
                    getBoolean(ResourceIds2.BadgeTextView_alwaysCircle, false)
                recycle()
                shape.setColor(backgroundColor)
                // The stroke is applied only when a color is given and the width is positive.
                if (strokeColor != null && strokeWidth > 0) {
                    shape.setStroke(strokeWidth, strokeColor)
                }
            }
        background = shape
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        val text = text
        // Empty text with a positive emptySize gives an exact emptySize circle without measuring
        // the text.
        if (text == null || text.isEmpty()) {
            val size = emptySize
            if (size > 0) {
                shape.shape = GradientDrawable.OVAL
                val circleSpec = MeasureSpec.makeMeasureSpec(size, MeasureSpec.EXACTLY)
                super.onMeasure(circleSpec, circleSpec)
                return
            }
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        val measuredWidth = measuredWidth
        val measuredHeight = measuredHeight
        // Empty text (when emptySize is unset), alwaysCircle or a single character gives a circle:
        // the larger side of the first measure becomes an exact square, so 30 by 20 becomes 30 by
        // 30. Longer text keeps its measure and becomes a pill whose radius is half the height,
        // e.g. 10 for a height of 20.
        if (text == null || text.isEmpty() || alwaysCircle || text.length == 1) {
            val size = max(measuredWidth, measuredHeight)
            shape.shape = GradientDrawable.OVAL
            val circleSpec = MeasureSpec.makeMeasureSpec(size, MeasureSpec.EXACTLY)
            super.onMeasure(circleSpec, circleSpec)
        } else {
            shape.shape = GradientDrawable.RECTANGLE
            shape.cornerRadius = measuredHeight / 2f
        }
    }

    fun setStroke(width: Int, color: ColorStateList?) {
        shape.setStroke(width, color)
    }

    /**
     * Overload taking a ColorStateList; it recolors the drawable and does not touch View's int
     * version.
     */
    fun setBackgroundColor(color: ColorStateList?) {
        shape.setColor(color)
    }

    fun setEmptySize(emptySize: Int) {
        if (this.emptySize != emptySize) {
            this.emptySize = emptySize
            val text = text
            // emptySize only affects measuring when the text is empty, so a layout is requested
            // only then.
            if (text == null || text.isEmpty()) {
                requestLayout()
            }
        }
    }

    fun setAlwaysCircle(alwaysCircle: Boolean) {
        if (this.alwaysCircle != alwaysCircle) {
            this.alwaysCircle = alwaysCircle
            requestLayout()
        }
    }
}
