package glide.target;

import android.graphics.drawable.Drawable;

import androidx.annotation.Nullable;

import com.bumptech.glide.request.Request;

/**
 * Target with empty lifecycle callbacks that only keeps its request.
 *
 * @param <Z> The type of resource this target can receive.
 */
@Deprecated
public abstract class BaseTarget<Z> implements Target2<Z> {

    /**
     * Whatever setRequest receives, null included, is kept and returned by getRequest.
     */
    public Request request;

    public BaseTarget() {
    }

    /**
     * The lifecycle callbacks do nothing here, so subclasses override only the ones they need.
     */
    @Override
    public void onLoadStarted(@Nullable Drawable placeholder) {
    }

    @Override
    public void onLoadFailed(@Nullable Drawable errorDrawable) {
    }

    @Override
    public void onLoadCleared(@Nullable Drawable placeholder) {
    }

    @Override
    public void onStart() {
    }

    @Override
    public void onStop() {
    }

    @Override
    public void onDestroy() {
    }

    @Override
    public void setRequest(@Nullable Request request) {
        this.request = request;
    }

    @Nullable
    @Override
    public Request getRequest() {
        return request;
    }
}
