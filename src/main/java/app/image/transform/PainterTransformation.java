/*
 * Adapts an external painter transformation to Glide. transform stores Glide's pool in a weak
 * reference and then runs the painter with this object in place of that pool. Equality is
 * delegated to the painter, while hash and disk cache key both come from the painter's ID.
 */
package app.image.transform;

import android.graphics.Bitmap;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;

import java.lang.ref.WeakReference;
import java.security.MessageDigest;

import com.bumptech.glide.load.Key;

public class PainterTransformation extends BitmapTransformation implements transform.BitmapPool {

    public transform.BitmapTransformation painter;
    public WeakReference<BitmapPool> decoderRef;

    /**
     * Rejects a null painter, and one whose ID is null or empty, because hashCode and
     * updateDiskCacheKey call getID on every use.
     */
    public PainterTransformation(transform.BitmapTransformation painter) {
        this.painter = painter;
        if (painter == null) {
            throw new NullPointerException("PainterTransformation can not be null");
        }
        if (TextUtils.isEmpty(painter.getID())) {
            throw new IllegalArgumentException("PainterTransformation getID can not be null");
        }
    }

    @Override
    public Bitmap transform(@NonNull BitmapPool pool, @NonNull Bitmap toTransform, int outWidth, int outHeight) {
        decoderRef = new WeakReference<>(pool);
        return painter.transform(this, toTransform, outWidth, outHeight);
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof PainterTransformation)) {
            return false;
        }
        PainterTransformation other = (PainterTransformation) o;
        return painter.equals(other.painter);
    }

    @Override
    public int hashCode() {
        return painter.getID().hashCode();
    }

    @Override
    public void updateDiskCacheKey(MessageDigest messageDigest) {
        messageDigest.update(painter.getID().getBytes(Key.CHARSET));
    }
}
