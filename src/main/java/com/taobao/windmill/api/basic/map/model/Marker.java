package com.taobao.windmill.api.basic.map.model;

import com.amap.api.maps.model.LatLng;

/**
 * A marker of the page: its place, icon (a path in the app's package when it starts with "/",
 * else a url), size in dp (0 keeps the icon's own), anchor, turn, alpha and callout.
 */
public class Marker extends Point {
    public String id;
    public String title;
    public String iconPath;
    public double rotate;
    public float alpha = 1;
    public double width;
    public double height;
    public float anchorX = 0.5f;
    public float anchorY = 1;
    public Callout callout;

    public String getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getIconPath() {
        return iconPath;
    }

    public double getRotate() {
        return rotate;
    }

    public float getAlpha() {
        return alpha;
    }

    public double getWidth() {
        return width;
    }

    public double getHeight() {
        return height;
    }

    public float getAnchorX() {
        return anchorX;
    }

    public float getAnchorY() {
        return anchorY;
    }

    public LatLng getLatLng() {
        return toLatLng();
    }

    public Callout getCallout() {
        return callout;
    }
}
