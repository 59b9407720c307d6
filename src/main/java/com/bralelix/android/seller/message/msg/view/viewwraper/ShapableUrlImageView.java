/*
 * Extends the URL-loading image view so that a helper object draws a shape mask and a stroke over
 * the loaded image, and exposes the Material Shapeable API. The constructor removes any image
 * shape feature, and addFeature ignores new ones, so the helper alone handles shape clipping. Size
 * changes give the helper new bounds, and drawable state changes refresh the stroke color. Each
 * onDraw paints the image, then the mask, then the stroke. Every getter and setter reads or
 * forwards to the helper's fields.
 */
package com.bralelix.android.seller.message.msg.view.viewwraper;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.widget.ImageView;

import androidx.annotation.ColorRes;
import androidx.annotation.DimenRes;
import androidx.annotation.Dimension;
import androidx.annotation.FloatRange;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.content.res.AppCompatResources;

import com.taobao.uikit.feature.features.AbsFeature;
import com.taobao.uikit.feature.features.ImageShapeFeature;

import com.google.android.material.shape.Shapeable;

public class ShapableUrlImageView extends UrlImageView implements Shapeable, ShapeOutlineHelper.SizeChangedListener {

    /**
     * Assigned at the end of the constructor, and this view is passed to it twice: once as the
     * target and once as its size-changed listener.
     */
    public final ShapeOutlineHelper shapeDelegate;

    public ShapableUrlImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ShapableUrlImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // Runs after the superclass constructor, so any shape feature installed there is removed
        // before the helper is created.
        removeImageShapeFeature();
        shapeDelegate = new ShapeOutlineHelper(this, this, context, attrs, defStyle, 0);
    }

    @Override
    public boolean addFeature(AbsFeature<? super ImageView> feature) {
        // Shape clipping is done by the shape delegate, so the shape feature is ignored
        if (feature instanceof ImageShapeFeature) {
            // Returning true reports success to the caller, although the feature is never
            // attached.
            return true;
        }
        return super.addFeature(feature);
    }

    public void drawShapeBackground(Canvas canvas) {
        shapeDelegate.drawMask(canvas);
    }

    @Override
    public void drawableStateChanged() {
        super.drawableStateChanged();

        // The null check covers calls that come before the constructor assigns the delegate, such
        // as during superclass construction. The view is redrawn only when the helper reports that
        // the stroke color changed for the new state.
        if (shapeDelegate != null && shapeDelegate.updateStrokeColor(getDrawableState())) {
            invalidate();
        }
    }

    public void drawShapeStroke(Canvas canvas) {
        shapeDelegate.drawStroke(canvas);
    }


    public final void removeImageShapeFeature() {
        removeFeature(ImageShapeFeature.class);
    }

    @NonNull
    public com.google.android.material.shape.ShapeAppearanceModel getShapeAppearanceModel() {
        return shapeDelegate.shapeAppearanceModel;
    }

    @FloatRange
    public float getShapeInterpolation() {
        return shapeDelegate.interpolation;
    }


    @Nullable
    public ColorStateList getStrokeColor() {
        return shapeDelegate.strokeColorList;
    }


    @Dimension
    public float getStrokeWidth() {
        return shapeDelegate.strokeWidth;
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Gives the view its own offscreen layer while attached.
        setLayerType(LAYER_TYPE_HARDWARE, null);
    }

    @Override
    public void onDetachedFromWindow() {
        // The layer is dropped before the superclass detaches.
        setLayerType(LAYER_TYPE_NONE, null);
        super.onDetachedFromWindow();
    }

    @Override
    public void onDraw(Canvas canvas) {
        // Order matters: the image is drawn first, the mask over it, and the stroke last so that
        // it stays on top of the mask.
        super.onDraw(canvas);
        drawShapeBackground(canvas);
        drawShapeStroke(canvas);
    }

    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Passes the new bounds, for example 120 by 80 pixels after layout, so the mask and stroke
        // match the view.
        shapeDelegate.updateShape(w, h);
    }

    @Override
    public void onSizeChanged(int maxW, int realW) {
    }

    @Override
    public void setShapeAppearanceModel(@NonNull com.google.android.material.shape.ShapeAppearanceModel model) {
        shapeDelegate.setShapeAppearanceModel(model);
    }

    public void setShapeInterpolation(@FloatRange float shapeInterpolation) {
        shapeDelegate.setInterpolation(shapeInterpolation);
    }

    public void setStrokeColor(@Nullable ColorStateList strokeColor) {
        shapeDelegate.setStrokeColor(strokeColor);
    }

    public void setStrokeColorResource(@ColorRes int strokeColorResId) {
        setStrokeColor(AppCompatResources.getColorStateList(getContext(), strokeColorResId));
    }

    public void setStrokeWidth(@Dimension float strokeWidth) {
        shapeDelegate.setStrokeWidth(strokeWidth);
    }

    public void setStrokeWidthResource(@DimenRes int strokeWidthResId) {
        // The dimension is converted to whole pixels, so a fractional size is rounded before it
        // reaches setStrokeWidth.
        setStrokeWidth(getResources().getDimensionPixelSize(strokeWidthResId));
    }
}
