/*
 * ScrollView that stores the system window insets it receives and paints a configurable drawable
 * over the four edge bands they describe. initAttributes reads the drawable and turns drawing off.
 * fitSystemWindows copies the insets, turns drawing back on only when a drawable exists, requests
 * a redraw and notifies the optional callback. draw paints the bands over the scrolled content.
 * Attach and detach register and clear this view as the drawable's callback.
 */
package com.alibaba.felin.core.viewgroup;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.core.view.ViewCompat;

import com.alibaba.icbu.app.aliexpress.seller.R;

/**
 * A ScrollView that draws a {@link Drawable} in its padding to simulate insets.
 *
 * <p>
 * This implementation does not dispatch insets to children.
 *
 */
@SuppressWarnings("unused")
public class FelinScrimInsetsScrollView extends ScrollView {
    public Drawable insetForeground;

    public Rect insets;

    public Rect tempBounds = new Rect();

    public InsetsCallback insetsCallback;

    public FelinScrimInsetsScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initAttributes(context, attrs, 0);
    }

    public FelinScrimInsetsScrollView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initAttributes(context, attrs, defStyle);
    }

    public final void initAttributes(Context context, AttributeSet attrs, int defStyle) {
        final TypedArray a = context.obtainStyledAttributes(attrs, new int[]{R.attr.insetForegroundDrawable}, defStyle, 0);
        if (a == null) {
            return;
        }
        insetForeground = a.getDrawable(0);
        a.recycle();

        // Drawing stays off until fitSystemWindows supplies insets, since without them draw has
        // nothing to paint.
        setWillNotDraw(true);
    }

    @Override
    public void draw(@NonNull Canvas canvas) {
        super.draw(canvas);
        int width = getWidth();
        int height = getHeight();
        if (insets != null && insetForeground != null) {
            // Translating by the scroll offset keeps the bands fixed on screen instead of moving
            // with the content; restoreToCount undoes it.
            int sc = canvas.save();
            canvas.translate(getScrollX(), getScrollY());

            // Draw top part of inset
            tempBounds.set(0, 0, width, insets.top);
            insetForeground.setBounds(tempBounds);
            insetForeground.draw(canvas);

            // Draw bottom part of inset
            tempBounds.set(0, height - insets.bottom, width, height);
            insetForeground.setBounds(tempBounds);
            insetForeground.draw(canvas);

            // Draw left part of inset
            tempBounds.set(0, insets.top, insets.left, height - insets.bottom);
            insetForeground.setBounds(tempBounds);
            insetForeground.draw(canvas);

            // Draw right part of inset
            tempBounds.set(width - insets.right, insets.top, width, height - insets.bottom);
            insetForeground.setBounds(tempBounds);
            insetForeground.draw(canvas);

            canvas.restoreToCount(sc);
        }
    }

    @Override
    public boolean fitSystemWindows(@NonNull Rect insets) {
        // A copy is stored, so later changes to the caller's Rect do not alter what is drawn.
        this.insets = new Rect(insets);
        setWillNotDraw(insetForeground == null);
        ViewCompat.postInvalidateOnAnimation(this);
        if (insetsCallback != null) {
            insetsCallback.onInsetsChanged(insets);
        }
        // Returning true reports the insets as consumed here.
        return true;
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (insetForeground != null) {
            // Registering as callback lets the drawable invalidate this view while attached;
            // onDetachedFromWindow clears it again.
            insetForeground.setCallback(this);
        }
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (insetForeground != null) {
            insetForeground.setCallback(null);
        }
    }

    public void setOnInsetsCallback(InsetsCallback callback) {
        insetsCallback = callback;
    }

    public interface InsetsCallback {
        void onInsetsChanged(Rect insets);
    }

}
