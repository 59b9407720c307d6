/*
 * A FrameLayout that paints a shaped fill and stroke over its children, with the shape model,
 * fraction and stroke settings held in a single ShapeOutlineHelper. The getters and setters pass
 * straight through to that helper. onSizeChanged feeds new bounds to updateShape,
 * drawableStateChanged feeds state to updateColor, and dispatchDraw paints fill and then stroke
 * after the children. A hardware layer is set only between attach and detach.
 */
package com.alibaba.aliexpress.uikit.widget;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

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

public class ShapeableFrameLayout extends FrameLayout implements Shapeable,
        ShapeOutlineHelper.OnSizeChangedListener {

    /**
     * Default style resource that the two- and three-argument constructors hand to both the
     * superclass and the helper.
     */
    public static final int DEF_STYLE_RES = StyleRes2.defaultShapeableStyle;
    /**
     * The source of every shape property exposed here. It is null until the superclass constructor
     * returns, because it is assigned after super().
     */
    public final ShapeOutlineHelper shapeHelper;

    public ShapeableFrameLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ShapeableFrameLayout(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        this(context, attrs, defStyleAttr, DEF_STYLE_RES);
    }

    public ShapeableFrameLayout(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        // The helper receives the same attrs and style arguments as FrameLayout, so view and
        // helper resolve attributes from identical sources; this view is both the host and the
        // size listener.
        shapeHelper = new ShapeOutlineHelper(this, this, context, attrs, defStyleAttr, defStyleRes);
    }

    @Override
    public void onSizeChanged2(int width, int height) {}

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        // The hardware layer is applied on attach and removed on detach, so it lives only while
        // the view is attached.
        setLayerType(View.LAYER_TYPE_HARDWARE, null);
    }

    @Override
    public void onDetachedFromWindow() {
        // Reset to no layer before the superclass detach logic runs.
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
        // Resolving through this view's context lets theme-attribute references inside the color
        // state list follow the current theme.
        setStrokeColor(AppCompatResources.getColorStateList(getContext(), strokeColorResource));
    }

    public void setStrokeWidth(@Dimension float strokeWidth) {
        shapeHelper.setStrokeWidth(strokeWidth);
    }

    public void setStrokeWidthResource(@DimenRes int strokeWidthResource) {
        // The dimension is rounded to an integer pixel count: 0.75dp at density 2 gives 1.5px,
        // which becomes 2.
        setStrokeWidth(getResources().getDimensionPixelSize(strokeWidthResource));
    }

    public void drawBorder(Canvas canvas) {
        // Paints the helper's fill; the stroke is painted separately by drawForeground.
        shapeHelper.drawFill(canvas);
    }

    public void drawForeground(Canvas canvas) {
        shapeHelper.drawStroke(canvas);
    }

    @Override
    public void dispatchDraw(Canvas canvas) {
        // The fill and stroke are drawn after the children so they cover them, and the stroke
        // comes last so the fill cannot hide it.
        super.dispatchDraw(canvas);

        drawBorder(canvas);
        drawForeground(canvas);
    }

    @Override
    public void drawableStateChanged() {
        super.drawableStateChanged();

        // Guards against a call made from the superclass constructor, when the final helper field
        // has not been assigned yet.
        if (shapeHelper != null) {
            // invalidate is skipped when updateColor returns false, meaning no color changed for
            // this state.
            if (shapeHelper.updateColor(getDrawableState())) {
                invalidate();
            }
        }
    }

    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);

        // The helper receives the new width and height; the old dimensions are not passed on.
        shapeHelper.updateShape(w, h);
    }

}
