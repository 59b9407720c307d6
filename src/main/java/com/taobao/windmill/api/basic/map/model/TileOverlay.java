package com.taobao.windmill.api.basic.map.model;

/**
 * A layer of tiles over the map: the tiles' base url, their size in pixels and the layer's z-index.
 */
public class TileOverlay {
    public String url;
    public int tileWidth;
    public int tileHeight;
    public double zIndex;

    public String getUrl() {
        return url;
    }

    public int getTileWidth() {
        return tileWidth;
    }

    public int getTileHeight() {
        return tileHeight;
    }

    public double getzIndex() {
        return zIndex;
    }
}
