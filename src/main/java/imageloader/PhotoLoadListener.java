package imageloader;

import android.widget.ImageView;

/**
 * Hears how a request's image load goes on its view; returning true says the listener has handled
 * the outcome itself, so the engine leaves the view as it is.
 */
public interface PhotoLoadListener<T> {

    default boolean onLoadStarted(ImageView imageView) {
        return false;
    }

    default boolean onLoadFailed(ImageView imageView) {
        return false;
    }

    boolean onResourceReady(ImageView imageView, T resource);
}
