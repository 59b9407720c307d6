package com.taobao.windmill.api.basic.map.model;

/**
 * Where a control stands on the map view, and its size, in dp.
 */
public class Position {
    public double left;
    public double top;
    public double width;
    public double height;

    public double getLeft() {
        return left;
    }

    public double getTop() {
        return top;
    }

    public double getWidth() {
        return width;
    }

    public double getHeight() {
        return height;
    }
}
