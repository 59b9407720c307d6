/* Stand-in for the mini-app runtime's event (the maker's, not rebuilt): a named event with its extras, sent to the app's JS as a map. */
package com.taobao.windmill.rt.data;

import java.util.HashMap;
import java.util.Map;

public class WMLEventObject {
    private String name;
    private final Map<String, Object> extras = new HashMap<>();

    public static WMLEventObject create() {
        return new WMLEventObject();
    }

    public WMLEventObject withName(String name) {
        this.name = name;
        return this;
    }

    public WMLEventObject withExtra(String key, Object value) {
        extras.put(key, value);
        return this;
    }

    public Map<String, Object> toMap() {
        Map<String, Object> map = new HashMap<>();
        map.put("type", name);
        map.put("data", new HashMap<>(extras));
        return map;
    }
}
