/*
 * Stand-in for the map SDK's tile layer (the maker's SDK, not rebuilt): its source, z-index and cache
 * settings are kept; the map view draws no tiles (no renderer).
 */
package com.amap.api.maps.model;

public final class TileOverlayOptions {
    public UrlTileProvider tileProvider;
    public float zIndex;
    public boolean diskCacheEnabled;
    public String diskCacheDir;
    public int diskCacheSize;
    public boolean memoryCacheEnabled;
    public int memCacheSize;

    public TileOverlayOptions tileProvider(UrlTileProvider provider) {
        this.tileProvider = provider;
        return this;
    }

    public TileOverlayOptions zIndex(float zIndex) {
        this.zIndex = zIndex;
        return this;
    }

    public TileOverlayOptions diskCacheEnabled(boolean enabled) {
        this.diskCacheEnabled = enabled;
        return this;
    }

    public TileOverlayOptions diskCacheDir(String dir) {
        this.diskCacheDir = dir;
        return this;
    }

    public TileOverlayOptions diskCacheSize(int size) {
        this.diskCacheSize = size;
        return this;
    }

    public TileOverlayOptions memoryCacheEnabled(boolean enabled) {
        this.memoryCacheEnabled = enabled;
        return this;
    }

    public TileOverlayOptions memCacheSize(int size) {
        this.memCacheSize = size;
        return this;
    }
}
