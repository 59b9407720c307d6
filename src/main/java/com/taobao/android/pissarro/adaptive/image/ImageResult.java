package com.taobao.android.pissarro.adaptive.image;

import android.graphics.drawable.Drawable;

/**
 * A picture that ImageLoader loaded.
 */
public class ImageResult {

    private final Drawable drawable;

    public ImageResult(Drawable drawable) {
        this.drawable = drawable;
    }

    public Drawable getDrawable() {
        return drawable;
    }
}
