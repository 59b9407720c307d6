package com.taobao.windmill.api.basic.map.model;

/**
 * What a tap on a marker, control or callout tells the page: the id that the page gave it.
 */
public class CallbackMarker {
    private String id;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }
}
