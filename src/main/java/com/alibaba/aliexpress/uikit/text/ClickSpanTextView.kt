/*
 * A Material text view that is its own SpanClickListener and forwards each span click to a
 * listener registered from outside. LinkMovementMethod is installed at construction so that
 * ClickableSpans in the text receive touches.
 */
package com.alibaba.aliexpress.uikit.text

import android.content.Context
import android.text.style.ClickableSpan
import android.util.AttributeSet
import android.view.View
import android.text.method.LinkMovementMethod
import com.google.android.material.textview.MaterialTextView
import spans.SpanClickListener

public class ClickSpanTextView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet?,
    defStyleAttr: Int = android.R.attr.textViewStyle,
    defStyleRes: Int = 0
) : MaterialTextView(context, attrs, defStyleAttr, defStyleRes),
    SpanClickListener {
    private var spanClickListener: SpanClickListener? = null

    init {
        movementMethod = LinkMovementMethod.getInstance()
    }

    override fun onClick(v: View, span: ClickableSpan, id: Int, content: CharSequence?) {
        // With no listener registered, the click is dropped.
        spanClickListener?.onClick(v, span, id, content)
    }

    /**
     * Passing null unregisters the current listener.
     */
    public fun setOnSpanClickListener(spanClickListener: SpanClickListener?) {
        this.spanClickListener = spanClickListener
    }
}
