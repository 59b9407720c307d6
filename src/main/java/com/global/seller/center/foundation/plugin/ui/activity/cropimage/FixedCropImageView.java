/*
 * Shows an image under a crop rectangle, dims everything outside that rectangle, draws white
 * corner marks, and cuts the covered part of the bitmap out on request. The rectangle is built
 * once by initCropRect, which is retried from onDraw, onMeasure and the focus callbacks until the
 * view has a size. CropTouchListener turns each touch into either dragging the image or moving a
 * crop edge, using the shared touchState and cropRect. getCropImage reads the current image matrix
 * and maps cropRect into bitmap pixels through screenRectToImage, then scales the result according
 * to fixedType within maxWidth and maxHeight. It returns nothing until setImageBitmap has stored
 * sourceBitmap.
 */
package com.global.seller.center.foundation.plugin.ui.activity.cropimage;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.alibaba.icbu.app.aliexpress.seller.R;

import app.platform.base.kit.support.common.util.DensityUtils;
import app.platform.base.kit.support.log.Logger;

public class FixedCropImageView extends CropImageViewParams {
    /**
     * Set only by setImageBitmap; while it is null, getCropImage returns null.
     */
    public Bitmap sourceBitmap = null;
    public Paint overlayPaint = new Paint();
    public int maskColor = 0;
    public int borderColor = 0;
    /**
     * Arm length of each corner mark, and below it the mark thickness, which is also the gap kept
     * between the marks and the border.
     */
    public final int cornerOffset = DensityUtils.dp2px(10);
    public final int cornerStrokeWidth = DensityUtils.dp2px(2);

