package com.global.seller.center.middleware.ucrop.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/** The crop view of the photo editor: it holds the gesture crop image view. */
public class UCropView extends FrameLayout {
    private GestureCropImageView cropImageView;

    public UCropView(Context context, AttributeSet attrs) {
        super(context, attrs);
        resetCropImageView();
    }

    public GestureCropImageView getCropImageView() {
        return cropImageView;
    }

    /** Puts a new crop image view in place of the one there: no image, matrix or listener stays. */
    public void resetCropImageView() {
        if (cropImageView != null) {
            removeView(cropImageView);
        }
        cropImageView = new GestureCropImageView(getContext());
        addView(cropImageView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }
}
