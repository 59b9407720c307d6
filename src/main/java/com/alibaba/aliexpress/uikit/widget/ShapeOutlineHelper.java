/*
 * Gives a View a Material shape. It keeps a shape path (clipPath) and a path covering the area
 * outside that shape (outlinePath), strokes the shape, erases everything outside it, and supplies
 * a matching outline for shadows and clipping. The host must call updateShape with its size before
 * the paths hold anything, then drawFill and drawStroke while drawing, and updateColor when its
 * drawable state changes. The setters for shape, fraction and stroke width rebuild the paths from
 * the view's current size and invalidate both drawing and outline, while a stroke color change
 * needs only a redraw.
 */
package com.alibaba.aliexpress.uikit.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Outline;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewOutlineProvider;

import androidx.annotation.Dimension;
import androidx.annotation.FloatRange;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.android.material.shape.MaterialShapeDrawable;
import com.google.android.material.shape.ShapeAppearanceModel;
import com.google.android.material.shape.ShapeAppearancePathProvider;

import resources.StyleableIds;

public class ShapeOutlineHelper {
    public final Paint fillPaint;
    public final Paint strokePaint;

    /**
     * Source of strokeColor, resolved against the view's drawable state; when null, updateColor
     * keeps the current color.
     */
    @Nullable
    public ColorStateList strokeColors;
    /**
     * Resolved stroke color; transparent, the default, turns off drawStroke and the widened erase
     * in drawFill.
     */
    public int strokeColor = Color.TRANSPARENT;
    @Dimension
    public float strokeWidth;

    /**
     * Shape path inset by half the stroke width; drawStroke strokes this path.
     */
    public final Path clipPath = new Path();

    @NonNull
    public ShapeAppearanceModel shapeAppearanceModel;
    /**
     * Handed to the path provider and the outline drawable as their interpolation value; the
     * styled fraction attribute defaults to 1.
     */
    public float fraction;

    public final RectF rectF;
    /**
     * Full view bounds from the last updateShape with a positive size; it stays empty until then,
     * so the outline provider works with empty bounds before that.
     */
    public final RectF boundsRect;

    @Nullable
    public MaterialShapeDrawable shapeDrawable;
    @NonNull
    public final Path outlinePath;

    @NonNull
    public final ShapeAppearancePathProvider shapeBuilder = new ShapeAppearancePathProvider();

    @Nullable
    public final OnSizeChangedListener listener;
    @NonNull
    public final View view;

    public interface OnSizeChangedListener {
        /**
         * Receives every size passed to updateShape, including zero or negative sizes that skip
         * the path rebuild.
         */
        void onSizeChanged2(int width, int height);
    }

