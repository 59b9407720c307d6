/*
 * A Material check box that lets a separately set movement method handle touches on spannable
 * label text before the normal check box touch handling runs.
 */
package com.alibaba.aliexpress.uikit.widget

import android.annotation.SuppressLint
import android.content.Context
import android.text.Spannable
import android.text.method.MovementMethod
import android.util.AttributeSet
import android.view.MotionEvent
import android.widget.TextView
import com.google.android.material.checkbox.MaterialCheckBox

class AECheckBox : MaterialCheckBox {
    // for suppress intercept consumed
    private var spannableText: Spannable? = null
    private var compatMovementMethod: MovementMethod? = null

    constructor(context: Context?, attrs: AttributeSet?) : super(context, attrs)

    constructor(context: Context?, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr)

    @SuppressLint("ClickableViewAccessibility")
    override fun onTouchEvent(event: MotionEvent?): Boolean {
        val text = spannableText
        val mm = compatMovementMethod
        // When the movement method consumes the event, super.onTouchEvent is skipped, so that
        // touch does not reach the check box's own click handling.
        return if (mm != null
            && text != null
            && mm.onTouchEvent(this, text, event)
        ) {
            true
        } else super.onTouchEvent(event)
    }

    override fun setText(text: CharSequence?, type: TextView.BufferType?) {
        // Only a Spannable argument is kept; any other text clears it, which turns the
        // movement-method path off.
        spannableText = if (text is Spannable) text else null
        super.setText(text, type)
    }

    fun setCompatMovementMethod(movementMethod: MovementMethod?) {
        compatMovementMethod = movementMethod
    }
}
