package spans;

import android.text.TextPaint;
import android.text.style.MetricAffectingSpan;

import androidx.annotation.NonNull;

/**
 * Span that applies a bold font style to the span's text. It affects both drawing and
 * measurement of the text.
 */
public class BoldSpan extends MetricAffectingSpan {

    /**
     * Updates the drawing state of the TextPaint object used to draw the text.
     *
     * @param tp The TextPaint object to update.
     */
    @Override
    public void updateDrawState(TextPaint tp) {
        // Fake bold thickens strokes itself, so it works even when the typeface has no bold face.
        tp.setFakeBoldText(true);
    }

    /**
     * Updates the measurement state of the TextPaint object used to measure the text.
     *
     * @param tp The TextPaint object to update.
     */
    @Override
    public void updateMeasureState(@NonNull TextPaint tp) {
        // Setting it for measuring too keeps measured width equal to drawn width, so bold glyphs
        // don't overflow their slot.
        tp.setFakeBoldText(true);
    }
}
