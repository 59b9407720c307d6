package com.taobao.windmill.api.basic.map.model;

import com.amap.api.maps.model.LatLng;

/**
 * A circle of the page: its centre (latitude, longitude), radius in metres, stroke width in dp,
 * stroke and fill colours.
 */
public class Circle extends Point {
    public String color;
    public String fillColor;
    public double radius;
    public double strokeWidth;

    public LatLng getCenter() {
        return toLatLng();
    }

    public String getColor() {
        return color;
    }

    public String getFillColor() {
        return fillColor;
    }

    public double getRadius() {
        return radius;
    }

    public double getStrokeWidth() {
        return strokeWidth;
    }
}
