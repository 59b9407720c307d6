/*
 * Glide bitmap transformation that cuts the largest centered square out of the source and paints
 * it as an anti-aliased circle. The circle goes onto an ARGB_8888 bitmap of that size, taken from
 * the pool or newly created. Equality, hash and disk cache key are fixed per class, so Glide's
 * caches treat any two instances as the same.
 */
package app.image.transform;

import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;

import androidx.annotation.NonNull;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;

import java.security.MessageDigest;

import com.bumptech.glide.load.Key;

/**
 * 裁切圆形
 */
public class CropCircleTransformation extends BitmapTransformation {

    public static final byte[] ID_BYTES = "com.alibaba.aliexpress.painter.image.plugin.glide.transformation.CropCircleTransformation".getBytes(Key.CHARSET);

    @Override
    public Bitmap transform(@NonNull BitmapPool pool, @NonNull Bitmap toTransform, int outWidth, int outHeight) {
        // The square's side is the shorter source edge, and x and y are the margins that center
        // it. For a 300x200 source, size is 200, x is 50 and y is 0. outWidth and outHeight are
        // not used.
        int size = Math.min(toTransform.getWidth(), toTransform.getHeight());
        int x = (toTransform.getWidth() - size) / 2;
        int y = (toTransform.getHeight() - size) / 2;

        Bitmap bitmap = pool.get(size, size, Bitmap.Config.ARGB_8888);
        if (bitmap == null) {
            bitmap = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
        }

        Canvas canvas = new Canvas(bitmap);
        Paint paint = new Paint();
        BitmapShader shader = new BitmapShader(toTransform, BitmapShader.TileMode.CLAMP, BitmapShader.TileMode.CLAMP);
        if (x != 0 || y != 0) {
            // source isn't square, move viewport to center
            Matrix matrix = new Matrix();
            // Translating by -x, -y makes canvas point (0,0) sample source pixel (x,y). In the
            // 300x200 example the circle therefore reads source columns 50 to 249.
            matrix.setTranslate(-x, -y);
            shader.setLocalMatrix(matrix);
        }
        paint.setShader(shader);
        paint.setAntiAlias(true);

        // Center and radius are all half the side, so the circle touches all four edges; pixels
        // outside it are not drawn.
        float r = size / 2f;
        canvas.drawCircle(r, r, r, paint);

        return bitmap;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof CropCircleTransformation;
    }

    @Override
    public int hashCode() {
        return 1973032413;
    }

    @Override
    public void updateDiskCacheKey(MessageDigest messageDigest) {
        messageDigest.update(ID_BYTES);
    }
}
