/*
 * Stand-in for the Phenix image library's rounded-corners processor (the maker's library, which no
 * registry serves): the picture drawn inside the given margin with corners of the given radius.
 */
package com.taobao.phenix.compat.effects;

import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;

import com.taobao.phenix.bitmap.BitmapProcessor;

public class RoundedCornersBitmapProcessor implements BitmapProcessor {
    private final int radius;
    private final int margin;

    public RoundedCornersBitmapProcessor(int radius, int margin) {
        this.radius = radius;
        this.margin = margin;
    }

    @Override
    public Bitmap process(String url, BitmapSupplier supplier, Bitmap bitmap) {
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        Bitmap out = supplier == null ? null : supplier.get(width, height, Bitmap.Config.ARGB_8888);
        if (out == null) {
            out = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        }
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setShader(new BitmapShader(bitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));
        new Canvas(out).drawRoundRect(new RectF(margin, margin, width - margin, height - margin), radius, radius, paint);
        return out;
    }

    @Override
    public String getId() {
        return "RoundedCorners$" + radius + "$" + margin;
    }
}
