/*
 * A GradientTextView that paints a shaped fill and stroke over its own text, with the shape
 * settings stored in one ShapeOutlineHelper. The constructor wraps the context with a Material
 * theme overlay and builds the helper from that wrapped context. The setters and getters forward
 * to the helper, size and drawable-state changes update its shape and colors, and onDraw adds fill
 * then stroke after the text. A hardware layer is used only while the view is attached.
 */
package com.alibaba.aliexpress.uikit.widget;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.ColorRes;
import androidx.annotation.DimenRes;
import androidx.annotation.Dimension;
import androidx.annotation.FloatRange;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.content.res.AppCompatResources;

import com.alibaba.aliexpress.uikit.text.GradientTextView;
import com.google.android.material.shape.ShapeAppearanceModel;

import com.google.android.material.shape.Shapeable;

import com.google.android.material.theme.overlay.MaterialThemeOverlay;

public class ShapeableGradientTextView extends GradientTextView implements Shapeable,
        ShapeOutlineHelper.OnSizeChangedListener {

    /**
     * Owns the shape model, fraction and stroke settings. It is assigned after the superclass
     * constructor, so it is null during that call.
     */
    public final ShapeOutlineHelper shapeHelper;

    public ShapeableGradientTextView(Context context, @Nullable AttributeSet attrs) {
        // The two-argument form uses the platform text view style attribute as its default style.
        this(context, attrs, android.R.attr.textViewStyle);
    }

    public ShapeableGradientTextView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        // The context is wrapped with any theme overlay named in attrs or the default style before
        // the superclass sees it.
        super(MaterialThemeOverlay.wrap(context, attrs, defStyleAttr, 0), attrs, defStyleAttr);

        // getContext() returns the wrapped context, so the helper reads attributes with the
        // overlay applied.
        Context resContext = getContext();

        // A defStyleRes of 0 means the helper has no fallback style resource, only attrs, the
        // style attribute and the theme.
        shapeHelper = new ShapeOutlineHelper(this, this, resContext, attrs, defStyleAttr, 0);
    }

    @Override
    public void onSizeChanged2(int width, int height) {}

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        // The hardware layer exists only between attach and detach.
        setLayerType(View.LAYER_TYPE_HARDWARE, null);
    }

    @Override
    public void onDetachedFromWindow() {
        // The layer is cleared before the superclass detach work, the reverse of the attach order.
        setLayerType(View.LAYER_TYPE_NONE, null);
        super.onDetachedFromWindow();
    }

    @NonNull
    public ShapeAppearanceModel getShapeAppearanceModel() {
        return shapeHelper.shapeAppearanceModel;
    }

    @FloatRange
    public float getShapeInterpolation() {
        return shapeHelper.fraction;
    }

    @Nullable
    public ColorStateList getStrokeColor() {
        return shapeHelper.strokeColors;
    }

    @Dimension
    public float getStrokeWidth() {
        return shapeHelper.strokeWidth;
    }

    public void drawBorder(Canvas canvas) {
        // Delegates to the helper's fill painting; drawForeground paints the stroke.
        shapeHelper.drawFill(canvas);
    }

    public void drawForeground(Canvas canvas) {
        shapeHelper.drawStroke(canvas);
    }

    @Override
    public void setShapeAppearanceModel(@NonNull ShapeAppearanceModel shapeAppearanceModel) {
        shapeHelper.setShapeAppearanceModel(shapeAppearanceModel);
    }

    public void setShapeInterpolation(@FloatRange float fraction) {
        shapeHelper.setFraction(fraction);
    }

    public void setStrokeColor(@Nullable ColorStateList strokeColor) {
        shapeHelper.setStrokeColor(strokeColor);
    }

    public void setStrokeColorResource(@ColorRes int strokeColorResource) {
        // The color is resolved with this view's wrapped context, so theme-attribute colors use
        // the overlaid theme.
        setStrokeColor(AppCompatResources.getColorStateList(getContext(), strokeColorResource));
    }

    public void setStrokeWidth(@Dimension float strokeWidth) {
        shapeHelper.setStrokeWidth(strokeWidth);
    }

    public void setStrokeWidthResource(@DimenRes int strokeWidthResource) {
        // Rounded to whole pixels: 0.75dp at density 2 is 1.5px, which yields 2.
        setStrokeWidth(getResources().getDimensionPixelSize(strokeWidthResource));
    }

    @Override
    public void onDraw(Canvas canvas) {
        // The text is drawn first, then the fill and then the stroke on top of it, so the stroke
        // stays visible over the fill.
        super.onDraw(canvas);

        drawBorder(canvas);
        drawForeground(canvas);
    }

    @Override
    public void drawableStateChanged() {
        super.drawableStateChanged();

        // Null while the superclass constructor runs, because the field is assigned only after
        // super() returns.
        if (shapeHelper != null) {
            // A redraw is requested only when the helper says a color actually changed.
            if (shapeHelper.updateColor(getDrawableState())) {
                invalidate();
            }
        }
    }

    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);

        // Only the new width and height go to the helper.
        shapeHelper.updateShape(w, h);
    }

}
