/*
 * Gives a view a shape built with Material shape classes: when the shapeEnabled attribute is set,
 * it reads shape and stroke attributes from XML, and from them it builds a shape path, a clear
 * path and the view's outline. updateShape turns the view size into shapePath, clearPath and
 * viewBounds. drawMask and drawStroke only paint what updateShape last computed, and the inner
 * outline provider reads viewBounds, so nothing useful is drawn or reported before updateShape has
 * run with a positive size. Each setter redoes the geometry as needed and invalidates drawing and
 * outline itself, while updateStrokeColor reports whether the state color changed.
 */
package com.bralelix.android.seller.message.msg.view.viewwraper;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.graphics.Canvas;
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

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.google.android.material.shape.MaterialShapeDrawable;
import com.google.android.material.shape.ShapeAppearanceModel;
import com.google.android.material.shape.ShapeAppearancePathProvider;

import res.ResAttrs;
import app.res.ResStyleable;

import com.google.android.material.shape.AbsoluteCornerSize;
import com.google.android.material.shape.RelativeCornerSize;

public class ShapeOutlineHelper {
    private static transient ISurgeon $surgeonFlag;

    /**
     * A single-attribute array, so index 0 of the TypedArray in isShapeEnabled refers to
     * shapeEnabled.
     */
    public static final int[] SHAPE_ENABLED_ATTRS = {ResAttrs.shapeEnabled};

    /**
     * Passed to both the path provider and the outline drawable so the drawn path and the outline
     * use the same value; it is 1 after readShapeAppearance and 0 when shape attributes were
     * skipped, until setInterpolation changes it.
     */
    public float interpolation;

    /**
     * Created on the first getOutline call and kept in step by setShapeAppearanceModel; it is only
     * used to produce the outline.
     */
    @Nullable
    public MaterialShapeDrawable shapeDrawable;

    @NonNull
    public final ShapeAppearancePathProvider pathProvider = new ShapeAppearancePathProvider();

    /**
     * The resolved stroke color; 0 turns off both drawStroke and the stroked part of drawMask.
     */
    public int strokeColor = 0;

    /**
     * Reused in place by updateShape for the stroke-inset shape, and stroked by drawStroke.
     */
    public final Path shapePath = new Path();

    @NonNull
    public final View view;

    @Nullable
    public final SizeChangedListener sizeChangedListener;

    public final Paint clearPaint;

    /**
     * The view rectangle shrunk by half the stroke width on each side, which the shape path is
     * calculated in.
     */
    public final RectF shapeBounds;

    /**
     * The full view rectangle from the last positive-size updateShape, which the outline provider
     * rounds; it stays empty until then.
     */
    public final RectF viewBounds;

    /**
     * The shape path plus the whole view rectangle, which drawMask paints with the DST_OUT clear
     * paint.
     */
    @NonNull
    public final Path clearPath;

    @Nullable
    public ColorStateList strokeColorList;

    /**
     * In pixels; from XML it is read as a whole pixel size, so a fractional dimension is rounded.
     */
    @Dimension
    public float strokeWidth;

    public boolean strokeEnabled;

    public final Paint strokePaint;

    @NonNull
    public ShapeAppearanceModel shapeAppearanceModel;

    /**
     * Receives every size passed to updateShape, including zero sizes, before any geometry is
     * built.
     */
    public interface SizeChangedListener {
        void onSizeChanged(int width, int height);
    }

    /**
     * Builds the outline from a MaterialShapeDrawable sized to the full view bounds rather than
     * the inset shape bounds, using the same model and interpolation as the drawn path.
     */
    public class ShapeOutlineProvider extends ViewOutlineProvider {
        private static transient ISurgeon $surgeonFlag;

        public final Rect outlineBounds = new Rect();

        public ShapeOutlineProvider() {
        }

