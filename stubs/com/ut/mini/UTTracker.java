// Stand-in for the maker's user-tracking SDK (com.ut.mini), which no registry serves. There is no
// tracking server to send to: the tracker keeps what it is told in memory.
package com.ut.mini;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;

public class UTTracker {
    public final Map<String, String> globalProperties = new HashMap<>();
    public final Map<Object, Map<String, String>> pageProperties = new WeakHashMap<>();
    public final Map<Object, String> appearedPages = new WeakHashMap<>();
    public final List<Map<String, String>> sentHits = new ArrayList<>();

    public synchronized void setGlobalProperty(String key, String value) {
        globalProperties.put(key, value);
    }

    public synchronized void pageAppear(Object page, String name) {
        appearedPages.put(page, name);
    }

    public synchronized void pageDisAppear(Object page) {
        appearedPages.remove(page);
    }

    public synchronized void updatePageProperties(Object page, Map<String, String> properties) {
        Map<String, String> current = pageProperties.get(page);
        if (current == null) {
            current = new HashMap<>();
            pageProperties.put(page, current);
        }
        current.putAll(properties);
    }

    public synchronized void send(Map<String, String> hit) {
        Map<String, String> record = new HashMap<>(globalProperties);
        record.putAll(hit);
        sentHits.add(record);
    }
}
