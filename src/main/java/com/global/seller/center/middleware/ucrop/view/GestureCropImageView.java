/*
 * Places a crop rectangle in the view, inset by a margin, and lets touches move, pinch-scale and
 * turn the image under it through TransformImageView's matrix helpers. A ScaleGestureDetector
 * handles pinch scaling. onTouchEvent compares each event with the last pointer position, angle
 * and count to turn moves into drags or rotations. When the fingers lift, setImageToWrapCropBounds
 * scales and shifts the image so the crop area lies inside the bitmap. onDraw shades the area
 * outside the rectangle and outlines it.
 */
package com.global.seller.center.middleware.ucrop.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;

import com.global.seller.center.middleware.ucrop.model.ImageState;

/**
 * The crop view's image: a crop rectangle of the target aspect ratio in the middle of the view, the
 * image under it moved with one finger, scaled with two (and turned with two, where rotation is on),
 * and always kept covering the rectangle.
 */
public class GestureCropImageView extends TransformImageView {
    /**
     * ARGB black at alpha 0x99 (about 60% opaque), so the image still shows under the shade.
     */
    private static final int MASK_COLOR = 0x99000000;

    private final RectF cropRect = new RectF();
    private final Paint framePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final ScaleGestureDetector scaleDetector;
    /**
     * Set to 16dp in pixels: the gap between the crop rectangle and the view edges. The frame
     * stroke is an eighth of it.
     */
    private final float margin;
    private float targetAspectRatio;
    private boolean rotateEnabled = true;
    /**
     * Values from the previous touch event. A move is applied only when the pointer count matches,
     * so a finger going down or up causes no jump.
     */
    private float lastX;
    private float lastY;
    private float lastAngle;
    private int lastPointerCount;

