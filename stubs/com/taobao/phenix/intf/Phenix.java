// Stand-in for the Phenix image library's entry (the maker's image library, which no registry
// serves): it keeps the application, its loaders and cache settings; the app's pictures are
// loaded through Glide (the image views' stand-in and the painter).
package com.taobao.phenix.intf;

import android.content.Context;

import com.bumptech.glide.Glide;
import com.taobao.phenix.entity.ResponseData;

import java.io.File;
import java.io.FileInputStream;

import com.taobao.phenix.builder.BytesPoolBuilder;
import com.taobao.phenix.builder.MemCacheBuilder;
import com.taobao.tcommon.log.FLog;

public class Phenix {
    private static final Phenix INSTANCE = new Phenix();

    private final MemCacheBuilder memCacheBuilder = new MemCacheBuilder();
    private final BytesPoolBuilder bytesPoolBuilder = new BytesPoolBuilder();
    private Context context;
    private boolean httpLoader;
    private boolean diskCache;
    private boolean built;

    public static Phenix instance() {
        return INSTANCE;
    }

    public synchronized Phenix with(Context context) {
        this.context = context.getApplicationContext();
        return this;
    }

    /** Stops the load that the ticket stands for. */
    public void cancel(PhenixTicket ticket) {
        ticket.cancel();
    }

    /** A load of the url's picture, with the application that with() gave. */
    public PhenixCreator load(String url) {
        if (context == null) {
            throw new IllegalStateException("Phenix.with(context) must come first");
        }
        return new PhenixCreator(context, url);
    }

    /**
     * The picture of a url as the disk cache (Glide's) holds it, or null when it is not there;
     * blocks, so it is called off the main thread.
     */
    public ResponseData fetchDiskCache(String module, String url, int type, boolean wait) {
        try {
            File file = Glide.with(context).downloadOnly().load(url).onlyRetrieveFromCache(true).submit().get();
            return new ResponseData(new FileInputStream(file), (int) file.length());
        } catch (Exception e) {
            return null;
        }
    }

    public MemCacheBuilder memCacheBuilder() {
        return memCacheBuilder;
    }

    public BytesPoolBuilder bytesPoolBuilder() {
        return bytesPoolBuilder;
    }

    public synchronized void setHttpLoader(boolean set) {
        httpLoader = set;
    }

    public synchronized void setDiskCache(boolean set) {
        diskCache = set;
    }

    /** Applies the settings set on the builders; the application must be given first. */
    public synchronized void build() {
        if (context == null) {
            throw new IllegalStateException("Phenix.with(context) must come before build()");
        }
        built = true;
        FLog.d("Phenix", "built, memory cache %d bytes, http loader %s, disk cache %s",
                memCacheBuilder.getMaxSize(), httpLoader, diskCache);
    }
}
