package spans;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.text.style.ReplacementSpan;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.Px;

/**
 * Span that takes up a fixed width, or with a non-zero mode a fixed height, without drawing anything.
 */
public class FixedSizeSpan extends ReplacementSpan {

    public int mode;
    @Px
    public int width;

    /**
     * Constructs a new FixedSizeSpan with the specified width and mode 0.
     *
     * @param width The size of the span.
     */
    public FixedSizeSpan(@Px int width) {
        this(width, 0);
    }

    /**
     * Constructs a new FixedSizeSpan with the specified width and mode.
     *
     * @param width The size of the span.
     * @param mode  0 for a fixed width, any other value for a fixed height.
     */
    public FixedSizeSpan(@Px int width, int mode) {
        this.width = width;
        this.mode = mode;
    }

    /**
     * Calculates the size of the text that will be replaced by the span.
     *
     * @param paint  The Paint used to measure the text.
     * @param text   The text that will be replaced.
     * @param start  The start index of the text that will be replaced.
     * @param end    The end index of the text that will be replaced.
     * @param fm     The FontMetricsInt used to measure the text.
     * @return       The size of the text that will be replaced.
     */
    @Override
    public int getSize(@NonNull Paint paint, CharSequence text, int start, int end, @Nullable Paint.FontMetricsInt fm) {
        // A negative width reserves nothing and leaves the font metrics untouched.
        if (width < 0) return 0;
        // In mode 0, width is the horizontal advance and the metrics are unchanged.
        if (mode == 0) return width;
        if (fm != null) {
            // With a non-zero mode, the font metrics are adjusted
            // so that the span takes up the given height.
            paint.getFontMetricsInt(fm);
            int ascent = -width;
            fm.top = fm.ascent = ascent;
            // With descent 0 nothing sits below the baseline; the height all comes from the
            // ascent.
            fm.bottom = fm.descent = 0;
        }
        // A non-zero mode reserves height only, never horizontal space.
        return 0;
    }

    /**
     * Draws nothing; the span only reserves space.
     */
    @Override
    public void draw(@NonNull Canvas canvas, CharSequence text, int start, int end, float x, int top, int y, int bottom, @NonNull Paint paint) {
    }
}
