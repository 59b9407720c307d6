/*
 * Draws text with a linear gradient shader on the paint instead of a single colour. Colour state
 * lists are resolved against the current drawable state into gradientColors. Any change to
 * colours, orientation, size, padding or compound drawables sets gradientDirty, and onDraw
 * rebuilds the shader only while that flag is set. The gradient runs across the text area inside
 * the total padding, with endpoints chosen by Orientation. A plain setTextColor clears all
 * gradient state, so the next draw removes the shader.
 */
package com.alibaba.aliexpress.uikit.text

import android.content.Context
import android.content.res.ColorStateList
import android.graphics.Canvas
import android.graphics.LinearGradient
import android.graphics.Shader
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import androidx.annotation.ColorInt
import app.resources.ResourceIds2
import com.google.android.material.textview.MaterialTextView

public open class GradientTextView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet?,
    defStyleAttr: Int = android.R.attr.textViewStyle,
) : MaterialTextView(context, attrs, defStyleAttr) {
    private var viewWidth = 0
    private var viewHeight = 0
    /**
     * Marks the shader as stale; only updateGradientShader clears it.
     */
    private var gradientDirty = false
    /**
     * Null means LinearGradient spaces the colours evenly. If not null, its length must equal the
     * number of colours or no shader is built.
     */
    private var gradientOffsets: FloatArray? = null
    private var gradientColorStates: Array<ColorStateList>? = null
    /**
     * Holds the state lists resolved to ints for the current drawable state, one per entry of
     * gradientColorStates.
     */
    private var gradientColors: IntArray? = null

    public var orientation: Orientation = Orientation.LEFT_RIGHT
        set(value) {
            field = value
            gradientDirty = true
            // invalidate makes onDraw run again, and onDraw rebuilds the shader with the new
            // direction.
            invalidate()
        }

    public val gradientCenterX: Float = 0.5f
    public val gradientCenterY: Float = 0.5f
    public val textGradientColors: Array<ColorStateList>?
        get() = this.gradientColorStates


    init {
        val typedArray = context.obtainStyledAttributes(
            attrs,
            ResourceIds2.GradientTextView,
            defStyleAttr,
            0
        )
        val cl1 = typedArray.getColorStateList(ResourceIds2.GradientTextView_startColor)
        val cl2 = typedArray.getColorStateList(ResourceIds2.GradientTextView_endColor)
        // An XML gradient needs both a start and an end colour. If only one is given it is ignored
        // and the text keeps its normal colour.
        if (cl1 != null && cl2 != null) {
            setTextColorStates(Array(2) { if (it == 0) cl1 else cl2 })
        }
        val orientation = typedArray.getInt(
            ResourceIds2.GradientTextView_orientation,
            -1
        )
        // The default of -1 means the attribute is unset, so LEFT_RIGHT is kept. Any other value
        // is used as an ordinal, so 1 selects TR_BL. Assigning through the property also marks the
        // shader dirty.
        if (orientation >= 0) {
            this.orientation = Orientation.values()[orientation]
        }
        typedArray.recycle()
    }

    override fun drawableStateChanged() {
        super.drawableStateChanged()
        val gradientColorsList = gradientColorStates
        if (gradientColorsList != null) {
            val state = drawableState
            val newColors = IntArray(gradientColorsList.size)
            for (i in gradientColorsList.indices) {
                val cl = gradientColorsList[i]
                // Falls back to the list's default colour when no entry matches the current state.
                newColors[i] = cl.getColorForState(state, cl.defaultColor)
            }
            gradientColors = newColors
            gradientDirty = true
        }
    }

    public fun setTextColorArray(
        @ColorInt colors: IntArray?,
        offsets: FloatArray? = null
    ) {
        // Each int is wrapped in a stateless ColorStateList, so int colours and state lists share
        // one path. Null colours pass through and clear the gradient.
        val textColors = colors?.run {
            Array(size) { i -> ColorStateList.valueOf(colors[i]) }
        }

        setTextColorStates(textColors, offsets)
    }

    public fun setTextColors(@ColorInt colors: IntArray?) {
        setTextColorArray(colors, null)
    }

    public fun setTextColors(colors: Array<ColorStateList>?) {
        setTextColorStates(colors, null)
    }

    public fun setTextColorStates(
        colors: Array<ColorStateList>?,
        offsets: FloatArray? = null
    ) {
        gradientColorStates = colors
        // Cleared first, so passing null colours leaves no stale ints behind.
        gradientColors = null

        colors?.let {
            val state = drawableState
            val newColors = IntArray(it.size)
            colors.forEachIndexed { index, cl ->
                newColors[index] = cl.getColorForState(state, cl.defaultColor)
            }
            gradientColors = newColors
        }

        gradientOffsets = offsets
        gradientDirty = true
        invalidate()
    }

    public fun updateGradientShader() {
        // Returning early keeps each draw from allocating a new LinearGradient.
        if (!gradientDirty) {
            return
        }
        // The flag is cleared before the checks below. A setup that fails them stays shaderless
        // until something marks the shader dirty again.
        gradientDirty = false

        val colors = gradientColors
        val offsets = gradientOffsets
        // One colour, or three colours with two offsets, removes the shader, and the text draws in
        // its regular paint colour.
        if (width == 0 || height == 0 || colors == null || colors.size < 2
            || (offsets != null && colors.size != offsets.size)
        ) {
            paint.shader = null
            return
        }

        val left: Float
        val right: Float
        val bottom: Float
        val top: Float

        // Gradient spans the text area inside the total padding
        left = totalPaddingLeft.toFloat()
        top = totalPaddingTop.toFloat()
        right = (width - totalPaddingRight).toFloat()
        bottom = (height - totalPaddingBottom).toFloat()

        val x0: Float
        val y0: Float
        val x1: Float
        val y1: Float
        // Horizontal cases keep y at top and vertical cases keep x at left, so the colour changes
        // along one axis only. In a 200x50 view with no padding, TR_BL runs from (200,0) to
        // (0,50).
        when (orientation) {
            Orientation.TOP_BOTTOM -> {
                x0 = left
                y0 = top
                x1 = left
                y1 = bottom
            }

            Orientation.TR_BL -> {
                x0 = right
                y0 = top
                x1 = left
                y1 = bottom
            }

            Orientation.RIGHT_LEFT -> {
                x0 = right
                y0 = top
                x1 = left
                y1 = top
            }

            Orientation.BR_TL -> {
                x0 = right
                y0 = bottom
                x1 = left
                y1 = top
            }

            Orientation.BOTTOM_TOP -> {
                x0 = left
                y0 = bottom
                x1 = left
                y1 = top
            }

            Orientation.BL_TR -> {
                x0 = left
                y0 = bottom
                x1 = right
                y1 = top
            }

            Orientation.LEFT_RIGHT -> {
                x0 = left
                y0 = top
                x1 = right
                y1 = top
            }

            else -> {
                x0 = left
                y0 = top
                x1 = right
                y1 = bottom
            }
        }

        // CLAMP repeats the end colours beyond the two endpoints.
        paint.shader = LinearGradient(x0, y0, x1, y1, colors, offsets, Shader.TileMode.CLAMP)
    }

    override fun onDraw(canvas: Canvas) {
        // The shader is refreshed before super draws the text, so the text uses the current
        // gradient.
        updateGradientShader()
        super.onDraw(canvas)
    }

    override fun onLayout(changed: Boolean, left: Int, top: Int, right: Int, bottom: Int) {
        super.onLayout(changed, left, top, right, bottom)

        // Compared with the last stored size, so a layout pass that keeps the same size does not
        // rebuild the shader.
        if (viewWidth != width || viewHeight != height) {
            viewWidth = width
            viewHeight = height
            gradientDirty = true
        }
    }

    override fun setCompoundDrawablePadding(padding: Int) {
        // The old value is read before super changes it, so a real change can be detected.
        val oldD = compoundDrawablePadding
        super.setCompoundDrawablePadding(padding)

        if (oldD != padding) {
            gradientDirty = true
        }
    }

    override fun setCompoundDrawables(
        left: Drawable?,
        top: Drawable?,
        right: Drawable?,
        bottom: Drawable?,
    ) {
        super.setCompoundDrawables(left, top, right, bottom)
        // Always marked dirty, because new drawables can change the total padding.
        gradientDirty = true
    }

    override fun setCompoundDrawablesRelative(
        start: Drawable?,
        top: Drawable?,
        end: Drawable?,
        bottom: Drawable?,
    ) {
        super.setCompoundDrawablesRelative(start, top, end, bottom)
        gradientDirty = true
    }

    override fun setPadding(left: Int, top: Int, right: Int, bottom: Int) {
        val oldL = paddingLeft
        val oldT = paddingTop
        val oldR = paddingRight
        val oldB = paddingBottom
        super.setPadding(left, top, right, bottom)

        // Only a real change marks the shader dirty; this method does not call invalidate.
        if (oldL != left || oldT != top || oldR != right || oldB != bottom) {
            gradientDirty = true
        }
    }

    override fun setPaddingRelative(start: Int, top: Int, end: Int, bottom: Int) {
        val oldS = paddingStart
        val oldT = paddingTop
        val oldE = paddingEnd
        val oldB = paddingBottom
        super.setPaddingRelative(start, top, end, bottom)

        if (oldS != start || oldT != top || oldE != end || oldB != bottom) {
            gradientDirty = true
        }
    }

    override fun setTextColor(color: ColorStateList?) {
        super.setTextColor(color)
        // Marked dirty with colours nulled, so the next updateGradientShader sets paint.shader to
        // null and the plain colour shows.
        gradientDirty = true
        gradientColorStates = null
        gradientOffsets = null
        gradientColors = null
        invalidate()
    }

    /**
     * Declaration order matters, because the XML orientation integer is mapped to a constant by
     * ordinal.
     */
    public enum class Orientation {
        TOP_BOTTOM,
        TR_BL,
        RIGHT_LEFT,
        BR_TL,
        BOTTOM_TOP,
        BL_TR,
        LEFT_RIGHT,
        TL_BR
    }
}
