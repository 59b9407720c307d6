/*
 * Glide view target for an ImageView that starts and stops an Animatable resource along with the
 * view's lifecycle. Placeholder, error and cleared drawables go straight into the view after
 * updateResource(null), which clears the shown resource and the stored animatable. Subclasses
 * decide how a resource is shown through displayResource.
 */
package glide.target;

import android.graphics.drawable.Animatable;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.request.target.ViewTarget;
import com.bumptech.glide.request.transition.Transition;

public abstract class AnimatableImageTarget<Z> extends ViewTarget<ImageView, Z> implements Transition.ViewAdapter {

    @Nullable
    public Animatable animatable;

    public AnimatableImageTarget(ImageView view) {
        super(view);
    }

    @Override
    public void onLoadFailed(@Nullable Drawable errorDrawable) {
        super.onLoadFailed(errorDrawable);
        // Stopped before the error drawable replaces it, so a running animation does not keep
        // going.
        if (animatable != null) {
            animatable.stop();
        }
        updateResource(null);
        setDrawable(errorDrawable);
    }

    @Override
    public void onLoadStarted(@Nullable Drawable placeholder) {
        super.onLoadStarted(placeholder);
        updateResource(null);
        setDrawable(placeholder);
    }

    @Override
    public void onLoadCleared(@Nullable Drawable placeholder) {
        super.onLoadCleared(placeholder);
        if (animatable != null) {
            animatable.stop();
        }
        updateResource(null);
        setDrawable(placeholder);
    }

    @Override
    public void onResourceReady(@NonNull Z resource, @Nullable Transition<? super Z> animation) {
        // When the transition runs it shows the resource itself, so only setResource is called to
        // start any animation; otherwise the resource is displayed directly.
        if (animation == null || !animation.transition(resource, this)) {
            updateResource(resource);
        } else {
            setResource(resource);
        }
    }

    @Override
    public void onStart() {
        if (animatable != null) {
            animatable.start();
        }
    }

    @Override
    public void onStop() {
        if (animatable != null) {
            animatable.stop();
        }
    }

    /**
     * Starts the resource if it is animatable and remembers it.
     */
    public final void setResource(@Nullable Z resource) {
        if (resource instanceof Animatable) {
            animatable = (Animatable) resource;
            animatable.start();
        } else {
            animatable = null;
        }
    }

    /**
     * Displays first, then starts animation on the resource now shown; a null resource also clears
     * animatable.
     */
    public final void updateResource(@Nullable Z resource) {
        displayResource(resource);
        setResource(resource);
    }

    /**
     * 获取当前target内的图片
     */
    @Override
    @Nullable
    public Drawable getCurrentDrawable() {
        return view.getDrawable();
    }

    /**
     * 显示drawable
     */
    @Override
    public void setDrawable(Drawable glideDrawable) {
        view.setImageDrawable(glideDrawable);
    }

    /**
     * Shows the given resource in the view.
     *
     * @param resource The resource to show.
     */
    public abstract void displayResource(@Nullable Z resource);
}
