package imageloader;

import android.graphics.drawable.Drawable;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;

import engine.ImageEngine;
import target.ImageTarget;

/**
 * The Glide target through which an {@link ImageTarget} gets its image: one a target, kept by the
 * engine and reused for the target's later loads.
 */
public class LoaderTarget<Z> extends CustomTarget<Z> {
    public final ImageTarget target;
    public final ImageEngine engine;

    public LoaderTarget(ImageTarget target, ImageEngine engine) {
        this.target = target;
        this.engine = engine;
    }

    public ImageTarget getTargetView() {
        return target;
    }

    @Override
    public void onResourceReady(@NonNull Z resource, @Nullable Transition<? super Z> transition) {
        target.onResourceReady(resource);
    }

    @Override
    public void onLoadFailed(@Nullable Drawable errorDrawable) {
        target.onLoadFailed(errorDrawable);
    }

    @Override
    public void onLoadCleared(@Nullable Drawable placeholder) {
    }
}
