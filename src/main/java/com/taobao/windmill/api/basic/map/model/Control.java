package com.taobao.windmill.api.basic.map.model;

/**
 * A control on the map: an icon at a fixed place of the view, whose tap tells the page its id.
 */
public class Control {
    public String id;
    public String iconPath;
    public Position position;

    public String getId() {
        return id;
    }

    public String getIconPath() {
        return iconPath;
    }

    public Position getPosition() {
        return position;
    }
}
