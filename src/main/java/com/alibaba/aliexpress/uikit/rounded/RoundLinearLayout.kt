/*
 * A LinearLayout that passes its corner radii and background colour to a RoundCornerHelper built
 * from the same XML attributes. Each layout pass pushes the corners to the helper again. In
 * capsule mode the radius becomes half the new height, so a view 48 px tall gets 24; otherwise the
 * helper's updateCorners is called. Once the view has a nonzero size, measuring can force a square
 * whose side is the larger dimension.
 */
package com.alibaba.aliexpress.uikit.rounded

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.widget.LinearLayout
import roundcorner.RoundCornerHelper

public class RoundLinearLayout : LinearLayout {
    private val cornerHelper: RoundCornerHelper

    /**
     * Passes null attrs, so the helper is built with no XML attributes.
     */
    public constructor(context: Context) : this(context, null)

    public constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        // The helper gets this view and the raw attrs. It exists only after the LinearLayout
        // constructor has returned.
        cornerHelper = RoundCornerHelper(this, context, attrs)
    }

    override fun onLayout(changed: Boolean, l: Int, t: Int, r: Int, b: Int) {
        // The radius is set after super.onLayout, so height reflects the new bounds.
        super.onLayout(changed, l, t, r, b)
        // Capsule shape: the corner radius follows half of the current height
        if (cornerHelper.isCapsule()) {
            cornerHelper.setCornerRadius(height / 2f)
        } else {
            cornerHelper.updateCorners()
        }
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        // Square mode: once sized, measure both sides with the larger dimension
        if (cornerHelper.isSquare() && width > 0 && height > 0) {
            val widthHeightSame = MeasureSpec.makeMeasureSpec(Math.max(width, height), MeasureSpec.EXACTLY)
            super.onMeasure(widthHeightSame, widthHeightSame)
        } else {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        }
    }

    public fun setBackgroundColorString(bgColor: String?) {
        if (!bgColor.isNullOrEmpty()) {
            // Color.parseColor throws on a string it cannot parse. runCatching swallows that and
            // leaves the background unchanged. Null and empty strings are skipped before parsing.
            runCatching {
                setBackgroundColor(Color.parseColor(bgColor))
            }
        }
    }

    public fun setCornerRadius(radius: Int) {
        // Whole pixels are widened to float and go to the same helper call as the Float overload.
        cornerHelper.setCornerRadius(radius.toFloat())
    }

    public fun setCornerRadius(radius: Float) {
        cornerHelper.setCornerRadius(radius)
    }

    override fun setBackgroundColor(color: Int) {
        // The colour goes to the helper, and super is not called, so View's own background setter
        // is bypassed.
        cornerHelper.setBackgroundColor(color)
    }

    public fun setCornerRadius_BL(cornerRadius_BL: Float) {
        cornerHelper.setCornerRadiusBottomLeft(cornerRadius_BL)
    }

    public fun setCornerRadius_BR(cornerRadius_BR: Float) {
        cornerHelper.setCornerRadiusBottomRight(cornerRadius_BR)
    }

    public fun setCornerRadius_TL(cornerRadius_TL: Float) {
        cornerHelper.setCornerRadiusTopLeft(cornerRadius_TL)
    }

    public fun setCornerRadius_TR(cornerRadius_TR: Float) {
        cornerHelper.setCornerRadiusTopRight(cornerRadius_TR)
    }

}
