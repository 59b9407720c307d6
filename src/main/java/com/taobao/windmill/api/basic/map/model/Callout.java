package com.taobao.windmill.api.basic.map.model;

/**
 * The info window above a marker: its title, text and offset in pixels.
 */
public class Callout {
    public String title;
    public String desc;
    public int offsetX;
    public int offsetY;

    public String getTitle() {
        return title;
    }

    public String getDesc() {
        return desc;
    }

    public int getOffsetX() {
        return offsetX;
    }

    public int getOffsetY() {
        return offsetY;
    }
}
