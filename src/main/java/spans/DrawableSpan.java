package spans;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.text.style.ImageSpan;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.Px;

import java.lang.ref.WeakReference;

/**
 * Custom implementation of the `ImageSpan` class that allows for more precise control over the positioning and size of
 * the `Drawable` object that is used to display the image.
 */
public class DrawableSpan extends ImageSpan {

    @Px
    public final int extraWidth;
    /**
     * Held weakly so the drawable can be collected; getDrawable refreshes it on each call.
     */
    public WeakReference<Drawable> drawableRef;

    /**
     * Constructs a `DrawableSpan` instance with the specified `Drawable` object, vertical alignment mode, and extra
     * width in pixels
     *
     * @param drawable   The `Drawable` object that represents the image
     * @param mode       The mode of vertical alignment
     * @param extraWidth The additional width added to the span's size in pixels
     */
    public DrawableSpan(@NonNull Drawable drawable, int mode, @Px int extraWidth) {
        super(drawable, mode);
        this.extraWidth = extraWidth;
    }

    /**
     * Returns a cached instance of the `Drawable` object that represents the image
     *
     * @return The cached `Drawable` object
     */
    public Drawable getCachedDrawable() {
        Drawable d = null;
        if (drawableRef != null) d = drawableRef.get();
        // Once the weak reference is cleared, this refetches, which also re-caches it.
        if (d == null) d = getDrawable();
        return d;
    }

    /**
     * Draws the image; alignment 6 centers it on the text, baseline alignment puts its bottom on the baseline.
     */
    @Override
    public void draw(@NonNull Canvas canvas, CharSequence text,
                     int start, int end, float x,
                     int top, int y, int bottom, @NonNull Paint paint) {
        if (mVerticalAlignment == 6) {
            Drawable drawable = getCachedDrawable();
            // Save and restore keep the translation from leaking into later drawing on the canvas.
            canvas.save();
            // Centers the image on the middle of ascent and descent. Example: y=100, ascent=-40,
            // descent=10, bounds bottom=20 gives 100 + (-15) - 10 = 75, so the image spans 75 to
            // 95 with its center at 85. Integer division truncates toward zero.
            int transY = y + (paint.getFontMetricsInt().descent + paint.getFontMetricsInt().ascent) / 2 - drawable.getBounds().bottom / 2;
            canvas.translate(x, transY);
            drawable.draw(canvas);
            canvas.restore();
        } else if (mVerticalAlignment == ALIGN_BASELINE) {
            Drawable drawable = getCachedDrawable();
            canvas.save();
            // If the bounds start at 0, the image runs from y minus its height down to y.
            canvas.translate(x, y - drawable.getBounds().bottom);
            drawable.draw(canvas);
            canvas.restore();
        } else {
            // All other alignments keep ImageSpan's own drawing.
            super.draw(canvas, text, start, end, x, top, y, bottom, paint);
        }
    }

    /**
     * Returns the `Drawable` object that represents the image
     *
     * @return The `Drawable` object that represents the image
     */
    @Override
    public Drawable getDrawable() {
        Drawable d = super.getDrawable();
        // Every call replaces the cached reference with whatever the superclass returns.
        drawableRef = new WeakReference<>(d);
        return d;
    }

    /**
     * Returns the size of the span plus the extra width in pixels
     */
    @Override
    public int getSize(@NonNull Paint paint, CharSequence text,
                       int start, int end, @Nullable Paint.FontMetricsInt fontMetricsInt) {
        // draw starts at x, so the extra width appears as trailing space to the right. A negative
        // value shrinks the span.
        return super.getSize(paint, text, start, end, fontMetricsInt)
                + extraWidth;
    }
}