    public ShapeOutlineHelper(
            @NonNull View view,
            @Nullable OnSizeChangedListener listener,
            @NonNull Context context,
            @Nullable AttributeSet attrs,
            int defStyleAttr,
            int defStyleRes
    ) {
        this.view = view;
        this.listener = listener;

        fillPaint = new Paint();
        // While a stroke is drawn, FILL_AND_STROKE with the stroke width makes the erased area
        // extend half a stroke past the path edge. setStrokeWidth keeps this width equal to the
        // stroke paint's width.
        fillPaint.setStyle(Paint.Style.FILL_AND_STROKE);
        fillPaint.setAntiAlias(true);
        fillPaint.setColor(Color.WHITE);
        // Only alpha matters here: DST_OUT removes destination pixels wherever this paint draws,
        // whatever its color.
        fillPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_OUT));

        rectF = new RectF();
        boundsRect = new RectF();
        outlinePath = new Path();

        TypedArray array = context.obtainStyledAttributes(attrs, StyleableIds.shapeOutline, defStyleAttr, defStyleRes);
        strokeColors = array.getColorStateList(StyleableIds.shapeOutlineStrokeColor);
        // Read as a whole pixel count, though setStrokeWidth accepts fractional widths.
        strokeWidth = array.getDimensionPixelSize(StyleableIds.shapeOutlineStrokeWidth, 0);
        fraction = array.getFraction(StyleableIds.shapeOutlineFraction, 1, 1, 1f);
        array.recycle();

        strokePaint = new Paint();
        strokePaint.setStyle(Paint.Style.STROKE);
        strokePaint.setAntiAlias(true);
        strokePaint.setStrokeWidth(strokeWidth);

        // Must match strokePaint so the erased ring lines up with the drawn stroke.
        fillPaint.setStrokeWidth(strokeWidth);

        this.shapeAppearanceModel = ShapeAppearanceModel.builder(context, attrs, defStyleAttr, defStyleRes).build();
        // Resolves the initial stroke color; the return value isn't needed because nothing has
        // been drawn yet.
        updateColor(view.getDrawableState());

        // Replaces the view's outline provider so outline-based shadows and clipping follow the
        // shape.
        view.setOutlineProvider(new ShapeOutlineProvider());
    }

    public void setShapeAppearanceModel(@NonNull ShapeAppearanceModel shapeAppearanceModel) {
        this.shapeAppearanceModel = shapeAppearanceModel;
        if(shapeDrawable != null){
            shapeDrawable.setShapeAppearanceModel(shapeAppearanceModel);
        }
        // Uses the view's current size; before layout (size 0) only the listener is told and the
        // paths keep their old contents.
        updateShape(view.getWidth(), view.getHeight());
        view.invalidate();
        view.invalidateOutline();
    }

    public void setFraction(@FloatRange float fraction) {
        if (this.fraction != fraction) {
            this.fraction = fraction;
            updateShape(view.getWidth(), view.getHeight());
            view.invalidate();
            view.invalidateOutline();
        }
    }

    public void drawFill(@NonNull Canvas canvas) {
        // The DST_OUT xfermode erases the area between the shape and the view bounds.
        fillPaint.setStyle(strokeWidth <= 0 || strokeColor == Color.TRANSPARENT ? Paint.Style.FILL : Paint.Style.FILL_AND_STROKE);
        canvas.drawPath(outlinePath, fillPaint);
    }

    public void drawStroke(@NonNull Canvas canvas) {
        if (strokeWidth <= 0 || strokeColor == Color.TRANSPARENT) {
            return;
        }
        canvas.drawPath(clipPath, strokePaint);
    }

    public void setStrokeColor(@Nullable ColorStateList strokeColors) {
        this.strokeColors = strokeColors;
        // 0 equals Color.TRANSPARENT, so a null list turns the stroke off.
        int color = 0;
        if(strokeColors != null){
            color = strokeColors.getColorForState(view.getDrawableState(), strokeColors.getDefaultColor());
        }
        // An unchanged color skips the invalidate.
        if (color == strokeColor) {
            return;
        }
        strokeColor = color;

        strokePaint.setColor(color);
        view.invalidate();
    }

    public void setStrokeWidth(@Dimension float strokeWidth) {
        if (this.strokeWidth == strokeWidth) {
            return;
        }
        this.strokeWidth = strokeWidth;

        strokePaint.setStrokeWidth(strokeWidth);
        fillPaint.setStrokeWidth(strokeWidth);

        // The width sets the half-stroke inset, so the paths and the outline are rebuilt.
        updateShape(view.getWidth(), view.getHeight());
        view.invalidate();
        view.invalidateOutline();
    }

    /**
     * Returns true only when the resolved color changed, telling the caller a redraw is needed.
     */
    public boolean updateColor(@NonNull int[] drawableState) {
        if(strokeColors == null){
            return false;
        }

        final int newColor = strokeColors.getColorForState(drawableState, strokeColors.getDefaultColor());
        if(newColor == strokeColor){
            return false;
        }else{
            strokeColor = newColor;
            strokePaint.setColor(newColor);
            return true;
        }
    }

    @SuppressLint("RestrictedApi")
    public void updateShape(int width, int height) {
        if(listener != null){
            listener.onSizeChanged2(width, height);
        }

        if (width <= 0 || height <= 0) {
            return;
        }

        // Half the stroke sits on each side of the path, so insetting by that much keeps the
        // stroke inside the view: strokeWidth 4 on a 100×60 view gives the rect (2, 2, 98, 58).
        final float inset = strokeWidth != 0 ? strokeWidth * 0.5f : 0;
        rectF.set(inset, inset, width - inset, height - inset);
        shapeBuilder.calculatePath(shapeAppearanceModel, fraction, rectF, clipPath);

        // rewind empties the path but keeps its storage, so repeated size changes don't stack old
        // shapes.
        outlinePath.rewind();
        outlinePath.addPath(clipPath);
        // boundsRect is also what the outline provider uses for the outline bounds.
        boundsRect.set(0, 0, width, height);
        outlinePath.addRect(boundsRect, Path.Direction.CCW);

        // Outline clipping is on only when the shape is a round rect for these bounds; other
        // shapes rely on the erasing fill instead.
        view.setClipToOutline(shapeAppearanceModel.isRoundRect(boundsRect));
    }

    public class ShapeOutlineProvider extends ViewOutlineProvider{
        public final Rect rect = new Rect();
        @Override
        public void getOutline(View view, Outline outline) {
            if (shapeAppearanceModel == null) {
                return;
            }
            if (shapeDrawable == null) {
                shapeDrawable = new MaterialShapeDrawable(shapeAppearanceModel);
            }

            // Outline bounds come from the last updateShape, rounded to whole pixels.
            boundsRect.round(rect);

            shapeDrawable.setBounds(rect);
            // Same fraction as the path, so the outline matches the drawn shape.
            shapeDrawable.setInterpolation(fraction);
            shapeDrawable.getOutline(outline);
        }
    }
}
