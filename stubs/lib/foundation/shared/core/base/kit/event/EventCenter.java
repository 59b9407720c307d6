/*
 * Stand-in for the framework's event center (the maker's framework, not served): listeners by key,
 * told when a campaign's resources are shown or hidden.
 */
package lib.foundation.shared.core.base.kit.event;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class EventCenter {
    private static final EventCenter INSTANCE = new EventCenter();
    private final Map<String, List<ResourceListener>> listeners = new HashMap<>();

    public static EventCenter getInstance() {
        return INSTANCE;
    }

    public synchronized void register(String key, ResourceListener listener) {
        List<ResourceListener> list = listeners.get(key);
        if (list == null) {
            list = new ArrayList<>();
            listeners.put(key, list);
        }
        list.add(listener);
    }

    public void notify(String key, boolean show) {
        List<ResourceListener> list;
        synchronized (this) {
            list = listeners.containsKey(key) ? new ArrayList<>(listeners.get(key)) : new ArrayList<ResourceListener>();
        }
        for (ResourceListener listener : list) {
            if (show) {
                listener.onShow();
            } else {
                listener.onHide();
            }
        }
    }
}
