/*
 * Stand-in for the Phenix image library's rounded-corners processor (the maker's library, which no
 * registry serves): the picture drawn inside the given margin with corners of the given radius,
 * stretched to the given size where one is given (else kept at its own).
 */
package com.taobao.phenix.compat.effects;

import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;

import com.taobao.phenix.bitmap.BitmapProcessor;

public class RoundedCornersBitmapProcessor implements BitmapProcessor {

    /** Which corners are rounded. */
    public enum CornerType {
        ALL
    }

    private final int targetWidth;
    private final int targetHeight;
    private final int radius;
    private final int margin;

    public RoundedCornersBitmapProcessor(int radius, int margin) {
        this(0, 0, radius, margin, CornerType.ALL);
    }

    public RoundedCornersBitmapProcessor(int targetWidth, int targetHeight, int radius, int margin, CornerType cornerType) {
        this.targetWidth = targetWidth;
        this.targetHeight = targetHeight;
        this.radius = radius;
        this.margin = margin;
    }

    @Override
    public Bitmap process(String url, BitmapSupplier supplier, Bitmap bitmap) {
        int width = targetWidth > 0 ? targetWidth : bitmap.getWidth();
        int height = targetHeight > 0 ? targetHeight : bitmap.getHeight();
        Bitmap out = supplier == null ? null : supplier.get(width, height, Bitmap.Config.ARGB_8888);
        if (out == null) {
            out = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        }
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        BitmapShader shader = new BitmapShader(bitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
        Matrix stretch = new Matrix();
        stretch.setScale((float) width / bitmap.getWidth(), (float) height / bitmap.getHeight());
        shader.setLocalMatrix(stretch);
        paint.setShader(shader);
        new Canvas(out).drawRoundRect(new RectF(margin, margin, width - margin, height - margin), radius, radius, paint);
        return out;
    }

    @Override
    public String getId() {
        return "RoundedCorners$" + radius + "$" + margin + "$" + targetWidth + "x" + targetHeight;
    }
}
