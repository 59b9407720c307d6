/*
 * Stand-in for the map SDK's marker (the maker's SDK, not rebuilt): one marker added to a map, at
 * its place or pinned to pixels of the view; it opens its info window through its map.
 */
package com.amap.api.maps.model;

import com.amap.api.maps.AMap;

public final class Marker {
    public final MarkerOptions options;
    private final AMap map;
    /** Pinned to these view pixels when not null. */
    public android.graphics.Point pixels;

    public Marker(MarkerOptions options, AMap map) {
        this.options = options;
        this.map = map;
    }

    public String getTitle() {
        return options.title;
    }

    public String getSnippet() {
        return options.snippet;
    }

    public void setPositionByPixels(int x, int y) {
        pixels = new android.graphics.Point(x, y);
        map.markerChanged();
    }

    public void showInfoWindow() {
        map.showInfoWindow(this);
    }
}
