/*
 * A Material text view that shifts its reported baseline for baseline alignment and lets a
 * separately set movement method handle touches on spannable text first. Two styled attributes, a
 * line limit and an extra pixel offset, are used only by getBaseline.
 */
package com.alibaba.aliexpress.uikit.widget

import android.annotation.SuppressLint
import android.content.Context
import android.text.Spannable
import android.text.method.MovementMethod
import android.util.AttributeSet
import android.view.MotionEvent
import android.widget.TextView
import com.google.android.material.textview.MaterialTextView
import app.resources.ResourceIds2
import kotlin.math.min

class AETextView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet?,
    defStyleAttr: Int = android.R.attr.textViewStyle, defStyleRes: Int = 0
) : MaterialTextView(context, attrs, defStyleAttr, defStyleRes) {
    // for suppress intercept consumed
    private var spannableText: Spannable? = null
    private var compatMovementMethod: MovementMethod? = null

    /**
     * Separate from TextView's own line limit; -1 means every laid-out line counts.
     */
    private var maxLines = 1

    private var extraBaseline = 0

    init {
        context.obtainStyledAttributes(attrs, ResourceIds2.AETextView, defStyleAttr, defStyleRes)
            .apply {
                maxLines = getInt(ResourceIds2.AETextView_maxLines, 1)
                extraBaseline = getDimensionPixelSize(ResourceIds2.AETextView_extraBaseline, 0)
            }.recycle()
    }

    // baseline of the last line within maxLines (-1 means no limit), shifted by extraBaseline
    override fun getBaseline(): Int {
        // Before a layout exists, only extraBaseline is added.
        val layout = layout ?: return super.getBaseline() + extraBaseline
        var lines = layout.lineCount
        val maxLines = maxLines
        if (maxLines != -1) {
            lines = min(lines, maxLines)
        }
        return if (lines > 1) {
            super.getBaseline() + (layout.getLineBaseline(lines - 1) - layout.getLineBaseline(0)) + extraBaseline
        } else super.getBaseline() + extraBaseline
    }

    @SuppressLint("ClickableViewAccessibility")
    override fun onTouchEvent(event: MotionEvent?): Boolean {
        val text = spannableText
        val mm = compatMovementMethod
        // A consumed event skips super.onTouchEvent and with it the view's own click handling.
        return if (mm != null
            && text != null
            && mm.onTouchEvent(this, text, event)
        ) {
            true
        } else super.onTouchEvent(event)
    }

    override fun setText(text: CharSequence?, type: TextView.BufferType?) {
        // Only a Spannable argument is kept; other text disables the movement-method path.
        spannableText = if (text is Spannable) text else null
        super.setText(text, type)
    }

    fun setCompatMovementMethod(movementMethod: MovementMethod?) {
        compatMovementMethod = movementMethod
    }
}