        @Override
        public void getOutline(View view, Outline outline) {
            ISurgeon iSurgeon = $surgeonFlag;
            // When the ISurgeon flag reports support for this id, the call and its arguments are
            // handed to it and the body below does not run; the same check opens each method
            // below.
            if (InstrumentAPI.support(iSurgeon, "-1398908326")) {
                iSurgeon.surgeon$dispatch("-1398908326", new Object[]{this, view, outline});
            } else if (ShapeOutlineHelper.this.shapeAppearanceModel != null) {
                // Created lazily on the first outline request; later model changes reach it
                // through setShapeAppearanceModel.
                if (ShapeOutlineHelper.this.shapeDrawable == null) {
                    ShapeOutlineHelper.this.shapeDrawable = new MaterialShapeDrawable(ShapeOutlineHelper.this.shapeAppearanceModel);
                }
                // Drawable bounds are integers, so the float view rectangle is rounded first, for
                // example 0..99.6 becomes 0..100.
                ShapeOutlineHelper.this.viewBounds.round(this.outlineBounds);
                ShapeOutlineHelper.this.shapeDrawable.setBounds(this.outlineBounds);
                ShapeOutlineHelper.this.shapeDrawable.setInterpolation(ShapeOutlineHelper.this.interpolation);
                ShapeOutlineHelper.this.shapeDrawable.getOutline(outline);
            }
        }
    }

