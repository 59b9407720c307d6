package com.taobao.windmill.api.basic.map;

/**
 * Hands a map event, as JSON text with its eventType and bridgeId, to the page that shows the map.
 */
public interface MapEventFirer {
    void fire(String msg);
}
