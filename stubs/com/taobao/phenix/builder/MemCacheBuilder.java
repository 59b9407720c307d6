// Stand-in for the Phenix image library's memory cache builder (the maker's library): its size in bytes.
package com.taobao.phenix.builder;

public class MemCacheBuilder {
    private int maxSize;

    public MemCacheBuilder maxSize(int maxSize) {
        this.maxSize = maxSize;
        return this;
    }

    public int getMaxSize() {
        return maxSize;
    }
}
