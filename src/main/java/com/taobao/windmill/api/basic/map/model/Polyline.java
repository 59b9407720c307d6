package com.taobao.windmill.api.basic.map.model;

import java.util.List;

/**
 * A line through the page's points: its colour, width in dp and whether it is dotted.
 */
public class Polyline {
    public List<Point> points;
    public String color;
    public double width;
    public boolean dottedLine;

    public List<Point> getPoints() {
        return points;
    }

    public String getColor() {
        return color;
    }

    public double getWidth() {
        return width;
    }

    public boolean isDottedLine() {
        return dottedLine;
    }
}
