/*
 * Stand-in for the Phenix image library's blur processor (the maker's library, which no registry
 * serves): the picture blurred with the given radius (the mini-app container's own box blur).
 */
package com.taobao.phenix.compat.effects;

import android.content.Context;
import android.graphics.Bitmap;

import com.taobao.phenix.bitmap.BitmapProcessor;
import com.taobao.windmill.bundle.container.utils.BlurTool;

public class BlurBitmapProcessor implements BitmapProcessor {
    private final int radius;

    public BlurBitmapProcessor(Context context, int radius) {
        this.radius = radius;
    }

    @Override
    public Bitmap process(String url, BitmapSupplier supplier, Bitmap bitmap) {
        return BlurTool.blur(bitmap, radius);
    }

    @Override
    public String getId() {
        return "Blur$" + radius;
    }
}
