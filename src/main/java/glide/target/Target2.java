package glide.target;

import android.graphics.drawable.Drawable;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.request.Request;

import com.bumptech.glide.manager.LifecycleListener;
import com.bumptech.glide.request.transition.Transition;

/**
 * Receives the lifecycle events of a single load request.
 *
 * @param <R> The type of resource this Target can receive.
 */
public interface Target2<R> extends LifecycleListener {
    /**
     * Called when the current load has been cleared.
     *
     * @param placeholder See {@link Drawable}.
     */
    void onLoadCleared(@Nullable Drawable placeholder);

    /**
     * Called when the load has started.
     *
     * @param placeholder See {@link Drawable}.
     */
    void onLoadStarted(@Nullable Drawable placeholder);

    /**
     * Called when the load has failed.
     *
     * @param error See {@link Drawable}.
     */
    void onLoadFailed(@Nullable Drawable error);

    /**
     * Stores the request loading into this target. Null is allowed.
     */
    void setRequest(@Nullable Request request);

    /**
     * Called when the resource has loaded successfully.
     *
     * @param resource  The loaded resource.
     * @param transition Used to run an animation for this resource.
     * @see #onLoadFailed(Drawable)
     * @see #onLoadStarted(Drawable)
     * @see #onLoadCleared(Drawable)
     */
    void onResourceReady(@NonNull R resource, @Nullable Transition<? super R> transition);

    /**
     * May be null when no request is set.
     */
    @Nullable
    Request getRequest();

    /**
     * Asks for the size of this target through the given callback.
     *
     * @param cb Receives the size of the target.
     */
    void getSize(@NonNull SizeReadyCallback cb);

    /**
     * Withdraws a callback passed to getSize so it is no longer called.
     */
    void removeCallback(@NonNull SizeReadyCallback cb);
}
