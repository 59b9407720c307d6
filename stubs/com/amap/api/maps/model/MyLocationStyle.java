/*
 * Stand-in for the map SDK's style of the device's spot (the maker's SDK, not rebuilt): its icon,
 * kept for the map view; the interval and kind of following are kept and unused (one look-up).
 */
package com.amap.api.maps.model;

public final class MyLocationStyle {
    public BitmapDescriptor icon;
    public long interval;
    public int type;

    public MyLocationStyle myLocationIcon(BitmapDescriptor icon) {
        this.icon = icon;
        return this;
    }

    public MyLocationStyle interval(long interval) {
        this.interval = interval;
        return this;
    }

    public MyLocationStyle myLocationType(int type) {
        this.type = type;
        return this;
    }
}