    public ShapeOutlineHelper(@NonNull View view, @Nullable SizeChangedListener sizeChangedListener, @NonNull Context context, @Nullable AttributeSet attributeSet, int defStyleAttr, int defStyleRes) {
        this.view = view;
        this.sizeChangedListener = sizeChangedListener;
        // Clears everything that the clear path covers outside the shape.
        Paint paint = new Paint();
        this.clearPaint = paint;
        paint.setStyle(Paint.Style.FILL_AND_STROKE);
        paint.setAntiAlias(true);
        paint.setColor(-1);
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_OUT));
        this.shapeBounds = new RectF();
        this.viewBounds = new RectF();
        this.clearPath = new Path();
        // Without shapeEnabled no XML attribute is read: the stroke color list stays null, the
        // width 0, the stroke off, and the model falls back to the default below.
        if (isShapeEnabled(context, attributeSet, defStyleAttr, defStyleRes)) {
            TypedArray obtainStyledAttributes = context.obtainStyledAttributes(attributeSet, ResStyleable.shapeView, defStyleAttr, defStyleRes);
            this.strokeColorList = obtainStyledAttributes.getColorStateList(ResStyleable.strokeColor);
            this.strokeWidth = obtainStyledAttributes.getDimensionPixelSize(ResStyleable.strokeWidth, 0);
            this.strokeEnabled = obtainStyledAttributes.getBoolean(ResStyleable.strokeEnabled, false);
            // Must read its attributes before the TypedArray is recycled on the next line.
            readShapeAppearance(obtainStyledAttributes);
            obtainStyledAttributes.recycle();
        }
        Paint paint2 = new Paint();
        this.strokePaint = paint2;
        paint2.setStyle(Paint.Style.STROKE);
        paint2.setAntiAlias(true);
        paint2.setStrokeWidth(this.strokeWidth);
        // While a stroke is drawn, the clear paint also strokes its path, so it must keep the same
        // width as the stroke paint; setStrokeWidth updates both.
        paint.setStrokeWidth(this.strokeWidth);
        // readShapeAppearance leaves the model null for shape types other than 0 and 1, and it
        // never runs when shape is disabled; the default builder model fills that gap so later
        // calls always have a model.
        if (this.shapeAppearanceModel == null) {
            this.shapeAppearanceModel = new ShapeAppearanceModel.Builder().build();
        }
        // Resolves the first stroke color from the view's current state; with no color list it
        // stays 0.
        updateStrokeColor(view.getDrawableState());
        view.setOutlineProvider(new ShapeOutlineProvider());
    }

    public void drawMask(@NonNull Canvas canvas) {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "1285735132")) {
            iSurgeon.surgeon$dispatch("1285735132", new Object[]{this, canvas});
        } else {
            // With a visible stroke the clear path is also stroked at the stroke width, so the
            // erased area reaches half that width past each edge of the path; otherwise only the
            // filled path is erased.
            this.clearPaint.setStyle(this.strokeEnabled && !(this.strokeWidth <= 0.0f) && this.strokeColor != 0 ? Paint.Style.FILL_AND_STROKE : Paint.Style.FILL);
            canvas.drawPath(this.clearPath, this.clearPaint);
        }
    }

    public void drawStroke(@NonNull Canvas canvas) {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "-74018819")) {
            iSurgeon.surgeon$dispatch("-74018819", new Object[]{this, canvas});
        } else if (this.strokeEnabled && !(this.strokeWidth <= 0.0f) && this.strokeColor != 0) {
            // Strokes the inset shapePath, so the outer half of the stroke ends exactly at the
            // view edge.
            canvas.drawPath(this.shapePath, this.strokePaint);
        }
    }

    @SuppressLint("RestrictedApi")
    public void updateShape(int width, int height) {
        SizeChangedListener sizeChangedListener;
        float inset;
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "-309038654")) {
            iSurgeon.surgeon$dispatch("-309038654", new Object[]{this, Integer.valueOf(width), Integer.valueOf(height)});
            return;
        }
        // The listener is told first, so it also hears of zero sizes.
        sizeChangedListener = this.sizeChangedListener;
        if (sizeChangedListener != null) {
            sizeChangedListener.onSizeChanged(width, height);
        }
        // A zero or negative size keeps the paths and bounds from the last valid call.
        if (width <= 0 || height <= 0) {
            return;
        }
        // Inset the shape by half the stroke so the stroke stays inside the view.
        if (this.strokeEnabled && this.strokeWidth != 0.0f) {
            inset = this.strokeWidth * 0.5f;
        } else {
            inset = 0.0f;
        }
        // For example, stroke width 4 on a 100 by 60 view gives an inset of 2 and shape bounds
        // 2,2,98,58; the stroke centred on that path then covers 0 to 4 at the left edge.
        this.shapeBounds.set(inset, inset, width - inset, height - inset);
        this.pathProvider.calculatePath(this.shapeAppearanceModel, this.interpolation, this.shapeBounds, this.shapePath);
        // The clear path is emptied first because addPath and addRect append, and repeated calls
        // would otherwise pile up old shapes.
        this.clearPath.rewind();
        this.clearPath.addPath(this.shapePath);
        this.viewBounds.set(0.0f, 0.0f, width, height);
        this.clearPath.addRect(this.viewBounds, Path.Direction.CCW);
        // Clipping to the outline is switched on only when the model forms a round rectangle for
        // these bounds, and is switched off otherwise.
        this.view.setClipToOutline(this.shapeAppearanceModel.isRoundRect(this.viewBounds));
    }

    public void setInterpolation(@FloatRange float interpolation) {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "-1716407681")) {
            iSurgeon.surgeon$dispatch("-1716407681", new Object[]{this, Float.valueOf(interpolation)});
        } else if (this.interpolation != interpolation) {
            this.interpolation = interpolation;
            // Uses the current view size; before layout this is 0, so only the size listener is
            // notified.
            updateShape(this.view.getWidth(), this.view.getHeight());
            this.view.invalidate();
            this.view.invalidateOutline();
        }
    }

    public void setStrokeWidth(@Dimension float strokeWidth) {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "-116505112")) {
            iSurgeon.surgeon$dispatch("-116505112", new Object[]{this, Float.valueOf(strokeWidth)});
        } else if (this.strokeWidth != strokeWidth) {
            this.strokeWidth = strokeWidth;
            this.strokePaint.setStrokeWidth(strokeWidth);
            this.clearPaint.setStrokeWidth(strokeWidth);
            updateShape(this.view.getWidth(), this.view.getHeight());
            this.view.invalidate();
            this.view.invalidateOutline();
        }
    }

    public boolean updateStrokeColor(@NonNull int[] drawableState) {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "-138921322")) {
            return ((Boolean) iSurgeon.surgeon$dispatch("-138921322", new Object[]{this, drawableState})).booleanValue();
        }
        ColorStateList colorStateList = this.strokeColorList;
        if (colorStateList != null) {
            // The list's default color is used when no entry matches the state.
            int colorForState = colorStateList.getColorForState(drawableState, colorStateList.getDefaultColor());
            // Returns true only when the resolved color actually changed, so the caller can tell
            // whether a redraw is needed.
            if (colorForState != this.strokeColor) {
                this.strokeColor = colorForState;
                this.strokePaint.setColor(colorForState);
                return true;
            }
            return false;
        }
        return false;
    }

    public final void readShapeAppearance(TypedArray typedArray) {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "-83586392")) {
            iSurgeon.surgeon$dispatch("-83586392", new Object[]{this, typedArray});
            return;
        }
        int shapeType = typedArray.getInt(ResStyleable.shapeType, 0);
        // Interpolation is set to 1 for every shape type, including types that build no model.
        this.interpolation = 1.0f;
        // Type 0 rounds every corner by half its side, type 1 uses the given corner sizes.
        if (shapeType == 0) {
            this.shapeAppearanceModel = new ShapeAppearanceModel.Builder().setTopLeftCorner(0, new RelativeCornerSize(0.5f)).setTopRightCorner(0, new RelativeCornerSize(0.5f)).setBottomRightCorner(0, new RelativeCornerSize(0.5f)).setBottomLeftCorner(0, new RelativeCornerSize(0.5f)).build();
        } else if (shapeType == 1) {
            // This shared size is the fallback for each corner; for example, a cornerSize of 8
            // with a cornerSizeTopLeft of 16 gives a top-left corner of 16 and the other three
            // corners 8.
            float dimension = typedArray.getDimension(ResStyleable.cornerSize, 0.0f);
            this.shapeAppearanceModel = new ShapeAppearanceModel.Builder().setTopLeftCorner(0, new AbsoluteCornerSize(typedArray.getDimension(ResStyleable.cornerSizeTopLeft, dimension))).setTopRightCorner(0, new AbsoluteCornerSize(typedArray.getDimension(ResStyleable.cornerSizeTopRight, dimension))).setBottomRightCorner(0, new AbsoluteCornerSize(typedArray.getDimension(ResStyleable.cornerSizeBottomRight, dimension))).setBottomLeftCorner(0, new AbsoluteCornerSize(typedArray.getDimension(ResStyleable.cornerSizeBottomLeft, dimension))).build();
        }
    }

    @SuppressLint({"ResourceType"})
    public final boolean isShapeEnabled(Context context, AttributeSet attributeSet, int defStyleAttr, int defStyleRes) {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "-136860513")) {
            return ((Boolean) iSurgeon.surgeon$dispatch("-136860513", new Object[]{this, context, attributeSet, Integer.valueOf(defStyleAttr), Integer.valueOf(defStyleRes)})).booleanValue();
        }
        TypedArray typedArray = null;
        try {
            typedArray = context.obtainStyledAttributes(attributeSet, SHAPE_ENABLED_ATTRS, defStyleAttr, defStyleRes);
            // A missing attribute counts as disabled, just as an explicit false does.
            if (typedArray.hasValue(0)) {
                return typedArray.getBoolean(0, false);
            }
            return false;
        } catch (Exception e) {
            return false;
        } finally {
            if (typedArray != null) {
                typedArray.recycle();
            }
        }
    }

    public void setShapeAppearanceModel(@NonNull ShapeAppearanceModel shapeAppearanceModel) {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "-264749347")) {
            iSurgeon.surgeon$dispatch("-264749347", new Object[]{this, shapeAppearanceModel});
            return;
        }
        // There is no equality check here, so every call rebuilds the paths and invalidates the
        // view.
        this.shapeAppearanceModel = shapeAppearanceModel;
        MaterialShapeDrawable materialShapeDrawable = this.shapeDrawable;
        if (materialShapeDrawable != null) {
            materialShapeDrawable.setShapeAppearanceModel(shapeAppearanceModel);
        }
        updateShape(this.view.getWidth(), this.view.getHeight());
        this.view.invalidate();
        this.view.invalidateOutline();
    }

    public void setStrokeColor(@Nullable ColorStateList colorStateList) {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "-1410533607")) {
            iSurgeon.surgeon$dispatch("-1410533607", new Object[]{this, colorStateList});
            return;
        }
        this.strokeColorList = colorStateList;
        // A null list resolves to color 0, which turns stroke drawing off.
        int colorForState = colorStateList != null ? colorStateList.getColorForState(this.view.getDrawableState(), colorStateList.getDefaultColor()) : 0;
        // The geometry does not depend on the color, so a change only redraws and never calls
        // updateShape.
        if (this.strokeColor == colorForState) {
            return;
        }
        this.strokeColor = colorForState;
        this.strokePaint.setColor(colorForState);
        this.view.invalidate();
    }
}
