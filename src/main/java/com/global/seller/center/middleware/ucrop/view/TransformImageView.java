/*
 * Keeps the image's placement in its own Matrix and offers rotate, scale and translate helpers
 * that update it and report the new angle or scale to the listener. Loading runs setImageUri, then
 * setImageBitmap, then onImageLaidOut. Placing waits until the view has a size, then calls the
 * subclass's setupInitialImagePosition and then onLoadComplete.
 */
package com.global.seller.center.middleware.ucrop.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.net.Uri;
import android.widget.ImageView;

import androidx.annotation.NonNull;

import java.io.IOException;
import java.io.InputStream;

/**
 * An image view whose image is placed by a matrix (scale, rotation, move). It loads its image from a
 * uri, places it once the view has its size, and tells its listener.
 */
public abstract class TransformImageView extends ImageView {

    public interface TransformImageListener {
        void onLoadComplete();

        void onLoadFailure(@NonNull Exception e);

        void onRotate(float currentAngle);

        void onScale(float currentScale);
    }

    private final Matrix currentMatrix = new Matrix();
    /**
     * A scratch array reused by the angle and scale getters.
     */
    private final float[] matrixValues = new float[9];
    private TransformImageListener transformImageListener;
    private Bitmap viewBitmap;
    /**
     * Set when a bitmap arrives and cleared once it is placed, so later layouts don't reset the
     * user's placement.
     */
    private boolean layoutPending;

    public TransformImageView(Context context) {
        super(context);
        setScaleType(ScaleType.MATRIX);
    }

    public void setTransformImageListener(TransformImageListener listener) {
        transformImageListener = listener;
    }

    /**
     * Loads the image at imageUri. The outputUri names the file for a crop of it, which this view's
     * callers write themselves.
     */
    public void setImageUri(Uri imageUri, Uri outputUri) {
        Bitmap bitmap = null;
        // Decodes on the calling thread. Open failures, and resolver runtime errors such as
        // SecurityException, are caught and end as a null bitmap.
        try (InputStream in = getContext().getContentResolver().openInputStream(imageUri)) {
            bitmap = BitmapFactory.decodeStream(in);
        } catch (IOException | RuntimeException e) {
            // reported below as no image
        }
        // On failure the listener gets an IOException naming the uri, and the image already shown
        // stays.
        if (bitmap == null) {
            if (transformImageListener != null) {
                transformImageListener.onLoadFailure(new IOException("no image at " + imageUri));
            }
            return;
        }
        setImageBitmap(bitmap);
    }

    @Override
    public void setImageBitmap(Bitmap bitmap) {
        viewBitmap = bitmap;
        super.setImageBitmap(bitmap);
        layoutPending = true;
        // If the view already has a size, the image is placed now; otherwise placing waits for the
        // onLayout that requestLayout brings.
        if (getWidth() > 0 && getHeight() > 0) {
            onImageLaidOut();
        } else {
            requestLayout();
        }
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // Runs after super.onLayout so the size is final; the pending flag limits this to once per
        // bitmap.
        if (layoutPending && viewBitmap != null && getWidth() > 0) {
            onImageLaidOut();
        }
    }

    private void onImageLaidOut() {
        layoutPending = false;
        setupInitialImagePosition(viewBitmap);
        if (transformImageListener != null) {
            transformImageListener.onLoadComplete();
        }
    }

    /** Sets the matrix that first shows the image, the view having its size. */
    protected abstract void setupInitialImagePosition(Bitmap bitmap);

    public Bitmap getViewBitmap() {
        return viewBitmap;
    }

    @Override
    public void setImageMatrix(Matrix matrix) {
        // Also handles being passed currentMatrix itself, as the post helpers do.
        currentMatrix.set(matrix);
        super.setImageMatrix(currentMatrix);
    }

    @Override
    public Matrix getImageMatrix() {
        // Returns the live field, not a copy. Callers that change it must pass it back through
        // setImageMatrix; GestureCropImageView copies it before changing it.
        return currentMatrix;
    }

    /** The image's bounds in the view. */
    public RectF getCurrentImageRect() {
        // Needs a bitmap. Maps the full bitmap through the matrix; under rotation the result is
        // the axis-aligned bounds.
        RectF rect = new RectF(0, 0, viewBitmap.getWidth(), viewBitmap.getHeight());
        currentMatrix.mapRect(rect);
        return rect;
    }

    public float getCurrentAngle() {
        currentMatrix.getValues(matrixValues);
        // For scale s and angle θ, MSCALE_X is s·cosθ and MSKEW_X is -s·sinθ. At 90° that gives
        // atan2(-s, 0) = -90, negated to 90.
        return (float) -Math.toDegrees(Math.atan2(matrixValues[Matrix.MSKEW_X], matrixValues[Matrix.MSCALE_X]));
    }

    public float getCurrentScale() {
        currentMatrix.getValues(matrixValues);
        // hypot(s·cosθ, s·sinθ) is s whatever the angle, e.g. 2 at 90° from values 0 and 2.
        return (float) Math.hypot(matrixValues[Matrix.MSCALE_X], matrixValues[Matrix.MSKEW_Y]);
    }

    protected void postRotate(float deltaAngle, float px, float py) {
        // Post operations apply in view coordinates, after the existing transform, about the pivot
        // (px, py).
        currentMatrix.postRotate(deltaAngle, px, py);
        setImageMatrix(currentMatrix);
        if (transformImageListener != null) {
            transformImageListener.onRotate(getCurrentAngle());
        }
    }

    protected void postScale(float deltaScale, float px, float py) {
        currentMatrix.postScale(deltaScale, deltaScale, px, py);
        setImageMatrix(currentMatrix);
        if (transformImageListener != null) {
            transformImageListener.onScale(getCurrentScale());
        }
    }

    protected void postTranslate(float dx, float dy) {
        currentMatrix.postTranslate(dx, dy);
        // Moves report nothing to the listener; rotations and scales do.
        setImageMatrix(currentMatrix);
    }
}
