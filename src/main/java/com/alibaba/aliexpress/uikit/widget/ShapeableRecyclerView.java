/*
 * A RecyclerView that paints a shaped fill and stroke above its item views, with all shape state
 * kept in one ShapeOutlineHelper. The property accessors forward to that helper. Size changes
 * reach updateShape and state changes reach updateColor, and dispatchDraw ends by painting fill
 * then stroke. A hardware layer is applied only while the view is attached.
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
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.shape.ShapeAppearanceModel;

import app.resources.AttrIds;
import app.resources.StyleRes2;

import com.google.android.material.shape.Shapeable;

public class ShapeableRecyclerView extends RecyclerView implements Shapeable,
        ShapeOutlineHelper.OnSizeChangedListener {

    /**
     * Style resource given only to the helper; the RecyclerView superclass never receives it.
     */
    public static final int DEF_STYLE_RES = StyleRes2.defaultShapeableStyle;
    /**
     * The source of all shape properties here. It is null until the superclass constructor has
     * returned.
     */
    public final ShapeOutlineHelper shapeHelper;

    public ShapeableRecyclerView(@NonNull Context context, @Nullable AttributeSet attrs) {
        // The two-argument form falls back to the recyclerViewStyle attribute as its default
        // style.
        this(context, attrs, AttrIds.recyclerViewStyle);
    }

    public ShapeableRecyclerView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // The superclass gets only defStyleAttr, while the helper also gets DEF_STYLE_RES, so only
        // the helper falls back to that style resource.
        shapeHelper = new ShapeOutlineHelper(this, this, context, attrs, defStyleAttr, DEF_STYLE_RES);
    }

    @Override
    public void onSizeChanged2(int width, int height) {}

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        // The hardware layer is used only between attach and detach.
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
        // The color is resolved through this view's context, so theme references in the state list
        // use the current theme.
        setStrokeColor(AppCompatResources.getColorStateList(getContext(), strokeColorResource));
    }

    public void setStrokeWidth(@Dimension float strokeWidth) {
        shapeHelper.setStrokeWidth(strokeWidth);
    }

    public void setStrokeWidthResource(@DimenRes int strokeWidthResource) {
        // Rounded to integer pixels: 0.75dp at density 2 is 1.5px, which becomes 2.
        setStrokeWidth(getResources().getDimensionPixelSize(strokeWidthResource));
    }

    public void drawBorder(Canvas canvas) {
        // Paints the helper's fill; drawForeground paints the stroke.
        shapeHelper.drawFill(canvas);
    }

    public void drawForeground(Canvas canvas) {
        shapeHelper.drawStroke(canvas);
    }

    @Override
    public void dispatchDraw(Canvas canvas) {
        // Items are drawn first, so the fill and then the stroke cover them; the stroke comes last
        // so it stays above the fill.
        super.dispatchDraw(canvas);

        drawBorder(canvas);
        drawForeground(canvas);
    }

    @Override
    public void drawableStateChanged() {
        super.drawableStateChanged();

        // Null if this runs from within the superclass constructor, before the final field is
        // assigned.
        if (shapeHelper != null) {
            // A redraw is requested only when the helper reports a color change.
            if (shapeHelper.updateColor(getDrawableState())) {
                invalidate();
            }
        }
    }

    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);

        // Only the new width and height are forwarded to the helper.
        shapeHelper.updateShape(w, h);
    }

}
