/*
 * Glide transformation that copies the source at its own size into an ARGB_8888 bitmap and then
 * covers it with translucent black to darken it. The bitmap comes from the pool or is newly
 * created. outWidth and outHeight are ignored, and equality, hash and cache key are fixed per
 * class.
 */
package app.image.transform;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;

import androidx.annotation.NonNull;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;

import java.security.MessageDigest;

import com.bumptech.glide.load.Key;

/**
 * 遮罩
 */
public class MaskTransformation extends BitmapTransformation {

    public static final byte[] ID_BYTES = "com.alibaba.aliexpress.painter.image.plugin.glide.transformation.MaskTransformation".getBytes(Key.CHARSET);

    public MaskTransformation(Context context) {
    }

    @Override
    public Bitmap transform(@NonNull BitmapPool pool, @NonNull Bitmap toTransform, int outWidth, int outHeight) {
        return applyMask(pool, toTransform);
    }

    /**
     * Returns null for a null bitmap, or for one with a non-positive side, before any pool bitmap
     * is taken.
     */
    public Bitmap applyMask(@NonNull BitmapPool pool, Bitmap bitmap) {
        if (bitmap == null) {
            return null;
        }
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        if (width <= 0 || height <= 0) {
            return null;
        }
        Bitmap output = pool.get(width, height, Bitmap.Config.ARGB_8888);
        if (output == null) {
            output = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        }
        Canvas canvas = new Canvas(output);
        Rect rect = new Rect(0, 0, width, height);
        Paint paint = new Paint();
        // Identical source and destination rectangles copy the image pixel for pixel, without
        // scaling.
        canvas.drawBitmap(bitmap, rect, rect, paint);

        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_OVER));
        // Fills the whole canvas with black at alpha 108 out of 255, roughly 42 percent, blended
        // over the copied image.
        canvas.drawARGB(108, 0, 0, 0);

        return output;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof MaskTransformation;
    }

    @Override
    public int hashCode() {
        return 243134281;
    }

    @Override
    public void updateDiskCacheKey(MessageDigest messageDigest) {
        messageDigest.update(ID_BYTES);
    }
}
