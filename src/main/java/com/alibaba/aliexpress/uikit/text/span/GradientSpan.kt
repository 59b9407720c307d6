package com.alibaba.aliexpress.uikit.text.span

import android.graphics.Canvas
import android.graphics.Color
import android.graphics.LinearGradient
import android.graphics.Paint
import android.graphics.RectF
import android.graphics.Shader
import android.text.style.ReplacementSpan
import androidx.annotation.ColorInt

/**
 * A span which renders text with a linear gradient fill.
 */
class GradientSpan @JvmOverloads constructor(
    @ColorInt private val colors: IntArray,
    private val positions: FloatArray?,
    private val orientation: Orientation,
    private val bold: Boolean
) : ReplacementSpan() {
    /**
     * The width of the span's text.
     * This is measured in getSize and used in draw.
     */
    private var textWidth = 0f

    /**
     * This is made a field for the sake of reusing the instance.
     */
    private var shader: LinearGradient? = null

    /**
     * This is made a field for the sake of reusing the instance and is reused by draw.
     */
    private var fontMetrics: Paint.FontMetricsInt? = null

    /**
     * This is made a field for the sake of reusing the instance and is reused by draw.
     */
    private val bounds = RectF()

    init {
        // LinearGradient needs at least two colors, and positions, when given, pair one-to-one
        // with colors.
        require(colors.size >= 2) { "colors array must contain at least 2 colors" }
        require(positions == null || positions.size == colors.size) { "positions array size must match colors array size" }
    }

    constructor(@ColorInt startColor: Int, @ColorInt endColor: Int, orientation: Orientation, bold: Boolean) :
            this(
                    intArrayOf(startColor, endColor),
                    null,
                    orientation,
                    bold
            )

    override fun draw(canvas: Canvas, text: CharSequence?, start: Int, end: Int, x: Float, top: Int, y: Int, bottom: Int, paint: Paint) {
        text?:return
        // Fake bold is set in both getSize and draw so the measured width matches the drawn
        // glyphs.
        if (bold) {
            paint.isFakeBoldText = true
        }
        // Created on the first draw and refilled on every later call, so draw allocates no new
        // metrics object after that.
        val fontMetrics = fontMetrics ?: Paint.FontMetricsInt().also { fontMetrics = it }
        paint.getFontMetricsInt(fontMetrics)
        // The gradient box runs from the font's top to bottom around baseline y, e.g. y=40,
        // top=-30, bottom=8 gives 10..48. Horizontally it runs from x across the width measured in
        // getSize.
        val top2 = fontMetrics.top + y.toFloat()
        val bottom2 = x + textWidth
        val end2 = fontMetrics.bottom + y.toFloat()
        // A new shader is built only when the box differs from bounds; otherwise the previous
        // shader is reused.
        if (bounds.left != x || bounds.top != top2 || bounds.right != bottom2 || bounds.bottom != end2) {
            // Each orientation maps to a start and end point on the box, e.g. TR_BL goes from
            // (bottom2, top2) to (x, end2).
            val (startX, startY, endX, endY) = when (orientation) {
                Orientation.TOP_BOTTOM -> floatArrayOf(x, top2, x, end2)
                Orientation.TR_BL -> floatArrayOf(bottom2, top2, x, end2)
                Orientation.RIGHT_LEFT -> floatArrayOf(bottom2, top2, x, top2)
                Orientation.BR_TL -> floatArrayOf(bottom2, end2, x, top2)
                Orientation.BOTTOM_TOP -> floatArrayOf(x, end2, x, top2)
                Orientation.BL_TR -> floatArrayOf(x, end2, bottom2, top2)
                Orientation.LEFT_RIGHT -> floatArrayOf(x, top2, bottom2, top2)
                Orientation.TL_BR -> floatArrayOf(x, top2, bottom2, end2)
            }
            // CLAMP repeats the end colors beyond the gradient line.
            shader = LinearGradient(startX, startY, endX, endY, colors, positions, Shader.TileMode.CLAMP)
        }
        paint.shader = shader
        // An opaque color keeps the paint's alpha at full, so the shader's colors are not faded by
        // an earlier color's alpha.
        paint.color = Color.BLACK
        canvas.drawText(text, start, end, x, y.toFloat(), paint)
    }

    override fun getSize(paint: Paint, text: CharSequence?, start: Int, end: Int, fm: Paint.FontMetricsInt?): Int {
        if (bold) {
            paint.isFakeBoldText = true
        }
        // Stored for draw. The returned width truncates, e.g. 52.7 becomes 52, and fm is left
        // untouched.
        textWidth = paint.measureText(text, start, end)
        return textWidth.toInt()
    }

    /**
     * An enumeration to specify the gradient orientation of a [LinearGradient].
     * There are eight possible gradient orientations, illustrated below.
     *
     * TL   TOP_BOTTOM   TR
     * +----------------+
     * |                |
     * |                |
     * | LEFT     RIGHT |
     * |                |
     * |                |
     * +----------------+
     * BL BOTTOM_TOP   BR
     */
    enum class Orientation {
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
