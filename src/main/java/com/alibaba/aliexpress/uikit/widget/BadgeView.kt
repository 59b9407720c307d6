/*
 * A plain view whose background is always an oval GradientDrawable. It overrides no measuring, so
 * View's default sizing applies.
 */
package com.alibaba.aliexpress.uikit.widget

import android.content.Context
import android.content.res.ColorStateList
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.util.AttributeSet
import android.view.View
import app.resources.AttrIds
import app.resources.ResourceIds2

class BadgeView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet?,
    defStyleAttr: Int = AttrIds.badgeViewStyle,
    defStyleRes: Int = 0
) :
    View(context, attrs, defStyleAttr, defStyleRes) {
    private val shape = GradientDrawable()

    init {
        context.obtainStyledAttributes(attrs, ResourceIds2.BadgeView, defStyleAttr, defStyleRes)
            .run {
                // The fill defaults to red when the attribute is missing.
                val backgroundColor = getColorStateList(ResourceIds2.BadgeView_backgroundColor)
                    ?: ColorStateList.valueOf(Color.RED)
                val strokeColor = getColorStateList(ResourceIds2.BadgeView_strokeColor)
                val strokeWidth =
                    getDimensionPixelSize(ResourceIds2.BadgeView_strokeWidth, 0)
                // All values are copied into locals before recycle, so the drawable setup after it
                // reads only those locals.
                recycle()
                shape.shape = GradientDrawable.OVAL
                shape.setColor(backgroundColor)
                // A stroke is drawn only when a stroke color is given and its width is positive.
                if (strokeColor != null && strokeWidth > 0) {
                    shape.setStroke(strokeWidth, strokeColor)
                }
            }
        background = shape
    }
}
