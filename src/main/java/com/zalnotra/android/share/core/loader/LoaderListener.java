package com.zalnotra.android.share.core.loader;

/**
 * Told once an image load ends.
 */
public interface LoaderListener<T> {

    void onComplete(T result);
}
