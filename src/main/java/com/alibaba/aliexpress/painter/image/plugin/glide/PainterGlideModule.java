/*
 * Sets up the app's Glide instance when Glide reads the module: it installs empty default request
 * options, and it changes the tag id that view targets use. When the image loader reports debug
 * mode, it also replaces the disk cache, memory cache and array pool with fixed, small sizes.
 * Otherwise Glide keeps its own defaults.
 */
package com.alibaba.aliexpress.painter.image.plugin.glide;

import android.content.Context;

import app.image.track.ImageLoader;

import com.bumptech.glide.annotation.GlideModule;
import com.bumptech.glide.GlideBuilder;
import com.bumptech.glide.load.engine.bitmap_recycle.LruArrayPool;
import com.bumptech.glide.load.engine.cache.InternalCacheDiskCacheFactory;
import com.bumptech.glide.load.engine.cache.LruResourceCache;
import com.bumptech.glide.module.AppGlideModule;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.ViewTarget;

import resources.ResourceIdsC;

@GlideModule
public class PainterGlideModule extends AppGlideModule {

    @Override
    public void applyOptions(Context context,GlideBuilder builder) {
        RequestOptions defaultOptions = new RequestOptions();
        builder.setDefaultRequestOptions(defaultOptions);
        // Glide then stores its request on the view under this id rather than the plain view tag,
        // so other code can still call setTag on the same view.
        ViewTarget.setTagId(ResourceIdsC.firstId);
        // Sizes are 8 MiB for the disk cache, 5 MiB for the memory cache and 2 MiB for the array
        // pool, applied only in debug mode.
        if (ImageLoader.requireInstance().isDebugEnabled()){
            // 自定义磁盘缓存、内存缓存和数组池的大小
            InternalCacheDiskCacheFactory diskCacheFactory = new InternalCacheDiskCacheFactory(context, 8 * 1024 * 1024);
            builder.setDiskCache(diskCacheFactory);

            builder.setMemoryCache(new LruResourceCache(5 * 1024 * 1024));
            builder.setArrayPool(new LruArrayPool(2*1024*1024));
        }
    }

}
