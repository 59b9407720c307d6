package common.platform.framework.base.support.bridge.event;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Hands a page's result event (a code and its data, as JSON) to the pages that wait for it, such
 * as a chat that opened the order picker.
 */
public class PageStatusTracker {
    private static final PageStatusTracker INSTANCE = new PageStatusTracker();

    public interface Listener {
        void onPageStatus(int code, String data);
    }

    private final List<Listener> listeners = new CopyOnWriteArrayList<>();

    public static PageStatusTracker getInstance() {
        return INSTANCE;
    }

    public void register(Listener listener) {
        listeners.add(listener);
    }

    public void track(int code, String data) {
        for (Listener listener : listeners) {
            listener.onPageStatus(code, data);
        }
    }
}
