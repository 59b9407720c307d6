/*
 * Stand-in for the map SDK's tile source by url (the maker's SDK, not rebuilt): the tiles' size and
 * the url of each tile.
 */
package com.amap.api.maps.model;

import java.net.URL;

public abstract class UrlTileProvider {
    public final int tileWidth;
    public final int tileHeight;

    public UrlTileProvider(int tileWidth, int tileHeight) {
        this.tileWidth = tileWidth;
        this.tileHeight = tileHeight;
    }

    public abstract URL getTileUrl(int x, int y, int zoom);
}
