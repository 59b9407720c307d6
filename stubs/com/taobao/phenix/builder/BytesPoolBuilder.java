// Stand-in for the Phenix image library's byte pool builder (the maker's library): one pool, made
// on the first build.
package com.taobao.phenix.builder;

import com.taobao.tcommon.core.BytesPool;

public class BytesPoolBuilder {
    static final int DEFAULT_MAX_SIZE = 1024 * 1024;

    private BytesPool pool;

    public synchronized BytesPool build() {
        if (pool == null) {
            pool = new BytesPool(DEFAULT_MAX_SIZE);
        }
        return pool;
    }
}
