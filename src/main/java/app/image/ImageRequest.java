/*
 * Loads an image into an ImageView from a direct URL or, when no URL is set, by first fetching a
 * URL for a download key and then displaying it. Each load first clears any pending callback kept
 * in the view's tag and any display in progress, so the tag holds at most one cancelable
 * token-fetch callback. A failed URL load retries once through the download-key path when the
 * network is available. That retry displays with retry disabled, so the two paths cannot loop.
 * imageUrl is the only mutable field and is overwritten with the fetched URL.
 */
package app.image;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.image.track.ImageLoader;
import app.res.ResourceIds;

import com.alibaba.aliexpress.painter.image.request.RequestParams;
import com.alibaba.aliexpress.uikit.utils.Cancelable2;
import com.bralelix.android.seller.message.im.opensdk.aus.downloadtoken.GetDownloadToken;
import com.taobao.message.common.inter.service.listener.GetResultListener;
import com.global.seller.center.middleware.net.NetworkUtils;

import imageloader.PhotoLoadListener;

public class ImageRequest {
    public final Context context;
    public String imageUrl;
    public final String downloadKey;
    public final Drawable placeholderDrawable;
    public final Drawable errorDrawable;
    public final Integer placeholderRes;
    public final Integer errorRes;
    public final GetResultListener<String, Object> listener;
    public final Integer width, height, quality;

    public ImageRequest(ImageRequestBuilder builder) {
        this.context = builder.context;
        this.downloadKey = builder.downloadKey;
        this.imageUrl = builder.url;
        this.width = builder.width;
        this.height = builder.height;
        this.quality = builder.quality;
        this.placeholderDrawable = builder.placeholderDrawable;
        this.placeholderRes = builder.placeholderRes;
        this.errorDrawable = builder.errorDrawable;
        this.errorRes = builder.errorRes;
        this.listener = builder.listener;
    }

    /**
     * Cancels the tag callback so that a late token result is dropped or only recorded, removes it
     * from the view, then cancels any display the loader is running for the view.
     */
    public static void clearRequest(ImageView imageView) {
        Object tag = imageView.getTag(ResourceIds.imageRequestTag);
        if (tag instanceof Cancelable2) {
            ((Cancelable2) tag).cancel();
            imageView.setTag(ResourceIds.imageRequestTag, null);
        }
        ImageLoader.getInstance(imageView.getContext()).cancelDisplay(imageView);
    }

    public static void fetchDownloadToken(@NonNull String downloadKey, @Nullable Integer width, @Nullable Integer height, @Nullable Integer quality, @NonNull GetResultListener<String, Object> listener) {
        new GetDownloadToken().requestDownloadToken(downloadKey, width, height, quality, listener);
    }

    /**
     * A null or empty imageUrl goes to the download-key path; anything else is displayed directly
     * with retry enabled.
     */
    public void load(@NonNull ImageView imageView) {
        if (TextUtils.isEmpty(imageUrl)) {
            loadDownloadKey(imageView);
        } else {
            loadUrl(imageView);
        }
    }

    public final void loadUrl(@NonNull ImageView imageView) {
        requestImage(imageView, true);
    }

    /**
     * retryOnDownloadImageFailed decides whether a failed load falls back to fetching a fresh URL
     * from the download key.
     */
    public final void requestImage(@NonNull ImageView imageView, final boolean retryOnDownloadImageFailed) {
        clearRequest(imageView);

        RequestParams params = RequestParams.create()
                .setCacheKey(imageUrl)
                .setHeight(height)
                .setWidth(width);
        // A non-zero resource id wins over a drawable, and zero counts as unset: placeholderRes 0
        // with a drawable set uses the drawable.
        if (placeholderRes != null && placeholderRes != 0) {
            params.setPlaceholderResource(placeholderRes);
        } else if (placeholderDrawable != null) {
            params.setPlaceholderDrawable(placeholderDrawable);
        }
        if (errorRes != null && errorRes != 0) {
            params.setErrorResource(errorRes);
        } else if (errorDrawable != null) {
            params.setErrorDrawable(errorDrawable);
        }
        params.setTransformation(new PhotoLoadListener<Object>() {

            // Falls back only when retry is enabled and the network is up, returning true when the
            // fallback has started and false otherwise.
            @Override
            public boolean onLoadFailed(ImageView target) {
                // loaded from net but failed
                if (retryOnDownloadImageFailed && NetworkUtils.isNetworkAvailable(context)) {
                    loadDownloadKey(target);
                    return true;
                } else {
                    return false;
                }
            }

            @Override
            public boolean onResourceReady(ImageView target, Object resource) {
                return false;
            }
        });
        ImageLoader.getInstance(context)
                .display(imageView, params);
    }

    public final void loadDownloadKey(@NonNull ImageView imageView) {
        clearRequest(imageView);
        // With no download key there is nothing to fetch, so the placeholder is shown and no
        // listener is called.
        if (TextUtils.isEmpty(downloadKey)) {
            showPlaceholder(imageView);
            return;
        }
        final ImageView target = imageView;
        // Token-fetch callback stored in the view tag so that clearRequest can cancel it; onFailed
        // and onSucceeded remove it from the tag before acting.
        BaseResultListener<String, Object> callback = new BaseResultListener<String, Object>() {

            @Override
            public void onFailed(String code, String message, Object obj) {
                target.setTag(ResourceIds.imageRequestTag, null);
                showPlaceholder(target);
                if (listener != null) {
                    // The caller's listener gets the request context as its second argument, not
                    // the callback's obj.
                    listener.onError(code, message, context);
                }
            }


            @Override
            public void onSucceeded(String url, Object obj) {
                target.setTag(ResourceIds.imageRequestTag, null);
                if (TextUtils.isEmpty(url)) {
                    // An empty URL counts as a failure with code -1 and message invalid url.
                    onFailed("-1", "invalid url", null);
                } else {
                    // The stored URL becomes the cache key in requestImage; retry is off, so a
                    // second failure does not fetch another token.
                    imageUrl = url;
                    requestImage(target, false);
                    if (listener != null) {
                        listener.onSuccess(url, context);
                    }
                }
            }

            @Override
            public void onCancelledSuccess(String url, Object data) {
                super.onCancelledSuccess(url, data);
                // An empty URL after cancel is ignored without notifying the listener.
                if (TextUtils.isEmpty(url)) {
                    return;
                }
                // 取消的情况下，只记录imageUrl并通知listener，不设置图片
                imageUrl = url;
                if (listener != null) {
                    listener.onSuccess(url, context);
                }
            }
        };
        // The tag is set before the fetch starts, so a clearRequest during the fetch can cancel
        // this callback.
        imageView.setTag(ResourceIds.imageRequestTag, callback);
        fetchDownloadToken(downloadKey, width, height, quality, callback);
    }

    /**
     * A non-zero resource id wins; otherwise the drawable is set, and when it is null the view is
     * cleared.
     */
    public final void showPlaceholder(@NonNull ImageView mImageIv) {
        if (placeholderRes != null && placeholderRes != 0) {
            mImageIv.setImageResource(placeholderRes);
        } else {
            mImageIv.setImageDrawable(placeholderDrawable);
        }
    }
}
