/*
 * Stand-in for the picture picker library (com.taobao.android.pissarro), a package of which no
 * file is in the project: written from the calls of its pages, which are.
 */
package com.taobao.android.pissarro.crop.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.global.seller.center.middleware.ucrop.view.GestureCropImageView;

/**
 * The cropper's view, on the project's crop image view (the photo editor's): the picture moved and
 * scaled under a crop frame of the ratio asked for, turned, reset, and cut out at its own
 * resolution.
 */
public class PissarroCropView extends FrameLayout {

    private final OverlayView mOverlayView = new OverlayView();
    private CropImageView mCropImageView;
    private Bitmap mBitmap;

    public PissarroCropView(Context context, AttributeSet attrs) {
        super(context, attrs);
        reset();
    }

    public CropImageView getCropImageView() {
        return mCropImageView;
    }

    public OverlayView getOverlayView() {
        return mOverlayView;
    }

    public void rotateByAngle(int angle) {
        mCropImageView.postRotate(angle);
        mCropImageView.setImageToWrapCropBounds();
    }

    /** Shows the picture again as it came, unturned, with the same crop ratio. */
    public void reset() {
        float ratio = mCropImageView == null ? 0 : mCropImageView.mTargetAspectRatio;
        if (mCropImageView != null) {
            removeView(mCropImageView);
        }
        mCropImageView = new CropImageView(getContext());
        mCropImageView.setTargetAspectRatio(ratio);
        addView(mCropImageView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        if (mBitmap != null) {
            mCropImageView.setImageBitmap(mBitmap);
        }
    }

    /** The part of the picture under the crop frame, at the picture's own scale. */
    public Bitmap getCroppedBitmap() {
        Bitmap source = mCropImageView.getViewBitmap();
        if (source == null) {
            return null;
        }
        RectF crop = mCropImageView.getImageState().getCropRect();
        float scale = 1f / mCropImageView.getCurrentScale();
        int width = Math.max(1, Math.round(crop.width() * scale));
        int height = Math.max(1, Math.round(crop.height() * scale));
        Bitmap result = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(result);
        canvas.scale(scale, scale);
        canvas.translate(-crop.left, -crop.top);
        canvas.concat(mCropImageView.getImageMatrix());
        canvas.drawBitmap(source, 0, 0, null);
        return result;
    }

    public class CropImageView extends GestureCropImageView {

        private float mTargetAspectRatio;

        public CropImageView(Context context) {
            super(context);
        }

        @Override
        public void setTargetAspectRatio(float targetAspectRatio) {
            mTargetAspectRatio = targetAspectRatio;
            super.setTargetAspectRatio(targetAspectRatio);
        }

        @Override
        public void setImageBitmap(Bitmap bitmap) {
            mBitmap = bitmap;
            super.setImageBitmap(bitmap);
        }

        /** Keeps the picture covering the crop frame (at once: no animation here). */
        public void setImageToWrapCropBounds(boolean animate) {
            setImageToWrapCropBounds();
        }
    }

    /**
     * The crop frame's settings: the frame here keeps the ratio asked for, and is never resized by
     * hand, which is the fixed mode (0) that the pages set.
     */
    public static class OverlayView {

        public void setFreestyleCropMode(int mode) {
        }
    }
}
