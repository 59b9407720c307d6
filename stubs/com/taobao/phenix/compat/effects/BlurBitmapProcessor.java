/*
 * Stand-in for the Phenix image library's blur processor (the maker's library, which no registry
 * serves): the picture blurred with the given radius (the mini-app container's own box blur),
 * after it is shrunk by the given sampling (1: kept at its size).
 */
package com.taobao.phenix.compat.effects;

import android.content.Context;
import android.graphics.Bitmap;

import com.taobao.phenix.bitmap.BitmapProcessor;
import com.taobao.windmill.bundle.container.utils.BlurTool;

public class BlurBitmapProcessor implements BitmapProcessor {
    private final int radius;
    private final int sampling;

    public BlurBitmapProcessor(Context context, int radius) {
        this(context, radius, 1);
    }

    public BlurBitmapProcessor(Context context, int radius, int sampling) {
        this.radius = radius;
        this.sampling = Math.max(1, sampling);
    }

    @Override
    public Bitmap process(String url, BitmapSupplier supplier, Bitmap bitmap) {
        if (sampling > 1) {
            bitmap = Bitmap.createScaledBitmap(bitmap, Math.max(1, bitmap.getWidth() / sampling),
                    Math.max(1, bitmap.getHeight() / sampling), true);
        }
        return BlurTool.blur(bitmap, radius);
    }

    @Override
    public String getId() {
        return "Blur$" + radius + "$" + sampling;
    }
}
