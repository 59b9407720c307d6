package app.text2

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Typeface
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.TextPaint
import android.text.style.ForegroundColorSpan
import android.text.style.ReplacementSpan
import android.text.style.StyleSpan
import android.text.style.TypefaceSpan
import android.text.style.URLSpan
import android.widget.TextView

/**
 * Builds a text piece by piece; a highlighted piece is set in bold. Null pieces add nothing.
 */
class SpanTextBuilder private constructor(start: CharSequence?) {
    private val text = SpannableStringBuilder(start ?: "")
    private var lastStart = 0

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

    /**
     * Appends a piece that opens the url when tapped (the text view needs a link movement
     * method); underline sets whether the link is drawn underlined.
     */
    fun appendLink(piece: CharSequence?, url: String, underline: Boolean): SpanTextBuilder {
        if (!piece.isNullOrEmpty()) {
            val start = text.length
            text.append(piece)
            text.setSpan(object : URLSpan(url) {
                override fun updateDrawState(ds: TextPaint) {
                    super.updateDrawState(ds)
                    ds.isUnderlineText = underline
                }
            }, start, text.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        }
        return this
    }

    /** Sets the whole text so far in bold. */
    /**
     * Appends a piece set in the given font family; color() then colours it.
     */
    fun append(piece: CharSequence?, fontFamily: String): SpanTextBuilder {
        if (!piece.isNullOrEmpty()) {
            lastStart = text.length
            text.append(piece)
            text.setSpan(TypefaceSpan(fontFamily), lastStart, text.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        }
        return this
    }

    /**
     * Colours the piece appended last by append(piece, fontFamily), or the whole text before any.
     */
    fun color(color: Int): SpanTextBuilder {
        text.setSpan(ForegroundColorSpan(color), lastStart, text.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        return this
    }

    /**
     * Appends a blank gap of the given width in pixels.
     */
    fun space(width: Int): SpanTextBuilder {
        val start = text.length
        text.append(" ")
        text.setSpan(object : ReplacementSpan() {
            override fun getSize(paint: Paint, text: CharSequence?, start: Int, end: Int, fm: Paint.FontMetricsInt?): Int = width

            override fun draw(canvas: Canvas, text: CharSequence?, start: Int, end: Int, x: Float, top: Int, y: Int, bottom: Int, paint: Paint) {
            }
        }, start, text.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        return this
    }

    /**
     * Appends a blank gap of the given width in dp.
     */
    fun space(context: Context, widthDp: Int): SpanTextBuilder =
        space((widthDp * context.resources.displayMetrics.density + 0.5f).toInt())

    fun bold(): SpanTextBuilder = span(StyleSpan(Typeface.BOLD))

    /** Sets the whole text so far in the given font family. */
    fun fontFamily(family: String): SpanTextBuilder = span(TypefaceSpan(family))

    /** Colours the whole text so far. */
    fun textColor(color: Int): SpanTextBuilder = span(ForegroundColorSpan(color))

    /** Sets a span over the whole text so far. */
    fun span(what: Any): SpanTextBuilder {
        text.setSpan(what, 0, text.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        return this
    }

    /** Shows the text in the view, if any. */
    fun into(view: TextView?) {
        view?.text = text
    }

    fun build(): CharSequence = text

    companion object {
        @JvmStatic
        fun from(start: CharSequence?): SpanTextBuilder = SpanTextBuilder(start)
    }
}
