/*
 * Draws a remote image and, when the XML sets a border color other than white, strokes a circle
 * outline over it. The constructor reads the color and width once into borderColor and
 * borderPaint. onDraw then draws the parent image first and the ring on top, skipping the ring
 * while no paint exists.
 */
package com.alibaba.aliexpress.uikit.widget

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.util.AttributeSet
import b5.Styleable
import com.alibaba.aliexpress.painter.widget.RemoteImageView

/**
 *
 * @Title: CircleBorderRemoteImageView
 * @Description:圆形border的图片
 */
class CircleBorderRemoteImageView : RemoteImageView {

    @JvmField
    var borderPaint: Paint? = null
    @JvmField
    var borderColor = Color.WHITE

    constructor(context: Context?, attrs: AttributeSet?) : super(context, attrs) {
        readAttributes(context, attrs)
    }

    @SuppressLint("CustomViewStyleable")
    fun readAttributes(context: Context?, attrs: AttributeSet?) {
        // Without a context or attributes, both fields keep their defaults, so no border is drawn.
        if (context != null && attrs != null) {

            val typedArray = context.obtainStyledAttributes(attrs, Styleable.CircleBorderRemoteImageView)

            borderColor = typedArray.getColor(
                    Styleable.borderColor,
                    Color.WHITE
            )

            // White is the "no border" default, so no paint is created for it
            typedArray.getDimensionPixelSize(Styleable.borderWidth, 1).let { width ->
                if (borderColor != Color.WHITE) {
                    borderPaint = Paint().apply {
                        color = borderColor
                        strokeWidth = width.toFloat()
                    }
                }
            }

            typedArray.recycle()
        }
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        val paint = borderPaint
        // Setting borderColor from code has no visible effect unless a paint was already built
        // from the XML, because a null paint returns here.
        if (borderColor == Color.WHITE || paint == null) {
            return
        }

        paint.color = borderColor
        paint.isAntiAlias = true
        paint.style = Paint.Style.STROKE
        // Center and radius both come from the width, and the radius shrinks by half the stroke so
        // the ring stays inside the view; for example, width 100 and stroke 4 give center 50,50
        // and radius 48.
        val halfWidth = width / 2
        canvas.drawCircle(halfWidth.toFloat(), halfWidth.toFloat(), halfWidth.toFloat() - paint.strokeWidth / 2, paint)
    }

}
