/*
 * Glide transformation that scales the source to cover the requested size and crops the overflow,
 * keeping the horizontal center and the top edge. transform takes a reusable bitmap of the output
 * size and the source's config from the pool and hands it to cropTop. cropTop builds a
 * scale-and-translate matrix and draws through it, creating a bitmap if none was supplied.
 * Identity is per class.
 */
package app.image.transform;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.bumptech.glide.load.resource.bitmap.TransformationUtils;

import java.security.MessageDigest;

import com.bumptech.glide.load.Key;

/**
 * 采用topCrop模式进行crop
 */
public class CropTopTransformation extends BitmapTransformation {

    public static final byte[] ID_BYTES = "com.alibaba.aliexpress.painter.image.plugin.glide.transformation.CropTopTransformation".getBytes(Key.CHARSET);

    @Override
    public Bitmap transform(BitmapPool pool, Bitmap toTransform, int outWidth, int outHeight) {
        Bitmap.Config targetConfig = toTransform.getConfig() != null ? toTransform.getConfig() : Bitmap.Config.ARGB_8888;
        final Bitmap toReuse = pool.get(outWidth, outHeight, targetConfig);
        return cropTop(toReuse, toTransform, outWidth, outHeight);
    }

    public CropTopTransformation(Context context) {
    }

    /**
     * Returns null for a null source, and returns the source itself when it already has the target
     * size; in both cases recycled is left untouched.
     */
    public final Bitmap cropTop(Bitmap recycled, Bitmap toCrop, int width, int height) {
        if (toCrop == null) {
            return null;
        } else if (toCrop.getWidth() == width && toCrop.getHeight() == height) {
            return toCrop;
        }
        final float scale;
        float dx = 0, dy = 0;
        Matrix m = new Matrix();
        // Cross-multiplying compares aspect ratios without dividing. A source that is relatively
        // wider is scaled to the target height and centered horizontally; any other source is
        // scaled to the target width. For 200x100 into 100x100, scale is 1 and dx is -50, so the
        // translation is (int)(-49.5), which is -49. For 100x400 into 100x100, dy is 0 and the
        // bottom 300 rows are cut off.
        if (toCrop.getWidth() * height > toCrop.getHeight() * width) {
            scale = (float) height / (float) toCrop.getHeight();
            dx = (width - toCrop.getWidth() * scale) * 0.5f;
        } else {
            scale = (float) width / (float) toCrop.getWidth();
            // The 0.0f factor makes dy always zero, so tall images stay pinned to the top.
            dy = (height - toCrop.getHeight() * scale) * 0.0f;
        }

        m.setScale(scale, scale);
        m.postTranslate((int) (dx + 0.5f), (int) (dy + 0.0f));

        if (recycled == null) {
            Bitmap.Config targetConfig = toCrop.getConfig() != null ? toCrop.getConfig() : Bitmap.Config.ARGB_8888;
            recycled = Bitmap.createBitmap(width, height, targetConfig);
        }
        // Carries the source's alpha flag onto the output bitmap before drawing.
        TransformationUtils.setAlpha(toCrop, recycled);

        Canvas canvas = new Canvas(recycled);
        Paint paint = new Paint(Paint.FILTER_BITMAP_FLAG | Paint.DITHER_FLAG);
        canvas.drawBitmap(toCrop, m, paint);
        return recycled;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof CropTopTransformation;
    }

    @Override
    public int hashCode() {
        return 719219802;
    }

    @Override
    public void updateDiskCacheKey(MessageDigest messageDigest) {
        messageDigest.update(ID_BYTES);
    }
}
