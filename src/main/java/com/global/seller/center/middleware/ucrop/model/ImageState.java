package com.global.seller.center.middleware.ucrop.model;

import android.graphics.RectF;

/**
 * What a crop view shows at one moment, in its own coordinates: the crop rectangle and the bounds of
 * the (scaled, rotated, moved) image.
 */
public class ImageState {
    private final RectF cropRect;
    private final RectF currentImageRect;

    public ImageState(RectF cropRect, RectF currentImageRect) {
        this.cropRect = new RectF(cropRect);
        this.currentImageRect = new RectF(currentImageRect);
    }

    public ImageState(ImageState state) {
        this(state.cropRect, state.currentImageRect);
    }

    public RectF getCropRect() {
        return cropRect;
    }

    public RectF getCurrentImageRect() {
        return currentImageRect;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof ImageState)) return false;
        ImageState that = (ImageState) o;
        return cropRect.equals(that.cropRect) && currentImageRect.equals(that.currentImageRect);
    }

    @Override
    public int hashCode() {
        return 31 * cropRect.hashCode() + currentImageRect.hashCode();
    }
}
