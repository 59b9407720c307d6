package com.taobao.windmill.api.basic.map.model;

/**
 * A walking route that the page asks for: its two ends, and the colour and width in dp of its line.
 */
public class Route {
    public Point routeStart;
    public Point routeEnd;
    public String routeColor;
    public double routeWidth;

    public Point getRouteStart() {
        return routeStart;
    }

    public Point getRouteEnd() {
        return routeEnd;
    }

    public String getRouteColor() {
        return routeColor;
    }

    public double getRouteWidth() {
        return routeWidth;
    }
}