    public GestureCropImageView(Context context) {
        super(context);
        margin = 16 * context.getResources().getDisplayMetrics().density;
        framePaint.setStyle(Paint.Style.STROKE);
        framePaint.setStrokeWidth(margin / 8);
        framePaint.setColor(0xFFFFFFFF);
        scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                // Scales about the pinch focus, so the spot under the fingers stays put. Nothing
                // bounds the scale here; the correction comes when the fingers lift.
                postScale(detector.getScaleFactor(), detector.getFocusX(), detector.getFocusY());
                return true;
            }
        });
    }

    public void setRotateEnabled(boolean rotateEnabled) {
        this.rotateEnabled = rotateEnabled;
    }

    /** The crop rectangle's width over its height. */
    public void setTargetAspectRatio(float targetAspectRatio) {
        this.targetAspectRatio = targetAspectRatio;
        // Before layout the view size is zero and updateCropRect returns early; onLayout places
        // the rectangle later.
        updateCropRect();
    }

    public ImageState getImageState() {
        // Needs a loaded image, because getCurrentImageRect reads the bitmap's size.
        return new ImageState(cropRect, getCurrentImageRect());
    }

    public void postRotate(float deltaAngle) {
        // Turning about the rectangle's centre keeps the image point under that centre in place.
        postRotate(deltaAngle, cropRect.centerX(), cropRect.centerY());
    }

    /**
     * Scales the image up and moves it, as little as needed, so that it covers the crop rectangle
     * again, whatever its angle.
     */
    public void setImageToWrapCropBounds() {
        Bitmap bitmap = getViewBitmap();
        // With no image, or no rectangle yet, the matrix is left as it is.
        if (bitmap == null || cropRect.isEmpty()) {
            return;
        }
        // Maps all four crop corners into bitmap pixels; taking their bounds accounts for
        // rotation.
        RectF needed = cropRectInImage();
        // Example: bitmap 1000×800 with needed bounds 1250×500 gives max(1.25, 0.625) = 1.25.
        // Zooming by that about the crop centre shrinks the needed box to 1000 wide.
        float scale = Math.max(needed.width() / bitmap.getWidth(), needed.height() / bitmap.getHeight());
        if (scale > 1) {
            postScale(scale, cropRect.centerX(), cropRect.centerY());
            needed = cropRectInImage();
        }
        // After scaling, at most one side overflows on each axis. dx is a negative left, otherwise
        // how far right passes the width, and zero when it fits.
        float dx = needed.left < 0 ? needed.left : Math.max(0, needed.right - bitmap.getWidth());
        float dy = needed.top < 0 ? needed.top : Math.max(0, needed.bottom - bitmap.getHeight());
        Matrix matrix = new Matrix(getImageMatrix());
        // preTranslate works in bitmap pixels, so shifting by the overflow puts that edge of the
        // needed box exactly on the bitmap edge; a left of -20 becomes 0.
        matrix.preTranslate(dx, dy);
        setImageMatrix(matrix);
    }

    /** The bounds, in the bitmap's pixels, of the crop rectangle's corners. */
    private RectF cropRectInImage() {
        Matrix inverse = new Matrix();
        getImageMatrix().invert(inverse);
        float[] corners = {cropRect.left, cropRect.top, cropRect.right, cropRect.top,
                cropRect.right, cropRect.bottom, cropRect.left, cropRect.bottom};
        inverse.mapPoints(corners);
        // Starts from the first corner and not an empty rect, so the origin is not wrongly
        // included in the union.
        RectF bounds = new RectF(corners[0], corners[1], corners[0], corners[1]);
        for (int i = 2; i < corners.length; i += 2) {
            bounds.union(corners[i], corners[i + 1]);
        }
        return bounds;
    }

    private void updateCropRect() {
        // Example: a 1080×1920 view at density 3 has margin 48, giving a 984×1824 area. Ratio 1
        // yields a 984×984 rectangle at left 48, top 468.
        float width = getWidth() - 2 * margin;
        float height = getHeight() - 2 * margin;
        if (width <= 0 || height <= 0) {
            return;
        }
        // A ratio of zero or less means free: the rectangle fills the whole area inside the
        // margins.
        float ratio = targetAspectRatio > 0 ? targetAspectRatio : width / height;
        float cropWidth = Math.min(width, height * ratio);
        float cropHeight = cropWidth / ratio;
        cropRect.set((getWidth() - cropWidth) / 2, (getHeight() - cropHeight) / 2,
                (getWidth() + cropWidth) / 2, (getHeight() + cropHeight) / 2);
        invalidate();
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        // Runs before super.onLayout, so TransformImageView's pending first placement, which calls
        // setupInitialImagePosition, already sees the new rectangle.
        if (changed) {
            updateCropRect();
        }
        super.onLayout(changed, left, top, right, bottom);
    }

    @Override
    protected void setupInitialImagePosition(Bitmap bitmap) {
        // Uses the larger ratio so the image covers the rectangle with one side matching. A
        // 2000×1000 bitmap under 984×984 gets max(0.492, 0.984) = 0.984, which is 1968 px wide,
        // then is centred on the rectangle.
        float scale = Math.max(cropRect.width() / bitmap.getWidth(), cropRect.height() / bitmap.getHeight());
        Matrix matrix = new Matrix();
        matrix.setScale(scale, scale);
        matrix.postTranslate(cropRect.centerX() - bitmap.getWidth() * scale / 2,
                cropRect.centerY() - bitmap.getHeight() * scale / 2);
        setImageMatrix(matrix);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (getViewBitmap() == null) {
            return super.onTouchEvent(event);
        }
        // The scale detector sees every event, including two-finger moves that also rotate.
        scaleDetector.onTouchEvent(event);
        int action = event.getActionMasked();
        // Lifting the last finger, or a cancel, snaps the image back over the crop and zeroes the
        // count, so the next gesture starts fresh.
        if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
            setImageToWrapCropBounds();
            lastPointerCount = 0;
            return true;
        }
        // A pointer-up event still lists the leaving finger, so the count is taken as one. If
        // index 0 leaves, the anchor is read from index 1, the finger that stays.
        int pointerCount = action == MotionEvent.ACTION_POINTER_UP ? 1 : event.getPointerCount();
        int pointer = action == MotionEvent.ACTION_POINTER_UP && event.getActionIndex() == 0 ? 1 : 0;
        float x = event.getX(pointer);
        float y = event.getY(pointer);
        // The angle, in degrees, of the line from pointer 0 to pointer 1.
        float angle = pointerCount > 1 ? angleOf(event) : 0;
        if (action == MotionEvent.ACTION_MOVE && pointerCount == lastPointerCount) {
            if (pointerCount == 1) {
                postTranslate(x - lastX, y - lastY);
            } else if (rotateEnabled) {
                // Two-finger moves apply only the angle change; their drift is not translated, and
                // scaling comes from the detector.
                postRotate(angle - lastAngle, cropRect.centerX(), cropRect.centerY());
            }
        }
        lastX = x;
        lastY = y;
        lastAngle = angle;
        lastPointerCount = pointerCount;
        return true;
    }

    private static float angleOf(MotionEvent event) {
        return (float) Math.toDegrees(Math.atan2(event.getY(1) - event.getY(0), event.getX(1) - event.getX(0)));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (cropRect.isEmpty()) {
            return;
        }
        canvas.save();
        // Clips the rectangle out so that only the outside is shaded, then draws the frame without
        // the clip.
        canvas.clipOutRect(cropRect);
        canvas.drawColor(MASK_COLOR);
        canvas.restore();
        canvas.drawRect(cropRect, framePaint);
    }
}
