/*
 * Shows one zoomable TouchImageView that fills a RelativeLayout, and loads remote images into it
 * through the Universal Image Loader singleton. Both constructors create the child view and
 * default options through initViews. initViews also initializes the shared loader the first time
 * any instance is built. setUrl then passes the URL, the child view and the current options to
 * that loader.
 */
package com.global.seller.center.foundation.plugin.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import app.hash.Md5Hasher;
import com.global.seller.center.foundation.plugin.ui.activity.cropimage.TouchImageView;
import ids.ImagePlaceholders;
import app.runtime.global.AppGlobals;

import com.global.seller.center.middleware.threadmanager.extra.LocalExecutor;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;

/**
 * 用来展示图片的widget
 */
public class UrlTouchImageView extends RelativeLayout {
    /**
     * initViews reads this field to create the child view, so each constructor assigns it before
     * calling initViews.
     */
    public Context context;
    public TouchImageView imageView;

    /**
     * Every setUrl call uses these options; initViews fills it with defaults that skip the memory
     * cache and show placeholder images while loading, on failure and for an empty URL.
     */
    public DisplayImageOptions displayOptions;

    public UrlTouchImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initViews();
    }

    /** Shows its images with the given options. */
    public UrlTouchImageView(Context context, DisplayImageOptions options) {
        super(context);
        this.context = context;
        initViews();
        // Assigned after initViews because initViews overwrites displayOptions with its defaults;
        // in the other order the caller's options would be lost.
        this.displayOptions = options;
    }

    public final void initViews() {
        imageView = new TouchImageView(context);
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        imageView.setLayoutParams(layoutParams);
        addView(imageView);
        // These per-view options override the loader's default options for this widget's requests,
        // so images shown here stay out of the memory cache even though the global configuration
        // below turns it on.
        displayOptions = new DisplayImageOptions.Builder().cacheInMemory(false)
            .showImageOnFail(ImagePlaceholders.loadingResId)
            .showImageForEmptyUri(ImagePlaceholders.emptyResId)
            .showImageOnLoading(ImagePlaceholders.loadingResId).build();

        //需要初始化universal-image-loader
        if (!ImageLoader.getInstance().isInited()) {
            // Runs only while the loader singleton is uninitialized, so only the first instance
            // configures it. Both task executors share LocalExecutor's LIFO pool and queued tasks
            // run newest first. Disk cache file names come from Md5Hasher, and the application
            // context is used rather than this view's context.
            DisplayImageOptions options = new DisplayImageOptions.Builder().cacheInMemory(true).build();
            ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(AppGlobals.getContext())
                .taskExecutor(LocalExecutor.getLifoPool())
                .taskExecutorForCachedImages(LocalExecutor.getLifoPool())
                .defaultDisplayImageOptions(options)
                .diskCacheFileNameGenerator(new Md5Hasher())
                .tasksProcessingOrder(QueueProcessingType.LIFO)
                .build();
            ImageLoader.getInstance().init(config);
        }
    }

    public TouchImageView getImageView() {
        return imageView;
    }

    public void setScaleType(ImageView.ScaleType scaleType) {
        imageView.setScaleType(scaleType);
    }

    public void setUrl(String imgUrl) {
        // A null or empty URL shows the empty-URI placeholder from displayOptions instead of
        // starting a load.
        ImageLoader.getInstance().displayImage(imgUrl, imageView, displayOptions);
    }
}
