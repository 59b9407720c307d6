package com.taobao.android.pissarro.adaptive.image;

/**
 * Told on the main thread whether a picture that ImageLoader loads came.
 */
public interface ImageLoaderListener {

    void onSuccess(ImageResult result);

    void onFailure();
}
