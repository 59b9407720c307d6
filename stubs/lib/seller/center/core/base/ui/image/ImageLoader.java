/*
 * Stand-in for the other app version's image loader (its framework, which no file holds): a
 * picture by its address, fetched through Glide (on the main thread), handed to the request's
 * success or failure listener.
 */
package lib.seller.center.core.base.ui.image;

import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;

import app.runtime.global.AppGlobals;
import lib.common.image.loader.core.api.request.ImageRequest;

public class ImageLoader {
    public static void load(String url, ImageRequest request) {
        new Handler(Looper.getMainLooper()).post(() -> fetch(url, request));
    }

    private static void fetch(String url, ImageRequest request) {
        Glide.with(AppGlobals.getApplication()).load(url).into(new CustomTarget<Drawable>() {
            @Override
            public void onResourceReady(@NonNull Drawable drawable, @Nullable Transition<? super Drawable> transition) {
                if (request.successListener != null) {
                    request.successListener.onSuccess(null, url, drawable, false);
                }
            }

            @Override
            public void onLoadFailed(@Nullable Drawable errorDrawable) {
                if (request.failListener != null) {
                    request.failListener.onFail(null, url, -1);
                }
            }

            @Override
            public void onLoadCleared(@Nullable Drawable placeholder) {
            }
        });
    }
}
