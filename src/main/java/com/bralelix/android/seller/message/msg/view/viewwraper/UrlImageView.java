/*
 * An image view that fetches remote images at its own measured size. Each load first cancels any
 * work pending for this view and waits for the size callback. It then builds a download sized to
 * that width and height, with the given key, placeholder and error drawable, targeting this view.
 * cancel stops both the pending size wait and any download request bound to the view.
 */
package com.bralelix.android.seller.message.msg.view.viewwraper;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.alibaba.aliexpress.uikit.utils.PhotoLoader;
import com.alibaba.aliexpress.uikit.utils.SizeListener;
import com.taobao.message.common.inter.service.listener.GetResultListener;
import com.taobao.uikit.extend.feature.view.TUrlImageView;
import com.taobao.uikit.feature.features.AbsFeature;

import app.ui3.RemoteImage;

import app.image.DownloadHelper;
import app.image.ImageRequest;

public class UrlImageView extends TUrlImageView implements RemoteImage {


    public UrlImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public UrlImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public boolean addFeature(AbsFeature<? super ImageView> feature) {
        // Only forwards to the superclass; ShapableUrlImageView overrides this method to filter
        // out shape features.
        return super.addFeature(feature);
    }

    @Override
    public void setImageDrawables(final String url, final String key, final Drawable placeholder, final Drawable errorDrawable) {
        // Cancels first, so an earlier request for this view is dropped before the new one starts.
        cancel();
        PhotoLoader.loadWithSizeCallback(this, new SizeListener() {
            @Override
            public void onSizeChanged(int width, int height) {
                // Runs when the loader reports the view's size, so the download is requested at
                // the measured width and height.
                DownloadHelper.builder(UrlImageView.this.getContext())
                        .url(url)
                        .downloadKey(key)
                        .width(width)
                        .height(height)
                        .placeholder(placeholder)
                        .errorDrawable(errorDrawable)
                        .into(UrlImageView.this);
            }
        });
    }

    @Override
    public void setImageDrawablesWithListener(final String url, final String key, final Drawable placeholder, final Drawable errorDrawable, final GetResultListener listener) {
        cancel();
        PhotoLoader.loadWithSizeCallback(this, new SizeListener() {
            @Override
            public void onSizeChanged(int width, int height) {
                 // Unlike setImageDrawables, the listener receives the outcome.
                 DownloadHelper
                        .builder(UrlImageView.this.getContext())
                        .url(url)
                        .downloadKey(key)
                        .width(width)
                        .height(height)
                        .placeholder(placeholder)
                        .errorDrawable(errorDrawable)
                        .listener(listener)
                        .into(UrlImageView.this);
            }
        });
    }

    @Override
    public void cancel() {
        // Clears both the loader's pending size callback and any download request already bound to
        // this view.
        PhotoLoader.cancelRequest(this);
        ImageRequest.clearRequest(this);
    }



    @Override
    public void clearFeatures() {
        super.clearFeatures();
    }

    @Override
    public boolean removeFeature(Class clazz) {
        return super.removeFeature(clazz);
    }
}
