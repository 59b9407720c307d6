/*
 * Glide transformation that redraws the source at its own size through a clamped bitmap shader, as
 * a rectangle with rounded corners. The corners are left transparent. The radius is part of
 * equality, hash and disk cache key, so different radii are cached separately.
 */
package app.image.transform;

import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;

import androidx.annotation.NonNull;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;

import java.security.MessageDigest;

import com.bumptech.glide.load.Key;

/**
 * 圆角
 */
public class RoundCornerTransformation extends BitmapTransformation {

    public float radius = 10f;

    public RoundCornerTransformation() {
        super();
    }

    /**
     * Only positive radii replace the default of 10; zero or a negative value keeps 10.
     */
    public RoundCornerTransformation(int radius) {
        super();
        if (radius > 0) {
            this.radius = radius;
        }
    }

    @Override
    public Bitmap transform(@NonNull BitmapPool pool, @NonNull Bitmap toTransform, int outWidth, int outHeight) {
        int width = toTransform.getWidth();
        int height = toTransform.getHeight();

        Bitmap bitmap = pool.get(width, height, Bitmap.Config.ARGB_8888);
        // The cut-away corners are transparent, so the output is flagged as having alpha.
        bitmap.setHasAlpha(true);
        Canvas canvas = new Canvas(bitmap);
        Paint paint = new Paint();
        paint.setAntiAlias(true);
        BitmapShader shader = new BitmapShader(toTransform, BitmapShader.TileMode.CLAMP, BitmapShader.TileMode.CLAMP);
        paint.setShader(shader);

        drawRoundRect(canvas, paint, width, height);

        return bitmap;
    }

    public final void drawRoundRect(Canvas canvas, Paint paint, int width, int height) {
        RectF rect = new RectF(0, 0, width, height);
        canvas.drawRoundRect(rect, radius, radius, paint);
    }

    /**
     * The key ends with the radius as float text, so a radius of 12 gives the suffix 12.0.
     * hashCode and the disk key both derive from it, in line with equals, which compares radius
     * exactly.
     */
    public final String cacheKey() {
        return "com.alibaba.aliexpress.painter.image.plugin.glide.transformation.RoundCornerTransformation" + radius;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof RoundCornerTransformation && ((RoundCornerTransformation) o).radius == radius;
    }

    @Override
    public int hashCode() {
        return cacheKey().hashCode();
    }

    @Override
    public void updateDiskCacheKey(MessageDigest messageDigest) {
        messageDigest.update(cacheKey().getBytes(Key.CHARSET));
    }
}
