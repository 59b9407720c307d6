/*
 * Declares the contract for an image-loading feature attached to an ImageView. It has setters for
 * the URL, timeout, placeholder, error image, display callback and listeners, plus start, cancel,
 * reset and release for controlling the load. Results reach the caller through the nested listener
 * interfaces, each of which receives the ImageView and URL along with success details, a progress
 * value or an error code.
 */
package com.alibaba.mobileim.fundamental.widget.image.feature.load;

import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import shared.common.image.core.support.base.feature.ViewFeature;
import shared.common.image.core.support.base.feature.callback.ImageLoadCallback;

public abstract class BaseImageLoadFeature extends ViewFeature<ImageView> {
    public abstract void setUrl(String url);

    public abstract void start();

    public abstract void setTimeout(long timeout);

    public abstract void cancel();

    public abstract void reset();

    public abstract void release();

    public abstract String getUrl();

    public abstract void setPlaceholder(Drawable placeholder);

    public abstract void setPlaceholderRes(int resId);

    public abstract void setErrorRes(int resId);

    public abstract void setDisplayCallback(ImageLoadCallback callback);

    public abstract void setFailListener(LoadFailListener listener);

    public abstract void setProgressListener(LoadProgressListener listener);

    public abstract void setSuccessListener(LoadSuccListener listener);

    public interface LoadSuccListener {
        /**
         * Also reports whether the drawable came from cache; the meaning of the trailing variadic
         * arguments is left to the implementation.
         */
        void onSuccess(ImageView imageView, String url, Drawable drawable, boolean fromCache, Object... args);
    }

    public interface LoadProgressListener {
        void onProgress(ImageView imageView, String url, int progress);
    }

    public interface LoadFailListener {
        void onFail(ImageView imageView, String url, int errorCode);
    }
}