    public FixedCropImageView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
    }

    public FixedCropImageView(Context context, AttributeSet attributeSet, int i) {
        super(context, attributeSet, i);
    }

    /**
     * rectF is the image's on-screen bounds. Subtracting its left and top from cropRect gives the
     * crop's offset inside the drawn image, and dividing by matrixValues[0] and [4] (the x and y
     * scale slots of Matrix.getValues) converts that to bitmap pixels. matrixValues must be
     * refreshed first. Example: image drawn at left 50 with scale 2, cropRect left 150 and width
     * 200, gives bitmap left 50 and right 150.
     */
    public final RectF screenRectToImage(RectF rectF) {
        RectF rectF2 = new RectF();
        RectF rectF3 = this.cropRect;
        float f = (rectF3.left - rectF.left) / this.matrixValues[0];
        rectF2.left = f;
        rectF2.right = f + (rectF3.width() / this.matrixValues[0]);
        RectF rectF4 = this.cropRect;
        float f2 = (rectF4.top - rectF.top) / this.matrixValues[4];
        rectF2.top = f2;
        rectF2.bottom = f2 + (rectF4.height() / this.matrixValues[4]);
        return rectF2;
    }

    /**
     *  根据当前的大小，初始化截取范围
     */
    public final void initCropRect() {
        // Runs only once: it waits until the view is measured and does nothing while a rectangle
        // already exists, so later size changes keep the old rectangle.
        if (getWidth() <= 0 || getHeight() <= 0 || this.cropRect != null) {
            return;
        }
        // A negative ratio means no target shape was given, so the inset area's own size becomes
        // the ratio and the crop fills that area.
        if(this.ratioWidth<0||this.ratioHeight<0){
            this.ratioWidth= (int) (getWidth()*(1-edgeRatio));
            this.ratioHeight=(int)(getHeight()*(1-edgeRatio));
        }
        // width and height describe the area left after removing edgeRatio; width2 and height2 are
        // the margin on each side.
        int width = (int) (getWidth() * (1 - edgeRatio));
        int height = (int) (getHeight() * (1 - edgeRatio));
        int height2 = (int) ((getHeight() * edgeRatio) / 2.0f);
        int width2 = (int) ((getWidth() * edgeRatio) / 2.0f);
        float f = width2;
        float f2 = height2;
        int i=this.ratioWidth;
        int i2=this.ratioHeight;
        // If the inset area is wider than the target ratio, the crop takes the full height and a
        // narrower, horizontally centred width. Example: view 1000x800, edgeRatio 0.2, ratio 1:1
        // gives area 800x640 with margins 100 and 80; d is 640, so the rectangle is 180,80 to
        // 820,720. d is computed in int arithmetic, so it is whole pixels.
        if ((width * 1.0d) / height > (i * 1.0d) / i2) {
            double d = (height * i) / i2;
            float f3 = (float) ((width - d) / 2.0d) + f;
            this.cropRect = new RectF(f3, f2, (float) ((width + d) / 2.0d) + f, height + height2);
        } else {
            // Otherwise the crop takes the full inset width and a height of width*i2/i, centred
            // vertically.
            double d2 = (width * i2) / i;
            this.cropRect = new RectF(f, (float) (f2 + ((height - d2) / 2.0d)), width2 + width, (float) (f2 + ((height + d2) / 2.0d)));
        }
        updateZoomLimits();
    }

    public Bitmap getCropImage() {
        if (this.cropRect == null || this.sourceBitmap == null) {
            return null;
        }
        // The matrix values must be read before screenRectToImage, because it divides by them.
        RectF imageRect2Screen = getImageRect2Screen();
        getImageMatrix().getValues(this.matrixValues);
        RectF screenRectToImage = screenRectToImage(imageRect2Screen);
        Matrix matrix = new Matrix();
        switch (this.fixedType) {
            // Width is rebuilt from height so the region matches the ratio exactly. The output
            // keeps the crop's own size unless it exceeds the max box, in which case it is fitted
            // to that box at the same ratio. Example: ratio 1:1, max 800x600, crop 1000x1000: 1 is
            // less than 800/600, so the output is 600x600 and the scale is 0.6.
            case FIXEDRATIO:
                screenRectToImage.right = screenRectToImage.left + ((screenRectToImage.height() * this.ratioWidth) / this.ratioHeight);
                PointF pointF = new PointF(screenRectToImage.width(), screenRectToImage.height());
                if (this.maxWidth < screenRectToImage.width() || this.maxHeight < screenRectToImage.height()) {
                    pointF.x = (this.ratioWidth * 1.0d) / this.ratioHeight < (this.maxWidth * 1.0d) / this.maxHeight ? (this.maxHeight * this.ratioWidth) / this.ratioHeight : this.maxWidth;
                    pointF.y = (this.ratioWidth * 1.0d) / this.ratioHeight < (((double) this.maxWidth) * 1.0d) / ((double) this.maxHeight) ? this.maxHeight : (this.maxWidth * this.ratioHeight) / this.ratioWidth;
                }
                matrix.postScale(pointF.x / screenRectToImage.width(), pointF.y / screenRectToImage.height());
                break;
            // The output is exactly ratioWidth x ratioHeight pixels, fitted into the max box the
            // same way when too large, so the region may be scaled up as well as down.
            case FIXEDSIZE:
                screenRectToImage.right = screenRectToImage.left + ((screenRectToImage.height() * this.ratioWidth) / this.ratioHeight);
                PointF pointF2 = new PointF(this.ratioWidth, this.ratioHeight);
                if (this.maxWidth < this.ratioWidth || this.maxHeight < this.ratioHeight) {
                    pointF2.x = (this.ratioWidth * 1.0d) / this.ratioHeight < (((double) this.maxWidth) * 1.0d) / ((double) this.maxHeight) ? (this.maxHeight * this.ratioWidth) / this.ratioHeight : this.maxWidth;
                    pointF2.y = (this.ratioWidth * 1.0d) / this.ratioHeight < (((double) this.maxWidth) * 1.0d) / ((double) this.maxHeight) ? this.maxHeight : (this.maxWidth * this.ratioHeight) / this.ratioWidth;
                }
                matrix.postScale(pointF2.x / screenRectToImage.width(), pointF2.y / screenRectToImage.height());
                break;
            // Each axis is only shrunk, and independently, to fit maxWidth or maxHeight, so the
            // aspect ratio can change and small crops are never enlarged.
            case NONE:
                matrix.postScale(screenRectToImage.width() > ((float) this.maxWidth) ? (float) ((this.maxWidth * 1.0d) / screenRectToImage.width()) : 1.0f, screenRectToImage.height() > ((float) this.maxHeight) ? (float) ((this.maxHeight * 1.0d) / screenRectToImage.height()) : 1.0f);
                break;
        }
        try {
            // An offset within 5 pixels of the image edge, or a negative one, snaps to 0. Width
            // and height are not extended, so the region shifts toward the edge rather than
            // growing.
            if (screenRectToImage.left <= 5.0f) {
                screenRectToImage.left = 0.0f;
            }
            if (screenRectToImage.top <= 5.0f) {
                screenRectToImage.top = 0.0f;
            }
            // Width and height are clamped so the region stops at the bitmap's right and bottom
            // edges; the last argument turns on filtering when the matrix scales.
            return Bitmap.createBitmap(this.sourceBitmap, Math.round(screenRectToImage.left), Math.round(screenRectToImage.top), Math.round(screenRectToImage.left) + Math.round(screenRectToImage.width()) > this.sourceBitmap.getWidth() ? this.sourceBitmap.getWidth() - Math.round(screenRectToImage.left) : Math.round(screenRectToImage.width()), Math.round(screenRectToImage.top) + Math.round(screenRectToImage.height()) > this.sourceBitmap.getHeight() ? this.sourceBitmap.getHeight() - Math.round(screenRectToImage.top) : Math.round(screenRectToImage.height()), matrix, true);
        } catch (OutOfMemoryError e) {
            Logger.error("FixedCropImageView", e.toString());
            return null;
        } catch (Exception e2) {
            Logger.error("FixedCropImageView", e2.toString());
            return null;
        }
    }

    @Override
    public void onDraw(Canvas canvas) {
        // The image is drawn by super first so the overlay lands on top. A pass without a
        // rectangle only tries to build one and draws no overlay.
        super.onDraw(canvas);
        if (this.cropRect == null) {
            initCropRect();
            return;
        }
        // A 3px border comes first. The mask then fills four bands: the top and bottom bands span
        // the full width, while the left and right bands span only from top to bottom, so no area
        // is painted twice.
        this.overlayPaint.setStrokeWidth(3.0f);
        this.overlayPaint.setColor(this.borderColor);
        this.overlayPaint.setStyle(Paint.Style.STROKE);
        canvas.drawRect(this.cropRect, this.overlayPaint);
        this.overlayPaint.setColor(this.maskColor);
        this.overlayPaint.setStyle(Paint.Style.FILL);
        // The top band is skipped when the crop starts within 3px of the view's top.
        if (this.cropRect.top - 3.0f > 0.0f) {
            canvas.drawRect(0.0f, 0.0f, getWidth(), this.cropRect.top, this.overlayPaint);
        }
        if (this.cropRect.bottom < getHeight()) {
            canvas.drawRect(0.0f, this.cropRect.bottom, getWidth(), getHeight(), this.overlayPaint);
        }
        float f = this.cropRect.left;
        if (f > 0.0f) {
            RectF rectF = this.cropRect;
            float f2 = rectF.top;
            // The left band is also skipped when the crop top is above the view.
            if (f2 >= 0.0f) {
                canvas.drawRect(0.0f, f2, f, rectF.bottom, this.overlayPaint);
            }
        }
        if (this.cropRect.right < getWidth()) {
            RectF rectF2 = this.cropRect;
            canvas.drawRect(rectF2.right, rectF2.top, getWidth(), this.cropRect.bottom, this.overlayPaint);
        }
        // -1 is opaque white. Each corner gets a horizontal and a vertical arm, offset one stroke
        // width outside the border and overrun by 1.5 stroke widths past the corner so the arms
        // meet. Example: with a 6px stroke and a 30px offset, the bottom-right horizontal arm runs
        // at y=bottom+6 from right-30 to right+9.
        Paint paint = new Paint();
        paint.setColor(-1);
        paint.setStyle(Paint.Style.FILL);
        paint.setStrokeWidth(this.cornerStrokeWidth);
        RectF rectF3 = this.cropRect;
        float f3 = rectF3.right;
        float f4 = this.cornerOffset;
        float f5 = rectF3.bottom;
        int i = this.cornerStrokeWidth;
        canvas.drawLine(f3 - f4, i + f5, f3 + i + (i * 0.5f), i + f5, paint);
        RectF rectF4 = this.cropRect;
        float f6 = rectF4.right;
        int i2 = this.cornerStrokeWidth;
        float f7 = rectF4.bottom;
        canvas.drawLine(f6 + i2, f7 - this.cornerOffset, f6 + i2, f7 + i2 + (i2 * 0.5f), paint);
        RectF rectF5 = this.cropRect;
        float f8 = rectF5.right;
        float f9 = this.cornerOffset;
        float f10 = rectF5.top;
        int i3 = this.cornerStrokeWidth;
        // Top-right corner: these arms sit one stroke width above the top edge, and the vertical
        // one points downward.
        canvas.drawLine(f8 - f9, f10 - i3, f8 + i3 + (i3 * 0.5f), f10 - i3, paint);
        RectF rectF6 = this.cropRect;
        float f11 = rectF6.right;
        int i4 = this.cornerStrokeWidth;
        float f12 = rectF6.top;
        canvas.drawLine(f11 + i4, f12 + this.cornerOffset, f11 + i4, f12 - i4 - (i4 * 0.5f), paint);
        RectF rectF7 = this.cropRect;
        float f13 = rectF7.left;
        float f14 = this.cornerOffset;
        float f15 = rectF7.bottom;
        int i5 = this.cornerStrokeWidth;
        // Left-side corners mirror the right side, with arms extending rightward from left-stroke.
        canvas.drawLine(f13 + f14, f15 + i5, f13 - i5 - (i5 * 0.5f), f15 + i5, paint);
        RectF rectF8 = this.cropRect;
        float f16 = rectF8.left;
        int i6 = this.cornerStrokeWidth;
        float f17 = rectF8.bottom;
        canvas.drawLine(f16 - i6, f17 - this.cornerOffset, f16 - i6, f17 + i6 + (i6 * 0.5f), paint);
        RectF rectF9 = this.cropRect;
        float f18 = rectF9.left;
        float f19 = this.cornerOffset;
        float f20 = rectF9.top;
        int i7 = this.cornerStrokeWidth;
        canvas.drawLine(f18 + f19, f20 - i7, f18 - i7 - (i7 * 0.5f), f20 - i7, paint);
        RectF rectF10 = this.cropRect;
        float f21 = rectF10.left;
        int i8 = this.cornerStrokeWidth;
        float f22 = rectF10.top;
        canvas.drawLine(f21 - i8, f22 + this.cornerOffset, f21 - i8, f22 - i8 - (i8 * 0.5f), paint);
        this.overlayPaint.setColor(this.borderColor);
        this.overlayPaint.setStrokeWidth(2.0f);
        // A rule-of-thirds grid shows only while a gesture is active. fArr holds four segments as
        // x0,y0,x1,y1: two horizontal lines at 1/3 and 2/3 of the height, then two vertical lines.
        if (this.touchState != TouchImageView.State.NONE) {
            float[] fArr = new float[16];
            fArr[0] = this.cropRect.left;
            fArr[1] = (this.cropRect.height() / 3.0f) + this.cropRect.top;
            fArr[2] = this.cropRect.right;
            fArr[3] = (this.cropRect.height() / 3.0f) + this.cropRect.top;
            fArr[4] = this.cropRect.left;
            fArr[5] = ((this.cropRect.height() * 2.0f) / 3.0f) + this.cropRect.top;
            fArr[6] = this.cropRect.right;
            fArr[7] = ((this.cropRect.height() * 2.0f) / 3.0f) + this.cropRect.top;
            fArr[8] = (this.cropRect.width() / 3.0f) + this.cropRect.left;
            fArr[9] = this.cropRect.top;
            fArr[10] = (this.cropRect.width() / 3.0f) + this.cropRect.left;
            fArr[11] = this.cropRect.bottom;
            fArr[12] = ((this.cropRect.width() * 2.0f) / 3.0f) + this.cropRect.left;
            fArr[13] = this.cropRect.top;
            fArr[14] = ((this.cropRect.width() * 2.0f) / 3.0f) + this.cropRect.left;
            fArr[15] = this.cropRect.bottom;
            canvas.drawLines(fArr, this.overlayPaint);
        }
    }

    @Override
    public void onFocusChanged(boolean z, int i, Rect rect) {
        super.onFocusChanged(z, i, rect);
        // Each of these lifecycle hooks retries building the rectangle, because the view may have
        // had no size earlier. initCropRect does nothing once the rectangle exists.
        if (this.cropRect == null) {
            initCropRect();
        }
    }

    @Override
    public void onMeasure(int i, int i2) {
        super.onMeasure(i, i2);
        if (this.cropRect == null) {
            initCropRect();
        }
    }

    @Override
    public void onWindowFocusChanged(boolean z) {
        super.onWindowFocusChanged(z);
        if (this.cropRect == null) {
            initCropRect();
        }
    }

    @Override
    public void initView(Context context) {
        super.initView(context);
        // The crop handler goes through the superclass hook, and it still forwards every event to
        // userTouchListener itself.
        setSuperOnTouchListener(new CropTouchListener());
    }

    @Override
    public void setImageBitmap(Bitmap bitmap) {
        // The colors are loaded only here, so onDraw before any bitmap uses color 0 for the border
        // and mask. The bitmap size and source are stored after super so getCropImage can cut from
        // it.
        this.cropValid = false;
        super.setImageBitmap(bitmap);
        this.borderColor = getResources().getColor(R.color.qn_66f2eada);
        this.maskColor = getResources().getColor(R.color.qn_99222222);
        this.bitmapWidth = bitmap.getWidth();
        this.bitmapHeight = bitmap.getHeight();
        this.sourceBitmap = bitmap;
    }

    @Override
    public void setSuperOnTouchListener(View.OnTouchListener onTouchListener) {
        super.setSuperOnTouchListener(onTouchListener);
    }

    /**
     * lastPoint holds the previous event position so each move applies only the delta since then;
     * pointerDown is set when a second finger lands.
     */
    public class CropTouchListener implements View.OnTouchListener {
        public PointF lastPoint;
        public boolean pointerDown;

        public CropTouchListener() {
            this.lastPoint = new PointF();
            this.pointerDown = false;
        }

        @Override // android.view.View.OnTouchListener
        public boolean onTouch(View view, MotionEvent motionEvent) {
            // Both detectors see every event before the state check, so pinch and gesture handling
            // run whatever the current state is. Only the four listed states get the manual drag
            // and edge handling below.
            FixedCropImageView.this.scaleDetector.onTouchEvent(motionEvent);
            FixedCropImageView.this.gestureDetector.onTouchEvent(motionEvent);
            PointF pointF = new PointF(motionEvent.getX(), motionEvent.getY());
            // The edge is re-detected on every event at the current pointer position, so moveEdge
            // receives the edge under the finger now.
            CHANGE_EDGE detectEdge = FixedCropImageView.this.detectEdge(pointF);
            if (FixedCropImageView.this.touchState == TouchImageView.State.NONE || FixedCropImageView.this.touchState == TouchImageView.State.DRAG || FixedCropImageView.this.touchState == TouchImageView.State.FLING || FixedCropImageView.this.touchState == TouchImageView.State.CHANGE_EDGE) {
                int action = motionEvent.getActionMasked();
                // Masked action codes: 0 down, 1 up, 2 move, 5 pointer down, 6 pointer up.
                if (action != 0) {
                    // Lifting the finger ends the gesture and redraws, which also removes the
                    // thirds grid.
                    if (action == 1) {
                        FixedCropImageView.this.setState(TouchImageView.State.NONE);
                        FixedCropImageView.this.invalidate();
                    } else if (action == 2) {
                        // While dragging, the per-event delta shifts the horizontal and vertical
                        // offsets within the image size, and keepInBounds then runs with the same
                        // delta.
                        if (FixedCropImageView.this.touchState == TouchImageView.State.DRAG) {
                            float f = pointF.x - this.lastPoint.x;
                            float f2 = pointF.y - this.lastPoint.y;
                            FixedCropImageView fixedCropImageView = FixedCropImageView.this;
                            fixedCropImageView.applyOffset(f, fixedCropImageView.horizontalOffset, FixedCropImageView.this.getImageWidth());
                            FixedCropImageView imageView = FixedCropImageView.this;
                            imageView.applyOffset(f2, imageView.verticalOffset, FixedCropImageView.this.getImageHeight());
                            FixedCropImageView.this.keepInBounds(f, f2);
                        } else if (FixedCropImageView.this.touchState == TouchImageView.State.CHANGE_EDGE) {
                            FixedCropImageView.this.moveEdge(pointF.x - this.lastPoint.x, pointF.y - this.lastPoint.y, detectEdge);
                        }
                        // Updated after every move so deltas are per event, not cumulative from
                        // the down point.
                        this.lastPoint.set(pointF.x, pointF.y);
                    } else if (action == 5) {
                        this.pointerDown = true;
                    } else if (action == 6) {
                        FixedCropImageView.this.setState(TouchImageView.State.NONE);
                        FixedCropImageView.this.invalidate();
                    }
                } else {
                    // A down event records the start point, notifies zoomListener, and chooses
                    // edge resizing when the finger is on an edge, otherwise image dragging.
                    this.lastPoint.set(pointF);
                    if (FixedCropImageView.this.zoomListener != null) {
                        FixedCropImageView.this.zoomListener.onTouchDown();
                    }
                    FixedCropImageView.this.setState(detectEdge != CHANGE_EDGE.NONE ? TouchImageView.State.CHANGE_EDGE : TouchImageView.State.DRAG);
                }
            }
            // With no edge under the finger, savedMatrix is applied to the image. Otherwise only
            // the crop area is redrawn, and the crop is fitted back when it leaves the image's
            // on-screen bounds.
            if (detectEdge == null || detectEdge == CHANGE_EDGE.NONE) {
                FixedCropImageView fixedCropImageView2 = FixedCropImageView.this;
                fixedCropImageView2.setImageMatrix(fixedCropImageView2.savedMatrix);
            } else {
                FixedCropImageView fixedCropImageView3 = FixedCropImageView.this;
                fixedCropImageView3.invalidate((int) fixedCropImageView3.cropRect.left, (int) FixedCropImageView.this.cropRect.top, (int) FixedCropImageView.this.cropRect.right, (int) FixedCropImageView.this.cropRect.bottom);
                if (!FixedCropImageView.this.getImageRect2Screen().contains(FixedCropImageView.this.cropRect)) {
                    FixedCropImageView.this.fitCropToImage(true);
                }
            }
            // External listeners run after the internal handling. Returning true consumes every
            // event so the view keeps receiving the whole gesture.
            if (FixedCropImageView.this.userTouchListener != null) {
                FixedCropImageView.this.userTouchListener.onTouch(view, motionEvent);
            }
            if (FixedCropImageView.this.touchEndListener != null) {
                FixedCropImageView.this.touchEndListener.onTouchHandled();
            }
            return true;
        }
    }
}
