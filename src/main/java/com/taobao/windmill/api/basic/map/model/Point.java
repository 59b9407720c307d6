package com.taobao.windmill.api.basic.map.model;

import com.amap.api.maps.model.LatLng;

/**
 * A place on the map as the page writes it: {"latitude": .., "longitude": ..}.
 */
public class Point {
    public double latitude;
    public double longitude;

    public static Point fromLatLng(LatLng latLng) {
        Point point = new Point();
        point.latitude = latLng.latitude;
        point.longitude = latLng.longitude;
        return point;
    }

    public LatLng toLatLng() {
        return new LatLng(latitude, longitude);
    }
}
