package com.zalnotra.android.share.core.loader;

import com.zalnotra.android.share.api.media.MediaImage;

/**
 * Loads a share image into a local file.
 */
public interface ImageLoader<T> {

    void load(MediaImage image, LoaderListener<T> listener);
}
