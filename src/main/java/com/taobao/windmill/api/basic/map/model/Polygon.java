package com.taobao.windmill.api.basic.map.model;

import java.util.List;

/**
 * An area bounded by the page's points: its stroke and fill colours and stroke width in dp.
 */
public class Polygon {
    public List<Point> points;
    public String color;
    public String fillColor;
    public double width;

    public List<Point> getPoints() {
        return points;
    }

    public String getColor() {
        return color;
    }

    public String getFillColor() {
        return fillColor;
    }

    public double getWidth() {
        return width;
    }
}
