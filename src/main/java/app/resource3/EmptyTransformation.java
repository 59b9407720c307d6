/*
 * Provides a pass-through transformation that hands back the given resource unchanged and
 * contributes nothing to the disk cache key.
 */
package app.resource3;

import android.content.Context;

import androidx.annotation.NonNull;

import com.bumptech.glide.load.engine.Resource;

import java.security.MessageDigest;

import transform.ResourceTransformation;

public final class EmptyTransformation<T> implements ResourceTransformation<T> {
    /**
     * One shared raw instance serves every type parameter; getInstance casts it, which works
     * because the class keeps no per-type state.
     */
    public static final ResourceTransformation<?> instance = new EmptyTransformation();

    @NonNull
    public static <T> EmptyTransformation<T> getInstance() {
        return (EmptyTransformation) instance;
    }

    @Override // transform.ResourceTransformation
    @NonNull
    public Resource<T> transform(@NonNull Context context, @NonNull Resource<T> resource, int outWidth, int outHeight) {
        return resource;
    }

    @Override // transform.ResourceTransformation
    public void updateDiskCacheKey(@NonNull MessageDigest messageDigest) {
    }
}
