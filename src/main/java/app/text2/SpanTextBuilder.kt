package app.text2

import android.graphics.Typeface
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.style.StyleSpan

/**
 * Builds a text piece by piece; a highlighted piece is set in bold. Null pieces add nothing.
 */
class SpanTextBuilder private constructor(start: CharSequence?) {
    private val text = SpannableStringBuilder(start ?: "")

    fun append(piece: CharSequence?): SpanTextBuilder {
        if (piece != null) {
            text.append(piece)
        }
        return this
    }

    fun appendHighlighted(piece: CharSequence?): SpanTextBuilder {
        if (!piece.isNullOrEmpty()) {
            val start = text.length
            text.append(piece)
            text.setSpan(StyleSpan(Typeface.BOLD), start, text.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        }
        return this
    }

    fun build(): CharSequence = text

    companion object {
        @JvmStatic
        fun from(start: CharSequence?): SpanTextBuilder = SpanTextBuilder(start)
    }
}
