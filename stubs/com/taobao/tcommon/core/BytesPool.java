// Stand-in for the image libraries' shared byte-array pool (the maker's Phenix and Pexode, which no
// registry serves): Glide's array pool of the given size in bytes.
package com.taobao.tcommon.core;

import com.bumptech.glide.load.engine.bitmap_recycle.LruArrayPool;

public class BytesPool {
    private final LruArrayPool pool;

    public BytesPool(int maxSize) {
        pool = new LruArrayPool(maxSize);
    }
}
