/*
 * A LinearLayout that paints a shaped fill and stroke over its children, keeping the shape model,
 * fraction and stroke color and width inside one ShapeOutlineHelper. The getters and setters read
 * or update that helper directly. New sizes go to updateShape and drawable states go to
 * updateColor, and dispatchDraw finishes each frame with fill then stroke. The view has a hardware
 * layer only while it is attached.
 */
package com.alibaba.aliexpress.uikit.widget;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.ColorRes;
import androidx.annotation.DimenRes;
import androidx.annotation.Dimension;
import androidx.annotation.FloatRange;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.content.res.AppCompatResources;

import com.google.android.material.shape.ShapeAppearanceModel;

import app.resources.StyleRes2;

import com.google.android.material.shape.Shapeable;

public class ShapeableLinearLayout extends LinearLayout implements Shapeable,
        ShapeOutlineHelper.OnSizeChangedListener {

    /**
     * Fallback style resource used by the shorter constructors for both the superclass and the
     * helper.
     */
    public static final int DEF_STYLE_RES = StyleRes2.defaultShapeableStyle;
    /**
     * Holds all shape state for this view. It is assigned after the superclass constructor, so it
     * is null during that call.
     */
    public final ShapeOutlineHelper shapeHelper;

    public ShapeableLinearLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ShapeableLinearLayout(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        this(context, attrs, defStyleAttr, DEF_STYLE_RES);
    }

    public ShapeableLinearLayout(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        // Both the superclass and the helper resolve attributes from the same attrs and styles;
        // this view serves as the host and as the size listener.
        shapeHelper = new ShapeOutlineHelper(this, this, context, attrs, defStyleAttr, defStyleRes);
    }

    @Override
    public void onSizeChanged2(int width, int height) {}

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        // The hardware layer is turned on at attach and removed at detach, so it exists only while
        // attached.
        setLayerType(View.LAYER_TYPE_HARDWARE, null);
    }

    @Override
    public void onDetachedFromWindow() {
        // The layer is dropped before the superclass detach runs.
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
        // Resolving through this view's context lets theme-attribute colors in the state list
        // follow the current theme.
        setStrokeColor(AppCompatResources.getColorStateList(getContext(), strokeColorResource));
    }

    public void setStrokeWidth(@Dimension float strokeWidth) {
        shapeHelper.setStrokeWidth(strokeWidth);
    }

    public void setStrokeWidthResource(@DimenRes int strokeWidthResource) {
        // getDimensionPixelSize rounds, so 0.75dp at density 2 (1.5px) becomes a width of 2.
        setStrokeWidth(getResources().getDimensionPixelSize(strokeWidthResource));
    }

    public void drawBorder(Canvas canvas) {
        // Calls the helper's fill painting; the stroke comes from drawForeground.
        shapeHelper.drawFill(canvas);
    }

    public void drawForeground(Canvas canvas) {
        shapeHelper.drawStroke(canvas);
    }

    @Override
    public void dispatchDraw(Canvas canvas) {
        // The children are painted first, then the fill and stroke above them, with the stroke
        // last so it sits over the fill.
        super.dispatchDraw(canvas);

        drawBorder(canvas);
        drawForeground(canvas);
    }

    @Override
    public void drawableStateChanged() {
        super.drawableStateChanged();

        // The superclass constructor can reach this callback before the final helper field is
        // assigned, so the field may still be null here.
        if (shapeHelper != null) {
            // invalidate runs only when updateColor reports a changed color.
            if (shapeHelper.updateColor(getDrawableState())) {
                invalidate();
            }
        }
    }

    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);

        // The helper gets the new width and height only.
        shapeHelper.updateShape(w, h);
    }

}
