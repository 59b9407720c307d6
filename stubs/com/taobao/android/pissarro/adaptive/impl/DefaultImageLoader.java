/*
 * Stand-in for the picture picker library (com.taobao.android.pissarro), a package of which no
 * file is in the project: written from the calls of its pages, which are.
 */
package com.taobao.android.pissarro.adaptive.impl;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;
import com.taobao.android.pissarro.adaptive.image.ImageLoader;
import com.taobao.android.pissarro.adaptive.image.ImageLoaderListener;
import com.taobao.android.pissarro.adaptive.image.ImageOptions;
import com.taobao.android.pissarro.adaptive.image.ImageResult;

/**
 * The picker's image loader when its host sets none: Glide, with the options' size and
 * placeholder.
 */
public class DefaultImageLoader implements ImageLoader {

    private final Context mContext;

    public DefaultImageLoader(Context context) {
        mContext = context.getApplicationContext();
    }

    private RequestBuilder<Drawable> request(RequestBuilder<Drawable> builder, ImageOptions options) {
        if (options == null) {
            return builder;
        }
        if (options.getOverrideSize() != null) {
            builder = builder.override(options.getOverrideSize().width, options.getOverrideSize().height);
        }
        return builder.placeholder(options.getPlaceholderResId());
    }

    @Override
    public void display(String path, ImageOptions options, ImageView imageView) {
        request(Glide.with(imageView).load(path), options).into(imageView);
    }

    @Override
    public void display(String path, ImageOptions options, final ImageLoaderListener listener) {
        request(Glide.with(mContext).load(path), options).into(new CustomTarget<Drawable>() {
            @Override
            public void onResourceReady(Drawable resource, Transition<? super Drawable> transition) {
                listener.onSuccess(new ImageResult(resource));
            }

            @Override
            public void onLoadFailed(Drawable errorDrawable) {
                listener.onFailure();
            }

            @Override
            public void onLoadCleared(Drawable placeholder) {
            }
        });
    }
}
