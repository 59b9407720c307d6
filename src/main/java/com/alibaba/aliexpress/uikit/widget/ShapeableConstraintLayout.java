/*
 * A ConstraintLayout that paints a shaped fill and stroke on top of its children, with all shape
 * state kept in one ShapeOutlineHelper built in the constructor. The property getters and setters
 * read the helper's fields and call its setters. Size changes go to updateShape, drawable-state
 * changes go to updateColor, and every dispatchDraw ends with the helper painting fill and then
 * stroke. The view renders through a hardware layer only while it is attached to a window.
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
import androidx.constraintlayout.widget.ConstraintLayout;

import com.google.android.material.shape.ShapeAppearanceModel;

import app.resources.StyleRes2;

import com.google.android.material.shape.Shapeable;

public class ShapeableConstraintLayout extends ConstraintLayout implements Shapeable,
        ShapeOutlineHelper.OnSizeChangedListener {

    /**
     * Fallback style resource that the two- and three-argument constructors pass to both the
     * superclass and the helper.
     */
    public static final int DEF_STYLE_RES = StyleRes2.defaultShapeableStyle;
    /**
     * Holds the shape model, interpolation fraction, stroke colors and stroke width that this view
     * exposes. It is final and assigned only after the superclass constructor returns, so it is
     * null while that constructor runs.
     */
    public final ShapeOutlineHelper shapeHelper;

    public ShapeableConstraintLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ShapeableConstraintLayout(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        this(context, attrs, defStyleAttr, DEF_STYLE_RES);
    }

    public ShapeableConstraintLayout(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        // The helper gets the same attrs and style arguments as the superclass, so both read
        // attributes from the same sources. This view is passed twice, once as the host and once
        // as the size listener.
        shapeHelper = new ShapeOutlineHelper(this, this, context, attrs, defStyleAttr, defStyleRes);
    }

    @Override
    public void onSizeChanged2(int width, int height) {}

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Switched to a hardware layer on attach and back to none on detach, so the layer exists
        // only while the view is attached.
        setLayerType(View.LAYER_TYPE_HARDWARE, null);
    }

    @Override
    public void onDetachedFromWindow() {
        // The layer is cleared before the superclass detach work runs, which reverses the order
        // used on attach.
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
        // The color is resolved against this view's context, so a color state list that refers to
        // theme attributes picks up the current theme.
        setStrokeColor(AppCompatResources.getColorStateList(getContext(), strokeColorResource));
    }

    public void setStrokeWidth(@Dimension float strokeWidth) {
        shapeHelper.setStrokeWidth(strokeWidth);
    }

    public void setStrokeWidthResource(@DimenRes int strokeWidthResource) {
        // getDimensionPixelSize rounds to whole pixels: 0.75dp at density 2 is 1.5px, which
        // becomes a stroke width of 2.
        setStrokeWidth(getResources().getDimensionPixelSize(strokeWidthResource));
    }

    public void drawBorder(Canvas canvas) {
        // Calls the helper's fill painting, not its stroke; drawForeground handles the stroke.
        shapeHelper.drawFill(canvas);
    }

    public void drawForeground(Canvas canvas) {
        shapeHelper.drawStroke(canvas);
    }

    @Override
    public void dispatchDraw(Canvas canvas) {
        // Children are drawn first, so the fill and then the stroke land on top of them; reversing
        // the two helper calls would put the fill over the stroke.
        super.dispatchDraw(canvas);

        drawBorder(canvas);
        drawForeground(canvas);
    }

    @Override
    public void drawableStateChanged() {
        super.drawableStateChanged();

        // The field is still null if the superclass constructor triggers this callback, because it
        // is only assigned after super() returns.
        if (shapeHelper != null) {
            // Redraws only when the helper reports that the new state changed a resolved color.
            if (shapeHelper.updateColor(getDrawableState())) {
                invalidate();
            }
        }
    }

    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);

        // Only the new width and height reach the helper; the old size is ignored.
        shapeHelper.updateShape(w, h);
    }

}
