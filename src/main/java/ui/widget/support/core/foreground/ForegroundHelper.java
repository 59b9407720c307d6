package ui.widget.support.core.foreground;

import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.view.View;

/**
 * Draws a drawable over a view's content: sized to the view less the padding, following the view's
 * state and touch hotspot, and kept in the view's callbacks so that it animates.
 */
public class ForegroundHelper {

    private final View view;
    private Drawable foreground;
    private int padding;

    public ForegroundHelper(View view, Drawable foreground) {
        this.view = view;
        setForeground(foreground);
    }

    public Drawable getForeground() {
        return foreground;
    }

    public Drawable getDrawable() {
        return foreground;
    }

    public void setDrawable(Drawable drawable) {
        setForeground(drawable);
    }

    public void setForeground(Drawable drawable) {
        if (foreground == drawable) {
            return;
        }
        if (foreground != null) {
            foreground.setCallback(null);
            view.unscheduleDrawable(foreground);
        }
        foreground = drawable;
        if (drawable != null) {
            drawable.setCallback(view);
            updateState();
        }
        updateBounds();
        view.invalidate();
    }

    /** The space kept between the view's edges and the foreground. */
    public void setPadding(int padding) {
        this.padding = padding;
        updateBounds();
    }

    public void updateBounds() {
        if (foreground != null) {
            foreground.setBounds(padding, padding, view.getWidth() - padding, view.getHeight() - padding);
        }
    }

    public void updateState() {
        if (foreground != null && foreground.isStateful()) {
            foreground.setState(view.getDrawableState());
        }
    }

    public void onDrawableStateChanged() {
        updateState();
    }

    public void setHotspot(float x, float y) {
        if (foreground != null) {
            foreground.setHotspot(x, y);
        }
    }

    public void onHotspotChanged(float x, float y) {
        setHotspot(x, y);
    }

    public void draw(Canvas canvas) {
        if (foreground != null) {
            foreground.draw(canvas);
        }
    }
}
