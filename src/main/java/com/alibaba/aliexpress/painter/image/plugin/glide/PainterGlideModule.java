package com.alibaba.aliexpress.painter.image.plugin.glide;

import android.content.Context;

import app.image.track.ImageLoader;

import cache.SizedDiskCacheFactory;
import cache.SizedMemoryCache;

import com.bumptech.glide.annotation.GlideModule;
import com.bumptech.glide.c_2;
import com.bumptech.glide.load.engine.bitmap_recycle.k_2;
import com.bumptech.glide.request.e_2;

import glide.target.FloorAdapter;

import glidemodule.BaseGlideModule;

import resources.ResourceIdsC;

@GlideModule
public class PainterGlideModule extends BaseGlideModule {

    @Override
    public void applyOptions(Context context,c_2 builder) {
        e_2 defaultOptions = new e_2();
        builder.d(defaultOptions);
        FloorAdapter.setTagId(ResourceIdsC.firstId);
        // These sizes apply only when debug is enabled: 8 MiB (8,388,608 bytes), 5 MiB and 2 MiB.
        // Otherwise the builder keeps its own settings.
        if (ImageLoader.requireInstance().isDebugEnabled()){
            // 自定义磁盘缓存、内存缓存和数组池的大小
            SizedDiskCacheFactory diskCacheFactory = new SizedDiskCacheFactory(context, 8 * 1024 * 1024);
            builder.e(diskCacheFactory);

            builder.f(new SizedMemoryCache(5 * 1024 * 1024));
            builder.b(new k_2(2*1024*1024));
        }
    }

}
