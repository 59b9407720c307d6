/*
 * A MaterialTextView that paints a shaped fill and stroke over its text, with the shape settings
 * stored in one ShapeOutlineHelper. Construction wraps the context in a Material theme overlay and
 * builds the helper from that wrapped context. The accessors forward to the helper, size and state
 * callbacks update its shape and colors, and onDraw adds fill then stroke after the text. The view
 * renders through a hardware layer only while attached.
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

import com.google.android.material.shape.ShapeAppearanceModel;
import com.google.android.material.textview.MaterialTextView;

import com.google.android.material.shape.Shapeable;

import com.google.android.material.theme.overlay.MaterialThemeOverlay;

public class ShapeableTextView extends MaterialTextView implements Shapeable,
        ShapeOutlineHelper.OnSizeChangedListener {
    /**
     * Holds the shape model, fraction and stroke settings. It is assigned after super(), so it is
     * null while the superclass constructor runs.
     */
    public final ShapeOutlineHelper shapeHelper;

    public ShapeableTextView(Context context) {
        // The code-only constructor passes no XML attributes and a default style attribute of 0.
        this(context, null, 0);
    }

    public ShapeableTextView(Context context, @Nullable AttributeSet attrs) {
        // With XML attributes, the platform text view style attribute is the default style.
        this(context, attrs, android.R.attr.textViewStyle);
    }

    public ShapeableTextView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        // The theme overlay from attrs or the default style is applied to the context before the
        // superclass uses it.
        super(MaterialThemeOverlay.wrap(context, attrs, defStyleAttr, 0), attrs, defStyleAttr);

        // This is the wrapped context, so the helper reads attributes with the overlay in effect.
        Context resContext = getContext();

        // A defStyleRes of 0 gives the helper no fallback style resource.
        shapeHelper = new ShapeOutlineHelper(this, this, resContext, attrs, defStyleAttr, 0);
    }

    @Override
    public void onSizeChanged2(int width, int height) {}

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        // A hardware layer is kept only while the view is attached.
        setLayerType(View.LAYER_TYPE_HARDWARE, null);
    }

    @Override
    public void onDetachedFromWindow() {
        // The layer is removed before the superclass detach logic runs.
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
        // The color resolves through the overlaid context, so theme-attribute colors follow that
        // theme.
        setStrokeColor(AppCompatResources.getColorStateList(getContext(), strokeColorResource));
    }

    public void setStrokeWidth(@Dimension float strokeWidth) {
        shapeHelper.setStrokeWidth(strokeWidth);
    }

    public void setStrokeWidthResource(@DimenRes int strokeWidthResource) {
        // Rounded to whole pixels: 0.75dp at density 2 gives 1.5px, which becomes 2.
        setStrokeWidth(getResources().getDimensionPixelSize(strokeWidthResource));
    }

    public void drawBorder(Canvas canvas) {
        // Paints the helper's fill; the stroke is drawn by drawForeground.
        shapeHelper.drawFill(canvas);
    }

    public void drawForeground(Canvas canvas) {
        shapeHelper.drawStroke(canvas);
    }

    @Override
    public void onDraw(Canvas canvas) {
        // The text is drawn first, then the fill and the stroke over it, with the stroke last so
        // the fill cannot cover it.
        super.onDraw(canvas);

        drawBorder(canvas);
        drawForeground(canvas);
    }

    @Override
    public void drawableStateChanged() {
        super.drawableStateChanged();

        // This guards the case where the superclass constructor triggers the callback before the
        // final field is set.
        if (shapeHelper != null) {
            // invalidate runs only when updateColor returns true.
            if (shapeHelper.updateColor(getDrawableState())) {
                invalidate();
            }
        }
    }

    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);

        // The helper receives the new width and height; the previous size is dropped.
        shapeHelper.updateShape(w, h);
    }

}
